/*
 * Top level of an XML configuration returned by
 * UtrafficXmlConfigResDelegate.getXmlConfigInfoByValue. It holds metadata, versions, provider,
 * type and dependencies, and its element tree hangs from elements.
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
public class XmlConfigInfo {
    private String id;

    private String name;

    private String value;

    private String description;

    private String publishVersion;

    private String customizedVersion;

    private String provider;

    private String type;

    /**
     * This is a single string, not a list.
     */
    private String dependencies;

    private List<XmlConfigElementInfo> elements;
}
