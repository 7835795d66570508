/*
 * Adapts the alarm filter web interface onto AlarmFilterWebService: each method forwards to one
 * service call, passes the HTTP context through, and unpacks request models (LocationInfo,
 * AlarmLevel, Filter) into the separate arguments the service takes. The class holds no state
 * beyond the injected service and does not validate inputs or transform results, so return values
 * and ServiceException come straight from the service. A few methods reorder arguments or convert
 * collections between the two signatures, so a change to either interface must keep those mappings
 * aligned.
 */
package com.huawei.clouddragon.perfalarmmgmtwebsite.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtwebsite.delegate.AlarmFilterWebResourceDelegate;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.AddFilterResponse;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.AlarmFilterResourceModel;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.AlarmFilterResourceRequest;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.AlarmLevel;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.AlarmQueryResourceModel;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.Filter;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.LocationInfo;
import com.misara.app.sysconfig.as.service.impl.AlarmFilterWebService;

import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AlarmFilterWebResourceDelegateImpl implements AlarmFilterWebResourceDelegate {
	/**
	 * Set by Spring field injection, and every method calls through it.
	 */
	@Autowired
	private AlarmFilterWebService alarmFilterService;

	@Override
	public Boolean addLocationInfo(HttpContext context, LocationInfo locationInfo) throws ServiceException {
		return alarmFilterService.addLocationInfo(context, locationInfo.getUserId(), locationInfo.getLocationInfo(), locationInfo.getFilter());
	}

	@Override
	public Boolean addOneFilterSelectAllItems(HttpContext context,String userId,String proName, String reserved, String filter,String proValue, String info) throws ServiceException {
		// The argument order differs from this method's signature: proValue moves ahead of
		// reserved and info moves ahead of filter, so the service receives (userId, proName,
		// proValue, reserved, info, filter).
		return alarmFilterService.addOneFilterSelectAllItems(context,userId,proName,proValue,reserved,info,filter);
	}

	@Override
	public AlarmQueryResourceModel getAllResourcesOfOneType(HttpContext context,AlarmFilterResourceRequest alarmFilterResourceRequest) throws ServiceException {
		return alarmFilterService.getAllResourcesOfOneType(context,alarmFilterResourceRequest);
	}

	@Override
	public List<String> getUserSelectedAlarmLevel(HttpContext context, String userName, String filter) throws ServiceException {
		return alarmFilterService.getUserSelectedAlarmLevel(context, userName, filter);
	}

	@Override
	public List<String> getUserSelectedAlarmLocationInfo(HttpContext context, String userId, String filter) throws ServiceException {
		return alarmFilterService.getUserSelectedAlarmLocationInfo(context, userId, filter);
	}

	@Override
	public List<String> getUserSelectedAlarmPersistantPeriod(HttpContext context, String filterName, String data) throws ServiceException {
		return alarmFilterService.getUserSelectedAlarmPersistantPeriod(context,filterName,data);
	}

	@Override
	public List<String> getUserSelectedAlarmType(HttpContext context, String userName, String filter) throws ServiceException {
		return alarmFilterService.getUserSelectedAlarmType(context, userName, filter);
	}

	@Override
	public List<String> getValidResourceTypeList(HttpContext context, String appId,String domain, String[] serviceTypes) throws ServiceException {
		// Arrays.asList gives a fixed-size list view over the caller's array, so serviceTypes must
		// not be null; an empty array gives an empty list.
		return alarmFilterService.getValidResourceTypeList(context, appId, domain, Arrays.asList(serviceTypes));
	}

	@Override
	public Boolean removeLocationInfo(HttpContext context, LocationInfo locationInfo) throws ServiceException {
		return alarmFilterService.removeLocationInfo(context,locationInfo.getUserId(),locationInfo.getLocationInfo(),locationInfo.getFilter());
	}

	@Override
	public Boolean removeTypeResource(HttpContext context,String appId,String resTypeId,String userId,String filter) throws ServiceException {
		// The service expects userId, resTypeId, appId in that order, which is the reverse of how
		// the first three identifiers arrive here.
		return alarmFilterService.removeTypeResource(context,userId,resTypeId,appId,filter);
	}

	@Override
	public List<String> selectOneFilterReservedByUserId(HttpContext context,String userId, String proName, String filter) throws ServiceException {
		return alarmFilterService.selectOneFilterReservedByUserId(context,userId,proName,filter);
	}

	@Override
	public AddFilterResponse setUserSelectedAlarmPersistantPeriod(HttpContext context, Filter alarmPersistantPeriod) throws ServiceException {
		// Only the filter name, persistence period and data are taken from the Filter model, and
		// its other fields are not forwarded.
		return alarmFilterService.setUserSelectedAlarmPersistantPeriod(context,alarmPersistantPeriod.getFilterName(),alarmPersistantPeriod.getPersistantPeriod(),alarmPersistantPeriod.getData());
	}

	@Override
	public Boolean updateAlarmLevel(HttpContext context, AlarmLevel alarmLevel) throws ServiceException {
		return alarmFilterService.updateAlarmLevel(context, alarmLevel.getUserId(), alarmLevel.getSelectedLevels(), alarmLevel.getFilter());
	}

	@Override
	public Boolean updateAlarmType(HttpContext context, Filter oFilter) throws ServiceException {
		return alarmFilterService.updateAlarmType(context, oFilter.getUserId(), oFilter.getSelectedTypes(), oFilter.getFilter());
	}

	@Override
	public Boolean updateSelectedResources(HttpContext context, Filter oFilter)	throws ServiceException {
		// The service takes an array, so the list is copied into one, and the filter must carry a
		// non-null resource list. Passing a zero-length array to toArray makes it allocate an
		// array of the right size.
		List<AlarmFilterResourceModel> filterResources = oFilter.getFilterResources();
		return alarmFilterService.updateSelectedResources(context, oFilter.getUserId(), oFilter.getResTypeId(), filterResources.toArray(new AlarmFilterResourceModel[0]),oFilter.getFilter());
	}

}
