/*
 * Declares the alarm filter operations behind one REST resource. Per user and named filter,
 * callers add or remove property items, reserved items and resources, and read back the stored
 * selections. Separate calls create a filter and set its persistence period. Every method takes
 * the request's HttpContext first and reports failure by throwing ServiceException.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.model.AddFilterResponse;
import java.util.List;
import java.util.Map;

/**
 * REST operations of the AlarmFilterResource resource, served by AlarmFilterResourceDelegateImpl.
 */
public interface AlarmFilterResourceDelegate {
    /**
     * Receives the items as one string, while addOneFilterPropertyItem takes a single value. The
     * result is a boxed Boolean, so unboxing it throws NullPointerException if an implementation
     * returns null.
     */
    public Boolean addFilterPropertyItems(HttpContext context, String userId, String proName, String itemsListStr, String filter) throws ServiceException;
    public Boolean addOneFilterPropertyItem(HttpContext context, String userId, String proName, String value, String filter) throws ServiceException;
    /**
     * Takes both a property value and a reserved item, while removeOneFilterSeservedItem removes
     * by the reserved item alone.
     */
    public Boolean addOneFilterSeservedItems(HttpContext context, String userId, String proName, String proValue, String reserved, String filter) throws ServiceException;
    /**
     * Resources are keyed by type id and resource id together, the same pair that
     * removeOneResource takes.
     */
    public Boolean addOneResource(HttpContext context, String userId, String resTypeId, String resId, String filter) throws ServiceException;
    /**
     * Takes no user or filter argument, so the result is not narrowed per user.
     */
    public List<Map<String, Object>> getAllResource(HttpContext context) throws ServiceException;
    public List<String> getUserSelectedAlarmFilterProperty(HttpContext context, String userId, String proName, String filter) throws ServiceException;
    public List<String> getUserSelectedAlarmLevel(HttpContext context, String userId, String filter) throws ServiceException;
    public List<String> getUserSelectedAlarmLocationInfo(HttpContext context, String userId, String filter) throws ServiceException;
    /**
     * Takes the filter name before the user id, which is the reverse of the other methods, so
     * arguments must be passed in this order.
     */
    public List<String> addFilter(HttpContext context, String filterName, String userId) throws ServiceException;
    public List<String> getUserSelectedAlarmType(HttpContext context, String userId, String filter) throws ServiceException;
    /**
     * Narrows the selection by resource type id as well as by user and filter.
     */
    public List<String> getUserSelectedResources(HttpContext context, String userId, String resTypeId, String filter) throws ServiceException;
    /**
     * Takes no value, unlike removeOneFilterPropertyItem, which names the single value to drop.
     */
    public Boolean removeFilterPropertyItems(HttpContext context, String userId, String proName, String filter) throws ServiceException;
    public Boolean removeOneFilterPropertyItem(HttpContext context, String userId, String proName, String value, String filter) throws ServiceException;
    public Boolean removeOneFilterSeservedItem(HttpContext context, String userId, String reserved, String filter) throws ServiceException;
    public Boolean removeOneResource(HttpContext context, String userId, String resTypeId, String resId, String filter) throws ServiceException;
    public List<String> selectOneFilterReservedByUserId(HttpContext context, String userId, String proName, String filter) throws ServiceException;
    /**
     * The period arrives as a String and the answer is an AddFilterResponse rather than a Boolean.
     */
    public AddFilterResponse setPersistantPeriod(HttpContext context, String filterName, String persistantPeriod, String userId) throws ServiceException;
}
