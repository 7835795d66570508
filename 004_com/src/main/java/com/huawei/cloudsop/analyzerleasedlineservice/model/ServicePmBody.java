package com.huawei.cloudsop.analyzerleasedlineservice.model;

import java.util.List;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class ServicePmBody {
    private MepData remoteMep;
    private String serviceName;
    private MepData sourceMep;
    private List<String> monitorRole;
}
