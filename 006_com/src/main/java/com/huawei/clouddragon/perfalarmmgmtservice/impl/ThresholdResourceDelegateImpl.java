/*
 * Handles indicator threshold requests by forwarding them to the injected IThresholdService,
 * logging some calls at info level first. getResourceTypeList turns the service's array into a
 * list. doGetThresholdsByType is the only method that checks the injected field and returns null
 * when it is missing. The HttpContext is never read.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.delegate.ThresholdResourceDelegate;
import com.huawei.clouddragon.perfalarmmgmtservice.model.IndicatorThreshold;
import com.huawei.clouddragon.perfalarmmgmtservice.model.PerfThresholdResp;
import com.misara.srv.alarm.threshold.service.inf.IThresholdService;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ThresholdResourceDelegateImpl implements ThresholdResourceDelegate {
    private static final Logger LOGGER = OssLogFactory.getLogger(ThresholdResourceDelegateImpl.class);
    @Autowired
    private IThresholdService ithresholdservice;
    /**
     * Passes the whole indicator list to setThreshold in one call, so the service decides how to
     * handle a partial failure.
     */
    @Override
    public void doModify(HttpContext context, List<IndicatorThreshold> inputStream) throws ServiceException {
        LOGGER.info("--------doModify-------- ");
        ithresholdservice.setThreshold(inputStream);
    }

    @Override
    public PerfThresholdResp getPerfThreshold(HttpContext context,String resSpecId, Long syncTime, String attrlist, Integer itr, Integer size) throws ServiceException {
        // Only the resource spec id is logged; sync time, attribute list, iterator and page size
        // go to the service without being logged.
        LOGGER.info("doGetPerfThreshold, resSpecID: {}",resSpecId);
        return ithresholdservice.getPerfThreshold(resSpecId, syncTime, attrlist, itr, size);
    }

    /**
     * Arrays.asList gives a fixed-size list backed by the service's array, so callers cannot add
     * or remove entries.
     */
    public List<String> getResourceTypeList(HttpContext context) throws ServiceException {
        return Arrays.asList(ithresholdservice.getResourceTypeList());
    }

    public List<Map<String, String>> getResourceTypeName(HttpContext context) throws ServiceException {
        return ithresholdservice.getResourceTypeName();
    }

    @Override
    public List<IndicatorThreshold> doGetThresholdsByType(HttpContext context, String type, Integer flag) throws ServiceException {
        LOGGER.info("doGetThresholdsByType, type: {}",type);
        // When the field has not been injected, this logs and returns null instead of throwing, so
        // callers must handle a null result.
        if (null == ithresholdservice){
            LOGGER.info("=========ithresholdservice:");
            return null;
        }
        return ithresholdservice.getThresholds(type, flag);
    }
}
