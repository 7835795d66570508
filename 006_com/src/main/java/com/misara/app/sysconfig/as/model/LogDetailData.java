/*
 * Plain holder of four strings, targetI18n, sourceI18n, operationI18n and detail, with getters and
 * setters.
 */
package com.misara.app.sysconfig.as.model;

/**
 * LogDetailData
 *
 *
 */
public class LogDetailData {
    /**
     * All four fields stay null until set, and nothing here resolves, localizes or checks them.
     */
    private String targetI18n;
    private String sourceI18n;
    private String operationI18n;
    private String detail;

    public String getTargetI18n() {
        return targetI18n;
    }

    public String getSourceI18n() {
        return sourceI18n;
    }

    public String getOperationI18n() {
        return operationI18n;
    }

    public String getDetail() {
        return detail;
    }

    public void setTargetI18n(String targetI18n) {
        this.targetI18n = targetI18n;
    }

    public void setSourceI18n(String sourceI18n) {
        this.sourceI18n = sourceI18n;
    }

    public void setOperationI18n(String operationI18n) {
        this.operationI18n = operationI18n;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
