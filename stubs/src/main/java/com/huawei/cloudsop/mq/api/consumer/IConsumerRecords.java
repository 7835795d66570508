package com.huawei.cloudsop.mq.api.consumer;

/**
 * Stand-in for the outside interface IConsumerRecords: the messages of one poll.
 */
public interface IConsumerRecords<K, V> {
    Iterable<IConsumerRecord<K, V>> records();
}
