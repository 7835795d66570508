/*
 * Declares one void health check on the request context; it can report failure only through
 * ServiceException.
 */
package com.misara.srv.nbibridgeservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;

/**
 * 服务健康检查
 *
 */
public interface NBIBridgeServiceHealthDelegate {
	public void healthCheck(HttpContext context) throws ServiceException;
}
