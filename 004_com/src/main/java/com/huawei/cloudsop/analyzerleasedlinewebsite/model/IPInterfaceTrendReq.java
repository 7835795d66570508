package com.huawei.cloudsop.analyzerleasedlinewebsite.model;

import java.util.List;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class IPInterfaceTrendReq {
    private String ctlId;
    private long endTime;
    private List<String> indicators;
    /**
     * inventorys keeps this spelling. Renaming it changes the Lombok accessors getInventorys and
     * setInventorys.
     */
    private List<String> inventorys;
    private String neNativeId;
    private String period;
    private String portName;
    private String portNativeId;
    private String resTypeId;
    private long startTime;
}
