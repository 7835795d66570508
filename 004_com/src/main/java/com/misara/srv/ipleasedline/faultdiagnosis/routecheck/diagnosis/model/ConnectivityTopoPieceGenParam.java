/*
 * Inputs for a connectivity topo piece: route type, diagnose type, two diagnose nodes and an alarm
 * status. Because of Lombok @NonNull, the setters and all-args constructor throw
 * NullPointerException on null, while the no-args constructor leaves the fields null.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.diagnosis.model;

import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseNode;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.AlarmStatus;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.DiagnoseType;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.Setter;

@Setter
@Getter
@NoArgsConstructor
@AllArgsConstructor
public class ConnectivityTopoPieceGenParam {

    @NonNull
    private TopoRoute.RouteType routeType;

    @NonNull
    private DiagnoseType diagnoseType;

    @NonNull
    private DiagnoseNode firstNode;

    @NonNull
    private DiagnoseNode secondNode;

    @NonNull
    private AlarmStatus alarmStatus;
}
