/*
 * Runs inventory queries so that callers pass a request and one property condition, and get back
 * either non-empty data or null. queryInventory adds a second condition requiring status "0" on
 * the request's resource type, and joins both conditions by their ids with "and". fillInvCondition
 * builds the caller's condition with the fixed id "invCondi", which is the id the criteria string
 * refers to.
 */
package com.misara.srv.otnleasedline.automonitor.util;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.qryinv.v2.model.InvCondition;
import com.misara.mbbcbb.qryinv.v2.model.InvFilter;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryData;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryRequest;
import com.misara.mbbcbb.qryinv.v2.service.QryInvV2Service;

import java.util.Arrays;
import java.util.List;

public final class QueryDBUtil {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(QueryDBUtil.class);

    private QueryDBUtil() {

    }

    /**
     * query inventory data .
     */
    public static InvQueryData queryInventory(final InvQueryRequest request, final InvCondition invCondition) {

        // The caller's request object is modified: its filter is replaced on every call.
        InvFilter filter = new InvFilter();
        InvCondition statusCondition = getStatusCondition(request.getResSpecType());
        filter.setPropCondList(Arrays.asList(invCondition, statusCondition));
        // Criteria refer to condition ids; with a condition from fillInvCondition this gives
        // "invCondi and _status", so these ids must match the conditions listed in the filter.
        String criteria = invCondition.getId() + " and " + statusCondition.getId();
        filter.setCriteria(criteria);
        request.setFilter(filter);

        InvQueryData invQueryData;
        LOGGER.warn("[Commoninfo] request {}", JsonUtil.toJson(request));
        try {
            invQueryData = QryInvV2Service.qryInventory(request);
        } catch (ServiceException e) {
            // Service errors are logged and mapped to null.
            LOGGER.error("[Error]: query {} Inventory failed. {}", request.getResSpecType(), e);
            return null;
        }

        // An empty result is also turned into null, so callers cannot tell "nothing found" from a
        // failed query.
        if ((invQueryData == null) || (invQueryData.getInvAddedData() == null)
            || (invQueryData.getInvAddedData().size() == 0)) {
            LOGGER.error("[Error]:query {} inventory return null", request.getResSpecType());
            return null;
        }

        // The guard skips serialising the whole response to JSON when info logging is off.
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[Commoninfo] query {} inventory rsp: {}", request.getResSpecType(),
                JsonUtil.toJson(invQueryData));
        }

        return invQueryData;
    }

    /**
     * Builds a case-sensitive condition with the given operator, for example "=" with one id or
     * "in" with a list. Its fixed id is what queryInventory's criteria refers to.
     */
    public static InvCondition fillInvCondition(final String operator, final String resType, final String pro,
        final List<String> filterIds) {
        InvCondition invCondition = new InvCondition();
        invCondition.setId("invCondi");
        invCondition.setResSpecID(resType);
        invCondition.setInvProperty(pro);
        invCondition.setOperator(operator);
        invCondition.setValues(filterIds);
        invCondition.setCaseSensitive(true);
        return invCondition;
    }

    /**
     * get condition ,such as _status = 0.
     */
    private static InvCondition getStatusCondition(final String resSpecId) {
        // Uses the request's resource type, so the status filter applies to the same records as
        // the caller's condition.
        InvCondition condition = new InvCondition();
        condition.setId("_status");
        condition.setResSpecID(resSpecId);
        condition.setInvProperty("status");
        condition.setOperator("=");
        condition.setCaseSensitive(true);
        condition.setValues(Arrays.asList("0"));
        return condition;
    }
}
