package com.misara.mbbcbb.rhm.service;

import com.huawei.bsp.roa.host.Settings;

import java.util.Properties;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.KafkaException;
import org.apache.kafka.common.serialization.StringSerializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the shared message bus producer: sends text messages to a Kafka topic on the brokers
 * of the setting kafka.servers. A message that cannot be sent is logged and dropped.
 */
public class ProductorOperator {
    private static final Logger LOGGER = LoggerFactory.getLogger(ProductorOperator.class);

    private final String topic;

    private KafkaProducer<String, String> producer;

    public ProductorOperator(String topic) {
        this.topic = topic;
    }

    private synchronized KafkaProducer<String, String> producer() {
        if (producer == null) {
            Properties props = new Properties();
            props.put(ProducerConfig.BOOTSTRAP_SERVERS_CONFIG, Settings.get("kafka.servers", "127.0.0.1:9092"));
            props.put(ProducerConfig.MAX_BLOCK_MS_CONFIG, Settings.get("kafka.producer.max.block.ms", "10000"));
            producer = new KafkaProducer<>(props, new StringSerializer(), new StringSerializer());
        }
        return producer;
    }

    public void sendMsg(String message) {
        try {
            producer().send(new ProducerRecord<>(topic, message), (metadata, e) -> {
                if (e != null) {
                    LOGGER.error("message to topic {} not sent: {}", topic, e.getMessage());
                }
            });
        } catch (KafkaException e) {
            LOGGER.error("message to topic {} not sent: {}", topic, e.getMessage());
        }
    }
}
