package com.huawei.cloudsop.analyzerleasedlineservice.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class Page {
    private int curPageIndex;
    private List<TestCaseRsp> curPageViewList;
    /**
     * Starts as an empty HashMap, so getQryParaMap is non-null until a setter passes null.
     */
    private Map<String, Object> qryParaMap = new HashMap<>();
    private int recNumPerPage;
    private int recordSum;
}
