/*
 * Holds one monitored resource instance: its ids, names, monitoring flag and update time, read
 * from JSON with unknown fields ignored. Lombok generates the accessors. Equality and hash code
 * use only res_ins_id, so two rows with the same res_ins_id are equal even when their other fields
 * differ.
 */
package com.misara.app.automonitor.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
@NoArgsConstructor
@EqualsAndHashCode(of = "res_ins_id")
public class CustomAutoMonResInfo {
    private long res_ins_id;
    private String ems_res_id;
    private int ems_id;
    private long ems_ne_id;
    private String ems_res_name;//ems resource name
    private String ems_name;
    private String ems_ne_name;
    private int isMonitered;
    private String updateTime;
    @Override
    public String toString() {
        // Only the ids and the monitoring flag are printed; the names and updateTime are left out.
        return "AutoMonitoringStatus [res_ins_id=" + res_ins_id + ", ems_res_ID=" + ems_res_id + ", ems_ID=" + ems_id
            + ", ems_NE_ID=" + ems_ne_id + ",isMonitered" + isMonitered + "]";
    }
}
