/*
 * Monitoring record for one resource instance, mapped to snake_case JSON keys, with identity
 * defined by resInsId alone. Setting the template ID also fills in the template name through
 * DataUtil.
 */
package com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.DataUtil;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(onlyExplicitlyIncluded = true)
@Data
public class AutoMonitoringResInfo {
    /**
     * Sole field in equals and hashCode, so two records with the same resInsId are equal even if
     * every other field differs.
     */
    @EqualsAndHashCode.Include
    @JsonProperty("res_ins_id")
    private long resInsId;
    private int   templateId;
    @JsonProperty("template_name")
    private String templateName;
    @JsonProperty("operation_type")
    private Integer operationType;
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
    private String sessionID;
    private int   isMonitered;
    @JsonProperty("update_time")
    private String updateTime;

    public AutoMonitoringResInfo() {
        this(0L);
    }

    public AutoMonitoringResInfo(long resInsId) {
        this.resInsId = resInsId;
    }

    /**
     * Written by hand, so Lombok generates no setter of its own for templateId; calling
     * setTemplateName afterwards overrides the derived name.
     */
    public void setTemplateId(int templateId) {
        this.templateId = templateId;
        templateName = DataUtil.getTemplateNameByID(templateId);
    }

    /**
     * Prints only the IDs, operationType under the label status, and sessionID.
     */
    @Override
    public String toString()
    {
        return "AutoMonitoringStatus [res_ins_id=" + resInsId + ", status="+operationType+", ems_res_ID="+emsResId+", ems_ID="
                + emsId + ", ems_NE_ID="+emsNeId+", session_ID=" +sessionID+"]"  ;
    }

}
