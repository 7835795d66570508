package com.huawei.cloudsop.analyzerleasedlinewebsite.model;

import java.util.List;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class KafkaIpConfigRsp {
    /**
     * kafakConfigs keeps this spelling, and the Lombok accessor names follow it.
     */
    private List<ControllerConfig> kafakConfigs;
    private int total;
}
