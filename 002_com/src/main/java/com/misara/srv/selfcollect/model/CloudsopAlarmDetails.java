/*
 * Lombok data holder for one alarm's CSN, id, object DN, trail domain, and occur/clear UTC times.
 */
package com.misara.srv.selfcollect.model;

import lombok.Data;

@Data
public class CloudsopAlarmDetails {
    private Integer csn;
    private String alarmId;
    private String moDn;
    private String trailDomain;
    private Long occurUtc;
    private Long clearUtc;

}
