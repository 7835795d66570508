/*
 * Starts and stops automatic monitoring of single leased lines and answers status queries from the
 * per-line instance record read through AutoMonitorDao. operateOTNAutoMonitor checks the request
 * and has InstanceCreateProcessor build and run a handling task. If the executor rejects that
 * task, it writes a FAILED record itself so later reads see a final state. The query methods turn
 * the record into different views: the raw status with a mapped failure code, a status combined
 * from action and status, or a plain start/stop answer. Inventory-change messages start monitoring
 * for unseen lines when a configuration switch is on, and updateInstanceStatus allows only a move
 * from started to stopped.
 */
package com.misara.srv.otnleasedline.automonitor.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.AutoCreateInstanceRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.AutoCreateInstanceResponse;
import com.huawei.cloudsop.analyzerleasedlineservice.model.NameValuePair;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ParamConfig;
import com.huawei.cloudsop.analyzerleasedlineservice.model.UpdateInstanceRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.UpdateInstanceResponse;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.otnleasedline.automonitor.dao.AutoMonitorDao;
import com.misara.srv.otnleasedline.automonitor.model.AutoCreateInstanceObj;
import com.misara.srv.otnleasedline.automonitor.model.InvChgMsgDatas;
import com.misara.srv.otnleasedline.automonitor.processor.InstanceCreateProcessor;
import com.misara.srv.otnleasedline.automonitor.service.inf.OTNAutoMonitorService;
import com.misara.srv.otnleasedline.automonitor.setting.ActionEnum;
import com.misara.srv.otnleasedline.automonitor.setting.ResponseStatusEnum;
import com.misara.srv.otnleasedline.automonitor.setting.ResultStatusEnum;
import com.misara.srv.otnleasedline.automonitor.setting.StatusEnum;
import com.misara.srv.otnleasedline.automonitor.task.AutoMonitorInstanceTask;
import com.misara.srv.parammgr.service.inf.ParamMgrService;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.task.TaskRejectedException;
import org.springframework.stereotype.Service;

@Service("oTNAutoMonitorService")
public class OTNAutoMonitorServiceImpl implements OTNAutoMonitorService {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(OTNAutoMonitorServiceImpl.class);

    private static final int ZERO = 0;

    /**
     * Divides System.currentTimeMillis() so updateTime is stored in whole seconds, e.g. 12345 ms
     * becomes 12.
     */
    private static final Integer COVERT_NUM = 1000;

    @Autowired
    private AutoMonitorDao autoMonitorDao;

    @Autowired
    private InstanceCreateProcessor instanceCreateProcessor;

    @Autowired
    private ParamMgrService paramMgrService;

    /**
     * Action matching here is case-sensitive against the ActionEnum names, unlike the batch
     * service's check, which ignores case. The batch path reaches this method through
     * doOperateOTNAutoMonitor with actionEnum.getName(), so its lines pass this check.
     */
    @Override
    public AutoCreateInstanceResponse operateOTNAutoMonitor(AutoCreateInstanceRequest autoCreateInstanceRequest)
        throws ServiceException {
        String serviceId = autoCreateInstanceRequest.getUuid();
        String action = autoCreateInstanceRequest.getAction();
        LOGGER.warn("request param serviceId:{}, action:{}", serviceId, action);
        AutoCreateInstanceResponse operatorResponse = new AutoCreateInstanceResponse();
        // 传入参数为空
        if (StringUtils.isEmpty(serviceId) || StringUtils.isEmpty(action)) {
            LOGGER.error("param null error serviceId:{}, action:{}", serviceId, action);
            // A missing id or action gives status NA, while an unsupported action and a failed
            // task build both give UNEXIST.
            operatorResponse.setStatus(StatusEnum.NA.getName());
            operatorResponse.setErrMsg("param null");
            return operatorResponse;
        }

        // 不支持的请求类型
        if (!ActionEnum.START.getName().equals(action) && !ActionEnum.STOP.getName().equals(action)) {
            LOGGER.error("param error serviceId:{}, action:{}", serviceId, action);
            operatorResponse.setStatus(StatusEnum.UNEXIST.getName());
            operatorResponse.setErrMsg("action invalid");
            return operatorResponse;
        }

        // The same response object is passed to the processor and then returned, so whatever the
        // processor sets on it reaches the caller. A null task ends the call without running
        // anything.
        AutoMonitorInstanceTask task = instanceCreateProcessor.createHandleTask(serviceId, action, operatorResponse);
        if (task == null) {
            operatorResponse.setStatus(StatusEnum.UNEXIST.getName());
            operatorResponse.setErrMsg("create task failed.");
            return operatorResponse;
        }

        try {
            instanceCreateProcessor.processCreating(task);
        } catch (TaskRejectedException e) {
            LOGGER.error("the autoMonitor executors is full so reject the task, serviceId: {}, errMsg: {}",
                    serviceId, e);
            // The rejection is written to the stored record as FAILED with TASK_REJECTED. The
            // status queries then report the line as failed instead of the state it held before
            // this request.
            updateTaskRejected(serviceId, action);
            operatorResponse.setStatus(StatusEnum.FAILED.getName());
            operatorResponse.setErrMsg(ResultStatusEnum.TASK_REJECTED.getMsg());
        }

        return operatorResponse;
    }

    /**
     * Returns the stored status as it is. Only a FAILED record whose error code ResultStatusEnum
     * can map gets a return code and message, and a line with no record reports UNEXIST.
     */
    @Override
    public AutoCreateInstanceResponse queryProcess(String serviceId) {
        AutoCreateInstanceObj autoCreateInstanceObj = autoMonitorDao.getAutoCreateInstanceObj(serviceId);
        AutoCreateInstanceResponse statusResponse = new AutoCreateInstanceResponse();
        if (autoCreateInstanceObj != null) {
            statusResponse.setStatus(autoCreateInstanceObj.getStatus());
            if (StatusEnum.FAILED.getName().equals(autoCreateInstanceObj.getStatus()) && StringUtils
                    .isNotEmpty(autoCreateInstanceObj.getErrCode())) {
                ResultStatusEnum failStatusEnum =
                        ResultStatusEnum.getFailStatusByCode(autoCreateInstanceObj.getErrCode());
                if (failStatusEnum != null) {
                    statusResponse.setCode(failStatusEnum.getReturnCode());
                    statusResponse.setErrMsg(failStatusEnum.getReturnMsg());
                }
            }
        } else {
            LOGGER.warn("null task serviceId:{}", serviceId);
            statusResponse.setStatus(StatusEnum.UNEXIST.getName());
        }
        return statusResponse;
    }

    /**
     * The status here is derived from both the stored action and the stored status by
     * ResponseStatusEnum.getStatusResult. The batch service compares this value against names such
     * as STARTED and STOPFAILED. An error code is copied into the response only when it is
     * numeric, and a missing record reports the UNEXIST constant's name.
     */
    @Override
    public AutoCreateInstanceResponse queryProcess2Web(String serviceId) {
        AutoCreateInstanceObj autoCreateInstanceObj = autoMonitorDao.getAutoCreateInstanceObj(serviceId);
        AutoCreateInstanceResponse autoCreateInstanceResponse = new AutoCreateInstanceResponse();
        if (autoCreateInstanceObj != null) {
            String responseAction = autoCreateInstanceObj.getAction();
            String responseStatus = autoCreateInstanceObj.getStatus();
            if (StringUtils.isNotEmpty(autoCreateInstanceObj.getErrCode()) && NumberUtils
                .isCreatable(autoCreateInstanceObj.getErrCode())) {
                autoCreateInstanceResponse.setCode(Integer.parseInt(autoCreateInstanceObj.getErrCode()));
            }
            autoCreateInstanceResponse.setStatus(ResponseStatusEnum.getStatusResult(responseAction, responseStatus));
        } else {
            LOGGER.warn("null task serviceId:{}", serviceId);
            autoCreateInstanceResponse.setStatus(StatusEnum.UNEXIST.name());
        }
        return autoCreateInstanceResponse;
    }

    @Override
    public List<String> queryStartedInstanceList() {
        // A null or empty DAO result becomes an empty list; otherwise each record contributes its
        // service id in the order the DAO returned them.
        List<AutoCreateInstanceObj> objList = autoMonitorDao.getStartedObjList();
        return CollectionUtils.isEmpty(objList) ? Collections.emptyList()
            : objList.stream().map(AutoCreateInstanceObj::getServiceId).collect(Collectors.toList());
    }

    @Override
    public void startOTNLeasedlineAutoMonitor(List<InvChgMsgDatas> invChgMsgDatasList) throws ServiceException {
        // Messages arriving while the switch is off are dropped whole, and this method does not
        // revisit those lines later.
        if (!isOTNAutoMonitorOn()) {
            LOGGER.warn("[OTN AUTOMONITOR] automonitor is not on, do nothing!");
            return;
        }

        LOGGER.warn("[OTN AUTOMONITOR] Leasedline inv increment msg:{}", JsonUtil.toJson(invChgMsgDatasList));
        // Ids from all messages are flattened into one stream, and only ids with no stored record
        // get a START. Lines that already have any record, whether started, stopped or failed, are
        // not restarted here.
        invChgMsgDatasList.stream()
            .flatMap(invChgMsgData -> invChgMsgData.getLeasedlineIdList().stream())
            .filter(leasedlineId -> autoMonitorDao.getAutoCreateInstanceObj(leasedlineId) == null)
            .forEach(serviceId -> doOperateOTNAutoMonitor(serviceId, ActionEnum.START));
    }

    @Override
    public String queryInstanceStatus(String serviceId) {
        // A missing record, or any record other than action START with status SUCCESS, reads as
        // STOP.
        AutoCreateInstanceObj instanceObj = autoMonitorDao.getAutoCreateInstanceObj(serviceId);
        LOGGER.warn("query instance status, service id: {}, instance obj: {}", serviceId, JsonUtil.toJson(instanceObj));
        if (instanceObj == null) {
            return ActionEnum.STOP.getName();
        }

        if (isStart(instanceObj)) {
            return ActionEnum.START.getName();
        }

        return ActionEnum.STOP.getName();
    }

    @Override
    public UpdateInstanceResponse updateInstanceStatus(UpdateInstanceRequest updateInstanceRequest) {
        String serviceId = updateInstanceRequest.getUuid();
        String newStatus = updateInstanceRequest.getNewStatus();
        LOGGER.warn("update instance status, serviceId: {}, new status: {}", serviceId, newStatus);
        UpdateInstanceResponse response = new UpdateInstanceResponse();

        // Only a move to STOP is accepted, compared case-sensitively with the STOP name. Unlike
        // the two failures below, this branch sets no code.
        if (!StringUtils.equals(newStatus, ActionEnum.STOP.getName())) {
            response.setStatus("failed");
            response.setErrMsg(String.format(Locale.ENGLISH, ResultStatusEnum.UPDATE_STATUS_FAIL.getReturnMsg(),
                "status can't modified from stop to start"));
            return response;
        }

        AutoCreateInstanceObj instanceObj = autoMonitorDao.getAutoCreateInstanceObj(serviceId);
        LOGGER.warn("update instance status, instance obj: {}", JsonUtil.toJson(instanceObj));
        if (instanceObj == null) {
            response.setStatus("failed");
            response.setErrMsg(String.format(Locale.ENGLISH, ResultStatusEnum.UPDATE_STATUS_FAIL.getReturnMsg(),
                "instance from db is null"));
            response.setCode(ResultStatusEnum.UPDATE_STATUS_FAIL.getReturnCode());
            return response;
        }

        // The replacement record carries only the id, status, action, step and error fields. It
        // marks the line as a successful stop, after which isStart and queryInstanceStatus report
        // it as stopped.
        if (isStart(instanceObj)) {
            // 只有侦测状态为start时才可以修改为stop
            AutoCreateInstanceObj newInstanceObj = new AutoCreateInstanceObj();
            newInstanceObj.setServiceId(serviceId);

            newInstanceObj.setStatus(StatusEnum.SUCCESS.getName());
            newInstanceObj.setAction(ActionEnum.STOP.getName());
            newInstanceObj.setStep("finished");

            newInstanceObj.setErrCode(ResultStatusEnum.UPDATE_STATUS_SUCCESS.getCode());
            newInstanceObj.setErrMsg(ResultStatusEnum.UPDATE_STATUS_SUCCESS.getMsg());
            autoMonitorDao.updateAutoCreateInstanceObj(newInstanceObj);

            response.setStatus("success");
            response.setErrMsg(ResultStatusEnum.UPDATE_STATUS_SUCCESS.getReturnMsg());
            response.setCode(ResultStatusEnum.UPDATE_STATUS_SUCCESS.getReturnCode());
            return response;
        }

        response.setStatus("failed");
        response.setErrMsg(String
            .format(Locale.ENGLISH, ResultStatusEnum.UPDATE_STATUS_FAIL.getReturnMsg(), "instance status isn't start"));
        response.setCode(ResultStatusEnum.UPDATE_STATUS_FAIL.getReturnCode());
        return response;
    }

    /**
     * A line counts as started only when its last action was START and that action ended in
     * SUCCESS; a STOP of any status, or a START with any other status, counts as not started.
     */
    private boolean isStart(AutoCreateInstanceObj instanceObj) {
        return StringUtils.equals(instanceObj.getStatus(), StatusEnum.SUCCESS.getName())
            && StringUtils.equals(instanceObj.getAction(), ActionEnum.START.getName());
    }

    /**
     * Reads enableAutoMonitor from the OTNLeasedlineAutoMonitorParam group and looks only at the
     * first pair. Boolean.parseBoolean turns anything other than "true" in any case, including an
     * empty config, into off.
     */
    private boolean isOTNAutoMonitorOn() throws ServiceException {
        ParamConfig result = paramMgrService.queryParamConfig("OTNLeasedlineAutoMonitorParam", "enableAutoMonitor");
        List<NameValuePair> config = result.getConfig();
        boolean needStartAutoMonitor = false;
        if (CollectionUtils.isNotEmpty(config) && config.get(ZERO) != null) {
            needStartAutoMonitor = Boolean.parseBoolean(config.get(0).getValue());
        }
        return needStartAutoMonitor;
    }

    /**
     * Called for each line by the batch service and by the inventory path. A ServiceException is
     * logged and swallowed so one failing line does not stop the stream of others. The response is
     * discarded, so the outcome is visible only through the stored record.
     */
    public void doOperateOTNAutoMonitor(String serviceId, ActionEnum actionEnum) {
        try {
            AutoCreateInstanceRequest autoCreateInstanceRequest = new AutoCreateInstanceRequest();
            autoCreateInstanceRequest.setUuid(serviceId);
            autoCreateInstanceRequest.setAction(actionEnum.getName());
            operateOTNAutoMonitor(autoCreateInstanceRequest);
        } catch (ServiceException e) {
            LOGGER.error(
                "[OTN AUTOMONITOR]operate OTN Leasedline AutoMonitor error. serviceId:{}, action:{}, ErrorMsg:{}",
                serviceId, actionEnum.getName(), e);
        }
    }

    /**
     * update task rejected
     *
     * @param serviceId serviceId
     * @param action    action
     */
    private void updateTaskRejected(String serviceId, String action) {
        // Written with step finished and the rejected action, the same fields updateInstanceStatus
        // writes for a stop, plus an update time.
        AutoCreateInstanceObj instanceObj = new AutoCreateInstanceObj();
        instanceObj.setServiceId(serviceId);
        instanceObj.setStatus(StatusEnum.FAILED.getName());
        instanceObj.setAction(action);
        instanceObj.setStep("finished");
        instanceObj.setErrCode(ResultStatusEnum.TASK_REJECTED.getCode());
        instanceObj.setErrMsg(ResultStatusEnum.TASK_REJECTED.getMsg());
        instanceObj.setUpdateTime(System.currentTimeMillis() / COVERT_NUM);
        autoMonitorDao.updateAutoCreateInstanceObj(instanceObj);
    }
}
