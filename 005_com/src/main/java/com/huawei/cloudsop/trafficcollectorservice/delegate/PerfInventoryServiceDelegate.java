/*
 * Declares the single filtered performance-inventory query that a delegate implementation must
 * serve for the REST resource.
 */
package com.huawei.cloudsop.trafficcollectorservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorservice.model.PerfInventoryFilterResp;

import java.util.List;

/**
 * REST operations of the PerfInventoryService resource, served by PerfInventoryServiceDelegateImpl.
 */
public interface PerfInventoryServiceDelegate {
    /**
     * Every filter argument arrives as a raw String, including size and syncTime, whereas
     * PerfInventoryFilterParams keeps similar values as typed int and long fields.
     */
    PerfInventoryFilterResp getFilteredPerfInventory(HttpContext oHttpContext, String resSpecId, String syncTime, String attrlist, String itr, String size, String filter, String invIDList, String dataRange) throws ServiceException;
}
