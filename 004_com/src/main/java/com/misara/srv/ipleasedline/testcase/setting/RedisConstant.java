/*
 * Four fixed Redis-related strings; as interface fields they are implicitly public, static and
 * final.
 */
package com.misara.srv.ipleasedline.testcase.setting;

/**
 * Redis constants
 *
 */
public interface RedisConstant {
    String TASK_OPERATION = "taskoperation";

    String INSTANCE_SESSIONS = "instancesessions";

    String MONITOR_STATUS = "monitorstatus";

    String TWAMPTASK_OPERATION = "twamptaskoperation";
}
