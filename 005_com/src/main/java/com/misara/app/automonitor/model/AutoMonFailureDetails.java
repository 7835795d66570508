/*
 * Holds one failed automatic-monitoring record for a resource, with accessors generated by Lombok;
 * Jackson ignores unknown JSON fields when reading it.
 */
package com.misara.app.automonitor.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

@JsonIgnoreProperties(ignoreUnknown = true)
public @Data class AutoMonFailureDetails {
   private Integer res_spec_id;
   private Integer template_id;
   private long ems_ne_id;
   private String ems_info;
   private String ems_res_name;
   private String ems_ne_name;
   private String ems_res_id;
   private Integer operation_type;
   private String failurereason;
   private String template_name;
}
