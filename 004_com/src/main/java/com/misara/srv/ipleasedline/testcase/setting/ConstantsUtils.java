/*
 * Builds fixed lists of attribute-name strings for the LEASEDLINE, CONNECTION, SEGMENT,
 * TESTCASESUBSECTION, NE and TP inventory settings. It also groups enums whose constants carry
 * string keys or int codes for Y1731, TWAMP and leased-line tests. The lists are filled once in
 * the static block near the end of the class and handed out by static getters. Java runs static
 * field initializers and static blocks in textual order, so that block sees UUID, SHOW_NAME and
 * IS_MONITORED already set.
 */
package com.misara.srv.ipleasedline.testcase.setting;

import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.CONNECTION;
import com.misara.mbbcbb.syncinv.setting.leasedline.LEASEDLINE;
import com.misara.mbbcbb.syncinv.setting.leasedline.NE;
import com.misara.mbbcbb.syncinv.setting.leasedline.SEGMENT;
import com.misara.mbbcbb.syncinv.setting.leasedline.TESTCASESUBSECTION;
import com.misara.mbbcbb.syncinv.setting.leasedline.TP;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Equipment const on attribute name constant.
 */
public final class ConstantsUtils {
    /**
     * Holds the tenant id, tenant name and monitored-flag names, wrapped unmodifiable so callers
     * cannot change the shared list.
     */
    private static final List<String> ATTRIBUTES_LEASEDLINE_RESTYPE;

    /**
     * Holds the show-name key plus the literal "serviceDetailType"; built with plain
     * Arrays.asList, so it is fixed in size but not wrapped unmodifiable.
     */
    private static final List<String> ATTRIBUTES_LEASEDLINE_NAME;


    /**
     * connection属性
     */
    private static final List<String> ATTRIBUTES_CONNECTION_RESTYPE;

    /**
     * segment属性
     */
    private static final List<String> ATTRIBUTES_SEGMENT_RESTYPE;

    /**
     * subsection属性
     */
    private static final List<String> ATTRIBUTES_SUBSECTION_RESTYPE;

    /**
     * NE的属性
     */
    private static final List<String> ATTRIBUTES_NE_RESTYPE;

    /**
     * TP的属性
     */
    private static final List<String> ATTRIBUTES_TP_RESTYPE;

    /**
     * segment VPN级联模式
     */
    private static final List<String> SEGMENT_VPN_LIST;

    /**
     * Common names from InventorySetting.COMMON, looked up once at class initialization and reused
     * in most of the lists below.
     */
    private static final String UUID = InventorySetting.COMMON.UUID.getName();
    private static final String SHOW_NAME = InventorySetting.COMMON.SHOW_NAME.getName();
    private static final String IS_MONITORED = InventorySetting.COMMON.ISMONITORED.getName();

    /**
     * Private, so no instance is created outside the class.
     */
    private ConstantsUtils() {
    }


    /**
     * Each getter returns the same shared list instance, not a copy; on the unmodifiable lists any
     * write attempt throws UnsupportedOperationException.
     */
    public static List<String> getATTRIBUTESLEASEDLINERESTYPE() {
        return ATTRIBUTES_LEASEDLINE_RESTYPE;
    }

    public static List<String> getATTRIBUTESCONNECTIONRESTYPE() {
        return ATTRIBUTES_CONNECTION_RESTYPE;
    }

    public static List<String> getATTRIBUTESSEGMENTRESTYPE() {
        return ATTRIBUTES_SEGMENT_RESTYPE;
    }

    public static List<String> getATTRIBUTESNERESTYPE() {
        return ATTRIBUTES_NE_RESTYPE;
    }

    public static List<String> getATTRIBUTESTPRESTYPE() {
        return ATTRIBUTES_TP_RESTYPE;
    }

    public static List<String> getSegmentVpnList() {
        return SEGMENT_VPN_LIST;
    }

    public static List<String> getATTRIBUTESLEASEDLINENAME() {
        return ATTRIBUTES_LEASEDLINE_NAME;
    }

    public static List<String> getAttributesSubsectionRestype() {
        return ATTRIBUTES_SUBSECTION_RESTYPE;
    }

    /**
     * For Y1731_PERIOD, getValue returns "y1731Period" while name() still returns "Y1731_PERIOD".
     */
    public enum Y1731TestParam {
        Y1731_PERIOD("y1731Period"), PRIORITY8021("priority8021");

        String value;

        Y1731TestParam(final String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }


    /**
     * Keys differ from constant names by more than case: FREQ maps to "frequency" and TIME_OUT to
     * "timeout".
     */
    public enum TwampTestParam {
        REFLECTOR_PORT("reflectorPort"), DATA_SIZE("dataSize"), DS_FIELD("dsField"), FREQ("frequency"),
        TWAMP_PERIOD("twampPeriod"), TIME_OUT("timeout"), IF_INDEX("ifIndex"), NEGOTIATE("negotiate"),
        SRC_UDP_PORT("srcUdpPort");

        String value;

        TwampTestParam(final String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }


    /**
     * Nine keys per side, with the same nine roles for source and target, but the strings follow
     * no single pattern: SRC_ADDR is "sourceAddress", and TARGET_IF_NAME uses "If" where
     * SRC_IF_NAME uses "IF". Keep each string exactly when matching keys case-sensitively.
     */
    public enum LeasedlineTestParam {
        SRC_DEV_ID("srcDeviceId"), SRC_DEV_UUID("srcDeviceUuid"), SRC_DEV_NAME("srcDeviceName"),
        SRC_DEV_OWNERID("srcDeviceOwnerId"), SRC_IF_NAME("srcDeviceIFName"), SRC_IF_UUID("srcDeviceIFUuid"),
        SRC_IF_ID("srcDeviceIFId"), SRC_ADDR("sourceAddress"), SRC_DEV_TYPE("srcDeviceType"),

        TARGET_DEV_ID("targetDeviceId"), TARGET_DEV_UUID("targetDeviceUuid"), TARGET_NAME("targetName"),
        TARGET_DEV_OWNERID("targetDeviceOwnerId"), TARGET_IF_NAME("targetDeviceIfName"),
        TARGET_IF_UUID("targetDeviceIFUuid"), TARGET_IF_ID("targetDeviceIFId"), TARGET_ADDR("targetAddress"),
        TARGET_DEV_TYPE("targetDeviceType");

        String value;

        LeasedlineTestParam(final String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Combines SRC or DST with MASTER or SLAVE into four constants with no attached values.
     */
    public enum DevRole {SRC_MASTER, SRC_SLAVE, DST_MASTER, DST_SLAVE}

    static {
        // Runs once at class initialization; it assigns every list, since those final fields are
        // declared without initializers.
        ATTRIBUTES_LEASEDLINE_RESTYPE = Collections.unmodifiableList(
                Arrays.asList(LEASEDLINE.TENANTID.getName(), LEASEDLINE.TENANT_NAME.getName(),
                        InventorySetting.COMMON.ISMONITORED.getName()));

        ATTRIBUTES_LEASEDLINE_NAME = Arrays.asList(
                SHOW_NAME,
                "serviceDetailType");

        ATTRIBUTES_CONNECTION_RESTYPE = Collections.unmodifiableList(
                Arrays.asList(UUID, SHOW_NAME, IS_MONITORED,
                        CONNECTION.LEASEDLINEID.getName(), CONNECTION.LEASEDLINE_NAME.getName(),
                        CONNECTION.A_END_DEV_ID.getName(),
                        CONNECTION.A_END_DEV_TP_ID.getName(), CONNECTION.Z_END_DEV_ID.getName(),
                        CONNECTION.Z_END_DEV_TP_ID.getName(),
                        CONNECTION.SEGMENT_ID_LIST.getName(),
                        CONNECTION.SEGMENT_ORDER.getName()));

        // Nineteen names; for each of the A and Z ends it holds an NE id and a TP id in both WORK
        // and PRO forms, eight names in all.
        ATTRIBUTES_SEGMENT_RESTYPE = Collections.unmodifiableList(
                Arrays.asList(UUID, SHOW_NAME, IS_MONITORED,
                        SEGMENT.LEASEDLINEID.getName(),
                        SEGMENT.CONNECTIONID.getName(),
                        SEGMENT.CONNECTIONNAME.getName(),
                        SEGMENT.SERVICE_TYPE.getName(),
                        SEGMENT.SERVICEID.getName(),
                        SEGMENT.A_END_WORK_NE_ID.getName(), SEGMENT.A_END_WORK_TP_ID.getName(),
                        SEGMENT.A_END_PRO_NE_ID.getName(), SEGMENT.A_END_PRO_TP_ID.getName(),
                        SEGMENT.Z_END_WORK_NE_ID.getName(), SEGMENT.Z_END_WORK_TP_ID.getName(),
                        SEGMENT.Z_END_PRO_NE_ID.getName(), SEGMENT.Z_END_PRO_TP_ID.getName(),
                        SEGMENT.SORUCE_SERVICE_PARA_LIST.getName(),
                        SEGMENT.SINK_SERVICE_PARA_LIST.getName(),
                        SEGMENT.VPNROLE.getName()));

        ATTRIBUTES_SUBSECTION_RESTYPE = Collections.unmodifiableList(
                Arrays.asList(UUID, SHOW_NAME, IS_MONITORED,
                        TESTCASESUBSECTION.SUBSECTION_TYPE.getName(),
                        TESTCASESUBSECTION.SUBSECTION_SN.getName(),
                        TESTCASESUBSECTION.A_END_SEGMENT_ID.getName(), TESTCASESUBSECTION.Z_END_SEGMENT_ID.getName(),
                        TESTCASESUBSECTION.CONNECTION_ID.getName(), TESTCASESUBSECTION.SEGMENT_ID.getName()));

        // Mixes setting-derived names with the literals "nativeId" and "osVersion"; here
        // IS_MONITORED comes before UUID.
        ATTRIBUTES_NE_RESTYPE = Collections.unmodifiableList(
                Arrays.asList(IS_MONITORED, UUID,
                        "nativeId", SHOW_NAME, NE.OPERSTATUS.getName(), NE.CONTROLLER_KEY.getName(),
                        "osVersion", NE.PRODUCT_NAME.getName(),
                        NE.PRODUCT_VERSION.getName(), NE.MONITOR_STARTTIME.getName()));

        // Plain Arrays.asList again: fixed size and shared, with the literals "type" and "eviName"
        // beside setting-derived names.
        ATTRIBUTES_TP_RESTYPE = Arrays.asList(IS_MONITORED, UUID,
                SHOW_NAME, "type", TP.NEID.getName(), TP.IPADDRESS.getName(),
                TP.NATIVEID.getName(), TP.MONITOR_STARTTIME.getValue(), TP.VLAN_LIST.getName(), "eviName");

        // A contains check against this list is case-sensitive, so "l3vpn" would not match
        // "L3VPN".
        SEGMENT_VPN_LIST = Arrays.asList("L3VPN", "VXLAN", "L2VPN", "EVPN");

    }

    public enum InstPropName {
        DEV_LONGID, IPINF_LONGID, OWNER_ID, REF_TP_LONG_ID
    }

    /**
     * Pairs the TWAMP and Y1731 constants with the int codes returned by getValue.
     */
    public enum TestcaseResTypeId {
        RES_TYPE_ID_TWAMP(3020), RES_TYPE_ID_Y1731(2040);

        int value;

        TestcaseResTypeId(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }
}
