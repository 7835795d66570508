/*
 * Converts raw property maps with dotted source keys into ManagedNE and TerminationPoint models.
 * Each public list method runs a ConvertOperation over every map: it rewrites dots in the keys to
 * underscores, copies known keys into a new map under target names with string values, normalises
 * operState, and deep-copies that map into the model class. A map missing a required key is logged
 * and dropped. Results with an empty native ID are then removed, and for duplicate native IDs only
 * the first is kept. The class also maps action strings to an OpertType and tests a map for a
 * non-zero delete time.
 */
package com.misara.srv.syncoinv.rss.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.common.utils.CopyUtil;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.srv.syncoinv.common.model.ManagedNE;
import com.misara.srv.syncoinv.common.model.TerminationPoint;
import com.misara.srv.syncoinv.settings.TpInfType;
import com.misara.srv.syncoinv.utils.LtpUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 属性模型转换
 *
 * <p><标题>文件名:PropertiesModelConvert</标题><p/>
 *
 */
public final class PropertiesModelConvert {
    private static final Logger LOGGER = LoggerFactory.getLogger(PropertiesModelConvert.class);

    /**
     * NE conversion requires only resId; every other key is optional, and an absent key leaves its
     * target field unset. Keys such as IP_devLsrId match source keys written with a dot, e.g.
     * "IP.devLsrId", after convertKey has run.
     */
    private static final ConvertOperation<ManagedNE> NE_CONVERT_OPERATION = nceMap -> {
        // convertKey changes the caller's map in place, so after conversion the input maps hold
        // the underscored keys.
        convertKey(nceMap);
        Map<String, Object> superMap = new HashMap<>();
        addProperty("resId", "uuid", nceMap, superMap, false);
        addProperty("nativeId", "nativeID", nceMap, superMap, true);
        addProperty("ownerId", "owner", nceMap, superMap, true);
        addProperty("name", "name", nceMap, superMap, true);
        addProperty("createTime", "createtime", nceMap, superMap, true);
        addProperty("last_Modified", "updatetime", nceMap, superMap, true);
        addProperty("remark", "description", nceMap, superMap, true);
        addProperty("version", "version", nceMap, superMap, true);
        addProperty("ipAddress", "ipAddress", nceMap, superMap, true);
        addProperty("location", "location", nceMap, superMap, true);
        addProperty("mac", "macAddress", nceMap, superMap, true);
        addProperty("sn", "serialNumber", nceMap, superMap, true);
        addProperty("manufacturer", "manufacturer", nceMap, superMap, true);
        addProperty("manufactureDate", "manufactureDate", nceMap, superMap, true);
        addProperty("longitude", "longitude", nceMap, superMap, true);
        addProperty("latitude", "latitude", nceMap, superMap, true);
        addProperty("adminState", "adminState", nceMap, superMap, true);
        addProperty("productName", "productName", nceMap, superMap, true);
        addProperty("isVirtual", "isVirtual", nceMap, superMap, true);
        addProperty("IP_devLsrId", "lsrID", nceMap, superMap, true);
        addProperty("IP_asNumber", "asNumber", nceMap, superMap, true);
        addProperty("Qx_physicalId", "phyNeID", nceMap, superMap, true);
        addProperty("Plan_roles", "neRole", nceMap, superMap, true);
        addProperty("deletetime", "deletetime", nceMap, superMap, true);
        addProperty("commuState", "operState", nceMap, superMap, true);
        // For an NE, operState comes from commuState. A recognised value such as "0" becomes "up",
        // while an empty or unknown value keeps its raw string, because operateStateConvert then
        // returns null and the put is skipped.
        if (superMap.containsKey("operState")) {
            String operState = operateStateConvert(String.valueOf(superMap.get("operState")));
            if (StringUtils.isNotEmpty(operState)) {
                superMap.put("operState", operState);
            }
        }
        // The string-valued map is turned into the model by CopyUtil.deepCopy; the cast assumes
        // that call returns a ManagedNE.
        return (ManagedNE) CopyUtil.deepCopy(superMap, ManagedNE.class);
    };

    /**
     * LTP conversion requires resId, name and refParentNE; if any is missing, addProperty throws
     * and addObjectToList drops the map.
     */
    private static final ConvertOperation<TerminationPoint> LTP_CONVERT_OPERATION = nceMap -> {
        convertKey(nceMap);
        Map<String, Object> superMap = new HashMap<>();
        addProperty("resId", "uuid", nceMap, superMap, false);
        addProperty("nativeId", "nativeID", nceMap, superMap, true);
        addProperty("nativeId2", "nativeID2", nceMap, superMap, true);
        addProperty("ownerId", "owner", nceMap, superMap, true);
        addProperty("name", "name", nceMap, superMap, false);
        addProperty("createTime", "createtime", nceMap, superMap, true);
        addProperty("last_Modified", "updatetime", nceMap, superMap, true);
        addProperty("remark", "description", nceMap, superMap, true);
        addProperty("ltpTypeName", "logicalType", nceMap, superMap, true);
        addProperty("direction", "direction", nceMap, superMap, true);
        addProperty("adminState", "adminState", nceMap, superMap, true);
        addProperty("layerRate", "layerRate", nceMap, superMap, true);
        addProperty("portIndex", "portIndex", nceMap, superMap, true);
        addProperty("ltpRole", "role", nceMap, superMap, true);
        addProperty("userLabel", "userLabel", nceMap, superMap, true);
        addProperty("IP_addrv4", "ipAddress", nceMap, superMap, true);
        addProperty("IP_addrv4Mask", "ipMask", nceMap, superMap, true);
        addProperty("IP_addrv6", "ipv6Address", nceMap, superMap, true);
        addProperty("Eth_mac", "macAddress", nceMap, superMap, true);
        addProperty("Eth_mtu", "mtu", nceMap, superMap, true);
        addProperty("refParentNE", "meID", nceMap, superMap, false);
        addProperty("Plan_role", "roleUser", nceMap, superMap, true);
        addProperty("deletetime", "deletetime", nceMap, superMap, true);
        addProperty("Plan_usageState", "usageState", nceMap, superMap, true);
        addProperty("layerRateCapability", "containedLayers", nceMap, superMap, true);
        addProperty("signalTypeCapability", "signalTypeCapability", nceMap, superMap, true);
        // Unlike the NE conversion, the LTP operState is read from operateState, not from
        // commuState.
        addProperty("operateState", "operState", nceMap, superMap, true);
        addProperty("bandwidth", "bandwidth", nceMap, superMap, true);
        addProperty("portType", "portType", nceMap, superMap, true);
        addProperty("isPhysical", "isPhysical", nceMap, superMap, true);
        addProperty("ltpInfName", "ltpInfName", nceMap, superMap, true);
        if (superMap.containsKey("operState")) {
            String operState = operateStateConvert(String.valueOf(superMap.get("operState")));
            if (StringUtils.isNotEmpty(operState)) {
                superMap.put("operState", operState);
            }
        }
        // 根据端口类型设置接口名称
        if (superMap.containsKey("portType") && LtpUtil.isIPInterface(String.valueOf(superMap.get("portType")))) {
            superMap.put("interfaceName", TpInfType.IPINTERFACE);
        }
        if (superMap.containsKey("isPhysical") && superMap.containsKey("ltpInfName")
                && LtpUtil.isClientPort(Boolean.valueOf(String.valueOf(superMap.get("isPhysical"))),
                String.valueOf(superMap.get("ltpInfName")))) {
            superMap.put("interfaceName", TpInfType.OTN_CLIENTPORT);
        }
        return (TerminationPoint) CopyUtil.deepCopy(superMap, TerminationPoint.class);
    };

    private PropertiesModelConvert() {
    }

    /**
     * convertKey
     *
     * <p>方法描述:key 中的 . 转化成 _</p>
     *
     * @param nceMap nceMap
     */
    private static void convertKey(Map<String, Object> nceMap) {
        // Keys are rebuilt in tmpMap before the clear, so the map is never changed while its
        // entrySet is being iterated. replaceAll with the regex "\\." replaces every dot, e.g.
        // "a.b.c" becomes "a_b_c". If both "a.b" and "a_b" are present, one value overwrites the
        // other, depending on iteration order.
        Map<String, Object> tmpMap = new HashMap<>();
        Set<Map.Entry<String, Object>> entrySet = nceMap.entrySet();
        for (Map.Entry<String, Object> entry : entrySet) {
            String key = entry.getKey();
            if (key.contains(".")) {
                key = key.replaceAll("\\.", "_");
            }
            tmpMap.put(key, entry.getValue());
        }
        nceMap.clear();
        nceMap.putAll(tmpMap);

    }

    /**
     * addProperty
     *
     * <p>方法描述:添加标准属性</p>
     *
     * @param nceKey        nceKey
     * @param superKey      superKey
     * @param nceMap        nceMap
     * @param superMap      superMap
     * @param isCanBeEmpty  isCanBeEmpty
     * @throws ServiceException ServiceException
     *
     */
    private static void addProperty(final String nceKey, final String superKey,
                                    Map<String, Object> nceMap, Map<String, Object> superMap,
                                    boolean isCanBeEmpty) throws ServiceException {
        // The exception is thrown only when the key is absent and required. A key that is present
        // with a null value counts as present and is stored as the string "null". The message
        // carries the map's name, or an empty name when there is none.
        if (!nceMap.containsKey(nceKey) && !isCanBeEmpty) {
            String name = nceMap.containsKey("name") ? String.valueOf(nceMap.get("name")) : "";
            throw new ServiceException(
                    String.format(Locale.ENGLISH, "[ServiceError]: %s is missing, but it is need. name: %s",
                            nceKey, name));
        }
        if (nceMap.containsKey(nceKey)) {
            // Values are stored through String.valueOf, so every value in superMap is a String,
            // whatever its source type.
            superMap.put(superKey, String.valueOf(nceMap.get(nceKey)));
        }
    }

    /**
     * getOperateType
     *
     * <p>方法描述:获取操作类型</p>
     *
     * @param action action
     * @return OpertType OpertType
     * @throws ServiceException ServiceException
     */
    public static InventorySetting.OpertType getOperateType(String action)
            throws ServiceException {
        // A null or empty action throws. Matching ignores case, so "Modify" gives UPDATE, and any
        // other word throws.
        if (StringUtils.isEmpty(action)) {
            throw new ServiceException("invalid empty action.");
        }
        switch (action.toLowerCase(Locale.ENGLISH)) {
            case "add":
                return InventorySetting.OpertType.ADD;
            case "delete":
                return InventorySetting.OpertType.DELETE;
            case "modify":
                return InventorySetting.OpertType.UPDATE;
            default:
                throw new ServiceException("invalid action: " + action);
        }
    }

    /**
     * operateStateConvert
     *
     * <p>方法描述:operState转换</p>
     *
     * @param state state
     * @return String
     */
    public static String operateStateConvert(String state) {
        // Returns null for an empty or unknown state, so callers must check the result. Matching
        // ignores case: "0" and "UP" give "up", "1" and "Down" give "down".
        if (StringUtils.isEmpty(state)) {
            LOGGER.error("operateState is empty.");
            return null;
        }
        switch (state.toLowerCase(Locale.ENGLISH)) {
            case "0":
            case "up":
                return "up";
            case "1":
            case "down":
                return "down";
            case "unknown":
                return "unknown";
            default:
                LOGGER.error("operateState : {} is invalid.", state);
                return null;
        }
    }

    /**
     * isDelete
     *
     * <p>方法描述:是否删除</p>
     *
     * @param objectInstance objectInstance
     * @return boolean
     */
    public static boolean isDelete(Map<String, Object> objectInstance) {
        // Only the exact key "deleteTime" is read. A missing key gives false, and " 0 " trims to
        // "0", which also gives false. A present null value becomes "null", which gives true.
        return objectInstance.containsKey("deleteTime") &&
                !"0".equals(String.valueOf(objectInstance.get("deleteTime")).trim());
    }

    /**
     * getNEFromMap
     *
     * <p>方法描述:网元</p>
     *
     * @param mapList mapList
     * @return list
     * @throws ServiceException ServiceException
     */
    public static List<ManagedNE> getNEFromMap(List<Map<String, Object>> mapList) throws ServiceException {
        // Empty native IDs are removed before de-duplication. The stream is sequential and
        // ordered, so of two NEs sharing a native ID, the earlier one in mapList is kept.
        return getObjectInstance(mapList, NE_CONVERT_OPERATION).stream()
                .filter(managedNE -> StringUtils.isNotEmpty(managedNE.getNativeID()))
                .filter(distinctByKey(ManagedNE::getNativeID))
                .collect(Collectors.toList());
    }

    /**
     * getTPFromMap
     *
     * <p>方法描述:逻辑端口</p>
     *
     * @param mapList mapList
     * @return list
     * @throws ServiceException ServiceException
     */
    public static List<TerminationPoint> getTPFromMap(List<Map<String, Object>> mapList) throws ServiceException {
        return getObjectInstance(mapList, LTP_CONVERT_OPERATION).stream()
                .filter(terminationPoint -> StringUtils.isNotEmpty(terminationPoint.getNativeID()))
                .filter(distinctByKey(TerminationPoint::getNativeID))
                .collect(Collectors.toList());
    }

    /**
     * distinctByKey
     *
     * <p>方法描述:去重</p>
     *
     * @param keyExtractor keyExtractor
     * @param <T> T
     * @return keyExtractor
     */
    private static <T> Predicate<T> distinctByKey(Function<? super T, ?> keyExtractor) {
        // Each call creates its own seen map, so de-duplication never carries over between calls.
        // ConcurrentHashMap rejects null keys, which is one more reason the empty-ID filter must
        // come first.
        Map<Object, Boolean> seen = new ConcurrentHashMap<>();
        // putIfAbsent returns null only the first time a key is seen, so the predicate accepts
        // that element and rejects every later one with the same key.
        return key -> seen.putIfAbsent(keyExtractor.apply(key), Boolean.TRUE) == null;
    }

    /**
     * getObjectInstance
     *
     * <p>方法描述:对象</p>
     *
     * @param objectList         objectList
     * @param convertOperation   convertOperation
     * @param <T>                T
     * @return List
     * @throws ServiceException ServiceException
     */
    private static <T> List<T> getObjectInstance(List<Map<String, Object>> objectList,
                                                 ConvertOperation<T> convertOperation) throws ServiceException {
        // Null or empty input returns an immutable empty list, and the public callers then stream
        // it to an empty result.
        if (CollectionUtils.isEmpty(objectList)) {
            return Collections.emptyList();
        }
        // This check comes after the empty test, so a null operation with empty input returns
        // quietly without an error.
        if (convertOperation == null) {
            throw new ServiceException("getObjectInstance invalid convertOperation.");
        }

        // The list is sized to the input, but the result can be shorter because maps that fail to
        // convert are skipped.
        List<T> objInstances = new ArrayList<>(objectList.size());
        for (Map<String, Object> object : objectList) {
            addObjectToList(convertOperation, objInstances, object);
        }
        return objInstances;
    }

    /**
     * addObjectToList
     *
     * <p>方法描述:对象添加到集合</p>
     *
     * @param convertOperation       convertOperation
     * @param objInstances           objInstances
     * @param object                 object
     * @param <T>                    T
     */
    private static <T> void addObjectToList(ConvertOperation<T> convertOperation, List<T> objInstances, Map<String, Object> object) {
        try {
            // Only ServiceException is caught; any other runtime exception, e.g. from deepCopy,
            // escapes and aborts the whole list. Only the message is logged, not the stack trace.
            objInstances.add(convertOperation.convert(object));
        } catch (ServiceException e) {
            LOGGER.error("addObjectToList error.ErrorMsg:{}", e.getMessage());
        }
    }

    /**
     * Lets the NE and LTP conversions share getObjectInstance. convert throws ServiceException
     * when a required key is missing, and the caller treats that as a skip.
     */
    @FunctionalInterface
    private interface ConvertOperation<T> {
        /**
         * convert
         * @param nceMap nceMap
         * @return convert
         * @throws ServiceException ServiceException
         */
        T convert(Map<String, Object> nceMap) throws ServiceException;
    }
}
