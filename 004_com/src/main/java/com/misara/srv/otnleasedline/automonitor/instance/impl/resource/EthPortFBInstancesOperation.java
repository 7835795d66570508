/*
 * Handles EthPortFB resources, which the log messages call ethttp. No inventory is created.
 * Waiting fills properties through EthPortFBUtil and NE information through NeUtil, and validation
 * checks each property. Before a delete, the VLAN gate looks up the resource id for each
 * property's outer UUID and counts its VLANs, then drops properties with more than one. If nothing
 * remains, it stores the marker session and reports the delete as unsupported.
 */
package com.misara.srv.otnleasedline.automonitor.instance.impl.resource;

import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.otnleasedline.automonitor.constant.AutoMonitorConst;
import com.misara.srv.otnleasedline.automonitor.model.AutoMonitorResourceConfig;
import com.misara.srv.otnleasedline.automonitor.model.InstanceProperties;
import com.misara.srv.otnleasedline.automonitor.model.LeasedLine;
import com.misara.srv.otnleasedline.automonitor.util.EthPortFBUtil;
import com.misara.srv.otnleasedline.automonitor.util.NeUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;

/**
 * The EthPortFBInstancesOperation
 */
public class EthPortFBInstancesOperation extends AbstractResourceInstanceOper {

    /**
     * logger
     */
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(EthPortFBInstancesOperation.class);

    /**
     * unsupported vlanNum threshold
     */
    private static final int UNSUPPORTED_VLANNUM_THRESHOLD = 1;

    /**
     * The constructor is package-private, so only code in this package can create the object.
     */
    EthPortFBInstancesOperation(AutoMonitorResourceConfig resourceConfig) {
        super(resourceConfig);
    }

    @Override
    public boolean validResourceInventory() {
        // check instanceprops
        for (InstanceProperties instanceProperties : getInstanceProperties()) {
            // Any single invalid property fails the whole resource.
            if (!instanceProperties.isValid()) {
                LOGGER.error("[Error]:Check resource property failed , for resource ethttp");
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean createResourceInventory(LeasedLine leasdeline) {
        // no inventory is created for ethttp
        return true;
    }

    @Override
    public boolean waitResourceInventory(LeasedLine leasedLine) {
        // 1. fill the properties
        if (!EthPortFBUtil.fillInstanceProperties(leasedLine, this)) {
            LOGGER.error("[Error]:fillInstanceProperties failed for ethttp.");
            return false;
        }

        // 2. fill the ne info
        if (!NeUtil.fillInstanceNeInfo(leasedLine, this)) {
            LOGGER.error("[Error]:fillInstanceNeInfo failed for ethttp.");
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
        //vlannum > 1 will be regarded as unsupported
        List<String> ethPortFbUuids = getInstanceProperties().stream().map(InstanceProperties::getResOuterUUID)
                .collect(Collectors.toList());
        // Having no properties at all counts as unsupported, so deleteInstances skips the delete;
        // the session id is left unchanged on this path.
        if (CollectionUtils.isEmpty(ethPortFbUuids)) {
            return true;
        }
        Set<String> unSupportOuterUuid = new HashSet<>();
        // Keys are outer UUIDs and values are resource ids. A UUID missing from the map is never
        // marked, so its property stays in the list.
        Map<String, String> outerUuid2ResIdMap = EthPortFBUtil.queryEthPortFBResIdsByOutUuid(ethPortFbUuids);
        outerUuid2ResIdMap.forEach((key, value) ->
        {
            int vlanNum = EthPortFBUtil.getEthttpNum(value);
            // For example, VLAN counts of 1 and 3 mark only the second UUID; a count of 0 or 1 is
            // kept.
            if (vlanNum > UNSUPPORTED_VLANNUM_THRESHOLD) {
                unSupportOuterUuid.add(key);
            }

        });
        LOGGER.warn("[EthPortFB] unSupportedOuterUuid: {}", JsonUtil.toJson(unSupportOuterUuid));
        //filter the unsupportedOuterUuid
        List<InstanceProperties> instancePropertiesList = getInstanceProperties();
        // Removes entries from the live list in place, so the trimmed list stays on this object
        // for the delete request and any later step.
        instancePropertiesList.removeIf(instanceProperties -> unSupportOuterUuid.contains(instanceProperties.getResOuterUUID()));
        // With every property removed, the marker session makes checkingSessionProgress answer
        // without a remote query.
        if (CollectionUtils.isEmpty(instancePropertiesList)) {
            LOGGER.warn("[EthPortFB] no need to check delete");
            setInstanceSessionId(AutoMonitorConst.SESSION_NO_NEED_CHECK);
        }
        // Returns true only when nothing is left. When some properties remain it returns false,
        // and deleteInstances goes on with the trimmed list.
        return CollectionUtils.isEmpty(instancePropertiesList);
    }

}
