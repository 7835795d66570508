/*
 * Forwards the alarm user and server-detail web operations to AlarmUserWebService, one call per
 * method, and holds only the injected service. Inputs and results pass through unchanged, and any
 * ServiceException comes from the service.
 */
package com.huawei.clouddragon.perfalarmmgmtwebsite.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtwebsite.delegate.AlarmUserWebServiceDelegate;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.Data;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.PlatFormUser;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.ServerDetail;
import com.misara.app.sysconfig.as.service.impl.AlarmUserWebService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AlarmUserWebServiceDelegateImpl implements AlarmUserWebServiceDelegate {

	@Autowired
	private AlarmUserWebService alarmUserServices;

	@Override
	public void deleteAlarmData(HttpContext context, String template)
			throws ServiceException {
		// The method returns nothing, so a failure shows up only as a ServiceException from the
		// service.
		alarmUserServices.deleteAlarmData(context, template);
	}

	@Override
	public Integer editServerDetails(HttpContext context, String serverDetals)
			throws ServiceException {
		// Server details arrive as a single string and go to the service as they are. The Integer
		// result is whatever the service returns.
		return alarmUserServices.editServerDetails(context, serverDetals);
	}

	@Override
	public Boolean insertAlarmData(HttpContext context, Data data)
			throws ServiceException {
		return  alarmUserServices.insertAlarmData(context, data);
	}

	@Override
	public List<Map<String, Object>> getAllAlarminfo(HttpContext context,
			String username) throws ServiceException {
		return alarmUserServices.getAllAlarminfo(context, username);
	}

	@Override
	public List<PlatFormUser> getAllAlarmFromPlat(HttpContext context,
			String systemName) throws ServiceException {
		return alarmUserServices.getAllAlarmFromPlat(context, systemName);
	}

	@Override
	public ServerDetail getServerDetails(HttpContext context)
			throws ServiceException {
		// Unlike the other methods, this one does not pass the HTTP context on, because the
		// service call takes no arguments.
		return alarmUserServices.getServerDetails();
	}

}
