/*
 * Base for per-service instance handling that keeps one resource operation per InstanceResource
 * and fans each lifecycle step out to all of them. prepare runs the subclass's doPrepareOper and
 * then valid. createInstance, deleteInstance and rollbackInstance loop the same map.
 * querySessionProgress gathers one response per resource, and querySeesionResult turns the failed
 * ones into resource type names. rollbackInstance matches the same kind of names. Every loop stops
 * at the first failing resource and returns an OperResult naming it, while success returns the
 * shared AutoMonitorConst.OPER_SUCCESS.
 */
package com.misara.srv.otnleasedline.automonitor.instance.impl.service;

import com.huawei.cloudsop.analyzerleasedlineservice.model.SuperControllerInstanceResponse;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.otnleasedline.automonitor.constant.AutoMonitorConst;
import com.misara.srv.otnleasedline.automonitor.instance.inf.IResourceInstancesOper;
import com.misara.srv.otnleasedline.automonitor.instance.inf.IServiceInstanceOper;
import com.misara.srv.otnleasedline.automonitor.model.LeasedLine;
import com.misara.srv.otnleasedline.automonitor.model.OperResult;
import com.misara.srv.otnleasedline.automonitor.setting.InstanceResource;
import com.misara.srv.otnleasedline.automonitor.setting.ResultStatusEnum;
import com.misara.srv.otnleasedline.automonitor.util.InstancesRequestUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 每个Service的抽象类，主要提供一些基本功能，可以根据具体业务需求重写某些接口
 */
public abstract class AbstraceServiceInstanceOper implements IServiceInstanceOper {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(AbstraceServiceInstanceOper.class);
    /**
     * Keyed by resource type, so it holds at most one operation per type, and a second put for a
     * key replaces the first. HashMap iteration order is not fixed, so resources are created,
     * checked and deleted in no set order.
     */
    private final Map<InstanceResource, IResourceInstancesOper> operMap = new HashMap<>(2);

    /**
     * Number of resources the service config declared. valid() compares the map size against it.
     */
    private final int                                           resourceCount;

    private final String                                        serviceType;

    public AbstraceServiceInstanceOper(int resourceCount, String serviceType) {
        this.resourceCount = resourceCount;
        this.serviceType = serviceType;
    }

    @Override
    public int getResourceCount() {
        return resourceCount;
    }

    @Override
    public String getServiceType() {
        return serviceType;
    }

    @Override
    public Map<InstanceResource, IResourceInstancesOper> getOperMap() {
        // Returns the live map rather than a copy, and the factory fills it through put on this
        // reference.
        return operMap;
    }

    @Override
    public void setOperMap(Map<InstanceResource, IResourceInstancesOper> opers) {
        // Clearing and refilling keeps the same final map instance, so references already taken
        // from getOperMap see the new contents.
        operMap.clear();
        operMap.putAll(opers);
    }

    @Override
    public OperResult prepare(LeasedLine leasdeline) {
        OperResult operResult = doPrepareOper(leasdeline);
        // valid() runs only when the subclass preparation succeeded; a failed preparation result
        // is returned unchanged.
        if (operResult.isSuccessed()) {
            operResult = valid();
        } else {
            LOGGER.error("[Error]:task call prepare() function failed, for type {}", serviceType);
        }
        return operResult;
    }

    /**
     * prepare的具体准备操作，由子类实现，成功后再进行valid()校验
     * @param leasdeline 专线
     * @return 准备结果
     */
    public abstract OperResult doPrepareOper(LeasedLine leasdeline);

    @Override
    public OperResult createInstance() {
        Collection<IResourceInstancesOper> operCollections = getOperMap().values();

        for (IResourceInstancesOper oper : operCollections) {
            // The name is read before the call so that the log and the failure result can report
            // it.
            String resourceName = oper.getResourceConfig().getResTypeName();
            if (!oper.createInstances()) {
                LOGGER.error("[Error]:task call createInstance() function failed, for type {}， resource {}",
                    serviceType, resourceName);
                // Resources created earlier in this loop are not undone here; the result only
                // names the resource that failed.
                return new OperResult(ResultStatusEnum.CALL_CREATE_INSTANCE_FAIL, resourceName);
            }
        }

        return AutoMonitorConst.OPER_SUCCESS;
    }

    @Override
    public OperResult deleteInstance() {
        Collection<IResourceInstancesOper> operCollections = getOperMap().values();

        for (IResourceInstancesOper oper : operCollections) {
            // Deletion also stops at the first failure, so later resources in the map are not
            // attempted.
            if (!oper.deleteInstances()) {
                LOGGER.error("[Error]:task call deleteInstance() function failed, for type {}， resource {}",
                    serviceType, oper.getResourceConfig().getResTypeName());
                return new OperResult(ResultStatusEnum.CALL_DELETE_INSTANCE_FAIL,
                        oper.getResourceConfig().getResTypeName());
            }
        }

        return AutoMonitorConst.OPER_SUCCESS;
    }

    @Override
    public OperResult rollbackInstance(List<String> resources) {
        Collection<IResourceInstancesOper> operCollections = getOperMap().values();

        //按照资源列表，对已经创建过的资源分别进行回滚
        for (IResourceInstancesOper oper : operCollections) {
            // resources must not be null. Operations whose type name is absent from it are
            // skipped, so only resources listed by the caller are deleted.
            if (resources.contains(oper.getResourceConfig().getResTypeName())) {
                if (!oper.deleteInstances()) {
                    LOGGER.error("[Error]:task call rollbackInstance() function failed, for type {}， resource {}",
                        serviceType, oper.getResourceConfig().getResTypeName());
                    return new OperResult(ResultStatusEnum.CALL_DELETE_INSTANCE_FAIL,
                            oper.getResourceConfig().getResTypeName());
                }
            }
        }

        return AutoMonitorConst.OPER_SUCCESS;
    }


    /**
     * 校验此时查询到的资源信息是否完整、正确。
     * @return 校验成功或者失败
     */
    public OperResult valid() {
        //先判断资源个数是否和原来一致
        if (operMap.size() != resourceCount) {
            // For example, if the config declared 3 resources but two converted to the same
            // InstanceResource, the map holds 2 and the result is INVENTORY_INVALID with
            // "resourceCount".
            return new OperResult(ResultStatusEnum.INVENTORY_INVALID, "resourceCount");
        }
        //判断每个IResourceInstancesOper资源是否存在
        for (IResourceInstancesOper iResourceInstancesOper : operMap.values()) {
            if (!iResourceInstancesOper.valid()) {
                LOGGER.error("[Error]:task call valid() function failed, for type {}， resource {}",
                    serviceType, iResourceInstancesOper.getResourceConfig().getResTypeName());
                return new OperResult(ResultStatusEnum.INVENTORY_INVALID,
                        iResourceInstancesOper.getResourceConfig().getResTypeName());
            }
        }
        return AutoMonitorConst.OPER_SUCCESS;
    }

    @Override
    public List<SuperControllerInstanceResponse> querySessionProgress() {
        // Capacity is sized to the number of resources, one response each.
        List<SuperControllerInstanceResponse> rsps = new ArrayList<>(operMap.keySet().size());

        Collection<IResourceInstancesOper> operCollections = this.getOperMap().values();
        for (IResourceInstancesOper oper : operCollections) {
            SuperControllerInstanceResponse rsp = oper.checkingSessionProgress();
            // A single unfinished resource makes the whole method return null rather than a
            // partial list, so callers must treat null as not yet finished.
            if (rsp == null) {
                LOGGER.warn("[CommonInfo]:Creating or Deleting task is not finished.");
                return null;
            }
            rsps.add(rsp);
        }
        return rsps;
    }


    /**
     * 解析上述查询进度得到的结果，判断是否有某个资源失败，需要拆除和重建
     * @param rsps 各个资源查询结果列表
     * @param rollbackResName 记录需要回滚的resource
     * @return 是否有失败的资源需要回滚
     */
    @Override
    public OperResult querySeesionResult(List<SuperControllerInstanceResponse> rsps, List<String> rollbackResName){
        for (SuperControllerInstanceResponse rsp : rsps) {
            // Every response passes through this utility before its failure count is read.
            InstancesRequestUtil.updateInstanceResponseForExsit(rsp);
            if (rsp.getFailureCount() == 0) { //成功就不用继续判断了
                continue;
            }
            // 通过sessionid找到具体的资源名称
            Collection<IResourceInstancesOper> operCollections = this.getOperMap().values();
            for (IResourceInstancesOper oper : operCollections) {
                // Session ids match case-insensitively. A response that matches no operation adds
                // nothing, and several operations sharing one id are all added.
                if (rsp.getSessionID().equalsIgnoreCase(oper.getInstanceSessionId())) {
                    rollbackResName.add(oper.getResourceConfig().getResTypeName());
                }
            }
        }
        // rollbackResName belongs to the caller and is never cleared here, so names already in it
        // also cause a failure result. With failed resources A and B the message is "A , B , ",
        // including the trailing separator.
        if (!CollectionUtils.isEmpty(rollbackResName)) {
            StringBuilder sb = new StringBuilder();
            for (String resName : rollbackResName) {
                sb.append(resName).append(" , ");
            }
            LOGGER.error("[Error]:task call querySeesionResult() function , resource {} need to rollback",
                    JsonUtil.toJson(rollbackResName));
            return new OperResult(ResultStatusEnum.INSTANCE_CREATE_FAIL, sb.toString());
        }
        return AutoMonitorConst.OPER_SUCCESS;
    }

}
