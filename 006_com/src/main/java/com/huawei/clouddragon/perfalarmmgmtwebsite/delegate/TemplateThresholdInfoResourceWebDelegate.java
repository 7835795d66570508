/*
 * Declares seven template threshold operations: a delete, three selects, an insert, a status
 * update and an update. All of them work over TemplateThresholdInfo and take the HttpContext
 * first.
 */
package com.huawei.clouddragon.perfalarmmgmtwebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.TemplateThresholdInfo;
import java.util.List;

/**
 * REST operations of the TemplateThresholdInfoResourceWeb resource, served by TemplateThresholdInfoResourceWebDelegateImpl.
 */
public interface TemplateThresholdInfoResourceWebDelegate {
    public String deleteThresholdTemplate(HttpContext context, List<TemplateThresholdInfo> inputStream) throws ServiceException;
    /**
     * thresholdType is a String here and resourceTypeID an Integer. All four keys are separate
     * arguments whose order callers must keep.
     */
    public List<TemplateThresholdInfo> selectTemplateThresholdInfoByResTypeIdAndThresholdType(HttpContext context, Integer resourceTypeID, String resourceType, String thresholdId, String thresholdType) throws ServiceException;
    public List<TemplateThresholdInfo> selectCurrentTemplateThreshold(HttpContext context, List<TemplateThresholdInfo> inputStream) throws ServiceException;
    /**
     * Takes only thresholdId and thresholdType, without the list that
     * selectCurrentTemplateThreshold needs.
     */
    public List<TemplateThresholdInfo> selectCurrentTemplateThresholdInside(HttpContext context, String thresholdId, String thresholdType) throws ServiceException;
    /**
     * Insert, status update and update share the shape of an Integer resourceTypeID plus a list,
     * and each returns a String.
     */
    public String insertThresholdTemplate(HttpContext context, Integer resourceTypeID, List<TemplateThresholdInfo> inputStream) throws ServiceException;
    public String updateTemplateThresholdStatus(HttpContext context, Integer resourceTypeID, List<TemplateThresholdInfo> inputStream) throws ServiceException;
    public String updateThresholdTemplate(HttpContext context, Integer resourceTypeID, List<TemplateThresholdInfo> inputStream) throws ServiceException;
}
