package com.misara.srv.sysconfig.emsconfig.http;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.trafficcollectorservice.model.TestResponse;
import com.huawei.misara.util.LogMaskUtil;
import com.misara.cbb.common.exception.MisaRaRuntimeException;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.sdk.json.JSONParser;
import com.misara.srv.sysconfig.emsconfig.controller.OperationRequestHandler;
import com.misara.srv.sysconfig.emsconfig.instancemgr.model.EmsInstanceRequest;
import com.misara.srv.sysconfig.emsconfig.instancemgr.model.EmsInstanceResponse;
import com.misara.srv.sysconfig.emsconfig.model.GatewayRequest;
import com.misara.srv.sysconfig.emsconfig.model.GatewayResponse;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * To send REST messages to Gateway.
 *
 */
public class GatewayMessanger {

    private static final Logger LOGGER = OssLogFactory.getLogger(GatewayMessanger.class);

    private static final int GATEWAY_SIZE = 2;
    private static final String URL_PARA_SPLIT = "=";

    /**
     * The method for sending requests to gateway.
     *
     * @param param The url path of the request.
     * @param jsonString The request data.
     * @return The response content, or an empty string on failure.
     * @throws IOException when error happen.
     */
    public String sendRequestToGateway(String param, String jsonString) throws IOException {
        // The leading slash is added here, so callers pass the path without one, for example
        // "misara/instance/rtp?action=startStopRtp".
        String originalUrl = "/" + param;
        LOGGER.info("Sending request to gateway...");

        // The gateway takes one JSON envelope holding the path and the raw payload rather than
        // calling the path directly, so every request goes to the same fixed endpoint.
        Map<String, String> dataMap = new HashMap<>(GATEWAY_SIZE);
        dataMap.put("urlPath", originalUrl);
        dataMap.put("requestData", jsonString);

        // Only paths containing "action" are parsed; the value of the action query parameter is
        // copied to operationType, for example "startStopRtp".
        if (originalUrl.contains("action")) {
            Map<String, String> urlPara = parseUrlPara(originalUrl);
            if (MapUtils.isNotEmpty(urlPara) && urlPara.containsKey("action")) {
                dataMap.put("operationType", urlPara.get("action"));
            }
        }

        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        restfulParametes.setRawData(JsonUtil.toJson(dataMap));
        RestfulResponse restfulResponse = null;
        try {
            // Any ServiceException, a null response or a status other than 200 all end as an empty
            // string, so callers cannot tell these failures apart from the response text.
            restfulResponse = RestfulProxy.post("/rest/legacyprovision/pm/instance", restfulParametes);
        } catch (ServiceException e) {
            LOGGER.error("ServiceException occured" , e.getMessage());
            return "";
        }
        if (restfulResponse == null) {
            LOGGER.error("Response from the server is failed");
            return "";
        }
        if (restfulResponse.getStatus() != 200) {
            LOGGER.error("call failed  http code: {} , response content: {}", restfulResponse.getStatus(),
                restfulResponse.getResponseContent());
            return "";
        }
        return restfulResponse.getResponseContent();
    }

    /**
     * Splits "path?k1=v1&k2=v2" into a map of k1 to v1 and k2 to v2; a URL without '?' gives an
     * empty map.
     */
    private Map<String, String> parseUrlPara(String url) {
        if (StringUtils.isEmpty(url)) {
            return Collections.emptyMap();
        }
        String[] urlParts = url.split("\\?");
        if (urlParts.length == 1) {
            return Collections.emptyMap();
        }
        Map<String, String> entity = new HashMap<>(GATEWAY_SIZE);
        String[] params = urlParts[1].split("&");
        for (String param : params) {
            // A parameter with no '=' gives a one-element array, and reading index 1 then throws
            // ArrayIndexOutOfBoundsException; a later duplicate key overwrites the earlier one.
            String[] keyValue = param.split(URL_PARA_SPLIT);
            entity.put(keyValue[0], keyValue[1]);
        }
        return entity;
    }

    /**
     * when received a new request at starttime interface, then the
     * request is changed to the request send to gateway;
     *
     * @param createRequest the request send to gateway;
     * @return the gateway response, or null on failure;
     */
    public GatewayResponse sendOperationRequestToGateway(OperationRequestHandler createRequest) {

        /*
         * Converting the OperationRequestHandler to list of GatewayRequests
         */
        List<GatewayRequest> createRequestList = createRequest.getCreateRequestList();

        // Stays null when serialising, sending or parsing throws, so callers must check for null.
        GatewayResponse gateWayResponse = null;
        try {
            // get the json request
            String jsonRequest = JSONParser.create().writeValueAsString(createRequestList);
            // send to gateway
            String jsonResponse = sendRequestToGateway("misara/instance/rtp?action=startStopRtp", jsonRequest);
            LOGGER.debug("jsonRequest of RTP sendToGateway:{}", LogMaskUtil.filterHiddernField(jsonRequest));
            LOGGER.debug("jsonResponse of RTP sendToGateway:{}", LogMaskUtil.filterHiddernField(jsonResponse));

            // An empty response string from a failed send reaches the parser here; whatever that
            // parser throws decides whether this method returns null or propagates.
            gateWayResponse = JSONParser.create().readValue(jsonResponse, GatewayResponse.class);
        } catch (MisaRaRuntimeException | IOException e) {
            LOGGER.warn("Failed to sendOperationRequestToGateway.");
        }

        return gateWayResponse;
    }

    /**
     * when received a new request at Flush Time interface, then the
     * request is changed to the request send to gateway;
     *
     * @param flushSessionRequest the request send to gateway;
     * @return the gateway response, or null on failure;
     */
    public GatewayResponse sendFlushRtpOperationRequestToGateway(OperationRequestHandler flushSessionRequest) {

        LOGGER.warn("Inside sendFlushRtpOperationRequestToGateway...");
        /*
         * Converting the OperationRequestHandler to GatewayRequest
         */
        List<GatewayRequest> flushSessRequestList = flushSessionRequest.getCreateRequestList();

        // Stays null on MisaRaRuntimeException or IOException.
        GatewayResponse gateWayResponse = null;
        try {
            // get the json request
            String jsonRequest = JSONParser.create().writeValueAsString(flushSessRequestList);
            // send to gateway
            String jsonResponse = sendRequestToGateway("misara/instance/rtp?action=flushRtpSession", jsonRequest);
            // parse the response
            gateWayResponse = JSONParser.create().readValue(jsonResponse, GatewayResponse.class);
        } catch (MisaRaRuntimeException | IOException e) {
            LOGGER.error("Failed to sendFlushRtpOperationRequestToGateway.");
        }
        LOGGER.warn("done sendFlushRtpOperationRequestToGateway...");

        return gateWayResponse;
    }

    /**
     * The method to send Flush Time recovery request to gateway.
     *
     * @param flushSessRequestList [in]Status Flush Requests List
     *
     * @return the gateway response, or null on failure.
     */
    public GatewayResponse sendFlushRtpOperationRequestToGateway(List<GatewayRequest> flushSessRequestList) {

        LOGGER.warn("Inside sendFlushRtpOperationRequestToGateway GatewayRequest...");
        // Same flow as the handler-based overload, but it takes the request list directly.
        GatewayResponse gateWayResponse = null;

        try {
            // get the json request
            String jsonRequest = JSONParser.create().writeValueAsString(flushSessRequestList);
            // send to gateway
            String jsonResponse = sendRequestToGateway("misara/instance/rtp?action=flushRtpSession", jsonRequest);
            // parse the response
            gateWayResponse = JSONParser.create().readValue(jsonResponse, GatewayResponse.class);
        } catch (MisaRaRuntimeException | IOException e) {
            LOGGER.error("failed sendFlushRtpOperationRequestToGateway.");
        }
        LOGGER.warn("done sendFlushRtpOperationRequestToGateway...");
        return gateWayResponse;
    }

    /**
     * Sends the instance request to the caller's path through the gateway envelope; returns null
     * when a MisaRaRuntimeException or IOException is caught.
     */
    public EmsInstanceResponse sendCreateRequestToInstanceManager(EmsInstanceRequest oEmsInstanceRequest, String strUrl) {

        EmsInstanceResponse oEmsInstanceResponse = null;

        try {
            // get the json request
            String jsonRequest = JSONParser.create().writeValueAsString(oEmsInstanceRequest);
            LOGGER.info("The request : {}", LogMaskUtil.filterHiddernField(JsonUtil.toJson(oEmsInstanceRequest)));
            // send to gateway
            String jsonResponse = sendRequestToGateway(strUrl, jsonRequest);
            LOGGER.warn("Gateway response: {}", LogMaskUtil.filterHiddernField(JsonUtil.toJson(jsonResponse)));
            // parse the response
            oEmsInstanceResponse = JSONParser.create().readValue(jsonResponse, EmsInstanceResponse.class);
        } catch (MisaRaRuntimeException | IOException e) {
            LOGGER.error("Error while sendCreateRequestToInstanceManager.");
        }

        return oEmsInstanceResponse;

    }

    /**
     * Same pattern as the create request, but the reply is parsed as a TestResponse.
     */
    public TestResponse sendTestRequestToInstanceManager(EmsInstanceRequest oEmsInstanceRequest, String strUrl) {

        TestResponse oEmsResp = null;

        try {
            // get the json request
            String strJsonRequest = JSONParser.create().writeValueAsString(oEmsInstanceRequest);
            LOGGER.warn("sendTestRequestToInstanceManager : {}", strUrl);
            // send to gateway
            String strJsonResponse = sendRequestToGateway(strUrl, strJsonRequest);
            // parse the response
            oEmsResp = JSONParser.create().readValue(strJsonResponse, TestResponse.class);
        } catch (MisaRaRuntimeException | IOException e) {
            LOGGER.error("Error while sendTestRequestToInstanceManager.");
        }

        return oEmsResp;
    }

}
