/*
 * Health-check delegate registered as a Spring component; healthCheck has an empty body, so every
 * call returns normally and never signals a failure.
 */
package com.huawei.utraffic.utrafficbasicservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.utraffic.utrafficbasicservice.delegate.UtrafficBasicServiceHealthDelegate;

import org.springframework.stereotype.Component;

@Component
public class MisaraBasicServiceHealthDelegateImpl implements UtrafficBasicServiceHealthDelegate {

	@Override
	public void healthCheck(HttpContext context) throws ServiceException {
	}

}
