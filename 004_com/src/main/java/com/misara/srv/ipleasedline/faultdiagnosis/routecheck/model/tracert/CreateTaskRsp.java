package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class CreateTaskRsp {
    /**
     * Stays null until it is set.
     */
    private String taskId;
}
