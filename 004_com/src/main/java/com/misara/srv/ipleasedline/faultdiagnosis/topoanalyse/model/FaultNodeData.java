/*
 * Holds one detected fault (node and CPE ids, fault type, alarm name, repair suggestion, moi),
 * with Lombok-generated accessors, equals, hashCode and toString.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topoanalyse.model;

import com.misara.srv.ipleasedline.faultdiagnosis.settings.FaultType;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode
@ToString
public class FaultNodeData {

	private String nodeId;

	private String cpeId;

	private FaultType faultType;

	private String alarmName;

	private String repairSuggestion;

	private String moi;

}
