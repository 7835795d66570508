package com.huawei.cloudsop.analyzerleasedlineservice.model;

import java.util.List;
import java.util.Map;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class SingleInventory {
    /**
     * Relations nest two maps deep and fields one; any level may be null.
     */
    private Map<String,Map<String,List<String>>> dstRelations;
    private Map<String,List<String>> fields;
    private Map<String,Map<String,List<String>>> srcRelations;
}
