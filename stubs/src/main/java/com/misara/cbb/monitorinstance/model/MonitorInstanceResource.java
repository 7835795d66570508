package com.misara.cbb.monitorinstance.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Data;
/**
 * Stand-in for the outside data class MonitorInstanceResource: a plain bean with the members the parts use.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class MonitorInstanceResource {
    private String resID;

    private String resName;

    private String resType;

    private int resSpecID;

    private long uniqueId;

    private String uuid;

    private String dsrcID;

    private String ifIndex;

    private long resLongID;

    private String resRemark;

    private long neId;

    private String neName;

    private String neType;

    private int neTypeId;

    private String neIP;

    private String neUUID;

    private long neUniqueID;

    private long destNeUniqueID;

    private boolean monitored;

    private List<Object> lstproperties;
}
