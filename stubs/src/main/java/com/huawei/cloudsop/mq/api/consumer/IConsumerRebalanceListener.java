package com.huawei.cloudsop.mq.api.consumer;

import com.huawei.cloudsop.mq.api.common.TopicPartition;

import java.util.Collection;

/**
 * Stand-in for the outside interface IConsumerRebalanceListener: told when partitions are taken
 * from or given to a consumer.
 */
public interface IConsumerRebalanceListener {
    void onPartitionsRevoked(Collection<TopicPartition> partitions);

    void onPartitionsAssigned(Collection<TopicPartition> partitions);
}
