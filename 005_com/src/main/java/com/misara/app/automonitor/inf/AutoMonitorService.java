/*
 * Declares the service contract for automatic monitoring. It covers reading solutions and resource
 * specifications, applying property and resource configuration from string payloads, and starting
 * monitoring. It also covers paging through monitored, non-monitored, total, successful and failed
 * resource details. Configuration and start methods take the calling request's HttpContext, while
 * query methods take resource-specification identifiers as strings or ints.
 */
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

public interface AutoMonitorService extends IService {
	public List<Solutions> getResspecs();

	Solutions getProperties(int solId, int resID);

	/**
	 * Applies the properties carried in the string payload, using the request context, and reports
	 * the outcome through the returned ErrorInfo.
	 */
	public ErrorInfo cofigProperties(String oPropertyJsonObject, HttpContext oContext);

	public ErrorInfo configResource(String solList, HttpContext httpcontext);

	public Integer initMonitor(String oInitMonitor, HttpContext httpcontext);

	public Integer custommonitor(String moniRequest, HttpContext httpcontext);

	List<SessionStatistics> getSessionStats(String resSpecList);

	List<UTrafficInstance> getuTrafficSessionStats(String resSpecList);

	/**
	 * The return type is a primitive int, so an implementation has to return some number even when
	 * no session matches.
	 */
	int getSessionIDOfResource(String resSpecID);

	/**
	 * Groups operation messages for one resource specification by key; each list holds
	 * AutoMonitorOprMsg entries.
	 */
	Map<String, List<AutoMonitorOprMsg>> getOprMsgDetails(String resSpecID);

	/**
	 * resSpecIDList is a single string, so callers must join multiple resource IDs before calling.
	 */
	List<AutoMonitoringStatus> getStatusInfo(String resSpecIDList);

	/**
	 * filter narrows the rows, while page and length select which slice of the results comes back.
	 */
	List<AutoMonitoringResInfo> getMisaraResourceDetails(String resSpecID, String filter, int page, int length);

	AutoMonitoringResInfoList getnonMonitoredResourceDetails(String resSpecID, String filter, int page, int length);

	AutoMonitoringResInfoList getTotalResourceDetails(String resSpecID, String filter, int page, int length);

	/**
	 * Takes the same filter and paging inputs as the detail queries, plus operationType to choose
	 * which operation's successful resources are listed.
	 */
	List<AutoMonitoringResInfo> getResourceDetailsSuccess(String resSpecID, String operationType, String filter, int page,
			int length);

	/**
	 * The failure counterpart returns AutoMonFailureDetails rows instead.
	 */
	List<AutoMonFailureDetails> getResourceDetailsFailure(String resSpecID, String operationType, String filter, int page,
			int length);

	public boolean checkForFilter(String resSpecIDList);

	/**
	 * resSpecID and operation select the resource specification and operation type; itrPos and
	 * displayLength select the page.
	 */
	CustomAutoMonResDetailRsp getResources(int resSpecID, int operation, String itrPos, String displayLength, String filterParsed);

	AutoMonitoringResInfoList getMonitoredResourceDetails(String resSpecID, String filter, int page, int length);

}
