/*
 * One member object listed in ResGroup.objectList. It carries its group's ID, its own object and
 * reference IDs, and its name.
 */
package com.huawei.utraffic.utrafficbasicservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

/**
 * Model of the utraffic basic service API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupObject {
    private String groupID;

    private String objectID;

    private String refObjectID;

    private String objectName;
}
