package com.misara.mbbcbb.southapi.forward.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.resthelper.SecurityRestfulProxy;
import com.misara.mbbcbb.common.utils.RestRspUtil;
import com.misara.mbbcbb.southapi.forward.model.ConnectorReturnData;
import com.misara.mbbcbb.southapi.forward.model.ForwardParam;
import com.misara.mbbcbb.southapi.forward.model.ForwardRequest;
import com.misara.mbbcbb.southapi.forward.model.ForwardResponse;
import com.misara.mbbcbb.southapi.forward.model.MessageRequest;
import com.misara.mbbcbb.southapi.forward.model.MessageResponse;
import com.misara.mbbcbb.southapi.forward.setting.RestForwardDefine;
import com.misara.mbbcbb.southapi.qry.model.SystemInstance;
import com.misara.mbbcbb.southapi.qry.service.ControllerQryService;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the shared forward service: forwards a REST call to a controller through the
 * connector's message service, as the project's own forwarding does; the connector URL is asked
 * from the driver router (/rest/ies/driverrouter/v1/connector/url) and the call is posted there as
 * a message naming the controller.
 */
public final class RestForwardService {
    private static final int TIMEOUT_MS = 300000;

    private static final String CONTENT_TYPE = "Content-Type";

    private static final String APPLICATION_JSON = "application/json";

    private RestForwardService() {
    }

    public static ForwardResponse invoke(RestForwardDefine.RestMethod method, String ctrlId, String url,
        ForwardRequest request) throws ServiceException {
        return invoke(new ForwardParam(ctrlId, method, url, request));
    }

    public static ForwardResponse invoke(ForwardParam param) throws ServiceException {
        if (param == null) {
            throw new IllegalArgumentException("forwardParam is null");
        }
        ForwardRequest request = param.getForwardRequest() == null ? new ForwardRequest() : param.getForwardRequest();
        SystemInstance controller = ControllerQryService.qryController(param.getCtrlId());
        if (controller == null) {
            throw new ServiceException("controller not found: " + param.getCtrlId());
        }
        RestfulParametes parametes = new RestfulParametes();
        parametes.putHttpContextHeader(CONTENT_TYPE, APPLICATION_JSON);
        parametes.setRawData(JsonUtil.toJson(message(param, request, controller)));
        RestfulOptions options = new RestfulOptions();
        options.setRestTimeout(TIMEOUT_MS);
        RestfulResponse response = SecurityRestfulProxy.post(connectorUrl(), parametes, options);
        MessageResponse answer = RestRspUtil.getContent(response, MessageResponse.class);
        ForwardResponse forwardResponse = new ForwardResponse();
        forwardResponse.setRet(answer.getResponseCode());
        forwardResponse.setMsg(answer.getResponse());
        forwardResponse.setFormat(request.getFormat());
        forwardResponse.setRespHeaders(response.getRespHeaderMap());
        return forwardResponse;
    }

    private static String connectorUrl() throws ServiceException {
        RestfulParametes parametes = new RestfulParametes();
        parametes.putHttpContextHeader(CONTENT_TYPE, APPLICATION_JSON);
        ConnectorReturnData data = RestRspUtil.getContent(SecurityRestfulProxy.get(
            "/rest/ies/driverrouter/v1/connector/url?protocol=REST&serviceUrl=/v1/message", parametes),
            ConnectorReturnData.class);
        if (data == null || data.getData() == null || data.getData().getUrl() == null
            || data.getData().getUrl().isEmpty()) {
            throw new ServiceException("no connector url");
        }
        return data.getData().getUrl();
    }

    private static MessageRequest message(ForwardParam param, ForwardRequest request, SystemInstance controller) {
        MessageRequest message = new MessageRequest();
        message.setNativeId(controller.getNativeId());
        message.setMethod(param.getRestMethod() == null ? RestForwardDefine.RestMethod.GET.name()
            : param.getRestMethod().name());
        message.setUrl(param.getUrl());
        message.setInvokeMode(request.getInvokeMode() == null ? RestForwardDefine.InvokeMode.SYNC_MODE.getValue()
            : request.getInvokeMode().getValue());
        message.setCallbackPostUrl(request.getCallbackPostUrl());
        RestForwardDefine.ContentFormat format = request.getFormat() == null ? RestForwardDefine.ContentFormat.JSON
            : request.getFormat();
        message.setFormat(format.getValue());
        message.setTimeout(String.valueOf(request.getTimeout()));
        message.setProtocol("REST");
        Map<String, String> headers = new HashMap<>();
        String type = format == RestForwardDefine.ContentFormat.XML ? "application/xml" : APPLICATION_JSON;
        headers.put(CONTENT_TYPE, type);
        headers.put("Accept", type);
        message.setHeaders(JsonUtil.toJson(headers));
        message.setPayload(request.getPayload());
        return message;
    }
}
