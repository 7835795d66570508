package com.huawei.cloudsop.analyzerleasedlineservice.model;

import java.util.List;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class ServicePmPostBody {
    private List<String> monitorRole;
    /**
     * Primitive pmEnable gets isPmEnable and defaults to false; boxed vlanId stays null.
     */
    private boolean pmEnable;
    private PostMepData remoteMep;
    private String serviceName;
    private PostMepData sourceMep;
    private Long vlanId;
}
