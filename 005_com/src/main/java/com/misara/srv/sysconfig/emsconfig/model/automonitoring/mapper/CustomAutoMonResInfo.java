/*
 * Resource instance record like AutoMonitoringResInfo but without template, operation or session
 * fields; equals and hashCode depend only on resInsId.
 */
package com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(onlyExplicitlyIncluded = true)
@Data
public class CustomAutoMonResInfo {
    @EqualsAndHashCode.Include
    @JsonProperty("res_ins_id")
    private long   resInsId;
    @JsonProperty("ems_res_id")
    private String emsResId;
    @JsonProperty("ems_id")
    private int emsId;
    @JsonProperty("ems_ne_id")
    private long emsNeId;
    @JsonProperty("ems_res_Name")
    private String emsResName;
    @JsonProperty("ems_name")
    private String emsName;
    @JsonProperty("ems_ne_name")
    private String emsNeName;
    /**
     * These two fields carry no JsonProperty, so they serialize under their Java property names
     * isMonitered and updateTime.
     */
    private int    isMonitered;
    private String  updateTime;

    /**
     * Leaves out the three name fields and updateTime.
     */
    @Override
    public String toString()
    {
        return "AutoMonitoringStatus [res_ins_id=" + resInsId + ", ems_res_ID="+emsResId+", ems_ID="
                + emsId + ", ems_NE_ID="+emsNeId+",isMonitered" +isMonitered+"]"  ;
    }
}
