/*
 * Shared constants for the interrupt-time code: a failure code and two paging parameter names.
 */
package com.misara.srv.otnleasedline.interrupttime.constant;

public interface InterruptTimeConst {
    /**
     * 操作失败.
     */
    int OPERATE_FAIL = 1;

    /**
     * 分页参数名.
     */
    String START_ROW = "startRow";

    /**
     * 分页参数名.
     */
    String LENGTH = "length";
}
