package com.huawei.cloudsop.analyzerleasedlineservice.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class DataQueryDto {
    private List<Column> column;
    private long dateFrom;
    private long dateTo;
    /**
     * groupBy, orders and resources start as empty lists. column, relations and page start null.
     */
    private List<String> groupBy = new ArrayList<>();
    /** Whether the thresholds of the indicators are asked too; a query that does not say asks none. */
    private Boolean needThreshold = false;
    /**
     * Primitive, so the getter is isNeedTotal, and an unset value reads false.
     */
    private boolean needTotal;
    private List<SortOrder> orders = new ArrayList<>();
    private Map<String, Integer> page;
    private String period;
    private List<String> relations;
    private List<Resource> resources = new ArrayList<>();
    private String respView;
    private Object scene;
    public enum SceneEnum {
        TENANT_TABLE;
    }

}
