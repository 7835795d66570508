package com.huawei.misara.model;

import com.misara.cbb.pubbean.ems.ServiceItem;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.json.Instances;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitorPeriodInfodetails;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringResInfo;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringTemplateInfo;

import java.util.List;
import java.util.Map;

/**
 * This class is used to store all data required to update DB as well as scheduler for auto moniotoring.
 */

public class StrategySychronizerParameter {

    /**
     * Boxed, so it stays null until set, unlike the int fields, which default to 0.
     */
    private Long emsId;

    private int templateId;

    private int sourceId;

    private int updateGran;

    private int currentPriod;

    private Instances instanceDetailsBean;

    /**
     * Period records whose stored values are to be changed, as opposed to newPeriodTemplList,
     * which lists templates to add.
     */
    private List<AutoMonitorPeriodInfodetails> updateList;

    /**
     * Maps template id to template name.
     */
    private Map<Integer, String> tmplIdNameMap;

    private List<AutoMonitoringTemplateInfo> newPeriodTemplList;

    /**
     * Resource instances to write. It may be null if never set, so readers must check before
     * iterating.
     */
    private List<AutoMonitoringResInfo> resList;

    private ServiceItem emsDetails;

    /**
     * @return the emsId
     */
    public Long getEmsId() {
        return emsId;
    }

    /**
     * @return the templateId
     */
    public int getTemplateId() {
        return templateId;
    }

    /**
     * @return the sourceId
     */
    public int getSourceId() {
        return sourceId;
    }

    /**
     * @return the updateGran
     */
    public int getUpdateGran() {
        return updateGran;
    }

    /**
     * @return the currentPriod
     */
    public int getCurrentPriod() {
        return currentPriod;
    }

    /**
     * @return the emsDetails
     */
    public ServiceItem getEmsDetails() {
        return emsDetails;
    }

    /**
     * @return the instanceDetailsBean
     */
    public Instances getInstanceDetailsBean() {
        return instanceDetailsBean;
    }

    /**
     * @return the updateList
     */
    public List<AutoMonitorPeriodInfodetails> getUpdateList() {
        return updateList;
    }

    /**
     * @return the tmplIdNameMap
     */
    public Map<Integer, String> getTmplIdNameMap() {
        return tmplIdNameMap;
    }

    /**
     * @return the newPeriodTemplList
     */
    public List<AutoMonitoringTemplateInfo> getNewPeriodTemplList() {
        return newPeriodTemplList;
    }

    /**
     * @return the resList
     */
    public List<AutoMonitoringResInfo> getResList() {
        return resList;
    }

    /**
     * @param emsId the emsId to set
     */
    public void setEmsId(Long emsId) {
        this.emsId = emsId;
    }

    /**
     * @param templateId the templateId to set
     */
    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    /**
     * @param sourceId the sourceId to set
     */
    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * @param updateGran the updateGran to set
     */
    public void setUpdateGran(int updateGran) {
        this.updateGran = updateGran;
    }

    /**
     * @param currentPriod the currentPriod to set
     */
    public void setCurrentPriod(int currentPriod) {
        this.currentPriod = currentPriod;
    }

    /**
     * @param emsDetails the emsDetails to set
     */
    public void setEmsDetails(ServiceItem emsDetails) {
        this.emsDetails = emsDetails;
    }

    /**
     * @param instanceDetailsBean the instanceDetailsBean to set
     */
    public void setInstanceDetailsBean(Instances instanceDetailsBean) {
        this.instanceDetailsBean = instanceDetailsBean;
    }

    /**
     * @param updateList the updateList to set
     */
    public void setUpdateList(List<AutoMonitorPeriodInfodetails> updateList) {
        this.updateList = updateList;
    }

    /**
     * @param tmplIdNameMap the tmplIdNameMap to set
     */
    public void setTmplIdNameMap(Map<Integer, String> tmplIdNameMap) {
        this.tmplIdNameMap = tmplIdNameMap;
    }

    /**
     * @param newPeriodTemplList the newPeriodTemplList to set
     */
    public void setNewPeriodTemplList(List<AutoMonitoringTemplateInfo> newPeriodTemplList) {
        this.newPeriodTemplList = newPeriodTemplList;
    }

    /**
     * @param resList the resList to set
     */
    public void setResList(List<AutoMonitoringResInfo> resList) {
        this.resList = resList;
    }
}
