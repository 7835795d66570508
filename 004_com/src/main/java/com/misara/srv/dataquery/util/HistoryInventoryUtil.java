/*
 * Queries the inventory service for leased-line resources and merges paged results into one map
 * keyed by resource. getHistory filters by tenant and by a begin_time/end_time window, requests
 * only the UUID field, and loops over pages. getAllInv folds a page's added, modified and relation
 * data into one map. invsMerge combines maps so that entries and properties already present take
 * precedence. queryAllAddInventory pages through added data only and collects it into a fresh
 * InvQueryData.
 */
package com.misara.srv.dataquery.util;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TopoRequest;
import com.misara.mbbcbb.qryinv.v2.model.InvCondition;
import com.misara.mbbcbb.qryinv.v2.model.InvFilter;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryData;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryRequest;
import com.misara.mbbcbb.qryinv.v2.service.QryInvV2Service;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.LEASEDLINE;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 历史资源获取
 *
 */
public final class HistoryInventoryUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(HistoryInventoryUtil.class);

    private static final int PAGE_SIZE = 3000;
    private static final int PAGE_SIZE_ANOTHER = 1000;

    private HistoryInventoryUtil() {
    }

    /**
     * 获取历史资源
     *
     * @param topoReq 查询条件
     * @return 查询结果
     * @throws ServiceException ServiceException
     */
    public static Map<String, Map<String, List<String>>> getHistory(TopoRequest topoReq) throws ServiceException {
        // 租户条件
        InvCondition invCondition = new InvCondition();
        invCondition.setId("tenantCond");
        invCondition.setResSpecID(LeasedlineResType.LEASEDLINE.getValue());
        invCondition.setInvProperty(LEASEDLINE.TENANTID.getValue());
        invCondition.setOperator("in");
        invCondition.setValues(Collections.singletonList(topoReq.getTenantId()));

        // 开始时间小于指定时间
        InvCondition updateLowCond = new InvCondition();
        updateLowCond.setId("lowCond");
        updateLowCond.setResSpecID(LeasedlineResType.LEASEDLINE.getValue());
        updateLowCond.setInvProperty("begin_time");
        updateLowCond.setOperator("<=");
        // Together with the end_time condition below, a resource matches only if it began at or
        // before the request start time and ended at or after the request end time. In other
        // words, it must exist across the whole window.
        updateLowCond.setValues(Collections.singletonList(String.valueOf(topoReq.getStartTime())));

        // 结束时间大于指定时间
        InvCondition updateHighCond = new InvCondition();
        updateHighCond.setId("highCond");
        updateHighCond.setResSpecID(LeasedlineResType.LEASEDLINE.getValue());
        updateHighCond.setInvProperty("end_time");
        updateHighCond.setOperator(">=");
        updateHighCond.setValues(Collections.singletonList(String.valueOf(topoReq.getEndTime())));

        InvFilter filter = new InvFilter();
        filter.setPropCondList(Arrays.asList(invCondition, updateLowCond, updateHighCond));
        // The criteria joins all three condition ids with "and", giving (tenantCond and highCond
        // and lowCond), so every condition must hold.
        filter.setCriteria("(" + invCondition.getId() + " and " + updateHighCond.getId() + " and "
            + updateLowCond.getId() + ")");

        InvQueryRequest request = new InvQueryRequest();
        request.setResSpecType(LeasedlineResType.LEASEDLINE.getValue());
        request.setInventoryFields(Collections.singletonList(InventorySetting.COMMON.UUID.getValue()));
        request.setFilter(filter);
        // Pages are fetched until one returns fewer than 1000 rows.
        request.setPageSize(PAGE_SIZE_ANOTHER);
        Map<String, Map<String, List<String>>> result = new LinkedHashMap<>();
        // The page token is a row offset, advanced by the page size on each pass: 0, 1000, 2000
        // and so on.
        int pageToken = 0;
        int size;
        do {
            request.setPageToken(String.valueOf(pageToken));
            InvQueryData invQueryData = QryInvV2Service.qryInventory(request);
            Map<String, Map<String, List<String>>> page = getAllInv(invQueryData);
            // Whether to continue depends only on the added-data count. Another request follows
            // any full page, so a total that is an exact multiple of 1000 ends with one empty
            // page.
            size = MapUtils.size(invQueryData.getInvAddedData());
            // Earlier pages win on key collisions, because invsMerge keeps entries that are
            // already present.
            invsMerge(result, page);
            pageToken = pageToken + PAGE_SIZE_ANOTHER;
        } while (size >= PAGE_SIZE_ANOTHER);
        return result;
    }

    /**
     * A null response throws ServiceException. Added, modified and relation data are merged in
     * that order. A property from added data therefore wins, and later sets only contribute
     * properties not yet present.
     */
    public static Map<String, Map<String, List<String>>> getAllInv(InvQueryData invData) throws ServiceException {
        if (invData == null) {
            LOGGER.error("[ERROR]: invalid invData");
            throw new ServiceException("invalid invData");
        }

        // 合并新增、修改及关联数据记录，防止遗漏
        Map<String, Map<String, List<String>>> result = new LinkedHashMap<>();
        if (MapUtils.isNotEmpty(invData.getInvAddedData())) {
            invsMerge(result, invData.getInvAddedData());
        }

        if (MapUtils.isNotEmpty(invData.getInvModifyData())) {
            invsMerge(result, invData.getInvModifyData());
        }

        if (MapUtils.isNotEmpty(invData.getRelData())) {
            invsMerge(result, invData.getRelData());
        }
        return result;
    }

    /**
     * 合并两个map
     *
     * 以invData为基准，若存在key一致，则针对该key进行merge
     *
     * @param invData map
     * @param mergedInvs 需要merge进去的map
     */
    private static void invsMerge(Map<String, Map<String, List<String>>> invData,
        Map<String, Map<String, List<String>>> mergedInvs) {
        // Null inner maps are skipped. A new key stores the incoming inner map object itself, so
        // later merges write into that same map. An existing key gains only properties it lacks
        // and never overwrites one. Example: {uuid:[a]} merged with {uuid:[b], name:[n]} becomes
        // {uuid:[a], name:[n]}.
        for (Map.Entry<String, Map<String, List<String>>> invsEntory : mergedInvs.entrySet()) {
            Map<String, List<String>> mergeInv = invsEntory.getValue();
            if (mergeInv == null) {
                continue;
            }

            if (!invData.containsKey(invsEntory.getKey())) {
                invData.put(invsEntory.getKey(), mergeInv);
                continue;
            }

            Map<String, List<String>> invProperties = invData.get(invsEntory.getKey());
            for (Map.Entry<String, List<String>> propertyEntry : mergeInv.entrySet()) {
                if (!invProperties.containsKey(propertyEntry.getKey())) {
                    invProperties.put(propertyEntry.getKey(), propertyEntry.getValue());
                }
            }
        }
    }

    /**
     * 增量查询资源表指定类型，指定状态所有数据
     *
     * @param request 查询条件
     * @return 查询结果
     * @throws ServiceException ServiceException
     */
    public static InvQueryData queryAllAddInventory(InvQueryRequest request) throws ServiceException {
        // Requests pages of 3000 rows, using the page token as a row offset, until a page returns
        // fewer than 3000 added rows. putAll lets later pages overwrite earlier ones for duplicate
        // keys. Only added data is kept, and a failure is logged before being rethrown.
        InvQueryData invData = new InvQueryData();
        // 使用分页条件pageToken分页
        int pageToken = 0;
        request.setPageSize(PAGE_SIZE);
        try {
            int size;
            do {
                request.setPageToken(String.valueOf(pageToken));
                InvQueryData data = QryInvV2Service.qryInventory(request);
                size = data.getInvAddedData().size();
                if (size > 0) {
                    invData.getInvAddedData().putAll(data.getInvAddedData());
                }
                pageToken = pageToken + PAGE_SIZE;
            } while (size >= PAGE_SIZE);
        } catch (ServiceException e) {
            LOGGER.error("sync inv incrementally failed", e);
            throw e;
        }
        return invData;
    }
}
