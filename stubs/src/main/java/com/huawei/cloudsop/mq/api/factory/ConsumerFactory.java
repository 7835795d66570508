package com.huawei.cloudsop.mq.api.factory;

import com.huawei.bsp.roa.host.Settings;
import com.huawei.cloudsop.mq.api.common.TopicPartition;
import com.huawei.cloudsop.mq.api.consumer.IConsumer;
import com.huawei.cloudsop.mq.api.consumer.IConsumerRebalanceListener;
import com.huawei.cloudsop.mq.api.consumer.IConsumerRecord;
import com.huawei.cloudsop.mq.api.consumer.IConsumerRecords;
import com.huawei.cloudsop.mq.api.consumer.OffsetAndMetadata;
import com.huawei.cloudsop.mq.exception.MqException;

import org.apache.kafka.clients.consumer.ConsumerRebalanceListener;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.KafkaException;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Stand-in for the platform's message queue client: consumers on the Kafka brokers of the settings
 * (mq.bootstrap.servers), through kafka-clients.
 */
public final class ConsumerFactory {
    private static final ConsumerFactory INSTANCE = new ConsumerFactory();

    private ConsumerFactory() {
    }

    public static ConsumerFactory getInstance() {
        return INSTANCE;
    }

    public <K, V> IConsumer<K, V> getConsumer(Map<String, Object> configs) {
        Map<String, Object> all = new HashMap<>(configs);
        all.putIfAbsent("bootstrap.servers", Settings.get("mq.bootstrap.servers", "127.0.0.1:9092"));
        try {
            return new KafkaBacked<>(new KafkaConsumer<K, V>(all));
        } catch (KafkaException e) {
            return null;
        }
    }

    private static final class KafkaBacked<K, V> implements IConsumer<K, V> {
        private final KafkaConsumer<K, V> consumer;

        KafkaBacked(KafkaConsumer<K, V> consumer) {
            this.consumer = consumer;
        }

        @Override
        public void subscribe(Collection<String> topics, IConsumerRebalanceListener listener) throws MqException {
            try {
                consumer.subscribe(topics, new ConsumerRebalanceListener() {
                    @Override
                    public void onPartitionsRevoked(Collection<org.apache.kafka.common.TopicPartition> parts) {
                        listener.onPartitionsRevoked(convert(parts));
                    }

                    @Override
                    public void onPartitionsAssigned(Collection<org.apache.kafka.common.TopicPartition> parts) {
                        listener.onPartitionsAssigned(convert(parts));
                    }
                });
            } catch (KafkaException e) {
                throw new MqException(e.getMessage(), e);
            }
        }

        @Override
        public IConsumerRecords<K, V> poll(long timeoutMillis) {
            ConsumerRecords<K, V> polled = consumer.poll(Duration.ofMillis(timeoutMillis));
            List<IConsumerRecord<K, V>> list = new ArrayList<>();
            for (ConsumerRecord<K, V> record : polled) {
                list.add(new Record<>(record));
            }
            return () -> list;
        }

        @Override
        public void commit() {
            consumer.commitSync();
        }

        @Override
        public void commitSync(Map<TopicPartition, OffsetAndMetadata> offsets) {
            Map<org.apache.kafka.common.TopicPartition, org.apache.kafka.clients.consumer.OffsetAndMetadata> map =
                new HashMap<>();
            offsets.forEach((part, offset) -> map.put(new org.apache.kafka.common.TopicPartition(part.getTopic(),
                part.getPartition()), new org.apache.kafka.clients.consumer.OffsetAndMetadata(offset.getOffset())));
            consumer.commitSync(map);
        }

        private static Collection<TopicPartition> convert(Collection<org.apache.kafka.common.TopicPartition> parts) {
            return parts.stream().map(p -> new TopicPartition(p.topic(), p.partition())).collect(Collectors.toList());
        }
    }

    private static final class Record<K, V> implements IConsumerRecord<K, V> {
        private final ConsumerRecord<K, V> record;

        Record(ConsumerRecord<K, V> record) {
            this.record = record;
        }

        @Override
        public String topic() {
            return record.topic();
        }

        @Override
        public int partition() {
            return record.partition();
        }

        @Override
        public long offset() {
            return record.offset();
        }

        @Override
        public K key() {
            return record.key();
        }

        @Override
        public V value() {
            return record.value();
        }
    }
}
