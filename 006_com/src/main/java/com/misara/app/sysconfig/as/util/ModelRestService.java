/*
 * Wraps two GET calls to the model service and a status check on their responses. getResSpec sends
 * a list of solution ids and unwraps the resource type list from the response field of the reply.
 * getSolution reads the solution list straight from the reply body. Both return lists of
 * string-keyed maps; ModelUtil chains them, feeding the ids from getSolution into getResSpec.
 */
package com.misara.app.sysconfig.as.util;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.sdk.json.JSONParser;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * This class takes up the functions of participating in model rest communications between apps.
 */

public class ModelRestService {
    /**
     * LOG object
     */
    private static final Logger LOGGER = OssLogFactory.getLogger(ModelRestService.class);

    private static final int HTTP_STATUS_SUCC = 200;

    private static final int HTTP_STATUS_ACCEPTED = 202;

    /**
     * check response status.
     *
     * @param response restful response
     * @return if response is successful
     */
    public boolean isResponseOK(RestfulResponse response) {
        // A missing response is treated as a failure rather than raising an exception.
        if (null == response) {
            return false;
        }

        // Only 200 and 202 count as success, so any other status, such as 204 or 3xx, fails the
        // check.
        return (HTTP_STATUS_SUCC == response.getStatus()) || (HTTP_STATUS_ACCEPTED == response.getStatus());
    }

    /**
     * get resources type list from model application.
     *
     * @param solids solution id list
     * @return resource type list
     */
    public List<Map<String, Object>> getResSpec(List<Integer> solids) throws ServiceException {
        final String url = "/rest/misaRa/svc-sysconfig/v1/model/res_spec";
        List<Map<String, Object>> mapList = null;

        try {
            RestfulParametes restfulParametes = new RestfulParametes();
            ObjectMapper omRequest = new ObjectMapper();
            // Jackson renders the id list as a JSON array, for example [3, 5] becomes "[3,5]", and
            // an empty list becomes "[]". It travels as one parameter value.
            String val = omRequest.writeValueAsString(solids);
            restfulParametes.put("solution_ids", val);
            LOGGER.info("rest url get : {}", url);

            // A response whose status is not success is reported as a ServiceException.
            RestfulResponse response = RestfulProxy.get(url, restfulParametes);
            if (!isResponseOK(response)) {
                throw new ServiceException("model service response status is not success");
            }
            String responseJson = response.getResponseContent();

            // 解析响应体
            Map<String, Object> modelResp = JSONParser.parseObject(responseJson, Map.class);
            // The list sits under the response key of the reply object, so the body must be a JSON
            // object and not a bare array.
            responseJson = Objects.toString(modelResp.get("response"));
            // ResultReference keeps the generic List<Map<String, Object>> type at run time, which
            // lets JsonUtil build that element type.
            mapList = JsonUtil.fromJson(responseJson, new ResultReference());
        } catch (ServiceException e) {
            LOGGER.error("ServiceException", e);
            throw e;
        } catch (IOException e) {
            // A Jackson serialization failure is an IOException. It is logged and rethrown as a
            // ServiceException carrying only the text IOException.
            LOGGER.error("IOException");
            throw new ServiceException("IOException");
        }
        return mapList;
    }

    /**
     * get solution info list from model.
     *
     * @return solution info list
     */
    public List<Map<String, Object>> getSolution() throws ServiceException {
        final String url = "/rest/misaRa/svc-sysconfig/v1/model/solution";

        RestfulParametes restfulParametes = new RestfulParametes();
        LOGGER.info("rest url get : {}", url);

        // This call uses a different client, built on RestfulBackendProxy, and applies no status
        // check. The body is read whatever status comes back.
        RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful()).get(url, restfulParametes);

        // 解析响应体
        String responseJson = response.getResponseContent();
        // The reply body here must be a top-level JSON array.
        List<Map<String, Object>> mapList = JSONParser.parseObject(responseJson, List.class);

        return mapList;
    }

    /**
     * ResultReference class.
     */
    private static final class ResultReference extends TypeReference<List<Map<String, Object>>> {
    }
}
