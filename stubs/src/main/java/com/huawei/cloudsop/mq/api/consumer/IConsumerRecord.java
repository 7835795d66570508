package com.huawei.cloudsop.mq.api.consumer;

/**
 * Stand-in for the outside interface IConsumerRecord: one message read from a topic.
 */
public interface IConsumerRecord<K, V> {
    String topic();

    int partition();

    long offset();

    K key();

    V value();
}
