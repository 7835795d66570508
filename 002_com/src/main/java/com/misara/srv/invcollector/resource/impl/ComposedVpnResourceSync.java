/*
 * Runs the composed VPN inventory sync and reports its progress. doResourceSync registers a
 * SYNC_COMPOSEDVPN task with the shared AdapterInvColTaskManager singleton under a fresh UUID,
 * then either ends it early or posts a sync-all request and, on a good reply, calls
 * doSendProgress. doSendProgress reads the current task back from the manager and posts a progress
 * record to the collector service, so the two methods share task state only through that manager.
 */
package com.misara.srv.invcollector.resource.impl;

import com.huawei.bsp.biz.rest.RestAdapter;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.clouddragon.analyzeradapterservice.model.InvRequest;
import com.huawei.clouddragon.analyzeradapterservice.model.InvSyncResponse;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.resthelper.SecurityRestfulProxy;
import com.misara.mbbcbb.common.utils.RestRspUtil;
import com.misara.mbbcbb.common.utils.SceneUtil;
import com.misara.srv.invcollector.common.InvColConstant;
import com.misara.srv.invcollector.resource.inf.ResourceSyncHandler;
import com.misara.srv.invcollector.setting.ProgressMoudle;
import com.misara.srv.invcollector.setting.SyncResType;
import com.misara.srv.invcollector.setting.TaskInfo;
import com.misara.srv.invcollector.task.AdapterInvColTaskManager;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/***********************
 * 插件同步复合业务实现类
 **********************/
@Service
public class ComposedVpnResourceSync  implements ResourceSyncHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(ComposedVpnResourceSync.class);
    /**
     * Progress is reported only as 10 while running or 100 once finished; PROCESS_THOUSAND turns
     * TIME_OUT seconds into milliseconds.
     */
    private static final Integer PROCESS_HUNDRED = 100;
    private static final Integer PROCESS_TEN = 10;
    private static final Integer PROCESS_THOUSAND = 1000;

    @Override
    public InvSyncResponse doResourceSync(InvRequest request) {
        InvSyncResponse syncResponse = new InvSyncResponse();
        syncResponse.setTimeout(InvColConstant.TIME_OUT);
        String randomTaskUUID = UUID.randomUUID().toString();
        syncResponse.setTaskUuid(randomTaskUUID);
        // A false result means the manager did not accept the task; the response then carries the
        // new UUID and timeout but also an error code, and no request is sent.
        if(!AdapterInvColTaskManager.INSTANCE.addInvTask(getSyncResType(), request.getSyncResType(),
                randomTaskUUID)) {
            LOGGER.warn("[WARN]: there is an task running ,plz waiting.");
            syncResponse.setErrorcode("Task is excuting.");
            return syncResponse;
        }
        // Outside the NCE_SUPER scene the task is ended at once with the same update used on the
        // failure paths, and the response has no error code.
        if (!SceneUtil.DeployScene.NCE_SUPER.isContained()) {
            LOGGER.warn("[CommonInfo]: only NCE_Super scene need sync CROSS.LeasedLine.");
            AdapterInvColTaskManager.INSTANCE.updateInvTasksProgress(getSyncResType(),
                    randomTaskUUID,true,true);
            return syncResponse;
        }
        LOGGER.warn("[WARN]: begin to send request to sync ComposedVpn.");
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        try {
            // The sync-all post carries only the JSON content-type header and no body.
            RestfulResponse response = SecurityRestfulProxy.post(InvColConstant.SYNC_COMPOSEVPN_URL,
                    restfulParametes);
            if(!RestRspUtil.isGoodRsp(response)) {
                LOGGER.warn("[Error]: failed to send request to sync ComposedVpn.  "
                        + "responseContent:{}",response.getResponseContent());
                syncResponse.setErrorcode("Sending AnalyzerAdapterService request to sync composedVPN failed.");
                AdapterInvColTaskManager.INSTANCE.updateInvTasksProgress(getSyncResType(),
                        randomTaskUUID,true,true);
            } else {
                // It reports 100 only if the manager already records the task as finished,
                // otherwise 10.
                doSendProgress();
            }
        } catch (ServiceException e) {
            LOGGER.warn("[WARN]: doResourceSync failed. e {}",e.getMessage());
            syncResponse.setErrorcode("Sending AnalyzerAdapterService request to sync composedVPN failed.");
            AdapterInvColTaskManager.INSTANCE.updateInvTasksProgress(getSyncResType(),
                    randomTaskUUID,true,true);
        }
        return syncResponse;
    }

    @Override
    public SyncResType getSyncResType() {
        return SyncResType.SYNC_COMPOSEDVPN;
    }

    @Override
    public void doSendProgress() throws ServiceException {
        LOGGER.warn("[WARN]: doResourceSync doSendProgress");
        // Looks the task up by type rather than by UUID, and stops when none is recorded or when
        // its progress was already sent as finished.
        TaskInfo taskInfo = AdapterInvColTaskManager.INSTANCE.getTaskInfo(getSyncResType());
        if (taskInfo == null) {
            return;
        }
        //task 已经通知
        if (taskInfo.isSendFinished()) {
            return;
        }
        ProgressMoudle progressMoudle = new ProgressMoudle();
        progressMoudle.setTaskUUID(taskInfo.getTaskId());
        int progress = getPercentage(taskInfo);
        progressMoudle.setProgress(progress);
        long curtime = System.currentTimeMillis();
        // The over-time check only logs: with TIME_OUT 18000 s, a task that began 18,000,000 ms
        // ago or more gets a warning with its age in whole hours, and sending continues.
        if ( curtime - taskInfo.getBeginTime() >= InvColConstant.TIME_OUT * PROCESS_THOUSAND
                && LOGGER.isWarnEnabled()) {
            LOGGER.warn("[Warn]task[{}] has run {} hours.", taskInfo,
                    TimeUnit.HOURS.convert(curtime - taskInfo.getBeginTime(), TimeUnit.MILLISECONDS));
        }
        // The error code depends only on isFinished: 1001 for a finished task, 1003 otherwise.
        progressMoudle.setErrcode(String.valueOf(taskInfo.isFinished()?1001:1003));
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.setRawData(JsonUtil.toJson(progressMoudle));
        restfulParametes.putHttpContextHeader("Content-Type", "application/json");
        restfulParametes.putHttpContextHeader("Accept", "application/json");
        restfulParametes.setRawData(JsonUtil.toJson(progressMoudle));
        LOGGER.warn("send progress restfulParametes：{}", JsonUtil.toJson(restfulParametes));
        // Unlike the sync request, this post goes through RestAdapter over RestfulBackendProxy
        // rather than SecurityRestfulProxy.
        RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful()).post(
                InvColConstant.SEND_INV_PROGRESS, restfulParametes);
        if(!RestRspUtil.isGoodRsp(response)) {
            LOGGER.error("[Error]send progress to trafficinvcollectorservice failed.");
        } else {
            // Only a good reply that carried 100 ends the task; a failed post or a 10 leaves the
            // task as it was.
            if(progress == PROCESS_HUNDRED) {
                AdapterInvColTaskManager.INSTANCE.updateInvTasksProgress(getSyncResType(),
                        taskInfo.getTaskId(),true,true);
            }
        }
    }

    private int getPercentage(TaskInfo taskInfo) {
        if (taskInfo.isFinished()) {
            return PROCESS_HUNDRED;
        }
        return PROCESS_TEN;
    }
}
