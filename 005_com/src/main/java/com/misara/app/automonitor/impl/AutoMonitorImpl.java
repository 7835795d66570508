/*
 * Acts as a facade that turns auto-monitoring service calls into REST requests against a backend
 * under REST_URL and maps the JSON replies back into model objects. Each public method that
 * reaches the backend follows the same path: it fills a RestfulParametes, calls get or post on a
 * new RestAdapter over RestfulBackendProxy.getRestful(), accepts the reply only when isHttpOk sees
 * status 200, and then parses the body. A ServiceException or a bad status is logged and
 * swallowed, and the method returns its preset default, which is an empty list, a new object,
 * null, 0 or false depending on the method. The save and start/stop methods also write operation
 * log entries that list resource spec names. Those names are resolved by getResSpecNameByID, which
 * makes a fresh getResspecs call for each id. The class has no instance fields and shares only
 * static constants, including a locale read when the class is initialised.
 */
package com.misara.app.automonitor.impl;

import com.alibaba.fastjson.JSON;
import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.huawei.cloudsop.trafficcollectorwebsite.model.AutoMonitoringResInfoList;
import com.huawei.cloudsop.trafficcollectorwebsite.model.SessionStatistics;
import com.huawei.cloudsop.trafficcollectorwebsite.model.UTrafficInstance;
import com.huawei.misara.model.ResourceSpecs;
import com.huawei.misara.util.LogMaskUtil;
import com.misara.app.automonitor.inf.AutoMonitorService;
import com.misara.app.automonitor.model.AutoMonFailureDetails;
import com.misara.app.automonitor.model.AutoMonitorOprMsg;
import com.misara.app.automonitor.model.AutoMonitoringResInfo;
import com.misara.app.automonitor.model.AutoMonitoringStatus;
import com.misara.app.automonitor.model.CustomAutoMonResDetailRsp;
import com.misara.app.automonitor.model.ErrorInfo;
import com.misara.app.automonitor.model.OperationMap;
import com.misara.app.automonitor.model.QueryResConditionParam;
import com.misara.app.automonitor.model.Solutions;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.common.util.SysEnvironment;
import com.misara.cbb.monitorinstance.automonitor.AutoMonitorRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * The class <code>AutoMonitorImpl</code> provides an Auto Monitor Facility
 * @see AutoMonitorImpl
 */
@Component("oAutoMonitorService")
public class AutoMonitorImpl implements AutoMonitorService
{
    private static final int INVALID_INPUT             = -1;
    
    /**
     * Endpoint suffixes from here on are appended to REST_URL to form each backend path. For
     * example, REST_URL + GET_STATUS_INFO gives /rest/misara/sysconfig/automonitor/getStatusInfo.
     */
    private static final String GET_RESOURCE_DETAILS_FAILURE  = "getResourceDetailsFailure";
    private static final String GET_RESOURCE_DETAILS_SUCCESS  = "getResourceDetailsSuccess";
    private static final String OPERATION_TYPE  = "operationType";
    /**
     * Query keys for the flat paged resource queries. Page and length travel as decimal strings,
     * so page 2 is sent as "2", and the filter is passed through exactly as the caller gave it.
     */
    private static final String  DISPALY_LENGTH    = "displayLength";
    private static final String  PAGE_NUMBER       = "pageNo";
    private static final String  FILTER_CONDITION  = "filter";
    /**
     * Backend ErrorInfo code that the save methods log as success. Any other code, or a null
     * ErrorInfo, is logged as a failed save.
     */
    private static final int    SUCCESS         = 0;
    private static final String CHECK_FILTER = "checkForFilter";
    private static final String  GET_TOTAL_RESOURCE_DETAILS    = "getTotalResourceDetails";
    private static final String GETNON_MONITORED_RESOURCE_DETAILS = "getnonMonitoredResourceDetails";
    private static final String GETMONITORED_RESOURCE_DETAILS = "getMonitoredResourceDetails";
    private static final String GET_MISARA_RESOURCE_DETAILS_BATCH = "getMisaraResourceDetailsBatch";
    private static final String GET_STATUS_INFO = "getStatusInfo";
    private static final String GET_OPERATION_INFO = "getOperationInfo";
    private static final String GET_SESSIONID = "getSessionID";
    /**
     * Query keys for one resource spec id and for a list of ids. Both values are forwarded as the
     * caller's string without parsing or validation.
     */
    private static final String RES_SPEC_ID = "resSpecID";
    private static final String RES_SPEC_ID_LIST = "resSpecIDList";
    private static final String MISARA_SESSION_STATISTICS = "getMisaraSessionStatistics";
    private static final String SESSION_STATS = "getSessionStatistics";
    
    /**
     * Form key under which custommonitor posts the raw monitor request JSON. initMonitor writes
     * the same literal "request" directly.
     */
    private static final String REQUEST = "request";
    /**
     * Endpoint that initMonitor posts to for both starting and stopping monitoring. The direction
     * is carried inside the request JSON.
     */
    private static final String MONITOR_URL = "initstartstop";
    
    /**
     * Endpoint suffixes for the two save operations. Each is posted with the whole JSON payload
     * string the caller supplied.
     */
    private static final String CONFIG_RESOURCE    = "configResource";
    private static final String CONFIG_POPERTIES  = "configPoperties";
    private static final String SOL_LIST  = "solList";
    
    /**
     * Query keys and endpoint suffixes for getProperties and getResspecs.
     */
    private static final String RES_ID="resId";
    private static final String SOL_ID="solId";
    private static final String GET_PROP="getProp";
    private static final String GET_RES="getRes";
    /**
     * Single query key that carries a JSON-serialised QueryResConditionParam. It bundles page,
     * length, filter, spec id and operation type into one value.
     */
    private static final String QUERY_RESCONDITION_PARAM = "queryResConditionParam";
    
    /**
     * Base path shared by every backend call in this class. Each suffix is concatenated onto it
     * directly, so it must keep its trailing slash.
     */
    private static final String REST_URL = "/rest/misara/sysconfig/automonitor/";
    
    /**
     * Module name passed first to every Operationlogs.writeBrowseLogs call in this class.
     */
    private static final String AUTO_MONITOR = "AUTO_MONITOR";
    /**
     * Prefix put in front of the invalid-input message. It appears both in the operation log and
     * in the ErrorInfo returned when validation rejects a save payload.
     */
    private static final String ATTACK = "[Attack]";
    private static final String AUTO_INVALID_INPUT = "com.automonitor.invalid.input";
    
    private static final Logger LOGGER = OssLogFactory.getLog("AutoMonitorImpl");
    /**
     * Locale used for every ResourceUtil message lookup in this class. It is static final, so it
     * is read once from SysEnvironment when the class is initialised.
     */
    public static final Locale LOC = SysEnvironment.getLocale();
    /**
     * Fetches the solution list with its resource specs from the getRes endpoint, sending no
     * parameters. The result starts as an empty list and is replaced only when the response is
     * non-null and HTTP 200. A ServiceException, a null response or any other status therefore
     * yields an empty list. getResSpecNameByID depends on this method for every id-to-name lookup.
     */
    @Override
    public List<Solutions> getResspecs()
    {
        LOGGER.info("Enter into getResspecs in App");
        RestfulParametes restParametes = new RestfulParametes();
        RestfulResponse response = null;
        List<Solutions> solList = new ArrayList<Solutions>();
        try
        {
            response = new RestAdapter(RestfulBackendProxy.getRestful()).get(REST_URL + GET_RES, restParametes);
        }
        catch (ServiceException e)
        {
            // The exception is swallowed, so response stays null and the else branch below logs
            // the failure.
            LOGGER.error("ServiceException occured");
        }
        
        if (response != null)
        {
            // A non-200 status is logged inside isHttpOk, so this branch adds no log of its own.
            if (isHttpOk(response))
            {
                solList = JsonUtil.jsonToList(response.getResponseContent(), Solutions.class);
            }
        }
        else
        {
            LOGGER.error("Response from the server is failed");
        }
        LOGGER.info("Exiting from getResspecs in App , No.of resources are ");
        return solList;
    }
    
    /**
     * Sends solId and resID as decimal-string query parameters to getProp and parses the body into
     * one Solutions object. Returns null when the status is not 200 or a ServiceException occurs.
     */
    @Override
    public Solutions getProperties(final int solId, final int resID)
    {
        LOGGER.info("Enter into getProperties in App, Solution Id: {}, & Resource Id: {}", solId, resID);
        RestfulParametes restParametes = new RestfulParametes();
        RestfulResponse response = null;
        Solutions solns = null;
        try
        {
            restParametes.put(SOL_ID, String.valueOf(solId));
            restParametes.put(RES_ID, String.valueOf(resID));
            response = new RestAdapter(RestfulBackendProxy.getRestful()).get(REST_URL + GET_PROP, restParametes);
            if (isHttpOk(response))
            {
                solns = JsonUtil.fromJson(response.getResponseContent(), Solutions.class);
            }
            else
            {
                LOGGER.error("Response from the server is failed in getProperties");
            }
        }
        catch (ServiceException e)
        {
            LOGGER.error("ServiceException occured");
        }
        return solns;
    }
    
    /**
     * Determines whether the response status is 200
     *
     * @param response RestfulResponse
     * @return if response status is 200  return true,otherwise false
     */
    private boolean isHttpOk(RestfulResponse response)
    {
        LOGGER.info("Entering into is HTTP Status OK");
        // Guards against the adapter returning no response object, so callers can pass whatever
        // they got straight in.
        if (null == response)
        {
            LOGGER.error("Response is null for this URI");
            return false;
        }
        // Only exactly 200 counts as success. A 201 or 204 returns false, so callers treat it like
        // a failure and keep their default result.
        if (response.getStatus() == 200)
        {
            LOGGER.info("Got the response for the URI status is ok");
            return true;
        }
        else
        {
            // The body is passed through LogMaskUtil.filterHiddernField before logging, so the
            // fields that utility masks are not written to the error log.
            LOGGER.error("call failed  http code: {} , response content: {}", response.getStatus(), LogMaskUtil.filterHiddernField(response.getResponseContent()));
        }
        return false;
    }
    
    /**
     * This method stores the given solution properties
     * @param soln solution in JSON form
     * @param httpContext context used for the operation log
     * @return object of ErrorInfo which contains the details of Info whether the given details saved or not
     */
    @Override
    public ErrorInfo cofigProperties(String soln, HttpContext httpContext)
    {
        LOGGER.info("Enter into cofigProperties in App, Request object is : {}", soln);
        // solnObj may come back null for input that does not parse into Solutions; the validation
        // check below rejects that case.
        Solutions solnObj = JsonUtil.fromJson(soln, Solutions.class);
        ErrorInfo oErrorInfo = null;
        List<String> lstResName = new ArrayList<String>();
        // Spec ids are resolved to names before validation so that the rejection log and the later
        // success or failure log can both list the affected resource names. Each lookup costs one
        // getRes request, so three specs mean three extra backend calls.
        if(null!=solnObj)
        {
            List<ResourceSpecs> lstoResSpec = solnObj.getResSpecList();
            String resNameList;
            for (ResourceSpecs resSpec : lstoResSpec)
            {
                resNameList = getResSpecNameByID(resSpec.getResId());
                LOGGER.info("adding resspec: {}", resSpec);
                lstResName.add(resNameList);
             }
        }
        // A null parse result or a failed validateSaveProp rejects the payload before any backend
        // call. An operation log marked failed is written, and the caller gets ErrorInfo code -1
        // with the ATTACK-prefixed message.
        if ((null==solnObj ||!solnObj.validateSaveProp(solnObj)))
        {
            Operationlogs.writeBrowseLogs(AUTO_MONITOR, "com.automonitor.filter.prop", ATTACK+ResourceUtil.getMessage(AUTO_INVALID_INPUT, LOC) + lstResName, false, httpContext);
            LOGGER.error("Invalid Input passed to automonitor save properties");
            oErrorInfo = new ErrorInfo();
            oErrorInfo.setErrorCode(-1);
            oErrorInfo.setErrorMsg(ATTACK+ResourceUtil.getMessage(AUTO_INVALID_INPUT, LOC));
            return oErrorInfo;
        }
        RestfulParametes restParametes = new RestfulParametes();
        RestfulResponse response = null;
        try
        {
            // The original JSON string is posted under key soln, not a re-serialisation of
            // solnObj.
            restParametes.put("soln", soln);
            response = new RestAdapter(RestfulBackendProxy.getRestful()).post(REST_URL + CONFIG_POPERTIES,
                restParametes);
            if (isHttpOk(response))
            {
                oErrorInfo = JsonUtil.fromJson(response.getResponseContent(), ErrorInfo.class);
                // Code 0 is logged as a successful save. A null ErrorInfo or any other code is
                // logged as a failed save, and the parsed ErrorInfo is returned either way.
                if (null!=oErrorInfo && oErrorInfo.getErrorCode() == SUCCESS)
                {
                    Operationlogs.writeBrowseLogs(AUTO_MONITOR, "com.automonitor.filter.prop", ResourceUtil.getMessage("com.automonitor.save.prop.success", LOC)+lstResName, true, httpContext);
                }
                else
                {
                        Operationlogs.writeBrowseLogs(AUTO_MONITOR, "com.automonitor.filter.prop", ResourceUtil.getMessage("com.automonitor.save.prop.fail", LOC)+lstResName, false, httpContext);  
                }
            }
            else
            {
                // No operation log is written for a non-200 status or a ServiceException, and the
                // method then returns null.
                LOGGER.error("Response from the server is failed in cofigProperties");
            }
        }
        catch (ServiceException e)
        {
            LOGGER.error("ServiceException occured in cofigProperties");
        }
        return oErrorInfo;
    }
    
    /**
     * This method stores the given request Resource Specification
     * @param solList list of solutions in JSON form
     * @param httpContext context used for the operation log
     * @return object of ErrorInfo which contains the details of Info whether the given details saved or not
     */
    @Override
    public ErrorInfo configResource(String solList, HttpContext httpContext)
    {
        LOGGER.info("Enter into configResource in App, Request object is: {}", solList);
        ErrorInfo oErrorInfo = null;
        // The payload is a JSON array of solutions. It is parsed here only to validate it; the raw
        // string is what gets posted.
        List<Solutions> list = JsonUtil.jsonToList(solList, Solutions.class); 
        // Null, empty or failed validateResSpec input is rejected with code -1 and an operation
        // log marked failed. validateResSpec is an instance method, so a throwaway Solutions is
        // created just to call it.
        if ((null==list || list.isEmpty() || !new Solutions().validateResSpec(list)))
        {
            Operationlogs.writeBrowseLogs(AUTO_MONITOR, "com.automonitor.filter.title", ATTACK+ResourceUtil.getMessage(AUTO_INVALID_INPUT, LOC), false, httpContext);
            LOGGER.error("Invalid Input passed to automonitor save resourceSpecs");
            oErrorInfo = new ErrorInfo();
            oErrorInfo.setErrorCode(-1);
            oErrorInfo.setErrorMsg(ATTACK+ResourceUtil.getMessage(AUTO_INVALID_INPUT, LOC));
            return oErrorInfo;
        }
        RestfulParametes restParametes = new RestfulParametes();
        RestfulResponse response = null;
        try
        {
            // The unchanged JSON string is posted under key solList.
            restParametes.put("solList", solList);
            response = new RestAdapter(RestfulBackendProxy.getRestful()).post(REST_URL + CONFIG_RESOURCE,
                restParametes);
            if (isHttpOk(response))
            {
                oErrorInfo = JsonUtil.fromJson(response.getResponseContent(), ErrorInfo.class);
                // As in cofigProperties, only code 0 is logged as success, and the backend's
                // ErrorInfo is returned whatever its code.
                if (null!=oErrorInfo && oErrorInfo.getErrorCode()== SUCCESS)
                {
                    Operationlogs.writeBrowseLogs(AUTO_MONITOR, "com.automonitor.filter.title", ResourceUtil.getMessage("com.automonitor.save.resspec.success", LOC), true, httpContext);
                }
                else
                {
                        Operationlogs.writeBrowseLogs(AUTO_MONITOR, "com.automonitor.filter.title", ResourceUtil.getMessage("com.automonitor.save.resspec.fail", LOC), false, httpContext);  
                }
            }
            else
            {
                // On a non-200 status or a ServiceException the method returns null and writes no
                // operation log.
                LOGGER.error("Response from the server is failed in configResource");
            }
        }
        catch (ServiceException e)
        {
            LOGGER.error("ServiceException occured in configResource");
        }
        return oErrorInfo;
    }
    
    /**
     * This method starts or stops the Monitoring and writes the operation log
     * @param moniRequest monitor request in JSON form
     * @param httpContext context used for the operation log
     * @return session returned by the server (0 means stopped or not started), null if the call failed
     */
    @Override
    public Integer initMonitor(String moniRequest, HttpContext httpContext)
    {
        LOGGER.info("Enter into initMonitor in App, Request object is : {}", LogMaskUtil.filterHiddernField(moniRequest));
        // Stays null when the backend call fails. That both signals the failure to the caller and
        // suppresses the operation log below.
        Integer session = null;
        RestfulParametes restParametes = new RestfulParametes();
        // Parsed only to build the operation log; the backend receives the raw string.
        AutoMonitorRequest oAutoMonitorRequest = JsonUtil.fromJson(moniRequest, AutoMonitorRequest.class); 
        List<String> lstResName = new ArrayList<String>();
        RestfulResponse response = null;
        try
        {
            restParametes.put("request", moniRequest);
            response = new RestAdapter(RestfulBackendProxy.getRestful()).post(REST_URL + MONITOR_URL, restParametes);
            if (isHttpOk(response))
            {
                // The body is expected to be a bare integer such as "12". A non-numeric body makes
                // Integer.parseInt throw NumberFormatException, which this method does not catch.
                session = Integer.parseInt(response.getResponseContent());
            }
            else
            {
                LOGGER.error("Response from the server is failed in initMonitor");
            }
            
        }
        
        catch (ServiceException e)
        {
            LOGGER.error("ServiceException occured in initMonitor");
        }
        int moniType = 0;
        // The operation log is written only when the request parsed, carried data and the backend
        // answered with a session. Otherwise the caller just gets the session value.
        if(null!=oAutoMonitorRequest && null!=oAutoMonitorRequest.getoData() && null!=session)
        {
            List<Integer> lstResSpec = oAutoMonitorRequest.getoData().getoResSpecIDList();
            String resNameList;
            // Each id costs one getResspecs round trip through getResSpecNameByID. Ids with no
            // matching spec add null to the names list.
            for (int resSpec : lstResSpec)
            {
                resNameList = getResSpecNameByID(resSpec);
                LOGGER.info("adding resspec: {}",resSpec);
                lstResName.add(resNameList);
             }
            // iMonitorStatus 0 is treated as a stop request, and any other value as a start
            // request.
            moniType = oAutoMonitorRequest.getoData().getiMonitorStatus();
            if(moniType==0)
            {
                // For a stop, a session of 0 counts as success. A reply of "0" logs "stopped",
                // while a reply of "7" logs "stop failed".
                if(session==0)
                {
                    Operationlogs.writeBrowseLogs(AUTO_MONITOR, "STOP_MONI", ResourceUtil.getMessage("com.automonitor.moni.stopped", LOC)+lstResName, true, httpContext);
                }
                else
                {
                    Operationlogs.writeBrowseLogs(AUTO_MONITOR, "STOP_MONI", ResourceUtil.getMessage("com.automonitor.moni.stop.failed", LOC)+lstResName, false, httpContext);
                }
            }
            else
            {
                // For a start, any non-zero session counts as success. A reply of "5" logs
                // "started", while "0" logs "start failed".
                if(session!=0)
                {
                    Operationlogs.writeBrowseLogs(AUTO_MONITOR, "START_MONI", ResourceUtil.getMessage("com.automonitor.moni.stated", LOC)+lstResName, true, httpContext);
                }
                else
                {
                    Operationlogs.writeBrowseLogs(AUTO_MONITOR, "START_MONI", ResourceUtil.getMessage("com.automonitor.moni.start.failed", LOC)+lstResName, false, httpContext);
                }
            }
        }
        return session;
    }
    /**
     * Get the resource spec name by resspec ID.
     *
     * @param resSpec resource specification id
     * @return resSpecName
     */
    private String getResSpecNameByID(int resSpec)
    {
        String resSpecName = null;
        // Refetches the whole solution list on every call, because this class keeps no cache.
        List<Solutions> lstSolution = this.getResspecs();
        for (Solutions sol : lstSolution)
        {
            List<ResourceSpecs> lstResSpec = sol.getResSpecList();
            for (ResourceSpecs oResSpec : lstResSpec)
            {
                // The loop does not stop at a match, so if the same id appears under several
                // solutions, the name from the last one wins. An id found nowhere, or an empty
                // list after a failed fetch, yields null.
                if(oResSpec.getResId() == resSpec)
                {
                    resSpecName = oResSpec.getResSpecName();
                }
            }
        }
        return resSpecName;
    }
    
    /**
     * This method gives the array list of session statistics for few resource specification ID for taken from request
     * @param resSpecList resource specification id list
     * @return array list of session statistics for few resource specification ID
     */
    @Override
    public List<SessionStatistics> getSessionStats(String resSpecList)
    {
        LOGGER.info("Enter into getSessionStats in App, Request object is: {}", resSpecList);
        RestfulParametes restParametes = new RestfulParametes();
        RestfulResponse response = null;
        // The id list string is forwarded as one query value; any splitting is left to the
        // backend.
        restParametes.put(RES_SPEC_ID_LIST, resSpecList);
        // Stays an empty list unless a 200 response is parsed.
        List<SessionStatistics> statsList = new ArrayList<SessionStatistics>();
        try
        {
            response = new RestAdapter(RestfulBackendProxy.getRestful()).get(REST_URL + SESSION_STATS, restParametes);
            if (isHttpOk(response))
            {
                statsList = JsonUtil.jsonToList(response.getResponseContent(), SessionStatistics.class);
            }
            else
            {
                LOGGER.error("Response from the server is failed in getSessionStats");
            }
        }
        catch (ServiceException e)
        {
            LOGGER.error("ServiceException occured in getSessionStats");
        }
        LOGGER.info("Exiting from getSessionStats in App");
        return statsList;
    }
    
    
     /**
     * This method gives the array list of misara session statistics  for few resource specification ID for taken from request
     * @param resSpecList resource specification id list
     * @return array list of session statistics for few resource specification ID 
     */
    @Override
    public List<UTrafficInstance> getuTrafficSessionStats(String resSpecList)
    {
        LOGGER.info("Enter into getuTrafficSessionStats in App, Request object is: {}", resSpecList);
        RestfulParametes restParametes = new RestfulParametes();
        RestfulResponse response = null;
        restParametes.put(RES_SPEC_ID_LIST, resSpecList);
        List<UTrafficInstance> statsList = new ArrayList<UTrafficInstance>();
        try
        {
            // Same flow as getSessionStats, but against the getMisaraSessionStatistics endpoint
            // and with UTrafficInstance elements.
            response = new RestAdapter(RestfulBackendProxy.getRestful()).get(REST_URL + MISARA_SESSION_STATISTICS,
                    restParametes);
            if (isHttpOk(response))
            {
                // Uses the TypeReference overload so that each element is built as a
                // UTrafficInstance, since a plain List class would not carry the element type.
                statsList = JsonUtil.fromJson(response.getResponseContent(), new MisaRaInstanceList());
            }
            else
            {
                LOGGER.error("Response from the server is failed in getuTrafficSessionStats");
            }
        }
        catch (ServiceException e)
        {
            LOGGER.error("ServiceException occured in getuTrafficSessionStats");
        }
        LOGGER.info("Exiting from getuTrafficSessionStats in App");
        return statsList;
    }
    
    /**
     * Subclassing TypeReference records List<UTrafficInstance> in the class's generic superclass
     * signature. This lets Jackson read the element type at runtime despite erasure; the class
     * body is intentionally empty.
     */
    static class MisaRaInstanceList extends TypeReference<List<UTrafficInstance>>
    {
        
    }
    
    /**
     * This method gives the monitoring session id of the given resource specification
     * @param resSpecID resource specification id
     * @return session id, 0 if the call failed
     */
    @Override
    public int getSessionIDOfResource(String resSpecID)
    {
        LOGGER.info("Enter into getSessionIDOfResource in App, Request object is : {}", resSpecID);
        RestfulParametes restParametes = new RestfulParametes();
        restParametes.put(RES_SPEC_ID, resSpecID);
        RestfulResponse response = null;
        // Returns 0 on any failure, so a caller cannot tell a failed call from a backend reply of
        // "0".
        int solList = 0;
        try
        {
            response = new RestAdapter(RestfulBackendProxy.getRestful()).get(REST_URL + GET_SESSIONID, restParametes);
            if (isHttpOk(response))
            {
                // The body must be a bare integer; a non-numeric body throws NumberFormatException
                // out of this method.
                solList = Integer.parseInt(response.getResponseContent());
            }
            else
            {
                LOGGER.error("Response from the server is failed in getSessionIDOfResource");
            }
        }
        catch (ServiceException e)
        {
            LOGGER.error("ServiceException occured in getSessionIDOfResource");
        }
        LOGGER.info("Exiting from getSessionIDOfResource in App  ");
        return solList;
    }
    
    /**
     * This method gives the operation messages grouped by resspec name
     * @param resSpecID resource specification id
     * @return map of resspec name to its operation messages
     */
    @Override
    public Map<String, List<AutoMonitorOprMsg>> getOprMsgDetails(String resSpecID)
    {
        LOGGER.info("Enter into getOprMsgDetails in App, Request object is: {}", resSpecID);
        RestfulParametes restParametes = new RestfulParametes();
        restParametes.put(RES_SPEC_ID, resSpecID);
        RestfulResponse response = null;
        // Default used when the call fails. The result is then whatever getOperationMaps returns
        // on a freshly constructed OperationMap.
        OperationMap operationMap = new OperationMap();
        try
        {
            response = new RestAdapter(RestfulBackendProxy.getRestful()).get(REST_URL + GET_OPERATION_INFO,
                    restParametes);
            if (isHttpOk(response))
            {
                // The body is one JSON object whose map of resspec name to message list is exposed
                // through getOperationMaps.
                operationMap = JsonUtil.fromJson(response.getResponseContent(), OperationMap.class);
            }
            else
            {
                LOGGER.error("Response from the server is failed in getOprMsgDetails");
            }
        }
        catch (ServiceException e)
        {
            LOGGER.error("ServiceException occured in getOprMsgDetails");
        }
        LOGGER.info("Exiting from getSessionIDOfResource in App  ");
        return operationMap.getOperationMaps();
    }
    /**
     * This method gives the array list of monitoring Status of given resource specification id list
     * @param resSpecIDList resource specification id list
     * @return array list of monitoring status of the resources
     */
    @Override
    public List<AutoMonitoringStatus> getStatusInfo(String resSpecIDList)
    {
        LOGGER.info("Enter into getStatusInfo in App, Request object is: {}", resSpecIDList);
        RestfulParametes restParametes = new RestfulParametes();
        restParametes.put(RES_SPEC_ID_LIST, resSpecIDList);
        RestfulResponse response = null;
        // Stays an empty list unless a 200 response is parsed.
        List<AutoMonitoringStatus> lstAutoMonitoringStatus = new ArrayList<AutoMonitoringStatus>();
        try
        {
            response = new RestAdapter(RestfulBackendProxy.getRestful()).get(REST_URL + GET_STATUS_INFO, restParametes);
            if (isHttpOk(response))
            {
                // Parsed with fastjson's JSON.parseArray rather than the JsonUtil used by the
                // other list queries, so the body must be a JSON array of status objects.
                lstAutoMonitoringStatus = JSON.parseArray(response.getResponseContent(), AutoMonitoringStatus.class);
            }
            else
            {
                LOGGER.error("Response from the server is failed in getStatusInfo");
            }
        }
        catch (ServiceException e)
        {
            LOGGER.error("ServiceException occured in getStatusInfo");
        }
        LOGGER.info("Exiting from getStatusInfo in App  ");
        return lstAutoMonitoringStatus;
    }
    /**
     * This method gives the array list of Resources for resource specification id with filter conditions
     * @param resSpecID resource specification id
     * @param filter filter condition
     * @param page page number
     * @param length display length
     * @return list of resources
     */
    @Override
    public List<AutoMonitoringResInfo> getMisaraResourceDetails(String resSpecID, String filter, int page, int length)
    {
        LOGGER.info("Enter into getMisaraResourceDetails in App, ResourceSpecId : {} , Filter Condition: {} , page Number: {} , Dispaly length: {}", resSpecID, filter, page, length);
        RestfulParametes restParametes = new RestfulParametes();
        // Spec id, filter, page and length go as four separate query parameters rather than one
        // bundled object.
        restParametes.put(RES_SPEC_ID, resSpecID);
        restParametes.put(FILTER_CONDITION, filter);
        restParametes.put(PAGE_NUMBER, String.valueOf(page));
        restParametes.put(DISPALY_LENGTH, String.valueOf(length));
        RestfulResponse response = null;
        List<AutoMonitoringResInfo> oAutoMonitoringResInfoList = new ArrayList<AutoMonitoringResInfo>();
        try
        {
            // Queries the batch endpoint; the body must be a JSON array, parsed element by element
            // into AutoMonitoringResInfo.
            response = new RestAdapter(RestfulBackendProxy.getRestful()).get(REST_URL + GET_MISARA_RESOURCE_DETAILS_BATCH,
                    restParametes);
            if (isHttpOk(response))
            {
                oAutoMonitoringResInfoList = JsonUtil.jsonToList(response.getResponseContent(),AutoMonitoringResInfo.class);
            }
            else
            {
                LOGGER.error("Response from the server is failed in getMisaraResourceDetails");
            }
        }
        catch (ServiceException e)
        {
            LOGGER.error("ServiceException occured in getMisaraResourceDetails");
        }
        LOGGER.info("Exiting from getMisaraResourceDetails in App  ");
        return oAutoMonitoringResInfoList;
    }
    /**
     * This method gives the non monitored Resources for resource specification id with filter conditions
     * @param resSpecID resource specification id
     * @param filter filter condition
     * @param page page number
     * @param length display length
     * @return list of non monitored resources
     */
    @Override
    public AutoMonitoringResInfoList  getnonMonitoredResourceDetails(String resSpecID, String filter, int page, int length)
    {
        LOGGER.info("Enter into getnonMonitoredResourceDetails in App, ResourceSpecId : {} , Filter Condition: {} , page Number: {} , Dispaly length: {}", resSpecID, filter, page, length);
        RestfulParametes restParametes = new RestfulParametes();
        restParametes.put(RES_SPEC_ID, resSpecID);
        restParametes.put(FILTER_CONDITION, filter);
        restParametes.put(PAGE_NUMBER, String.valueOf(page));
        restParametes.put(DISPALY_LENGTH, String.valueOf(length));
        RestfulResponse response = null;
        // On failure callers receive this freshly constructed wrapper rather than null.
        AutoMonitoringResInfoList oAutoMonitoringResInfoList = new AutoMonitoringResInfoList();
        try
        {
            response = new RestAdapter(RestfulBackendProxy.getRestful()).get(REST_URL + GETNON_MONITORED_RESOURCE_DETAILS,
                    restParametes);
            if (isHttpOk(response))
            {
                // The body here is a single wrapper object, not a bare array as in
                // getMisaraResourceDetails.
                oAutoMonitoringResInfoList = JsonUtil.fromJson(response.getResponseContent(), AutoMonitoringResInfoList.class);
            }
            else
            {
                LOGGER.error("Response from the server is failed in getnonMonitoredResourceDetails");
            }
        }
        catch (ServiceException e)
        {
            LOGGER.error("ServiceException occured in getnonMonitoredResourceDetails");
        }
        LOGGER.info("Exiting from getnonMonitoredResourceDetails in App  ");
        return oAutoMonitoringResInfoList;
    }
    
   
    /**
     * This method gives all Resources for resource specification id with filter conditions
     * @param resSpecID resource specification id
     * @param filter filter condition
     * @param page page number
     * @param length display length
     * @return list of resources
     */
    @Override
    public AutoMonitoringResInfoList  getTotalResourceDetails(String resSpecID, String filter, int page, int length)
    {
        // Entry is logged at warn level, while the sibling queries log entry at info.
        LOGGER.warn("Enter into getTotalResourceDetails in App, ResourceSpecId : {} , Filter Condition: {} , page Number: {} , Dispaly length: {}", resSpecID, filter, page, length);
        RestfulParametes restParametes = new RestfulParametes();
        restParametes.put(RES_SPEC_ID, resSpecID);
        restParametes.put(FILTER_CONDITION, filter);
        restParametes.put(PAGE_NUMBER, String.valueOf(page));
        restParametes.put(DISPALY_LENGTH, String.valueOf(length));
        RestfulResponse response = null;
        AutoMonitoringResInfoList oAutoMonitoringResInfoList = new AutoMonitoringResInfoList();
        try
        {
            response = new RestAdapter(RestfulBackendProxy.getRestful()).get(REST_URL + GET_TOTAL_RESOURCE_DETAILS,
                    restParametes);
            if (isHttpOk(response))
            {
                oAutoMonitoringResInfoList = JsonUtil.fromJson(response.getResponseContent(), AutoMonitoringResInfoList.class);
            }
            else
            {
                // The failure logs here include the spec id and filter, so the failing query can
                // be identified.
                LOGGER.error("Response from the server is failed for resSpecID: {} , and filter: {}", resSpecID, filter);
            }
        }
        catch (ServiceException e)
        {
            LOGGER.error("ServiceException occured for resSpecID: {} , and filter: {}", resSpecID, filter);
        }
        LOGGER.info("Exiting from getTotalResourceDetails in App  ");
        return oAutoMonitoringResInfoList;
    }
    
    /**
     * @param resSpecID resource specification id
     * @param operationType operation type
     * @param filter filter condition
     * @param page page number
     * @param length display length
     * @return resources for which the operation succeeded
     */
    @Override
    public List<AutoMonitoringResInfo> getResourceDetailsSuccess(String resSpecID, String operationType, String filter,int page, int length)
    {
        // The guard avoids assembling the five-argument log call when info logging is off; the
        // exit log below is not guarded.
        if(LOGGER.isInfoEnabled())
        {
        LOGGER.info("Enter into getResourceDetailsSuccess in App, ResourceSpecId : {} , Filter Condition: {} , page Number: {} ,Dispaly length: {} , Operation Type: {}", resSpecID, filter, page, length, operationType);
        }
        RestfulParametes restParametes = new RestfulParametes();
        // Page, length, filter, spec id and operation type are packed, in that constructor order,
        // into one object. It is sent as JSON under a single key, unlike the flat parameters of
        // the resource list queries.
        QueryResConditionParam queryResConditionParam =  new QueryResConditionParam(String.valueOf(page),
      		String.valueOf(length), filter, resSpecID, operationType);
        restParametes.put(QUERY_RESCONDITION_PARAM,JsonUtil.toJson(queryResConditionParam));
        
        RestfulResponse response = null;
        List<AutoMonitoringResInfo> oAutoMonitoringResInfoList = new ArrayList<AutoMonitoringResInfo>();
        try
        {
            response = new RestAdapter(RestfulBackendProxy.getRestful()).get(REST_URL + GET_RESOURCE_DETAILS_SUCCESS,
                    restParametes);
            if (isHttpOk(response))
            {
                // The body must be a JSON array of AutoMonitoringResInfo; otherwise the empty
                // default is returned.
                oAutoMonitoringResInfoList = JsonUtil.jsonToList(response.getResponseContent(),AutoMonitoringResInfo.class);
            }
            else
            {
                LOGGER.error("Response from the server is failed in getResourceDetailsSuccess");
            }
        }
        catch (ServiceException e)
        {
            LOGGER.error("ServiceException occured in getResourceDetailsSuccess");
        }
        LOGGER.info("Exiting from getResourceDetailsSuccess in App  ");
        return oAutoMonitoringResInfoList;
    }
    
    /**
     * @param resSpecID resource specification id
     * @param operationType operation type
     * @param filter filter condition
     * @param page page number
     * @param length display length
     * @return resources for which the operation failed
     */
    @Override
    public List<AutoMonFailureDetails> getResourceDetailsFailure(String resSpecID, String operationType, String filter,int page, int length)
    {
        if(LOGGER.isInfoEnabled())
        {
        LOGGER.info("Enter into getResourceDetailsFailure in App, ResourceSpecId : {} , Filter Condition: {} , page Number: {} , Dispaly length: {} , Operation Type: {}", resSpecID, filter, page, length, operationType);
        }
        RestfulParametes restParametes = new RestfulParametes();
        // Same bundled query object and order as getResourceDetailsSuccess; only the endpoint and
        // element type differ.
        QueryResConditionParam queryResConditionParam =  new QueryResConditionParam(String.valueOf(page),
      		String.valueOf(length), filter, resSpecID, operationType);
        restParametes.put(QUERY_RESCONDITION_PARAM,JsonUtil.toJson(queryResConditionParam));
        RestfulResponse response = null;
        List<AutoMonFailureDetails> oAutoMonFailureDetailsList = new ArrayList<AutoMonFailureDetails>();
        try
        {
            response = new RestAdapter(RestfulBackendProxy.getRestful()).get(REST_URL + GET_RESOURCE_DETAILS_FAILURE,
                    restParametes);
            if (isHttpOk(response))
            {
                // Failure entries are parsed into AutoMonFailureDetails, not
                // AutoMonitoringResInfo.
                oAutoMonFailureDetailsList = JsonUtil.jsonToList(response.getResponseContent(),AutoMonFailureDetails.class);
            }
            else
            {
                LOGGER.error("Response from the server is failed in getResourceDetailsFailure");
            }
        }
        catch (ServiceException e)
        {
            LOGGER.error("ServiceException occured in getResourceDetailsFailure");
        }
        LOGGER.info("Exiting from getResourceDetailsFailure in App  ");
        return oAutoMonFailureDetailsList;
    }
    
    /**
     * This method checks for filter under the given resource specifiation 
     * @param resSpecIDList resource specification id list
     * @return true for filter exits, else false
     */
    @Override
    public boolean checkForFilter(String resSpecIDList)
    {
        LOGGER.info("Enter into checkForFilter in App, Request Object is : {}", resSpecIDList);
        final RestfulParametes restParametes = new RestfulParametes();
        restParametes.put(RES_SPEC_ID_LIST, resSpecIDList);
        
        RestfulResponse response = null;
        // Starts as an empty string, so the contains check below can run safely and gives false
        // when the call fails.
        String filterExists = "";
        boolean filterExits = false;
        try
        {
            response = new RestAdapter(RestfulBackendProxy.getRestful()).get(REST_URL + CHECK_FILTER, restParametes);
            if(isHttpOk(response))
            {
                filterExists = response.getResponseContent();
            }
            else
            {
                LOGGER.error("Response from the server is failed in checkForFilter");
            }
            
        }
        catch (ServiceException e)
        {
            LOGGER.error("ServiceException occured in checkForFilter");
        }        
        LOGGER.info("Exiting from checkForFilter in App  ");
        // Any body containing "true" in any letter case counts, for example "TRUE" or
        // {"exists":true}. Lowercasing with Locale.ENGLISH keeps the result independent of the
        // system locale.
        if(filterExists.toLowerCase(Locale.ENGLISH).contains("true"))
        {
            filterExits = true;
        }
      return filterExits;
    }
    
    /**
     * This method gives the monitored Resources for resource specification id with filter conditions
     * @param resSpecID resource specification id
     * @param filter filter condition
     * @param page page number
     * @param length display length
     * @return list of monitored resources
     */
    @Override
    public AutoMonitoringResInfoList getMonitoredResourceDetails(String resSpecID, String filter, int page, int length)
    {
        LOGGER.info("Enter into getMonitoredResourceDetails in App, ResourceSpecId : {} , Filter Condition: {} , page Number: {} , Dispaly length: {}", resSpecID, filter, page, length);
        RestfulParametes restParametes = new RestfulParametes();
        restParametes.put(RES_SPEC_ID, resSpecID);
        restParametes.put(FILTER_CONDITION, filter);
        restParametes.put(PAGE_NUMBER, String.valueOf(page));
        restParametes.put(DISPALY_LENGTH, String.valueOf(length));
        RestfulResponse response = null;
        AutoMonitoringResInfoList oAutoMonitoringResInfoList = new AutoMonitoringResInfoList();
        try
        {
            response = new RestAdapter(RestfulBackendProxy.getRestful()).get(REST_URL + GETMONITORED_RESOURCE_DETAILS,
                    restParametes);
            if (isHttpOk(response))
            {
                // Uses the bsp JsonUtil.parseJsonToJava rather than the cbb JsonUtil used
                // elsewhere in this class, while producing the same wrapper type.
                oAutoMonitoringResInfoList = com.huawei.bsp.util.JsonUtil.parseJsonToJava(response.getResponseContent(),
                        AutoMonitoringResInfoList.class);
            }
            else
            {
                LOGGER.error("Response from the server is failed in getMonitoredResourceDetails");
            }
        }
        catch (ServiceException e)
        {
            LOGGER.error("ServiceException occured in getMonitoredResourceDetails");
        }
        LOGGER.info("Exiting from getMonitoredResourceDetails in App  ");
        return oAutoMonitoringResInfoList;
    }
    /**
     * @param resSpecID resource specification id
     * @param operation operation type
     * @param itrPos page position
     * @param displayLength display length
     * @param filterParsed filter condition
     * @return customAutoMonResDetailRsp
     */
    @Override
    public CustomAutoMonResDetailRsp getResources(int resSpecID, int operation, String itrPos,
    		String displayLength, String filterParsed)
    {
        // The warn-level entry log is guarded so its argument list is built only when warn logging
        // is on.
        if(LOGGER.isWarnEnabled())
        {
        	LOGGER.warn("Enter into getResources in App, ResourceSpecId : {} , Filter Condition: {} , page Number: {} , Dispaly length: {}", resSpecID, filterParsed, itrPos, displayLength);
        }
        RestfulParametes restParametes = new RestfulParametes();
        // String.valueOf leaves a non-null itrPos unchanged but turns null into the text "null".
        // The int spec id and operation become decimal strings, so 3 becomes "3", while
        // displayLength is passed as given.
        QueryResConditionParam queryResConditionParam =  new QueryResConditionParam(String.valueOf(itrPos),
              		displayLength, filterParsed, String.valueOf(resSpecID), String.valueOf(operation));
        restParametes.put(QUERY_RESCONDITION_PARAM,JsonUtil.toJson(queryResConditionParam));
        RestfulResponse response = null;
        CustomAutoMonResDetailRsp customAutoMonResDetailRsp = new CustomAutoMonResDetailRsp();
        try
        {
            // The endpoint name is written inline here instead of coming from a constant.
            response = new RestAdapter(RestfulBackendProxy.getRestful()).get(REST_URL + "getResources",
                    restParametes);
            if (isHttpOk(response))
            {
            	// On failure callers receive the freshly constructed CustomAutoMonResDetailRsp
            	// from above, not null.
            	customAutoMonResDetailRsp = JsonUtil.fromJson(response.getResponseContent(), CustomAutoMonResDetailRsp.class);
            }
            else
            {
                LOGGER.error("Response from the server is failed in getResources ");
            }
        }
        catch (ServiceException e)
        {
            LOGGER.error("ServiceException occured in getResources");
        }
        LOGGER.info("Exiting from getTotalResourceDetails in App  ");
        return customAutoMonResDetailRsp;
    }
    /**
     * Posts the raw custom monitor request JSON under key request to the customAutoMonitor
     * endpoint and returns the integer session read from the body. Unlike initMonitor, the result
     * starts at 0 rather than null, so a failed call returns 0, and no operation log is written.
     */
    @Override
    public Integer custommonitor(String moniRequest, HttpContext httpContext)
    {
        LOGGER.info("Enter into custom in App, Request object is :{}", LogMaskUtil.filterHiddernField(moniRequest));
        Integer session = 0;
        RestfulParametes restParametes = new RestfulParametes();
        RestfulResponse response = null;
        try
        {
            restParametes.put(REQUEST, moniRequest);
            response = new RestAdapter(RestfulBackendProxy.getRestful()).post(REST_URL + "customAutoMonitor",
                    restParametes);
            
            if (isHttpOk(response))
            {
                // The body must be a bare integer; a non-numeric body throws
                // NumberFormatException, which is not caught here.
                session = Integer.parseInt(response.getResponseContent());
            }
            else
            {
                LOGGER.error("Response from the server is failed in custommonitor");
            }
            
        }
        catch (ServiceException e)
        {
            LOGGER.error("ServiceException occured in custommonitor");
        }
        return session;
    }
}
