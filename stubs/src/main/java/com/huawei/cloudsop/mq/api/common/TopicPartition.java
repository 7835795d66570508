package com.huawei.cloudsop.mq.api.common;

import lombok.Data;

/**
 * Stand-in for the outside class TopicPartition: one partition of a topic.
 */
@Data
public class TopicPartition {
    private final String topic;

    private final int partition;
}
