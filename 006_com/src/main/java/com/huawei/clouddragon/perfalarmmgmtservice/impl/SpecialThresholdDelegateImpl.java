/*
 * Handles per-instance special thresholds by converting InstanceThreshold request models into
 * InstanceThresholdObj records before calling ISpecialThreshold. Add and update fill a new list
 * through SpecialThresholdCommon.convertToMapper, and delete converts a single model with a JSON
 * round trip. The read returns the service's models unchanged. Each call passes the HttpContext on
 * to the service.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.delegate.SpecialThresholdDelegate;
import com.huawei.clouddragon.perfalarmmgmtservice.model.InstanceThreshold;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.alarm.common.SpecialThresholdCommon;
import com.misara.srv.alarm.snmptrapmanager.service.inf.ISpecialThreshold;
import com.misara.srv.alarm.threshold.db.model.InstanceThresholdObj;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SpecialThresholdDelegateImpl implements SpecialThresholdDelegate {

    private static final Logger LOGGER = OssLogFactory.getLogger(SpecialThresholdDelegateImpl.class);

    @Autowired
    private ISpecialThreshold specialThreshold;

    @Override
    public Integer addInstanceThreshold(final HttpContext context, final List<InstanceThreshold> instanceInfo) throws ServiceException {
        // The new empty list goes in as the first argument and the request models as the second.
        // The service then receives whatever convertToMapper put into that list.
        final List<InstanceThresholdObj> oInstanceThresholdObj = new ArrayList<InstanceThresholdObj>();
        SpecialThresholdCommon.convertToMapper(oInstanceThresholdObj, instanceInfo);
        return this.specialThreshold.addInstanceThreshold(context, oInstanceThresholdObj);
    }

    @Override
    public Integer deleteInstanceThreshold(final HttpContext context, final InstanceThreshold instanceInfo) throws ServiceException {
        // The same JSON text is built twice, once for this error-level log line and once for the
        // conversion below.
        LOGGER.error("---------deleteInstanceThreshold-------- instanceInfo:{}", JsonUtil.toJson(instanceInfo));
        // Serializing the model and reading it back as InstanceThresholdObj copies values by JSON
        // property name. The two classes must keep matching property names for a value to carry
        // over.
        final InstanceThresholdObj oInstanceThresholdObj = JsonUtil.fromJson(JsonUtil.toJson(instanceInfo), InstanceThresholdObj.class);
        return this.specialThreshold.deleteInstanceThreshold(context, oInstanceThresholdObj);
    }

    @Override
    public List<InstanceThreshold> getInstanceThreshold(final HttpContext context, final Integer thresholdType, final Integer resTypeId)
            throws ServiceException {
        // No conversion is needed on reads, because the service already returns InstanceThreshold
        // models.
        return this.specialThreshold.getInstanceThreshold(context, thresholdType, resTypeId);
    }

    @Override
    public Integer upateInstanceThreshold(final HttpContext context, final List<InstanceThreshold> instanceInfo) throws ServiceException {
        final List<InstanceThresholdObj> oInstanceThresholdObj = new ArrayList<InstanceThresholdObj>();
        // Uses the same conversion as addInstanceThreshold, and the service's Integer result is
        // returned as is.
        SpecialThresholdCommon.convertToMapper(oInstanceThresholdObj, instanceInfo);
        return this.specialThreshold.upateInstanceThreshold(context, oInstanceThresholdObj);
    }

}
