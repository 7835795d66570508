/*
 * Looks up inventory records of spec type "13050" whose UUID is one of the given LTP IDs, and
 * turns each into a TpModel. queryTpInvData asks only for resource ID, UUID and fields "1112" and
 * "1117". It filters with an "in" condition on UUID, sends request and condition through
 * QueryDBUtil.queryInventory, logs the result, then passes it to parse2Model. parse2Model reads
 * UUID, "1112" and "1117" from each record's property map into one model, with "1112" becoming the
 * traffic interface type and "1117" the VLAN count.
 */
package com.huawei.misara.srv.otnleasedline.automonitor.util;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.misara.srv.otnleasedline.automonitor.model.TpModel;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.qryinv.v2.model.InvCondition;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryData;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryRequest;
import com.misara.mbbcbb.qryinv.v2.service.InvQueryDataUtil;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.srv.otnleasedline.automonitor.util.QueryDBUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * TP Utility
 */
public final class TpUtil {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(TpUtil.class);
    /**
     * Only the starting capacity of the result list, which grows as records are added.
     */
    private static final Integer INITIAL_SIZE = 2;

    /**
     * Private so the static-only utility is never instantiated.
     */
    private TpUtil() {
    }

    /**
     * 查询TP信息，排除UUID、TrafficInfType、VlanNum以外的信息
     *
     * @param ltpIds LTP ID集合
     * @return TPModel
     */
    public static List<TpModel> queryTpInvData(List<String> ltpIds) {
        InvQueryRequest request = new InvQueryRequest();
        request.setResSpecType("13050");
        request.setInventoryFields(Arrays.asList(InventorySetting.COMMON.DSRCRESID.getValue(),
                InventorySetting.COMMON.UUID.getValue(), "1112", "1117"));
        // Up to 100 records are asked for per page, with no page token set.
        request.setPageSize(100);
        request.setPageToken(null);

        // The "in" operator on the UUID field matches records whose UUID equals any entry of
        // ltpIds.
        InvCondition invCondition = QueryDBUtil.fillInvCondition("in", "13050",
                InventorySetting.COMMON.UUID.getValue(), ltpIds);
        InvQueryData invQueryData = QueryDBUtil.queryInventory(request, invCondition);
        LOGGER.warn("query tp inv data, ltpIds: {}, data: {}", JsonUtil.toJson(ltpIds),
                Objects.isNull(invQueryData) ? null : JsonUtil.toJson(invQueryData));
        return parse2Model(invQueryData);
    }

    private static List<TpModel> parse2Model(InvQueryData invQueryData) {
        // No query data yields Collections.emptyList(), which is immutable, unlike the list
        // returned otherwise.
        if (Objects.isNull(invQueryData)) {
            return Collections.emptyList();
        }
        List<TpModel> tpModels = new ArrayList<>(INITIAL_SIZE);
        try {
            // Each map entry is one record. Its key is unused, and every property is read from the
            // entry's value map.
            for (Map.Entry<String, Map<String, List<String>>> entry : invQueryData.getInvAddedData().entrySet()) {
                TpModel tpModel = new TpModel();
                String uuid = InvQueryDataUtil.getSingleProperty(entry.getValue(),
                        InventorySetting.COMMON.UUID.getValue());
                String trafficInfType = InvQueryDataUtil.getSingleProperty(entry.getValue(), "1112");
                String vlanNum = InvQueryDataUtil.getSingleProperty(entry.getValue(), "1117");

                tpModel.setUuid(uuid);
                tpModel.setTrafficInfType(trafficInfType);
                // NumberUtils.toInt gives 0 for null or non-numeric text, so a missing or bad
                // "1117" becomes vlanNum 0, not null.
                tpModel.setVlanNum(NumberUtils.toInt(vlanNum));
                tpModels.add(tpModel);
            }
        } catch (ServiceException e) {
            LOGGER.error("parse invQueryData to TpModel error, because: {}", e);
        }
        return tpModels;
    }
}
