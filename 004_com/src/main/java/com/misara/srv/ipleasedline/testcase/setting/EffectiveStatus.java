package com.misara.srv.ipleasedline.testcase.setting;

/**
 * 生效状态
 */
public enum EffectiveStatus {
    /**
     * EFFICTIVE
     */
    EFFICTIVE, INVALID;
}
