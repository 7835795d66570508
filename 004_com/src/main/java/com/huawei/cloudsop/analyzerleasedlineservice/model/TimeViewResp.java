package com.huawei.cloudsop.analyzerleasedlineservice.model;

import java.util.List;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class TimeViewResp {
    private List<TimeViewResult> result;
    /**
     * total is a primitive long, so an unset total reads as 0.
     */
    private long total;
}
