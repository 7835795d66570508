package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Model DeviceInfo of the REST API.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceInfo extends com.misara.srv.sysconfig.emsconfig.instancemgr.model.DeviceInfo {
}
