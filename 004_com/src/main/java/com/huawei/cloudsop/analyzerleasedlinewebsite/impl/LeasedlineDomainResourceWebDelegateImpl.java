/*
 * Exposes two trend queries to the web layer by passing each request unchanged to
 * DomainDataAppService and deep-copying the returned object into the web-side TimeViewResp type.
 * Neither method uses the HttpContext argument, and any ServiceException from the service reaches
 * the caller.
 */
package com.huawei.cloudsop.analyzerleasedlinewebsite.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlinewebsite.delegate.LeasedlineDomainResourceWebDelegate;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.DomainTrendRequest;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.IPInterfaceTrendReq;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.TimeViewResp;
import com.misara.app.dataquery.service.inf.DomainDataAppService;
import com.misara.mbbcbb.common.utils.CopyUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LeasedlineDomainResourceWebDelegateImpl implements LeasedlineDomainResourceWebDelegate {

    @Autowired
    private DomainDataAppService domainDataAppService;

    @Override
	public TimeViewResp queryHistoryTrend(HttpContext httpContext,DomainTrendRequest domainTrendReq)
			throws ServiceException {
		// The service result is converted with CopyUtil.deepCopy instead of being returned
		// directly, so callers always receive the web model type.
		return CopyUtil.deepCopy(domainDataAppService.queryHistoryTrend(domainTrendReq), TimeViewResp.class);
	}

    @Override
	public TimeViewResp queryIPInterfaceTrend(HttpContext httpContext,IPInterfaceTrendReq iPInterfaceTrendReq)
			throws ServiceException {
		return CopyUtil.deepCopy(domainDataAppService.queryIPInterfaceTrend(iPInterfaceTrendReq), TimeViewResp.class);
	}

}
