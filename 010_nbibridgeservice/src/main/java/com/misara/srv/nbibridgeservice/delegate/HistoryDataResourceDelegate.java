package com.misara.srv.nbibridgeservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.misara.srv.nbibridgeservice.model.ResponseExt;

/**
 * 查询历史数据资源
 *
 */
public interface HistoryDataResourceDelegate{
	/**
	 * Each history query takes a request string and returns a ResponseExt, while getStatus takes only
	 * the context and returns a plain string.
	 */
	ResponseExt getHistoryDatas(HttpContext context,String historyDataReq)
		throws ServiceException;
	ResponseExt getViewHistoryData(HttpContext context,String request)
		throws ServiceException;
	ResponseExt getTopNViewHistoryData(HttpContext context,String request)
			throws ServiceException;
	String getStatus(HttpContext context) throws ServiceException;
}
