package com.huawei.cloudsop.analyzerleasedlineservice.model;

import com.misara.mbbcbb.qryolap.setting.Period;
import java.util.List;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class MaxValueRequest {
    private long endTime;
    private Expression filter;
    private CharSequence groupByResOrTime;
    private List<String> indicators;
    private Boolean isMin;
    private Period period;
    private String resInsId;
    private String resTypeId;
    private long startTime;
}
