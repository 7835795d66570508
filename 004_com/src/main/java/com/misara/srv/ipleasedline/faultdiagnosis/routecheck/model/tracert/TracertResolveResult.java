/*
 * Holds the outcome of tracing one route segment: its endpoints, the parsed lines kept from the
 * output, the reported tracert data, the sub-task state and a success flag with failure text.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert;

import com.huawei.cloudsop.analyzerleasedlineservice.model.TracertInfo;
import com.misara.mbbcbb.task.polltask.service.inf.NoResultPollTaskService;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 一段路由结果
 */
@Data
public class TracertResolveResult {
    private RouteAzData azNodes;
    /** 存储保留的路由IP信息 */
    private List<TracertLine> tracertLines = new ArrayList<>();
    /** 保留上报服务数据 */
    private List<TracertInfo> tracertList;
    /** 子任务状态 */
    private NoResultPollTaskService.TaskState state;
    /** 成功 or 失败 */
    private boolean success;
    /** 失败信息 */
    private String failedInfo;
}
