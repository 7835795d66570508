package com.huawei.cloudsop.analyzerleasedlinewebsite.model;

import java.util.List;
import java.util.Map;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class DataQueryDto {
    private List<Column> column;
    /**
     * dateFrom and dateTo read 0 when absent. page maps names to integer values.
     */
    private long dateFrom;
    private long dateTo;
    private List<String> groupBy;
    private List<Object> orders;
    private Map<String,Integer> page;
    private String period;
    private List<Resource> resources;
    private String respView;
}
