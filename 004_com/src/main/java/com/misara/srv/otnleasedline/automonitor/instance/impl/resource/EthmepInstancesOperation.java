/*
 * Handles otn_ethmep resources. Creating inventory first has EthmepUtil fill the needed status,
 * then reads the needCreateInventory flag again, and creates an ethmep only if the flag is still
 * true. The two ids returned are appended as two InstanceProperties, keyed by outer FDN. Waiting
 * happens only when that flag is true: it passes the live property list and the leased line's
 * outer id to EthmepUtil.waitInventory, then fills NE information. Validation checks each
 * property, and the VLAN gate never restricts deletion.
 */
package com.misara.srv.otnleasedline.automonitor.instance.impl.resource;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.srv.otnleasedline.automonitor.model.AutoMonitorResourceConfig;
import com.misara.srv.otnleasedline.automonitor.model.ETHMEPBean;
import com.misara.srv.otnleasedline.automonitor.model.InstanceProperties;
import com.misara.srv.otnleasedline.automonitor.model.LeasedLine;
import com.misara.srv.otnleasedline.automonitor.util.EthmepUtil;
import com.misara.srv.otnleasedline.automonitor.util.NeUtil;

import java.util.List;

/**
 * The EthmepInstancesOperation
 */
public class EthmepInstancesOperation extends AbstractResourceInstanceOper {
    /**
     * logger
     */
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(EthmepInstancesOperation.class);

    /**
     * constructor
     *
     * @param resourceConfig resourceConfig
     */
    EthmepInstancesOperation(AutoMonitorResourceConfig resourceConfig) {
        // The constructor is package-private, so only code in this package can create the object.
        super(resourceConfig);
    }

    @Override
    public boolean validResourceInventory() {
        // check instanceprops
        for (InstanceProperties instanceProperties : getInstanceProperties()) {
            if (!instanceProperties.isValid()) {
                LOGGER.error("Check resource property failed , for resource otn_ethmep");
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean createResourceInventory(LeasedLine leasdeline) {
        // 1. query ethmepneed inventory status
        if (!EthmepUtil.fillEthmepNeededStatus(leasdeline, this)) {
            LOGGER.error("fillEthmepNeededStatus failed , for resource otn_ethmep");
            return false;
        }

        // 2. judge need return directly
        if (!getResourceConfig().isNeedCreateInventory()) {
            LOGGER.warn("createResourceInventory  return directly, no need to create otn_ethmep");
            return true;
        }

        // 3. create ethmep
        try {
            // get(0) and get(1) need at least two ethmep ids, matching the pair of properties
            // expected (ETHMEP_SIZE is 2). Fewer ids throw an IndexOutOfBoundsException, which is
            // not a ServiceException.
            ETHMEPBean ethmepBean = EthmepUtil.createEthmep(leasdeline);
            List<InstanceProperties> instancePropertiesList = getInstanceProperties();
            InstanceProperties instanceProperties = new InstanceProperties();
            instanceProperties.setResOuterFdn(ethmepBean.getEthmepId().get(0));
            InstanceProperties instancePropertiesSec = new InstanceProperties();
            instancePropertiesSec.setResOuterFdn(ethmepBean.getEthmepId().get(1));
            // The new entries are appended to the shared list rather than replacing it, so the
            // size check in valid() counts every entry already present as well.
            instancePropertiesList.add(instanceProperties);
            instancePropertiesList.add(instancePropertiesSec);
            return true;
        } catch (ServiceException e) {
            // On ServiceException nothing is added and the step returns false.
            LOGGER.error("Exception: Create Ethmep failed. e: {}", e);
        }
        return false;
    }

    @Override
    public boolean waitResourceInventory(LeasedLine leasdeline) {
        // 1. judge need wait
        if (!getResourceConfig().isNeedCreateInventory()) {
            LOGGER.warn("[Error]:No need to create ethmep inventory , so no need to wait otn_ethmep inventory.");
            return true;
        }
        // 2. filln properries fdn uuid
        if (!EthmepUtil.waitInventory(getInstanceProperties(), leasdeline.getOuterId())) {
            LOGGER.error("[Error]:fillEthmepNeededStatus failed , for resource otn_ethmep");
            return false;
        }

        // 3. filln neid
        if (!NeUtil.fillInstanceNeInfo(leasdeline, this)) {
            LOGGER.error("[Error]:fillInstanceNeInfo failed , for resource otn_ethmep");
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
        // Deletion is never restricted for ethmep resources.
        return false;
    }

}
