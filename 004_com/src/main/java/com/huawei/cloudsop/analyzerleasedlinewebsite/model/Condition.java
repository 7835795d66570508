package com.huawei.cloudsop.analyzerleasedlinewebsite.model;

import java.util.Collection;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class Condition {
    private Collection<Object> condList;
    private String criteria;
}
