package com.misara.mbbcbb.export.setting;

/*
 * Stand-in for the outside export library's task status: created, running, and the end states.
 */

public enum ExportStatus {
    INIT,
    RUNNING,
    SUCCESS,
    FAILED
}
