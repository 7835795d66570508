package com.huawei.cloudsop.analyzerleasedlineservice.model;

import java.math.BigDecimal;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class SuperControllerInstance {
    private Object extAttribute;
    private String neUUID;
    private PeriodInfo periodObj;
    private BigDecimal resTypeID;
    private String resUUID;
}
