/*
 * Template settings for a resource spec: resource type ID, template ID, name and type, granularity
 * and a KPI list string.
 */
package com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper;

public class AutoMonitoringTemplateInfo {

    /**
     * The int fields read 0 and u2000kpilist reads null until set; setters store values as given
     * without checks.
     */
    private int	resspecid;
    private int	u2000restypeid;
    private int   templateid;
    /**
     * Defaults to automonitoring_tmpl, the same default Instances uses, so a template never given
     * a name still carries that value.
     */
    private String    templatename="automonitoring_tmpl";
    private int	  granularity;
    private int   templatetype;
    /**
     * One string rather than a list; this class does not split or validate it.
     */
    private String   u2000kpilist;

    public void setResspecid(int resspecid) {
        this.resspecid = resspecid;
    }
    public void setU2000restypeid(int u2000restypeid) {
        this.u2000restypeid = u2000restypeid;
    }
    public void setTemplateid(int templateid) {
        this.templateid = templateid;
    }
    public void setTemplatename(String templatename) {
        this.templatename = templatename;
    }
    public void setGranularity(int granularity) {
        this.granularity = granularity;
    }
    public void setTemplatetype(int templatetype) {
        this.templatetype = templatetype;
    }
    public void setU2000kpilist(String u2000kpilist) {
        this.u2000kpilist = u2000kpilist;
    }
    public int getResspecid() {
        return resspecid;
    }
    public int getU2000restypeid() {
        return u2000restypeid;
    }
    public int getTemplateid() {
        return templateid;
    }
    public String getTemplatename() {
        return templatename;
    }
    public int getGranularity() {
        return granularity;
    }
    public int getTemplatetype() {
        return templatetype;
    }
    public String getU2000kpilist() {
        return u2000kpilist;
    }
}
