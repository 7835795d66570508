package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 前段（ac-ce）/后端（pe-cpe））分段信息
 *
 */
@Data
@EqualsAndHashCode
@ToString
public class SegmentGroup {
    // 起始设备段id
    private String beginSegmentId;
    // 末端设备段id
    private String endSegmentId;
}
