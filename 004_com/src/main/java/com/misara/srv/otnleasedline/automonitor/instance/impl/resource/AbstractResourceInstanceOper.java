/*
 * Acts as the template base for per-resource steps that set up performance instances for a leased
 * line. Each public step first checks a flag in the resource config, needCreateInventory or
 * needCreateInstance, and returns true when the step is off; otherwise it delegates to a hook a
 * subclass supplies. Each object keeps three pieces of state: the config, a live list of
 * InstanceProperties that subclasses fill while waiting for inventory, and a session id. The
 * session id is set by createInstances or deleteInstances and read by checkingSessionProgress.
 * Because valid() compares the list size with the configured count, the wait step must have filled
 * the list before validation.
 */
package com.misara.srv.otnleasedline.automonitor.instance.impl.resource;

import com.huawei.cloudsop.analyzerleasedlineservice.model.SuperControllerInstanceResponse;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.srv.otnleasedline.automonitor.constant.AutoMonitorConst;
import com.misara.srv.otnleasedline.automonitor.instance.inf.IResourceInstancesOper;
import com.misara.srv.otnleasedline.automonitor.model.AutoMonitorResourceConfig;
import com.misara.srv.otnleasedline.automonitor.model.InstanceProperties;
import com.misara.srv.otnleasedline.automonitor.model.LeasedLine;
import com.misara.srv.otnleasedline.automonitor.setting.InstanceOperation;
import com.misara.srv.otnleasedline.automonitor.setting.InstanceResource;
import com.misara.srv.otnleasedline.automonitor.util.InstancesRequestUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The AbstractResourceInstances
 */
public abstract class AbstractResourceInstanceOper implements IResourceInstancesOper {

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(AbstractResourceInstanceOper.class);

    /**
     * 资源配置信息
     */
    AutoMonitorResourceConfig resourceConfig;
    /**
     * 资源实例列表
     */
    private List<InstanceProperties> instancePropertiesList = new ArrayList<>(2);

    /**
     * 实例化后会话ID
     */
    private String sessionId;

    /**
     * Constructor
     *
     * @param resourceConfig resourceConfig
     */
    AbstractResourceInstanceOper(AutoMonitorResourceConfig resourceConfig) {
        // The config is stored as given and every step dereferences it, so a null config fails on
        // the first step called.
        this.resourceConfig = resourceConfig;
    }

    @Override
    public AutoMonitorResourceConfig getResourceConfig() {
        return resourceConfig;
    }

    @Override
    public void setResourceConfig(AutoMonitorResourceConfig resourceConfig) {
        this.resourceConfig = resourceConfig;
    }

    @Override
    public List<InstanceProperties> getInstanceProperties() {
        // Returns the live list rather than a copy; subclasses add or remove entries through it.
        return this.instancePropertiesList;
    }

    @Override
    public void setInstanceProperties(List<InstanceProperties> instancePropertiesList) {
        this.instancePropertiesList = instancePropertiesList;
    }

    @Override
    public String getInstanceSessionId() {
        // Stays null until a create or delete call, or a subclass, stores a value.
        return this.sessionId;
    }

    @Override
    public void setInstanceSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * 创建资源清单
     *
     * @param leasdeline leasdeline
     * @return boolean
     */
    @Override
    public boolean createInventory(LeasedLine leasdeline) {
        // A disabled step reports success, so callers treat it as done.
        if (!resourceConfig.isNeedCreateInventory()) {
            LOGGER.warn("No need to create inventory for resource {}.", resourceConfig.getResTypeName());
            return true;
        }
        return createResourceInventory(leasdeline);
    }

    /**
     * 等待资源清单创建完成
     *
     * @param leasdeline leasdeline
     * @return boolean
     */
    @Override
    public boolean waitInventory(LeasedLine leasdeline) {
        // One initial attempt plus up to three retries, each after a one-minute sleep; in the
        // worst case that is four calls and about three minutes of waiting.
        int retryNum = 0;
        int maxCount = 3;
        boolean ret = waitResourceInventory(leasdeline);
        while (!ret && retryNum < maxCount) {
            LOGGER.warn("[CommonInfo]:waitResourceInventory retrying retryNum:{}", retryNum);
            try {
                Thread.sleep(AutoMonitorConst.ONT_MINIUTE_TIME);
                ret = waitResourceInventory(leasdeline);
                retryNum++;
            } catch (InterruptedException e) {
                LOGGER.warn("[CommonInfo]:retry waitResourceInventory error, {}", e);
            }
        }
        // The step fails only when the last attempt also failed after all three counted retries;
        // any successful attempt returns true.
        if (!ret && retryNum == maxCount) {
            LOGGER.error("[Error]:wait timeout for resType:{}, retryNum:{}.", getResourceConfig().getResTypeName(), retryNum);
            return false;
        }
        return true;
    }

    /**
     * 创建资源实例
     *
     * @return boolean
     */
    @Override
    public boolean createInstances() {
        // createInstances, deleteInstances and valid all key on the same needCreateInstance flag.
        if (!resourceConfig.isNeedCreateInstance()) {
            LOGGER.warn("No need to create instances for resource {}.", resourceConfig.getResTypeName());
            return true;
        }
        return createResourceInstances();
    }

    /**
     * 删除资源实例
     *
     * @return boolean
     */
    @Override
    public boolean deleteInstances() {
        if (!resourceConfig.isNeedCreateInstance()) {
            LOGGER.warn("No need to delete instances for resource {}.", resourceConfig.getResTypeName());
            return true;
        }
        // The session id must be non-null here. The marker session means no real instance was
        // created, for example after EthPortFB filtering removed every property.
        if (getInstanceSessionId().equals(AutoMonitorConst.SESSION_NO_NEED_CHECK)) {
            LOGGER.warn("Default sessionId no need to delete, resource {}.", resourceConfig.getResTypeName());
            return true;
        }
        // This subclass hook can remove entries from the property list, and set the marker
        // session, before the delete call below.
        if(isVlanNumUnSupported()){
            LOGGER.warn("No need to delete instance because vlanNum more than one , resource {}.", resourceConfig.getResTypeName());
            return true;
        }
        return deleteResourceInstances();
    }

    /**
     * 校验资源清单
     *
     * @return boolean
     */
    @Override
    public boolean valid() {
        if (!resourceConfig.isNeedCreateInstance()) {
            LOGGER.warn("[ComminInfo]No need to create instances for resource {}.", resourceConfig.getResTypeName());
            return true;
        }

        // The number of filled properties must equal the configured instance count exactly. For
        // example, a count of 2 with only one property filled fails before any per-property check.
        if (getInstanceProperties().size() != resourceConfig.getIntancesCount()) {
            LOGGER.error("[Error]:Resource prperties size is {}, instanceCount is {}.",
                getInstanceProperties().size(), resourceConfig.getIntancesCount());
            return false;
        }

        return validResourceInventory();
    }

    /**
     * create resource instances
     *
     * @return boolean
     */
    public boolean createResourceInstances() {
        /* 创建实例并获取实例化会话ID */
        String sessionId = InstancesRequestUtil.doInstanceCreateOrDeleteOperation(InstanceOperation.CREATE, this);
        // A null or empty session id counts as failure and leaves the stored session id unchanged.
        if (StringUtils.isEmpty(sessionId)) {
            LOGGER.error("[Error]: sessionId is empty.");
            return false;
        }
        setInstanceSessionId(sessionId);
        return true;
    }

    /**
     * 删除资源实例
     *
     * @return boolean
     */
    public boolean deleteResourceInstances() {
        // A successful delete overwrites the stored session id, so later progress checks follow
        // the delete rather than the create.
        String sessionId = InstancesRequestUtil.doInstanceCreateOrDeleteOperation(InstanceOperation.DELETE, this);
        if (StringUtils.isEmpty(sessionId)) {
            LOGGER.error("[Error]: sessionId is empty.");
            return false;
        }
        setInstanceSessionId(sessionId);
        return true;
    }

    /**
     * checking sessionId, return SuperControllerInstanceResponse
     *
     * @return SuperControllerInstanceResponse
     */
    @Override
    public SuperControllerInstanceResponse checkingSessionProgress() {
        // The session id must already be set, because a null value throws here. The marker session
        // gets a synthetic response with zero failures and no remote query.
        if(sessionId.equalsIgnoreCase(AutoMonitorConst.SESSION_NO_NEED_CHECK)){
            SuperControllerInstanceResponse rsp = new SuperControllerInstanceResponse();
            rsp.setSessionID(AutoMonitorConst.SESSION_NO_NEED_CHECK);
            rsp.setFailureCount(0);
            return rsp;
        }
        SuperControllerInstanceResponse response = InstancesRequestUtil.getInstanceTaskProgress(sessionId);
        // A null result and an unfinished task both yield null, so callers cannot tell the two
        // apart. Finished responses are returned as they are, failures included.
        if (response != null && !response.getFinished()) {
            LOGGER.error("[Commoninfo]: response is not finished.");
            return null;
        }
        return response;
    }

    public InstanceResource getInstanceResource() {
        // Maps the configured resource type name to an InstanceResource value.
        return InstanceResource.convert(resourceConfig.getResTypeName());
    }

    /**
     * 校验资源清单
     *
     * @return boolean
     */
    public abstract boolean validResourceInventory();

    /**
     * 创建资源清单
     *
     * @param leasdeline leasdeline
     * @return boolean
     */
    public abstract boolean createResourceInventory(LeasedLine leasdeline);

    /**
     * 等待资源清单创建完成
     *
     * @param leasdeline leasdeline
     * @return boolean
     */
    public abstract boolean waitResourceInventory(LeasedLine leasdeline);

    /**
     * vlan number unsupported creating and deleting instance
     * @return boolean
     */
    protected abstract boolean isVlanNumUnSupported() ;
}
