/*
 * Answers domain-level data queries by calling DomainDataQueryService and converting its result to
 * the REST model type TimeViewResp.
 */
package com.huawei.cloudsop.analyzerleasedlineservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlineservice.delegate.LeasedlineDomainResourceDelegate;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DomainRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TimeViewResp;
import com.misara.mbbcbb.common.utils.CopyUtil;
import com.misara.srv.dataquery.service.inf.DomainDataQueryService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LeasedlineDomainResourceDelegateImpl implements LeasedlineDomainResourceDelegate {
    /**
     * Injected by type; the only collaborator of this class.
     */
    @Autowired
    private DomainDataQueryService domainDataQueryService;
    /**
     * The result depends on CopyUtil.deepCopy returning an instance of the requested class; anything
     * else raises a ClassCastException.
     */
    @Override
    public TimeViewResp queryDomainData(HttpContext context, DomainRequest domainRequest) throws ServiceException {
        // The query runs first and its result is then given to CopyUtil.deepCopy with TimeViewResp
        // as the target class; the HTTP context is not used, and a ServiceException from the query
        // propagates.
        return CopyUtil.deepCopy(domainDataQueryService.queryDomainData(domainRequest),TimeViewResp.class);
    }
}
