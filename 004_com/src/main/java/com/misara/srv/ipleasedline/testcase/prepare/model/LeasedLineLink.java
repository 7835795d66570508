/*
 * Describes one leased-line link between A-end and Z-end device termination points; Lombok @Data
 * generates accessors, equals, hashCode and toString.
 */
package com.misara.srv.ipleasedline.testcase.prepare.model;

import java.util.List;

import lombok.Data;

@Data
public class LeasedLineLink {
	private String  uuid;				
	private String  showName;			
	private String  ismonitored; 		
	private String  leasedLineId; 		
	private String  leasedLineName; 		
	private String  serviceDetailType;	
	private String  tenantId; 			
	private String  tenantName; 			
	private String  aEndDevId; 			
	private String  aEndDevTpId; 		
	private String  zEndDevId; 			
	private String  zEndDevTpId;     	
	/**
	 * Segment ids and their order stay raw strings, held apart from the Segment objects below.
	 */
	private String  segmentIdList; 		
	private String  segmentOrder;		
	private Segment aSegment;			
	private Segment zSegment;			
	private List<Segment> segments;		
}
