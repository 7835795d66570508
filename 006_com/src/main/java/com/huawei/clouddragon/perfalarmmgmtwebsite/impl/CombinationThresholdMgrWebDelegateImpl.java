/*
 * Passes combination threshold reads and updates straight to ICombinationThresholdService and
 * keeps no state of its own. getThresholds returns the service's list for one resource type, and
 * updateThresholds hands the whole list over with the HTTP context. Neither method checks its
 * arguments, so null or empty input reaches the service as given.
 */
package com.huawei.clouddragon.perfalarmmgmtwebsite.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtwebsite.delegate.CombinationThresholdMgrWebDelegate;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.CombinationThreshold;
import com.misara.app.sysconfig.as.service.inf.ICombinationThresholdService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CombinationThresholdMgrWebDelegateImpl implements CombinationThresholdMgrWebDelegate {
    @Autowired
    private ICombinationThresholdService thresholdService;

    @Override
    public List<CombinationThreshold> getThresholds(HttpContext context, Integer resourceType) throws ServiceException {
        return thresholdService.getThresholds(context, resourceType);
    }

    @Override
    public void updateThresholds(HttpContext context, List<CombinationThreshold> ct) throws ServiceException {
        thresholdService.updateThresholds(context, ct);
    }
}
