package com.misara.outside.nbikafka;

import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

/**
 * Stand-in for the platform's northbound Kafka service (it is not part of this program): keeps the
 * Kafka channel instances that northbound users open (name, status start or stop, and the topics
 * of their subscriptionInfo), listed at GET /kafkachannel. A channel is opened or replaced by
 * posting it to /kafkachannel (keyed by its uuid, a new one when it has none).
 */
@Component
@Path("/v1/nbikafka")
public class NbiKafkaChannelResource {
    private final Map<String, Map<String, Object>> channels = new ConcurrentHashMap<>();

    @GET
    @Path("/kafkachannel")
    public List<Map<String, Object>> getKafkaChannels() {
        return new ArrayList<>(channels.values());
    }

    @POST
    @Path("/kafkachannel")
    public Map<String, Object> openKafkaChannel(Map<String, Object> channel) {
        Object uuid = channel.get("uuid");
        if (uuid == null || String.valueOf(uuid).isEmpty()) {
            channel.put("uuid", UUID.randomUUID().toString());
        }
        channels.put(String.valueOf(channel.get("uuid")), channel);
        return channel;
    }
}
