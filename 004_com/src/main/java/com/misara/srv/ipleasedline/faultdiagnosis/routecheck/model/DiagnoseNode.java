/*
 * Lombok @Data holder for the source or destination end of a diagnosis, pairing a master and a
 * backup DiagnosePoint with identifying strings.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model;

import lombok.Data;

/**
 * @className: DiagnoseNode
 * @description: 诊断节点描述
 */
@Data
public class DiagnoseNode {
    private String ctrlId;
    private String segmentId;
    private String zEndLinkType;
    private String domainVpnId;
    private DiagnosePoint masterPoint;
    private DiagnosePoint backupPoint;
}
