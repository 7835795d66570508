package com.misara.cbb.monitorinstance.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Stand-in for the outside class MonitorInstanceSession: the resources of one resource type that
 * failed in a monitor instance session.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class MonitorInstanceSession {
    private int resTypeID;

    private List<MonitorInstanceError> errorDetails = new ArrayList<>();

    public void setResTypeID(Integer resTypeID) {
        this.resTypeID = resTypeID == null ? 0 : resTypeID;
    }

    public void addErrorResource(MonitorInstanceError error) {
        if (errorDetails == null) {
            errorDetails = new ArrayList<>();
        }
        errorDetails.add(error);
    }
}
