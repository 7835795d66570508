package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Data;

/**
 * Model SuperControllerInstanceRequest of the REST API: the resources to monitor through an EMS,
 * and the kind of id the resources are given by.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class SuperControllerInstanceRequest {
    private EmsDetails emsdetails;

    /**
     * Boolean wrapper: a request without this field leaves it null, which is not the same as
     * false.
     */
    private Boolean needIdMapping;

    /**
     * With Jackson defaults, a value other than COMMON_UUID or FDN fails parsing rather than
     * becoming null.
     */
    private TargetIdTypeEnum targetIdType;

    private List<SuperControllerInstance> resInfoList;

    /**
     * The kind of id the resources of the request are given by.
     */
    public enum TargetIdTypeEnum {
        COMMON_UUID,
        FDN
    }
}
