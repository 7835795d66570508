package com.misara.srv.ipleasedline.testcase.setting;

/**
 * 测试用例状态
 */
public enum TaskState {
    /**
     * TASK_INIT_STATE
     */
    TASK_INIT_STATE,
    /**
     * TASK_RUNNING_STATE
     */
    TASK_RUNNING_STATE;
}
