/*
 * Lombok @Data holder of plain strings for one diagnosis endpoint, with accessors, equals and
 * hashCode generated; its fields fall into an ne* group and a tp* group.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model;

import lombok.Data;

/**
 * @className: DiagnosePoint
 * @description: 诊断端点
 */
@Data
public class DiagnosePoint {
    private String neId;
    private String neNativeId;
    private String lsrId;
    private String neIp;
    private String neName;

    private String tpId;
    private String tpName;
    private String tpAcId;
    private String tpIp;
    private String tpIpMask;
}
