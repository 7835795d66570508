package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Model AutoMonitoringStatus of the REST API.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
public class AutoMonitoringStatus extends com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringStatus {
}
