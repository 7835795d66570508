package com.misara.mbbcbb.rhm.service;

import com.huawei.bsp.roa.host.Settings;
import com.misara.cbb.common.util.JsonUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.KafkaException;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the shared message bus consumer: reads the messages of a Kafka topic on the brokers
 * of the setting kafka.servers, at most the given number per call (default 100), in the consumer
 * group "misara-{topic}". Each message comes as a record with "topic", "key" and "body" (the JSON
 * message read as an object, else its text); a JSON object message also gives its fields to the
 * record, as callers read them there.
 */
public class ConsumerOperator {
    private static final Logger LOGGER = LoggerFactory.getLogger(ConsumerOperator.class);

    private static final int DEFAULT_BATCH = 100;

    private final String topic;

    private final int batchSize;

    private KafkaConsumer<String, String> consumer;

    public ConsumerOperator(String topic) {
        this(topic, DEFAULT_BATCH);
    }

    public ConsumerOperator(String topic, int batchSize) {
        this.topic = topic;
        this.batchSize = batchSize;
    }

    private KafkaConsumer<String, String> consumer() {
        if (consumer == null) {
            Properties props = new Properties();
            props.put(ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG, Settings.get("kafka.servers", "127.0.0.1:9092"));
            props.put(ConsumerConfig.GROUP_ID_CONFIG, "misara-" + topic);
            props.put(ConsumerConfig.MAX_POLL_RECORDS_CONFIG, String.valueOf(Math.max(batchSize, 1)));
            props.put(ConsumerConfig.AUTO_OFFSET_RESET_CONFIG, "earliest");
            consumer = new KafkaConsumer<>(props, new StringDeserializer(), new StringDeserializer());
            consumer.subscribe(Collections.singletonList(topic));
        }
        return consumer;
    }

    public synchronized List<Map<String, Object>> receiveMsg() {
        List<Map<String, Object>> records = new ArrayList<>();
        try {
            for (ConsumerRecord<String, String> record : consumer().poll(
                Duration.ofMillis(Settings.getInt("kafka.consumer.poll.ms", 1000)))) {
                Map<String, Object> message = new LinkedHashMap<>();
                message.put("topic", record.topic());
                message.put("key", record.key());
                Object body = body(record.value());
                message.put("body", body);
                if (body instanceof Map) {
                    ((Map<?, ?>) body).forEach((field, value) -> message.putIfAbsent(String.valueOf(field), value));
                }
                records.add(message);
            }
        } catch (KafkaException e) {
            LOGGER.error("messages of topic {} not read: {}", topic, e.getMessage());
        }
        return records;
    }

    private static Object body(String value) {
        if (value == null) {
            return null;
        }
        try {
            return JsonUtil.fromJson(value, Object.class);
        } catch (IllegalArgumentException e) {
            return value;
        }
    }
}
