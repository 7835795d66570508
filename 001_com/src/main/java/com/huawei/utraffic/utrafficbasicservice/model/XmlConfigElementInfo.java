/*
 * A node of an XML configuration tree, with its level and extra data.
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
public class XmlConfigElementInfo {
    private String id;

    private String name;

    private String value;

    private String level;

    private String description;

    private List<XmlConfigAdditionalDataInfo> additionalData;

    /**
     * The list holds this same type, so nesting can go to any depth; a null or empty list marks a
     * leaf.
     */
    private List<XmlConfigElementInfo> children;
}
