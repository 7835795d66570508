/*
 * Serves the resource configuration by returning the list from the Parser4LocalSources singleton.
 * The HttpContext is ignored, and this method neither filters nor copies the list.
 */
package com.huawei.cloudsop.perfolapservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.perfolapservice.delegate.PerfOLAPNBIServiceDelegate;
import com.huawei.cloudsop.perfolapservice.model.ResourceInfo;
import com.huawei.misara.nbi.text.config.Parser4LocalSources;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class PerfOLAPNBIServiceDelegateImpl implements PerfOLAPNBIServiceDelegate {

	@Override
	public List<ResourceInfo> doGetResourceConfig(HttpContext context) throws ServiceException {
		return Parser4LocalSources.INSTANCE.getResources();
	}

}
