/*
 * Lombok data holder pairing a check outcome flag with its topology alarm data.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topomark.alarm.model;

import com.misara.srv.ipleasedline.faultdiagnosis.model.TopoAlarmData;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class AlarmDataRsp {
    private boolean checkResult;
    private TopoAlarmData topoAlarmData;
}
