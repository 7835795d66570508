/*
 * Website delegate registered as a Spring component; getServiceInfo ignores the request context
 * and returns an empty string on every call.
 */
package com.huawei.utraffic.utrafficbasicservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.utraffic.utrafficbasicservice.delegate.UtrafficBasicWebsiteDelegate;

import org.springframework.stereotype.Component;

@Component
public class MisaraBasicWebsiteDelegateImpl implements UtrafficBasicWebsiteDelegate {

	@Override
	public String getServiceInfo(HttpContext context) throws ServiceException {
		return "";
	}

}
