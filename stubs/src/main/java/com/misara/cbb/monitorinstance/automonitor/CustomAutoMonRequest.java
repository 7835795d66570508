package com.misara.cbb.monitorinstance.automonitor;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Data;

/**
 * Stand-in for the outside class CustomAutoMonRequest: the custom auto-monitoring requests of
 * several resource specifications.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomAutoMonRequest {
    private List<CustomAutoMonRequestInfo> customAutoMonRequestInfos;
}
