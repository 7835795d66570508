/*
 * Plain holder for four int values: resource spec ID, u2000restypeid, template ID and granularity.
 */
package com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper;

public class AutoMonitorPeriodInfodetails {

    private int resspecid;
    private int u2000restypeid;
    private int templateid;
    /**
     * All four fields are primitives, so a value never set reads as 0 rather than null and cannot
     * be told apart from a real zero.
     */
    private int granularity;
    public int getResspecid() {
        return resspecid;
    }
    public int getU2000restypeid() {
        return u2000restypeid;
    }
    public int getTemplateid() {
        return templateid;
    }
    public int getGranularity() {
        return granularity;
    }
    public void setResspecid(int resspecid) {
        this.resspecid = resspecid;
    }
    public void setU2000restypeid(int u2000restypeid) {
        this.u2000restypeid = u2000restypeid;
    }
    public void setTemplateid(int templateid) {
        this.templateid = templateid;
    }
    public void setGranularity(int granularity) {
        this.granularity = granularity;
    }
}
