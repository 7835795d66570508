/*
 * Spring component that forwards parameter reads and writes to the injected ParamsService and
 * reports a fixed resource URI. setParams is the only method that logs, and the only one that
 * passes the HttpContext on to the service.
 */
package com.huawei.utraffic.utrafficbasicservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.utraffic.utrafficbasicservice.delegate.ParamsResourceDelegate;
import com.huawei.utraffic.utrafficbasicservice.model.SysCfgPara;
import com.misara.app.sysconfig.params.service.impl.ParamsService;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ParamsResourceDelegateImpl implements ParamsResourceDelegate{

	private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(
			ParamsResourceDelegateImpl.class);
	
	@Autowired
	private ParamsService paramsService;
	
	@Override
	public String getResUri() {
		// The same fixed path string is returned on every call.
		return "misara/app/sysconfig/params";
	}
	
	@Override
	public String getAllFunName(HttpContext httpContext) throws ServiceException {
		return paramsService.getAllFunName();
	}

	@Override
	public List<SysCfgPara> getParams(HttpContext httpContext, String func, String name) throws ServiceException {
		return paramsService.getParams(func,name);
	}

	@Override
	public String setParams(HttpContext httpContext, List<SysCfgPara> params) throws ServiceException {
		// Logs the whole incoming list at warn level before the write, so each setParams call
		// leaves a record of the submitted values.
		LOGGER.warn("[Commoninfo]: setParams: {}",params);
		// A zero-length array lets toArray allocate one of the right size. A null list passes the
		// log line but fails here with NullPointerException.
		return paramsService.setParams(params.toArray(new SysCfgPara[0]),httpContext);
	}
	
	public ParamsService getParamsService() {
		return paramsService;
	}

	public void setParamsService(ParamsService paramsService) {
		this.paramsService = paramsService;
	}

}
