/*
 * Runs as a background task that fetches the current RTP resource list from the realtime service
 * and sends a flush-session notification to the gateway, retrying until the gateway answers with
 * Constants.SUCCESS. getResourceDetails supplies the list. When the service answers OK with no
 * sessions, it substitutes a single DUMMYDATA marker, which run turns into a fixed placeholder
 * request so the gateway is still notified. Each failed round, whether from no data, an empty
 * prepared request or a gateway error, waits one sleepTime before the next attempt.
 */
package com.misara.srv.sysconfig.emsconfig.controller;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.misara.cbb.sdk.json.JSONParser;
import com.misara.srv.sysconfig.emsconfig.common.Constants;
import com.misara.srv.sysconfig.emsconfig.http.GatewayMessanger;
import com.misara.srv.sysconfig.emsconfig.model.GatewayRequest;
import com.misara.srv.sysconfig.emsconfig.model.GatewayResponse;
import com.misara.srv.sysconfig.emsconfig.model.ResourceDetails;
import com.misara.srv.sysconfig.emsconfig.util.OperationMessageUpdater;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RtpFlushSessionHandler implements Runnable {
    private static final Logger LOGGER = OssLogFactory.getLog(RtpFlushSessionHandler.class);
    /**
     * Taken from Constants.ONE_MINUTE_IN_MILLISEC via intValue, then widened to long.
     */
    private final long sleepTime = Constants.ONE_MINUTE_IN_MILLISEC.intValue();
    private static final String URL = "/rest/misara/svc-realtime/v1/resource/";

    @Override
    public void run() {
        LOGGER.warn("thread come to handle flush rtp sessions.");
        // Seeded with 101, the same code the send helpers return for local failures; each round's
        // result replaces it.
        int respnoseCode = 101;
        List<ResourceDetails> tempResourceDetails = null;
        while (Constants.SUCCESS.intValue() != respnoseCode) {
            try {
                tempResourceDetails = getResourceDetails();

                // Null covers a non-OK response or a ServiceException in getResourceDetails; the
                // round then only sleeps and retries.
                if (null == tempResourceDetails || tempResourceDetails.isEmpty()) {
                    LOGGER.warn(
                            "RTP resource details from rtp server response not received or exception, will try later");
                } else {
                    // A one-element list whose type is DUMMYDATA is the marker getResourceDetails
                    // adds for an OK but empty response.
                    if (1 == tempResourceDetails.size()
                            && "DUMMYDATA".equalsIgnoreCase(tempResourceDetails.get(0).getType())) {
                        respnoseCode = sendRestartNotificationToGatewayDummyData();
                    } else {
                        respnoseCode = sendRestartNotificationToGateway(tempResourceDetails);
                    }
                    // On success, continue skips the sleep and the loop condition then ends the
                    // task; any other code falls through to the sleep.
                    if (Constants.SUCCESS.intValue() != respnoseCode)
                        LOGGER.warn(
                                "Flush RTP handler unable to send to Gateway, will send again after 1 minute. errorcode: {}",
                                respnoseCode);
                    else
                        continue;
                }
                // An interrupt during this sleep is only logged, and the loop carries on with the
                // retries.
                TimeUnit.MILLISECONDS.sleep(sleepTime);
            } catch (InterruptedException e) {
                LOGGER.error("RTP Flush Session Interrupted.");
            }
        }
        LOGGER.warn("thread finished handle flush rtp sessions.");
    }

    private int sendRestartNotificationToGateway(final List<ResourceDetails> newList) {
        OperationRequestHandler flushRtpSessRequest = new OperationRequestHandler();
        // A false result from prepareFlushRtpSessionRequest is reported as 101, so run retries
        // after the sleep without contacting the gateway.
        if (false == flushRtpSessRequest.prepareFlushRtpSessionRequest(newList)) {
            LOGGER.info("Flush RTP sesion request is empty..operation aborted!!!");
            return 101;
        }
        GatewayMessanger gateway = new GatewayMessanger();
        GatewayResponse gateWayResponse = gateway.sendFlushRtpOperationRequestToGateway(flushRtpSessRequest);
        // A missing gateway response also maps to 101; otherwise the gateway's own error code is
        // passed back to run.
        if (null != gateWayResponse)
            return gateWayResponse.getErrorCode();
        else
            return 101;
    }

    /**
     * Builds one placeholder request with constant field values and sends it the same way; results
     * map to codes as in sendRestartNotificationToGateway.
     */
    private int sendRestartNotificationToGatewayDummyData() {
        List<GatewayRequest> flushSessRequestList = new ArrayList<GatewayRequest>();
        GatewayRequest dummyData = new GatewayRequest();
        dummyData.setEmresstype("1001");
        dummyData.setOperationType("3");
        dummyData.setPeriod(5);
        dummyData.setEmsResId("EM=123456789,NE=11223344");
        dummyData.setEmsResName("some_name");
        dummyData.setEmsindicators(Arrays.asList("1", "2"));
        dummyData.setEmsid("2");
        dummyData.setMibIndex("");
        dummyData.setNeId(0);
        dummyData.setUniqueID(1234567890L);
        flushSessRequestList.add(dummyData);

        GatewayMessanger gateway = new GatewayMessanger();
        GatewayResponse gateWayResponse = gateway.sendFlushRtpOperationRequestToGateway(flushSessRequestList);
        if (null != gateWayResponse)
            return gateWayResponse.getErrorCode();
        else
            return 101;
    }

    private List<ResourceDetails> getResourceDetails() {
        RestfulParametes restfulParametes = new RestfulParametes();
        List<ResourceDetails> tempResourceDetails = null;
        try {
            RestfulResponse response =
                    new RestAdapter(RestfulBackendProxy.getRestful()).get(URL, restfulParametes);
            // isRestfulRspOK is checked twice against the same response, so both the parse and the
            // dummy marker depend on it. A non-OK response leaves tempResourceDetails null, and
            // null is returned.
            if (OperationMessageUpdater.isRestfulRspOK(URL, response))
                tempResourceDetails = JSONParser.create().readValue(response.getResponseContent(),
                        new ListReference());
            // Example: an OK body of [] yields a one-element list holding a ResourceDetails of
            // type DUMMYDATA; a null parse result is first replaced by a new list.
            if (OperationMessageUpdater.isRestfulRspOK(URL, response)
                    && (null == tempResourceDetails || tempResourceDetails.isEmpty())) {
                LOGGER.warn("get from {}, response is OK, but no RTP sessions, preparing a dummy req for IM.", URL);
                ResourceDetails dummyDetails = new ResourceDetails();
                if (null == tempResourceDetails)
                    tempResourceDetails = new ArrayList<ResourceDetails>();
                dummyDetails.setType("DUMMYDATA");
                tempResourceDetails.add(dummyDetails);
            }
            return tempResourceDetails;
        } catch (ServiceException e) {
            LOGGER.warn("get from {}, Exception while getting resource details or while parsing data", URL);
        }
        // Reached only after a ServiceException.
        return null;
    }

    /**
     * Carries the generic type List<ResourceDetails> at runtime for the readValue call in
     * getResourceDetails.
     */
    static class ListReference extends TypeReference<List<ResourceDetails>> {
    }
}
