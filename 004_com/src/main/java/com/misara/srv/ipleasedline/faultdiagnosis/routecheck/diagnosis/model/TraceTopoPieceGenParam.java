/*
 * Parameters read by AbstractGenTopoPiece.generate, which takes the A/Z nodes and route type and
 * uses the diagnosis type to mark the final link on failure.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.diagnosis.model;

import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert.RouteAzData;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.DiagnoseType;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Setter
@Getter
@NoArgsConstructor
@AllArgsConstructor
public class TraceTopoPieceGenParam {

    private DiagnoseType diagnosisType ;

    private RouteAzData routeAzData;

    private TopoRoute.RouteType routeType;

    /**
     * Lombok names the accessors isSuccess() and setSuccess() for this boolean field.
     */
    private boolean isSuccess;
}
