package com.misara.mbbcbb.common.systemlog;

import lombok.Data;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

@Data
public class LogParam {
    private String action;
    private String detail;
    private Object from;
    private Object obj;
    public LogParam(String arg0, String arg1, String arg2, String arg3) {
    }
    public LogParam() {
    }
}
