/*
 * Handles resources that need no inventory of their own. Creating inventory does nothing. Waiting
 * fills instance properties from the leased line through ResourceCommonUtil and then NE
 * information through NeUtil. Validation requires every property's isValid flag, and the VLAN gate
 * never blocks deletion.
 */
package com.misara.srv.otnleasedline.automonitor.instance.impl.resource;

import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.srv.otnleasedline.automonitor.model.AutoMonitorResourceConfig;
import com.misara.srv.otnleasedline.automonitor.model.InstanceProperties;
import com.misara.srv.otnleasedline.automonitor.model.LeasedLine;
import com.misara.srv.otnleasedline.automonitor.util.NeUtil;
import com.misara.srv.otnleasedline.automonitor.util.ResourceCommonUtil;

/**
 * The DefaultResInstances
 *
 */
public class DefaultResInstancesOper extends AbstractResourceInstanceOper {

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(DefaultResInstancesOper.class);

    /**
     * The constructor is public, unlike the ethmep and EthPortFB constructors, so it can be
     * created from outside this package.
     */
    public DefaultResInstancesOper(AutoMonitorResourceConfig resourceConfig) {
        super(resourceConfig);
    }

    /**
     * 校验资源清单
     *
     * @return boolean
     */
    @Override
    public boolean validResourceInventory() {
        // An empty list passes here; the base valid() has already checked the list size against
        // the configured count.
        for (InstanceProperties instanceProperties : getInstanceProperties()) {
            if (!instanceProperties.isValid()) {
                LOGGER.error("[Error]:inventory is not valid for {}.", getResourceConfig().getResTypeName());
                return false;
            }
        }
        return true;

    }

    /**
     * 创建资源清单
     *
     * @param leasdeline leasdeline
     * @return boolean
     */
    @Override
    public boolean createResourceInventory(LeasedLine leasdeline) {
        /* 默认资源不创建清单 */
        return true;
    }

    /**
     * 等待资源清单创建完成
     *
     * @param leasdeline leasdeline
     * @return boolean
     */
    @Override
    public boolean waitResourceInventory(LeasedLine leasdeline) {
        // Properties are filled before NE information, and the first failure returns false. The
        // base waitInventory then retries this whole method, so both fills run again.
        if (!ResourceCommonUtil.fillInstanceProperties(leasdeline, this)) {
            LOGGER.error("[Error]:fillInstanceProperties failed for {}.", getResourceConfig().getResTypeName());
            return false;
        }

        if (!NeUtil.fillInstanceNeInfo(leasdeline, this)) {
            LOGGER.error("[Error]:fillInstanceNeInfo failed for {}.", getResourceConfig().getResTypeName());
            return false;
        }
        return true;
    }

    /**
     * vlan number unsupported creating and deleting instance
     *
     * @return boolean
     */
    @Override
    protected boolean isVlanNumUnSupported() {
        // Deletion is never restricted for the default resource.
        return false;
    }
}
