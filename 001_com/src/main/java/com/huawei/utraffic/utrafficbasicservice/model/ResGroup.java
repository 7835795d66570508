/*
 * A resource group with its identity, resource, remark and member objects, used both as save input
 * and as a read result.
 */
package com.huawei.utraffic.utrafficbasicservice.model;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

/**
 * Model of the utraffic basic service API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResGroup {
    private String groupID;

    private String groupName;

    private String resID;

    private String resName;

    private String remark;

    /**
     * Nothing in this class ties objectNum to the size of objectList.
     */
    private int objectNum;

    private List<GroupObject> objectList;
}
