/*
 * Subscribes this application to current-alarm notifications on the v2 fault forward-rules service
 * and cancels that subscription. doSubscribe posts a JSON rule naming the nbisocketalarm callback,
 * and each 200 reply body is queued in uuids as a subscription id. undoSubscribe takes the oldest
 * queued id if one arrives within 10 ms and deletes by it, or else deletes by callback URL.
 * doSubscribe calls undoSubscribe itself on a 409 conflict before posting once more.
 */
package com.misara.srv.nbi.historydata.service.impl;

import com.alibaba.fastjson.JSON;
import com.huawei.bsp.biz.rest.RestAdapter;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.Restful;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.nbi.historydata.alarm.model.AlarmModel;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

/**
 * socket订阅告警通知
 */
public class RestSendServiceSocket {
    private static final Logger LOG = OssLogFactory.getLogger(RestSendServiceSocket.class);

    private static final String DATA_CODE_TYPE = "application/json";

    private static final String HEADER_CONTENT = "Content-Type";

    private static final int SUCCESS_STATUS = 200;

    /**
     * Used as the poll timeout, in milliseconds, in undoSubscribe.
     */
    private static final int TEN = 10;

    private static final int REPEAT_STATUS = 409;

    /**
     * Holds the reply bodies of successful subscriptions in arrival order. The queue is unbounded,
     * so put never waits for space, and each undoSubscribe removes at most one entry.
     */
    private final BlockingQueue<String> uuids = new LinkedBlockingQueue<>();


    public void doSubscribe() {
        LOG.warn("start to do subscribe!");
        // Alarm forward rule
        RestfulParametes restfulParametes = new RestfulParametes();
        String url = "/rest/fault/v2/forward-rules";
        try {
            // The rule names the callback path, subscribe type 1, the POST method and a dataType
            // of current as its only condition.
            AlarmModel alarm = new AlarmModel();
            Map<String, String> map = new HashMap<>();
            map.put("dataType", "current");
            alarm.setUrl("/rest/tutraffic/app-nbi/v1/reciever/nbisocketalarm");
            alarm.setSubscribeType(1);
            alarm.setMethod("POST");
            alarm.setCondition(map);
            restfulParametes.setRawData(JsonUtil.toJson(alarm));
            restfulParametes.putHttpContextHeader(HEADER_CONTENT, DATA_CODE_TYPE);
            LOG.info("subscribe parameter is {}", JSON.toJSONString(restfulParametes));
            Restful restful = RestfulBackendProxy.getRestful();
            RestfulResponse response = new RestAdapter(restful).post(url, restfulParametes);
            LOG.info("subscribe response is {}", JSON.toJSONString(response));
            String result = response.getResponseContent();

            if (response.getStatus() == SUCCESS_STATUS) {
                // Only a successful body is queued, since it is used as a subscription id.
                uuids.put(result);
                LOG.info("do subscribe success!");
            } else {
                LOG.info("do subscribe fail! response status is {}", response.getStatus());
                // A 409 conflict triggers removal of the existing rule, followed by one
                // resubscription.
                if (response.getStatus() == REPEAT_STATUS) {
                    // This call polls the queue for an earlier id, or deletes by callback URL.
                    undoSubscribe();
                    // The retry reuses the same parameters and happens only once; a second 409 or
                    // any other status is only logged.
                    RestfulResponse retry = new RestAdapter(restful).post(url, restfulParametes);
                    LOG.info("resubscribe response is {}", JSON.toJSONString(retry));
                    if (retry.getStatus() == SUCCESS_STATUS) {
                        uuids.put(retry.getResponseContent());
                        LOG.info("do subscribe success!");
                    } else {
                        LOG.info("do subscribe fail! response status is {}", retry.getStatus());
                    }
                }

            }
        } catch (ServiceException | InterruptedException e) {
            // An interrupt while queueing an id ends the attempt with only this log line.
            LOG.error("Failed to push alarms,when call the rest: {} {}", url, e);
        }


    }

    public void undoSubscribe() {
        LOG.warn("start to do undosubscribe!");
        // 取消订阅告警转发
        RestfulParametes restfulParametes = new RestfulParametes();
        String url = "/rest/fault/v2/forward-rules";
        // Stays empty when the poll is interrupted, which sends the delete to the callback-URL
        // form below.
        String uuid = "";
        try {
            // poll returns null when nothing arrives within 10 ms. isNotEmpty treats null and
            // empty alike, so either case deletes by subscribeURL.
            uuid = uuids.poll(TEN, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e1) {
            LOG.error("poll paratemere error!");
        }

        if (StringUtils.isNotEmpty(uuid)) {
            // The queued reply body is appended to the base path exactly as received, so its text
            // decides the final URL.
            url = url + uuid;
        } else {
            url = url + "?subscribeURL=/rest/tutraffic/app-nbi/v1/reciever/nbisocketalarm";
        }

        try {

            LOG.info("undoSubscribe parameter is {}", JSON.toJSONString(restfulParametes));
            Restful restful = RestfulBackendProxy.getRestful();
            // The parameters are empty and the target is carried entirely in the URL. A non-200
            // reply is only logged, together with the id used.
            RestfulResponse resp = new RestAdapter(restful).delete(url, restfulParametes);
            LOG.info("undoSubscribe response is {}", JSON.toJSONString(resp));

            if (resp.getStatus() == SUCCESS_STATUS) {
                LOG.info("do subscribe success!");

            } else {
                LOG.info("do subscribe fail! parameter is {}", uuid);
            }

            LOG.info("resps : {}", resp.getResponseContent());
        } catch (ServiceException e) {
            LOG.error("Failed to push alarms,when call the rest: {}", url);
        }

    }

}
