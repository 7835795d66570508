/*
 * Wraps three GET calls to the model REST endpoints and turns their JSON bodies into lists of
 * string-keyed maps. Each method builds a URL, sends it through a RestAdapter over the backend
 * proxy, checks the status with checkResponse, and parses the body with the shared ObjectMapper.
 * The resource-spec and property calls expect an envelope object whose "response" field holds the
 * list as JSON text, so they parse twice. The solution call parses the body directly as a list.
 */
package com.misara.srv.sysconfig.emsconfig.model.automonitoring.modelfrombasicservice;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.misara.cbb.sdk.json.JSONParser;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;

public class ModelRestService {
    private static final Logger LOGGER = OssLogFactory.getLogger(ModelRestService.class);

    /**
     * Default typing is turned off, so the parsed results are plain maps, lists, strings, numbers
     * and booleans.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    static {
        MAPPER.deactivateDefaultTyping();
    }

    /**
     * These subclasses capture the generic target type that readValue needs to build typed maps
     * and lists.
     */
    static class MapTypeReference extends TypeReference<Map<Object, Object>> {
    }

    static class ListTypeReference extends TypeReference<List<Map<String, Object>>> {
    }

    /**
     * 获取监测策略感兴趣的资源规格列表.
     *
     * @param solids 解决方案ID列表
     * @return 资源规格列表
     * @throws ServiceException 接口服务异常
     */
    public List<Map<String, Object>> getResSpec(List<Integer> solids) throws ServiceException {
        String url = "/rest/misaRa/svc-sysconfig/v1/model/res_spec";
        try {
            RestfulParametes restfulParametes = new RestfulParametes();
            ObjectMapper omRequest = new ObjectMapper();
            // The id list goes out as JSON array text in the solution_ids parameter; for example
            // [1, 5] is sent as "[1,5]".
            String val = omRequest.writeValueAsString(solids);
            restfulParametes.put("solution_ids", val);
            LOGGER.info("rest url get : {}", url);
            RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful()).get(url, restfulParametes);
            checkResponse(url, response);

            Map<Object, Object> modelResp = MAPPER.readValue(response.getResponseContent(), new MapTypeReference());
            // A missing or null "response" field returns null instead of throwing, and callers
            // treat that as an empty result.
            String responseJson = Objects.toString(modelResp.get("response"), null);
            if (responseJson == null) {
                LOGGER.error("responseJson is null !!");
                return null;
            }
            return MAPPER.readValue(responseJson, new ListTypeReference());
        } catch (ServiceException e) {
            LOGGER.error("ServiceException", e);
            throw e;
        } catch (IOException e) {
            LOGGER.debug("IOException", e);
            throw new ServiceException("framwork.remote.SystemError", e.getMessage(), e);
        }
    }

    /**
     * 获取解决方案列表.
     *
     * @return -- 解决方案列表
     * @throws ServiceException -- 接口服务异常
     */
    public List<Map<String, Object>> getSolution() throws ServiceException {
        String url = "/rest/misaRa/svc-sysconfig/v1/model/solution";
        List<Map<String, Object>> solutionList;
        RestfulParametes restfulParametes = new RestfulParametes();
        LOGGER.info("rest url get : {}", url);

        RestfulResponse response
                = new RestAdapter(RestfulBackendProxy.getRestful()).get(url, restfulParametes);

        // For this endpoint the whole body must be a JSON array of objects, not an envelope.
        String responseJson = response.getResponseContent();

        checkResponse(url, response);

        try {
            solutionList = MAPPER.readValue(responseJson, new ListTypeReference());
            return solutionList;
        } catch (IOException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    /**
     * 获取资源属性列表.
     *
     * @param resSpecID 资源规格ID
     * @return 资源属性列表
     * @throws ServiceException 接口服务异常
     */
    public List<Map<String, Object>> getPropertyList(int resSpecID) throws ServiceException {
        // The spec id is appended to the path; for example, 12 becomes .../res_spec/12.
        String url = "/rest/misaRa/svc-sysconfig/v1/model/inventory/res_spec/" + resSpecID;
        List<Map<String, Object>> propertyList;
        RestfulParametes restfulParametes = new RestfulParametes();
        LOGGER.info("rest url get : {}", url);
        RestfulResponse response
                = new RestAdapter(RestfulBackendProxy.getRestful()).get(url, restfulParametes);

        String responseJson = response.getResponseContent();

        checkResponse(url, response);

        try {
            Map<Object, Object> modelResp = MAPPER.readValue(responseJson, new MapTypeReference());

            JSONParser.parseObject(responseJson, Map.class);
            responseJson = Objects.toString(modelResp.get("response"), null);
            if (responseJson == null) {
                LOGGER.error("responseJson is null !!");
                return null;
            }
            propertyList = MAPPER.readValue(responseJson, new ListTypeReference());
        } catch (IOException e) {
            throw new ServiceException(e.getMessage(), e);
        }
        return propertyList;
    }

    /**
     * 接口调用结果分析.
     *
     * @param url -- 接口名称
     * @param response -- 响应消息
     * @throws ServiceException -- 接口服务异常
     */
    public static void checkResponse(String url, RestfulResponse response) throws ServiceException {
        // Only 200 and 202 count as success. Any other status, for example 204 or 500, logs the
        // body and throws, and a null response throws with the URL.
        if (null == response) {
            throw new ServiceException("response is null :{}", url);
        } else if (HttpsURLConnection.HTTP_OK != response.getStatus()
                && HttpsURLConnection.HTTP_ACCEPTED != response.getStatus()) {
            LOGGER.error("response content :{}", response.getResponseContent());
            throw new ServiceException("response not 200 or 202 :" + url);
        }
    }
}
