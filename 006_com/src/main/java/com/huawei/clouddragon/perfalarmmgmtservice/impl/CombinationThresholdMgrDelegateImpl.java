/*
 * Reads and replaces combination thresholds for a resource type through
 * ICombinationThresholdService. getThresholds returns the list for one resTypeId. updateThresholds
 * sends a whole list and returns nothing, so the caller learns of a failure only through an
 * exception.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.delegate.CombinationThresholdMgrDelegate;
import com.huawei.clouddragon.perfalarmmgmtservice.model.CombinationThreshold;
import com.misara.srv.alarm.threshold.service.inf.ICombinationThresholdService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CombinationThresholdMgrDelegateImpl implements CombinationThresholdMgrDelegate {

    @Autowired
    private ICombinationThresholdService service;

    @Override
    public List<CombinationThreshold> getThresholds(final HttpContext  context, final Integer resTypeId)
            throws ServiceException {
        // The boxed resTypeId is passed on unchecked, so a null id reaches the service as null.
        return service.getCombinationThresholds(resTypeId);
    }

    @Override
    public void updateThresholds(final HttpContext context, final List<CombinationThreshold> thresholdList)
            throws ServiceException {
        service.updateCombinationThresholds(thresholdList);
    }
}
