/*
 * Switches monitoring for one leased line by writing a new monitor status and one shared start
 * time to each related inventory record in a single batch. updateMonitorStatus walks from the
 * leased line to its tenant, its connections, their TPs, the VUNI or client port each TP
 * references, and the connections' test cases. Each private helper adds one monitor model per id
 * to the same DataModel. Nothing is written until the final updateGPInv call, so a missing tenant
 * or missing connections, or any ServiceException, return false with no update sent.
 */
package com.huawei.misara.srv.crossdomain.automonitor.utils;

import com.huawei.bsp.biz.util.CollectionUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.mbbcbb.qryinv.v2.service.InvQueryDataUtil;
import com.misara.mbbcbb.syncinv.model.DataModel;
import com.misara.mbbcbb.syncinv.setting.leasedline.LEASEDLINE;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.mbbcbb.syncinv.setting.leasedline.TP;
import com.misara.srv.crossdomain.automonitor.utils.InvUtils;
import com.misara.srv.ipleasedline.testcase.utils.CommonResUtil;
import com.misara.srv.ipleasedline.testcase.utils.LeasedLineInvUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;

/**
 * Utilities for updating the monitor status of leasedline inventory
 */
public final class MonitorUtil {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(InvUtils.class);

    private MonitorUtil() {

    }

    /**
     * Update monitor status
     *
     * @param leasedLineId id of leasedline
     * @param targetMonitorStatus targetMonitorStatus
     * @return true if success
     */
    public static boolean updateMonitorStatus(final String leasedLineId,
            final int targetMonitorStatus, final String serviceType) {
        // Returns true only after updateGPInv returns. serviceType only chooses between VUNI and
        // client port updates, and a null serviceType makes the switch throw a
        // NullPointerException, which this catch does not handle.
        try {
            //Get tenant id
            final Map<String, Map<String, List<String>>> leasedLineInv =
                    LeasedLineInvUtils.getInvsByLongIds(LeasedlineResType.LEASEDLINE,
                            Arrays.asList(leasedLineId), Arrays.asList(LEASEDLINE.TENANTID.getValue()));
            // A leased line absent from inventory yields no property map and ends the call with
            // false.
            final Map<String, List<String>> properties = leasedLineInv.get(leasedLineId);
            if (MapUtils.isEmpty(properties)) {
                return false;
            }

            final String tenantId =
                    InvQueryDataUtil.getSingleProperty(properties, LEASEDLINE.TENANTID.getValue());
            // Without a tenant id the tenant record cannot be updated, so the whole change is
            // abandoned.
            if (tenantId == null) {
                return false;
            }

            final DataModel updateDataModel = new DataModel();
            // Seconds since the epoch, truncated to int; e.g. 1,700,000,000,123 ms becomes
            // 1,700,000,000. The same value is stamped on every record in this batch.
            final int monitorStartTime = (int) (System.currentTimeMillis() / 1000);
            //Update tenant inv
            updateDataModel.addInventory(CommonResUtil.generateTenantMonitorModel(tenantId, targetMonitorStatus,
                    monitorStartTime));

            //Update leaseline inv
            updateDataModel.addInventory(CommonResUtil.generateLeasedLineMonitorModel(leasedLineId,
                    targetMonitorStatus, monitorStartTime));

            //Get connection id list
            final Map<String, List<String>> leasedLineConnectionRelMap =
                    InvUtils.getRelData(Arrays.asList(leasedLineId), LeasedlineResType.LEASEDLINE.getName(),
                            LeasedlineResType.CONNECTION.getName());

            // A leased line with no connections returns false even though tenant and leased line
            // models were already queued, because the DataModel is then dropped unsent.
            final List<String> connectionList = leasedLineConnectionRelMap.get(leasedLineId);
            if (CollectionUtil.isEmpty(connectionList)) {
                return false;
            }

            //Update connection status
            updateConnectionModel(connectionList, targetMonitorStatus, updateDataModel, monitorStartTime);

            //get tp id list according to connections
            final Map<String, List<String>> connectionTpRelMap = InvUtils.getConnectionTpRelMap(
                    connectionList);

            // TPs of all connections are merged into one flat list; a TP listed under two
            // connections appears twice.
            final List<String> tpList = new ArrayList<>();
            connectionTpRelMap.values().forEach(tps -> tpList.addAll(tps));

            //update tp monitor status (specail: l2vpn's tp is associated with vuni master)
            updateTPModel(tpList, targetMonitorStatus, updateDataModel, monitorStartTime);

            // update vuni or clientport monitor model
            LOGGER.warn("Ready to set VUNI/Client port to model.");
            // Each TP's MASTER_TRAFFIC_INF_ID, which CreateInvUtil.fillVuniToTp sets to a VUNI
            // reference, names the port record to update.
            fillVuniClientMode(tpList, serviceType, targetMonitorStatus, updateDataModel, monitorStartTime);

            // update testCase model
            LOGGER.warn("Ready to set testcase to model.");
            // Test cases are found through the connections rather than the leased line, matching
            // the relations CreateInvUtil.fillTestCaseToConnection creates.
            final List<String> testCaseList = fillTestCaseModel(connectionList);
            updateTestCaseModel(testCaseList, targetMonitorStatus, updateDataModel, monitorStartTime);

            //Real update inv
            LeasedLineInvUtils.updateGPInv(updateDataModel);
        } catch (ServiceException e) {
            LOGGER.error("Error where update monitor status, {}", e);
            return false;
        }
        return true;
    }

    /**
     * fill update dataModel by serviceType,
     * may be different results of ClientDSR and L2VPN
     *
     * @param tpList trafficProfile list
     * @param serviceType serviceType
     */
    private static void fillVuniClientMode(final List<String> tpList, final String serviceType,
            final int targetMonitorStatus, final DataModel updateDataModel, final int monitorStartTime)
            throws ServiceException {
        // TPs are read again for MASTER_TRAFFIC_INF_ID only; a TP without that property adds
        // nothing, so a line whose TPs carry no reference updates no port.
        final Map<String, Map<String, List<String>>> tpInv =
                LeasedLineInvUtils.getInvsByLongIds(LeasedlineResType.TP, tpList,
                        Arrays.asList(TP.MASTER_TRAFFIC_INF_ID.getValue()));
        final List<String> portList = new ArrayList<>();
        for (final Map.Entry<String, Map<String, List<String>>> tpEntry : tpInv.entrySet()) {
            final String vuniId =
                    InvQueryDataUtil.getSingleProperty(tpEntry.getValue(), TP.MASTER_TRAFFIC_INF_ID.getValue());
            if (vuniId != null) {
                portList.add(vuniId);
            }
        }

        // Only the exact strings ClientDSR and L2VPN select a model type, and the same id list is
        // treated either as client ports or as VUNIs. Any other value only logs a warning and
        // leaves the rest of the batch unchanged.
        switch (serviceType)
        {
            case "ClientDSR":
                updateClientPortModel(portList, targetMonitorStatus, updateDataModel, monitorStartTime);
                break;
            case "L2VPN":
                updateVuniMpdel(portList, targetMonitorStatus, updateDataModel, monitorStartTime);
                break;
            default:
                LOGGER.warn("no such service type!");
                break;
        }
    }

    /**
     * fill testcase to dataModel
     *
     * @param connectionList connection list
     * @return testCaseList
     */
    private static List<String> fillTestCaseModel(final List<String> connectionList) throws ServiceException {
        // Follows relations from connections to TESTCASESUBSECTION; ids from all connections are
        // merged and null entries dropped, while duplicates are kept.
        final Map<String, List<String>> connectionTestCaseMap =
                InvUtils.getRelData(connectionList, LeasedlineResType.CONNECTION.getName(),
                        LeasedlineResType.TESTCASESUBSECTION.getName());
        final List<String> testCaseList = new ArrayList<>();
        for (final Map.Entry<String, List<String>> connectionEntry : connectionTestCaseMap.entrySet()) {
            final List<String> testCases = connectionEntry.getValue();
            for (final String testCaseId : testCases) {
                if (testCaseId != null) {
                    testCaseList.add(testCaseId);
                }
            }
        }
        return testCaseList;
    }

    /**
     * Update monitor status of connection inv
     *
     * @param connectionList a collection of connection fdn
     * @param targetMonitorStatus target monitor status
     * @throws ServiceException exception
     */
    private static void updateConnectionModel(final List<String> connectionList,
            final int targetMonitorStatus, final DataModel dataModel, final int monitorStartTime)
            throws ServiceException {
        // One connection monitor model per id, carrying the shared status and start time; an empty
        // list adds nothing.
        for (String connectionId : connectionList) {
            dataModel.addInventory(CommonResUtil.generateConnectionMonitorModel(connectionId,
                    targetMonitorStatus, monitorStartTime));
        }
    }

    /**
     * Update monitor status of tp inv
     *
     * @param tpList a collection of tp fdn
     * @param targetMonitorStatus target monitor status
     * @throws ServiceException exception
     */
    private static void updateTPModel(final Collection<String> tpList,
                                             final int targetMonitorStatus, final DataModel dataModel,
                                             final int monitorStartTime) throws ServiceException {
        // Each TP in the merged list gets its own model, so a TP repeated across connections is
        // queued repeatedly.
        for (String tpId : tpList) {
            dataModel.addInventory(CommonResUtil.generateTpMonitorModel(tpId, targetMonitorStatus,
                    monitorStartTime));
        }
    }

    /**
     * Update monitor status of testCase inv
     *
     * @param testCaseList a collection of testCase fdn
     * @param targetMonitorStatus target monitor status
     * @throws ServiceException exception
     */
    private static void updateTestCaseModel(final Collection<String> testCaseList,
                                      final int targetMonitorStatus, final DataModel dataModel,
                                      final int monitorStartTime) throws ServiceException {
        // Test cases collected by fillTestCaseModel are queued into the same batch as the other
        // resources.
        for (String testCaseId : testCaseList) {
            dataModel.addInventory(CommonResUtil.generateTestCaseMonitorModel(
                    testCaseId, targetMonitorStatus, monitorStartTime));
        }
    }

    /**
     * updateVuniMpdel
     *
     * @param vuniList vuniList
     * @throws ServiceException exception
     */
    private static void updateVuniMpdel(final Collection<String> vuniList, final int targetMonitorStatus,
            final DataModel dataModel, final int monitorStartTime) throws ServiceException {
        // Used for L2VPN; each id is a MASTER_TRAFFIC_INF_ID value read from a TP.
        for (String vuniId: vuniList) {
            dataModel.addInventory(CommonResUtil.generateVuniMonitorModel(vuniId, targetMonitorStatus,
                    monitorStartTime));
        }
    }

    /**
     * updateClientPortModel
     *
     * @param portList portList
     * @throws ServiceException exception
     */
    private static void updateClientPortModel(final Collection<String> portList, final int targetMonitorStatus,
            final DataModel dataModel, final int monitorStartTime) throws ServiceException {
        // Used for ClientDSR, with the same TP-derived ids that the L2VPN branch treats as VUNIs.
        for (String clientPortId : portList) {
            dataModel.addInventory(CommonResUtil.generateClientPortMonitorModel(clientPortId, targetMonitorStatus,
                    monitorStartTime));
        }
    }
}
