/*
 * Manages single thresholds through ISingleService. It reads by type and indicator, by resource
 * type, or in full, and it adds, deletes or updates whole lists. Each method forwards its
 * arguments unchanged and returns the service result. The write methods return nothing, so a
 * failed write shows only as a thrown exception. The HttpContext is not passed on.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.delegate.SingleResourceDelegate;
import com.huawei.clouddragon.perfalarmmgmtservice.model.SingleThreshold;
import com.misara.srv.alarm.threshold.service.inf.ISingleService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SingleResourceDelegateImpl implements SingleResourceDelegate {
    private static final Logger LOGGER = LoggerFactory.getLogger(SingleResourceDelegateImpl.class);

    @Autowired
    ISingleService isingleService;

    @Override
    public List<SingleThreshold> doGetThresholdsByType(final HttpContext context, final Integer type, final Integer indicator) throws ServiceException {
        // Both boxed Integers go through without null checks, so any filtering by type and
        // indicator happens in the service.
        return this.isingleService.getSingleThreshold(type, indicator);
    }

    @Override
    public void doAddThresholdsByType(final HttpContext context, final List<SingleThreshold> lisThreshold) throws ServiceException {
        LOGGER.info("-----add------");
        // The list is forwarded as given, and an empty list is sent to the service rather than
        // skipped.
        this.isingleService.addSingleThreshold(lisThreshold);
    }

    @Override
    public List<SingleThreshold> doGetAll(final HttpContext context) throws ServiceException {
        LOGGER.info("------doGetAll------");
        return this.isingleService.getAllThresholds();
    }

    @Override
    public void doDelThresholdsByType(final HttpContext context, final List<SingleThreshold> lisThreshold) throws ServiceException {
        LOGGER.info("-----del------");
        // Deletion takes the same list type as add and update, so the endpoint, not the payload
        // shape, picks the operation.
        this.isingleService.delSingleThreshold(lisThreshold);
    }

    @Override
    public List<SingleThreshold> doGetThresholdsByRes(final HttpContext context, final Integer type) throws ServiceException {
        // Only the type is passed here, unlike doGetThresholdsByType, which also narrows the
        // result by indicator.
        return this.isingleService.getSingleThresholdByRes(type);
    }

    @Override
    public void updateThresholdByType(final HttpContext context, final List<SingleThreshold> lisThreshold) throws ServiceException {
        LOGGER.info("--------update-------- ");
        this.isingleService.updateSingleThreshold(lisThreshold);
    }

}
