package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Model PerfInventoryFilterResp of the REST API.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
public class PerfInventoryFilterResp extends com.misara.srv.sysconfig.emsconfig.controller.PerfInventoryFilterResp {
}
