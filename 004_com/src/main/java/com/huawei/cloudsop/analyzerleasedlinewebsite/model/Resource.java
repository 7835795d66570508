package com.huawei.cloudsop.analyzerleasedlinewebsite.model;

import java.util.List;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class Resource {
    /**
     * filter has no initializer, so it stays null unless set.
     */
    private ReqFilter filter;
    private List<String> icolumn;
    private List<String> pcolumn;
    private String resId;
    private String resTypeId;
}
