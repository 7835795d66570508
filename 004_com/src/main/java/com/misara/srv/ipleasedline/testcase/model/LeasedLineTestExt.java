/*
 * Lombok bean of extra test settings. Status starts as EffectiveStatus.EFFICTIVE, and the other
 * fields start at zero or null until set.
 */
package com.misara.srv.ipleasedline.testcase.model;

import com.misara.srv.ipleasedline.testcase.setting.EffectiveStatus;

import lombok.Data;

@Data
public class LeasedLineTestExt {
    /**
     * A primitive long, so an id that was never set reads as 0 rather than null.
     */
    private long id;
    // 配置状态
    private EffectiveStatus status = EffectiveStatus.EFFICTIVE;
    // 网关设备Id
    private int ptnReflectorId;
    // 回环检测session id
    private int sessionId;
    // 门限模板
    private String thresholdTemplateId;
    // 拨测排程
    private String subsectionId;
    // 测试lmep-->目标loopback
    private String targetDeviceIfName;
}
