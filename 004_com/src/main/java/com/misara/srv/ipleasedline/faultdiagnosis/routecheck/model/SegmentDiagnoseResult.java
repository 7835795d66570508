/*
 * A Lombok @Data holder for one segment's diagnosis outcome: its route type and order, the
 * diagnose type, the resulting detail, and the topology pieces it covers.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model;

import com.huawei.cloudsop.analyzerleasedlineservice.model.DiagnosisDetail;
import com.misara.mbbcbb.topo.model.TopoPiece;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.DiagnoseType;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;

import java.util.List;

import lombok.Data;

@Data
public class SegmentDiagnoseResult {

    private TopoRoute.RouteType routeType;

    private int routeOrder;

    private DiagnoseType diagnosisType;

    private DiagnosisDetail diagnosisDetail;

    private List<TopoPiece> topoPieces;
}
