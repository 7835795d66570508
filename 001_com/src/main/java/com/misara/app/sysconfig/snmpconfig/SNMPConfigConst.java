/*
 * Holds the string keys, limits and lookup tables shared by the SNMP configuration code. These are
 * inventory attribute names for SNMP and NE records, field names of the ID generation exchange,
 * size limits and result codes. The static block fills two attribute lists and one field-name map
 * once, when the class loads. It exposes them as unmodifiable views, so callers can read them but
 * not change them.
 */
package com.misara.app.sysconfig.snmpconfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SNMP config Constants
 *
 */
public final class SNMPConfigConst {
    /**
     * Inventory type names passed to PerfInvService queries, one for SNMP records and one for NE
     * records.
     */
    public static final String SNMP = "SNMP";

    public static final String NE = "NE";

    /**
     * SNMP key name
     */
    public static final String SNMP_SHOWNAME = "showName";

    /**
     * Same value as UUID; on add, SNMPConfigService writes the generated UUID under this
     * attribute.
     */
    public static final String SNMP_UUID = "uuid";

    public static final String SNMP_COMMUNITY_WR = "community_wr";

    public static final String SNMP_COMMUNITY_RD = "community_rd";

    public static final String SNMP_OVERTIME = "timeOutTime";

    public static final String SNMP_REPEAT_TIME = "repeatTime";

    public static final String SNMP_PORT_NUM = "port";

    public static final String SNMP_USERNAME = "userName";

    public static final String SNMP_AUTH_PROTOCOL = "authProtocol";

    public static final String SNMP_AUTH_PD = "authPswd";

    public static final String SNMP_PRIV_PROTOCOL = "privProtocol";

    public static final String SNMP_PRIV_PD = "privPswd";

    public static final String SNMP_VERSION = "snmp_version";

    public static final String SNMP_SECURITY_LEVEL = "securityLevel";

    /**
     * NE_SHOWNAME has the same value as SNMP_SHOWNAME. On SNMP records, showName holds the IP
     * address. On NE records, it is read as the NE name.
     */
    public static final String NE_IP_ADDR = "ipAddress";

    public static final String NE_SHOWNAME = "showName";

    /**
     * Sort direction token passed to the NE inventory query.
     */
    public static final String DESC = "DESC";

    /**
     * Attribute that receives the generated long ID when a record is added.
     */
    public static final String RES_INS_ID = "res_ins_id";

    /**
     * the common id
     */
    public static final String COMMON_UUID = "commonuuid";

    /**
     * sync idgen
     */
    public static final String UUID = "uuid";

    /**
     * LONG_ID, EXID, EXIDS and IDS, together with UUID, are the keys of the ID generation request
     * and reply bodies.
     */
    public static final String LONG_ID = "longid";

    public static final String EXID = "exid";

    public static final String EXIDS = "exids";

    public static final String IDS = "ids";

    /**
     * The max uuid Constants
     */
    public static final int MAX_UUID = 10000;
    /**
     * The max ip Constants
     */
    public static final int MAX_IP = 10000;

    /**
     * The max batch Constants
     */
    public static final int MAX_BATCH = 1000;

    /**
     * The error code and response
     */
    public static final int ERR_CODE_FAIL = 1;

    /**
     * operLog counts only this value as success; any other result code is logged as a failure.
     */
    public static final int ERR_CODE_SUCCESS = 0;

    /**
     * Attributes read for SNMP records: 14 names, in the order the static block adds them.
     */
    public static final List<String> SNMP_PROPERTY_LIST;

    public static final List<String> NE_PROPERTY_LIST;

    /**
     * Maps request-side filter and sort field names to inventory attribute names; fieldsConvert
     * rejects any key not found here.
     */
    public static final Map<String, String> CONVERT_MAP;

    private SNMPConfigConst() {}

    static {
        List<String> snmpList = new ArrayList<>();
        snmpList.add(SNMP_SHOWNAME);
        snmpList.add(SNMP_UUID);
        snmpList.add(SNMP_COMMUNITY_WR);
        snmpList.add(SNMP_COMMUNITY_RD);
        snmpList.add(SNMP_OVERTIME);
        snmpList.add(SNMP_REPEAT_TIME);
        snmpList.add(SNMP_USERNAME);
        snmpList.add(SNMP_AUTH_PROTOCOL);
        snmpList.add(SNMP_AUTH_PD);
        snmpList.add(SNMP_PRIV_PROTOCOL);
        snmpList.add(SNMP_PRIV_PD);
        snmpList.add(SNMP_VERSION);
        snmpList.add(SNMP_PORT_NUM);
        snmpList.add(SNMP_SECURITY_LEVEL);
        SNMP_PROPERTY_LIST = Collections.unmodifiableList(snmpList);

        List<String> neList = new ArrayList<>();
        neList.add(NE_IP_ADDR);
        neList.add(NE_SHOWNAME);
        NE_PROPERTY_LIST = Collections.unmodifiableList(neList);

        Map<String, String> convertMap = new HashMap<>();
        // The request field ip maps to showName because added SNMP records store their IP address
        // in showName.
        convertMap.put("ip", SNMP_SHOWNAME);
        convertMap.put("version", SNMP_VERSION);
        convertMap.put("port", SNMP_PORT_NUM);
        convertMap.put("overTime", SNMP_OVERTIME);
        convertMap.put("repeatTime", SNMP_REPEAT_TIME);
        convertMap.put("communityWR", SNMP_COMMUNITY_WR);
        convertMap.put("communityRD", SNMP_COMMUNITY_RD);
        CONVERT_MAP = Collections.unmodifiableMap(convertMap);
    }
}
