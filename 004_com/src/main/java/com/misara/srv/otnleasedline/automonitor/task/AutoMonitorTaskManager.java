/*
 * Builds AutoMonitorInstanceTask objects for start, stop and check actions, and keeps the stored
 * record's action and status in step with them. createInstanceTask dispatches on the action: a
 * START with no stored record gets a fresh record, while every other case rebuilds a task from the
 * stored AutoCreateInstanceObj. For STOP and CHECK, the stored param is parsed to pick the
 * operator type and restore its resource map, so those actions depend on a param written by an
 * earlier successful create or delete. Building a START or STOP task from a stored record also
 * writes the new action and status back through AutoMonitorDao.
 */
package com.misara.srv.otnleasedline.automonitor.task;

import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.otnleasedline.automonitor.dao.AutoMonitorDao;
import com.misara.srv.otnleasedline.automonitor.instance.impl.service.ServiceInstanceOperFactory;
import com.misara.srv.otnleasedline.automonitor.instance.inf.IResourceInstancesOper;
import com.misara.srv.otnleasedline.automonitor.instance.inf.IServiceInstanceOper;
import com.misara.srv.otnleasedline.automonitor.model.AutoCreateInstanceObj;
import com.misara.srv.otnleasedline.automonitor.model.LeasedLine;
import com.misara.srv.otnleasedline.automonitor.model.ParamProperty;
import com.misara.srv.otnleasedline.automonitor.setting.ActionEnum;
import com.misara.srv.otnleasedline.automonitor.setting.InstanceResource;
import com.misara.srv.otnleasedline.automonitor.setting.StatusEnum;
import com.misara.srv.otnleasedline.automonitor.setting.StepEnum;
import com.misara.srv.otnleasedline.automonitor.util.ParamUtil;

import java.util.Locale;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 自动监控业务类
 */
@Service("autoMonitorTaskManager")
public class AutoMonitorTaskManager {

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(AutoMonitorTaskManager.class);

    /**
     * Divides System.currentTimeMillis so create and update times are stored in whole seconds; for
     * example, 5,123 ms becomes 5.
     */
    private static final long TIME_TRANS_NUMBER = 1000L;

    @Autowired
    private AutoMonitorDao autoMonitorDao;


    /**
     * 创建新的实例任务
     * @param action
     * @param serviceId
     * @param serviceType
     * @return
     */
    private static AutoMonitorInstanceTask createNewInstanceTask(String action, String serviceId, String serviceType) {
        // Both timestamps come from one clock reading, so a new record starts with equal create
        // and update times.
        AutoCreateInstanceObj objTmp = new AutoCreateInstanceObj();
        long currentTimeMill = System.currentTimeMillis()/TIME_TRANS_NUMBER;
        objTmp.setAction(action);
        // START yields status STARTING and step STARTING; any other action yields SUCCESS with
        // step FINISHED.
        objTmp.setStatus(ActionEnum.START.getName().equals(action) ? StatusEnum.STARTING.getName() : StatusEnum.SUCCESS.getName());
        objTmp.setServiceId(serviceId);
        objTmp.setCreateTime(currentTimeMill);
        objTmp.setUpdateTime(currentTimeMill);
        objTmp.setStep(ActionEnum.START.getName().equals(action) ? StepEnum.STARTING.getName() : StepEnum.FINISHED.getName());
        AutoMonitorInstanceTask task = new AutoMonitorInstanceTask();
        task.setAutoCreateInstanceObj(objTmp);
        IServiceInstanceOper iServiceInstanceOper = ServiceInstanceOperFactory.getServiceInstancesOper(serviceType);
        // An unknown service type returns null; the record built above is discarded and nothing is
        // persisted.
        if(iServiceInstanceOper==null){
            LOGGER.error("Create oper failed, serviceid {}, serviceType {}.", serviceId, serviceType);
            return null;
        }
        task.setServiceInstanceOper(iServiceInstanceOper);
        // NA marks that no stored record existed before this task.
        task.setOldAction(ActionEnum.NA.getName());
        task.setOldStatus(StatusEnum.NA.getName());
        return task;
    }

    /**
     * 创建实例任务
     * @param obj
     * @param action
     * @param leasedLine
     * @return
     */
    public AutoMonitorInstanceTask createInstanceTask(AutoCreateInstanceObj obj, String action, LeasedLine leasedLine) {
        AutoMonitorInstanceTask task;
        // valueOf throws IllegalArgumentException when the upper-cased name matches no ActionEnum
        // constant; for example, "start" becomes START but "begin" fails.
        ActionEnum actionEnum = ActionEnum.valueOf(action.toUpperCase(Locale.ENGLISH));
        if (actionEnum == ActionEnum.START) {
            if (obj != null) {//obj:数据库中有记录
                task = createInstanceTaskFromDb(obj, leasedLine.getServiceType(), actionEnum);
            } else { //obj:数据库中没有记录
                task = createNewInstanceTask(action, leasedLine.getOuterId(), leasedLine.getServiceType());
            }
        } else {
            // Non-START actions need a stored record; with obj null, createInstanceTaskFromDb logs
            // and returns null.
            task = createInstanceTaskFromDb(obj, leasedLine.getServiceType(), actionEnum);
        }
        if (task != null) {
            task.setLeasdeline(leasedLine);
            // The action string is written into the task's record as given, overriding whatever
            // action that record held.
            task.setAction(action);
        }
        if(LOGGER.isInfoEnabled()){
            LOGGER.info("[CommonInfo]:Create instanceTask , detail :{}", JsonUtil.toJson(task));
        }
        LOGGER.warn("[CommonInfo]:Create instanceTask result:{}, oladAction:{}, action:{}.",(task != null),
                (task == null) ? "null" : task.getOldAction(), action);
        return task;
    }

    /**
     * 创建进度查询任务
     * @param dbObj
     * @return
     */
    public AutoMonitorInstanceTask createCheckingProgressTask(AutoCreateInstanceObj dbObj) {
        if(dbObj == null){
            LOGGER.error("[Error]:obj is null.");
            return null;
        }
        AutoCreateInstanceObj newObj = dbObj.copy();
        // The service type comes from the stored param rather than from a leased line, and a param
        // that does not parse yields null; createInstanceTaskFromDb parses it again and also
        // checks isInvValid.
        ParamProperty paramProperty = ParamUtil.convertToParamProperty(newObj.getParam());
        if(paramProperty == null){
            LOGGER.error("[Error]:paramProperty is null. param is {}.",newObj.getParam());
            return null;
        }
        return createInstanceTaskFromDb(dbObj, paramProperty.getServiceType(), ActionEnum.CHECK);
    }

    /**
     * 根据db data创建实例操作任务
     * @param dbObj db中存储的对象
     * @param serviceType 业务类型
     * @param action 任务动作
     * @return
     */
    private AutoMonitorInstanceTask createInstanceTaskFromDb(AutoCreateInstanceObj dbObj, final String serviceType, ActionEnum action) {
        AutoMonitorInstanceTask task = null;
        if (dbObj == null) {
            LOGGER.error("[Error]:Can not create task from db while dbobj is null.");
            return task;
        }
        AutoCreateInstanceObj newObj = dbObj.copy();
        String serviceTypeReal = serviceType;
        // For STOP and CHECK, the caller's serviceType is replaced by the one saved in param, and
        // a param that is unparseable or fails isInvValid aborts with null.
        if(action == ActionEnum.STOP || action == ActionEnum.CHECK){
            ParamProperty paramProperty = ParamUtil.convertToParamProperty(newObj.getParam());
            if(paramProperty == null || !paramProperty.isInvValid()){
                LOGGER.error("[Error]:param invalid, param {}, action {}, paramProperty null : {}.",newObj.getParam(),
                        action.getName(), (paramProperty == null));
                return task;
            }
            serviceTypeReal = paramProperty.getServiceType();
        }
        IServiceInstanceOper iServiceInstanceOper = ServiceInstanceOperFactory.getServiceInstancesOper(serviceTypeReal);
        if (iServiceInstanceOper == null) {
            LOGGER.error("[Error]:Create iServiceInstanceOper failed, serviceType {}.",serviceType);
            return task;
        }
        task = new AutoMonitorInstanceTask();
        task.setServiceInstanceOper(iServiceInstanceOper);
        if(action == ActionEnum.STOP || action == ActionEnum.CHECK){
            // The operator's resource map is restored from param so that later stop or progress
            // calls act on the resources created earlier.
            Map<InstanceResource, IResourceInstancesOper> opers = ParamUtil.convertFromParam(newObj.getParam());
            task.getServiceInstanceOper().setOperMap(opers);
        }
        task.setAutoCreateInstanceObj(newObj);
        // Old status and action are read from the record copy before updateStartOrStopTaskDBObj
        // rewrites dbObj, so they hold the values stored before this request.
        task.setOldStatus(newObj.getStatus());
        task.setOldAction(newObj.getAction());
        updateStartOrStopTaskDBObj(dbObj, action);
        return task;
    }

    /**
     * 更新启动/停止任务在数据库中的动作和状态
     */
    public void updateStartOrStopTaskDBObj(AutoCreateInstanceObj dbObj, ActionEnum action){
        // CHECK and any other action leave the stored record untouched; STOP sets action STOP and
        // status STOPPING, START sets action START and status STARTING, and the record is then
        // saved.
        if(action!=ActionEnum.STOP && action != ActionEnum.START){
            return;
        }
        String actionDesc = action == ActionEnum.STOP?ActionEnum.STOP.getName():ActionEnum.START.getName();
        String statusDesc = action==ActionEnum.STOP?StatusEnum.STOPPING.getName():StatusEnum.STARTING.getName();
        dbObj.setAction(actionDesc);
        dbObj.setStatus(statusDesc);
        autoMonitorDao.updateAutoCreateInstanceObj(dbObj);
    }
}
