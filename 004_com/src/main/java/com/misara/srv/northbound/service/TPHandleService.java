/*
 * Pages through inventory records of type 13050 fetched with InvQryUtil.qryTPByCPEType, 1000 per
 * request, and merges each page's attributes into one map keyed by res_ins_id. Paging stops on an
 * empty page, on a page with fewer than 1000 distinct ids, or once the next offset reaches maxNum.
 */
package com.misara.srv.northbound.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryData;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.InvQryUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;

/**
 * TP相关的逻辑处理.
 *
 */
public final class TPHandleService {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(TPHandleService.class);
    // 分页数
    private static final int DEFAULT_PAGE_SIZE = 1000;

    private TPHandleService() {
    }

    /**
     * 从inventory中获取租线下TP属性，后续factory逻辑会用到.
     *
     * @param field         请求的field
     * @param maxNum        最大uuid数量
     * @return key以res_ins_id为key, value为属性值map
     * @throws ServiceException 异常
     */
    public static Map<String, Map<String, String>> getLeasedlineTpAttributes(
            List<String> field, int maxNum) throws ServiceException {
        LOGGER.warn("[CommonInfo]Ready to query TP attributes.");
        Map<String, Map<String, String>> attributesMap = new HashMap<>();
        int index = 0;
        while (true) {
            InvQueryData invData = InvQryUtil.qryTPByCPEType(
                    "13050", field, DEFAULT_PAGE_SIZE, String.valueOf(index * DEFAULT_PAGE_SIZE));
            // 如果inv结果为空，则结束查询
            if (MapUtils.isEmpty(invData.getInvAddedData())) {
                break;
            }
            Map<String, Map<String, String>> attributesMapCut = CommonHandleService.getAttributesMap(invData, field);
            attributesMap.putAll(attributesMapCut);
            // The count is of distinct res_ins_id keys after flattening, not of raw records.
            if (attributesMapCut.size() < DEFAULT_PAGE_SIZE) {
                 break;
            }
            index += 1;
            // For example, maxNum 2500 reads offsets 0, 1000 and 2000, then stops because index 3
            // gives 3000.
            if (index * DEFAULT_PAGE_SIZE >= maxNum) {
                LOGGER.warn("qry {} inv num: {} has already reached maxNum: {}",
                        "13050", index * DEFAULT_PAGE_SIZE, maxNum);
                break;
            }
        }

        LOGGER.warn("[CommonInfo]Query is done. srcData size : {}", attributesMap.size());
        return attributesMap;
    }

}
