/*
 * Wraps the v2 inventory query so that a caller's condition is always combined with a
 * status-equals-0 condition. fillInvCondition builds the caller's condition under a fixed id.
 * queryInventory pairs it with the status condition, joins the two ids with "and" as the filter
 * criteria, installs that filter on the request and runs the query. A service exception, a null
 * response or an empty added-data list all come back as null.
 */
package com.huawei.misara.srv.licensededuction.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.qryinv.v2.model.InvCondition;
import com.misara.mbbcbb.qryinv.v2.model.InvFilter;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryData;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryRequest;
import com.misara.mbbcbb.qryinv.v2.service.QryInvV2Service;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class QueryInvDBUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(QueryInvDBUtil.class);
    // 查询条件ID
    private static final String INV_CONDITION_ID = "invCondi";

    private QueryInvDBUtil() {
    }

    /**
     * 调用查询DB接口
     *
     * @param request the request
     * @param invCondition the inventory condition
     * @return the result
     */
    public static InvQueryData queryInventory(InvQueryRequest request, InvCondition invCondition) {
        // 设置过滤条件
        InvFilter filter = new InvFilter();
        // The status condition takes its resource type from the request, so the request's resource
        // spec type must be set before this call.
        InvCondition statusCondition = getStatusCondition(request.getResSpecType());
        filter.setPropCondList(Arrays.asList(invCondition, statusCondition));
        // The criteria names conditions by id; with fillInvCondition it reads invCondi and
        // _status, so both ids must differ and must match the entries in the list.
        String criteria = invCondition.getId() + " and " + statusCondition.getId();
        filter.setCriteria(criteria);
        // Replaces any filter already on the request; the caller's request object is changed in
        // place.
        request.setFilter(filter);

        InvQueryData invQueryData;
        LOGGER.warn("[Commoninfo] request {}", JsonUtil.toJson(request));
        try {
            invQueryData = QryInvV2Service.qryInventory(request);
        } catch (ServiceException e) {
            LOGGER.error("[Error]: query {} Inventory failed. {}", request.getResSpecType(), e);
            // A service exception is logged and turned into null, so callers must check for null
            // rather than catch.
            return null;
        }
        // Empty added data counts as no result, the same as a null response.
        if (invQueryData == null || invQueryData.getInvAddedData() == null
                || invQueryData.getInvAddedData().size() == 0) {
            LOGGER.error("[Error]:query {} inventory return null", request.getResSpecType());
            return null;
        }
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[Commoninfo] query {} inventory rsp: {}",
                    request.getResSpecType(),
                    JsonUtil.toJson(invQueryData));
        }
        return invQueryData;
    }

    /**
     * 构建{@code InvCondition}作为查询条件
     *
     * @param operator operator
     * @param resType resSpecType
     * @param property invProperty
     * @param filterIds filter ids
     * @return result
     */
    public static InvCondition fillInvCondition(String operator, String resType, String property,
                                                List<String> filterIds) {
        InvCondition invCondition = new InvCondition();
        // Fixed id that queryInventory writes into the criteria text; it must stay different from
        // the status condition id _status.
        invCondition.setId(INV_CONDITION_ID);
        invCondition.setResSpecID(resType);
        invCondition.setInvProperty(property);
        invCondition.setOperator(operator);
        invCondition.setValues(filterIds);
        // Matching is case sensitive, so filter ids must equal stored values exactly.
        invCondition.setCaseSensitive(true);
        return invCondition;
    }

    /**
     * 构建status为0的condition
     *
     * @param resSpecId resSpecType
     * @return status condition
     */
    private static InvCondition getStatusCondition(String resSpecId) {
        InvCondition condition = new InvCondition();
        condition.setId("_status");
        condition.setResSpecID(resSpecId);
        condition.setInvProperty("status");
        condition.setOperator("=");
        condition.setCaseSensitive(true);
        // Only records whose status property equals the string 0 pass this condition.
        condition.setValues(Collections.singletonList("0"));
        return condition;
    }
}
