/*
 * Wraps one leased line's automatic-monitoring operation by pairing the LeasedLine, the
 * service-type-specific IServiceInstanceOper that does the real work, and the
 * AutoCreateInstanceObj record holding action, status, step and param. AutoMonitorTaskManager
 * builds these tasks, and callers then drive prepare, createInstance or deleteInstance,
 * rollbackInstance and querySessionDetails, each of which delegates to the operator. After a
 * successful create or delete, the operator's resource map is serialized into the record's param,
 * which is what later STOP and CHECK tasks rebuild the operator from.
 */
package com.misara.srv.otnleasedline.automonitor.task;

import com.huawei.cloudsop.analyzerleasedlineservice.model.SuperControllerInstanceResponse;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.otnleasedline.automonitor.instance.inf.IServiceInstanceOper;
import com.misara.srv.otnleasedline.automonitor.model.AutoCreateInstanceObj;
import com.misara.srv.otnleasedline.automonitor.model.LeasedLine;
import com.misara.srv.otnleasedline.automonitor.model.OperResult;
import com.misara.srv.otnleasedline.automonitor.setting.ResultStatusEnum;
import com.misara.srv.otnleasedline.automonitor.util.LeasedLineUtil;
import com.misara.srv.otnleasedline.automonitor.util.ParamUtil;

import java.util.List;

import lombok.Data;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 自动实例化任务
 */
@Data
public class AutoMonitorInstanceTask {

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(AutoMonitorInstanceTask.class);

    /**
     * Set by AutoMonitorTaskManager.createInstanceTask after construction; prepare passes it to
     * the operator, so it must be set before prepare is called.
     */
    private LeasedLine      leasdeline;
    /**
     * 这个也是框架入口  真正具体的业务逻辑通过此接口实现
     */
    private IServiceInstanceOper  serviceInstanceOper;

    private AutoCreateInstanceObj autoCreateInstanceObj;

    /**
     * Action and status the record had when the task was built: NA for a brand-new task, otherwise
     * the stored values from before the manager rewrote them.
     */
    private String oldAction;

    private String oldStatus;


    public String getAction() {
        return autoCreateInstanceObj.getAction();
    }

    public void setAction(String action) {
        this.autoCreateInstanceObj.setAction(action);
    }

    public String getStatus() {
        return autoCreateInstanceObj.getStatus();
    }

    public void setParam(String param) {
        this.autoCreateInstanceObj.setParam(param);
    }


    public String getParam() {
        return autoCreateInstanceObj.getParam();
    }

    public void setStep(String stepNum) {
        this.autoCreateInstanceObj.setStep(stepNum);
    }

    public String getStep() {
        return this.autoCreateInstanceObj.getStep();
    }

    public String getServiceId() {
        return this.autoCreateInstanceObj.getServiceId();
    }

    /**
     * 准备工作
     * @return
     */
    public OperResult prepare(){
        return serviceInstanceOper.prepare(this.leasdeline);
    }

    /**
     *  创建业务实例
     * @return
     */
    public OperResult createInstance(){
        OperResult operResult = serviceInstanceOper.createInstance();
        // Only on success is param rewritten from the operator's map and service type; a failed
        // create leaves the previous param in place.
        if(operResult.isSuccessed()){
            String param = ParamUtil.convertToParam(serviceInstanceOper.getOperMap(),serviceInstanceOper.getServiceType());
            autoCreateInstanceObj.setParam(param);
            LOGGER.warn("Create.Convert to param {}.",param);
        }
        return operResult;
    }

    /**
     * 删除业务实例
     * @return
     */
    public OperResult deleteInstance(){
        OperResult operResult = serviceInstanceOper.deleteInstance();
        if(operResult.isSuccessed()){
            String param = ParamUtil.convertToParam(serviceInstanceOper.getOperMap(),serviceInstanceOper.getServiceType());
            autoCreateInstanceObj.setParam(param);
            LOGGER.warn("Delete. Convert to param {}.",param);
        }
        return operResult;
    }

    /**
     * 用于回滚
     * @param resources
     * @return
     */
    public OperResult rollbackInstance(List<String> resources){
        OperResult operResult = serviceInstanceOper.rollbackInstance(resources);
        if(!operResult.isSuccessed()){
            LOGGER.warn("Rollback. faild , resName :{}", JsonUtil.toJson(resources));
        }
        return operResult;
    }

    public OperResult querySessionDetails(List<String> rollbackResName){
        List<SuperControllerInstanceResponse> rsps = serviceInstanceOper.querySessionProgress();
        // A null or empty progress list is reported as SESSION_OPERATION_UNFINISHED with an empty
        // message instead of being handed to querySeesionResult.
        if(CollectionUtils.isEmpty(rsps)){
            LOGGER.warn("[CommonInfo]Seesion not finished.");
            return new OperResult(ResultStatusEnum.SESSION_OPERATION_UNFINISHED,"");
        }
        return serviceInstanceOper.querySeesionResult(rsps,rollbackResName);
    }

    /**
     * Builds a LeasedLine carrying only the outer id and returns it only when
     * LeasedLineUtil.checkInventory accepts it, otherwise null.
     */
    public static LeasedLine getLeasedLineInv(String serviceId){
        LeasedLine leasedLine = new LeasedLine();
        leasedLine.setOuterId(serviceId);
        if(!LeasedLineUtil.checkInventory(leasedLine)){
            return null;
        }
        return leasedLine;
    }

}
