package com.misara.srv.alarm.alarmfilter.service.inf;

import com.huawei.clouddragon.perfalarmmgmtservice.model.AddFilterResponse;

import java.util.List;
import java.util.Map;

/**
 * Alarm User Filter Service Interfaces
 *
 */
public interface IAlarmFilterService {

    /**
     * Returns the alarm levels the given user has selected in their filter for this tenant.
     */
    public List<String> getUserSelectedAlarmLevel(String tenantId, String userId);

    /**
     * Returns the alarm types the given user has selected in their filter for this tenant.
     */
    public List<String> getUserSelectedAlarmType(String tenantId, String userId);

    /**
     * Returns the alarm location entries the given user has selected in their filter for this
     * tenant.
     */
    public List<String> getUserSelectedAlarmLocationInfo(String tenantId, String userId);

    /**
     * get user selected alarm filter property values by filter
     *
     * @param tenantId ID of tenant
     * @param filterId ID of filter selected by user
     * @param propertyType the type of property to get
     * @return result of alarm filter property values
     */
    public List<String> getUserSelectedAlarmFilterProperty(String tenantId, String filterId, String propertyType);

    /**
     * remove filter property items by filter id etc.
     *
     * @param tenantId ID of tenant
     * @param locationInfo the property location information
     * @param filterId the filter id
     * @return result of removing
     */
    public boolean removeFilterPropertyItems(String tenantId, String locationInfo, String filterId);

    /**
     * add filter location items into database
     *
     * @param tenantId ID of tenant
     * @param locationInfo the location information to add
     * @param filterId the filter id
     * @param propertyId the property id
     * @return result of adding
     */
    public boolean addFilterPropertyItems(String tenantId, String locationInfo, String filterId, String propertyId);

    /**
     * Get user seleted resouces;
     *
     * @param tenantId
     * @param userId
     * @param resourceType : csg, csa, nf, drb, pdn, ue, enodeb, mbmsusers,
     * mmecycle, sgwpgws
     * @return
     */
    public List<String> getUserSelectedResources(String tenantId, String userId, String resourceType);

    /**
     * Removes a single resource of the given type from the user's selection; the result reports
     * whether it was removed.
     */
    public boolean removeOneResource(String tenantId, String userId, String resourceId, String resourceType);

    /**
     * Adds a single resource of the given type to the user's selection; the result reports whether
     * it was added.
     */
    public boolean addOneResource(String tenantId, String userId, String resourceId, String resourceType);

    /**
     * Adds one property item of the given type to a filter; the result reports success.
     */
    public boolean addOneFilterPropertyItem(String tenantId, String filterId, String item, String type);

    /**
     * Removes one property item of the given type from a filter; the result reports success.
     */
    public boolean removeOneFilterPropertyItem(String tenantId, String filterId, String item, String type);

    /**
     * Get all resources.
     *
     * @return
     */
    public List<Map<String, Object>> getAllResource();

    /**
     * Get persistant period by userid.
     *
     * @param tenantId the tenant Id
     * @param hashUserId the hash return user id
     * @return PersistantPeriod list
     */
    public List<String> getPersistantPeriod(String tenantId, String hashUserId);


    /**
     * Add a new filter
     *
     * @param tenantId the tenant id of user
     * @param hashUserId the hash return users id
     * @param filterName the filter name
     * @return A response to UI for this add filter operation
     */
    public AddFilterResponse addFilter(String tenantId, String hashUserId, String filterName);


}
