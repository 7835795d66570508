/*
 * Forwards a REST call to a controller through a connector service and wraps the reply. doInvoke
 * resolves the controller from the forward parameters and asks the driver router for the connector
 * URL on every call. It then wraps the target method, URL and payload into a MessageRequest and
 * posts it to the connector with the caller's token and paging values. The connector's reply is
 * read as a MessageResponse and converted by buildForwardResponse, and the class keeps no state
 * besides constants.
 */
package com.huawei.misara.srv.syncoinv.platinumservice.utils;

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
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class RestForwardUtil {
	private static final Logger LOGGER = LoggerFactory.getLogger(RestForwardUtil.class);
	
	private static final int TIMEOUT = 300000;
	
	private static final String CONTENT_TYPE = "Content-Type";
    
    private static final String APPLICATION_JSON = "application/json";
	
	private RestForwardUtil() {
		
	}
	
	public static ForwardResponse doInvoke(ForwardParam forwardParam, String token, int pageNum, int pageSize)
	        throws ServiceException {
	    // Only forwardParam is checked here; its ForwardRequest and that request's invoke mode and
	    // format are dereferenced later and must also be non-null.
	    if (forwardParam == null) {
	        throw new IllegalArgumentException("forwardParam is marked non-null but is null");
	    }
	    // SystemInstance对象
	    SystemInstance systemInstance = ControllerQryService.qryController(forwardParam.getCtrlId());
	    // An unknown ctrlId stops the call before any connector lookup or post.
	    if(systemInstance == null) {
	        throw new ServiceException(String.format(Locale.ENGLISH, "not find controller. ctrlId %s", forwardParam.getCtrlId()));
	    }
	    
	    // The connector URL is fetched again on each invocation, so every forward costs two HTTP
	    // calls.
	    String connectorUrl = qryConnectorUrl();
	    MessageRequest messageRequest = buildMessageRequest(forwardParam.getRestMethod(), forwardParam.getUrl(),
	            forwardParam.getForwardRequest(), systemInstance);
	    LOGGER.warn("invoke messageRequest {}", JsonUtil.toJson(messageRequest));
	    
	    RestfulParametes restReq = new RestfulParametes();
	    // 设置消息头
	    restReq.putHttpContextHeader(CONTENT_TYPE, APPLICATION_JSON);
	    restReq.putHttpContextHeader("x-auth-token", token);
	    // Paging travels as request parameters to the connector, not inside the message body.
	    restReq.put("page", String.valueOf(pageNum));
	    restReq.put("per_page", String.valueOf(pageSize));
	    // 设置Body
	    restReq.setRawData(JsonUtil.toJson(messageRequest));
	    
	    RestfulResponse response;
	    RestfulOptions options = new RestfulOptions();
	    // 默认超时时间
	    options.setRestTimeout(TIMEOUT);
	    // 通过http/https 发送post请求到connector地址
	    response = SecurityRestfulProxy.post(connectorUrl, restReq, options);
	    
	    // A bad HTTP status is only logged: processing continues and fails only if no
	    // MessageResponse can be parsed. The success branch also logs at warn, but only when info
	    // logging is enabled.
	    if (!RestRspUtil.isGoodRsp(response)) {
	        LOGGER.warn("invoke restMethod {} connectorUrl {} messageRequest {} response {}", forwardParam.getRestMethod(), connectorUrl, JsonUtil.toJson(messageRequest), JsonUtil.toJson(response));
	    } else if (LOGGER.isInfoEnabled()) {
	        LOGGER.warn("invoke restMethod {} connectorUrl {} messageRequest {} response {}", forwardParam.getRestMethod(), connectorUrl, JsonUtil.toJson(messageRequest), JsonUtil.toJson(response));
	    }
	    
	    // 解析response中的message内容
	    MessageResponse messageResponse = RestRspUtil.getContent(response, MessageResponse.class);
	    if (messageResponse == null) {
	        throw new ServiceException(String.format(Locale.ENGLISH, "invalid message response. ctrlId %s", forwardParam.getCtrlId()));
	    }
	    // The HTTP headers come from the connector response, while the result code and body come
	    // from the message inside it.
	    return buildForwardResponse(response, messageResponse, forwardParam.getForwardRequest());
	}
	
	private static String qryConnectorUrl() throws ServiceException {
	    String url = "/rest/ies/driverrouter/v1/connector/url?protocol={protocol}&serviceUrl=/v1/message";
	    // The protocol placeholder is filled with REST before the GET, matching the protocol set
	    // on each message.
	    url = url.replace("{protocol}", "REST");
	    RestfulParametes params = new RestfulParametes();
	    params.putHttpContextHeader(CONTENT_TYPE, APPLICATION_JSON);
	    RestfulResponse response = SecurityRestfulProxy.get(url, params);
	    ConnectorReturnData returnData = RestRspUtil.getContent(response, ConnectorReturnData.class);
	    // A missing body, missing data or empty URL all lead to the exception below, which carries
	    // the serialised return data.
	    if(returnData != null && returnData.getData() != null && !StringUtils.isEmpty(returnData.getData().getUrl()) ) {
	        return returnData.getData().getUrl();
	    }
	    
	    LOGGER.warn("qryConnectorUrl faild. response {}", JsonUtil.toJson(response));
	    throw new ServiceException(String.format(Locale.ENGLISH, "invalid return connector url. returnData %s", JsonUtil.toJson(returnData)));
	}
	
	private static MessageRequest buildMessageRequest(RestForwardDefine.RestMethod restMethod, String uri,
			ForwardRequest request, SystemInstance systemInstance) {
		MessageRequest messageRequest = new MessageRequest();
		messageRequest.setNativeId(systemInstance.getNativeId());
		messageRequest.setMethod(restMethod.name());
		messageRequest.setUrl(uri);
		messageRequest.setInvokeMode(request.getInvokeMode().getValue());
		// The callback URL is set only when non-empty, so otherwise the field stays unset.
		if (!StringUtils.isEmpty(request.getCallbackPostUrl())) {
		    messageRequest.setCallbackPostUrl(request.getCallbackPostUrl());
		}
		messageRequest.setFormat(request.getFormat().getValue());
		// The numeric timeout is sent as text, e.g. 30 becomes "30".
		messageRequest.setTimeout(String.valueOf(request.getTimeout()));
		messageRequest.setProtocol("REST");
		// Headers go into the message as a JSON string, not as a map.
		messageRequest.setHeaders(buildMessageHeader(request.getFormat()));
		messageRequest.setPayload(request.getPayload());
		return messageRequest;
	}
	
	private static String buildMessageHeader(RestForwardDefine.ContentFormat contentFormat) {
		Map<String, String> header = new HashMap<String, String>(2);
		// Only XML selects XML headers; JSON and any other value, including null, fall through,
		// e.g. a null format yields Content-Type and Accept of application/json.
		if (RestForwardDefine.ContentFormat.XML == contentFormat) {
		    header.put(CONTENT_TYPE, "application/xml");
		    header.put("Accept", "application/xml");
		} else {
		    header.put(CONTENT_TYPE, APPLICATION_JSON);
		    header.put("Accept", APPLICATION_JSON);
		}
		return JsonUtil.toJson(header);
	}
	
	private static ForwardResponse buildForwardResponse(RestfulResponse response, MessageResponse messageResponse, ForwardRequest request) {
		ForwardResponse forwardResponse = new ForwardResponse();
		// ret is the controller's response code carried in the message, not the connector's HTTP
		// status.
		forwardResponse.setRet(messageResponse.getResponseCode());
		forwardResponse.setFormat(request.getFormat());
		forwardResponse.setRespHeaders(response.getRespHeaderMap());
		forwardResponse.setMsg(messageResponse.getResponse());
		return forwardResponse;
	}
	
	

}
