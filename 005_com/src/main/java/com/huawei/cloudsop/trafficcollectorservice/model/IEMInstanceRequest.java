package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Model IEMInstanceRequest of the REST API: a monitor instance request with its operation type (it is
 * handed on by copy as the monitor instance request).
 */
@Data
@EqualsAndHashCode(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
public class IEMInstanceRequest extends MonitorInstanceRequest {
    /**
     * oprtype reads as 0 when the JSON omits it.
     */
    private int oprtype;
}
