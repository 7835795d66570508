/*
 * Exposes the traffic collector's auto-monitoring operations by forwarding each call to the
 * injected IAutoMonitorInterface and turning its results into this package's model classes.
 * Incoming JSON strings or request parameters are parsed into service-layer types, and numeric
 * strings are turned into ints. Structured results are copied across by writing them as JSON and
 * parsing that text into the same-named local type, so fields are matched by JSON property name.
 * The class holds no state beyond the injected service and the logger, so calls need no particular
 * order. Only autoMonitoring also registers a schedule with the AutoMonitorConfigModule singleton.
 */
package com.huawei.cloudsop.trafficcollectorservice.impl;

import com.alibaba.fastjson.JSON;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorservice.delegate.TrafficCollectorAutoMonitorServiceDelegate;
import com.huawei.cloudsop.trafficcollectorservice.model.AutoMonFailureDetails;
import com.huawei.cloudsop.trafficcollectorservice.model.AutoMonitoringResInfo;
import com.huawei.cloudsop.trafficcollectorservice.model.AutoMonitoringResInfoList;
import com.huawei.cloudsop.trafficcollectorservice.model.AutoMonitoringStatus;
import com.huawei.cloudsop.trafficcollectorservice.model.CustomAutoMonResDetailRsp;
import com.huawei.cloudsop.trafficcollectorservice.model.ErrorInfo;
import com.huawei.cloudsop.trafficcollectorservice.model.OperationMap;
import com.huawei.cloudsop.trafficcollectorservice.model.QueryResConditionParam;
import com.huawei.cloudsop.trafficcollectorservice.model.SessionStatistics;
import com.huawei.cloudsop.trafficcollectorservice.model.UTrafficInstance;
import com.huawei.misara.util.LogMaskUtil;
import com.misara.cbb.common.exception.MisaRaRuntimeException;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.monitorinstance.automonitor.AutoMonitorRequest;
import com.misara.cbb.monitorinstance.automonitor.CustomAutoMonRequest;
import com.misara.cbb.sdk.json.JSONParser;
import com.misara.cbb.sdk.number.NumberUtils;
import com.misara.srv.sysconfig.emsconfig.model.Solutions;
import com.misara.srv.sysconfig.emsconfig.module.AutoMonitorConfigModule;
import com.misara.srv.sysconfig.emsconfig.service.inf.IAutoMonitorInterface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component so the container builds one instance and injects the service
 * field before any delegate method is called.
 */
@Component
public class TrafficCollectorAutoMonitorServiceDelegateImpl implements TrafficCollectorAutoMonitorServiceDelegate {
	/**
	 * Set by Spring field injection; every method reads it and none assigns it.
	 */
	@Autowired
	private IAutoMonitorInterface iAutoMonitorInterface;

	private static final Logger LOGGER = OssLogFactory.getLogger(TrafficCollectorAutoMonitorServiceDelegateImpl.class);

	/**
	 * Passes the spec ID list string straight to the service; the primitive result is boxed, so
	 * the returned Boolean is never null.
	 */
	@Override
	public Boolean checkForFilter(HttpContext context, String resSpecIDList) throws ServiceException {
		LOGGER.info("Entery checkForFilter resSpecIDList : {}", resSpecIDList);
		boolean isFilterExist = iAutoMonitorInterface.checkForFilter(resSpecIDList);
		return isFilterExist;
	}

	/**
	 * Parses soln into the service-layer Solutions and hands it to configProperties. A null error
	 * result gives null here; otherwise the service ErrorInfo is written with fastjson and read
	 * back as this package's ErrorInfo.
	 */
	@Override
	public ErrorInfo configProperties(HttpContext context, String soln) throws ServiceException {
		LOGGER.info("Entery configProperties soln : {}", soln);
		Solutions sol = JsonUtil.fromJson(soln, Solutions.class);
		ErrorInfo errorObj = null;
		com.misara.srv.sysconfig.emsconfig.model.ErrorInfo oldErrorInfo = iAutoMonitorInterface.configProperties(sol);
		if (null != oldErrorInfo) {
			String strOldErrorInfo = JSON.toJSONString(oldErrorInfo);
			errorObj = JsonUtil.fromJson(strOldErrorInfo, ErrorInfo.class);
		}
		return errorObj;
	}

	/**
	 * Works like configProperties, but solList is a JSON array parsed into a list of Solutions and
	 * sent in one call, with the same null-preserving ErrorInfo conversion.
	 */
	@Override
	public ErrorInfo configResource(HttpContext context, String solList) throws ServiceException {
		LOGGER.info("Entery configResource solList : {}", solList);
		List<Solutions> list = JsonUtil.jsonToList(solList, Solutions.class);
		ErrorInfo errorObj = null;
		com.misara.srv.sysconfig.emsconfig.model.ErrorInfo oldErrorInfo = iAutoMonitorInterface.configResource(list);
		if (oldErrorInfo != null) {
			String strOldErrorInfo = JSON.toJSONString(oldErrorInfo);
			errorObj = JsonUtil.fromJson(strOldErrorInfo, ErrorInfo.class);
		}
		return errorObj;
	}

	/**
	 * Fetches the operation map for one resource spec and logs it. Both the write and the read of
	 * the copy use fastjson, where most other copies here parse with JsonUtil.
	 */
	@Override
	public OperationMap getOperationDetails(HttpContext context, String resSpecID) {
		LOGGER.info("Entery getOperationDetails resSpecID : {}", resSpecID);
		com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.OperationMap oprMap = iAutoMonitorInterface
				.getOprMsgDetails(resSpecID);
		LOGGER.info("get Operation Details : {}", JSON.toJSONString(oprMap));
		OperationMap operMsg = JSON.parseObject(JSON.toJSONString(oprMap), OperationMap.class);
		return operMsg;
	}

	@Override
	public com.huawei.cloudsop.trafficcollectorservice.model.Solutions propertyDetails(HttpContext context,
			String solId, String resId) throws ServiceException {
		LOGGER.info("Entery propertyDetails solId : {}, resId:{}", solId, resId);
		// Integer.parseInt throws an unchecked NumberFormatException for a null or non-numeric ID,
		// so such input leaves this method as that exception rather than as a ServiceException.
		int isolId = Integer.parseInt(solId);
		int iresId = Integer.parseInt(resId);
		com.huawei.cloudsop.trafficcollectorservice.model.Solutions soln = null;
		// When the service finds nothing and returns null, the method returns null without
		// converting.
		Solutions oldSolList = iAutoMonitorInterface.getProperties(isolId, iresId);
		if (null != oldSolList) {
			String strOldSolList = JSON.toJSONString(oldSolList);
			soln = JsonUtil.fromJson(strOldSolList, com.huawei.cloudsop.trafficcollectorservice.model.Solutions.class);
		}
		return soln;
	}

	/**
	 * Starts from an empty list, so a null from getResource yields an empty list instead of null,
	 * unlike the other list lookups here.
	 */
	@Override
	public List<com.huawei.cloudsop.trafficcollectorservice.model.Solutions> resourceDetails(HttpContext context)
			throws ServiceException {
		LOGGER.info("Entery resourceDetails ");
		List<com.huawei.cloudsop.trafficcollectorservice.model.Solutions> list = new ArrayList<com.huawei.cloudsop.trafficcollectorservice.model.Solutions>();
		List<Solutions> oldSolList = iAutoMonitorInterface.getResource();
		if (null != oldSolList) {
			String strOldSolList = JSON.toJSONString(oldSolList);
			list = JsonUtil.jsonToList(strOldSolList, com.huawei.cloudsop.trafficcollectorservice.model.Solutions.class);
		}
		return list;
	}

	/**
	 * The bound queryResConditionParams argument is only logged; the values actually used are read
	 * again from the raw queryResConditionParam request parameter below.
	 */
	@Override
	public List<AutoMonFailureDetails> getResourceDetailsFailure(HttpContext context,
			QueryResConditionParam queryResConditionParams) throws ServiceException {
		LOGGER.info("Entry getResourceDetails resSpecID:{}, operationType:{}, pageNo:{}, displayLength:{}, filter:{}",
				queryResConditionParams.getResSpecID(), queryResConditionParams.getOperationType(),
				queryResConditionParams.getPageNo(), queryResConditionParams.getDisplayLength(),
				queryResConditionParams.getFilter());

		String dataJson = context.getHttpServletRequest().getParameter("queryResConditionParam");
		QueryResConditionParam queryResConditionParam = JsonUtil.fromJson(dataJson,
				QueryResConditionParam.class);

		// Each numeric field goes through NumberUtils.parseInteger with 0 as the second argument.
		// Page number and display length are converted here too, whereas getResourceDetails passes
		// them through unchanged.
		int resspecid = NumberUtils.parseInteger(queryResConditionParam.getResSpecID(), 0);

		int operationtype = NumberUtils.parseInteger(queryResConditionParam.getOperationType(), 0);

		int pgNo = NumberUtils.parseInteger(queryResConditionParam.getPageNo(), 0);

		int displaylength = NumberUtils.parseInteger(queryResConditionParam.getDisplayLength(), 0);

		com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonFailureDetails filterParsed = null;

		// The filter is parsed only when present, so a request without one sends a null filter to
		// the service.
		if (null != queryResConditionParam.getFilter()) {
			filterParsed = JsonUtil.fromJson(queryResConditionParam.getFilter(),
					com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonFailureDetails.class);
		}

		List<com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonFailureDetails> sdkAutoMonFailDetails = iAutoMonitorInterface
				.getResourceDetailsFailure(resspecid, operationtype, pgNo, displaylength, filterParsed);

		List<AutoMonFailureDetails> oAutoMonitoringStatus = null;

		// The service list is written with fastjson and parsed with JsonUtil, with no null check
		// first, unlike getResourceDetails.
		oAutoMonitoringStatus = JsonUtil.jsonToList(JSON.toJSONString(sdkAutoMonFailDetails),
				AutoMonFailureDetails.class);

		return oAutoMonitoringStatus;
	}

	/**
	 * Follows the same pattern as getResourceDetailsFailure, reading its values from the
	 * queryResConditionParam request parameter rather than from the bound argument.
	 */
	@Override
	public List<AutoMonitoringResInfo> getResourceDetails(HttpContext context,
			QueryResConditionParam queryResConditionParams) throws ServiceException {
		LOGGER.info("Entry getResourceDetails resSpecID:{},operationType:{},pageNo:{},displayLength:{},filter:{}",
				queryResConditionParams.getResSpecID(), queryResConditionParams.getOperationType(),
				queryResConditionParams.getPageNo(), queryResConditionParams.getDisplayLength(),
				queryResConditionParams.getFilter());

		String dataJson = context.getHttpServletRequest().getParameter("queryResConditionParam");
		QueryResConditionParam queryResConditionParam = JsonUtil.fromJson(dataJson,
				QueryResConditionParam.class);

		int resspecid = NumberUtils.parseInteger(queryResConditionParam.getResSpecID(), 0);

		int operationtype = NumberUtils.parseInteger(queryResConditionParam.getOperationType(), 0);

		// Unlike the failure query, the filter is parsed even when the request holds none.
		com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringResInfo filterParsed = JsonUtil
				.fromJson(queryResConditionParam.getFilter(),
						com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringResInfo.class);

		// Page number and display length go to the service as they came in the request JSON,
		// without the parseInteger step used for the ID and operation type.
		List<com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringResInfo> sdkAutoMonResInfoList = iAutoMonitorInterface
				.getResourceDetails(resspecid, operationtype, queryResConditionParam.getPageNo(),
						queryResConditionParam.getDisplayLength(), filterParsed);
		List<AutoMonitoringResInfo> oAutoMonitoringStatus = null;
		// A null service list yields null.
		if (null != sdkAutoMonResInfoList) {
			oAutoMonitoringStatus = JsonUtil.jsonToList(JsonUtil.toJson(sdkAutoMonResInfoList),
					AutoMonitoringResInfo.class);
		}
		return oAutoMonitoringStatus;
	}

	/**
	 * The service's int is boxed and returned as is; nothing is converted.
	 */
	@Override
	public Integer getSessionIDOfResource(HttpContext context, String resspecid) throws ServiceException {
		LOGGER.info("Entry getSessionIDOfResource resspecid:{}", resspecid);
		int sessionID = iAutoMonitorInterface.getSessionIDOfResource(resspecid);
		return sessionID;
	}

	/**
	 * Session statistics come back as service-layer objects. They are written with fastjson and
	 * parsed into the local SessionStatistics, and null is kept as null.
	 */
	@Override
	public List<SessionStatistics> getSessionStatistics(HttpContext context, String resSpecIDList)
			throws ServiceException {
		LOGGER.info("Entry getSessionStatistics resSpecIDList:{}", resSpecIDList);
		List<com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.SessionStatistics > oldSessionList = iAutoMonitorInterface
				.getSessionStatistics(resSpecIDList);
		List<SessionStatistics> session = null;
		if (null != oldSessionList) {
			session = JsonUtil.jsonToList(JSON.toJSONString(oldSessionList),
					SessionStatistics.class);
		}
		return session;
	}

	/**
	 * Same conversion as getSessionStatistics, applied to the status records for the given spec ID
	 * list.
	 */
	@Override
	public List<AutoMonitoringStatus> getStatusInfo(HttpContext context, String resSpecIDList) throws ServiceException {
		LOGGER.info("Entry getStatusInfo resSpecIDList:{}", resSpecIDList);
		List<com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringStatus> sdkAutoMonStatus = iAutoMonitorInterface
				.getStatusInfo(resSpecIDList);
		List<AutoMonitoringStatus> oAutoMonitoringStatus = null;
		if (sdkAutoMonStatus != null) {
			oAutoMonitoringStatus = JsonUtil.jsonToList(JSON.toJSONString(sdkAutoMonStatus),
					AutoMonitoringStatus.class);
		}
		return oAutoMonitoringStatus;
	}

	/**
	 * resSpecID already arrives as an int; only the page fields are parsed, with 0 as the second
	 * argument. The whole result object, not a list, is copied with JsonUtil in both directions
	 * and has no null guard.
	 */
	@Override
	public AutoMonitoringResInfoList getTotalResourceDetails(HttpContext context, int resSpecID, String pageNo,
			String displayLength, String filter) throws ServiceException {
		LOGGER.info("Entry getMisaraResourceDetailsBatch resSpecID: {}, pageNo:{}, displayLength:{}, filter:{}",
				resSpecID, pageNo, displayLength, filter);

		int pageNum = NumberUtils.parseInteger(pageNo, 0);

		int displaylength = NumberUtils.parseInteger(displayLength, 0);

		com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringResInfo oFilterParsed = JsonUtil
				.fromJson(filter,
						com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringResInfo.class);
		com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringResInfoList sdkAutoMonitoringStatus = iAutoMonitorInterface
				.getTotalResourceDetails(resSpecID, pageNum, displaylength, oFilterParsed);
		AutoMonitoringResInfoList oAutoMonitoringStatus = JsonUtil.fromJson(JsonUtil.toJson(sdkAutoMonitoringStatus),
				AutoMonitoringResInfoList.class);
		return oAutoMonitoringStatus;
	}

	/**
	 * Looks up one resource spec without paging or filter; a null service list is returned as
	 * null.
	 */
	@Override
	public List<AutoMonitoringResInfo> getMisaraResourceDetails(HttpContext context, int resSpecID)
			throws ServiceException {
		LOGGER.info("Entry getMisaraResourceDetails resSpecID: {}", resSpecID);
		List<com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringResInfo> sdkAutoMonResInfo = iAutoMonitorInterface
				.getMisaraResourceDetails(resSpecID);
		List<AutoMonitoringResInfo> oAutoMonitoringStatus = null;
		if (null != sdkAutoMonResInfo) {
			oAutoMonitoringStatus = JsonUtil.jsonToList(JsonUtil.toJson(sdkAutoMonResInfo),
					AutoMonitoringResInfo.class);
		}
		return oAutoMonitoringStatus;
	}

	@Override
	public List<AutoMonitoringResInfo> getMisaraResourceDetailsBatch(HttpContext context, String resSpecID,
			String pageNo, String displayLength, String filter) throws ServiceException {
		LOGGER.info("Entry getMisaraResourceDetailsBatch resSpecID: {},pageNo: {},displayLength: {},filter: {}",
				resSpecID, pageNo, displayLength, filter);
		// Strict parsing, unlike the parseInteger calls in the sibling methods: "12" gives 12,
		// while "" or null throws NumberFormatException before the service is reached.
		int resSpecId =  Integer.parseInt(resSpecID);
		int pageNO = Integer.parseInt(pageNo);
		int displayLngth =  Integer.parseInt(displayLength);

		com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringResInfo filterParsed = JsonUtil
				.fromJson(filter,
						com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringResInfo.class);
		List<com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringResInfo> sdkAutoMonitoringStatus = iAutoMonitorInterface
				.getMisaraResourceDetailsBatch(resSpecId, pageNO, displayLngth, filterParsed);
		List<AutoMonitoringResInfo> oAutoMonitoringStatus = null;
		if (null != sdkAutoMonitoringStatus) {
			oAutoMonitoringStatus = JsonUtil.jsonToList(JsonUtil.toJson(sdkAutoMonitoringStatus),
					AutoMonitoringResInfo.class);
		}
		return oAutoMonitoringStatus;
	}

	/**
	 * The service already returns this package's UTrafficInstance type, yet the list still goes
	 * through the same fastjson-to-JsonUtil round trip as the other lookups.
	 */
	@Override
	public List<UTrafficInstance> getMisaraSessionStatistics(HttpContext context, String resSpecIDList)
			throws ServiceException {
		LOGGER.info("Entry getMisaraSessionStatistics resSpecIDList:{}", resSpecIDList);
		List<UTrafficInstance> olduTrafficSession = iAutoMonitorInterface
				.getMisaraSessionStatistics(resSpecIDList);
		List<UTrafficInstance> session = null;
		if (null != olduTrafficSession) {
			session = JsonUtil.jsonToList(JSON.toJSONString(olduTrafficSession),
					UTrafficInstance.class);
		}
		return session;
	}

	/**
	 * Mirrors getTotalResourceDetails step for step but asks the service for resources that are
	 * not monitored.
	 */
	@Override
	public AutoMonitoringResInfoList getnonMonitoredResourceDetails(HttpContext context, int resSpecID, String pageNo,
			String displayLength, String filter) throws ServiceException {
		LOGGER.info("Entry getnonMonitoredResourceDetails resSpecID:{},pageNo:{},displayLength:{},filter:{}",
				resSpecID, pageNo, displayLength, filter);
		int pgNo = NumberUtils.parseInteger(pageNo, 0);

		int displaylength = NumberUtils.parseInteger(displayLength, 0);
		com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringResInfo filterParsed = JsonUtil
				.fromJson(filter,
						com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringResInfo.class);

		com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringResInfoList sdkAutoMonitoringStatus = iAutoMonitorInterface
				.getnonMonitoredResourceDetails(resSpecID, pgNo, displaylength, filterParsed);
		// As in getTotalResourceDetails, the copy runs whether or not the service returned null.
		AutoMonitoringResInfoList oAutoMonitoringStatus = JsonUtil.fromJson(JsonUtil.toJson(sdkAutoMonitoringStatus),
				AutoMonitoringResInfoList.class);
		return oAutoMonitoringStatus;

	}

	/**
	 * Returns the session ID from the service, or 0 when the request is null or empty, or when
	 * parsing or the service call throws MisaRaRuntimeException.
	 */
	@Override
	public Integer autoMonitoring(HttpContext context, String strRequest) throws ServiceException {
		LOGGER.info("Request received for autoMonitoring!!!");
		int iSessionID = 0;
		AutoMonitorRequest oReq = null;
		if (strRequest != null && !strRequest.isEmpty()) {
			try {
				LOGGER.info("Request - {}", strRequest);
				oReq = JsonUtil.fromJson(strRequest, AutoMonitorRequest.class);
				// A request with monitor type 2 and status 1 first registers a schedule from its
				// solution ID, start time, time range and custom flag. A request with type 2 and
				// status 0, or type 1 and status 1, skips scheduling and only calls
				// autoMonitoring.
				if (2 == oReq.getoData().getiMonitorType() && 1 == oReq.getoData().getiMonitorStatus()) {
					AutoMonitorConfigModule.getInstance().scheduleAutoMonitor(oReq.getiSolutionID(),
							oReq.getoData().getStrTime(), oReq.getoData().getiTimeRange(),
							oReq.getoData().getisCustomAutoMon());
				}

				// Runs after scheduling, so a schedule registered above stays registered even if
				// this call throws and 0 is returned.
				iSessionID = iAutoMonitorInterface.autoMonitoring(oReq);
			} catch (MisaRaRuntimeException e) {

				// In this branch the request is logged through LogMaskUtil, while the earlier info
				// line logs it as received.
				LOGGER.info("Json decode failed for strRequest request parsing : {}",
						LogMaskUtil.filterHiddernField(strRequest));
				LOGGER.info(e.getMessage());

			}
		}
		return iSessionID;
	}

	/**
	 * Parses the request with JSONParser instead of JsonUtil and returns the service's session ID.
	 * It returns 0 for an empty request or on MisaRaRuntimeException, and it declares no checked
	 * exception.
	 */
	@Override
	public Integer processCustomAutoMonReq(HttpContext context, String strRequest) {
		int sessionid = 0;
		CustomAutoMonRequest customAutoMonReq = null;
		if (strRequest != null && !strRequest.isEmpty()) {
			try {
				LOGGER.info("Request - : {} ", strRequest);
				customAutoMonReq = JSONParser.create().readValue(strRequest, CustomAutoMonRequest.class);
				// The logged start time is epoch milliseconds taken from a fresh Calendar.
				LOGGER.info("Custom automonitoring started at : {} ", Calendar.getInstance().getTimeInMillis());
				sessionid = iAutoMonitorInterface.processCustomAutoMonReq(customAutoMonReq);
			} catch (MisaRaRuntimeException e) {
				LOGGER.error("Json convert failed for strRequest request parsing : {}", strRequest);
				LOGGER.error(e.getMessage());
			}
		}
		return sessionid;
	}

	/**
	 * The bound argument is used only to log its filter; the query values come from the
	 * queryResConditionParam request parameter.
	 */
	@Override
	public CustomAutoMonResDetailRsp getResources(HttpContext context, QueryResConditionParam queryResConditionParams) {

		LOGGER.info("---filter - {}",queryResConditionParams.getFilter());

		String dataJson = context.getHttpServletRequest().getParameter("queryResConditionParam");
		QueryResConditionParam queryResConditionParam = JsonUtil.fromJson(dataJson, QueryResConditionParam.class);

		com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringResInfo filterParsed = JsonUtil
				.fromJson(queryResConditionParam.getFilter(),
						com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringResInfo.class);

		// resSpecID and operationType are parsed strictly, so a missing or non-numeric value
		// throws NumberFormatException, while the page fields pass through unchanged. The result
		// type comes from a separate model package and is copied into the local
		// CustomAutoMonResDetailRsp only when it is not null.
		com.misara.app.automonitor.model.CustomAutoMonResDetailRsp customAutoMonResDetailRsp = iAutoMonitorInterface
				.getResourcesForCustomAutoMon(Integer.parseInt(queryResConditionParam.getResSpecID()), Integer.parseInt(queryResConditionParam.getOperationType()),
						queryResConditionParam.getPageNo(), queryResConditionParam.getDisplayLength(), filterParsed);

		CustomAutoMonResDetailRsp customMonitorStatus = null;
		if (customAutoMonResDetailRsp != null) {
			customMonitorStatus = JsonUtil.fromJson(JsonUtil.toJson(customAutoMonResDetailRsp),
					CustomAutoMonResDetailRsp.class);
		}

		return customMonitorStatus;
	}

	/**
	 * Same inputs as the other paged lookups, but each step uses a different helper: bsp JsonUtil
	 * for the filter and JSONParser for the result copy.
	 */
	@Override
	public AutoMonitoringResInfoList getMonitoredResourceDetails(HttpContext context, int resSpecID, String pageNo,
			String displayLength, String filter) throws ServiceException {
		// The second argument for the page number is 1 here, rather than the 0 used by the other
		// paged lookups.
		int pgNo = NumberUtils.parseInteger(pageNo, 1);
		int displaylength = NumberUtils.parseInteger(displayLength, 0);
		// The filter is parsed with the bsp JsonUtil, which differs from the misara JsonUtil
		// used in the other lookups.
		com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringResInfo filterParsed = com.huawei.bsp.util.JsonUtil.parseJsonToJava(filter, com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringResInfo.class);
		com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringResInfoList sdkAutoMonitoringStatus = this.iAutoMonitorInterface.getMonitoredResourceDetails(resSpecID, pgNo, displaylength, filterParsed);
		// The copy writes the service result with JSONParser and reads it back with JSONParser,
		// with no null guard before it.
		AutoMonitoringResInfoList oAutoMonitoringStatus = JSONParser.create().readValue(JSONParser.create().writeValueAsString(sdkAutoMonitoringStatus), AutoMonitoringResInfoList.class);
		return oAutoMonitoringStatus;
	}
}
