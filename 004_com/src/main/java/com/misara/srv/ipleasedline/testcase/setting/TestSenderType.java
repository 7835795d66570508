package com.misara.srv.ipleasedline.testcase.setting;

/**
 * 发包类型
 */
public enum TestSenderType {

    /**
     * 连续发包
     */
    CONTINUE,
    /**
     * 按需发包
     */
    ONDEMAND
}
