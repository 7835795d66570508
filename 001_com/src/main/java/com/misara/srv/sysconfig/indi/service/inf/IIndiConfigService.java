/*
 * Declares saving a dash-separated indicator list for a user, type and value, and reading it back
 * as one string.
 */
package com.misara.srv.sysconfig.indi.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;

public interface IIndiConfigService {

	/**
	 * 保存配置
	 */
	void saveIndiConfig(String user, String type, String indiStr, int cfgValue) throws ServiceException;

	/**
	 * 获取埋点配置
	 */
	String selectIndiConfig(String user, String type, int cfgValue) throws ServiceException;
}
