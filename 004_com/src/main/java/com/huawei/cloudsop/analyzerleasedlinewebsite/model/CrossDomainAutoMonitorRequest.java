package com.huawei.cloudsop.analyzerleasedlinewebsite.model;

import java.util.List;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class CrossDomainAutoMonitorRequest {
    /**
     * This is the body for operateAutoMonitor, which takes the action separately as a query
     * parameter.
     */
    private List<ServiceInformation> serviceList;
}
