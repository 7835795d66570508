/*
 * Looks up inventory attributes for a list of ids in pages of 1000 and builds an
 * id-to-display-name map from the results. pageQryInvByIds queries each slice through InvQryUtil,
 * flattens it with CommonHandleService.getAttributesMap and merges the pages.
 * gainLeasedlineNameMap runs it for resource type 13020, asking for the UUID and show-name fields.
 */
package com.misara.srv.northbound.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryData;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.InvQryUtil;
import com.misara.srv.northbound.constant.NorthBoundConstant;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;

/**
 * ipleased line预测和流量相关的逻辑处理.
 *
 */
public final class LeasedLineForecastHandleService {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(LeasedLineForecastHandleService.class);
    // 分页数
    private static final int DEFAULT_PAGE_SIZE = 1000;

    private LeasedLineForecastHandleService() {
    }

    /**
     * inv分页查询，获取属性.
     *
     * @param resType  inv的type
     * @param fields   需要查询的field
     * @param resInsIds 查询的ids
     * @return tpAttributes
     * @throws ServiceException 异常
     */
    public static Map<String, Map<String, String>> pageQryInvByIds(
            String resType, List<String> fields, List<String> resInsIds) throws ServiceException {
        if (CollectionUtils.isEmpty(resInsIds)) {
            // A null or empty id list returns null rather than an empty map; gainLeasedlineNameMap
            // handles this through MapUtils.isEmpty.
            return null;
        }

        LOGGER.warn("[CommonInfo]Ready to query TP attributes.");
        Map<String, Map<String, String>> attributesMap = new HashMap<>();
        int index = 0;
        do {
            // 存在末尾的list越界可能
            int lastIndex = Math.min(index + DEFAULT_PAGE_SIZE, resInsIds.size());
            List<String> cutPat = resInsIds.subList(index, lastIndex);
            InvQueryData invData = InvQryUtil.qryInvByIds(resType, fields, cutPat);
            Map<String, Map<String, String>> attributesMapCut = CommonHandleService.getAttributesMap(invData, fields);
            // Pages are merged by res_ins_id, so a later page overwrites an earlier entry with the
            // same id.
            attributesMap.putAll(attributesMapCut);

            index += DEFAULT_PAGE_SIZE;
        } while (index < resInsIds.size());

        LOGGER.warn("[CommonInfo]Query is done. srcData size : {}", attributesMap.size());
        return attributesMap;
    }


    /**
     * 获取租线Name列表.
     * @param resInsIds resInsIds.
     * @return 展示租线name.
     * @throws ServiceException ServiceException.
     */
    public static Map<String, String> gainLeasedlineNameMap(List<String> resInsIds) throws ServiceException {
        Map<String, Map<String, String>> invDataMap = LeasedLineForecastHandleService.pageQryInvByIds(
                "13020", Arrays.asList(NorthBoundConstant.UUID, NorthBoundConstant.SHOW_NAME), resInsIds);
        if (MapUtils.isEmpty(invDataMap)) {
            return Collections.emptyMap();
        }
        Map<String, String> nameMap = new HashMap<>();
        // Keys are the res_ins_id keys produced by getAttributesMap; an instance without a show
        // name maps to null.
        invDataMap.forEach((key, value) -> nameMap.put(key, value.get(NorthBoundConstant.SHOW_NAME)));
        return nameMap;
    }


}
