package com.huawei.cloudsop.analyzerleasedlineservice.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class SuperControllerInstance {
    /**
     * Starts as an empty ArrayList, so it is non-null unless a setter passes null.
     */
    private List<ExtendedAttribute> extAttribute = new ArrayList<>();
    private String neUUID;
    private PeriodInfo periodObj;
    private BigDecimal resTypeID;
    private String resUUID;
}
