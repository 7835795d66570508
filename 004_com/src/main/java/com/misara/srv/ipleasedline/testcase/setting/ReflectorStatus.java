package com.misara.srv.ipleasedline.testcase.setting;

/**
 * Reflector下发状态
 */
public enum ReflectorStatus {
    /**
     * REFLECTOR_UNDEPLOYED
     */
    UNDEPLOYED,
    /**
     * DEPLOY_FAILED
     */
    DEPLOY_FAILED,
    /**
     * REFLECTOR_RUNNING
     */
    RUNNING
}
