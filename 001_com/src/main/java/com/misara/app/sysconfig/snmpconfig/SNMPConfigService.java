/*
 * Serves list, add, update and delete of SNMP access settings kept as SNMP inventory records. Add
 * and update first call verifyAndEncrypt, which checks credentials and uuid and IP counts, then
 * encrypts the credential fields in place. snmp2Map then copies those fields into one request map
 * per target record for SNMPModify.addOrUpdateInventory. Add expands each begin/end IP pair into
 * single addresses and gets a UUID and long ID for each from IDUtil, while update and delete
 * address records by uuid. Each write that reaches SNMPModify ends with an operation-log entry and
 * returns its result code in an SNMPRsp.
 */
package com.misara.app.sysconfig.snmpconfig;

import com.huawei.bsp.encrypt.cbb.CipherException;
import com.huawei.bsp.encrypt.cbb.CipherManager;
import com.huawei.bsp.encrypt.cbb.KeyType;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInvDatas;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInvService;
import com.huawei.utraffic.utrafficbasicservice.model.SNMPConfig;
import com.huawei.utraffic.utrafficbasicservice.model.SNMPConfigRsp;
import com.huawei.utraffic.utrafficbasicservice.model.SNMPConfigRsp.VersionEnum;
import com.huawei.utraffic.utrafficbasicservice.model.SNMPList;
import com.huawei.utraffic.utrafficbasicservice.model.SNMPRsp;
import com.misara.cbb.common.log.LogLevel;
import com.misara.cbb.common.log.LogResult;
import com.misara.cbb.common.log.OperationLogUtils;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.common.util.SysEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Component;

/**
 * The SNMPConfigService.
 * 
 * 
 */
@Component
public class SNMPConfigService {
    private static final Logger LOG = OssLogFactory.getLogger(SNMPConfigService.class);

    /**
     * Message keys resolved through ResourceUtil for the operation log: OPER_SNMP_MGMT names the
     * module and the others name the action.
     */
    private static final String OPER_SNMP_MGMT = "com.misara.ui.operator.snmpconfig";

    private static final String OPER_ADD = "com.misara.ui.operator.snmpconfig.add";

    private static final String OPER_DEL = "com.misara.ui.operator.snmpconfig.del";

    private static final String OPER_MOD = "com.misara.ui.operator.snmpconfig.mod";

    /**
     * Page size for the single NE name query in getNENameByIp.
     */
    private static final int SIZE_PER_PAGE = 200;

    /**
     * Length of one IP range entry: a begin and an end address.
     */
    private static final int NUM_2 = 2;

    /**
     * The locale is read once at construction and used for every operation-log message afterwards.
     */
    private final Locale loc;

    /**
     * Accepts dotted IPv4 text: four parts from 0 to 255, each one to three digits, so 256 or a
     * fifth part fails.
     */
    private final Pattern ipStringPattern;

    public SNMPConfigService() {
        loc = SysEnvironment.getLocale();
        ipStringPattern = Pattern.compile(
                "^((25[0-5]|2[0-4]\\d|[01]?\\d\\d?)\\.){3}(25[0-5]|2[0-4]\\d|[01]?\\d\\d?)$");
    }

    /**
     * Get SNMP configuration by NBI.
     * 
     * @param pageNumber
     *            PageNumber
     * @param pageCapacity
     *            PageCapacity
     * @return SNMPRsp
     */
    public SNMPRsp getSNMPConfig(int pageNumber, int pageCapacity, String filterMap, String sortMap)
            throws ServiceException {
        // Both JSON strings are renamed to inventory attribute names; any unknown key ends the
        // call with a 400.
        Map<String, Object> filter = fieldsConvert(filterMap);
        Map<String, Object> sort = fieldsConvert(sortMap);
        List<String> sortList = new ArrayList<>(1);
        String sortDesc = "";
        // Every sort key is kept, but sortDesc ends as the value of the last entry, so only that
        // direction is passed. With no sort entry it stays empty.
        for (Entry<String, Object> tmp : sort.entrySet()) {
            sortList.add(tmp.getKey());
            sortDesc = (String) tmp.getValue();
        }
        PerfInvDatas invdate = PerfInvService.queryInventory(SNMPConfigConst.SNMP, pageCapacity, pageNumber, filter,
                SNMPConfigConst.SNMP_PROPERTY_LIST, sortList, sortDesc);
        SNMPRsp snmpRsp = new SNMPRsp();
        // The row and total values come straight from the batch and total counts of the inventory
        // result.
        snmpRsp.setRow(invdate.getBatchCount());

        snmpRsp.setTotal(invdate.getTotalCount());
        // NE names for all IPs of this page come from one query; an IP with no matching NE gets a
        // null name.
        Map<String, String> nameMap = getNENameByIp(invdate.getDatas());
        List<SNMPConfigRsp> snmpData = new ArrayList<>();
        // One response row per inventory row, in the iteration order of the result map's values.
        for (Map<String, Object> tmp : invdate.getDatas().values()) {
            SNMPConfigRsp snmp = new SNMPConfigRsp();
            String ip = (String) tmp.get(SNMPConfigConst.SNMP_SHOWNAME);
            snmp.setIp(ip);
            snmp.setNeName(nameMap.get(ip));
            snmp.setUuid((String) tmp.get(SNMPConfigConst.SNMP_UUID));
            // These attributes are stored as strings. Integer.parseInt throws
            // NumberFormatException on a missing or non-numeric value, and VersionEnum.valueOf
            // throws when the stored text names no constant.
            snmp.setOverTime(Integer.parseInt((String) tmp.get(SNMPConfigConst.SNMP_OVERTIME)));
            snmp.setPort(Integer.parseInt((String) tmp.get(SNMPConfigConst.SNMP_PORT_NUM)));
            snmp.setRepeatTime(Integer.parseInt((String) tmp.get(SNMPConfigConst.SNMP_REPEAT_TIME)));
            snmp.setVersion(VersionEnum.valueOf((String) tmp.get(SNMPConfigConst.SNMP_VERSION)));
            snmpData.add(snmp);
        }
        snmpRsp.setData(snmpData);

        return snmpRsp;
    }

    /**
     * Update SNMP configuration.
     * 
     * @param context
     *            HttpContext
     * @param snmpList
     *            SNMPList
     * @return SNMPRsp
     */
    public SNMPRsp updateSNMPConfig(HttpContext context, SNMPList snmpList) throws ServiceException {
        // Validation and encryption run first, so dataMap below already holds encrypted
        // credentials.
        verifyAndEncrypt(snmpList);
        // A uuid equal to one of these tokens is rejected with 400; only whole-string equality is
        // tested.
        String[] specialStringArray = {".", "/", "<", ">", "$", "%", "(", ")", "&", "./", "../", "%2e", "%2f", "%5c",
                "%3c", "%3e", "%24", "%25", "%28", "%29", "%26", "%5c%72", "%5c%6e", "%2e%2f", "%2e%2e%2f"};
        // 接口安全要求uuid集合check
        for (String uuid : snmpList.getUuidList()) {
            for (String specialString : specialStringArray) {
                if ( specialString.equals(uuid)) {
                    throw new ServiceException("uuid check error", 400);
                }
            }
        }
        // One set of settings is copied into a separate map for each uuid, keyed by COMMON_UUID,
        // so every listed record gets the same values.
        Map<String, Object> dataMap = snmp2Map(snmpList);
        List<Map<String, Object>> reqList = new ArrayList<>();
        for (String resId : snmpList.getUuidList()) {
            Map<String, Object> snmpMap = new HashMap<>(dataMap);
            snmpMap.put(SNMPConfigConst.COMMON_UUID, resId);
            reqList.add(snmpMap);
        }
        int rs = SNMPModify.addOrUpdateInventory("update", reqList);

        // The log detail lists the IP ranges from the request, not the uuids that were updated.
        operLog(context, JsonUtil.toJson(snmpList.getIpArray()), OPER_MOD, rs);
        SNMPRsp snmpRsp = new SNMPRsp();
        snmpRsp.setErrorCode(rs);
        return snmpRsp;
    }

    /**
     * Add SNMP configuration.
     * 
     * @param context
     *            HttpContext
     * @param snmpList
     *            SNMPList
     * @return SNMPRsp
     */
    public SNMPRsp addSNMPConfig(HttpContext context, SNMPList snmpList) throws ServiceException {
        // verifyAndEncrypt has already capped the expanded IP total at MAX_IP, but it skips ranges
        // that are not pairs; this loop rejects them with 400.
        verifyAndEncrypt(snmpList);
        List<String> ipList = new ArrayList<>();
        for (List<String> ipArr : snmpList.getIpArray()) {
            if (ipArr.size() != NUM_2) {
                throw new ServiceException("ip range check error", 400);
            }
            String begin = ipArr.get(0);
            String end = ipArr.get(1);
            // Ranges are expanded in order; a range from x.1 to x.3 adds three addresses.
            ipList.addAll(getIpList(begin, end));
        }
        // All addresses go in one ID request. An empty reply means nothing is written and no
        // operation log is made.
        List<Map<String, String>> idMapList = IDUtil.getResIdByExtIds(ipList);
        if (CollectionUtils.isEmpty(idMapList)) {
            SNMPRsp snmpRsp = new SNMPRsp();
            snmpRsp.setErrorCode(SNMPConfigConst.ERR_CODE_FAIL);
            return snmpRsp;
        }
        List<Map<String, Object>> snmpLists = new ArrayList<>();
        Map<String, Object> dataMap = snmp2Map(snmpList);
        // Only addresses present in the ID reply are stored. Each gets the long ID as res_ins_id,
        // the UUID under both uuid and commonuuid, and the address itself as showName.
        for (Map<String, String> idMap : idMapList) {
            Map<String, Object> snmpMap = new HashMap<>(dataMap);
            snmpMap.put(SNMPConfigConst.RES_INS_ID, idMap.get(SNMPConfigConst.LONG_ID));
            snmpMap.put(SNMPConfigConst.SNMP_UUID, idMap.get(SNMPConfigConst.UUID));
            snmpMap.put(SNMPConfigConst.COMMON_UUID, idMap.get(SNMPConfigConst.UUID));
            snmpMap.put(SNMPConfigConst.SNMP_SHOWNAME, idMap.get(SNMPConfigConst.EXID));
            snmpLists.add(snmpMap);
        }
        int rs = SNMPModify.addOrUpdateInventory("add", snmpLists);

        operLog(context, JsonUtil.toJson(snmpList.getIpArray()), OPER_ADD, rs);
        SNMPRsp snmpRsp = new SNMPRsp();
        snmpRsp.setErrorCode(rs);
        return snmpRsp;
    }

    /**
     * Delete SNMP configuration.
     * 
     * @param context
     *            HttpContext
     * @param snmpList
     *            SNMPList
     * @return SNMPRsp
     */
    public SNMPRsp delSNMPConfig(HttpContext context, SNMPList snmpList) throws ServiceException {
        // 接口安全要求uuid集合check
        if (snmpList.getUuidList().size() > SNMPConfigConst.MAX_UUID) {
            throw new ServiceException("Too much uuid to delete", 400);
        }
        // Delete does not call verifyAndEncrypt. Instead, every address in every range must match
        // ipStringPattern, and the ranges are then used only for the log.
        for (List<String> array : snmpList.getIpArray()) {
            for (String ip : array) {
                Matcher m = ipStringPattern.matcher(ip);
                if (!m.matches()) {
                    throw new ServiceException("ip address check error", 400);
                }
            }
        }
        String[] specialStringArray = {".", "/", "<", ">", "$", "%", "(", ")", "&", "./", "../", "%2e", "%2f", "%5c",
                "%3c", "%3e", "%24", "%25", "%28", "%29", "%26", "%5c%72", "%5c%6e", "%2e%2f", "%2e%2e%2f"};
        // 接口安全要求uuid集合check
        for (String uuid : snmpList.getUuidList()) {
            for (String specialString : specialStringArray) {
                if ( specialString.equals(uuid)) {
                    throw new ServiceException("uuid check error", 400);
                }
            }
        }
        // Delete request maps carry only the COMMON_UUID of each record.
        List<Map<String, Object>> reqList = new ArrayList<>();
        for (String resId : snmpList.getUuidList()) {
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put(SNMPConfigConst.COMMON_UUID, resId);
            reqList.add(dataMap);
        }
        int rs = SNMPModify.addOrUpdateInventory("delete", reqList);

        operLog(context, JsonUtil.toJson(snmpList.getIpArray()), OPER_DEL, rs);
        SNMPRsp snmpRsp = new SNMPRsp();
        snmpRsp.setErrorCode(rs);
        return snmpRsp;
    }

    /**
     * Builds an IP-to-NE-name map for the given SNMP rows by filtering NE records on ipAddress
     * with their showName values. It asks for page 1 of SIZE_PER_PAGE rows, sorted by
     * NE_PROPERTY_LIST in DESC order. A failed query is logged and returns an empty map, so the
     * listing still succeeds with null NE names.
     */
    private Map<String, String> getNENameByIp(Map<String, Map<String, Object>> invMap) {
        Map<String, String> rsMap = new HashMap<>();
        List<String> ipList = new ArrayList<>();
        for (Map<String, Object> tmp : invMap.values()) {
            ipList.add((String) tmp.get(SNMPConfigConst.SNMP_SHOWNAME));
        }
        Map<String, Object> filterMap = new HashMap<>();
        filterMap.put(SNMPConfigConst.NE_IP_ADDR, ipList);
        PerfInvDatas invdate = null;
        try {
            invdate = PerfInvService.queryInventory(SNMPConfigConst.NE, SIZE_PER_PAGE, 1, filterMap,
                    SNMPConfigConst.NE_PROPERTY_LIST,
                    SNMPConfigConst.NE_PROPERTY_LIST, SNMPConfigConst.DESC);
        } catch (ServiceException e) {
            LOG.error("Fail to get NE SHOWNAME by IP.");
            return rsMap;
        }
        for (Map<String, Object> tmp : invdate.getDatas().values()) {
            // If two NE records share an IP, the one read later overwrites the earlier name.
            rsMap.put((String) tmp.get(SNMPConfigConst.NE_IP_ADDR), (String) tmp.get(SNMPConfigConst.NE_SHOWNAME));
        }
        return rsMap;
    }

    /**
     * The checks see the plaintext values, and encryption runs last, so a rejected request is
     * never encrypted. Encryption replaces fields on the request's own SNMPConfig, so callers must
     * build their maps afterwards, and a second call would encrypt already encrypted values.
     */
    private void verifyAndEncrypt(SNMPList snmpList) throws ServiceException {
        SNMPConfig snmpConfig = snmpList.getSnmpConfig();
        String[] specialStringArray = {".", "/", "<", ">", "$", "%", "(", ")", "&", "./", "../", "%2e", "%2f", "%5c",
                "%3c", "%3e", "%24", "%25", "%28", "%29", "%26", "%5c%72", "%5c%6e", "%2e%2f", "%2e%2e%2f"};
        checkParameters(specialStringArray, snmpConfig);

        checkUUIDAndIP(snmpList);
        countIPNum(snmpList);
        encryptParameters(snmpList);
    }

    /**
     * Rejects with 400 when the user name, either password or either community string equals one
     * of the tokens exactly. Null fields never match, because String.equals(null) is false.
     */
    private void checkParameters(String[] specialStringArray, SNMPConfig snmpConfig) throws ServiceException {
        for (String specialString : specialStringArray) {
            if (specialString.equals(snmpConfig.getUserName())) {
                throw new ServiceException("check getUserName error", 400);
            }
            if (specialString.equals(snmpConfig.getAuthPswd())) {
                throw new ServiceException("check getAuthPswd error", 400);
            }
            if (specialString.equals(snmpConfig.getPrivPswd())) {
                throw new ServiceException("check getPrivPswd error", 400);
            }
            if (specialString.equals(snmpConfig.getCommunityRD())) {
                throw new ServiceException("check getCommunityRD error", 400);
            }
            if (specialString.equals(snmpConfig.getCommunityWR())) {
                throw new ServiceException("check getCommunityWR error", 400);
            }
        }
    }

    /**
     * Requires at least one of ipArray and uuidList to be non-empty, and at most MAX_UUID uuids.
     */
    private void checkUUIDAndIP(SNMPList snmpList) throws ServiceException {
        if (snmpList.getIpArray().isEmpty() && snmpList.getUuidList().isEmpty()) {
            throw new ServiceException("IPArray and UUIDList is empty", 400);
        }

        if (snmpList.getUuidList().size() > SNMPConfigConst.MAX_UUID) {
            throw new ServiceException("Too much uuid to delete or update", 400);
        }
    }

    /**
     * Sums the expanded size of each begin/end pair and throws 400 as soon as the running total
     * passes MAX_IP; entries of other lengths are skipped here. Example: ranges of 6000 and 5000
     * addresses reach 11000 at the second range and fail.
     */
    private void countIPNum(SNMPList snmpList) throws ServiceException {
        int totalIp = 0;
        String begin;
        String end;
        for (List<String> ipArr : snmpList.getIpArray()) {
            if (ipArr.size() != NUM_2) {
                continue;
            }
            begin = ipArr.get(0);
            end = ipArr.get(1);
            totalIp += getIpList(begin, end).size();
            // 接口安全要求ip数量check
            if (totalIp > SNMPConfigConst.MAX_IP) {
                throw new ServiceException("Too much ip to add", 400);
            }
        }
    }

    /**
     * Replaces the two passwords and both community strings with their encrypted form. A null or
     * empty value becomes the empty string, as does any value whose encryption fails. The user
     * name stays as given.
     */
    private void encryptParameters(SNMPList snmpList) {
        SNMPConfig snmp = snmpList.getSnmpConfig();
        snmpList.getSnmpConfig().setAuthPswd(
                encryptWithNoException(snmp.getAuthPswd() == null ? null : snmp.getAuthPswd().toCharArray()));
        snmpList.getSnmpConfig().setPrivPswd(
                encryptWithNoException(snmp.getPrivPswd() == null ? null : snmp.getPrivPswd().toCharArray()));
        snmpList.getSnmpConfig().setCommunityRD(
                encryptWithNoException(snmp.getCommunityRD() == null ? null : snmp.getCommunityRD().toCharArray()));
        snmpList.getSnmpConfig().setCommunityWR(
                encryptWithNoException(snmp.getCommunityWR() == null ? null : snmp.getCommunityWR().toCharArray()));
    }

    /**
     * Collects addresses from begin upward, stepping with IPUtil.ipPlusOne while
     * IPUtil.notBiggerThan(ip, end) holds. Because the test follows the add, begin is always in
     * the list, even when it is above end.
     */
    private List<String> getIpList(String begin, String end) throws ServiceException {
        List<String> ipList = new ArrayList<>();
        String ip = begin;
        do {
            ipList.add(ip);
            ip = IPUtil.ipPlusOne(ip);
        } while (IPUtil.notBiggerThan(ip, end));
        return ipList;
    }

    /**
     * Copies the request's settings under inventory attribute keys, storing non-string values
     * through String.valueOf. Credentials are whatever SNMPConfig holds at call time, which after
     * verifyAndEncrypt is the encrypted form.
     */
    private Map<String, Object> snmp2Map(SNMPList snmpList) {
        Map<String, Object> rsMap = new HashMap<>();
        rsMap.put(SNMPConfigConst.SNMP_COMMUNITY_WR, snmpList.getSnmpConfig().getCommunityWR());
        rsMap.put(SNMPConfigConst.SNMP_COMMUNITY_RD, snmpList.getSnmpConfig().getCommunityRD());
        rsMap.put(SNMPConfigConst.SNMP_OVERTIME, String.valueOf(snmpList.getSnmpConfig().getOverTime()));
        rsMap.put(SNMPConfigConst.SNMP_REPEAT_TIME, String.valueOf(snmpList.getSnmpConfig().getRepeatTime()));
        rsMap.put(SNMPConfigConst.SNMP_PORT_NUM, String.valueOf(snmpList.getSnmpConfig().getPort()));
        rsMap.put(SNMPConfigConst.SNMP_USERNAME, snmpList.getSnmpConfig().getUserName());
        rsMap.put(SNMPConfigConst.SNMP_AUTH_PROTOCOL, String.valueOf(snmpList.getSnmpConfig().getAuthProtocol()));
        rsMap.put(SNMPConfigConst.SNMP_AUTH_PD, snmpList.getSnmpConfig().getAuthPswd());
        rsMap.put(SNMPConfigConst.SNMP_PRIV_PROTOCOL, String.valueOf(snmpList.getSnmpConfig().getPrivProtocol()));
        rsMap.put(SNMPConfigConst.SNMP_PRIV_PD, snmpList.getSnmpConfig().getPrivPswd());
        rsMap.put(SNMPConfigConst.SNMP_VERSION, String.valueOf(snmpList.getSnmpConfig().getVersion()));
        rsMap.put(SNMPConfigConst.SNMP_SECURITY_LEVEL, String.valueOf(snmpList.getSnmpConfig().getSecurityLevel()));

        return rsMap;
    }

    /**
     * Parses a JSON object and renames each key through CONVERT_MAP while keeping its value.
     * Example: {"overTime":"5"} becomes {timeOutTime=5}. Any key not in CONVERT_MAP aborts with
     * 400.
     */
    private Map<String, Object> fieldsConvert(String mapJson) throws ServiceException {
        Map<String, Object> rsMap = JsonUtil.fromJson(mapJson, Map.class);
        // converted keys go to a separate map so the iterated map is not modified
        Map<String, Object> convertedMap = new LinkedHashMap<>();
        Iterator<Entry<String, Object>> it = rsMap.entrySet().iterator();
        while (it.hasNext()) {
            Entry<String, Object> item = it.next();
            if (null == SNMPConfigConst.CONVERT_MAP.get(item.getKey())) {
                throw new ServiceException("Invalid key to sort or filter", 400);
            }
            // Map keys are unique, so at most one entry matches; the result is the same as a
            // direct lookup.
            for (Entry<String, String> convertItem : SNMPConfigConst.CONVERT_MAP.entrySet()) {
                if (item.getKey().equals(convertItem.getKey())) {
                    convertedMap.put(convertItem.getValue(), item.getValue());
                }
            }
        }
        return convertedMap;
    }

    /**
     * Writes one operation-log entry. It is marked as success only when rs equals
     * ERR_CODE_SUCCESS, at level MINOR for add and RISK for update and delete. It uses operation
     * names localized with loc and the request's IP ranges as detail.
     */
    private void operLog(HttpContext httpContext, String ips, String action, int rs) {
        LogResult logRs = rs == SNMPConfigConst.ERR_CODE_SUCCESS ? LogResult.SUCCESSFUL : LogResult.FAILURE;
        LogLevel logLvl = OPER_ADD.equals(action) ? LogLevel.MINOR : LogLevel.RISK;

        OperationLogUtils.writeLogString(httpContext.getHttpServletRequest(), logLvl,
                ResourceUtil.getMessage(OPER_SNMP_MGMT, loc),
                ResourceUtil.getMessage(OPER_SNMP_MGMT, loc), ResourceUtil.getMessage(action, loc),
                "IP: " + ips, logRs);
    }

    /**
     * encrypt With No Exception
     *
     * @param input
     *            characters to encrypt, cleared afterwards
     * @return String after encrypted
     */
    private String encryptWithNoException(char[] input) {
        // Null or empty input returns the empty string without touching the cipher.
        if (input == null || input.length == 0) {
            LOG.info("input is null");
            return "";
        }
        try {
            CipherManager cipher = CipherManager.getInstance(1);
            char[] chars = cipher.encrypt(input, KeyType.SHARE, "common_shared");
            // A null result releases the key in memory and falls through to the empty-string
            // return.
            if (chars != null) {
                return new String(chars);
            } else {
                cipher.releaseKeyInMemory();
            }
        } catch (CipherException e) {
            LOG.error("encrypt error");
            return "";
        } finally {
            // Runs on every path past the null check, including the successful return, so the
            // caller's char array is always zeroed.
            Arrays.fill(input, '\0');
        }
        return "";
    }
}
