/*
 * Runs asynchronously to settle each stored instance-creation record returned as still in
 * progress. Each record is first checked against a two-hour limit measured in seconds from its
 * last update time. If it has not timed out, a checking task is built, its session IDs are
 * validated, and its session details are queried. Records whose session is unfinished are left
 * unwritten. The rest are written as SUCCESS or FAILED depending on whether any resource needs
 * rollback. Every write goes through updateDbStatus, which stamps the current time and the
 * FINISHED step.
 */
package com.misara.srv.otnleasedline.automonitor.processor;

import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.otnleasedline.automonitor.constant.AutoMonitorConst;
import com.misara.srv.otnleasedline.automonitor.dao.AutoMonitorDao;
import com.misara.srv.otnleasedline.automonitor.model.AutoCreateInstanceObj;
import com.misara.srv.otnleasedline.automonitor.model.OperResult;
import com.misara.srv.otnleasedline.automonitor.setting.ResultStatusEnum;
import com.misara.srv.otnleasedline.automonitor.setting.StatusEnum;
import com.misara.srv.otnleasedline.automonitor.setting.StepEnum;
import com.misara.srv.otnleasedline.automonitor.task.AutoMonitorInstanceTask;
import com.misara.srv.otnleasedline.automonitor.task.AutoMonitorTaskManager;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
 * 1.是否超过2小时，超过2小时置为任务失败
 * 2.用sessionid查询sopdatamanager部署任务的状态，如果还在部署中，不动
 * 3.如果任务部署成功：确认instance设备与ressource是否都是外部id，如果是，任务置为成功，如果否回退
 * 4.如果任务部署失败，回退
 */

@Service("instanceCheckProcessor")
public class InstanceCheckProcessor {

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(InstanceCheckProcessor.class);

    /**
     * Divisor that turns System.currentTimeMillis() into whole seconds, the unit of stored update
     * times.
     */
    private static final Integer COVERT_NUM = 1000;
    @Autowired
    protected AutoMonitorTaskManager autoMonitorTaskManager;
    @Autowired
    private AutoMonitorDao autoMonitorDao;

    @Async("autoMonitorCheckingExecutor")
    public void excuteCheckingTask() {
        LOGGER.warn("[CommonInfo]: " + "autoMonitorCheckingExecutor run start");
        List<AutoCreateInstanceObj> objList = autoMonitorDao.getStartingObjList();

        // With no in-progress records there is nothing to check and no database write.
        if (CollectionUtils.isEmpty(objList)) {
            LOGGER.warn("[CommonInfo]:" + "empty task list");
            return;
        }

        for (AutoCreateInstanceObj obj : objList) {
            //超时失败
            boolean overTimeResult = overTimeCheck(obj);
            LOGGER.warn("[CommonInfo]" + "overTimeCheck overTimeResult: {}, serviceId:{}", overTimeResult, obj.getServiceId());
            //更新表：超时
            if (overTimeResult) {
                // A timed-out record is marked FAILED and skipped, so no session query is made for
                // it.
                updateDbStatus(obj.getServiceId(), StatusEnum.FAILED, new OperResult(ResultStatusEnum.TASK_PROCESS_OVERTIME, ""));
                continue;
            }

            //构造任务查询sop manager
            AutoMonitorInstanceTask task = autoMonitorTaskManager.createCheckingProgressTask(obj);
            // validTask has already written FAILED when the parameters carry no session ID; a null
            // task is only logged.
            if (!validTask(task)){
                continue;
            }
            // querySessionDetails receives this list, and its contents after the call decide
            // SUCCESS (empty) or FAILED (non-empty).
            List<String> rollbackResName = new ArrayList<>();
            OperResult operResult = task.querySessionDetails(rollbackResName);

            // Nothing is written for an unfinished session, so its status and update time stay as
            // they were.
            if (operResult.getStatusEnum() == ResultStatusEnum.SESSION_OPERATION_UNFINISHED) {
                continue;
            }

            LOGGER.warn("[CommonInfo] rollback size is {},", rollbackResName.size());
            handleRollbackIntances(rollbackResName, task);
        }

    }

    /**
     * Collects the non-empty instance session IDs across all operations of the task; if there are
     * none, the record is failed with PARAM_CONVERT_FAILED and the raw param as its message.
     */
    private boolean validTask(AutoMonitorInstanceTask task){
        if (task == null) {
            LOGGER.error("[Error]:" + "Can not create automonitor task.");
            return false;
        }

        List<String> sessiondIds =
                task.getServiceInstanceOper().getOperMap().values().stream().
                        map(oper -> oper.getInstanceSessionId()).
                        filter(sessionid -> !StringUtils.isEmpty(sessionid)).collect(Collectors.toList());

        if (CollectionUtils.isEmpty(sessiondIds)) {
            //参数无sessionid
            LOGGER.error("[Error]:"+ "no valid sessionid : param:{}" ,task.getAutoCreateInstanceObj().getParam());
            updateDbStatus(task.getServiceId(), StatusEnum.FAILED, new OperResult(ResultStatusEnum.PARAM_CONVERT_FAILED, task.getAutoCreateInstanceObj().getParam()));
            return false;
        }

        LOGGER.warn("[CommonInfo] task  is valid. session info :{}." ,
                JsonUtil.toJson(sessiondIds));
        return true;
    }

    /**
     * An empty list means no resource needs rollback, and the record becomes SUCCESS; any entry
     * makes it FAILED with INSTANCE_CREATE_FAIL.
     */
    private void handleRollbackIntances(List<String> rollbackResName, AutoMonitorInstanceTask task) {
        if (CollectionUtils.isEmpty(rollbackResName)) {
            LOGGER.warn("[Commonfinfo]: Create instance success. serviceId :{}, serviceType :{}",
                    task.getServiceId(), task.getServiceInstanceOper().getServiceType());
            //成功
            updateDbStatus(task.getServiceId(), StatusEnum.SUCCESS, AutoMonitorConst.OPER_SUCCESS);
        } else {
            String warnInfo = "[Commonfinfo]: Create instance failed will rollback until overtime." +
                    " serviceId :{}, serviceType :{}";
            LOGGER.warn(warnInfo,
                    task.getServiceId(), task.getServiceInstanceOper().getServiceType());
            updateDbStatus(task.getServiceId(), StatusEnum.FAILED, new OperResult(ResultStatusEnum.INSTANCE_CREATE_FAIL, ""));

        }
    }

    /*
     * 超时检查:超时2小时
     */
    private boolean overTimeCheck(AutoCreateInstanceObj obj) {
        // A record times out when more than 7200 seconds (two hours) have passed since its last
        // update; for example, updateTime 1000 and now 8201 give 7201, which has timed out, while
        // exactly 7200 has not.
        long current = System.currentTimeMillis() / COVERT_NUM;
        long updateTime = obj.getUpdateTime();
        // 超过2h
        if (current - updateTime > 7200L) {
            LOGGER.warn("over time task fail serviceId: {}", obj.getServiceId());
            return true;
        }
        return false;
    }

    /*
     * 更新数据库的状态
     */
    private void updateDbStatus(String serviceId, StatusEnum statusEnum, OperResult operResult) {
        // Writes a fresh object that carries only the service ID, the current time in seconds,
        // step FINISHED, the status and the result's code and message.
        LOGGER.warn("updateDbStatus serviceId:{}, StatusEnum:{}, ResultStatusEnum:{}",
                serviceId, statusEnum.getName(), operResult.getStatusEnum());
        long current = System.currentTimeMillis() / COVERT_NUM;
        AutoCreateInstanceObj objTmp = new AutoCreateInstanceObj();
        objTmp.setServiceId(serviceId);
        objTmp.setUpdateTime(current);
        objTmp.setStep(StepEnum.FINISHED.getName());
        objTmp.setStatus(statusEnum.getName());
        objTmp.setErrCode(operResult.getStatusEnum().getCode());
        objTmp.setErrMsg(operResult.toMsg());
        autoMonitorDao.updateAutoCreateInstanceObj(objTmp);
    }
}
