/*
 * Response for the custom auto-monitored resources of one resource spec, bound from JSON with
 * unknown fields ignored; Lombok adds accessors, a no-argument constructor and field-based
 * equality.
 */
package com.misara.app.automonitor.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
@NoArgsConstructor
@EqualsAndHashCode
public class CustomAutoMonResDetailRsp {
    
    @JsonProperty("resspecid")
    private int resSourceId;
    /**
     * The element type is the CustomAutoMonResInfo from another package, not the class of the same
     * name in this package.
     */
    private List<com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.CustomAutoMonResInfo> customAutoMonResInfos;
    private int operation;
    private int itrPos;
    private int totalResCount;//query need to count resource
}
