package com.huawei.cloudsop.analyzerleasedlinewebsite.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class KafkaConfig {
    /**
     * configKafkaIp receives this type as a list. It holds only kafkaIp and owner.
     */
    private String kafkaIp;
    private String owner;
}
