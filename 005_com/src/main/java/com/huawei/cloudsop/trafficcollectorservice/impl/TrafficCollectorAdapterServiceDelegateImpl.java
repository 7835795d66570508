/*
 * Serves resource-mapping lookups by resource spec ID by passing each call straight to the
 * injected mapping service. The indicator lookup is serialized to a JSON string, while the
 * resource lookup returns the service's list unchanged; neither method uses the HTTP context.
 */
package com.huawei.cloudsop.trafficcollectorservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorservice.delegate.TrafficCollectorAdapterServiceDelegate;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.calculation.adaptor.collector.service.ResMappingService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TrafficCollectorAdapterServiceDelegateImpl implements TrafficCollectorAdapterServiceDelegate{

	/**
	 * Spring injects this field, so the class only works as a Spring bean; a directly constructed
	 * instance leaves it null.
	 */
	@Autowired
	private ResMappingService resMappingService;
	
	public String getEMSIndicatorID(HttpContext context, String resSpecId) throws ServiceException {
		return JsonUtil.toJson(resMappingService.getEMSIndicatorID(resSpecId));
	}

	public List<String> getEMSResourceID(HttpContext context, String resSpecId) throws ServiceException {
		return resMappingService.getEMSResourceID(resSpecId);
	}

}
