/*
 * Runs queued create and delete instance requests on a single background consumer and records
 * their progress per session. addToQ puts requests on a blocking queue; run takes them one at a
 * time, sets currentRequest, and seeds progressResponseMap with an unfinished entry that
 * getProgressResponseMap exposes to pollers. Each request's resources are grouped by period and
 * mapped resource type. For each matching automonitoring template, their UUIDs are resolved to EMS
 * resource IDs through an inventory REST query and sent to the EMS, which is then polled every
 * five seconds until it reports finished. Leaf results are summed into the session's final
 * progress, and adaptResponse turns a progress into the REST response.
 */
package com.misara.srv.sysconfig.emsconfig.ncesuper.impl;

import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.cloudsop.trafficcollectorservice.model.SuperControllerInstance;
import com.huawei.cloudsop.trafficcollectorservice.model.SuperControllerInstanceError;
import com.huawei.cloudsop.trafficcollectorservice.model.SuperControllerInstanceRequest;
import com.huawei.cloudsop.trafficcollectorservice.model.SuperControllerInstanceResponse;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.pubbean.ems.ServiceItem;
import com.misara.cbb.sdk.idgen.CommonUtil;
import com.misara.cbb.sdk.json.JSONParser;
import com.misara.srv.iemoneminute.model.PerfInventoryResponse;
import com.misara.srv.perfinventory.util.LongJingModelTool;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.FailureDetails;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.ProgressResponse;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.json.Instances;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.json.ResourceData;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringTemplateInfo;
import com.misara.srv.sysconfig.emsconfig.service.util.RestService;
import com.misara.srv.sysconfig.emsconfig.u2kadapter.service.impl.U2000RestService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class implements the core functionality of NCE-Super APIs
 * 
 */
public final class NCESuperOperationsBase implements Runnable
{
    private static final Logger LOGGER = OssLogFactory.getLog (NCESuperOperationsBase.class);

    /* request data received from rest interface is added to this list */
    private final LinkedBlockingQueue<NCEInstanRequestModel> listOfRequest = new LinkedBlockingQueue<NCEInstanRequestModel> ();

    /**
     * Keyed by the session ID stored in the request model; this class only puts entries, first an
     * unfinished placeholder and then the final result.
     */
    private final ConcurrentHashMap<String, ProgressResponse> progressResponseMap =
            new ConcurrentHashMap<String, ProgressResponse> ();

    private static final NCESuperOperationsBase INSTANCE = new NCESuperOperationsBase ();

    /**
     * The request run is processing; sendRequestToU2000 reads its session ID and operation type,
     * so run must set it before calling convertSCRequestToU2000Request.
     */
    private NCEInstanRequestModel currentRequest;

    private static final int FIVE_SECOND_SLEEP = 5;

    /**
     * The first placeholder takes the solution type and the second the resource spec name, as
     * filled by getUUIDFDNmapping.
     */
    private static final String INV_QUERY_URL =
            "/rest/perfinvolapanlyservice/v1/invdata/solutiontype/%s/resspec/%s";

    private NCESuperOperationsBase ()
    {
        // declared private for singleton.
    }

    /**
     * 
     * @return singleton object of this class
     */
    public static NCESuperOperationsBase getInstance ()
    {
        return INSTANCE;
    }

    /**
     * 
     * @param sessionID
     * @return ProgressResponse, progress details for the session request
     */
    public ProgressResponse getProgressResponseMap (final String sessionID)
    {
        // Gives null for a session that run has not yet taken from the queue, an unfinished
        // placeholder while it is being processed, and the stored result afterwards.
        return progressResponseMap.get (sessionID);
    }

    /**
     * Returns null when the request or its resource list is missing or empty, or when no leaf
     * produced a progress; otherwise the summed progress of all leaves.
     */
    protected ProgressResponse convertSCRequestToU2000Request (final NCEInstanRequestModel instanceRequest)
    {
        ProgressResponse progressResp = null;
        if (null == instanceRequest || null == instanceRequest.getInstanceRquest ().getResInfoList ()
                || instanceRequest.getInstanceRquest ().getResInfoList ().isEmpty ())
        {
            LOGGER.error ("Intance creation details not present in request");
            return progressResp;
        }
        /*
         * period -> LongJing resource type -> list of resource UUIDs
         */

        final Map<Integer, Map<Integer, List<String>>> mapPerTyResList =
                populateMapWithLJResourceType (instanceRequest.getInstanceRquest ());

        // The counts and failures of every leaf node sent are added up; a leaf that sent nothing
        // adds none.
        for (Map.Entry<Integer, Map<Integer, List<String>>> mapPeriodLevel : mapPerTyResList.entrySet ())
        {
            for (Map.Entry<Integer, List<String>> mapResourceSpec : mapPeriodLevel.getValue ().entrySet ())
            {
                // Only resource types that have an EMS mapping are sent; the rest are skipped
                // silently.
                if (SuperControllerAdaptorModelManager.getInstance ().getMapLJResTypeToU2000ResType ()
                        .containsKey (mapResourceSpec.getKey ()))
                {
                    progressResp = addProgress (progressResp, handleLeafNodes (mapResourceSpec.getValue (),
                            mapResourceSpec.getKey (), mapPeriodLevel.getKey (),
                            instanceRequest.getInstanceRquest ().getEmsdetails ().getIp ()));
                }
                // ignore case -> case when supercontroller supports resource type but u2000 doesn't.

            }
        }
        return progressResp;
    }

    /**
     * Null on either side returns the other unchanged, so the first non-null leaf becomes the
     * total. Example: total 2 successes and 1 failure plus a leaf with 3 and 0 gives 5 and 1, and
     * the leaf's failure details are appended to the total's list.
     */
    private ProgressResponse addProgress (final ProgressResponse total, final ProgressResponse leaf)
    {
        if (null == total || null == leaf)
        {
            return null == total ? leaf : total;
        }
        total.setSuccessCnt (total.getSuccessCnt () + leaf.getSuccessCnt ());
        total.setFailureCnt (total.getFailureCnt () + leaf.getFailureCnt ());
        if (null != leaf.getFailureDetails ())
        {
            if (null == total.getFailureDetails ())
            {
                total.setFailureDetails (new ArrayList<FailureDetails> ());
            }
            total.getFailureDetails ().addAll (leaf.getFailureDetails ());
        }
        return total;
    }

    /**
     * Example: a resource with period 15 whose type maps to base types {7, 9} yields {15: {7:
     * [uuid], 9: [uuid]}}. Resources sharing a period and type end up in one list.
     */
    private Map<Integer, Map<Integer, List<String>>> populateMapWithLJResourceType (
            final SuperControllerInstanceRequest instanceRequest)
    {
        /*
         * Map.key -> period, Map.value -> Map<key(res_ty_id),value(List<res_id>)>
         */
        final Map<Integer, Map<Integer, List<String>>> mapPerioResTypeResIdList =
                new HashMap<Integer, Map<Integer, List<String>>> ();
        for (SuperControllerInstance instance : instanceRequest.getResInfoList ())
        {
            // create a map if the period is not present in map.
            int period = instance.getPeriodObj ().getPeriod ();
            if (!mapPerioResTypeResIdList.containsKey (period))
            {
                mapPerioResTypeResIdList.put (period, new HashMap<Integer, List<String>> ());
            }
            // One incoming type can map to several base types, so the same UUID is added under
            // each of them; getUUIDFDNmapping later removes duplicates within a list.
            Set<Integer> ljResTypeList = SuperControllerAdaptorModelManager.getInstance ()
                    .getBaseResTypeFromSCResType (instance.getResTypeID ().intValue ());
            Map<Integer, List<String>> mapResTypeResIDList = mapPerioResTypeResIdList.get (period);
            for (Integer ljResType : ljResTypeList)
            {
                if (!mapResTypeResIDList.containsKey (ljResType))
                {
                    mapResTypeResIDList.put (ljResType, new ArrayList<String> ());
                }
                mapResTypeResIDList.get (ljResType).add (instance.getResUUID ());
            }
        }
        return mapPerioResTypeResIdList;
    }

    /**
     * Sends the instance requests for one resource type and period to U2000
     */
    private ProgressResponse handleLeafNodes (final List<String> listOfresUUID, final int ljResourceType,
            final int period, final String u2000IP)
    {
        // get "res_type_id","template_id",u2000 ip".
        ProgressResponse progressResponse = null;
        // Null here, no EMS details for the IP, or no templates for the type and period all end
        // the leaf with null, which addProgress treats as contributing nothing.
        final Set<Integer> u2000ResTypeList = SuperControllerAdaptorModelManager.getInstance ()
                .getU2000ResTypeId (ljResourceType);
        if (null == u2000ResTypeList)
        {
            LOGGER.error ("U2000 resource type not found for given resource type{}", ljResourceType);
            return progressResponse;
        }

        final ServiceItem servItem = NCESuperUtils.getEmsDetails (u2000IP);
        if (null == servItem)
        {
            LOGGER.error ("EmsDetails not found for {} IP", u2000IP);
            return progressResponse;
        }
        final List<AutoMonitoringTemplateInfo> templates =
                NCESuperTemplateHandler.getInstance ().getTemplates (ljResourceType, period);

        if (null == templates)
        {
            LOGGER.error ("Automonitor Templates not found {} for {}", ljResourceType, period);
            return progressResponse;
        }
        for (final Integer u2000ResType : u2000ResTypeList)
        {
            for (final AutoMonitoringTemplateInfo templateInfo : templates)
            {
                // A template is used only when both its EMS resource type and its granularity
                // match the current pair; every matching pair produces its own request.
                if (templateInfo.getU2000restypeid () == u2000ResType && templateInfo.getGranularity () == period)
                {
                    // time to prepare instances.
                    final Instances instanceForU2000 = new Instances ();
                    if (null == instanceForU2000.getResTypeIdLst ())
                    {
                        instanceForU2000.setResTypeIdLst (new ArrayList<Integer> ());
                    }
                    instanceForU2000.getResTypeIdLst ().add (u2000ResType);
                    instanceForU2000.setFilterAttr (new ArrayList<> ());
                    // With an empty template name no resource data is filled in, so the emptiness
                    // check below skips the template.
                    if (!"".equals (templateInfo.getTemplatename ()))
                    {
                        instanceForU2000
                                .setTemplateName (templateInfo.getTemplatename () + "_" + String.valueOf (period));
                        fillResourceData (servItem.getEmsID (), listOfresUUID, instanceForU2000, ljResourceType);
                    }
                    // Covers an unmapped spec, a failed or empty inventory query, and entries with
                    // no resource ID; nothing is sent for such a template.
                    if (null == instanceForU2000.getResData () || instanceForU2000.getResData ().isEmpty ())
                    {
                        LOGGER.error ("No resource mapping found for : {}.",
                                new Object[] {templateInfo.getTemplatename (), "{}_{}", period});
                        continue;
                    }
                    // Overwritten on each send, so the leaf returns only the progress of the last
                    // request sent for this type and period.
                    progressResponse = sendRequestToU2000 (servItem, instanceForU2000);
                }
            }
        }
        return progressResponse;
    }

    /**
     * Sends one instance batch, tagged with the current request's session ID and operation type,
     * and returns its final progress.
     */
    private ProgressResponse sendRequestToU2000 (final ServiceItem servItem,
            final Instances instanceForU2000)
    {
        ProgressResponse progressResp;
        LOGGER.warn ("Sending request to U2000");
        progressResp = new U2000RestService (servItem).handleinstancereq (instanceForU2000,
                currentRequest.getSessionID (), currentRequest.getOperationType ());
        // A missing or unfinished immediate answer switches to polling, so the caller normally
        // gets a finished progress or null.
        if (null == progressResp || !(progressResp.isFinished ()))
        {
            progressResp = getProgressTillFinish (servItem, currentRequest.getSessionID (),
                    currentRequest.getOperationType ());
        }
        return progressResp;
    }

    private ProgressResponse getProgressTillFinish (final ServiceItem emsDetails, final String sessionID,
            final String operation)
    {
        ProgressResponse progressInfo;
        // Polls at least once and repeats while the EMS returns an unfinished progress. It sleeps
        // five seconds after every non-null answer, including the finished one. A null answer ends
        // the loop and is returned as null.
        do // first time needs to be executed.
        {
            LOGGER.info ("Doing Continuous Progress for SessionID {}", sessionID);
            progressInfo =
                    RestService.getU2000RestService (emsDetails).getProgressDetails (sessionID, operation);

            if (null != progressInfo)
            {
                LOGGER.info ("Continuous Progress response : {}", progressInfo.toString ());

                try
                {
                    TimeUnit.SECONDS.sleep (FIVE_SECOND_SLEEP);
                }
                catch (InterruptedException e)
                {
                    LOGGER.info ("Interrupted Exception");
                }
            }
        } while (null != progressInfo && !progressInfo.isFinished ());
        return progressInfo;
    }

    /**
     * 
     * @param progressResp
     * @param sessionID
     * @return SuperControllerInstanceResponse, serves as response for rest api
     */
    protected SuperControllerInstanceResponse adaptResponse (final ProgressResponse progressResp,
            final String sessionID)
    {
        // progressResp must be non-null, since its fields are read without a check.
        final SuperControllerInstanceResponse response = new SuperControllerInstanceResponse ();
        response.setSessionID (sessionID);
        response.setFinished (progressResp.isFinished ());
        response.setFailureCount (progressResp.getFailureCnt ());
        response.setSuccessCount (progressResp.getSuccessCnt ());
        // Failure details are copied into the session info only once the progress is finished;
        // unfinished responses carry counts only.
        if (progressResp.isFinished () && null != progressResp.getFailureDetails ()
                && !progressResp.getFailureDetails ().isEmpty ())
        {
            for (final FailureDetails failureDetails : progressResp.getFailureDetails ())
            {
                final SuperControllerInstanceError errorDetails = new SuperControllerInstanceError ();
                errorDetails.setErrReason (failureDetails.getErrReason ());
                // The NE name from the failure details is what fills the NE UUID field.
                errorDetails.setNeUUID (failureDetails.getNeName ());
                errorDetails.setResUUID (failureDetails.getResID ());
                response.getSessionInfo ().add (errorDetails);
            }
        }
        return response;
    }

    /**
     * Appends one ResourceData per inventory entry that has a resource ID; it returns without
     * touching the instance if the spec name or the inventory data is missing.
     */
    private void fillResourceData (final int emsID, final List<String> listOfresUUID,
            final Instances instanceForU2000, final int ljResourceType)
    {
        final Map<Integer, String> specIDSpecNameMap =
                LongJingModelTool.getInstance ().getSpecIDSpecNameMap ();
        // Converts the resource type number to the spec name the inventory URL needs; an unknown
        // type stops here.
        final String innerSpecName = specIDSpecNameMap.get (ljResourceType);
        if (null == innerSpecName)
        {
            LOGGER.error ("failed to map longjing respurce type for : {}.", ljResourceType);
            return;
        }

        final PerfInventoryResponse response = getUUIDFDNmapping (emsID, listOfresUUID, innerSpecName);

        if (null == response || null == response.getData () || response.getData ().isEmpty ())
        {
            LOGGER.error ("getUUIDFDNmapping response is null or empty.");
            return;
        }

        if (null == instanceForU2000.getResData ())
        {
            instanceForU2000.setResData (new ArrayList<ResourceData> ());
        }

        // Each inventory record is a property map holding the two properties requested in
        // getUUIDFDNmapping.
        for (final Map<String, String> valueSet : response.getData ().values ())
        {
            final String u2000ResId = valueSet.get ("dsrcResID");
            final String uuid = valueSet.get ("commonuuid");
            LOGGER.warn ("uuid : {}, u2000ResId : {}.", uuid, u2000ResId);
            // Records without an EMS resource ID are logged and skipped, so the batch can hold
            // fewer entries than UUIDs asked for.
            if (null == u2000ResId || "".equals (u2000ResId))
            {
                LOGGER.error ("resId Mapping not found for uuid : {}.", uuid);
                continue;
            }

            final ResourceData resData = new ResourceData ();
            resData.setStrResId (u2000ResId);
            // Each entry gets an empty FailureDetails object along with the NE id parsed from its
            // resource ID.
            resData.setNeID (getNeIdFromRes (u2000ResId));
            resData.setFailureDetails (new FailureDetails ());
            instanceForU2000.getResData ().add (resData);
        }
    }

    /**
     * Queries inventory for records of the given spec on one EMS whose common UUID is in the list,
     * asking only for the resource ID and UUID properties; returns null on ServiceException.
     */
    private PerfInventoryResponse getUUIDFDNmapping (final int emsID, final List<String> listOfresUUID,
            final String innerSpecName)
    {
        final List<String> dsrcIDList = new ArrayList<String> (1);
        dsrcIDList.add (String.valueOf (emsID));
        // The set drops UUIDs repeated in the input list before they go into the filter.
        final Set<String> uuidSet = new HashSet<String> ();
        for (final String resid : listOfresUUID)
        {
            uuidSet.add (resid);
        }
        final Map<String, List<String>> innerFilterMap = new HashMap<String, List<String>> (1);
        innerFilterMap.put ("commonuuid", new ArrayList<String> (uuidSet));
        final List<String> innerPropertyList = new ArrayList<String> (1);
        innerPropertyList.add ("dsrcResID");
        innerPropertyList.add ("commonuuid");

        // The solution type is always "-1" here; for spec "X" the URL becomes the path ending
        // "solutiontype/-1/resspec/X".
        final String invQueryURL = String.format (INV_QUERY_URL, "-1", innerSpecName);
        LOGGER.error ("INV_QUERY_URL : {}", invQueryURL);
        final RestfulParametes parameters = new RestfulParametes ();
        // Filter, EMS id list and property list are each sent as a JSON string parameter.
        parameters.put ("filterMap", JsonUtil.toJson (innerFilterMap));
        parameters.put ("dsrcIDList", JsonUtil.toJson (dsrcIDList));
        parameters.put ("propertyList", JsonUtil.toJson (innerPropertyList));
        parameters.putHttpContextHeader ("Content-Type", "application/json;charset=UTF-8");
        LOGGER.error ("filtermap : {}", parameters.getParamMap ().get ("filterMap"));
        LOGGER.error ("dsrcIDList : {}", parameters.getParamMap ().get ("dsrcIDList"));
        PerfInventoryResponse response = null;
        RestfulResponse restfulResponse = null;
        try
        {
            restfulResponse = new RestAdapter (RestfulBackendProxy.getRestful ()).get (invQueryURL, parameters);
            // Runs before parsing, so a ServiceException from the call or this check skips parsing
            // and the method returns null.
            CommonUtil.checkResponse (invQueryURL, restfulResponse);
            response = JSONParser.parseObject (restfulResponse.getResponseContent (),
                    PerfInventoryResponse.class);
            LOGGER.error ("restresponse {}.", restfulResponse.getResponseContent ());
            LOGGER.warn (
                    "succeed to query inv data, errorcode: {}, errormsg: {}, current batch count: {}, total records: {}",
                    response.getErrorCode (), response.getErrorMsg (), response.getCurrentBatchCount (),
                    response.getTotalRecords ());

            LOGGER.error ("RESPONSE : {}", response.getData ());
        }
        catch (ServiceException e)
        {
            LOGGER.warn ("Excption : {}", e.getMessage ());
        }

        return response;
    }

    private long getNeIdFromRes (final String srcId)
    {
        // Example: "NE=42,PTP=1" splits into "NE=42" and "PTP=1"; only the first fully matches,
        // giving 42.
        final String[] ss = srcId.split (",");

        /* the NE id is taken from the "NE=<id>" part of the resource id */
        final Pattern patternNeId = Pattern.compile ("NE=(\\d+)");

        Matcher matcherNeId;

        long neId = 0;

        for (String s : ss)
        {
            matcherNeId = patternNeId.matcher (s);

            // matches requires the whole segment to be NE= followed by digits. If several segments
            // match the last one wins, and if none match the result is 0.
            if (matcherNeId.matches ())
            {
                final String neIdStr = matcherNeId.group (1);
                neId = Long.parseLong (neIdStr);
            }
        }

        return neId;
    }

    @Override
    public void run ()
    {
        LOGGER.error ("thread spawned");
        // Never returns; this consumer processes one queued request at a time, which keeps
        // currentRequest tied to the request being processed.
        while (true)
        {
            ProgressResponse progressResponse = null;
            try
            {
                LOGGER.error ("processing request");
                // Blocks until addToQ supplies a request.
                final NCEInstanRequestModel requestForInstance = listOfRequest.take ();
                currentRequest = requestForInstance;
                // initializing the map for session ID for progress response.
                progressResponseMap.put (currentRequest.getSessionID (), new ProgressResponse ());
                progressResponseMap.get (currentRequest.getSessionID ()).setFinished (false);

                progressResponse = convertSCRequestToU2000Request (requestForInstance);
            }
            catch (Exception e)
            {
                LOGGER.error ("Exception", e);
            }
            finally
            {
                // store the final progress for the session
                if (null != progressResponse)
                {
                    // Whatever happens, the session ends with an entry: the computed progress, or
                    // an empty progress marked finished when none was produced or an exception
                    // occurred.
                    progressResponseMap.put (currentRequest.getSessionID (), progressResponse);
                }
                else
                {
                    progressResponseMap.put (currentRequest.getSessionID (), new ProgressResponse ());
                    progressResponseMap.get (currentRequest.getSessionID ()).setFinished (true);
                }
            }
        }
    }

    /**
     * Queues the request for background processing
     * 
     * @param request
     */
    public void addToQ (final NCEInstanRequestModel request)
    {
        try
        {
            // put on this unbounded queue does not wait for space; an interrupt is only logged and
            // the request is not queued.
            listOfRequest.put (request);
        }
        catch (InterruptedException e)
        {
            LOGGER.error ("Exception {}", e.getMessage ());
        }
    }
}
