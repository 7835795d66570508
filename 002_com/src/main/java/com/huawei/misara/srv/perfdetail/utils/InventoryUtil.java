/*
 * Looks up an inventory resource ID by uuid through the performance inventory SDK.
 * getResInsIdByUuid builds an exact-match condition on one property, qryInvDataByCondi ANDs it
 * with a status-equals-"0" condition, and qryInvData wraps that filter in one request with a page
 * size of 500 and page token "0". An empty uuid, an empty result and a ServiceException all
 * produce an empty string instead of an exception.
 */
package com.huawei.misara.srv.perfdetail.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.data.inventory.InvCondition;
import com.misara.cbb.data.inventory.InvFilter;
import com.misara.cbb.data.inventory.InvQueryData;
import com.misara.cbb.data.inventory.InvQueryRequest;
import com.misara.cbb.sdk.perfinv.PerfInventoryService;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 设备查询工具类
 *
 *
 */
public final class InventoryUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(InventoryUtil.class);

    /**
     * Page size of the only request made; no later pages are fetched.
     */
    private static final int MAX_PAGE_SIZE = 500;

    private InventoryUtil() {
    }

    /**
     * 查询 uuid 相同的设备
     *
     * @param uuid uuid
     * @return 设备资源ID
     */
    public static String getResInsIdByUuid(String uuid) {
        // A null or empty uuid returns before any remote call.
        if (StringUtils.isEmpty(uuid)) {
            LOGGER.error("[ERROR] uuid is empty in request.");
            return "";
        }
        // The id "invCondi" is named in the criteria string that qryInvDataByCondi builds, so it
        // must differ from the status condition's id "statusCondi".
        InvCondition invCondition = new InvCondition();
        invCondition.setId("invCondi");
        invCondition.setResSpecID("7017");
        invCondition.setInvProperty("1902");
        invCondition.setOperator("=");
        invCondition.setCaseSensitive(true);
        invCondition.setValues(Arrays.asList(uuid));
        try {
            InvQueryData invQueryData = qryInvDataByCondi("7017",
                    Arrays.asList("1902"), invCondition, MAX_PAGE_SIZE, "0");
            // A null response or a null added-data map is treated as an empty map, so these cases
            // return an empty string rather than throwing.
            Map<String, Map<String, List<String>>> map = Optional.ofNullable(invQueryData)
                    .map(InvQueryData::getInvAddedData).orElse(Collections.emptyMap());
            if (MapUtils.isEmpty(map)) {
                return "";
            }
            // The keys of the added-data map are returned as the resource ID; if several resources
            // match, map iteration order decides which key comes first.
            return map.keySet().stream().findFirst().orElse("");
        } catch (ServiceException e) {
            LOGGER.error("[ERROR] some exception occurred while querying invdata.", e);
            return "";
        }
    }

    /**
     * With a null condition the filter holds only the status condition; otherwise both conditions
     * are listed and the criteria join their ids, giving "(invCondi and statusCondi)" for the uuid
     * lookup.
     */
    private static InvQueryData qryInvDataByCondi(String resType, List<String> fields, InvCondition invCondition,
                                                  int pageSize, String pageToken) throws ServiceException {
        InvCondition statusCondition = buildStatusCondi(resType);
        InvFilter filter = new InvFilter();
        if (invCondition == null) {
            filter.setPropCondList(Arrays.asList(statusCondition));
            filter.setCriteria(statusCondition.getId());
        } else {
            filter.setPropCondList(Arrays.asList(invCondition, statusCondition));
            filter.setCriteria("(" + invCondition.getId() + " and " + statusCondition.getId() + ")");
        }
        return qryInvData(resType, fields, filter, pageSize, pageToken);
    }

    /**
     * Limits results to resources of resType whose status property equals "0". The id
     * "statusCondi" is the name the criteria expression uses for this condition.
     */
    private static InvCondition buildStatusCondi(String resType) {
        InvCondition statusCondition = new InvCondition();
        statusCondition.setId("statusCondi");
        statusCondition.setResSpecID(resType);
        statusCondition.setInvProperty("status");
        statusCondition.setOperator("=");
        statusCondition.setValues(Arrays.asList("0"));
        return statusCondition;
    }

    private static InvQueryData qryInvData(String resType, List<String> fields, InvFilter filter, int pageSize,
                                           String pageToken) throws ServiceException {
        InvQueryRequest request = new InvQueryRequest();
        request.setResSpecType(resType);
        request.setInventoryFields(fields);
        request.setPageSize(pageSize);
        request.setPageToken(pageToken);
        request.setFilter(filter);
        // Logs the whole request as JSON before calling qryInventory.
        LOGGER.info("[Commoninfo] request {}", JsonUtil.toJson(request));
        return PerfInventoryService.qryInventory(request);
    }
}
