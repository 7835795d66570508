/*
 * Fills a LeasedLine model from inventory in three ordered steps and reports the outcome as a
 * boolean. First, the line's inventory record is looked up by its outer id, and its service type,
 * outer FDN and inner id are copied onto the model. That inner id then keys the relation query,
 * which collects CPE and connection ids into the model's lists. Finally, NeUtil.queryNEInvData
 * resolves those CPE ids into network elements. Every step mutates the same LeasedLine, so the
 * order matters: relations need the inner id and the NE lookup needs the CPE list, and the first
 * failing step logs and ends the chain with false.
 */
package com.misara.srv.otnleasedline.automonitor.util;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.qryinv.v1.service.QryInvV1Service;
import com.misara.mbbcbb.qryinv.v2.model.InvCondition;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryData;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryRequest;
import com.misara.mbbcbb.qryinv.v2.service.InvQueryDataUtil;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.LEASEDLINE;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.srv.otnleasedline.automonitor.model.LeasedLine;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Leasedline Checking utilities
 */
public final class LeasedLineUtil {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(LeasedLineUtil.class);

    /**
     * Holds static helpers only, so it is never instantiated.
     */
    private LeasedLineUtil() {

    }

    /**
     * check leaseLine Inventory.
     */
    public static boolean checkInventory(final LeasedLine leasedLine) {
        // Returns true only when all three steps succeed. The passed LeasedLine is updated in
        // place as each step runs, so after a failure it still holds whatever earlier steps set.
        return checkLeasedline(leasedLine);
    }

    /**
     * check leaseLine relation and inventory.
     */
    private static boolean checkLeasedline(final LeasedLine leasedLine) {
        // check leasedline inventory
        if (!checkLeasedlineInventory(leasedLine)) {
            LOGGER.error("[Error]: query Leasedline inventory failed.");
            return false;
        }

        // get leaseLine relation
        if (!checkLeasedlineRelation(leasedLine)) {
            LOGGER.error("[Error]: query Leasedline relation failed.");
            return false;
        }

        // get Cpe inventory
        if (!NeUtil.queryNEInvData(leasedLine)) {
            LOGGER.error("[Error]: query Leasedline's cpe inventory failed.");
            return false;
        }

        // Logs the fully populated model at warn level, so it shows even when info logging is
        // disabled.
        LOGGER.warn("Leasedline details: {}.", JsonUtil.toJson(leasedLine));
        return true;
    }

    /**
     * query Leased line inventory.
     */
    private static boolean checkLeasedlineInventory(final LeasedLine leasedLine) {
        // get leased line inventory
        InvQueryData invQueryData = queryLeasedInventory(leasedLine.getOuterId());
        // queryLeasedInventory returns null both on a service error and when nothing matched, so
        // the two cases are not told apart here.
        if (invQueryData == null) {
            LOGGER.error("[Error]: invQueryData is null.");
            return false;
        }

        // False here means no record with all three values and a configured service type was
        // found.
        if (!parseLeasedlineInvData(leasedLine, invQueryData)) {
            LOGGER.error("[Error]: parse Leasedline inventory failed.");
            return false;
        }
        LOGGER.info("[Commoninfo]:get leasedline inventory  details: {}.", JsonUtil.toJson(leasedLine));
        return true;
    }

    /**
     * query leased line relation.
     */
    private static boolean checkLeasedlineRelation(final LeasedLine leasedLine) {
        try {
            // Relations are queried for the inner id set by the inventory step, so this step must
            // run after checkLeasedlineInventory.
            List<Map<String, Object>> result = QryInvV1Service.queryGPRelation(LeasedlineResType.LEASEDLINE.getName(),
                Collections.singletonList(leasedLine.getInnerId()), null, null);
            for (Map<String, Object> relation : result) {
                // Keys are lower-cased with the ENGLISH locale, so the lookup key does not depend
                // on the JVM default locale, where for example Turkish rules would change the
                // letter I.
                String dstResId = String.valueOf(
                    relation.getOrDefault("DST_UUID".toLowerCase(Locale.ENGLISH), null));
                String serviceType = String.valueOf(relation.getOrDefault(
                    "SERVICETYPE".toLowerCase(Locale.ENGLISH), null));
                // Rows without a service type or target id are skipped rather than failing the
                // whole step.
                if (StringUtils.isEmpty(serviceType) || StringUtils.isEmpty(dstResId)) {

                    continue;
                }

                // Each row is sorted by its service type: CPE relations add the target id to the
                // CPE list, connection relations add it to the connection list, and other types
                // are ignored.
                if (serviceType.equalsIgnoreCase(LEASEDLINE.CPE_LIST.getName())) {
                    leasedLine.getCpeList().add(dstResId);
                }

                if (serviceType.equalsIgnoreCase(LEASEDLINE.CONNECTION_ID_LIST.getName())) {
                    leasedLine.getConnectionList().add(dstResId);
                }
            }
        } catch (ServiceException e) {
            // A failed relation query ends the chain with false; the CPE lookup is then never
            // attempted.
            LOGGER.error("ServiceException . e {}.", e);
            return false;
        }
        LOGGER.info("[Commoninfo]:get leasedline relation  details: {}.", JsonUtil.toJson(leasedLine));
        return true;
    }

    /**
     * parse leasedline inventory.
     */
    private static boolean parseLeasedlineInvData(final LeasedLine leasedLine, final InvQueryData invQueryData) {
        // Records are walked in the map's iteration order, and the first record whose type is
        // configured wins. For example, if a record of unconfigured type A comes before one of
        // configured type B, A is logged and skipped, then B's values are copied and true is
        // returned.
        for (Map.Entry<String, Map<String, List<String>>> entry : invQueryData.getInvAddedData().entrySet()) {
            try {
                String fdn = InvQueryDataUtil.getSingleProperty(entry.getValue(), "1001");

                String type = InvQueryDataUtil.getSingleProperty(entry.getValue(), "1119");

                String longId = InvQueryDataUtil.getSingleProperty(entry.getValue(),
                    InventorySetting.COMMON.UUID.getValue());
                // A record missing any of the three values fails the whole parse, even if a later
                // record would have been complete.
                if (StringUtils.isEmpty(fdn) || StringUtils.isEmpty(type) || StringUtils.isEmpty(longId)) {
                    LOGGER.error("[Error]:parese leasedline inventory failed. fdn:{} , type:{}, longId:{}.", fdn, type,
                        longId);
                    return false;
                }

                // Unsupported types are logged and skipped; if no record has a configured type,
                // the loop ends and false is returned.
                if (null == AutoMonitorConfigUtil.getAutoMonitorServiceConfig(type)) {
                    LOGGER.error("[Error]:parese leasedline inventory failed. type not support. type:{}.", type);
                    continue;
                }

                // The inner id set here is the key that checkLeasedlineRelation queries by.
                leasedLine.setServiceType(type);
                leasedLine.setOuterFdn(fdn);
                leasedLine.setInnerId(longId);

                return true;
            } catch (ServiceException e) {
                LOGGER.error("parse LeasedLine error", e);
                return false;
            }
        }
        // Reached when no record had a configured service type.
        return false;
    }

    /**
     * Query LeasedLine Inventory instance.
     *
     * @param serviceId ServiceId
     * @return InvQueryData Leased inventory Instance
     */
    private static InvQueryData queryLeasedInventory(final String serviceId) {
        // Builds a single-page request for up to 100 records with no page token. It asks only for
        // the three fields the parser reads, and filters by the service id on field "1001" of
        // resource type "13020". QueryDBUtil adds the status condition.
        InvQueryRequest request = new InvQueryRequest();
        request.setResSpecType("13020");
        request.setInventoryFields(Arrays.asList("1001",
            InventorySetting.COMMON.UUID.getValue(), "1119"));
        request.setPageSize(100);
        request.setPageToken(null);
        InvCondition invCondition = QueryDBUtil.fillInvCondition("=", "13020",
            "1001", Collections.singletonList(serviceId));
        return QueryDBUtil.queryInventory(request, invCondition);
    }
}
