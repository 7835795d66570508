/*
 * Plain Lombok bean: @Data generates getters, setters, equals, hashCode and toString over all
 * seventeen fields.
 */
package com.misara.srv.driver.common.model;

import java.util.List;

import lombok.Data;

/**
 * Registration data of this adapter as a driver.
 */
@Data
public class DriverParam {
    private String name;
    private String typeId;
    private String type;
    private String vendor;
    private String version;
    private String product;
    private String description;
    private String urlPrefix;
    private String deployType;
    private String dependencyConnectorTypeId;
    private String connectorProtocol;
    private String protocol;
    private String instanceIp;
    /**
     * Kept as a String, like every field except serviceUrl, so no numeric range is enforced here.
     */
    private String instancePort;
    private String regionId;
    private String regionName;
    private List<String> serviceUrl;
}
