package com.huawei.cloudsop.analyzerleasedlineservice.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class PerfDataSubscribeKey {
    private String controllerId;
    private PerfDataSubscribeKey.MonitoringResTypeEnum monitoringResType;
    private int periodSeconds;
    public enum MonitoringResTypeEnum {
        IP_INTERFACE,
        NE,
        OTN_CLIENTTTP,
        OTN_ETH_MEP,
        OTN_VUNI,
        PW,
        TWAMP;
    }

}
