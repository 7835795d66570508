package com.misara.cbb.calculation.sdk.util;

import com.huawei.bsp.roa.host.Settings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.KafkaException;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in support of the calculation SDK's consumers: one kafka-clients consumer on the brokers
 * of the setting kafka.servers, subscribed to a changing set of topics. A record read for a topic
 * that the poll did not ask for is kept for the poll of its topic.
 */
class KafkaTopicConsumer {
    private static final Logger LOGGER = LoggerFactory.getLogger(KafkaTopicConsumer.class);

    private final String groupId;

    private final Set<String> topics = new HashSet<>();

    private final List<ConsumerRecord<String, String>> pending = new ArrayList<>();

    private KafkaConsumer<String, String> consumer;

    private String errorMsg = "";

    KafkaTopicConsumer(String groupId) {
        this.groupId = groupId;
    }

    synchronized boolean subscribe(Collection<String> newTopics) {
        try {
            if (consumer == null) {
                Properties props = new Properties();
                props.put(ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG, Settings.get("kafka.servers", "127.0.0.1:9092"));
                props.put(ConsumerConfig.GROUP_ID_CONFIG, groupId);
                props.put(ConsumerConfig.AUTO_OFFSET_RESET_CONFIG, "latest");
                props.put(ConsumerConfig.MAX_POLL_RECORDS_CONFIG,
                    Settings.get("kafka.consumer.max.poll.records", "500"));
                consumer = new KafkaConsumer<>(props, new StringDeserializer(), new StringDeserializer());
            }
            topics.addAll(newTopics);
            consumer.subscribe(new ArrayList<>(topics));
            errorMsg = "";
            return true;
        } catch (KafkaException e) {
            errorMsg = e.getMessage();
            LOGGER.error("subscribing topics {} failed", newTopics, e);
            return false;
        }
    }

    synchronized void unsubscribe(Collection<String> oldTopics) {
        topics.removeAll(oldTopics);
        if (consumer == null) {
            return;
        }
        if (topics.isEmpty()) {
            close();
        } else {
            consumer.subscribe(new ArrayList<>(topics));
        }
    }

    synchronized void close() {
        topics.clear();
        if (consumer != null) {
            consumer.close();
            consumer = null;
        }
    }

    synchronized List<ConsumerRecord<String, String>> poll(Collection<String> onlyTopics) {
        List<ConsumerRecord<String, String>> records = new ArrayList<>();
        if (consumer == null) {
            return records;
        }
        try {
            List<ConsumerRecord<String, String>> read = new ArrayList<>(pending);
            pending.clear();
            consumer.poll(Duration.ofMillis(Settings.getInt("kafka.consumer.poll.ms", 1000))).forEach(read::add);
            for (ConsumerRecord<String, String> record : read) {
                if (onlyTopics == null || onlyTopics.contains(record.topic())) {
                    records.add(record);
                } else if (topics.contains(record.topic())) {
                    pending.add(record);
                }
            }
        } catch (KafkaException e) {
            errorMsg = e.getMessage();
            LOGGER.error("polling topics {} failed", topics, e);
        }
        return records;
    }

    String getErrorMsg() {
        return errorMsg;
    }
}
