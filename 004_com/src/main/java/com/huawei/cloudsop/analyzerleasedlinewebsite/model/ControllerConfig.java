package com.huawei.cloudsop.analyzerleasedlinewebsite.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class ControllerConfig {
    private String hostName;
    /**
     * kafkaIp and owner are the same two fields that KafkaConfig holds on its own.
     */
    private String kafkaIp;
    private String name;
    private String owner;
    private String productName;
    private String version;
}
