package com.huawei.cloudsop.analyzerleasedlinewebsite.model;

import java.util.Collection;
import java.util.List;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class AlarmInfoVO {
    /**
     * The range and paging fields are primitives, so any that are absent read as 0.
     */
    private long dateFrom;
    private long dateTo;
    private int endNum;
    private List<String> indicators;
    private List<String> resInsId;
    private String resTypeId;
    private List<Integer> severityList;
    private int startNum;
}
