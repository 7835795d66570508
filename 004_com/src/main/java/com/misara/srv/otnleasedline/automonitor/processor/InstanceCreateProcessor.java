/*
 * Turns a start or stop request for a leased-line service into an instance task, then carries it
 * out asynchronously. createHandleTask looks up inventory for starts and refuses records already
 * failed by timeout. It also stores a new record when none exists and reports the next status from
 * the state table. processCreating consults the state table again with the task's old action and
 * status, and proceeds only on RESTART. Start runs prepare and create, stop runs delete, and each
 * outcome is written back onto the task's own record with a timestamp in seconds.
 */
package com.misara.srv.otnleasedline.automonitor.processor;

import com.huawei.cloudsop.analyzerleasedlineservice.model.AutoCreateInstanceResponse;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.otnleasedline.automonitor.dao.AutoMonitorDao;
import com.misara.srv.otnleasedline.automonitor.model.AutoCreateInstanceObj;
import com.misara.srv.otnleasedline.automonitor.model.LeasedLine;
import com.misara.srv.otnleasedline.automonitor.model.OperResult;
import com.misara.srv.otnleasedline.automonitor.setting.ActionEnum;
import com.misara.srv.otnleasedline.automonitor.setting.ResultStatusEnum;
import com.misara.srv.otnleasedline.automonitor.setting.StateTableEnum;
import com.misara.srv.otnleasedline.automonitor.setting.StatusEnum;
import com.misara.srv.otnleasedline.automonitor.setting.StepEnum;
import com.misara.srv.otnleasedline.automonitor.task.AutoMonitorInstanceTask;
import com.misara.srv.otnleasedline.automonitor.task.AutoMonitorTaskManager;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service("instanceCreateProcessor")
public class InstanceCreateProcessor {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(InstanceCreateProcessor.class);

    /**
     * Milliseconds-to-seconds divisor, matching the unit of stored update times and the
     * 7200-second limit.
     */
    private static final Integer COVER_NUM = 1000;

    @Autowired
    protected AutoMonitorDao autoMonitorDao;
    @Autowired
    protected AutoMonitorTaskManager autoMonitorTaskManager;

    /**
     * The two action checks below are independent ifs; an action that is neither START nor STOP
     * does nothing after the state-table check.
     */
    @Async("autoMonitorCreatingExecutor")
    public void processCreating(AutoMonitorInstanceTask task) {
        if (getNextReturnAction(task) != StateTableEnum.ReturnActionEnum.RESTART) {
            return;
        }

        if (ActionEnum.START.getName().equals(task.getAction())) {
            processCreate(task);
        }

        if (ActionEnum.STOP.getName().equals(task.getAction())) {
            processDelete(task);
        }
    }

    public AutoMonitorInstanceTask createHandleTask(String serviceId, String action, AutoCreateInstanceResponse operatorResponse) {
        //构造task
        LeasedLine leasedLine = new LeasedLine();
        leasedLine.setOuterId(serviceId);

        // valueOf throws IllegalArgumentException for any action name that, after upper-casing,
        // does not match an ActionEnum constant.
        ActionEnum actionEnum = ActionEnum.valueOf(action.toUpperCase(Locale.ENGLISH));

        // Only starts need inventory; for a stop, the leased line carries just the service ID as
        // its outer ID.
        if (actionEnum == ActionEnum.START) {
            leasedLine = AutoMonitorInstanceTask.getLeasedLineInv(serviceId);
            if (leasedLine == null) {
                LOGGER.warn("validate statusEnum:{}", StatusEnum.UNEXIST.getName());
                operatorResponse.setStatus(StatusEnum.UNEXIST.getName());
                return null;
            }
        }

        AutoCreateInstanceObj dbInstanceObj = autoMonitorDao.getAutoCreateInstanceObj(serviceId);
        if (dbInstanceObj != null) {
            LOGGER.warn("obj from db dbInstanceObj:{}, ", JsonUtil.toJson(dbInstanceObj));
            // An existing STARTING or STOPPING record older than two hours is rewritten as FAILED
            // here, and the request is answered with that status and no task.
            StatusEnum statusEnum = checkDbInstanceTaskOverTime(serviceId, dbInstanceObj);
            if (statusEnum == StatusEnum.UNEXIST || statusEnum == StatusEnum.FAILED) {
                operatorResponse.setStatus(statusEnum.getName());
                return null;
            }
        }

        AutoMonitorInstanceTask task = autoMonitorTaskManager.createInstanceTask(dbInstanceObj, action, leasedLine);
        if (task == null) {
            operatorResponse.setStatus(StatusEnum.FAILED.getName());
            return null;
        }

        //入库
        if (dbInstanceObj == null) {
            // The record is inserted only when none existed, so a repeated request reuses the
            // stored row.
            autoMonitorDao.insertAutoCreateInstanceObj(task.getAutoCreateInstanceObj());
        }

        // 执行状态机获取下一个状态
        StatusEnum nextStatus = getNextStatus(dbInstanceObj, action);
        // dbInstanceObj still holds the value read before insertion, so a new service is looked up
        // as NA action and NA status; a null result returns no task and sets no response status,
        // while any record inserted above stays.
        if (nextStatus == null) {
            return null;
        }

        operatorResponse.setStatus(nextStatus.getName());

        return task;
    }

    /**
     * A prepare failure records step PREPARE and a creation failure records step CREATING, both as
     * FAILED; success leaves step CREATING with status STARTING.
     */
    private void processCreate(AutoMonitorInstanceTask task) {
        // 准备检查&创建实例
        OperResult prepareResult = task.prepare();
        if (!prepareResult.isSuccessed()) {
            LOGGER.warn("prepare failed.");
            task.setStep(StepEnum.PREPARE.getName());
            updateDbStatus(task, StatusEnum.FAILED, prepareResult);
            return;
        }

        OperResult createResult = task.createInstance();
        LOGGER.warn("createInstance createResult:{}", createResult);
        if (!createResult.isSuccessed()) {
            task.setStep(StepEnum.CREATING.getName());
            updateDbStatus(task, StatusEnum.FAILED, createResult);
            return;
        }

        task.setStep(StepEnum.CREATING.getName());
        // Passing null keeps errCode and errMsg as they were on the task's record.
        updateDbStatus(task, StatusEnum.STARTING, null);

    }


    private void processDelete(AutoMonitorInstanceTask autoMonitorInstanceTask) {
        // Without a param, nothing is deleted and the record is not updated.
        if (StringUtils.isEmpty(autoMonitorInstanceTask.getParam())) {
            LOGGER.error("processCreate error, null param");
            return;
        }
        // 删除
        OperResult deleteResult = autoMonitorInstanceTask.deleteInstance();
        LOGGER.warn("deleteInstance deleteResult:{}", deleteResult);

        autoMonitorInstanceTask.setStep(StepEnum.FINISHED.getName());
        // The status is SUCCESS whatever deleteResult holds; its code and message are what record
        // the deletion outcome.
        updateDbStatus(autoMonitorInstanceTask, StatusEnum.SUCCESS, deleteResult);
        LOGGER.error("xyzxyz : {}", deleteResult.toMsg());
    }

    /**
     * Mutates and saves the task's own record, so step values that callers set beforehand are
     * written along with the status and time.
     */
    private void updateDbStatus(AutoMonitorInstanceTask task, StatusEnum statusEnum, OperResult operResult) {
        AutoCreateInstanceObj objTmp = task.getAutoCreateInstanceObj();

        objTmp.setStatus(statusEnum.getName());
        objTmp.setUpdateTime(System.currentTimeMillis() / COVER_NUM);
        if (operResult != null) {
            objTmp.setErrCode(operResult.getStatusEnum().getCode());
            objTmp.setErrMsg(operResult.toMsg());
        }
        autoMonitorDao.updateAutoCreateInstanceObj(objTmp);

        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("updateAutoCreateInstanceObj， {} ", JsonUtil.toJson(objTmp));
        }
    }

    private StatusEnum getNextStatus(AutoCreateInstanceObj dbInstanceObj, String action) {
        // With no stored record, both old values are NA; stored names are upper-cased before
        // valueOf, so a null action or status would throw NullPointerException.
        ActionEnum oldAction = dbInstanceObj == null ? ActionEnum.NA : ActionEnum.valueOf(dbInstanceObj.getAction().toUpperCase(Locale.ENGLISH));
        StatusEnum oldStatus = dbInstanceObj == null ? StatusEnum.NA : StatusEnum.valueOf(dbInstanceObj.getStatus().toUpperCase(Locale.ENGLISH));

        StatusEnum returnStatus = StateTableEnum.getReturnStatus(oldAction.getName(), oldStatus.getName(), action);

        LOGGER.warn("get status from table oldAction:{}, oldStatus:{},action:{}, returnStatus:{}",
                oldAction, oldStatus, action, returnStatus);

        return returnStatus;
    }

    /**
     * Same lookup as getNextStatus, but from the task's old action and status, returning whether
     * processing should go on; only RESTART lets processCreating act.
     */
    private StateTableEnum.ReturnActionEnum getNextReturnAction(AutoMonitorInstanceTask task) {
        ActionEnum oldAction = ActionEnum.valueOf(task.getOldAction().toUpperCase(Locale.ENGLISH));
        StatusEnum oldStatus = StatusEnum.valueOf(task.getOldStatus().toUpperCase(Locale.ENGLISH));

        StateTableEnum.ReturnActionEnum returnAction = StateTableEnum.getReturnAction(oldAction.getName(), oldStatus.getName(), task.getAction());

        LOGGER.warn("get status from table oldAction:{}, oldStatus:{},action:{}, returnAction:{}",
                oldAction, oldStatus, task.getAction(), returnAction.getName());

        return returnAction;
    }

    private StatusEnum checkDbInstanceTaskOverTime(String serviceId, AutoCreateInstanceObj autoCreateInstanceObj) {
        // A record that is absent, or in neither STARTING nor STOPPING, counts as STARTING,
        // meaning the request is not blocked.
        if (autoCreateInstanceObj == null
                || (!StatusEnum.STARTING.getName().equals(autoCreateInstanceObj.getStatus())
                && !StatusEnum.STOPPING.getName().equals(autoCreateInstanceObj.getStatus()))) {
            return StatusEnum.STARTING;
        }

        long current = System.currentTimeMillis() / COVER_NUM;
        long updateTime = autoCreateInstanceObj.getUpdateTime();

        // 超过2h
        if (current - updateTime > 7200L) {

            // For example, updateTime 500 and now 7701 differ by 7201 seconds, over the 7200
            // limit, so the record is written FAILED with TASK_PROCESS_OVERTIME.
            AutoCreateInstanceObj objTmp = new AutoCreateInstanceObj();
            objTmp.setServiceId(autoCreateInstanceObj.getServiceId());
            objTmp.setStatus(StatusEnum.FAILED.getName());
            objTmp.setUpdateTime(current);
            objTmp.setErrMsg(ResultStatusEnum.TASK_PROCESS_OVERTIME.getMsg());
            objTmp.setErrCode(ResultStatusEnum.TASK_PROCESS_OVERTIME.getCode());

            autoMonitorDao.updateAutoCreateInstanceObj(objTmp);
            LOGGER.warn("task overTime return fail serviceId:{}", serviceId);
            return StatusEnum.FAILED;
        }
        return StatusEnum.STARTING;
    }
}
