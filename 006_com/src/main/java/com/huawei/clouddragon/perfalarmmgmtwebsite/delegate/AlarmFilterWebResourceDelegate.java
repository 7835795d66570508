/*
 * Declares fifteen operations on per-user alarm filter settings: reading and writing the selected
 * alarm levels, types, location info, persistence period and resources, plus resource lookups for
 * a type. Every method takes the request's HttpContext first and reports failure by throwing
 * ServiceException. Several of them key on userId, userName or a filter name passed as separate
 * Strings rather than on one model object.
 */
package com.huawei.clouddragon.perfalarmmgmtwebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.AddFilterResponse;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.AlarmFilterResourceRequest;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.AlarmLevel;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.AlarmQueryResourceModel;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.Filter;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.LocationInfo;
import java.util.List;

/**
 * REST operations of the AlarmFilterWebResource resource, served by AlarmFilterWebResourceDelegateImpl.
 */
public interface AlarmFilterWebResourceDelegate {
    /**
     * Several methods here return a Boolean object rather than boolean, so a caller that unboxes
     * the result must allow for null.
     */
    public Boolean addLocationInfo(HttpContext context, LocationInfo locationInfo) throws ServiceException;
    /**
     * Takes six separate String values instead of a model object. Callers must keep the userId,
     * proName, reserved, filter, proValue, info order, since the compiler cannot catch swapped
     * Strings.
     */
    public Boolean addOneFilterSelectAllItems(HttpContext context,String userId,String proName, String reserved, String filter,String proValue, String info) throws ServiceException;
    public AlarmQueryResourceModel getAllResourcesOfOneType(HttpContext context,AlarmFilterResourceRequest alarmFilterResourceRequest) throws ServiceException;
    /**
     * Keyed by userName, while the location-info and reserved lookups take userId.
     */
    public List<String> getUserSelectedAlarmLevel(HttpContext context, String userName, String filter) throws ServiceException;
    public List<String> getUserSelectedAlarmLocationInfo(HttpContext context, String userId, String filter) throws ServiceException;
    public List<String> getUserSelectedAlarmPersistantPeriod(HttpContext context, String filterName, String data) throws ServiceException;
    public List<String> getUserSelectedAlarmType(HttpContext context, String userName, String filter) throws ServiceException;
    /**
     * serviceTypes is a plain String array, so list-based callers must convert before calling.
     */
    public List<String> getValidResourceTypeList(HttpContext context, String appId,String domain, String[] serviceTypes) throws ServiceException;
    public Boolean removeLocationInfo(HttpContext context, LocationInfo locationInfo) throws ServiceException;
    public Boolean removeTypeResource(HttpContext context,String appId,String resTypeId,String userId,String filter) throws ServiceException;
    public List<String> selectOneFilterReservedByUserId(HttpContext context,String userId, String proName, String filter) throws ServiceException;
    /**
     * Unlike the other setters, which return Boolean, this returns an AddFilterResponse.
     */
    public AddFilterResponse setUserSelectedAlarmPersistantPeriod(HttpContext context, Filter alarmPersistantPeriod) throws ServiceException;
    public Boolean updateAlarmLevel(HttpContext context, AlarmLevel alarmLevel) throws ServiceException;
    public Boolean updateAlarmType(HttpContext context, Filter oFilter) throws ServiceException;
    public Boolean updateSelectedResources(HttpContext context, Filter oFilter) throws ServiceException;
}
