/*
 * Holds one ping sub-task's inputs (link, VPN, ping task, source AC id, inter-link flag) and the
 * ping results collected for it, with a task state that starts as RUNNING; Lombok's @Data supplies
 * accessors, equals and hashCode.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert;

import com.huawei.cloudsop.analyzerleasedlineservice.model.PingLink;
import com.huawei.cloudsop.analyzerleasedlineservice.model.PingResultMO;
import com.huawei.cloudsop.analyzerleasedlineservice.model.PingTask;
import com.huawei.cloudsop.analyzerleasedlineservice.model.PingVpn;
import com.misara.mbbcbb.task.polltask.service.inf.NoResultPollTaskService;

import java.util.List;

import lombok.Data;

@Data
public class SuperConnectivitySubTaskData {
    private String subTaskId;
    /** 跨域类型的链路 */
    private boolean interLink;
    private String srcTpAcId;
    private PingLink pingLink;
    private PingVpn pingVpn;
    private PingTask pingTask;
    private List<PingResultMO> pingResults;
    private NoResultPollTaskService.TaskState taskState = NoResultPollTaskService.TaskState.RUNNING;
}
