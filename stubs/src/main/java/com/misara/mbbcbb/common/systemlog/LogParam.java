package com.misara.mbbcbb.common.systemlog;

import lombok.Data;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

@Data
public class LogParam {
    private String action;
    private String detail;
    private String from;
    private String obj;
    public LogParam(String action, String obj, String from, String detail) {
        this.action = action;
        this.obj = obj;
        this.from = from;
        this.detail = detail;
    }
    public LogParam() {
    }
}
