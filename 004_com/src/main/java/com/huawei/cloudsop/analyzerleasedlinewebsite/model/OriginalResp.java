package com.huawei.cloudsop.analyzerleasedlinewebsite.model;

import java.util.List;
import java.util.Map;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class OriginalResp {
    private List<Map<String,Object>> objList;
    private Object threshold;
    /**
     * threshold is typed Object, so this class does not fix its shape.
     */
    private long total;
}
