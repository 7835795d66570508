package com.misara.srv.ipleasedline.testcase.setting;

/**
 * 测试状态
 */
public enum LeasedLineTestStatus {
    /**
     * TEST_UNDEPLOYED
     */
    UNDEPLOYED,
    /**
     * DEPLOY_FAILED
     */
    DEPLOY_FAILED,
    /**
     * TEST_STOPPED
     */
    STOPPED,

    /**
     * TEST_RUNNING
     */
    RUNNING
}
