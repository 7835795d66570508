/*
 * Builds and runs inventory queries through PerfInventoryService. qryInvByNativeIds is the public
 * entry: it makes a case-sensitive "in" condition on property 1902 over the given ids.
 * qryInvDataByCondi then ANDs that condition with a fixed status = "0" condition, and qryInvData
 * wraps fields, filter and page size into one InvQueryRequest, logs it as JSON and sends it. A
 * ServiceException from the service passes straight through to the caller.
 */
package com.huawei.cloudsop.trafficcollectorservice.business.util;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.data.inventory.InvCondition;
import com.misara.cbb.data.inventory.InvFilter;
import com.misara.cbb.data.inventory.InvQueryData;
import com.misara.cbb.data.inventory.InvQueryRequest;
import com.misara.cbb.sdk.perfinv.PerfInventoryService;

import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Inventory query util
 */
public final class InvQryUtil {
    private static final Logger LOG = LoggerFactory.getLogger(InvQryUtil.class);

    private InvQryUtil() {
    }

    private static InvQueryData qryInvData(String resType, List<String> fields, InvFilter filter, int pageSize)
        throws ServiceException {
        InvQueryRequest request = new InvQueryRequest();
        request.setResSpecType(resType);
        request.setInventoryFields(fields);
        request.setPageSize(pageSize);
        // Only this one request is sent; nothing here follows a later page token, so matches
        // beyond pageSize are not fetched.
        request.setPageToken(null);
        request.setFilter(filter);

        LOG.info("[Commoninfo] request {}", JsonUtil.toJson(request));

        return PerfInventoryService.qryInventory(request);
    }

    private static InvQueryData qryInvDataByCondi(String resType, List<String> fields, InvCondition invCondition,
        int pageSize) throws ServiceException {
        InvCondition statusCondition = buildStatusCondi(resType);

        InvFilter filter = new InvFilter();
        // The criteria string refers to conditions by id: with a caller condition it becomes
        // "(invCondi and statusCondi)", otherwise just "statusCondi".
        if (invCondition == null) {
            filter.setPropCondList(Arrays.asList(statusCondition));
            filter.setCriteria(statusCondition.getId());
        } else {
            filter.setPropCondList(Arrays.asList(invCondition, statusCondition));
            filter.setCriteria("(" + invCondition.getId() + " and " + statusCondition.getId() + ")");
        }

        return qryInvData(resType, fields, filter, pageSize);
    }

    /**
     * Builds a new condition on each call, restricting results to resources whose status property
     * equals "0".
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

    /**
     * qryInvByNativeIds
     * @param resType resource type
     * @param fields inventory fields to query
     * @param nativeIds native ids to match
     * @return InvQueryData
     * @throws ServiceException when the inventory query fails
     */
    public static InvQueryData qryInvByNativeIds(String resType, List<String> fields, List<String> nativeIds)
        throws ServiceException {
        InvCondition uuidCondition = new InvCondition();
        uuidCondition.setId("invCondi");
        uuidCondition.setResSpecID(resType);
        uuidCondition.setInvProperty("1902");
        uuidCondition.setOperator("in");
        uuidCondition.setCaseSensitive(true);
        uuidCondition.setValues(nativeIds);

        // Page size equals the id count, so 3 ids request a page of 3, while an empty list would
        // request a page of 0.
        return qryInvDataByCondi(resType, fields, uuidCondition, nativeIds.size());
    }
}
