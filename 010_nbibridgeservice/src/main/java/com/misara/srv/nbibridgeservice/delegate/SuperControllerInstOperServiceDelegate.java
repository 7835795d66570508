package com.misara.srv.nbibridgeservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;

/**
 * These methods take nothing beyond the HTTP context and return their results as strings, with
 * failures thrown as ServiceException.
 */
public interface SuperControllerInstOperServiceDelegate {
	/**
	 * @Title: getRealtimeDatasForMobile
	 * @Description: 获取实时告警
	 * @return String
	 * @throws ServiceException
	 */
	public String getRealtimeDatasForMobile(HttpContext context) throws ServiceException;
	/**
	 * @Title: getHistoryDatasForMobile
	 * @Description: 获取历史告警
	 * @return String
	 * @throws ServiceException
	 */
	public String getHistoryDatasForMobile(HttpContext context) throws ServiceException;
	/**
	 * @Title: createAlarmNotification
	 * @Description: 创建告警通知（订阅）
	 * @return String
	 * @throws ServiceException
	 */
	public String createAlarmNotification(HttpContext context) throws ServiceException;
}
