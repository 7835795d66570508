/*
 * Holds template details: resource spec and type IDs, template ID, name and type, granularity and
 * a KPI list kept as one string.
 */
package com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper;

public class AutoMonitorTmplDetails {

    /**
     * The int fields default to 0 and the two String fields to null when left unset.
     */
    private int   iResSpecID;
    private int	  iU2kResTypeID;
    private int   iTemplateID;
    private String	  strTemplateName;
    private int	  iGranularity;
    /**
     * Held as one string; this class does no splitting or parsing of it.
     */
    private String   kpiList;
    private int   iTemplateType;

    /**
     * Accessors keep the lowercase i prefix after get and set, so bean property names keep it too,
     * for example iResSpecID.
     */
    public int getiResSpecID() {
        return iResSpecID;
    }
    public void setiResSpecID(int iResSpecID) {
        this.iResSpecID = iResSpecID;
    }
    public int getiU2kResTypeID() {
        return iU2kResTypeID;
    }
    public void setiU2kResTypeID(int iU2kResTypeID) {
        this.iU2kResTypeID = iU2kResTypeID;
    }
    public int getiTemplateID() {
        return iTemplateID;
    }
    public void setiTemplateID(int iTemplateID) {
        this.iTemplateID = iTemplateID;
    }
    public int getiGranularity() {
        return iGranularity;
    }
    public void setiGranularity(int iGranularity) {
        this.iGranularity = iGranularity;
    }
    public int getiTemplateType() {
        return iTemplateType;
    }
    public void setiTemplateType(int iTemplateType) {
        this.iTemplateType = iTemplateType;
    }
    public String getStrTemplateName() {
        return strTemplateName;
    }
    public void setStrTemplateName(String strTemplateName) {
        this.strTemplateName = strTemplateName;
    }
    public String getKpiList() {
        return kpiList;
    }
    public void setKpiList(String kpiList) {
        this.kpiList = kpiList;
    }
}
