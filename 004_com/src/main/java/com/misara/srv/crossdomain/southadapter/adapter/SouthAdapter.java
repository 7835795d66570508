package com.misara.srv.crossdomain.southadapter.adapter;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.CreateEthmepRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MepConfigRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MepModifyParam;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MepModifyParam.MonitorRoleEnum;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ServicePmPost;
import com.huawei.misara.srv.crossdomain.automonitor.model.Super2SuperParam;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.southapi.forward.model.ForwardRequest;
import com.misara.mbbcbb.southapi.forward.model.ForwardResponse;
import com.misara.mbbcbb.southapi.forward.service.RestForwardService;
import com.misara.mbbcbb.southapi.qry.model.SystemInstance;
import com.misara.mbbcbb.southapi.qry.service.ControllerQryService;
import com.misara.srv.crossdomain.southadapter.setting.SouthAdapterDefine.Operation;
import com.misara.srv.crossdomain.southadapter.setting.SouthAdapterDefine.ProductScene;

import java.util.Locale;

/**
 * Static-only router that sends MEP operations to either a T controller or a next-level SUPER
 * controller, chosen by the controller's product name.
 */
public final class SouthAdapter {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(SouthAdapter.class);

    /**
     * Seconds, applied only to the T-side query of existing MEPs.
     */
    private static final Integer TIMEOUT = 60;

    private static final String NEID_REPLACE = "{neId}";

    private static final String SERVICEID_REPLACE = "{serviceId}";

    private SouthAdapter() {
    }

    /**
     * forward with super2super param
     *
     * @param ctrlId           controller Id
     * @param operation        operation enum
     * @param body             request of body
     * @param super2SuperParam super2super param
     * @return forward response
     * @throws ServiceException execute error
     */
    public static ForwardResponse forwardWithParam(String ctrlId,
                                                   Operation operation, String body,
                                                   Super2SuperParam super2SuperParam) throws ServiceException {
        // A null result means the controller id is unknown, and the forward is refused before any
        // request is built.
        SystemInstance systemInstance = ControllerQryService.qryController(ctrlId);
        if (systemInstance == null) {
            throw new ServiceException(String.format(Locale.ROOT, "Can't find controller. ctrlId %s", ctrlId));
        }

        // Logged at warn level, so the full controller record shows up in logs at default
        // thresholds.
        LOGGER.warn("ctrlId: {}, controller info: {}", ctrlId, JsonUtil.toJson(systemInstance));

        // determine the product scene
        switch (ProductScene.getProductByName(systemInstance.getProductName())) {
            case T:
                // T call T
                return forwardToNextT(ctrlId, operation, body);
            case SUPER:
                // Super call super
                return forwardToNextSuper(ctrlId, operation, body, super2SuperParam);
            default:
                throw new ServiceException("Unsupported scene.");
        }
    }

    /**
     * forward to T
     *
     * @param ctrlId    controller ID
     * @param operation operation enum
     * @param body      request of body
     * @return forward response
     * @throws ServiceException execute error
     */
    public static ForwardResponse forwardToNextT(String ctrlId,
                                                 Operation operation, String body) throws ServiceException {
        String url = operation.getUrl();
        ForwardRequest forwardRequest = new ForwardRequest(body);

        // need splice serviceId
        if (operation.name().equalsIgnoreCase(Operation.QUERY_EXISTED_MEP.name())) {
            url += body;
            forwardRequest.setTimeout(TIMEOUT);
        }

        return RestForwardService.invoke(operation.getMethod(), ctrlId, url, forwardRequest);
    }

    // T to super the request body support POJO
    private static ForwardResponse forwardToNextSuper(String ctrlId,
                                                      Operation operation, String body,
                                                      Super2SuperParam param) throws ServiceException {
        // The param must be non-null on the SUPER path, unlike the T path which never reads it.
        // Its generic getParam value is read as a service id for delete and as a segment id for
        // modify.
        String neId = param.getNeId();
        // Only the five plain operations are routed here. Passing a *_NORTH_PROXY constant, or any
        // other value, ends in the "Invalid operation." exception.
        switch (operation) {
            case CREATE_MEP:
                ServicePmPost servicePmPost = param.getCreateMepRequest();
                return createMepToNextSuper(ctrlId, neId, servicePmPost);
            case QUERY_EXISTED_MEP:
                return queryExistedMepToNextSuper(ctrlId, neId, body);
            case QUERY_NODE_MEP:
                return queryNodeMepToNextSuper(ctrlId, neId, body);
            case DELETE_MEP:
                String serviceId = param.getParam();
                return deleteMepToNextSuper(ctrlId, neId, serviceId);
            case MODIFY_MEP:
                String segmentId = param.getParam();
                return modifyMepToNextSuper(ctrlId, neId, segmentId);
            default:
                throw new ServiceException("Invalid operation.");
        }
    }

    /**
     * Super2Super -- query mep
     *
     * @param ctrlId     controllerId
     * @param neId       neId
     * @param serviceIds serviceIds
     * @return operation response
     * @throws ServiceException execute exception
     */
    private static ForwardResponse queryExistedMepToNextSuper(String ctrlId,
                                                              String neId, String serviceIds) throws ServiceException {
        String url = Operation.QUERY_EXISTED_MEP_NORTH_PROXY.getUrl();
        return RestForwardService.invoke(Operation.QUERY_EXISTED_MEP_NORTH_PROXY.getMethod(), ctrlId,
                url.replace(NEID_REPLACE, neId).replace(SERVICEID_REPLACE, serviceIds), new ForwardRequest());
    }

    /**
     * Super2Super -- query node mep
     *
     * @param ctrlId  controllerId
     * @param neId    neId
     * @param neIpMap ip address
     * @return operation response
     * @throws ServiceException execute exception
     */
    private static ForwardResponse queryNodeMepToNextSuper(String ctrlId,
                                                           String neId, String neIpMap) throws ServiceException {
        MepConfigRequest mepConfigRequest = new MepConfigRequest();
        mepConfigRequest.setNeId(neId);
        mepConfigRequest.setNodeIpInfo(neIpMap);

        return RestForwardService.invoke(Operation.QUERY_NODE_MEP_NORTH_PROXY.getMethod(), ctrlId,
                Operation.QUERY_NODE_MEP_NORTH_PROXY.getUrl(), new ForwardRequest(JsonUtil.toJson(mepConfigRequest)));
    }

    /**
     * Super2Super -- create mep
     *
     * @param ctrlId  controllerId
     * @param neId    neId
     * @param request request
     * @return operation response
     * @throws ServiceException execute exception
     */
    private static ForwardResponse createMepToNextSuper(String ctrlId,
                                                        String neId, ServicePmPost request) throws ServiceException {
        CreateEthmepRequest createEthmepRequest = new CreateEthmepRequest();
        createEthmepRequest.setNeId(neId);
        createEthmepRequest.setMepParam(request);
        LOGGER.warn("The createMep request is {}", JsonUtil.toJson(createEthmepRequest));
        return RestForwardService.invoke(Operation.CREATE_MEP_NORTH_PROXY.getMethod(), ctrlId,
                Operation.CREATE_MEP_NORTH_PROXY.getUrl(), new ForwardRequest(JsonUtil.toJson(createEthmepRequest)));
    }

    /**
     * Super2Super -- delete mep
     *
     * @param ctrlId    controllerId
     * @param neId      neId
     * @param serviceId serviceId
     * @return operation response
     * @throws ServiceException execute exception
     */
    private static ForwardResponse deleteMepToNextSuper(String ctrlId,
                                                        String neId, String serviceId) throws ServiceException {
        String url = Operation.DELETE_MEP_NORTH_PROXY.getUrl();
        return RestForwardService.invoke(Operation.DELETE_MEP_NORTH_PROXY.getMethod(), ctrlId,
                url.replace(NEID_REPLACE, neId).replace(SERVICEID_REPLACE, serviceId), new ForwardRequest());
    }

    /**
     * Super2Super -- modify mep
     *
     * @param ctrlId    controllerId
     * @param neId      neId
     * @param segmentId segmentId
     * @return ForwardResponse
     * @throws ServiceException service exception
     */
    private static ForwardResponse modifyMepToNextSuper(String ctrlId,
                                                        String neId, String segmentId) throws ServiceException {
        MepModifyParam mepModifyParam = new MepModifyParam();
        mepModifyParam.setServiceId(segmentId);
        // The role is always set to history, so a modify sent through this path only ever switches
        // the MEP into the history monitoring role.
        mepModifyParam.setMonitorRole(MonitorRoleEnum.history);
        String url = Operation.MODIFY_MEP_NORTH_PROXY.getUrl();
        return RestForwardService.invoke(Operation.MODIFY_MEP_NORTH_PROXY.getMethod(), ctrlId,
                url.replace(NEID_REPLACE, neId), new ForwardRequest(JsonUtil.toJson(mepModifyParam)));
    }
}
