/*
 * Exposes template threshold operations as a Spring component by forwarding each call to the
 * injected ITemplateThresholdInfoService and returning its result unchanged. None of the methods
 * reads the HttpContext. Three entry points reach the same service select method: one with a
 * caller-supplied list, one that also logs that list, and one that builds a one-item list from two
 * strings. Two other methods share one service query and differ only in their fixed arguments.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.delegate.TemplateThresholdInfoResourceDelegate;
import com.huawei.clouddragon.perfalarmmgmtservice.model.TemplateThresholdInfo;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.alarm.threshold.service.inf.ITemplateThresholdInfoService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TemplateThresholdInfoResourceDelegateImpl implements TemplateThresholdInfoResourceDelegate {
    private static final Logger LOGGER = OssLogFactory.getLogger(TemplateThresholdInfoResourceDelegateImpl.class);
    /**
     * Sent as the third query argument by dogetalltempinfo, where
     * doSelectByResTypeIdAndThresholdType sends the literal 1 instead.
     */
    private static final int SEARCH_QUERY_TYPE = 2;

    /**
     * Injected by Spring and package-private, so every method here depends on the container having
     * set it before the first request.
     */
    @Autowired
    ITemplateThresholdInfoService iTemplateThresholdInfoService;

    /**
     * Serializes the whole input list to JSON for the info log before delegating, so log size
     * grows with the request; otherwise it matches doSelectCurrentTemplateThreshold.
     */
    @Override
    public List<TemplateThresholdInfo> selectCurrentTemplateThreshold(HttpContext context, List<TemplateThresholdInfo> inputStream) throws ServiceException {
        LOGGER.info("listTemplateThresholdInfo: {}", JsonUtil.toJson(inputStream));
        return iTemplateThresholdInfoService.selectCurrentTemplateThreshold(inputStream);
    }

    /**
     * Returns the service's string as is; no validation or logging happens here.
     */
    @Override
    public String doDelete(HttpContext context, List<TemplateThresholdInfo> inputStream) throws ServiceException {
        return iTemplateThresholdInfoService.deleteTemplateThresholdInfo(inputStream);
    }

    /**
     * Threshold type and template id come from the caller, while the third query argument is fixed
     * at 1.
     */
    @Override
    public List<TemplateThresholdInfo> doSelectByResTypeIdAndThresholdType(HttpContext context,
                                                                           Integer thresholdType, String type,
                                                                           String templateId) throws ServiceException {
        return iTemplateThresholdInfoService.
                selectTemplateThresholdInfosbyResTypeIdAndThresholdType(thresholdType, type, 1, templateId);
    }

    /**
     * Only the resource type comes from the caller: threshold type is fixed at 1, the query
     * argument is SEARCH_QUERY_TYPE (2), and the template id is null.
     */
    @Override
    public List<TemplateThresholdInfo> dogetalltempinfo(HttpContext context,
                                                        String type) throws ServiceException {
        return iTemplateThresholdInfoService.
                selectTemplateThresholdInfosbyResTypeIdAndThresholdType(1, type, SEARCH_QUERY_TYPE, null);
    }

    @Override
    public List<TemplateThresholdInfo> doSelectCurrentTemplateThreshold(HttpContext context,
                                                                        List<TemplateThresholdInfo> inputStream)
            throws ServiceException {
        return iTemplateThresholdInfoService.selectCurrentTemplateThreshold(inputStream);
    }

    /**
     * Wraps the two strings in a single TemplateThresholdInfo so the list-based service method can
     * serve them. For example, type "a" and tempid "t1" become a one-element list whose entry has
     * resourceTypeId "a" and templateId "t1", with every other field left as the constructor sets
     * it.
     */
    @Override
    public List<TemplateThresholdInfo> doSelectCurrentTemplateThresholdForInside(HttpContext context,
                                                                                 String type,
                                                                                 String tempid) throws ServiceException {
        TemplateThresholdInfo templateThresholdInfo = new TemplateThresholdInfo();
        templateThresholdInfo.setResourceTypeId(type);
        templateThresholdInfo.setTemplateId(tempid);
        // Capacity 1 matches the single entry added next.
        List<TemplateThresholdInfo> listTemplateThresholdInfo = new ArrayList<>(1);
        listTemplateThresholdInfo.add(templateThresholdInfo);

        return iTemplateThresholdInfoService.selectCurrentTemplateThreshold(listTemplateThresholdInfo);
    }

    /**
     * Has no result, so success is shown only by the absence of a ServiceException from the
     * service.
     */
    @Override
    public void doInsert(HttpContext context, Integer thresholdType, List<TemplateThresholdInfo> inputStream)
            throws ServiceException {
        iTemplateThresholdInfoService.insertTemplateThresholdInfo(thresholdType, inputStream);
    }

    @Override
    public String doUpdateStatus(HttpContext context, Integer thresholdType, List<TemplateThresholdInfo> inputStream)
            throws ServiceException {
        return iTemplateThresholdInfoService.updateTemplateThresholdStatus(thresholdType, inputStream);
    }

    /**
     * Returns the list the service gives back after the update, not the input list.
     */
    @Override
    public List<TemplateThresholdInfo> doUpdate(HttpContext context, Integer thresholdType,
                                                List<TemplateThresholdInfo> inputStream) throws ServiceException {
        return iTemplateThresholdInfoService.updateTemplateThresholdInfo(thresholdType, inputStream);
    }
}
