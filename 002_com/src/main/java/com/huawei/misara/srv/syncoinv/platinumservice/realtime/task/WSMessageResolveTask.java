/*
 * Runs as a background task that logs one raw WebSocket message along with the id of the
 * controller system that sent it. It then parses the message as JSON and reads its notification
 * member into a second map. Parsing failures are caught and logged, so run never propagates them,
 * and run discards the list that resolveMsg returns.
 */
package com.huawei.misara.srv.syncoinv.platinumservice.realtime.task;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.misara.cbb.common.util.JsonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * it is a thread task to Resolve webSocket msg.
 *
 */
public class WSMessageResolveTask implements Runnable {

    private static final Logger LOGGER = LoggerFactory.getLogger(WSMessageResolveTask.class);

    private static final String NOTIFICATION = "notification";

    private static ObjectMapper objMapper = new ObjectMapper();

    private final String systemId;
    private final String message;

    public WSMessageResolveTask(String systemId, String message) {
        this.systemId = systemId;
        this.message = message;
    }

    @Override
    public void run() {
        LOGGER.warn("receive message from controller {}, message is {}", systemId, message);
        resolveMsg(message);
    }

    /**
     * Parses msg into a map, serializes its notification value back to JSON, and parses that into
     * a second map. A JSON null at either level makes readValue return null, which Optional turns
     * into an IOException. That exception and malformed input both end in the catch and give an
     * empty list. A non-empty notification gives a new, empty, mutable list.
     */
    protected List<String> resolveMsg(String msg) {
        try {
            Map<String, Object> event = Optional
                    .ofNullable(objMapper.readValue(msg, new MapTypeReference()))
                    .orElseThrow(IOException::new);
            Map<String, Object> notificationBody = Optional.ofNullable(objMapper
                    .readValue(JsonUtil.toJson(event.get(NOTIFICATION)), new MapTypeReference()))
                    .orElseThrow(IOException::new);
            if (notificationBody == null || notificationBody.isEmpty()) {
                LOGGER.warn("notificationBody is null");
                return Collections.emptyList();
            }

            return new ArrayList<>();
        } catch (IOException e) {
            LOGGER.error("read msg error");
            return Collections.emptyList();
        }
    }

    /**
     * Subclass that captures the Map<String, Object> target type, so Jackson can deserialize into
     * it despite type erasure.
     */
    private static class MapTypeReference extends TypeReference<Map<String, Object>> {}
}
