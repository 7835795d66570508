/*
 * Termination point record with its element id, IP address and VLAN list; Lombok @Data generates
 * accessors and equality.
 */
package com.misara.srv.ipleasedline.testcase.prepare.model;

import lombok.Data;

@Data
public class LeasedLineTp {
	private String uuid;
	private String showName;
	private String neId;
	private String nativeId;
	private String ipAddress;
	private String workingLayer;
	private String eviName;
	private String vlanList;
}
