package com.misara.srv.ipleasedline.testcase.model;

import lombok.Data;

/**
 * 性能测试结果记录
 */
@Data
public class PerfInstanceRecord {
    /**
     * Outcome values; the result field itself is a plain string.
     */
    public enum RESULT {
        SUCCESS,
        FAIL
    }

    private Long id;//测试实例ID

    private String ownerId;//用户ID

    private String resTypeID;//被测资源类型

    private String neUUID;//网元UUID

    private String resUUID;//端口UUID；

    private String period;//测试周期

    private String neName;//网元名称

    private String neIp;//网元IP

    private String neLongId;//网元LongID

    private String ifName;//接口名称

    private String ifIp;//端口IP

    private String ifLongId;//端口LongID

    private String result;//测试结果值（成功or失败）

    /**
     * Stored as text like the count fields below, so callers must parse them before using them as
     * numbers.
     */
    private String finished;//测试任务是否结束

    private String errorCode;//错误码

    private String successCount;//测试成功次数

    private String failureCount;//测试失败次数

    private String sessionID;//测试任务SessionID

    private String errReason;//错误描述

    private String ext1;//可扩展字段1

    private String ext2;//可扩展字段2

    private String ext3;//可扩展字段3
}
