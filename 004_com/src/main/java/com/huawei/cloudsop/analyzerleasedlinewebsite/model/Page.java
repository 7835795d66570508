package com.huawei.cloudsop.analyzerleasedlinewebsite.model;

import java.util.HashMap;
import java.util.Map;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class Page {
    private int curPageIndex;
    private Map<String, Object> qryParaMap = new HashMap<>();
    private int recNumPerPage;
}
