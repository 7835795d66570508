package com.huawei.cloudsop.analyzerleasedlinewebsite.model;

import java.util.Collection;
import java.util.List;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class AlarmInfoVO {
    private Object dateFrom;
    private Object dateTo;
    private Object endNum;
    private Object indicators;
    private Collection<Object> resInsId;
    private String resTypeId;
    private List<Integer> severityList;
    private Object startNum;
}
