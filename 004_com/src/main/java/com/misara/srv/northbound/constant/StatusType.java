/*
 * Four CSV statistics states, each carrying a fixed integer code from 0 to 3 that getStatusType
 * returns.
 */
package com.misara.srv.northbound.constant;

/**
 * CSV统计状态
 */
public enum StatusType {

    /**
     * 成功状态
     */
    SUCESS(0),

    /**
     * 中间状态
     */
    RUNNING(1),

    /**
     * 失败状态
     */
    FAILED(2),

    /**
     * 默认初始状态
     */
    INITIAL(3);

    private final int statusType;

    private StatusType(int statusType) {
        this.statusType = statusType;
    }

    /**
     * 获取statusType
     * 
     * @return statusType
     */
    public int getStatusType() {
        return this.statusType;
    }
}
