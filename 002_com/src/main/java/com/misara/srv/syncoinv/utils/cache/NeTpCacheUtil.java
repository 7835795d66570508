/*
 * Caches network elements and their termination points in Redis hashes through DefaultCacheUtil
 * and reads them back. Elements are stored as JSON by uuid; ports are stored as compact CachedTp
 * JSON under a field built from port name and owning element id, after a batch longid lookup
 * through IDGenProxy. A further hash maps main-port and element uuids to the JSON of the id map
 * returned by that lookup, and another holds caller-supplied state update times.
 */
package com.misara.srv.syncoinv.utils.cache;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.Tp;
import com.huawei.nce.anly.inv.cbb.IDGenProxy;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.syncoinv.common.model.CachedTp;
import com.misara.srv.syncoinv.common.model.ManagedNE;
import com.misara.srv.syncoinv.common.model.TerminationPoint;
import com.misara.srv.syncoinv.settings.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 网元、端口关系缓存
 *
 */
public final class NeTpCacheUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(NeTpCacheUtil.class);

    /**
     * Size factor for the uuid set in cacheMainTpAndNe, since each Tp adds up to two ids.
     */
    private static final int TWO = 2;

    private NeTpCacheUtil() {

    }

    /**
     * Null entries are skipped, and of two elements sharing a uuid only the later stays in the
     * map; an empty or null list writes nothing.
     */
    public static void cacheNes(List<ManagedNE> nes) throws ServiceException {
        if (CollectionUtils.isEmpty(nes)) {
            return;
        }
        Map<String, String> neMap = new HashMap<>(nes.size());
        for (ManagedNE ne : nes) {
            if (ne != null) {
                neMap.put(ne.getUuid(), JsonUtil.toJson(ne));
            }
        }
        DefaultCacheUtil.hSet(Constants.RedisKey.MANAGED_ELEMENT.name(), neMap);
    }

    public static ManagedNE getCacheNe(String oNeId) throws ServiceException {
        ManagedNE managedNE = null;
        if (StringUtils.isNotEmpty(oNeId)) {
            managedNE = DefaultCacheUtil.hgetClass(Constants.RedisKey.MANAGED_ELEMENT.name(), oNeId,
                    ManagedNE.class);
        }
        return managedNE;
    }

    /**
     * Checks only that the stored JSON string is non-empty, without parsing it.
     */
    public static boolean isExistNe(String neId) throws ServiceException {
        return StringUtils.isNotEmpty(DefaultCacheUtil.hGet(Constants.RedisKey.MANAGED_ELEMENT.name(), neId));
    }

    public static void cacheTPs(List<TerminationPoint> tps) throws ServiceException {
        if (!CollectionUtils.isEmpty(tps)) {
            Map<String, String> resultCacheTpMap = new HashMap<>(tps.size());
            Map<String, String> cacheTpUuid2TpKey = new HashMap<>(tps.size());
            Map<String, CachedTp> cachedTpMap = new HashMap<>(tps.size());
            for (TerminationPoint tp : tps) {
                // Ports without a name or owning element id are skipped, since both form the field
                // key that getCacheTp rebuilds.
                if (tp != null && StringUtils.isNotEmpty(tp.getName()) && StringUtils.isNotEmpty(tp.getMeID())) {
                    CachedTp cachedTp = new CachedTp(tp.getUuid(), tp.getNativeID(), tp.getIpAddress(),
                            tp.getOperState(), tp.getBandwidth());
                    cachedTpMap.put(tp.getUuid(), cachedTp);
                    // For name "GE0/0/1" and element "ne1" the field is "GE0/0/1_ne1"; the maps
                    // are keyed by uuid, so the later of two ports with one uuid wins.
                    cacheTpUuid2TpKey.put(tp.getUuid(), tp.getName() + "_" + tp.getMeID());
                }
            }
            // One batch call fetches ids for every kept port; if it returns nothing, no port
            // reaches the result and the write below carries an empty map.
            List<Map<String, String>> longidByUuid = IDGenProxy.getLongidByUuid(
                    new ArrayList<>(cachedTpMap.keySet()));
            if (CollectionUtils.isNotEmpty(longidByUuid)) {
                // 将列表结构转化为Map结构key:uuid, value:包含longid的Map
                Map<String, Map<String, String>> collect = longidByUuid.stream()
                        .collect(Collectors.toMap(map -> map.get("uuid"), map -> map));
                for (Map.Entry<String, CachedTp> entry : cachedTpMap.entrySet()) {
                    CachedTp cachedTp = entry.getValue();
                    // A returned id map without a "longid" entry leaves the port with an empty
                    // longid.
                    cachedTp.setLongid(collect.get(entry.getKey()).getOrDefault("longid", ""));
                    String tpKey = cacheTpUuid2TpKey.get(entry.getKey());
                    resultCacheTpMap.put(tpKey, JsonUtil.toJson(cachedTp));
                }
            }
            DefaultCacheUtil.hSet(Constants.RedisKey.TP_LABEL_NE_NATIVEID.name(), resultCacheTpMap);
        }
    }

    /**
     * cache port's last state update time
     *
     * @param timeStampMap
     * @throws ServiceException
     */
    public static void cacheOperStateUpdateTime(Map<String, String> timeStampMap)
            throws ServiceException {
        if (MapUtils.isNotEmpty(timeStampMap)) {
            DefaultCacheUtil.hSet(Constants.RedisKey.OPERSTATE_LAST_UPDATE_TIME.name(), timeStampMap);
        }
    }

    /**
     * Reads back, by resource type id, a value stored by cacheOperStateUpdateTime.
     */
    public static String getCacheOperStateUpdateTime(String resTypeId) throws ServiceException {
        return DefaultCacheUtil.hgetClass(Constants.RedisKey.OPERSTATE_LAST_UPDATE_TIME.name(), resTypeId,
                String.class);
    }

    public static CachedTp getCacheTp(String tpName, String tpSuperNeId) throws ServiceException {
        CachedTp cachedTp = null;
        // Both parts must be non-empty, otherwise null is returned without a Redis read; the field
        // is built as in cacheTPs.
        if (StringUtils.isNotEmpty(tpName) && StringUtils.isNoneEmpty(tpSuperNeId)) {
            cachedTp = DefaultCacheUtil.hgetClass(Constants.RedisKey.TP_LABEL_NE_NATIVEID.name(),
                    tpName + "_" + tpSuperNeId, CachedTp.class);
        }
        return cachedTp;
    }

    /**
     * 缓存主端口和网元的uuid到longid的映射，field:uuid
     *
     * @param tps
     * @throws ServiceException
     */
    public static void cacheMainTpAndNe(List<Tp> tps) throws ServiceException {
        if (CollectionUtils.isNotEmpty(tps)) {
            Set<String> uuids = new HashSet<>(tps.size() * TWO);
            for (Tp tp : tps) {
                // The set drops ids shared by several ports, such as one element owning many
                // ports, so each uuid is looked up once.
                uuids.add(tp.getContainedMainTP());
                uuids.add(tp.getNeId());
            }
            // Each returned map is stored whole as JSON under its "uuid" entry; two returned maps
            // with the same uuid make toMap throw IllegalStateException.
            List<Map<String, String>> longidByUuid = IDGenProxy.getLongidByUuid(new ArrayList<>(uuids));
            // key:uuid, value:包含longid的Map的json
            Map<String, String> collect = longidByUuid.stream().collect(
                    Collectors.toMap(map -> map.get("uuid"), JsonUtil::toJson));
            DefaultCacheUtil.hSet(Constants.RedisKey.MAIN_TP_AND_NE.name(), collect);
        }
    }

    public static Map<String, String> getIdMapLongid(String resId) throws ServiceException {
        if (StringUtils.isEmpty(resId)) {
            return Collections.emptyMap();
        }

        // The stored JSON is read back as a raw Map; a missing or empty value logs a warning and
        // yields an empty map.
        Map<?, ?> redisVal = DefaultCacheUtil.hgetClass(Constants.RedisKey.MAIN_TP_AND_NE.name(),
                resId, Map.class);
        if (MapUtils.isEmpty(redisVal)) {
            LOGGER.warn("can't get value from redis, resId:{}, redisKeyName:{}", resId,
                    Constants.RedisKey.MAIN_TP_AND_NE.name());
            return Collections.emptyMap();
        }

        Map<String, String> retMap = new HashMap<>();
        // Keys and values become strings through Objects.toString, so a null turns into the text
        // "null"; a stored {"uuid":"u1","longid":"L1"} comes back as the same two string pairs.
        for (Map.Entry<?, ?> entry : redisVal.entrySet()) {
            retMap.put(Objects.toString(entry.getKey()), Objects.toString(entry.getValue()));
        }
        return retMap;
    }
}
