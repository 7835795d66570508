/*
 * Network element record; Lombok @Data generates its accessors, equals, hashCode and toString.
 */
package com.misara.srv.ipleasedline.testcase.prepare.model;

import lombok.Data;

@Data
public class LeasedLineNE {
	private String uuid;
	private String showName;
	private String nativeId;
	private String operStatus;
	private String controllerkey;
}
