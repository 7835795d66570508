package com.misara.outside.ies;

import com.huawei.bsp.roa.host.Settings;
import com.misara.mbbcbb.southapi.forward.model.MessageRequest;
import com.misara.mbbcbb.southapi.forward.model.MessageResponse;

import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;

import org.apache.kafka.clients.admin.AdminClient;
import org.apache.kafka.clients.admin.AdminClientConfig;
import org.apache.kafka.clients.admin.NewTopic;
import org.apache.kafka.common.errors.TopicExistsException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the controllers that the connector forwards messages to (they command the network
 * and are not rebuilt here). It answers their performance stream service,
 * /rest/v1/performance/stream?resourceSpec=&periodSeconds=: the stream of a resource type and
 * period is the Kafka topic perf_stream_{resourceSpec}_{periodSeconds}, made on the brokers of the
 * setting kafka.servers when first asked for, and answered as {"errorCode":0,"topic":...}. And
 * their data subscription service, /rest/unicollectdataservice/v1/data-subscription: a POST keeps
 * the subscription (payload) of the controller under a new id, a DELETE of .../{id} drops it; both
 * answer {"status":..,"subscriptionId":..}, false for an unknown id. The leased line paths (test
 * actions, tracerts, L3VPN tunnel paths) are handed on to LeasedLineControllerStandIn. Any other URL
 * is answered with 404.
 */
@Component
public class ControllerStandIn {
    private static final String STREAM_URL = "/rest/v1/performance/stream";

    private static final String SUBSCRIPTION_URL = "/rest/unicollectdataservice/v1/data-subscription";

    private static final int NOT_FOUND = 404;

    /** The data subscriptions of each controller (native id), by subscription id. */
    private final Map<String, Map<String, String>> subscriptions = new ConcurrentHashMap<>();

    @Autowired
    private LeasedLineControllerStandIn leasedLines;

    public MessageResponse answer(MessageRequest message) {
        MessageResponse response = new MessageResponse();
        URI uri = URI.create(message.getUrl() == null ? "" : message.getUrl());
        if (uri.getPath().startsWith(SUBSCRIPTION_URL)) {
            return subscription(message, uri.getPath());
        }
        if (leasedLines.serves(uri.getPath())) {
            return leasedLines.answer(message, uri.getPath());
        }
        if (!STREAM_URL.equals(uri.getPath())) {
            response.setResponseCode(NOT_FOUND);
            response.setResponse("{\"errorCode\":" + NOT_FOUND + ",\"errorMsg\":\"" + uri.getPath() + " is not served\"}");
            return response;
        }
        Map<String, String> query = query(uri.getRawQuery());
        String topic = "perf_stream_" + query.get("resourceSpec") + "_" + query.get("periodSeconds");
        try {
            makeTopic(topic);
        } catch (ExecutionException e) {
            response.setResponseCode(500);
            response.setResponse("{\"errorCode\":500,\"errorMsg\":\"topic " + topic + " cannot be made\"}");
            return response;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            response.setResponseCode(500);
            return response;
        }
        response.setResponseCode(200);
        response.setResponse("{\"errorCode\":0,\"topic\":\"" + topic + "\"}");
        return response;
    }

    private MessageResponse subscription(MessageRequest message, String path) {
        Map<String, String> ofController = subscriptions.computeIfAbsent(String.valueOf(message.getNativeId()),
            id -> new ConcurrentHashMap<>());
        String id;
        boolean status;
        if ("POST".equals(message.getMethod()) && SUBSCRIPTION_URL.equals(path)) {
            id = UUID.randomUUID().toString();
            status = ofController.put(id, String.valueOf(message.getPayload())) == null;
        } else if ("DELETE".equals(message.getMethod()) && path.startsWith(SUBSCRIPTION_URL + "/")) {
            id = path.substring(SUBSCRIPTION_URL.length() + 1);
            status = ofController.remove(id) != null;
        } else {
            MessageResponse response = new MessageResponse();
            response.setResponseCode(NOT_FOUND);
            return response;
        }
        MessageResponse response = new MessageResponse();
        response.setResponseCode(200);
        response.setResponse("{\"status\":" + status + ",\"subscriptionId\":\"" + id + "\""
            + (status ? "" : ",\"errorMsg\":\"no subscription " + id + "\"") + "}");
        return response;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) {
                query.put(pair.substring(0, at), pair.substring(at + 1));
            }
        }
        return query;
    }

    private static void makeTopic(String topic) throws ExecutionException, InterruptedException {
        Properties props = new Properties();
        props.put(AdminClientConfig.BOOTSTRAP_SERVERS_CONFIG, Settings.get("kafka.servers", "127.0.0.1:9092"));
        try (AdminClient admin = AdminClient.create(props)) {
            if (admin.listTopics().names().get().contains(topic)) {
                return;
            }
            admin.createTopics(Collections.singleton(new NewTopic(topic, 1, (short) 1))).all().get();
        } catch (ExecutionException e) {
            if (!(e.getCause() instanceof TopicExistsException)) {
                throw e;
            }
        }
    }
}
