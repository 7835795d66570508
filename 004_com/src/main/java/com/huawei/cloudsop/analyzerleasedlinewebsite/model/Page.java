package com.huawei.cloudsop.analyzerleasedlinewebsite.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class Page {
    private int curPageIndex;
    private Object qryParaMap;
    private int recNumPerPage;
}
