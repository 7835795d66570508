package com.huawei.cloudsop.analyzerleasedlineservice.model;

import java.util.List;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class MAModel {
    /**
     * Null until set; polstMEPInfo and rmeplist have no empty default.
     */
    private MABase baseInfo;
    private Object poOperMask;
    private List<MEPModel> polstMEPInfo;
    private List<RMEPModel> rmeplist;
}
