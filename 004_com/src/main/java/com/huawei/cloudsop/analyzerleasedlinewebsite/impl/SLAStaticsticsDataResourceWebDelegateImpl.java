/*
 * Forwards SLA statistics queries to SLAStatisticAppQryService, passing the HttpContext, request,
 * query name and priority through unchanged.
 */
package com.huawei.cloudsop.analyzerleasedlinewebsite.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlinewebsite.delegate.SLAStaticsticsDataResourceWebDelegate;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.SLAReq;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.SLAStatisticsResp;
import com.misara.app.dataquery.service.inf.SLAStatisticAppQryService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * SLA statistics web delegate.
 */
@Service
public class SLAStaticsticsDataResourceWebDelegateImpl implements SLAStaticsticsDataResourceWebDelegate {


    @Autowired
    private SLAStatisticAppQryService slaStatisticAppQryService;

	@Override
	public SLAStatisticsResp getSLAStatisticsInfo(HttpContext httpContext, SLAReq slaQueryReq, String queryName,
			String priority) throws ServiceException {
		// The service already returns the web-side SLAStatisticsResp type, so its result is handed
		// back as is, with no deepCopy conversion and no operation logging.
		return slaStatisticAppQryService.getSLAStatisticsInfo(httpContext, slaQueryReq, queryName, priority);
	}

}
