/*
 * Spring component that serves threshold-management requests by handing each call to the injected
 * ThresholdWebService. Two calls check their input first: empty JSON query text yields an empty
 * string, and a missing threshold type or resource type yields an empty list, so the web service
 * never sees those cases. The other calls pass their arguments straight through, moving the
 * HttpContext from first to last position to match the service signatures.
 */
package com.huawei.clouddragon.perfalarmmgmtwebsite.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtwebsite.delegate.ThresholdManagerDelegate;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.InstanceThreshold;
import com.huawei.nce.analyzer.threshold.service.inf.ThresholdInstanceService;
import com.misara.app.sysconfig.as.model.InvQuery;
import com.misara.app.sysconfig.as.service.impl.ThresholdWebService;
import com.misara.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 阈值管理
 *
 */
@Component
public class ThresholdManagerDelegateImpl implements ThresholdManagerDelegate {
    @Autowired
    private ThresholdWebService thresholdWebService;

    @Autowired
    private ThresholdInstanceService thresholdInstanceService;

    @Override
    public String queryResource(HttpContext context, String jsonStr) throws ServiceException {
        // StringUtils.isEmpty treats both null and "" as empty, so neither reaches JSON parsing
        // and the caller gets "" instead of an error.
        if (StringUtils.isEmpty(jsonStr)) {
            return "";
        }
        // The JSON text is bound to InvQuery and only that object goes to the service; the request
        // context is not forwarded for this query.
        InvQuery req = JsonUtil.fromJson(jsonStr, InvQuery.class);
        return thresholdWebService.queryResource(req);
    }

    @Override
    public String querySpecialResource(HttpContext context, String jsonStr) throws ServiceException {
        // The raw JSON string goes to the service unparsed, together with the request context.
        return thresholdWebService.querySpecialResource(jsonStr, context);
    }

    @Override
    public List<InstanceThreshold> getInstanceThreshold(HttpContext context, Integer thresholdType, Integer resTypeId)
        throws ServiceException {

        // Both ids are boxed and may be null; a fresh ArrayList is returned so callers can still
        // add to it, and no service call is made.
        if (thresholdType == null || resTypeId == null) {
            return new ArrayList<>();
        }

        return thresholdWebService.getInstanceThreshold(context, thresholdType, resTypeId);
    }

    @Override
    public Integer addInstanceThreshold(HttpContext context, List<InstanceThreshold> instanceInfo)
        throws ServiceException {
        // Context moves from first to last argument; the service's Integer result is returned
        // unchanged.
        return thresholdWebService.addInstanceThreshold(instanceInfo, context);
    }

    @Override
    public Integer deleteInstanceThreshold(HttpContext context, String thresholdIDs) throws ServiceException {
        // thresholdIDs travels as one string; any splitting into separate ids is left to the
        // service.
        return thresholdWebService.deleteInstanceThreshold(thresholdIDs, context);
    }

    @Override
    public Integer upateInstanceThreshold(HttpContext context, List<InstanceThreshold> instanceInfo)
        throws ServiceException {
        return thresholdWebService.upateInstanceThreshold(instanceInfo, context);
    }

}
