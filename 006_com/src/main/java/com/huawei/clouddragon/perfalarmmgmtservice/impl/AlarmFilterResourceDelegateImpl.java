/*
 * Exposes per-user alarm filter operations by passing each call to the injected AlarmFilterService
 * and ignoring the HttpContext. Reads return the service result unchanged. Each add or remove
 * method, and setPersistantPeriod, first runs its service call and then calls refreshFilters,
 * which re-registers the matching sender with its proxy after the stored filter has changed.
 * Boolean results come from a primitive boolean local that is autoboxed, so they are never null.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.delegate.AlarmFilterResourceDelegate;
import com.huawei.clouddragon.perfalarmmgmtservice.model.AddFilterResponse;
import com.misara.srv.alarm.alarmfilter.service.impl.AlarmFilterService;
import com.misara.srv.alarm.sender.EMailProcessor;
import com.misara.srv.alarm.sender.ThirdSystemProcessor;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AlarmFilterResourceDelegateImpl implements AlarmFilterResourceDelegate {

    /**
     * Field-injected by Spring. This service holds all of the filter logic, and the class keeps no
     * other state.
     */
    @Autowired
    private AlarmFilterService alarmFilterService;

    @Override
    public Boolean addFilterPropertyItems(final HttpContext context, final String userId, final String proName, final String itemsListStr, final String filter)
            throws ServiceException {
        boolean bRet = this.alarmFilterService.addFilterPropertyItems(userId, proName, itemsListStr, filter);
        // This runs even when the service returned false. Only an exception from the service call
        // skips the re-registration.
        refreshFilters(filter);
        return bRet;
    }

    @Override
    public Boolean addOneFilterPropertyItem(final HttpContext context, final String userId, final String proName, final String value, final String filter)
            throws ServiceException {
        boolean bRet = this.alarmFilterService.addOneFilterPropertyItem(userId, proName, value, filter);
        refreshFilters(filter);
        return bRet;
    }

    @Override
    public Boolean addOneFilterSeservedItems(final HttpContext context, final String userId, final String proName, final String proValue, final String reserved, final String filter)
            throws ServiceException {
        boolean resp = this.alarmFilterService.addOneFilterSelectAllItems(userId, proName, proValue, reserved, filter);
        refreshFilters(filter);
        return resp;
    }

    @Override
    public Boolean addOneResource(final HttpContext context, final String userId, final String resTypeId, final String resId, final String filter)
            throws ServiceException {
        boolean bRet = this.alarmFilterService.addOneResource(userId, resTypeId, resId, filter);
        refreshFilters(filter);
        return bRet;
    }

    @Override
    public List<Map<String, Object>> getAllResource(final HttpContext context) throws ServiceException {
        // Unlike the getUserSelected reads, this call is not scoped by user or filter. It returns
        // the service's full list of resource maps.
        return this.alarmFilterService.getAllResource();
    }

    @Override
    public List<String> getUserSelectedAlarmFilterProperty(final HttpContext context, final String userId, final String proName, final String filter)
            throws ServiceException {
        return this.alarmFilterService.getUserSelectedAlarmFilterProperty(userId, proName, filter);
    }

    @Override
    public List<String> getUserSelectedAlarmLevel(final HttpContext context, final String userId, final String filter) throws ServiceException {
        return this.alarmFilterService.getUserSelectedAlarmLevel(userId, filter);
    }

    @Override
    public List<String> getUserSelectedAlarmLocationInfo(final HttpContext context, final String userId, final String filter) throws ServiceException {
        return this.alarmFilterService.getUserSelectedAlarmLocationInfo(userId, filter);
    }

    @Override
    public List<String> addFilter(final HttpContext context, final String filterName, final String userId) throws ServiceException {
        // Only returns the service's list for this filter name and user. This method does not call
        // refreshFilters, so no sender re-registers here.
        return this.alarmFilterService.getPersistantPeriod(filterName, userId);
    }

    @Override
    public List<String> getUserSelectedAlarmType(final HttpContext context, final String userId, final String filter) throws ServiceException {
        return this.alarmFilterService.getUserSelectedAlarmType(userId, filter);
    }

    @Override
    public List<String> getUserSelectedResources(final HttpContext context, final String userId, final String resTypeId, final String filter)
            throws ServiceException {
        return this.alarmFilterService.getUserSelectedResources(userId, resTypeId, filter);
    }

    @Override
    public Boolean removeFilterPropertyItems(final HttpContext context, final String userId, final String proName, final String filter) throws ServiceException {
        boolean bRet = this.alarmFilterService.removeFilterPropertyItems(userId, proName, filter);
        refreshFilters(filter);
        return bRet;
    }

    @Override
    public Boolean removeOneFilterPropertyItem(final HttpContext context, final String userId, final String proName, final String value, final String filter)
            throws ServiceException {
        boolean bRet = this.alarmFilterService.removeOneFilterPropertyItem(userId, proName, value, filter);
        refreshFilters(filter);
        return bRet;
    }

    @Override
    public Boolean removeOneFilterSeservedItem(final HttpContext context, final String userId, final String reserved, final String filter)
            throws ServiceException {
        boolean resp = this.alarmFilterService.removeOneFilterSeservedItem(userId, reserved, filter);
        refreshFilters(filter);
        return resp;
    }

    @Override
    public Boolean removeOneResource(final HttpContext context, final String userId, final String resTypeId, final String resId, final String filter)
            throws ServiceException {
        boolean bRet = this.alarmFilterService.removeOneResource(userId, resTypeId, resId, filter);
        refreshFilters(filter);
        return bRet;
    }

    @Override
    public List<String> selectOneFilterReservedByUserId(final HttpContext context, final String userId, final String proName, final String filter)
            throws ServiceException {
        return this.alarmFilterService.selectOneFilterReservedByUserId(userId, proName, filter);
    }

    @Override
    public AddFilterResponse setPersistantPeriod(final HttpContext context, final String filterName, final String persistantPeriod, final String userId)
            throws ServiceException {
        AddFilterResponse resp = this.alarmFilterService.addFilter(filterName, persistantPeriod, userId);
        // The filter name picks the sender. A filter named "emailUser" re-registers the e-mail
        // sender, and any other name re-registers the third-system sender.
        refreshFilters(filterName);
        return resp;
    }


    /**
     * Chooses which sender singleton re-registers with its proxy. Only the exact, case-sensitive
     * value "emailUser" selects EMailProcessor, and every other value, such as "EmailUser",
     * selects ThirdSystemProcessor. A null filter throws NullPointerException here after the
     * caller's service call has already run. In that case the stored change remains but the
     * request ends in an exception.
     */
    private void refreshFilters(String filter){
        if(filter.equals("emailUser")){
            EMailProcessor.getInstance().registerWithProxy();
        } else {
            ThirdSystemProcessor.getInstance().registerWithProxy();
        }
    }
}
