/*
 * Resolves the CPE ids gathered on a LeasedLine into NetworkElement entries, and later copies
 * their outer ids onto instance properties. queryNEInvData sends one inventory request for
 * resource type "1010" with an "in" condition over the CPE list. parseNEInvData then turns each
 * returned record into a NetworkElement stored in the line's NE map, keyed by inner UUID.
 * fillInstanceNeInfo matches instance properties to those elements by inner UUID, so it relies on
 * the map having been filled first; with an empty map it returns false.
 */
package com.misara.srv.otnleasedline.automonitor.util;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.qryinv.v2.model.InvCondition;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryData;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryRequest;
import com.misara.mbbcbb.qryinv.v2.service.InvQueryDataUtil;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.srv.otnleasedline.automonitor.instance.impl.resource.AbstractResourceInstanceOper;
import com.misara.srv.otnleasedline.automonitor.model.InstanceProperties;
import com.misara.srv.otnleasedline.automonitor.model.LeasedLine;
import com.misara.srv.otnleasedline.automonitor.model.NetworkElement;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public final class NeUtil {
    private NeUtil() {

    }

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(NeUtil.class);

    /**
     * query NE inventory.
     * 
     * @param leasedLine
     *            leased line
     * @return true for success
     */
    public static boolean queryNEInvData(final LeasedLine leasedLine) {

        // Only one page of up to 100 records is requested, so if more records match, only the
        // first page reaches the parser.
        InvQueryRequest request = new InvQueryRequest();
        request.setResSpecType("1010");
        request.setInventoryFields(Arrays.asList("1902",
            InventorySetting.COMMON.DSRCRESID.getValue(), "1017",
            InventorySetting.COMMON.UUID.getValue()));
        request.setPageSize(100);
        request.setPageToken(null);
        // CPE ids are matched against the UUID field, so the NE map ends up keyed by the same ids
        // held in the CPE list.
        InvCondition invCondition = QueryDBUtil.fillInvCondition("in", "1010",
            InventorySetting.COMMON.UUID.getValue(), leasedLine.getCpeList());
        InvQueryData invQueryData = QueryDBUtil.queryInventory(request, invCondition);
        // Null covers both a service error and an empty result, so a line whose CPEs are not found
        // fails here.
        if (invQueryData == null) {
            LOGGER.error("[Eroor]:query inventory failed. request {}", JsonUtil.toJson(request));
            return false;
        }
        return parseNEInvData(leasedLine, invQueryData);
    }

    /**
     * parse NE inventory.
     * 
     * @return true for success, false for else.
     */
    private static boolean parseNEInvData(final LeasedLine leasedLine, final InvQueryData invQueryData) {
        // Every record must carry all four values. The first incomplete record stops parsing with
        // false, and elements added from earlier records stay in the map.
        for (Map.Entry<String, Map<String, List<String>>> entry : invQueryData.getInvAddedData().entrySet()) {
            try {
                String uuid = InvQueryDataUtil.getSingleProperty(entry.getValue(),
                    InventorySetting.COMMON.UUID.getValue());
                String resUUid = InvQueryDataUtil.getSingleProperty(entry.getValue(), "1902");
                String productName = InvQueryDataUtil.getSingleProperty(entry.getValue(), "1017");
                String fdn = InvQueryDataUtil.getSingleProperty(entry.getValue(),
                    InventorySetting.COMMON.DSRCRESID.getValue());
                if (StringUtils.isEmpty(uuid) || StringUtils.isEmpty(resUUid) || StringUtils.isEmpty(productName)
                    || StringUtils.isEmpty(fdn)) {
                    LOGGER.error("NE inventory null error uuid:{}, resUUid:{}, productName:{}, dsrcresid:{}", uuid,
                        resUUid, productName, fdn);
                    return false;
                }
                // The map is keyed by inner UUID, so a repeated UUID replaces the earlier element.
                Map<String, NetworkElement> idMap = leasedLine.getNesMap();
                NetworkElement networkElement = new NetworkElement();
                networkElement.setProductName(productName);
                networkElement.setInnerId(uuid);
                networkElement.setOuterId(resUUid);
                networkElement.setOuterFdn(fdn);

                idMap.put(uuid, networkElement);
            } catch (ServiceException e) {
                LOGGER.error("parse NE error", e);
                return false;
            }
        }
        LOGGER.info("[Commoninfo]:get NetworkElement {}.",
            JsonUtil.toJson(leasedLine.getNesMap().values()));
        return true;

    }

    /**
     * fill outer uuid into instance node.
     */
    public static boolean fillInstanceNeInfo(final LeasedLine leasdeline, final AbstractResourceInstanceOper oper) {
        // Both arguments are required; a null either way is reported as failure.
        if (oper == null || leasdeline == null) {
            LOGGER.error("oper is null or leaseline is null.");
            return false;
        }

        List<InstanceProperties> instancePropertiesList = oper.getInstanceProperties();
        // With nothing on either side to match, the call is reported as failure rather than
        // treated as a no-op.
        if (CollectionUtils.isEmpty(instancePropertiesList)
            || CollectionUtils.isEmpty(leasdeline.getNesMap().values())) {
            LOGGER.error("oper is empty or leaseline is empty.");
            return false;
        }

        // The nested scan compares every element with every property, so 3 elements and 4
        // properties give 12 checks. A property that matches no element keeps its outer values
        // unchanged, and null entries in either collection are skipped.
        for (NetworkElement networkElement : leasdeline.getNesMap().values()) {
            for (InstanceProperties instanceProperties : instancePropertiesList) {
                if (networkElement != null && instanceProperties != null
                    && StringUtils.equals(instanceProperties.getNeInnerUUID(), networkElement.getInnerId())) {
                    // The property objects in the returned list are updated in place with the
                    // element's outer UUID and FDN.
                    instanceProperties.setNeOuterUUID(networkElement.getOuterId());
                    instanceProperties.setNeOuterFdn(networkElement.getOuterFdn());
                }
            }
        }

        LOGGER.warn("[Commoninfo]:set instancePropertiesList {}.", JsonUtil.toJson(instancePropertiesList));

        // True means both collections were non-empty, not that any property matched.
        return true;
    }
}
