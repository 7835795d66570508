/*
 * Reshapes inventory query results into maps keyed by res_ins_id and merges them into per-instance
 * result maps. getAttributesMap flattens each instance's multi-valued fields to their first value
 * through getIdValue. getLeasedlineIdList pulls one property out of those maps without duplicates.
 * The fill methods copy source maps into a destination keyed by res_ins_id, first creating an
 * empty entry through fillResInsId so that each later putAll has a target.
 */
package com.misara.srv.northbound.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryData;
import com.misara.mbbcbb.qryinv.v2.service.InvQueryDataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;

/**
 * 通用的处理服务.
 *
 */
public final class CommonHandleService {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(CommonHandleService.class);

    private CommonHandleService() {
    }

    /**
     * 从inventory中获取属性的map， key为res_ins_id, value为属性map.
     *
     * @param invData 库存查询结果
     * @param fields  查询列
     * @return key为res_ins_id, value为属性map
     * @throws ServiceException 入参异常
     */
    public static Map<String, Map<String, String>> getAttributesMap(InvQueryData invData, List<String> fields)
            throws ServiceException {
        // A null result or an empty field list gives an empty map after an error log, rather than
        // an exception.
        if (null == invData || CollectionUtils.isEmpty(fields)) {
            LOGGER.error("[ERROR]: invalid invData, invData is empty or fields is empty.");
            return new HashMap<>(0);
        }
        Map<String, Map<String, List<String>>> dataMap = InvQueryDataUtil.getExistInvs(invData);
        Map<String, Map<String, String>> resultMap = new HashMap<>(dataMap.size());
        for (Map<String, List<String>> data : dataMap.values()) {
            // Every requested field gets a key, with a null value when the instance lacks that
            // field or its list is empty.
            Map<String, String> attrMap = new HashMap<>(0);

            for (String field : fields) {
                attrMap.put(field, getIdValue(data, field));
            }

            // 在取setting时, res_ins_id设值.
            String resInsId = getIdValue(data, "RES_INS_ID");
            resultMap.put(resInsId, attrMap);
        }
        return resultMap;
    }

    /**
     * 将对应的id值取出来.
     *
     * @param data ID值
     * @param key key
     * @return 对应的id值
     */
    public static String getIdValue(Map<String, List<String>> data, String key) {
        String id = null;
        // Only the first element of a multi-valued field is kept; a null or empty map, or a
        // missing or empty list, yields null.
        if (MapUtils.isNotEmpty(data) && CollectionUtils.isNotEmpty(data.get(key))) {
            id = data.get(key).get(0);
        }
        return id;
    }

    /**
     * 从查询tp属性map中或取leasedLineIdList.
     *
     * @param tpAttributes tp属性值
     * @param property 属性
     * @return leased line id列表
     */
    public static List<String> getLeasedlineIdList(Map<String, Map<String, String>> tpAttributes, String property) {
        if (MapUtils.isEmpty(tpAttributes)) {
            return new ArrayList<>(0);
        }
        List<String> leasedlineList = new ArrayList<>(tpAttributes.size());
        for (Map.Entry<String, Map<String, String>> entry : tpAttributes.entrySet()) {
            if (MapUtils.isEmpty(entry.getValue())) {
                continue;
            }
            // An entry lacking the property adds null, which survives the de-duplication below;
            // the HashSet pass also discards the original order.
            leasedlineList.add(entry.getValue().get(property));
        }
        // 去重
        return new ArrayList<>(new HashSet<>(leasedlineList));
    }

    /**
     * 填充结果源信息到目标结果map中.
     *
     * @param resInsId tp resInsId
     * @param srcDatas 目标结果map
     */
    public static void fillResInsId(String resInsId, Map<String, Map<String, Object>> srcDatas) {
        // A new id gets an empty map, while an existing id keeps the data it already has.
        if (!srcDatas.containsKey(resInsId)) {
            srcDatas.put(resInsId, new HashMap<>());
        }
    }

    /**
     * 填充结果源信息到目标结果map中.
     *
     * @param invDatas 源库存结果数据
     * @param dstDatas 目的库存和指标结果数据
     */
    public static void fillInvDatas(
            Map<String, Map<String, String>> invDatas, Map<String, Map<String, Object>> dstDatas) {
        if (MapUtils.isEmpty(invDatas)) {
            return;
        }
        for (Map.Entry<String, Map<String, String>> entry : invDatas.entrySet()) {
            String resInsId = entry.getKey();
            // The entry is created before the emptiness check, so an id with no attributes still
            // appears in the destination with an empty map.
            fillResInsId(resInsId, dstDatas);

            if (MapUtils.isEmpty(entry.getValue())) {
                continue;
            }

            // Attributes overwrite same-named keys already present in the destination entry.
            dstDatas.get(resInsId).putAll(entry.getValue());
        }
    }

    /**
     * 填充结果源信息到目标结果map中.
     *
     * @param srcDatas 源库存结果数据
     * @param dstDatas 目的库存和指标结果数据
     */
    public static void fillDatas(Map<String, Map<String, Object>> srcDatas, Map<String, Map<String, Object>> dstDatas) {
        if (MapUtils.isEmpty(srcDatas)) {
            return;
        }
        for (Map.Entry<String, Map<String, Object>> entry : srcDatas.entrySet()) {
            String resInsId = entry.getKey();
            // Same merge as fillInvDatas but for object-valued maps; on a key clash the source
            // value replaces the destination value.
            fillResInsId(resInsId, dstDatas);

            if (MapUtils.isEmpty(entry.getValue())) {
                continue;
            }

            // 将对应的属性填充进去
            dstDatas.get(resInsId).putAll(entry.getValue());
        }
    }
}
