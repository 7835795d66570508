/*
 * Forwards performance-instance create, delete and session-status requests to this service's own
 * restconf operation endpoints through RestfulProxy, and turns the replies into
 * SuperControllerInstanceResponse. httpRspOK decides success for all three calls: only HTTP 200
 * counts, and the body of that reply is parsed as the response. Create and delete raise a
 * ServiceException with code 400 when the backend answers 400, while any other failure, including
 * a null reply, yields an empty response. After a successful create, fillIdMapping can add a map
 * from each requested resource UUID to its converted id.
 */
package com.huawei.cloudsop.trafficcollectorservice.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.trafficcollectorservice.business.util.IdMappingUtil;
import com.huawei.cloudsop.trafficcollectorservice.delegate.InvIdmappingResourceDelegate;
import com.huawei.cloudsop.trafficcollectorservice.model.SuperControllerInstance;
import com.huawei.cloudsop.trafficcollectorservice.model.SuperControllerInstanceRequest;
import com.huawei.cloudsop.trafficcollectorservice.model.SuperControllerInstanceResponse;
import com.huawei.misara.util.LogMaskUtil;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.MapUtils;
import org.springframework.stereotype.Component;

/**
 * 性能实例创建、删除及会话状态查询的代理实现
 */
@Component
@SuppressWarnings({"PMD.InvalidLogMessageFormat", "PMD.OnlyOneReturn", "PMD.EmptyMethodInAbstractClassShouldBeAbstract", "PMD.BeanMembersShouldSerialize"})
// checkstyle:off
public class InvIdmappingResourceDelegateImpl implements InvIdmappingResourceDelegate {
    // checkstyle:on
    /**
     * LOG <日志>
     */
    private static final Logger LOG = OssLogFactory.getLogger(InvIdmappingResourceDelegateImpl.class);

    private static final String CREATE_INSTANCE_URI = "/rest/trafficcollectorservice/v1/restconf/operations/"
            + "sd-performance:create-performance-instance";

    private static final String DELETE_INSTANCE_URI = "/rest/trafficcollectorservice/v1/restconf/operations/"
            + "sd-performance:delete-performance-instance";

    private static final String GET_STATUS_URI = "/rest/trafficcollectorservice/v1/restconf/operations/"
            + "sd-performance:sessionStatus";

    private static final int RESP_OK = 200;

    private static final int RESP_BAD_REQUEST = 400;

    // The request is sent unchanged as the JSON body. ID mapping runs only after a 200 reply and
    // only when the request asks for it, and its result is attached to the parsed response.
    @Override
    public SuperControllerInstanceResponse createMonitorInstance(HttpContext oHttpContext,
            SuperControllerInstanceRequest instanceReq) throws ServiceException {
        RestfulParametes restParametes = new RestfulParametes();
        restParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        restParametes.setRawData(JsonUtil.toJson(instanceReq));
        LOG.error("For Debug {}", LogMaskUtil.filterHiddernField(JsonUtil.toJson(instanceReq)));
        RestfulResponse result = RestfulProxy.post(CREATE_INSTANCE_URI, restParametes);
        if (httpRspOK(result)) {
            String responseContent = result.getResponseContent();
            SuperControllerInstanceResponse response =
                    JsonUtil.fromJson(responseContent,
                            SuperControllerInstanceResponse.class);
            if (instanceReq.getNeedIdMapping()) {
                fillIdMapping(instanceReq, response);
            }

            return response;
        } else {
            // Only a 400 reply becomes an exception, carrying that HTTP code; every other status
            // falls through to an empty response.
            if (null != result && RESP_BAD_REQUEST == result.getStatus()) {
                ServiceException e = new ServiceException();
                e.setHttpCode(RESP_BAD_REQUEST);
                throw e;
            }

            return new SuperControllerInstanceResponse();
        }
    }

    // Resources are grouped by resource type ID, because IdMappingUtil.convertUuid converts the
    // UUIDs of one type per call. The BigDecimal type ID is passed as its integer text: 12 becomes
    // "12", and toBigInteger drops any fraction. The groups are converted on a parallel stream, a
    // null partial map counts as empty, and the pieces are joined with Collectors.toMap, which
    // throws IllegalStateException if two groups return the same key. Nothing is set when no
    // target id type is given.
    private void fillIdMapping(SuperControllerInstanceRequest oInstanceReq, SuperControllerInstanceResponse response) {
        if (oInstanceReq.getTargetIdType() == null) {
            return;
        }

        Map<BigDecimal, List<SuperControllerInstance>> resTypeInstaces =
                oInstanceReq.getResInfoList().stream().collect(Collectors.groupingBy(SuperControllerInstance::getResTypeID));
        Map<String, String> uuidMap = resTypeInstaces.entrySet().parallelStream().<Map.Entry<String, String>>flatMap(e -> {
            String resTypeId = e.getKey().toBigInteger().toString();
            List<String> resUUids = e.getValue().stream().map(SuperControllerInstance::getResUUID).collect(Collectors.toList());
            Map<String, String> partialUUidMap = IdMappingUtil.convertUuid(oInstanceReq.getTargetIdType(), resUUids, resTypeId);
            return MapUtils.emptyIfNull(partialUUidMap).entrySet().stream();
        }).collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
        response.setIdMap(uuidMap);
    }

    // Same exchange as create, sent to the delete endpoint, with no ID mapping step.
    @Override
    public SuperControllerInstanceResponse deleteMonitorInstance(HttpContext oHttpContext, SuperControllerInstanceRequest request) throws ServiceException {
        RestfulParametes restParametes = new RestfulParametes();
        restParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        restParametes.setRawData(JsonUtil.toJson(request));
        LOG.error("For Debug {}", LogMaskUtil.filterHiddernField(JsonUtil.toJson(request)));
        RestfulResponse result = RestfulProxy.post(DELETE_INSTANCE_URI, restParametes);
        if (httpRspOK(result)) {
            String responseContent = result.getResponseContent();
            return JsonUtil.fromJson(responseContent,
                    SuperControllerInstanceResponse.class);
        } else {
            if (null != result && RESP_BAD_REQUEST == result.getStatus()) {
                ServiceException e = new ServiceException();
                e.setHttpCode(RESP_BAD_REQUEST);
                throw e;
            }

            return new SuperControllerInstanceResponse();
        }
    }

    // A null or empty session ID is rejected with a 400 ServiceException before any call is made.
    // The ID travels as a query parameter; unlike create and delete, a 400 reply is not rethrown
    // here and, like every non-200 reply, gives an empty response.
    @Override
    public SuperControllerInstanceResponse getSessionStatus(HttpContext oHttpContext, String sessionID)
            throws ServiceException {
        if (null == sessionID || sessionID.isEmpty()) {
            ServiceException e = new ServiceException();
            e.setHttpCode(RESP_BAD_REQUEST);
            throw e;
        } else {
            RestfulParametes restParametes = new RestfulParametes();
            restParametes.put("sessionID", sessionID);
            LOG.error("For Debug {}", JsonUtil.toJson(sessionID));
            RestfulResponse result = RestfulProxy.get(GET_STATUS_URI, restParametes);
            if (httpRspOK(result)) {
                String responseContent = result.getResponseContent();
                return JsonUtil.fromJson(responseContent,
                        SuperControllerInstanceResponse.class);
            }

            return new SuperControllerInstanceResponse();
        }
    }


    // For any reply other than 200, logs the status and a masked body before returning false.
    private boolean httpRspOK(RestfulResponse rsp) {
        if (null == rsp) {
            LOG.error("Invalid arg input, rsp is null");
            return false;
        } else if (rsp.getStatus() == RESP_OK) {
            return true;
        }

        LOG.error("call {}failed. http code: {} response content: {}", CREATE_INSTANCE_URI, rsp.getStatus(),
                LogMaskUtil.filterHiddernField(rsp.getResponseContent()));
        return false;

    }
}
