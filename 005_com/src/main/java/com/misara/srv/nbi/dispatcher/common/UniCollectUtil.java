/*
 * Forwards servlet requests that the dispatcher does not otherwise handle to a fixed legacy
 * provisioning endpoint, then writes that endpoint's reply back to the client. forwardRequest
 * builds a JSON body through constructRestfulParam and constructParamModel, which choose a
 * LegacyReqParamModelUtil builder by request path, and posts it. It then copies the status and
 * headers and takes the messageLegacy list from the reply. Either the single message or a merged
 * one is written out. The operType header triggers PE link inventory updates: "1" or "2" before
 * forwarding with the request body, and "9" after a successful reply with the response messages.
 * getRequestURIpath and getRequestPath build normalized paths for matching and logging.
 */
package com.misara.srv.nbi.dispatcher.common;

import com.huawei.baize.web.security.uri.SecureURLUtils;
import com.huawei.bsp.biz.rest.RestAdapter;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.Restful;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.misara.cbb.common.exception.MisaRaRuntimeException;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.nbi.dispatcher.http.HttpMethod;
import com.misara.srv.nbi.dispatcher.model.LegacyReqParamModel;
import com.misara.srv.nbi.dispatcher.model.RestResponseForLegacy;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;

/**
 * Dispatcher无法识别URL请求时的格式处理类，现有URL为{/qx/{tenantId},获取PM/获取RSA秘钥}
 */
public final class UniCollectUtil {
    static final String SENDER_IP_HEADER_NAME = "SENDER_IP";

    private static final Logger LOG = OssLogFactory.getLogger(UniCollectUtil.class);

    /**
     * Character threshold in logResponse above which a successful response body is kept out of the
     * warn log.
     */
    private static final int MAX_RESPONSE_LOG_LENGTH = 500;

    private UniCollectUtil() {
    }

    /**
     * 统一框架文件采集处理入口函数
     *
     * @param servletRequest  请求对象
     * @param method          请求方法
     * @param servletResponse 响应信息
     * @param operationType   操作类型
     */
    public static void forwardRequest(HttpServletRequest servletRequest, HttpMethod method,
            HttpServletResponse servletResponse, String operationType) {
        // If no body can be built, the method returns before any status is set, so the servlet
        // response is left untouched.
        RestfulParametes params = constructRestfulParam(servletRequest, method);
        LOG.warn("forwardRequest exit RestfulParametes");
        if (null == params) {
            LOG.error("forwardRequest exit RestfulParametes is null!");
            return;
        }

        String operType = servletRequest.getHeader("operType");
        // Runs before the forward, so an operType 1 or 2 inventory update happens even if the
        // forward later fails.
        operPELink(operationType, params, operType);

        // The status is pre-set to 500 below, so every early return or caught exception in this
        // block leaves the client with 500 unless a backend status has already replaced it.
        try {
            //设置http状态码
            servletResponse.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            Restful restful;
            restful = new RestAdapter(RestfulBackendProxy.getRestful());
            // Every request goes to this single endpoint; the path-specific choice travels inside
            // the JSON body built by constructParamModel.
            RestfulResponse response = restful.post("/rest/misara/legacyprovision/pm/instance",
                    params, new RestfulOptions());
            // The full path including the query string is used only in the log messages below.
            String requestPath = getRequestPath(servletRequest);

            if (null == response) {
                LOG.error("Failed to get result for url [{}] with NULL response", requestPath);
                return;
            }

            int respStatus = response.getStatus();
            Map<String, String> respHeaders = response.getRespHeaderMap();

            logResponse(response, respStatus, respHeaders);

            // Status and headers are copied before the body checks, so a non-200 reply reaches the
            // client with its headers but no body.
            servletResponse.setStatus(respStatus);
            putHeader(servletResponse, respHeaders);

            if (null == response.getResponseContent()
                    || HttpServletResponse.SC_OK != respStatus) {
                LOG.error("Failed to get result for url [{}] with response status {}", requestPath,
                        respStatus);
                return;
            }

            RestResponseForLegacy responseContent = JsonUtil.fromJson(
                    response.getResponseContent(), RestResponseForLegacy.class);
            if (null == responseContent) {
                LOG.error("Cannot parse to JSON from the response content and exit!");
                return;
            }

            // A missing or empty message list writes no body, leaving the backend status and
            // headers in place.
            List<String> responseMessage = responseContent.getMessageLegacy();
            if (null == responseMessage || responseMessage.isEmpty()) {
                LOG.error("The messageLegacy in responseContent is empty and exit!");
                return;
            }
            // The "9" sync runs only after a 200 reply with at least one message, and before the
            // body is written.
            syncPeLink(operType, responseMessage);
            putOutputStream(servletRequest, servletResponse, responseMessage);
        } catch (MisaRaRuntimeException ue) {
            LOG.error("MisaRaRuntimeException happens and exit!", ue);
        } catch (ServiceException e) {
            LOG.error("ServiceException happens and exit!", e);
        }

    }

    /**
     * Acts only for operType "1" or "2", so parseInt cannot fail here; null or any other value
     * does nothing. It passes the serialized LegacyReqParamModel JSON.
     */
    private static void operPELink(String operationType, RestfulParametes params, String operType) {
        if ("1".equals(operType) || "2".equals(operType)) {
            LOG.warn("operType is {}, operationType is {}.", operType, operationType);
            TrafficCollectUtil.operPeLinkInvFromIns(Integer.parseInt(operType), params.getRawData());
        }
    }

    /**
     * For operType "9", the whole response message list is passed as a JSON array string.
     */
    private static void syncPeLink(String operType, List<String> responseMessage) {
        if ("9".equals(operType)) {
            LOG.warn("operType is {}. ", operType);
            TrafficCollectUtil.operPeLinkInvFromIns(
                    Integer.parseInt(operType), JsonUtil.toJson(responseMessage));
        }
    }

    /**
     * Content-Length is skipped in a case-insensitive match, because the body written later can
     * differ from the backend body when messages are merged.
     */
    private static void putHeader(HttpServletResponse servletResponse,
            Map<String, String> respHeaders) {
        for (Map.Entry<String, String> entry : respHeaders.entrySet()) {
            if ("Content-Length".equalsIgnoreCase(entry.getKey())) {
                continue;
            }
            servletResponse.addHeader(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Logs at warn level the status, body length, headers and body, except that a successful body
     * of 500 or more characters is replaced by a placeholder and appears only at debug level. For
     * example, 200 with 800 characters logs the placeholder, while 200 with 300 characters or a
     * 404 of any size logs the content.
     */
    private static void logResponse(RestfulResponse response, int respStatus,
            Map<String, String> respHeaders) {
        String rspContent = "PRINTED IN DEBUG LEVEL";
        String content = response.getResponseContent();
        int responseLength = content == null ? 0 : content.length();
        if (HttpServletResponse.SC_OK != respStatus
                || responseLength < MAX_RESPONSE_LOG_LENGTH) {
            rspContent = content;
        }

        LOG.warn("The respStatus is {}, and the responseContent size is {}, "
                        + "and the respHeaders are {}, the responseContent is {}",
                respStatus, responseLength, respHeaders, rspContent);
        LOG.debug("The responseContent is {}", content);
    }

    private static void putOutputStream(HttpServletRequest servletRequest, HttpServletResponse servletResponse,
            List<String> responseMessage) {
        String finalMessage = "";
        // The caller has already excluded an empty list, so index 0 exists; more than one message
        // goes through parseAndMergeResponses.
        if (responseMessage.size() == 1) {
            finalMessage = responseMessage.get(0);
        } else { // size >1, 无需求业务待扩展,目前只有"/misara/instance/{tenantId}/{operationType}/{bizId}"  对应的get有多条返回.
            finalMessage = parseAndMergeResponses(servletRequest, responseMessage);
        }
        // 发送回response
        if (null != finalMessage && !finalMessage.isEmpty()) {
            int messageLength = finalMessage.length();
            LOG.warn("The size of the final message in responseContent is {}", messageLength);
            servletResponse.setBufferSize(messageLength);
            // try-with-resources closes the output stream after the single write; an IOException
            // is logged without its stack trace, and the status already set stays.
            try (ServletOutputStream outputStream = servletResponse.getOutputStream()) {
                outputStream.write(finalMessage.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                LOG.error("IOException happens");
            }
        }
    }

    /**
     * Only paths starting with "/misara/instance" are merged, using the operType read from the
     * request. Every other path, known or unknown, returns the first message, and unknown paths
     * are also logged.
     */
    private static String parseAndMergeResponses(HttpServletRequest servletRequest, List<String> responseMessage) {
        String requestURI = getRequestURIpath(servletRequest);
        String message = "";
        if ("/misaRa/pms/getrsapublickey".equals(requestURI) || "/pm/instance".equals(requestURI)) {
            message = responseMessage.get(0);
        } else if (requestURI.startsWith("/misara/instance")) {
            String operType = LegacyReqParamModelUtil.getOperTypeFromRequest(servletRequest);
            message = LegacyLJModelResponseMerger.mergeLegacyLJModelResponses(responseMessage, operType);
        } else if (requestURI.startsWith("/misara/qx")) {
            message = responseMessage.get(0);
        } else {
            LOG.error("Unknown requestURI {}", requestURI);
            message = responseMessage.get(0);
        }
        return message;
    }

    /**
     * Returns null when no model matches the path or when JSON serialization throws
     * IllegalArgumentException; forwardRequest then stops.
     */
    private static RestfulParametes constructRestfulParam(HttpServletRequest servletRequest,
            HttpMethod method) {
        LOG.info("Enter constructRestfulParam");
        LegacyReqParamModel reqParamModel = constructParamModel(servletRequest, method);
        if (null == reqParamModel) {
            LOG.error("Fail to get the LegacyReqParamModel is null and exit!");
            return null;
        }

        RestfulParametes params = new RestfulParametes();
        try {
            String reqParamModelJson;
            reqParamModelJson = JsonUtil.toJson(reqParamModel);
            params.setRawData(reqParamModelJson);
        } catch (IllegalArgumentException e) {
            LOG.error("Failed to parse the LegacyReqParamModel", e);
            return null;
        }

        params.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        params.putHttpContextHeader("Accept", "application/json");
        LOG.info("Exit constructRestfulParam");
        return params;
    }

    /**
     * Two paths are matched exactly and two by prefix. For example, "/misara/qx/tenantA" falls to
     * the default branch and is handled by getLegacySQMReqModel, while any path outside these
     * returns null.
     */
    private static LegacyReqParamModel constructParamModel(
            HttpServletRequest servletRequest, HttpMethod method) {
        String requestURI = getRequestURIpath(servletRequest);
        // 检查目标URL不能为空
        if (StringUtils.isEmpty(requestURI)) {
            LOG.error("requestURI is empty and exit!");
            return null;
        }
        LOG.info("constructParamModel requestURI is {}", requestURI);

        // method is dereferenced here, so it must be non-null for a non-empty path.
        String targetHttpMethod = method.getMethod();
        LegacyReqParamModel reqParamModel;
        switch (requestURI) {
            case "/misaRa/pms/getrsapublickey":
                reqParamModel = LegacyReqParamModelUtil.getLegacyRSAReqModel(servletRequest,
                        targetHttpMethod);
                break;
            case "/pm/instance":
                reqParamModel = LegacyReqParamModelUtil.getLegacyGWReqModel(servletRequest,
                        targetHttpMethod);
                break;
            default:
                if (requestURI.startsWith("/misara/instance")) {
                    reqParamModel = LegacyReqParamModelUtil.getLegacyLJReqModel(servletRequest,
                            targetHttpMethod);
                } else if (requestURI.startsWith("/misara/qx")) {
                    reqParamModel = LegacyReqParamModelUtil.getLegacySQMReqModel(servletRequest,
                            targetHttpMethod);
                } else {
                    LOG.error("Unknown requestURI {}, and exit!", requestURI);
                    reqParamModel = null;
                }
        }

        return reqParamModel;
    }

    /**
     * 获取URL path, 除去Query String.
     *
     * @param request HTTP请求
     * @return 规范化的path
     */
    public static String getRequestURIpath(HttpServletRequest request) {
        // The path is built from the context path, servlet path and path info, so the query string
        // is excluded.
        String uri = request.getContextPath() + request.getServletPath();
        String pathInfo = request.getPathInfo();
        if (pathInfo != null && !pathInfo.isEmpty()) {
            uri += pathInfo;
        }
        try {
            // If normalization throws URISyntaxException, the unnormalized concatenation is
            // returned.
            uri = SecureURLUtils.normalizeURL(uri);
        } catch (URISyntaxException e) {
            LOG.error("com.misara.srv.nbi.dispatcher.common.UniCollectUtil.getRequestURIpath URISyntaxException {} ", e.getMessage());
        }
        return uri;
    }

    /**
     * 获取URL path, 包含Query String.
     *
     * @param request HTTP请求
     * @return 规范化的path
     */
    public static String getRequestPath(HttpServletRequest request) {
        // The query string is appended to the already normalized path, and the result is
        // normalized again; on URISyntaxException the unnormalized string is returned.
        String uri = getRequestURIpath(request);
        String queryString = request.getQueryString();
        if (queryString != null && !queryString.isEmpty()) {
            uri += ("?" + queryString);
        }
        try {
            uri = SecureURLUtils.normalizeURL(uri);
        } catch (URISyntaxException e) {
            LOG.error("com.misara.srv.nbi.dispatcher.common.UniCollectUtil.getRequestPath URISyntaxException {} ", e.getMessage());
        }
        return uri;
    }

}
