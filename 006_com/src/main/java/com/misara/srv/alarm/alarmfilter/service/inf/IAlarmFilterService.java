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
     * Returns the alarm levels the given user has selected in the given filter.
     */
    public List<String> getUserSelectedAlarmLevel(String userId, String filter);

    /**
     * Returns the alarm types the given user has selected in the given filter.
     */
    public List<String> getUserSelectedAlarmType(String userId, String filter);

    /**
     * Returns the alarm location entries the given user has selected in the given filter.
     */
    public List<String> getUserSelectedAlarmLocationInfo(String userId, String filter);

    /**
     * get user selected alarm filter property values by filter
     *
     * @param userId ID of user
     * @param proName the name of property to get
     * @param filter the filter
     * @return result of alarm filter property values
     */
    public List<String> getUserSelectedAlarmFilterProperty(String userId, String proName, String filter);

    /**
     * remove filter property items by filter id etc.
     *
     * @param userId ID of user
     * @param proName the property name
     * @param filter the filter
     * @return result of removing
     */
    public boolean removeFilterPropertyItems(String userId, String proName, String filter);

    /**
     * add filter location items into database
     *
     * @param userId ID of user
     * @param proName the property name
     * @param itemsList the JSON list of items to add
     * @param filter the filter
     * @return result of adding
     */
    public boolean addFilterPropertyItems(String userId, String proName, String itemsList, String filter);

    /**
     * Get user seleted resouces;
     *
     * @param userId
     * @param resTypeId : csg, csa, nf, drb, pdn, ue, enodeb, mbmsusers,
     * mmecycle, sgwpgws
     * @param filter
     * @return
     */
    public List<String> getUserSelectedResources(String userId, String resTypeId, String filter);

    /**
     * Removes a single resource of the given type from the user's selection; the result reports
     * whether it was removed.
     */
    public boolean removeOneResource(String userId, String resTypeId, String resId, String filter);

    /**
     * Adds a single resource of the given type to the user's selection; the result reports whether
     * it was added.
     */
    public boolean addOneResource(String userId, String resTypeId, String resId, String filter);

    /**
     * Adds one property item of the given type to a filter; the result reports success.
     */
    public boolean addOneFilterPropertyItem(String userId, String proName, String value, String filter);

    /**
     * Removes one property item of the given type from a filter; the result reports success.
     */
    public boolean removeOneFilterPropertyItem(String userId, String proName, String value, String filter);

    /**
     * Get all resources.
     *
     * @return
     */
    public List<Map<String, Object>> getAllResource();

    /**
     * Get persistant period by userid.
     *
     * @param filter the filter
     * @param userID the user id
     * @return PersistantPeriod list
     */
    public List<String> getPersistantPeriod(String filter, String userID);


    /**
     * Add a new filter
     *
     * @param filter the filter
     * @param persistantPeriod the persistant period to store
     * @param userID the user id
     * @return A response to UI for this add filter operation
     */
    public AddFilterResponse addFilter(String filter, String persistantPeriod, String userID);


}
