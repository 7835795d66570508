/*
 * Cached certificate setup of one service: its id, name and labels; visibility, reboot and alarm
 * flags; I18n texts; supported certificate types; the path of its certificate config file; its
 * default certificates as CertRepositoryCache entries; and a feedback result. CertsConfigInfo
 * groups these caches. Object fields start null and the int flags start at 0, and no setter
 * validates its input.
 */
package com.misara.srv.nbi.dispatcher.certificatemgr.model;

import java.util.List;
import java.util.Map;

public class ServiceCertsCache {
    /**
     * 服务ID
     */
    private String serviceId;
    /**
     * 服务名 SLC
     */
    private String serviceName;
    /**
     * 标签，版本
     */
    private String label;
    /**
     * 最后版本
     */
    private String lastLabel;
    /**
     * 是否可见
     */
    private int visible;
    /**
     * 是否需要重启
     */
    private int needReboot;
    /**
     * 是否需要上送CAS
     */
    private int isReportAlarm;
    /**
     * 国际化
     */
    private Map<String, I18n> i18n;
    /**
     * 支持证书类型: public private
     */
    private SupportCertType spCertType;
    /**
     * 配置文件路径
     */
    private String certConfigPath;
    /**
     * 默认证书列表
     */
    private List<CertRepositoryCache> defaultCerts;
    /**
     * 反馈处理结果
     */
    private String feedbackResult;

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getLabel() {
        return label;
    }

    /**
     * label and lastLabel are separate fields, and nothing here compares them or keeps them in
     * step.
     */
    public String getLastLabel() {
        return lastLabel;
    }

    public int getVisible() {
        return visible;
    }

    public int getNeedReboot() {
        return needReboot;
    }

    public int getIsReportAlarm() {
        return isReportAlarm;
    }

    public Map<String, I18n> getI18n() {
        return i18n;
    }

    public SupportCertType getSpCertType() {
        return spCertType;
    }

    /**
     * certConfigPath is a raw path string that is neither resolved nor checked here; each entry in
     * defaultCerts carries its own certPath.
     */
    public String getCertConfigPath() {
        return certConfigPath;
    }

    /**
     * Returned by reference, so a caller that edits this list changes the cache in place.
     */
    public List<CertRepositoryCache> getDefaultCerts() {
        return defaultCerts;
    }

    public String getFeedbackResult() {
        return feedbackResult;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLastLabel(String lastLabel) {
        this.lastLabel = lastLabel;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public void setNeedReboot(int needReboot) {
        this.needReboot = needReboot;
    }

    public void setIsReportAlarm(int isReportAlarm) {
        this.isReportAlarm = isReportAlarm;
    }

    public void setI18n(Map<String, I18n> i18n) {
        this.i18n = i18n;
    }

    public void setSpCertType(SupportCertType spCertType) {
        this.spCertType = spCertType;
    }

    public void setCertConfigPath(String certConfigPath) {
        this.certConfigPath = certConfigPath;
    }

    public void setDefaultCerts(List<CertRepositoryCache> defaultCerts) {
        this.defaultCerts = defaultCerts;
    }

    public void setFeedbackResult(String feedbackResult) {
        this.feedbackResult = feedbackResult;
    }
}
