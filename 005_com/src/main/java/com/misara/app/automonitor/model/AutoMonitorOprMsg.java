/*
 * Plain Lombok data holder for one sequenced operation message of a resource specification.
 */
package com.misara.app.automonitor.model;

import lombok.Data;

public @Data class AutoMonitorOprMsg
{
    private Integer resSpecID;
    private Integer operationSequence;
    private String operationDetails;
}
