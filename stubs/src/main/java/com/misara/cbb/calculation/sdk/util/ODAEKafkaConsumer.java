package com.misara.cbb.calculation.sdk.util;

import com.huawei.cloudsop.odaehelper.api.conn.stream.StreamEvent;
import com.misara.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.apache.kafka.clients.consumer.ConsumerRecord;

/**
 * Stand-in for the calculation SDK's data set consumer: subscribes Kafka topics (data sets) on the
 * brokers of the setting kafka.servers and hands out their records as stream events of key and
 * text value.
 */
public class ODAEKafkaConsumer {
    private final KafkaTopicConsumer consumer = new KafkaTopicConsumer("misara-odae-" + UUID.randomUUID());

    public static String marshalObj2Str(Object obj) {
        return JsonUtil.toJson(obj);
    }

    public boolean regSubscribe(Set<String> topics) {
        return consumer.subscribe(topics);
    }

    public List<StreamEvent<Object, Object>> pollOriginPerfData(Set<String> topics) {
        List<StreamEvent<Object, Object>> events = new ArrayList<>();
        for (ConsumerRecord<String, String> record : consumer.poll(topics)) {
            events.add(new StreamEvent<>(record.key(), record.value()));
        }
        return events;
    }

    public void destroyedSubscribe(Set<String> topics) {
        consumer.unsubscribe(topics);
    }

    public void destroyedSubscribe() {
        consumer.close();
    }
}
