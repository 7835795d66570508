/*
 * Lombok @Data bean holding one task's id, type and leased-line ids, plus separate status and
 * success/fail counters for the EoO and client phases.
 */
package com.misara.srv.crossdomain.automonitor.model;

import lombok.Data;

@Data
public class TaskStatus {
    private String taskId;
    private String taskType;
    private String leasedLineIdList;

    private String eooStatus;
    private int eooSuccessCount;
    private int eooFailCount;

    private String clientStatus;
    private int clientSuccessCount;
    private int clientFailCount;

    private int total;
}
