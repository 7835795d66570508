/*
 * Builds performance-instance create or delete requests from an AbstractResourceInstanceOper. Each
 * request carries one entry per InstanceProperties, holding the NE outer UUID, resource outer
 * UUID, resource type id and a default period. The request is sent as JSON through
 * InstanceRestUtil to the create or delete endpoint, and the reply's session id is returned.
 * getInstanceTaskProgress later queries task status by that session id.
 * updateInstanceResponseForExsit then counts "already exists" errors in such a reply as successes.
 */
package com.misara.srv.otnleasedline.automonitor.util;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.analyzerleasedlineservice.model.EmsInfo;
import com.huawei.cloudsop.analyzerleasedlineservice.model.PeriodInfo;
import com.huawei.cloudsop.analyzerleasedlineservice.model.SuperControllerInstance;
import com.huawei.cloudsop.analyzerleasedlineservice.model.SuperControllerInstanceError;
import com.huawei.cloudsop.analyzerleasedlineservice.model.SuperControllerInstanceRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.SuperControllerInstanceResponse;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.otnleasedline.automonitor.instance.impl.resource.AbstractResourceInstanceOper;
import com.misara.srv.otnleasedline.automonitor.model.InstanceProperties;
import com.misara.srv.otnleasedline.automonitor.setting.InstanceOperation;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * @name : InstancesRequestUtil
 * @Function description: 实例处理辅助类
 */
public final class InstancesRequestUtil {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(InstancesRequestUtil.class);

    private InstancesRequestUtil() {

    }


    /**
     * 将已经存在的实例计为成功
     */
    public static void updateInstanceResponseForExsit(SuperControllerInstanceResponse response) {
        // Does nothing for a null response, a zero failure count or an empty session info list.
        if (response == null || response.getFailureCount() == 0 || CollectionUtils.isEmpty(response.getSessionInfo())) {
            return;
        }

        List<SuperControllerInstanceError> sessionInfo = response.getSessionInfo();
        // Each error whose reason contains the text moves one count from failure to success. For
        // example, 5 successes and 3 failures with two such errors become 7 and 1.
        for (SuperControllerInstanceError superControllerInstanceError : sessionInfo) {
            if (StringUtils.isNotEmpty(superControllerInstanceError.getErrReason())
                && superControllerInstanceError.getErrReason().contains("The instance already exists")) {
                response.setSuccessCount(response.getSuccessCount() + 1);
                response.setFailureCount(response.getFailureCount() - 1);
            }
        }
        // Logs the adjusted response only when some failures remain.
        if (response.getFailureCount() != 0) {
            LOGGER.warn("updateInstanceResponseForExsit result:{}", JsonUtil.toJson(response));
        }
    }


    /**
     * 通过sessionId查询创建性能实例结果
     */
    public static SuperControllerInstanceResponse getInstanceTaskProgress(String sessionId) {
        RestfulParametes params = new RestfulParametes();
        params.put("sessionID", sessionId);
        // Stays null when the request fails or the reply has no session id, so callers get null
        // instead of an exception.
        SuperControllerInstanceResponse instanceResponse = null;
        try {
            RestfulResponse response = InstanceRestUtil.sendCreateOrDeleteRequest(params, "get",
                "/rest/trafficcollectorservice/v1/restconf/operations/sd-performance:sessionStatus");

            instanceResponse = InstanceRestUtil.tranferResponse(response);
        } catch (ServiceException e) {
            LOGGER.error("[CommonError] createEthmep failed.");
        }
        return instanceResponse;
    }

    /**
     * 本模块通用创建或删除实例实现
     *
     * @return sessionId
     */
    public static String doInstanceCreateOrDeleteOperation(InstanceOperation operation, AbstractResourceInstanceOper oper) {
        // 获取实例创建需要的数据
        String resTypeId = oper.getInstanceResource().getId();
        // The resource id must be a decimal string, because fillCreateOrDeleteResPara turns it
        // into a BigDecimal.
        List<InstanceProperties> instancePropertieslist = oper.getInstanceProperties();

        //构建创建请求参数
        String requestStr = buildResCreateOrDeleteRequest(resTypeId
            , instancePropertieslist);
        SuperControllerInstanceResponse response;
        try {
            response = sendCreateOrDeleteRequest(requestStr, operation);

        } catch (ServiceException e) {
            LOGGER.error("[CommonError] create {} failed. {}", resTypeId, e);
            // Any ServiceException from sending or parsing gives an empty string; a
            // NumberFormatException from a non-numeric resTypeId is not caught here.
            return "";
        }
        // Not null here, because tranferResponse rejects replies without a session id.
        return response.getSessionID();

    }

    /**
     * 发送创建或删除相关实例的Rest请求
     */
    private static SuperControllerInstanceResponse sendCreateOrDeleteRequest(String paramsStr, InstanceOperation operation) throws ServiceException {
        RestfulParametes params = new RestfulParametes();

        // Every operation other than CREATE uses the delete URL, the "delete" method and the
        // parameter name "request"; CREATE posts under "oInstanceReq".
        String url = operation == InstanceOperation.CREATE
            ? "/rest/trafficcollectorservice/v1/restconf/operations/sd-performance:create-performance-instance"
            : "/rest/trafficcollectorservice/v1/restconf/operations/sd-performance:delete-performance-instance";
        String method = operation == InstanceOperation.CREATE ? "post" : "delete";
        params.put(operation == InstanceOperation.CREATE ? "oInstanceReq" : "request", paramsStr);
        RestfulResponse response = InstanceRestUtil.sendCreateOrDeleteRequest(params, method, url);

        return InstanceRestUtil.tranferResponse(response);
    }


    /**
     * 创建或删除性能实例时，请求参数构造
     *
     * @return param
     */
    private static String buildResCreateOrDeleteRequest(String resTypeId, List<InstanceProperties> instancePropertieslist) {

        //外部传入参数准备
        SuperControllerInstanceRequest superControllerInstanceRequest = new SuperControllerInstanceRequest();
        // The list is attached before the loop because fillCreateOrDeleteResPara appends through
        // request.getResInfoList(). An empty properties list still sends a request with an empty
        // list.
        List<SuperControllerInstance> resInfoList = new ArrayList<>();
        superControllerInstanceRequest.setResInfoList(resInfoList);
        //emsdetails 先设置一个空的对象
        EmsInfo emsdetails = new EmsInfo();
        superControllerInstanceRequest.setEmsdetails(emsdetails);
        // Adds one instance per entry, using the outer NE UUID and the outer resource UUID, in
        // list order.
        for (InstanceProperties instanceProperties : instancePropertieslist) {
            fillCreateOrDeleteResPara(superControllerInstanceRequest, resTypeId
                , instanceProperties.getNeOuterUUID(), instanceProperties.getResOuterUUID());
        }

        return JsonUtil.toJson(superControllerInstanceRequest);
    }

    /**
     * 创建实例时，填充参数
     *
     * @param request      请求对象
     * @param resTypeId    资源类型ID
     * @param neUUID       网元UUID
     * @param resourceUUID 资源UUID
     */
    private static void fillCreateOrDeleteResPara(SuperControllerInstanceRequest request,
                                                  String resTypeId, String neUUID, String resourceUUID) {

        // Each instance gets its own PeriodInfo object.
        PeriodInfo periodInfo = getDefaultPeriodInfo();

        SuperControllerInstance ethMepInstance = new SuperControllerInstance();
        ethMepInstance.setNeUUID(neUUID);
        ethMepInstance.setResUUID(resourceUUID);

        // A non-numeric resTypeId throws NumberFormatException; for example, "12" becomes
        // BigDecimal 12.
        ethMepInstance.setResTypeID(new BigDecimal(resTypeId));
        ethMepInstance.setPeriodObj(periodInfo);
        request.getResInfoList().add(ethMepInstance);
    }

    /**
     * 获取默认采样间隔为15分钟
     */
    private static PeriodInfo getDefaultPeriodInfo() {
        PeriodInfo periodInfo = new PeriodInfo();
        periodInfo.setPeriod(new BigDecimal(15));
        return periodInfo;
    }
}
