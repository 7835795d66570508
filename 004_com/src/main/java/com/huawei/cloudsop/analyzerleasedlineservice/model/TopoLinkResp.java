package com.huawei.cloudsop.analyzerleasedlineservice.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class TopoLinkResp {
    /**
     * Every field is a String, status and type included, so compare them as text.
     */
    private String dstUUID;
    private String id;
    private String label;
    private String leasedlineId;
    private String name;
    private String serviceType;
    private String srcUUID;
    private String status;
    private String type;
}
