package com.misara.cbb.monitorinstance.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Data;
/**
 * Stand-in for the outside data class MonitorInstance: a plain bean with the members the parts use.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class MonitorInstance {
    private int resTypeID;

    private long period;

    private String indicatorIDList;

    private List<MonitorInstanceResource> resList;
}
