/*
 * Calls other services over REST for monitor instance work. sendReqToEmsConfig posts a
 * MonitorInstanceRequest as JSON to a URL given by the caller. On a ServiceException it returns a
 * built failure response. getMonitorInstanceResponse asks the instance status endpoint about one
 * session and lets ServiceException reach its caller. Both pass the raw response through
 * CommonUtil.checkResponse before JSONParser parses the body into a MonitorInstanceResponse.
 */
package com.huawei.misara.util;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.monitorinstance.model.MonitorInstanceRequest;
import com.misara.cbb.monitorinstance.model.MonitorInstanceResponse;
import com.misara.cbb.sdk.idgen.CommonUtil;
import com.misara.cbb.sdk.json.JSONParser;
import com.misara.srv.perfinventory.util.LogUtil;

/**
 * This will do the utility functions for IEM task handler
 */
public final class IEMTaskHandlerUtil {

    private static final Logger LOGGER = OssLogFactory.getLogger(IEMTaskHandlerUtil.class);

    private IEMTaskHandlerUtil() {
    }

    /**
     * Sending the request to emsconfig service for starting the pm xml creation
     * and monitor instance creation in CBB task management
     */
    public static MonitorInstanceResponse sendReqToEmsConfig(String url, MonitorInstanceRequest request) {
        // The request JSON is built twice: once shortened for the log and once as the request
        // body.
        LOGGER.warn("IEM request >> {}", LogUtil.reduceLogLength(JsonUtil.toJson(request)));

        RestfulParametes restParameters = new RestfulParametes();
        restParameters.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");

        restParameters.setRawData(JsonUtil.toJson(request));
        MonitorInstanceResponse instanceResponse;
        try {
            LOGGER.warn("url is: {}", url);
            RestfulResponse restfulResponse = RestfulProxy.post(url, restParameters);
            CommonUtil.checkResponse(url, restfulResponse);
            instanceResponse = JSONParser.parseObject(restfulResponse.getResponseContent(),
                    MonitorInstanceResponse.class);
            LOGGER.warn("Monitor instance management response: {}",
                LogUtil.reduceLogLength(instanceResponse.toString()));
        } catch (ServiceException e) {
            LOGGER.error("Error from EmsConfig service", e);
            // A ServiceException anywhere in the try block yields a response with error code 1 and
            // finished set, so the caller gets a completed, failed result instead of an exception.
            instanceResponse = new MonitorInstanceResponse();
            instanceResponse.setErrorCode(1);
            instanceResponse.setFinished(true);
        }
        return instanceResponse;
    }

    /**
     * This will get the response from response backend service
     */
    public static MonitorInstanceResponse getMonitorInstanceResponse(long sessionId) throws ServiceException {
        String strURL = "/rest/misara/svc-perfconfig/v1/instance/status";
        RestfulParametes parameters = new RestfulParametes();
        // The session id goes out as its JSON text in the sessionID parameter; for example, 42
        // becomes "42".
        parameters.put("sessionID", JsonUtil.toJson(sessionId));
        RestfulResponse restfulResponse = RestfulProxy.get(strURL, parameters);
        CommonUtil.checkResponse(strURL, restfulResponse);
        // Unlike sendReqToEmsConfig, this method builds no fallback response, so a
        // ServiceException from the get or the check reaches the caller.
        return JSONParser.parseObject(restfulResponse.getResponseContent(), MonitorInstanceResponse.class);
    }
}
