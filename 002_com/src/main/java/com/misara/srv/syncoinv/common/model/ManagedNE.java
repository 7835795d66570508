/*
 * Plain Lombok bean of twenty-five String fields. @Data supplies accessors, equals, hashCode and
 * toString, and nothing here converts or checks the values.
 */
package com.misara.srv.syncoinv.common.model;

import lombok.Data;

/**
 * A network element in the form the sync writes.
 */
@Data
public class ManagedNE {
    private String uuid;
    private String nativeID;
    private String owner;
    private String name;
    /**
     * Times, coordinates and flags such as isVirtual are text as well, so their format is whatever
     * the writer supplies.
     */
    private String createtime;
    private String updatetime;
    private String description;
    private String version;
    private String ipAddress;
    private String location;
    private String macAddress;
    private String serialNumber;
    private String manufacturer;
    private String manufactureDate;
    private String longitude;
    private String latitude;
    private String adminState;
    private String productName;
    private String isVirtual;
    private String lsrID;
    private String asNumber;
    private String phyNeID;
    private String neRole;
    private String deletetime;
    private String operState;
}
