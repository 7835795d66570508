package com.misara.cbb.monitorinstance.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


import lombok.Data;
/**
 * Stand-in for the outside data class MonitorInstanceError: a plain bean with the members the parts use.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class MonitorInstanceError {
    private String resID;

    private String resName;

    private Integer errorCode;

    private String errReason;

    private String neIP;

    private String neName;
}
