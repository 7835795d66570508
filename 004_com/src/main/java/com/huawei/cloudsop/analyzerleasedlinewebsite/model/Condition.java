package com.huawei.cloudsop.analyzerleasedlinewebsite.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class Condition {
    /**
     * A new Condition starts with an empty condList rather than null.
     */
    private List<Expression> condList = new ArrayList<>();
    private String criteria;
}
