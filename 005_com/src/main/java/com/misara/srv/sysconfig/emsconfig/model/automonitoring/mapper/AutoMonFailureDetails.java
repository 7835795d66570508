/*
 * Row describing a failed auto-monitoring operation on one resource, with its element, names,
 * operation type, failure reason and template. Its only logic ties template_name to template_id:
 * setting the ID derives the name through DataUtil.
 */
package com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper;

import com.misara.srv.sysconfig.emsconfig.model.automonitoring.DataUtil;

public class AutoMonFailureDetails {

    private Integer res_spec_id;
    private Integer template_id;
    /**
     * Primitive, so an unset element ID reads as 0 rather than null, unlike the Integer fields.
     */
    private long ems_ne_id;
    private String ems_info;
    private String ems_res_name;
    private String ems_ne_name;
    private String ems_res_id;
    private Integer operation_type;
    private String failurereason;
    private String template_name;

    /**
     * Overwrites template_name with the DataUtil lookup for the new ID, so call order matters: a
     * name set before this call is lost, while setTemplate_name called afterwards replaces the
     * derived name.
     */
    public void setTemplate_id(Integer template_id) {
        this.template_id = template_id;
        this.template_name = DataUtil.getTemplateNameByID(template_id);
    }

    public Integer getRes_spec_id() {
        return res_spec_id;
    }

    public Integer getTemplate_id() {
        return template_id;
    }

    public long getEms_ne_id() {
        return ems_ne_id;
    }

    public String getEms_info() {
        return ems_info;
    }

    public String getEms_res_name() {
        return ems_res_name;
    }

    public String getEms_ne_name() {
        return ems_ne_name;
    }

    public String getEms_res_id() {
        return ems_res_id;
    }

    public Integer getOperation_type() {
        return operation_type;
    }

    public String getFailurereason() {
        return failurereason;
    }

    public String getTemplate_name() {
        return template_name;
    }

    public void setRes_spec_id(Integer res_spec_id) {
        this.res_spec_id = res_spec_id;
    }

    public void setEms_ne_id(long ems_ne_id) {
        this.ems_ne_id = ems_ne_id;
    }

    public void setEms_info(String ems_info) {
        this.ems_info = ems_info;
    }

    public void setEms_res_name(String ems_res_name) {
        this.ems_res_name = ems_res_name;
    }

    public void setEms_ne_name(String ems_ne_name) {
        this.ems_ne_name = ems_ne_name;
    }

    public void setEms_res_id(String ems_res_id) {
        this.ems_res_id = ems_res_id;
    }

    public void setOperation_type(Integer operation_type) {
        this.operation_type = operation_type;
    }

    public void setFailurereason(String failurereason) {
        this.failurereason = failurereason;
    }

    /**
     * Bypasses the DataUtil lookup, so template_name can disagree with template_id until
     * setTemplate_id runs again.
     */
    public void setTemplate_name(String template_name) {
        this.template_name = template_name;
    }

}
