/*
 * Describes a service being preset: its id and name, I18n texts by key, its parent in the service
 * tree, supported certificate types, label, feedback result and tenant permissions. It also
 * carries int flags for alarm reporting, visibility, multi-tenancy and reboot. ServiceCertsCache
 * carries many of the same fields. All fields are plain mutable properties with no validation.
 */
package com.misara.srv.nbi.dispatcher.certificatemgr.model;

import java.util.Map;

public class PresetServiceInfo {
    /**
     * 服务ID
     */
    private String serviceId;
    /**
     * 服务名
     */
    private String serviceName;
    /**
     * 国际化
     */
    private Map<String, I18n> i18n;
    /**
     * 是否上报告警，1：上报，0：不上报
     */
    private int isReportAlarm;
    /**
     * 所属服务树的父服务
     */
    private String parent;
    /**
     * 支持用户类型
     */
    private SupportCertType spCertType;
    /**
     * 是否在前端显示
     */
    private int visible;
    /**
     * 是否支持多租户
     */
    private int isMultiTenant;
    /**
     * 更新服务后，是否需要重启
     */
    private int needReboot;
    /**
     * 更新服务标识，为Release
     */
    private String label;
    /**
     * 反馈结果，logInfo说明成功与否
     */
    private String feedbackResult;
    /*平台管理租户角色和普通租户角色 (admin/user)*/
    private String multiTenantPermissions;

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * The map is stored by reference and its keys are not checked here.
     */
    public void setI18n(Map<String, I18n> i18n) {
        this.i18n = i18n;
    }

    /**
     * Per the field comment, 1 reports and 0 does not; because an int starts at 0, an object whose
     * setter never ran reads as not reporting.
     */
    public void setIsReportAlarm(int isReportAlarm) {
        this.isReportAlarm = isReportAlarm;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public void setSpCertType(SupportCertType spCertType) {
        this.spCertType = spCertType;
    }

    /**
     * visible, isMultiTenant and needReboot are int flags, so each reads 0 on a freshly built
     * object until its setter runs.
     */
    public void setVisible(int visible) {
        this.visible = visible;
    }

    public void setIsMultiTenant(int isMultiTenant) {
        this.isMultiTenant = isMultiTenant;
    }

    public void setNeedReboot(int needReboot) {
        this.needReboot = needReboot;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setFeedbackResult(String feedbackResult) {
        this.feedbackResult = feedbackResult;
    }

    /**
     * The field comment names admin and user, but any string is accepted here.
     */
    public void setMultiTenantPermissions(String multiTenantPermissions) {
        this.multiTenantPermissions = multiTenantPermissions;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public Map<String, I18n> getI18n() {
        return i18n;
    }

    public int getIsReportAlarm() {
        return isReportAlarm;
    }

    public String getParent() {
        return parent;
    }

    public SupportCertType getSpCertType() {
        return spCertType;
    }

    public int getVisible() {
        return visible;
    }

    public int getIsMultiTenant() {
        return isMultiTenant;
    }

    public int getNeedReboot() {
        return needReboot;
    }

    public String getLabel() {
        return label;
    }

    public String getFeedbackResult() {
        return feedbackResult;
    }

    public String getMultiTenantPermissions() {
        return multiTenantPermissions;
    }
}
