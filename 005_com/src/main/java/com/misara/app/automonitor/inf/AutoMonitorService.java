package com.misara.app.automonitor.inf;

import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorwebsite.model.AutoMonitoringResInfoList;
import com.huawei.cloudsop.trafficcollectorwebsite.model.SessionStatistics;
import com.huawei.cloudsop.trafficcollectorwebsite.model.UTrafficInstance;
import com.puer.framework.base.service.IService;
import com.misara.app.automonitor.model.AutoMonFailureDetails;
import com.misara.app.automonitor.model.AutoMonitorOprMsg;
import com.misara.app.automonitor.model.AutoMonitoringResInfo;
import com.misara.app.automonitor.model.AutoMonitoringStatus;
import com.misara.app.automonitor.model.CustomAutoMonResDetailRsp;
import com.misara.app.automonitor.model.ErrorInfo;
import com.misara.app.automonitor.model.Solutions;

import java.util.List;
import java.util.Map;

/**
 * Resource and monitoring operations used by the auto-monitor layer; string arguments carry JSON
 * or ID lists that implementations parse.
 */
public interface AutoMonitorService extends IService {
	public List<Solutions> getResspecs();

	Solutions getProperties(int iResSpecID, int CurrentTemplateID);

	/**
	 * Applies property configuration from a JSON string and reports the outcome as ErrorInfo
	 * rather than throwing.
	 */
	public ErrorInfo cofigProperties(String oPropertyJsonObject, HttpContext oContext);

	public ErrorInfo configResource(String oInitMonitor, HttpContext httpcontext);

	/**
	 * Starts monitoring from the given request body; the returned Integer is the implementation's
	 * result code or session id.
	 */
	public Integer initMonitor(String oInitMonitor, HttpContext httpcontext);

	public Integer custommonitor(String oInitMonitor, HttpContext httpcontext);

	List<SessionStatistics> getSessionStats(String strSessionId);

	List<UTrafficInstance> getuTrafficSessionStats(String strSessionId);

	int getSessionIDOfResource(String emsSolResID);

	/**
	 * Groups operation messages for one session by key; each list holds AutoMonitorOprMsg entries.
	 */
	Map<String, List<AutoMonitorOprMsg>> getOprMsgDetails(String strSessionId);

	/**
	 * emsResID_List is a single string, so callers must join multiple resource IDs before calling.
	 */
	List<AutoMonitoringStatus> getStatusInfo(String emsResID_List);

	List<AutoMonitoringResInfo> getMisaraResourceDetails(String ems_id, String emsNEID, int iResSpecID, int iMonitorStatus);

	AutoMonitoringResInfoList getnonMonitoredResourceDetails(String ems_id, String emsNEID, int iResSpecID, int iMonitorStatus);

	AutoMonitoringResInfoList getTotalResourceDetails(String ems_id, String emsNEID, int iResSpecID, int iMonitorStatus);

	/**
	 * Success and failure lookups take the same filters so one request can be split into both
	 * outcomes.
	 */
	List<AutoMonitoringResInfo> getResourceDetailsSuccess(String ems_id, String emsNEID, String emsResIDs, int iResSpecID,
			int iOperationType);

	List<AutoMonFailureDetails> getResourceDetailsFailure(String ems_id, String emsNEID, String emsResIDs, int iResSpecID,
			int iOperationType);

	public boolean checkForFilter(String paramName);

	/**
	 * iFlag and iPageIndex select the result kind and page; the meaning of each flag value is set
	 * by the implementation.
	 */
	CustomAutoMonResDetailRsp getResources(int iFlag, int iPageIndex, String emsID, String emsNEID, String resSpecName);

	AutoMonitoringResInfoList getMonitoredResourceDetails(String ems_id, String emsNEID, int iResSpecID, int iMonitorStatus);

}
