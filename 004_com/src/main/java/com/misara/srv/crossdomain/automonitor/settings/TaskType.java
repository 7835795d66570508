/*
 * Kind of task written into a task record by its constant name.
 */
package com.misara.srv.crossdomain.automonitor.settings;

public enum TaskType {
    START,
    STOP
}
