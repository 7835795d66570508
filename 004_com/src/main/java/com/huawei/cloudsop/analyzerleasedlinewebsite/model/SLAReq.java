package com.huawei.cloudsop.analyzerleasedlinewebsite.model;

import java.util.List;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class SLAReq {
    /**
     * dateFrom and dateTo are primitive longs, so absent values read as 0.
     */
    private long dateFrom;
    private long dateTo;
    private String period;
    private String resTypeId;
    private List<String> statisticColumn;
}
