/*
 * Calls the analysis model service's REST endpoints through the platform REST adapter. It fetches
 * alarm topics, fetches the threshold model, and PUTs updated thresholds to the same threshold URL
 * the GET reads. Each call builds its own parameters and adapter, so nothing is shared between
 * calls. A non-200 status or an empty or unparsable body ends as an empty list plus a log entry. A
 * ServiceException raised by the adapter on the two GETs still reaches the caller.
 */
package com.misara.srv.alarm.threshold.util;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.alarm.threshold.task.model.AlertTopic;
import com.misara.srv.alarm.threshold.task.model.NewServiceModel;
import com.misara.srv.alarm.threshold.task.model.PushNewServiceModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class NewModelServiceProxy {
    private static final Logger LOGGER = OssLogFactory.getLogger(NewModelServiceProxy.class);

    /**
     * Sent as the "solutions" query parameter by both GET calls; the PUT does not send it.
     */
    private static final String SOLUTIONS = "MobileCarrier";

    /**
     * 获取告警Solution/描述/resources
     * 
     * @return 告警主题列表
     */
    public static List<AlertTopic> getAlertTopics() throws ServiceException {
        String url = "/rest/anlymodelservice/v1/alarm/threshold-result/topic";
        List<AlertTopic> topicList = new ArrayList<AlertTopic>();
        Map<String, String> paramMap = new HashMap<String, String>();
        // 解决方案，eg: "MobileCarrier"
        paramMap.put("solutions", SOLUTIONS);
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.setParamMap(paramMap);
        // A ServiceException from the adapter propagates out of this method.
        RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful()).get(url, restfulParametes);

        String responseJson = "";
        if(response.getStatus() == 200)
        {
            responseJson = response.getResponseContent();
            ObjectMapper mapper = new ObjectMapper();
            try
            {
                // The anonymous TypeReference keeps the generic element type so Jackson builds
                // AlertTopic objects; on a parse failure topicList stays the empty list created
                // above.
                topicList = mapper.readValue(responseJson, new TypeReference<List<AlertTopic>>()
                {
                });
            }
            catch(IOException e)
            {
                LOGGER.error("json parse failed");
            }
        }
        else
        {
            LOGGER.error("rest request error,url: {},status: {},content:{}", url, response.getStatus(), responseJson);
        }
        // Logs the body on every call; on a non-200 status it is still the empty string set above.
        LOGGER.warn(responseJson);
        return topicList;
    }

    /**
     * getNewModel
     * 
     * @return newServiceModel
     * @throws ServiceException ServiceException
     */
    public List<NewServiceModel> getNewModel() throws ServiceException {
        String url = "/rest/anlymodelservice/v1/alarm/threshold";
        NewServiceModel[] newServiceModels = null;
        String responseJson;
        RestfulResponse response;
        RestfulParametes restfulParametes = new RestfulParametes();
        // Two query parameters, the fixed solutions value and a fixed app value, go on the
        // request.
        restfulParametes.put("solutions", SOLUTIONS);
        restfulParametes.put("app", "5GIDN");
        LOGGER.info("rest url get: {}", url);

        response = new RestAdapter(RestfulBackendProxy.getRestful()).get(url, restfulParametes);

        List<NewServiceModel> newServiceModelList = new ArrayList<>();

        if(response.getStatus() == 200)
        {
            responseJson = response.getResponseContent();
            LOGGER.info("getNewModel----responseJson---{}", responseJson);
            // An empty body returns an empty list before any JSON parsing.
            if(StringUtils.isEmpty(responseJson))
            {
                LOGGER.error("get New Model Response empty\uff1a{}", responseJson);
                return newServiceModelList;
            }
            newServiceModels = JsonUtil.fromJson(responseJson, NewServiceModel[].class);

            // Only the first model is kept: a response array of three models yields a one-element
            // list, and a null or empty array yields an empty one.
            if(newServiceModels != null && newServiceModels.length > 0)
            {
                newServiceModelList.add(newServiceModels[0]);
            }
        }
        else
        {
            LOGGER.error("getNewModel error: {}", response.getStatus());
        }
        return newServiceModelList;
    }

    /**
     * push Thresholds2NewModel
     *
     * @param newServiceModels newServiceModels
     */
    public void pushThresholds2NewModel(List<PushNewServiceModel> newServiceModels) {
        String jsonNewModels;
        RestfulResponse rep;
        // Same path as getNewModel; the PUT here replaces what that GET reads.
        String url = "/rest/anlymodelservice/v1/alarm/threshold";

        RestfulParametes restfulParametes = new RestfulParametes();

        try
        {
            // The whole list is sent as one JSON array in the raw request body, with the JSON
            // content type set next.
            jsonNewModels = JsonUtil.toJson(newServiceModels);
            LOGGER.info("pushThresholds2NewModel jsonNewModels :{}", jsonNewModels);
            restfulParametes.setRawData(jsonNewModels);
            restfulParametes.putHttpContextHeader("Content-Type", "application/json");
            rep = new RestAdapter(RestfulBackendProxy.getRestful()).put(url, restfulParametes);
            // The status is only logged; a non-2xx reply is not acted on, and a ServiceException
            // is caught below, so callers never see a failure.
            LOGGER.info("pushThresholds2NewModel rep.status :{}", rep.getStatus());
        }
        catch(ServiceException e)
        {
            LOGGER.error("Failed to push alarms,when call the rest: {}, error: {}", url, e.getMessage());
        }

    }
}
