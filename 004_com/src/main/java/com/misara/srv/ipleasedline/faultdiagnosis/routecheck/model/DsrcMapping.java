package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Lombok generates accessors, equals, hashCode and toString over all five fields.
 */
@Data
@EqualsAndHashCode
@ToString
public class DsrcMapping {
    //无线链路名称
    private String dsrc;
    //无线链路ID
    private Long dsrcID;
    //无线接入协议类型
    private String dsrcType;
    //高效协议 Ka:示例
    private String solutionType;
    //高效协议 类型 ID
    private Long solutionTypeID;
}
