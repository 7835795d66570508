/*
 * Handles a super-controller request to create monitoring instances. It groups the requested
 * resource types by period, lets NCESuperTemplateHandler create templates, then queues the request
 * for asynchronous processing. It returns a not-finished response holding a session ID the caller
 * can poll through NCESuperGetSessionStatus.
 */
package com.misara.srv.sysconfig.emsconfig.ncesuper.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.trafficcollectorservice.model.SuperControllerInstance;
import com.huawei.cloudsop.trafficcollectorservice.model.SuperControllerInstanceRequest;
import com.huawei.cloudsop.trafficcollectorservice.model.SuperControllerInstanceResponse;
import com.misara.cbb.pubbean.ems.ServiceItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NCESuperInstanceCreation {

    private static final Logger LOGGER = OssLogFactory.getLog(NCESuperInstanceCreation.class);
    private static final String CREATE_OPERATION = "CREATE";

    private NCESuperInstanceCreation() {
        // Do nothing.
    }

    /**
     * Holder-class singleton: the JVM creates INSTANCE once, on the first getInstance call, when
     * this nested class is initialized.
     */
    private static class InstanceClass {
        private static final NCESuperInstanceCreation INSTANCE = new NCESuperInstanceCreation();
    }

    public static NCESuperInstanceCreation getInstance() {
        return InstanceClass.INSTANCE;
    }

    public SuperControllerInstanceResponse createInstance(SuperControllerInstanceRequest instanceRequest) {
        Map<Integer, List<Integer>> mapPeriodResTypeIDList = getPeriodResTypeIDListMap(instanceRequest);
        if (null == mapPeriodResTypeIDList || mapPeriodResTypeIDList.isEmpty()) {
            return NCESuperUtils.createFailedResponse();
        }

        // A non-null result from template creation ends the request and goes back to the caller
        // unchanged; only null lets instance creation continue.
        SuperControllerInstanceResponse respTemplateCreation = NCESuperTemplateHandler.getInstance().createTemplates(instanceRequest, mapPeriodResTypeIDList);
        if (null != respTemplateCreation) {
            return respTemplateCreation;
        }

        return createInstanceToU2000(instanceRequest);
    }


    /**
     * Returns null for a missing or empty resource list. Otherwise it maps each period to the base
     * resource types of every request entry with that period. For example, two entries with period
     * 15 whose super-controller types map to {1, 2} and {2} give {15: [1, 2, 2]}, since lists keep
     * duplicates.
     */
    private Map<Integer, List<Integer>> getPeriodResTypeIDListMap(SuperControllerInstanceRequest instanceRequest) {

        if (null == instanceRequest || null == instanceRequest.getResInfoList() || instanceRequest.getResInfoList().isEmpty()) {
            LOGGER.error("Intance creation details not present in request");
            return null;
        }

        Map<Integer, List<Integer>> mapPeriodResTypeList = new HashMap<>();
        for (SuperControllerInstance instance : instanceRequest.getResInfoList()) {
            int period = instance.getPeriodObj().getPeriod();
            if (!mapPeriodResTypeList.containsKey(period)) {
                mapPeriodResTypeList.put(period, new ArrayList<>());
            }

            Set<Integer> baseResTypeList = SuperControllerAdaptorModelManager.getInstance().getBaseResTypeFromSCResType(instance.getResTypeID().intValue());
            for (Integer resType : baseResTypeList) {
                mapPeriodResTypeList.get(period).add(resType);
            }
        }
        return mapPeriodResTypeList;
    }

    private SuperControllerInstanceResponse createInstanceToU2000(SuperControllerInstanceRequest instanceRequest) {
        // The EMS is found by the IP in the request; if none matches, a failed response is
        // returned and nothing is queued.
        ServiceItem servItem = NCESuperUtils.getEmsDetails(instanceRequest.getEmsdetails().getIp());
        if (null == servItem) {
            LOGGER.error("EmsDetails not found for {} IP", instanceRequest.getEmsdetails().getIp());
            return NCESuperUtils.createFailedResponse();
        }

        // Two IDs come from one session: the caller gets the adapted super ID, and the queued
        // model holds its U2000 form. NCESuperGetSessionStatus applies the same conversion when
        // the caller polls.
        String sessionIDForSuper = NCESuperUtils.getAdaptedSessionID(servItem, CREATE_OPERATION);
        String sessionID = NCESuperUtils.getU2000SessionID(sessionIDForSuper);

        NCEInstanRequestModel requestModel = new NCEInstanRequestModel();
        requestModel.setInstanceRquest(instanceRequest);
        requestModel.setOperationType(CREATE_OPERATION);
        requestModel.setSessionID(sessionID);
        // Work continues on NCESuperOperationsBase's queue, so the response below always says
        // finished=false.
        NCESuperOperationsBase.getInstance().addToQ(requestModel);

        SuperControllerInstanceResponse response = new SuperControllerInstanceResponse();
        response.setFinished(false);
        response.setSessionID(sessionIDForSuper);

        return response;
    }

}
