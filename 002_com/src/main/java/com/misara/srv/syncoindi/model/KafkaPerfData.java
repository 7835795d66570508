/*
 * Bundles the Kafka topic with the resource setting and payload it belongs to; the all-args
 * constructor takes topic, setting, then payload.
 */
package com.misara.srv.syncoindi.model;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * KafkaPerfData: Kafka数据封装
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
@AllArgsConstructor
public class KafkaPerfData {
    private String topic;
    private ResSetting resSetting;
    private KafkaDataTemplate kafkaDataTemplateObj;
}
