/*
 * Checks single-threshold add, delete, update and lookup requests before forwarding them to
 * SingleThreWebService. When its input is missing, each method returns a neutral value without
 * calling the service: an empty string for a null or empty threshold list, and an empty list for a
 * null ID. Otherwise the service's result is returned unchanged, and lookups do not pass the HTTP
 * context on.
 */
package com.huawei.clouddragon.perfalarmmgmtwebsite.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtwebsite.delegate.SingleThreResourceDelegate;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.SingleThreshold;
import com.misara.app.sysconfig.as.service.impl.SingleThreWebService;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SingleThreResourceDelegateImpl implements SingleThreResourceDelegate {

    @Autowired
    private SingleThreWebService singleThreWebService;

    @Override
    public String addThreshold(HttpContext context, List<SingleThreshold> module) throws ServiceException {
        String result = "";
        // CollectionUtils.isEmpty treats null as empty, so both a null list and an empty list
        // return "" and skip the service call. The same rule holds in delThreshold and
        // updateThreshold.
        if (CollectionUtils.isEmpty(module)) {
            return result;
        }
        result = singleThreWebService.addThreshold(module, context);
        return result;
    }

    @Override
    public String delThreshold(HttpContext context, List<SingleThreshold> module) throws ServiceException {
        String result = "";
        if (CollectionUtils.isEmpty(module)) {
            return result;
        }
        result = singleThreWebService.delThreshold(module, context);
        return result;
    }

    @Override
    public List<SingleThreshold> getThreshold(HttpContext context, Integer thresholdId, Integer appId) throws ServiceException {
        List<SingleThreshold> oSingleThreshold = new ArrayList<>();
        // Both IDs are needed: if either is null, a new empty list is returned rather than null.
        if (null == thresholdId || null == appId) {
            return oSingleThreshold;
        }
	    oSingleThreshold = singleThreWebService.getThreshold(thresholdId, appId);
        return oSingleThreshold;
    }

    @Override
    public List<SingleThreshold> getThresholdByRes(HttpContext context, Integer resourceId) throws ServiceException {
        List<SingleThreshold> oSingleThreshold = new ArrayList<>();
        if (null == resourceId) {
            return oSingleThreshold;
        }
        oSingleThreshold = singleThreWebService.getThresholdByRes(resourceId);
        return oSingleThreshold;
    }

    @Override
    public String updateThreshold(HttpContext context, List<SingleThreshold> module) throws ServiceException {
        String result = "";
        if (CollectionUtils.isEmpty(module)) {
            return result;
        }
	    result = singleThreWebService.updateThreshold(module, context);
        return result;
    }
}
