package com.misara.mbbcbb.qryinv.v2.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.qryinv.v2.model.InvCondition;
import com.misara.mbbcbb.qryinv.v2.model.InvFilter;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryData;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the shared query of existing inventory: resources whose status property is "0"
 * (present), through QryInvV2Service.
 */
public final class QryExistInvV2Service {
    private static final String STATUS_CONDITION_ID = "statusCondi";

    private QryExistInvV2Service() {
    }

    /**
     * The condition "status = 0" on a resource type, with id "statusCondi".
     */
    public static InvCondition buildStatusCondi(String resType) {
        InvCondition condition = new InvCondition();
        condition.setId(STATUS_CONDITION_ID);
        condition.setResSpecID(resType);
        condition.setInvProperty("status");
        condition.setOperator("=");
        condition.setValues(new ArrayList<>(Collections.singletonList("0")));
        return condition;
    }

    /**
     * Existing resources of a type that meet the condition (all existing ones for none).
     */
    public static InvQueryData qryInvDataByCondi(String resType, List<String> fields, InvCondition condition,
        int pageSize, String pageToken) throws ServiceException {
        InvCondition status = buildStatusCondi(resType);
        InvFilter filter = new InvFilter();
        filter.getPropCondList().add(status);
        if (condition == null) {
            filter.setCriteria(status.getId());
        } else {
            filter.getPropCondList().add(condition);
            filter.setCriteria("(" + condition.getId() + " and " + status.getId() + ")");
        }
        return qryInvData(resType, fields, filter, pageSize, pageToken);
    }

    public static InvQueryData qryInvData(String resType, List<String> fields, InvFilter filter, int pageSize,
        String pageToken) throws ServiceException {
        InvQueryRequest request = new InvQueryRequest();
        request.setResSpecType(resType);
        request.setInventoryFields(fields == null ? new ArrayList<>() : new ArrayList<>(fields));
        request.setFilter(filter);
        request.setPageSize(pageSize);
        request.setPageToken(pageToken);
        return QryInvV2Service.qryInventory(request);
    }
}
