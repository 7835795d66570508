/*
 * Declares the operations on template threshold entries. Entries are selected by lists of template
 * entries, by threshold type with resource type and template id, or by type alone. They are
 * inserted, deleted, updated and have their status changed. Every method takes the HttpContext and
 * may throw ServiceException.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.model.TemplateThresholdInfo;
import java.util.List;

/**
 * REST operations of the TemplateThresholdInfoResource resource, served by TemplateThresholdInfoResourceDelegateImpl.
 */
public interface TemplateThresholdInfoResourceDelegate {
    /**
     * Has the same parameters and return type as doSelectCurrentTemplateThreshold; only the name
     * tells the two apart.
     */
    public List<TemplateThresholdInfo> selectCurrentTemplateThreshold(HttpContext context, List<TemplateThresholdInfo> inputStream) throws ServiceException;
    /**
     * Takes the entries to delete as a list and reports the result as a String.
     */
    public String doDelete(HttpContext context, List<TemplateThresholdInfo> inputStream) throws ServiceException;
    /**
     * The threshold type is a boxed Integer, while the type and template id are Strings.
     */
    public List<TemplateThresholdInfo> doSelectByResTypeIdAndThresholdType(HttpContext context, Integer thresholdType, String type, String templateId) throws ServiceException;
    /**
     * Filters by a String type only.
     */
    public List<TemplateThresholdInfo> dogetalltempinfo(HttpContext context, String type) throws ServiceException;
    public List<TemplateThresholdInfo> doSelectCurrentTemplateThreshold(HttpContext context, List<TemplateThresholdInfo> inputStream) throws ServiceException;
    /**
     * Selects by type and template id Strings instead of by a list of entries.
     */
    public List<TemplateThresholdInfo> doSelectCurrentTemplateThresholdForInside(HttpContext context, String type, String tempid) throws ServiceException;
    /**
     * Returns nothing, so failures surface only as ServiceException.
     */
    public void doInsert(HttpContext context, Integer thresholdType, List<TemplateThresholdInfo> inputStream) throws ServiceException;
    /**
     * Reports its outcome as a String, like doDelete.
     */
    public String doUpdateStatus(HttpContext context, Integer thresholdType, List<TemplateThresholdInfo> inputStream) throws ServiceException;
    /**
     * Returns a list of entries instead of a status String.
     */
    public List<TemplateThresholdInfo> doUpdate(HttpContext context, Integer thresholdType, List<TemplateThresholdInfo> inputStream) throws ServiceException;
}
