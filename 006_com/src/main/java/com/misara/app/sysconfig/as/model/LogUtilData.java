/*
 * Carries the parts of one log entry that LogUtil writes. The action, object and source texts are
 * resolved as resource keys, the detail is resolved only by logRisk and logMinor, and a flag
 * records success.
 */
package com.misara.app.sysconfig.as.model;

/**
 * LogUtilData
 *
 *
 */
public class LogUtilData {
    private String action;
    private String obj;
    private String from;
    private String detail;
    private boolean result;

    public LogUtilData() {
    }

    /**
     * Arguments run action, obj, from, detail, result, while LogUtil passes them on as obj, from,
     * action, so keep the order straight when calling.
     */
    public LogUtilData(String action, String obj, String from, String detail, boolean result) {
        this.action = action;
        this.obj = obj;
        this.from = from;
        this.detail = detail;
        this.result = result;
    }

    public String getAction() {
        return this.action;
    }

    public String getObj() {
        return this.obj;
    }

    public String getFrom() {
        return this.from;
    }

    public String getDetail() {
        return this.detail;
    }

    public boolean isResult() {
        return this.result;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
