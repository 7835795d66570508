/*
 * Builds LegacyReqParamModel objects from servlet requests for four legacy request kinds (RSA, GW,
 * LJ, SQM). Each builder first calls generateCommLegacyReqModel, which fills the region, path,
 * method, two forwarded headers and the body. The builders then differ only in the operation type:
 * GW copies the operType header, LJ and SQM use the action parameter or the text after "status" in
 * the path, and RSA sets none. The body is read as UTF-8 lines joined with nothing between them.
 * For multipart requests it is narrowed to the CONTENT part, and for /pm/instance with operType 11
 * it is re-serialized through SynchStaticDataRequest.
 */
package com.misara.srv.nbi.dispatcher.common;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.cbb.common.util.HttpContextUtil;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.nbi.dispatcher.model.LegacyReqParamModel;
import com.misara.srv.nbi.dispatcher.model.SynchStaticDataRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.io.LineIterator;
import org.apache.commons.lang3.StringUtils;

public final class LegacyReqParamModelUtil {
    /**
     *GET NBI FILE operType.
     */
    public static final String GET_NBI_FILE = "101";

    private static final Logger LOGGER = OssLogFactory.getLogger(LegacyReqParamModelUtil.class);

    /**
     * operType header value that, together with the /pm/instance path, makes
     * compressDataByOperType re-serialize the body.
     */
    private static final String OPER_TYPE_SYNC_STATIC_DATA = "11";

    /**
     * Marker searched in the Content-Type header; everything after it becomes the multipart
     * boundary.
     */
    private static final String BOUNDARY_KEY = "boundary=";

    /**
     * Marker of the multipart part whose following text is kept as the body.
     */
    private static final String NAME_CONTENT = "name=\"CONTENT\"";

    /**
     * Request parameter read first for the operation type; the URI path is the fallback.
     */
    private static final String ACTION_KEY = "action";

    private static final String STATUS_KEY = "status";

    /**
     * Fixed region id placed in every model built here.
     */
    private static final String REGION_ID = "misaRa";



    private LegacyReqParamModelUtil() {
    }

    /**
     * Builds the common legacy request model.
     *
     * @param servletRequest HttpServletRequest
     * @param targetHttpMethod HttpMethod
     * @return LegacyReqParamModel
     */
    private static LegacyReqParamModel generateCommLegacyReqModel(
            HttpServletRequest servletRequest, String targetHttpMethod) {
        LOGGER.debug("Enter generateCommLegacyReqModel");

        LegacyReqParamModel reqParamModel = new LegacyReqParamModel();
        reqParamModel.setRegionId(REGION_ID);

        // Every model starts with an empty, mutable NE id list rather than null.
        List<String> list = new ArrayList<>();
        reqParamModel.setNeIds(list);

        String targetPath = UniCollectUtil.getRequestPath(servletRequest);
        reqParamModel.setPath(targetPath);

        // Only these two headers are forwarded: the caller's operType header, which may be null,
        // and the sender address from HttpContextUtil.
        Map<String, String> httpHeaders = new HashMap<>(2);
        httpHeaders.put("operType", servletRequest.getHeader("operType"));
        httpHeaders.put("SENDER_IP", HttpContextUtil.getLoginAddress(servletRequest));
        reqParamModel.setHttpHeaders(httpHeaders);

        reqParamModel.setMethod(targetHttpMethod);

        // Reading the body consumes the request's input stream, so this copy is the only body the
        // builders get.
        String requestBody = readHTTPRequestBody(servletRequest);
        reqParamModel.setRequestData(requestBody);

        LOGGER.debug("Exit generateCommLegacyReqModel");

        return reqParamModel;
    }

    /**
     * RSA request model.
     *
     * @param servletRequest HttpServletRequest
     * @param targetHttpMethod HttpMethod
     * @return LegacyReqParamModel
     */
    static LegacyReqParamModel getLegacyRSAReqModel(
            HttpServletRequest servletRequest, String targetHttpMethod) {
        LOGGER.info("Enter getLegacyRSAReqModel");

        // Adds nothing to the common model, so no operation type is set for this kind.
        LegacyReqParamModel reqParamModel =
                generateCommLegacyReqModel(servletRequest, targetHttpMethod);

        LOGGER.info("Exit getLegacyRSAReqModel");

        return reqParamModel;
    }

    /**
     * GW request model, operType taken from the request header.
     *
     * @param servletRequest HttpServletRequest
     * @param targetHttpMethod HttpMethod
     * @return LegacyReqParamModel
     */
    static LegacyReqParamModel getLegacyGWReqModel(
            HttpServletRequest servletRequest, String targetHttpMethod) {
        LOGGER.info("Enter getLegacyGWReqModel");

        LegacyReqParamModel reqParamModel =
                generateCommLegacyReqModel(servletRequest, targetHttpMethod);

        String operType = servletRequest.getHeader("operType");

        // An empty or missing header leaves the operation type as the common builder left it.
        if (null != operType && !operType.isEmpty()) {
            reqParamModel.setOperationType(operType);
        }

        LOGGER.info("Exit getLegacyGWReqModel");

        return reqParamModel;
    }

    /**
     * LJ request model.
     *
     * @param servletRequest HttpServletRequest
     * @param targetHttpMethod HttpMethod
     * @return LegacyReqParamModel
     */
    static LegacyReqParamModel getLegacyLJReqModel(
            HttpServletRequest servletRequest, String targetHttpMethod) {
        LOGGER.info("Enter getLegacyLJReqModel");

        LegacyReqParamModel reqParamModel =
                generateCommLegacyReqModel(servletRequest, targetHttpMethod);

        String operType = getOperTypeFromRequest(servletRequest);

        // Set even when empty: getOperTypeFromRequest returns "" rather than null when neither
        // source has a value.
        reqParamModel.setOperationType(operType);

        LOGGER.info("Exit getLegacyLJReqModel for operType {}", operType);

        return reqParamModel;
    }

    /**
     * get operation type.
     *
     * @param servletRequest HttpServletRequest
     * @return operType
     */
    public static String getOperTypeFromRequest(HttpServletRequest servletRequest) {
        String operType = servletRequest.getParameter(ACTION_KEY);

        // An empty action parameter is treated the same as a missing one.
        if (null == operType || operType.isEmpty()) {

            operType = parseStatusOperType(
                    UniCollectUtil.getRequestPath(servletRequest));
        }

        return operType;
    }

    /**
     *parsing operType method.
     *
     * @param oURI initial URI address
     * @return operType
     */
    private static String parseStatusOperType(String oURI) {
        // Stays "" for a null or empty URI or one without the key, so the result is never null.
        String operType = "";
        if (null != oURI && !oURI.isEmpty()) {
            int index = oURI.lastIndexOf(STATUS_KEY);
            if (-1 != index) {
                // lastIndexOf takes the final occurrence, and the +1 skips the separator after the
                // key, e.g. /x/status/query gives query.
                operType = oURI.substring(index + STATUS_KEY.length() + 1);
            } else {
                LOGGER.info("Cannot find status for the URI: {}", oURI);
            }
        }
        return operType;
    }

    /**
     * request SQM.
     *
     * @param servletRequest  HttpServletRequest
     * @param targetHttpMethod HttpMethod
     * @return LegacyReqParamModel
     */
    static LegacyReqParamModel getLegacySQMReqModel(
            HttpServletRequest servletRequest, String targetHttpMethod) {
        LOGGER.info("Enter getLegacySQMReqModel");

        LegacyReqParamModel reqParamModel =
                generateCommLegacyReqModel(servletRequest, targetHttpMethod);

        String operType = getOperTypeFromRequest(servletRequest);
        reqParamModel.setOperationType(operType);

        LOGGER.info("Exit getLegacySQMReqModel : operType {}", operType);

        return reqParamModel;
    }

    /**
     * Reads the HTTP request body.
     *
     * @param request  HttpServletRequest
     * @return String
     */
    private static String readHTTPRequestBody(HttpServletRequest request) {
        String jsonData = "";

        // A null request yields the empty string and skips the multipart and compression steps.
        if (null == request) {
            LOGGER.warn("The request is null, thus readHTTPRequestBody return null!");
            return jsonData;
        }

        try (BufferedReader in =
                new BufferedReader(
                        new InputStreamReader(request.getInputStream(), StandardCharsets.UTF_8))) {
            StringBuilder response = new StringBuilder();
            // LineIterator drops line terminators, so lines are concatenated with nothing between
            // them; the multipart parsing below works on this joined text.
            LineIterator lineIter = new LineIterator(in);
            while (lineIter.hasNext()) {
                response.append(lineIter.next());
            }
            jsonData = response.toString();
        } catch (IOException e) {
            // On a read failure the body stays "", and the later steps pass it through unchanged.
            LOGGER.error("Failed to read the message body!!!");
        }

        // Order matters: the CONTENT part is extracted first, so the /pm/instance re-serialization
        // parses only that part.
        jsonData = getRequestMultipleData(request, jsonData);
        jsonData = compressDataByOperType(request, jsonData);

        LOGGER.info("The size of processed JSON data is {}", jsonData.length());

        return jsonData;
    }

    /**
     *analysis POST request.
     *
     * @param request  HttpServletRequest
     * @param jsonData content
     * @return jsonData
     */
    private static String getRequestMultipleData(HttpServletRequest request, String jsonData) {
        if (StringUtils.isEmpty(jsonData)) {
            return jsonData;
        }

        String newJsonData = "";

        // Only multipart requests are split; any other body reaches the fallback below and is
        // returned as it was.
        if (!jsonData.isEmpty() && ServletFileUpload.isMultipartContent(request)) {
            String contentType = request.getContentType();

            // Delimiter used when the Content-Type has no boundary parameter.
            String boundary = "--------------------------";
            if (null != contentType) {
                int boundaryIndex = contentType.indexOf(BOUNDARY_KEY);
                if (-1 != boundaryIndex) {
                    // Example: Content-Type multipart/form-data; boundary=XyZ gives the delimiter
                    // --XyZ, the form it takes inside the body.
                    boundary = "--" + contentType.substring(boundaryIndex + BOUNDARY_KEY.length());
                }
            }

            // The boundary is matched literally by split, so regex metacharacters in it have no
            // special meaning.
            String[] dataArray = jsonData.split(Pattern.quote(boundary));
            // The first part containing the CONTENT marker wins, and the kept text starts right
            // after the marker, so it includes whatever followed it in the joined lines.
            for (String subData : dataArray) {
                int index = subData.indexOf(NAME_CONTENT);
                if (-1 != index) {
                    newJsonData = subData.substring(index + NAME_CONTENT.length());
                    break;
                }
            }
        }

        // If no part matched, or the matched text was empty, the original body is returned.
        if (StringUtils.isEmpty(newJsonData)) {
            newJsonData = jsonData;
        }

        return newJsonData;
    }

    /**
     * for operType "11", omit some fields.
     *
     * @param request  HttpServletRequest
     * @param jsonData content
     * @return jsonData
     */
    private static String compressDataByOperType(HttpServletRequest request, String jsonData) {
        // Both conditions must hold: the URI path must equal /pm/instance and the operType header
        // must be 11.
        if ("/pm/instance".equals(UniCollectUtil.getRequestURIpath(request))
                && OPER_TYPE_SYNC_STATIC_DATA.equals(request.getHeader("operType"))) {
            try {
                // The returned JSON is written from the parsed model rather than copied from the
                // raw text.
                SynchStaticDataRequest synchStaticDataRequest =
                        JsonUtil.fromJson(jsonData, SynchStaticDataRequest.class);
                return JsonUtil.toJson(synchStaticDataRequest);
            } catch (IllegalArgumentException e) {
                // A body that JsonUtil rejects with IllegalArgumentException is passed on
                // unchanged.
                return jsonData;
            }
        }

        return jsonData;
    }
}
