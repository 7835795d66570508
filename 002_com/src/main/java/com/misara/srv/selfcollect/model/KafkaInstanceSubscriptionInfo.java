package com.misara.srv.selfcollect.model;

import lombok.Data;

/**
 * One topic subscribed by a Kafka NBI instance.
 */
@Data
public class KafkaInstanceSubscriptionInfo {
    /**
     * One object per topic; the topic stays null until set.
     */
    private String topic;
}
