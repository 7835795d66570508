package com.misara.cbb.common.log;

import lombok.Data;

/**
 * Stand-in for the shared library's operation log record, written by OperationLogUtils.writeLog.
 */
@Data
public class OperLogInfo {
    private long dateTime;

    private String level;

    private String result;

    private String targetObj;

    private String source;

    private String operation;

    private String detail;

    private String terminal;

    private String userId;
}
