/*
 * Jackson maps the time id to time_id and the rows to datas, and each row is a string-to-string
 * map.
 */
package com.misara.srv.syncoindi.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * KafkaDataTemplate:Kafka性能数据模板
 *
 */
@Data
public class KafkaDataTemplate {
    @JsonProperty("time_id")
    private String timeId;
    @JsonProperty("datas")
    private List<Map<String, String>> datas;
}
