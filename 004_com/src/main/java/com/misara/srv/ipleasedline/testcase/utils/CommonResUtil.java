/*
 * Builds InventoryModel objects that mark one inventory resource as monitored, with methods for
 * NE, TP, VUNI, client port, test-case subsection, IP interface, leased line, connection and
 * tenant. Each method logs the id and start time at warn level and gets a model from
 * DataModelUtil.generateInventoryModel keyed by the long id. It then adds the ISMONITORED flag
 * and, depending on the type, a common UUID or a type-specific monitor start time. If the UUID
 * lookup in DataModelUtil fails, the model is built around a null id.
 */
package com.misara.srv.ipleasedline.testcase.utils;

import com.misara.mbbcbb.syncinv.model.InventoryModel;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.CONNECTION;
import com.misara.mbbcbb.syncinv.setting.leasedline.LEASEDLINE;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.mbbcbb.syncinv.setting.leasedline.NE;
import com.misara.mbbcbb.syncinv.setting.leasedline.TENANT;
import com.misara.mbbcbb.syncinv.setting.leasedline.TP;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CommonResUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(CommonResUtil.class);

    private CommonResUtil() {
    }

    /**
     * ISMONITORED is fixed at 1 rather than taken from a parameter, and the caller's commonUUID is
     * stored next to the start time, separate from the UUID found during id generation.
     */
    public static InventoryModel generateNeMonitorModel(String longId, String commonUUID, int monitorStartTime) {
        LOGGER.warn("Performance NE long id {}, monitorStartTime {}", longId, monitorStartTime);
        // Passing longId twice makes it both the outer id and the id whose UUID is looked up.
        InventoryModel invModel = DataModelUtil.generateInventoryModel(LeasedlineResType.NE, longId, longId);
        invModel.addProperty(InventorySetting.COMMON.ISMONITORED, 1);
        invModel.addProperty(InventorySetting.COMMON.COMMONUUID, commonUUID);
        invModel.addProperty(NE.MONITOR_STARTTIME, monitorStartTime);
        return invModel;
    }

    /**
     * Always marks the TP with ISMONITORED 1; the three-argument overload lets the caller set the
     * status.
     */
    public static InventoryModel generateTpMonitorModel(String longId, int monitorStartTime) {
        LOGGER.warn("Performance Tp long id {}, monitorStartTime {}", longId, monitorStartTime);
        InventoryModel invModel = DataModelUtil.generateInventoryModel(LeasedlineResType.TP, longId, longId);
        invModel.addProperty(InventorySetting.COMMON.ISMONITORED, 1);
        invModel.addProperty(TP.MONITOR_STARTTIME, monitorStartTime);
        return invModel;
    }

    /**
     * monitorStartTime is only logged here, and the VUNI model carries just the ISMONITORED value
     * from monitorStatus; the client-port and test-case methods below follow the same pattern.
     */
    public static InventoryModel generateVuniMonitorModel(String longId, int monitorStatus, int monitorStartTime) {
        LOGGER.warn("Performance VUNI long id {}, monitorStartTime {}", longId, monitorStartTime);
        InventoryModel invModel = DataModelUtil.generateInventoryModel(LeasedlineResType.OTN_VUNI, longId, longId);
        invModel.addProperty(InventorySetting.COMMON.ISMONITORED, monitorStatus);
        return invModel;
    }

    public static InventoryModel generateClientPortMonitorModel(String longId, int monitorStatus, int monitorStartTime) {
        LOGGER.warn("Performance ClientPort long id {}, monitorStartTime {}", longId, monitorStartTime);
        InventoryModel invModel = DataModelUtil.generateInventoryModel(LeasedlineResType.OTN_CLIENTPORT, longId, longId);
        invModel.addProperty(InventorySetting.COMMON.ISMONITORED, monitorStatus);
        return invModel;
    }

    public static InventoryModel generateTestCaseMonitorModel(String longId, int monitorStatus, int monitorStartTime) {
        LOGGER.warn("Performance TestCase long id {}, monitorStartTime {}", longId, monitorStartTime);
        InventoryModel invModel = DataModelUtil.generateInventoryModel(LeasedlineResType.TESTCASESUBSECTION, longId, longId);
        invModel.addProperty(InventorySetting.COMMON.ISMONITORED, monitorStatus);
        return invModel;
    }
    /**
     * Same as the two-argument TP method, except that ISMONITORED comes from monitorStatus instead
     * of being 1.
     */
    public static InventoryModel generateTpMonitorModel(String longId, int monitorStatus, int monitorStartTime) {
        LOGGER.warn("Performance Tp long id {}, monitorStartTime {}", longId, monitorStartTime);
        InventoryModel invModel = DataModelUtil.generateInventoryModel(LeasedlineResType.TP, longId, longId);
        invModel.addProperty(InventorySetting.COMMON.ISMONITORED, monitorStatus);
        invModel.addProperty(TP.MONITOR_STARTTIME, monitorStartTime);
        return invModel;
    }


    /**
     * As in the NE method, ISMONITORED is fixed at 1 and commonUUID is stored, but
     * monitorStartTime is only logged and never written to the model.
     */
    public static InventoryModel generateIpInfMonitorModel(String longId, String commonUUID, int monitorStartTime) {
        LOGGER.warn("Performance IpInf long id {}, monitorStartTime {}", longId, monitorStartTime);
        InventoryModel invModel = DataModelUtil.generateInventoryModel(LeasedlineResType.IPINTERFACE, longId, longId);
        invModel.addProperty(InventorySetting.COMMON.ISMONITORED, 1);
        invModel.addProperty(InventorySetting.COMMON.COMMONUUID, commonUUID);
        return invModel;
    }

    /**
     * Writes both monitorStatus and monitorStartTime. The leased-line, connection and tenant
     * methods each use their own start-time key (LEASEDLINE.MONITOR_START_TIME,
     * CONNECTION.MONITOR_STARTTIME, TENANT.MONITOR_START_TIME), so the key must match the resource
     * type.
     */
    public static InventoryModel generateLeasedLineMonitorModel(String longId, int monitorStatus, int monitorStartTime) {
        LOGGER.warn("Performance LeasedLine long id {}, monitorStartTime {}", longId, monitorStartTime);
        InventoryModel invModel = DataModelUtil.generateInventoryModel(LeasedlineResType.LEASEDLINE, longId, longId);
        invModel.addProperty(InventorySetting.COMMON.ISMONITORED, monitorStatus);
        invModel.addProperty(LEASEDLINE.MONITOR_START_TIME, monitorStartTime);
        return invModel;
    }

    public static InventoryModel generateConnectionMonitorModel(String longId, int monitorStatus, int monitorStartTime) {
        LOGGER.warn("Performance Connection long id {}, monitorStartTime {}", longId, monitorStartTime);
        InventoryModel invModel = DataModelUtil.generateInventoryModel(LeasedlineResType.CONNECTION, longId, longId);
        invModel.addProperty(InventorySetting.COMMON.ISMONITORED, monitorStatus);
        invModel.addProperty(CONNECTION.MONITOR_STARTTIME, monitorStartTime);
        return invModel;
    }

    public static InventoryModel generateTenantMonitorModel(String longId, int monitorStatus, int monitorStartTime) {
        LOGGER.warn("Performance Tenant long id {}, monitorStartTime {}", longId, monitorStartTime);
        InventoryModel invModel = DataModelUtil.generateInventoryModel(LeasedlineResType.TENANT, longId, longId);
        invModel.addProperty(InventorySetting.COMMON.ISMONITORED, monitorStatus);
        invModel.addProperty(TENANT.MONITOR_START_TIME, monitorStartTime);
        return invModel;
    }
}
