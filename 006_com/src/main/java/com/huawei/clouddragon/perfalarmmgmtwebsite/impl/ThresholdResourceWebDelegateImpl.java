/*
 * Spring component exposing threshold resource operations, each a one-line delegation to the
 * shared ThresholdWebService. Only queryResource transforms its input, binding the JSON text to
 * InvQuery before the call. The request context is forwarded only by modifyThreshold and the two
 * alarm-switch calls; the query and lookup calls do not pass it on.
 */
package com.huawei.clouddragon.perfalarmmgmtwebsite.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtwebsite.delegate.ThresholdResourceWebDelegate;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.IndicatorThreshold;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.SingleThreshold;
import com.misara.app.sysconfig.as.model.InvQuery;
import com.misara.app.sysconfig.as.service.impl.ThresholdWebService;
import com.misara.cbb.common.util.JsonUtil;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ThresholdResourceWebDelegateImpl implements ThresholdResourceWebDelegate {
    @Autowired
    private ThresholdWebService thresholdWebService;

    /**
     * @param context context
     * @param jsonStr 查询条件json
     * @return 实例列表信息
     * @throws ServiceException 异常
     */
    @Override
    public String queryResource(HttpContext context, String jsonStr) throws ServiceException {

        // jsonStr is parsed as given; what happens for null or blank text is decided by
        // JsonUtil.fromJson.
        InvQuery req = JsonUtil.fromJson(jsonStr, InvQuery.class);

        return thresholdWebService.queryResource(req);
    }

    @Override
    public List<IndicatorThreshold> getThreshold(HttpContext context, String type, Long resInsId, String appId)
            throws ServiceException {
        // type, resInsId and appId go through unchanged and the context is dropped.
        return thresholdWebService.getThreshold(type, resInsId, appId);
    }

    @Override
    public List<SingleThreshold> getSingleresourcethresholdList(HttpContext context, Integer type, Integer indicator)
            throws ServiceException {
        // type and indicator are passed as received, nulls included; the service decides how to
        // treat them.
        return thresholdWebService.getSingleresourcethresholdList(type, indicator);
    }

    @Override
    public String getTreeList(HttpContext context, Integer featureid, String appId) throws ServiceException {
        return thresholdWebService.getTreeList(featureid, appId);
    }

    @Override
    public String modifyThreshold(HttpContext context, List<IndicatorThreshold> inputStream) throws ServiceException {
        // The interface calls this modify while the service method is updateThreshold; the
        // indicator list and the context go together and the service's String result is returned
        // as is.
        return thresholdWebService.updateThreshold(inputStream, context);
    }

    @Override
    public Integer queryAlarmSwitchStatus(HttpContext context) throws ServiceException {
        return thresholdWebService.queryAlarmSwitchStatus(context);
    }

    @Override
    public Integer updateAlarmSwitchStatus(HttpContext context, Integer statusValue) throws ServiceException {
        // statusValue is passed on without any range check, so the service alone decides which
        // values are valid.
        return thresholdWebService.updateAlarmSwitchStatus(context, statusValue);
    }

}
