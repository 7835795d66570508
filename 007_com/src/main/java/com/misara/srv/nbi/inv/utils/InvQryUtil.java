/*
 * Builds inventory queries and sends them to PerfInventoryService. The public entry
 * qryInvByNativeIds makes an "in" condition on property "1902" over the given IDs.
 * qryInvDataByCondi then adds a fixed condition that status equals "0" and joins the two by their
 * ids in the filter's criteria string. qryInvData wraps resource type, fields, page size and
 * filter in an InvQueryRequest, logs it as JSON and passes it to the service, whose result is
 * returned unchanged.
 */
package com.misara.srv.nbi.inv.utils;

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
 * 资产查询工具类.
 */
public final class InvQryUtil {

    private static final Logger LOG = LoggerFactory.getLogger(InvQryUtil.class);

    private InvQryUtil() {
    }

    /**
     * 通用查询.
     *
     * @param resType  参与查询的实例类型
     * @param fields   需要返回的property字段
     * @param filter   查询条件
     * @param pageSize 查询出最大对象实例个数
     * @return 查询结果
     * @throws ServiceException 查询异常
     */
    private static InvQueryData qryInvData(String resType, List<String> fields, InvFilter filter,
                                           int pageSize) throws ServiceException {
        InvQueryRequest request = new InvQueryRequest();
        request.setResSpecType(resType);
        request.setInventoryFields(fields);
        request.setPageSize(pageSize);
        request.setPageToken(null);
        request.setFilter(filter);
        // Logged at info level before sending, so the whole ID list in the filter goes into the
        // log.
        LOG.info("[Commoninfo] request {}", JsonUtil.toJson(request));
        return PerfInventoryService.qryInventory(request);
    }

    /**
     * 根据用户指定条件查询.
     *
     * @param resType       查询对象类型
     * @param fields        需要返回的property字段列表
     * @param invCondition  查询条件
     * @param pageSize      页大小
     * @return 查询结果
     * @throws ServiceException 查询异常
     */
    private static InvQueryData qryInvDataByCondi(String resType, List<String> fields, InvCondition invCondition,
                                                  int pageSize) throws ServiceException {
        // The status condition is added on both branches, so only instances whose status property
        // equals "0" can be returned.
        InvCondition statusCondition = buildStatusCondi(resType);
        InvFilter filter = new InvFilter();
        // Criteria name conditions by id: with no caller condition it is just "statusCondi",
        // otherwise "(invCondi and statusCondi)" for the condition built in qryInvByNativeIds.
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
     * status条件，值为0.
     *
     * @param resType 查询对象类型
     * @return status条件
     */
    private static InvCondition buildStatusCondi(String resType) {
        InvCondition statusCondition = new InvCondition();
        // This id is the name used in the criteria strings, so a caller condition must use a
        // different id.
        statusCondition.setId("statusCondi");
        statusCondition.setResSpecID(resType);
        statusCondition.setInvProperty("status");
        statusCondition.setOperator("=");
        statusCondition.setValues(Arrays.asList("0"));
        return statusCondition;
    }

    /**
     * 根据nativeID查询资产.
     *
     * @param resType   参与查询的实例类型
     * @param fields    需要返回的property字段
     * @param nativeIds 查询的实例ID列表
     * @return 查询结果
     * @throws ServiceException 查询异常
     */
    public static InvQueryData qryInvByNativeIds(String resType, List<String> fields, List<String> nativeIds) throws
            ServiceException {
        // The id "invCondi" is what the criteria expression refers to.
        InvCondition uuidCondition = new InvCondition();
        uuidCondition.setId("invCondi");
        uuidCondition.setResSpecID(resType);
        uuidCondition.setInvProperty("1902");
        uuidCondition.setOperator("in");
        uuidCondition.setCaseSensitive(true);
        // The page size is the number of IDs, so 3 IDs ask for a page of 3 and an empty list gives
        // a page size of 0. A null list fails with NullPointerException at size().
        uuidCondition.setValues(nativeIds);
        // 这里查询所有对象
        return qryInvDataByCondi(resType, fields, uuidCondition, nativeIds.size());
    }

}
