/*
 * Registers and removes an alarm forward rule on the fault service so that alarms are pushed to
 * this application's receiver path. Both calls use the subscription id MANO_receiver1, which is
 * what pairs an undoSubscribe with an earlier doSubscribe. Both judge the outcome by a ret field
 * of 0 in the JSON reply and only log the result.
 */
package com.misara.srv.nbi.historydata.service.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.biz.rest.RestAdapter;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.Restful;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;

import java.io.IOException;

public class RestSendService {
    private static final Logger LOG = OssLogFactory.getLogger(RestSendService.class);

    /**
     * One shared mapper serves both methods, and it is used only to read trees.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    void doSubscribe() {
        LOG.debug("start to do subscribe!");
        // Alarm forward rule
        RestfulParametes restfulParametes = new RestfulParametes();
        String url = "/rest/plat/fmsvc/v1/forward-rules";
        try {
            // Sent as named parameters rather than as a raw body; subType is passed as the string
            // 0.
            restfulParametes.put("subId", "MANO_receiver1");
            restfulParametes.put("subURL", "/rest/tutraffic/app-nbi/v1/reciever/alarm");
            restfulParametes.put("subType", "0");
            Restful restful = RestfulBackendProxy.getRestful();
            RestfulResponse response = new RestAdapter(restful).post(url, restfulParametes);
            String result = response.getResponseContent();
            JsonNode json;

            // A reply body that is not JSON lands in the IOException branch and is logged as a
            // failed subscription; nothing is retried or thrown.
            try {
                json = MAPPER.readTree(result);
                LOG.info(" doSubscribe ret  post {}", json.toString());
                // If "ret" is missing, json.path returns a missing node and the call counts as failed.
                int returnCode = json.path("ret").asInt();

                if (json.has("ret") && returnCode == 0) {
                    LOG.info("do subscribe success!");
                } else {
                    LOG.info("do subscribe fail!");
                }
            } catch (IOException e) {
                LOG.warn("Failed to subscribe");
            }
        } catch (ServiceException e) {
            LOG.error("Failed to push alarms,when call the rest: {} {}", url,e);
        }


    }

    /**
     * Deletes by subId alone. The reply is judged the same way as in doSubscribe, and the raw
     * content is logged again even when parsing failed.
     */
    void undoSubscribe() {
        LOG.debug("start to do undosubscribe!");
        // 取消订阅告警转发
        RestfulParametes restfulParametes = new RestfulParametes();
        String url = "/rest/plat/fmsvc/v1/forward-rules";
        try {
            restfulParametes.put("subId", "MANO_receiver1");

            Restful restful = RestfulBackendProxy.getRestful();
            RestfulResponse resp = new RestAdapter(restful).delete(url, restfulParametes);
            String result = resp.getResponseContent();
            JsonNode json;

            try {
                json = MAPPER.readTree(result);
                LOG.info(" doSubscribe ret  delete {}", json.toString());
                int ret = json.path("ret").asInt();

                if (json.has("ret") && ret == 0) {
                    LOG.info("do unsubscribe success!");
                } else {
                    LOG.info("do unsubscribe fail!");
                }
            } catch (IOException e) {
                LOG.warn("Failed to unsubscribe");
            }

            LOG.info("resps : {}", resp.getResponseContent());
        } catch (ServiceException e) {
            LOG.error("Failed to push alarms,when call the rest: {}", url, e);
        }

    }
}
