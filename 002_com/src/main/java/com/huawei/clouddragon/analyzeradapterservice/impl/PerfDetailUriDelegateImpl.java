/*
 * Builds GUI detail URLs for a batch of filter policies. It takes the policy list out of the
 * request, asks the URI service for one URL per policy in parallel, and wraps the collected URLs
 * in a response envelope.
 */
package com.huawei.clouddragon.analyzeradapterservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.analyzeradapterservice.delegate.PerfDetailUriDelegate;
import com.huawei.clouddragon.analyzeradapterservice.model.GuiUrl;
import com.huawei.clouddragon.analyzeradapterservice.model.Policy;
import com.huawei.clouddragon.analyzeradapterservice.model.RequestBody;
import com.huawei.clouddragon.analyzeradapterservice.model.ResponseInfo;
import com.huawei.clouddragon.analyzeradapterservice.model.UriRequestBody;
import com.huawei.clouddragon.analyzeradapterservice.model.UriResponseInfo;
import com.huawei.misara.srv.perfdetail.service.inf.IPerfDetailUriService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class PerfDetailUriDelegateImpl implements PerfDetailUriDelegate {
    @Autowired
    @Qualifier("perfDetailUriService")
    private IPerfDetailUriService perfDetailUriService;

    @Override
    public UriResponseInfo getPerfDetailUri(HttpContext context, UriRequestBody uriRequestBody)
        throws ServiceException {
        // Throws ServiceException when the request, its input or its filter policy list is null;
        // an empty list passes and gives a response with no URLs.
        List<Policy> policyList =
            Optional.ofNullable(uriRequestBody).map(UriRequestBody::getInput).map(RequestBody::getFilterPolicy)
                .orElseThrow(() -> new ServiceException("policyList is empty in requestBody"));
        // Synchronized because the parallel stream adds from several threads, where a plain
        // ArrayList could lose entries; its capacity matches the policy count.
        List<GuiUrl> guiUrlList = Collections.synchronizedList(new ArrayList<>(policyList.size()));
        // The order in which the calls finish decides the list order, so URL positions need not
        // match policy positions: with three policies, the second one's URL may come first.
        policyList.parallelStream().forEach(policy -> guiUrlList.add(perfDetailUriService.getPerfDetailUri(policy)));
        ResponseInfo responseInfo = new ResponseInfo();
        responseInfo.setGuiUrls(guiUrlList);
        UriResponseInfo uriResponseInfo = new UriResponseInfo();
        uriResponseInfo.setOutput(responseInfo);
        return uriResponseInfo;
    }
}
