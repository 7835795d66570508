package com.huawei.cloudsop.perfolapservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.perfolapservice.delegate.PerfOLAPServiceHealthDelegate;

import org.springframework.stereotype.Component;

/**
 * health check for service role
 */
@Component
public class PerfOLAPServiceHealthDelegateImpl implements PerfOLAPServiceHealthDelegate {

	/**
	 * ServiceException is declared only to match the interface. This body never throws it.
	 */
	@Override
	public void healthCheck(HttpContext context) throws ServiceException {
		//nothing to check, answering the call is the health signal.
	}

}
