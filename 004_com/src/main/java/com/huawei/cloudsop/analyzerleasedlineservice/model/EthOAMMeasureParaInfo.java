package com.huawei.cloudsop.analyzerleasedlineservice.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class EthOAMMeasureParaInfo {
    /**
     * All numeric fields are primitive ints that read 0 when unset, so an unset field and an
     * explicit 0 look the same.
     */
    private int iEndType;
    private String neID;
    private int poiCount;
    private int poiDirection;
    private int poiInterval;
    private int poiLmepID;
    private int poiPriority;
    private int poiReceiveEnable;
    private int poiRmepID;
    private String strName;
}
