/*
 * Creates inventory records for VUNI and test-case resources, links them to existing leased-line
 * resources, then polls to confirm the records exist. The public createVuniInv and
 * createTestCaseInv follow the same order. First, createInv adds one InventoryModel per id to a
 * single DataModel. That model is saved with an ADD operation, the new ids are attached to related
 * TP or connection inventory, and isCreateSuccess is called with the full id list. Linking runs
 * only after the save call returns, and a ServiceException from either step makes the public
 * method return false.
 */
package com.huawei.misara.srv.crossdomain.automonitor.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.mbbcbb.qryinv.v2.service.InvQueryDataUtil;
import com.misara.mbbcbb.syncinv.model.DataModel;
import com.misara.mbbcbb.syncinv.model.InventoryID;
import com.misara.mbbcbb.syncinv.model.InventoryModel;
import com.misara.mbbcbb.syncinv.model.RelationModel;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.CONNECTION;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.mbbcbb.syncinv.setting.leasedline.TP;
import com.misara.srv.crossdomain.automonitor.utils.InvUtils;
import com.misara.srv.ipleasedline.testcase.utils.LeasedLineInvUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.springframework.util.StringUtils;

/**
 * Utilities for creating vuni and testcase inventory
 */
public final class CreateInvUtil {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(CreateInvUtil.class);

    /**
     * Upper bound on query attempts in isCreateSuccess; the loop stops once retryCount reaches it.
     */
    private static final Integer THREE = 3;

    private CreateInvUtil() {

    }

    /**
     * Create inventory
     *
     * @param resType  resType
     * @param uuid     uuid
     * @param dataModel  dataModel
     */
    private static void createInv(final LeasedlineResType resType, final String uuid,
								  final DataModel dataModel) {
        // A ServiceException while building or adding one model is logged and swallowed, so that
        // id is left out of the batch while the caller carries on; the later count check in
        // isCreateSuccess then finds fewer records than ids.
        try {
            LOGGER.warn("ResType: {}, fdn: {}", resType.getName(), uuid);
            final InventoryModel inventoryModel = new InventoryModel(resType, uuid);
            // The uuid is both the model key and the DSRCRESID value, which isCreateSuccess later
            // matches the outer ids against.
            inventoryModel.addProperty(InventorySetting.COMMON.DSRCRESID, uuid);
            // New records start flagged as monitored.
            inventoryModel.addProperty(InventorySetting.COMMON.ISMONITORED, 1);
            dataModel.addInventory(inventoryModel);
        } catch (ServiceException e) {
            LOGGER.error("Error while adding {} datamodel for service: {}", resType, uuid);
        }
    }

    /**
     * Fill vuni to fdn of r13050_tp
     *
     * @param serviceVuniMap service id to vuni id list
     * @throws ServiceException exception
     */
    private static void fillVuniToTp(final Map<String, List<String>> serviceVuniMap) throws ServiceException {
        // TP updates for every leased line are gathered in one DataModel and sent with a single
        // updateGPInv call after the loop, so a ServiceException from any lookup leaves nothing
        // written.
        final DataModel dataModel = new DataModel();
        for (final Map.Entry<String, List<String>> entry : serviceVuniMap.entrySet()) {
            final String leasedLineId = entry.getKey();
            final List<String> vuniIdList = entry.getValue();
            // The TP property maps come back as a list that is paired with vuniIdList by position:
            // the i-th VUNI goes to the i-th TP. tpIdList must therefore hold at least as many
            // entries as vuniIdList, or get(index) throws.
            final List<Map<String, List<String>>> tpIdList = InvUtils
                    .getLeasedLineIdRelatedTpProperties(leasedLineId, Arrays.asList(
                            InventorySetting.COMMON.DSRCRESID.getValue()));
            for (int index = 0; index < vuniIdList.size(); index++) {
                final String vuniFdn = vuniIdList.get(index);
                // An empty VUNI id skips its TP but the index still advances, so later VUNIs stay
                // aligned; ids [a, "", c] update TP 0 and TP 2.
                if (StringUtils.isEmpty(vuniFdn)) {
                    continue;
                }
                final String tpFdn = InvQueryDataUtil.getSingleProperty(
                        tpIdList.get(index), InventorySetting.COMMON.DSRCRESID.getValue());
                // The TP is addressed by its DSRCRESID value, and MASTER_TRAFFIC_INF_ID becomes a
                // reference to the OTN_VUNI record saved just before;
                // MonitorUtil.fillVuniClientMode reads this property back to find the port.
                final InventoryModel tpModel = new InventoryModel(LeasedlineResType.TP, tpFdn);
                tpModel.addProperty(TP.MASTER_TRAFFIC_INF_ID, new InventoryID(LeasedlineResType.OTN_VUNI, vuniFdn));
                tpModel.addProperty(InventorySetting.COMMON.ISMONITORED, 1);
                dataModel.addInventory(tpModel);
            }
        }
        LeasedLineInvUtils.updateGPInv(dataModel);
        LOGGER.warn("Fill vuni to r13050_p1108 success");
    }

    /**
     * Check resource creation is success using correlation id
     *
     * @param resType  resource type
     * @param outterIdList corrlationId list
     * @return true if resource creation is success
     */
    private static boolean isCreateSuccess(final String resType, final List<String> outterIdList) {
        // Polls at most THREE times, retrying only when the query throws or returns a record count
        // different from the id count.
        int retryCount = 0;
        do {
            try {
                final Map<String, Map<String, List<String>>> inv = LeasedLineInvUtils.getCommonInvsBySpecIds(resType,
                        outterIdList, InventorySetting.COMMON.DSRCRESID.getValue(),
                        Collections.singletonList(InventorySetting.COMMON.DSRCRESID.getValue()));

                // An empty result is treated as a definite failure and ends polling at once
                // instead of retrying.
                if (MapUtils.isEmpty(inv)) {
                    return false;
                }

                // Success is judged by key count alone: with 4 ids and 3 records found the attempt
                // is counted and retried, while 4 keys return true.
                if (inv.keySet().size() != outterIdList.size()) {
                    ++retryCount;
                    // In a do-while, continue jumps to the retryCount < THREE check, so this path
                    // also stops after the third attempt.
                    continue;
                }
                return true;
            } catch (ServiceException e) {
                LOGGER.error("Error while query {} inv, {}", resType, e);
                ++retryCount;
            }

        } while (retryCount < THREE);

        LOGGER.error("Query inv for {} exceeds maximum retry count.", resType);
        return false;
    }

    /**
     * Create vuni inv for service
     *
     * @param serviceVuniMap key is service outter id
     *                       value is vuni outter id list
     * @return true if all vuni created
     */
    public static boolean createVuniInv(final Map<String, List<String>> serviceVuniMap) {
        // Each non-empty id across all services becomes one OTN_VUNI record in a single batch;
        // empty ids are skipped here and in the two later passes, so all three work on the same
        // set.
        final DataModel dataModel = new DataModel();
        for (List<String> uuidList :serviceVuniMap.values()) {
            for (String uuid : uuidList) {
                if (StringUtils.isEmpty(uuid)) {
                    continue;
                }
                createInv(LeasedlineResType.OTN_VUNI, uuid, dataModel);
            }
        }

        try {
            // VUNIs must be saved before fillVuniToTp because TPs are given references to them; if
            // the save throws, no TP is touched and false is returned.
            LeasedLineInvUtils.saveInv(dataModel, InventorySetting.OpertType.ADD, true);
            fillVuniToTp(serviceVuniMap);
        } catch (ServiceException e) {
            LOGGER.error("Fill vuni to r13050_p1108 failed, {}", e);
            return false;
        }

        // The flattened non-empty ids are the set isCreateSuccess must find, e.g. {L1:[a, ""],
        // L2:[b]} yields [a, b], so success needs two records.
        final List<String> vuniList = new ArrayList<>();
        for (final Map.Entry<String, List<String>> entry : serviceVuniMap.entrySet()) {
            final List<String> vuniIdList = entry.getValue();
            for (String id : vuniIdList) {
                if (StringUtils.isEmpty(id)) {
                    continue;
                }
                vuniList.add(id);
            }
        }

        return isCreateSuccess(LeasedlineResType.OTN_VUNI.getValue(), vuniList);
    }

    /**
     * Fill testcase to Connection
     *
     * @param serviceTestCaseMap serviceId - testcaseIdList
     */
    private static void fillTestCaseToConnection(final Map<String, List<String>> serviceTestCaseMap)
            throws ServiceException {
        // Links test cases to connections by adding CONNECTION-to-TESTCASESUBSECTION relations
        // under SUBSECTION_ID_LIST.
        final DataModel dataModel = new DataModel();
        // Leased-line ids from the map keys are resolved to their connection long ids in one
        // relation query.
        final List<String> leasedLineIdList = new ArrayList<>(serviceTestCaseMap.keySet());
        final Map<String, List<String>> leasedLineConnectionMap =
                InvUtils.getRelData(leasedLineIdList, LeasedlineResType.LEASEDLINE.getName(),
                        LeasedlineResType.CONNECTION.getName());

        for (Map.Entry<String, List<String>> entry : leasedLineConnectionMap.entrySet()) {
            final String leasedLineId = entry.getKey();
            final List<String> connectionList = entry.getValue();

            //Get Connection outter id
            final Map<String, Map<String, List<String>>> connectionInv = InvUtils.getConnectionInvByLongIds(
                    connectionList, Arrays.asList(InventorySetting.COMMON.DSRCRESID.getValue()));
            // Relations are built from outer ids, so each connection long id is first translated
            // to its DSRCRESID; a connection with no inventory entry is skipped.
            for (String connectionId : connectionList) {
                if (MapUtils.isEmpty(connectionInv.get(connectionId))) {
                    continue;
                }

                // Every test case of the leased line is related to each of its connections, so 2
                // connections and 3 test cases add 6 relations.
                final List<String> testCaseIdList = serviceTestCaseMap.get(leasedLineId);
                final String connectionOutterId = InvQueryDataUtil.getSingleProperty(
                        connectionInv.get(connectionId),
                        InventorySetting.COMMON.DSRCRESID.getValue());
                for (String testCaseId : testCaseIdList) {
                    final RelationModel relationModel = new RelationModel(LeasedlineResType.CONNECTION,
                            connectionOutterId, LeasedlineResType.TESTCASESUBSECTION,
                            testCaseId, CONNECTION.SUBSECTION_ID_LIST.getName());
                    dataModel.addRelation(relationModel);
                }
            }
            LeasedLineInvUtils.updateGPInv(dataModel);
        }
    }

    /**
     * Create testcase inventory
     *
     * @param serviceTestCaseMap key is service id
     *                           value is testcase outter id list
     */
    public static boolean createTestCaseInv(final Map<String, List<String>> serviceTestCaseMap) {
        // Each test case id of every service becomes one TESTCASESUBSECTION record in a single ADD
        // batch.
        final DataModel dataModel = new DataModel();
        for (Map.Entry<String, List<String>> entry: serviceTestCaseMap.entrySet()) {
            final List<String> testCaseUuidList = entry.getValue();
            for (String uuid : testCaseUuidList) {
                createInv(LeasedlineResType.TESTCASESUBSECTION, uuid, dataModel);
            }

        }

        try {
            // Saving first makes the test case records exist before connections are related to
            // them; either step throwing returns false.
            LeasedLineInvUtils.saveInv(dataModel, InventorySetting.OpertType.ADD, true);

            //Fill testcase to Connection
            fillTestCaseToConnection(serviceTestCaseMap);
        } catch (ServiceException e) {
            LOGGER.error("Error while fill testcase to connection, {}", e);
            return false;
        }

        final List<String> testCaseList = new ArrayList<>();
        // All ids are passed on as given, so success needs as many records as the total id count
        // across services.
        serviceTestCaseMap.entrySet().forEach(entry -> testCaseList.addAll(entry.getValue()));
        return isCreateSuccess(LeasedlineResType.TESTCASESUBSECTION.getValue(), testCaseList);
    }
}
