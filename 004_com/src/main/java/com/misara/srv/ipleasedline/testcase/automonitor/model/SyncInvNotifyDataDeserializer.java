/*
 * A Jackson deserializer that builds SyncInvNotifyData from a JSON tree, returning null instead of
 * failing when eventType is absent or names no known constant. Only a LEASEDLINE_INV_CHG event has
 * its msg subtree converted into an InvChgMsg. Any other valid event type yields an object that
 * carries just the event type.
 */
package com.misara.srv.ipleasedline.testcase.automonitor.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.misara.cbb.common.util.JsonUtil;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SyncInvNotifyDataDeserializer extends JsonDeserializer<SyncInvNotifyData> {

    private static final Logger LOGGER = LoggerFactory.getLogger(SyncInvNotifyDataDeserializer.class);

    private static final String EVENT_TYPE = "eventType";

    @Override
    public SyncInvNotifyData deserialize(JsonParser jsonParser, DeserializationContext ctxt) throws IOException {
        JsonNode rootNode = jsonParser.getCodec().readTree(jsonParser);
        // A message without eventType produces null rather than an exception.
        if (rootNode == null || !rootNode.has(EVENT_TYPE)) {
            return null;
        }
        SyncInvNotifyData.EventType eventType;
        try {
            eventType = SyncInvNotifyData.EventType.valueOf(rootNode.get(EVENT_TYPE).textValue());
        } catch (IllegalArgumentException e) {
            // The node is logged as is, and returning null drops this message.
            LOGGER.error("invalid eventType {}", rootNode.get(EVENT_TYPE));
            return null;
        }
        SyncInvNotifyData syncInvNotifyData = new SyncInvNotifyData();
        syncInvNotifyData.setEventType(eventType);
        // The msg subtree is written back to JSON text and parsed by JsonUtil into InvChgMsg.
        if (eventType == SyncInvNotifyData.EventType.LEASEDLINE_INV_CHG) {
            syncInvNotifyData
                .setMsg(JsonUtil.fromJson(rootNode.get("msg").toString(), InvChgMsg.class));
        }
        return syncInvNotifyData;
    }
}
