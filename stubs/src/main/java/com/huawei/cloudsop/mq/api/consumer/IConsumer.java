package com.huawei.cloudsop.mq.api.consumer;

import com.huawei.cloudsop.mq.api.common.TopicPartition;
import com.huawei.cloudsop.mq.exception.MqException;

import java.util.Collection;
import java.util.Map;

/**
 * Stand-in for the outside interface IConsumer: a message queue consumer.
 */
public interface IConsumer<K, V> {
    void subscribe(Collection<String> topics, IConsumerRebalanceListener listener) throws MqException;

    IConsumerRecords<K, V> poll(long timeoutMillis);

    void commit();

    void commitSync(Map<TopicPartition, OffsetAndMetadata> offsets);
}
