package com.misara.cbb.calculation.sdk.util;

import com.huawei.bsp.roa.host.Settings;
import com.misara.cbb.calculation.sdk.perfdata.bean.ListWindowOfResIndValue;
import com.misara.cbb.calculation.sdk.perfdata.bean.ResourceIndicatorValues;
import com.misara.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the calculation SDK's performance data consumer: subscribes the Kafka topics
 * "topic_data_res_{resource type}_{period in minutes}" (or, for real-time data, the topic of the
 * setting kafka.topic.realtime) on the brokers of the setting kafka.servers; each record is a JSON
 * performance record (ResourceIndicatorValues) or a JSON list of them.
 */
public class LJKafkaConsumer {
    private static final Logger LOGGER = LoggerFactory.getLogger(LJKafkaConsumer.class);

    private static final String TOPIC_PREFIX = "topic_data_res_";

    private final KafkaTopicConsumer consumer;

    public LJKafkaConsumer() {
        this("misara-lj-" + UUID.randomUUID());
    }

    public LJKafkaConsumer(String groupId) {
        consumer = new KafkaTopicConsumer(groupId);
    }

    public boolean regSubscribeSEC() {
        return consumer.subscribe(Collections.singleton(Settings.get("kafka.topic.realtime", "topic_data_res_realtime")));
    }

    public boolean regSubscribe(Map<Integer, List<Integer>> resSpecPeriods) {
        return consumer.subscribe(topics(resSpecPeriods));
    }

    public void destroyedSubscribe(Map<Integer, List<Integer>> resSpecPeriods) {
        consumer.unsubscribe(topics(resSpecPeriods));
    }

    public void destroyedSubscribe() {
        consumer.close();
    }

    public String getErrorMsg() {
        return consumer.getErrorMsg();
    }

    public ListWindowOfResIndValue pollPerfData() {
        ListWindowOfResIndValue window = new ListWindowOfResIndValue();
        for (ConsumerRecord<String, String> record : consumer.poll(null)) {
            String value = record.value() == null ? "" : record.value().trim();
            try {
                if (value.startsWith("[")) {
                    window.getListWindow().getData().addAll(JsonUtil.jsonToList(value, ResourceIndicatorValues.class));
                } else if (!value.isEmpty()) {
                    window.getListWindow().getData().add(JsonUtil.fromJson(value, ResourceIndicatorValues.class));
                }
            } catch (IllegalArgumentException e) {
                LOGGER.warn("record of topic {} is no performance record", record.topic());
            }
        }
        return window;
    }

    private static List<String> topics(Map<Integer, List<Integer>> resSpecPeriods) {
        List<String> topics = new ArrayList<>();
        for (Map.Entry<Integer, List<Integer>> entry : resSpecPeriods.entrySet()) {
            for (Integer period : entry.getValue()) {
                topics.add(TOPIC_PREFIX + entry.getKey() + "_" + period);
            }
        }
        return topics;
    }
}
