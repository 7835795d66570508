package com.huawei.cloudsop.analyzerleasedlineservice.model;

import java.util.Collection;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

// @generated-p004
@Data
public class AssemblePingResults {
    private Collection<Object> pingResultList;
    private Collection<Object> pingTaskList;
}
