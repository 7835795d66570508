/*
 * Fetches one page of TSDN data over REST and works out where the next page starts, for two data
 * types with different paging schemes. queryTSDNByPage checks its input, builds type-specific
 * paging headers from the caller's TSDNPageQueryParam and sends a GET. It then converts the body
 * with a converter looked up by type and reads the response headers to decide whether more data
 * remains. The TSDNPageQueryParam set on the result is the input for the next call's paging
 * headers. EOS_DELAY pages by item ranges of a fixed span; CLIENT_DELLAY pages by open-ended byte
 * ranges guarded by an ETag.
 */
package com.misara.srv.selfcollect.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.selfcollect.model.TSDNDataType;
import com.misara.srv.selfcollect.model.TSDNPageQueryParam;
import com.misara.srv.selfcollect.model.TSDNResponse;
import com.misara.srv.selfcollect.otnleasedline.data.TSDNDataConvertFactory;
import com.misara.srv.selfcollect.otnleasedline.data.ini.TSDNRspConvertInf;

import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

/**
 * TSDN数据qry工具类<br>
 *
 */
public final class QryTSDNUtil {

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(QryTSDNUtil.class);

    private static final int SC_OK = 200;

    private static final int SC_PARTIAL_CONTENT = 206;

    private static final String PART_CONTENT_FLAG_RSP = "ETag";

    private static final int TSDN_SUCCESSED = 0;

    /**
     * eos直调每次获取数据长度
     *
     */
    private static final int EOS_PAGE_SIZE = 999;

    private QryTSDNUtil() {
    }

    /**
     * 分页查询TSDN数据
     *
     * @param url            路径
     * @param tsdnDataType   TSDNDataType
     * @param pageQueryParam TSDNPageQueryParam
     * @return TSDNResponse<List < ?>>
     * @throws ServiceException 入参非法或查询失败
     */
    public static TSDNResponse<List<?>> queryTSDNByPage(String url, TSDNDataType tsdnDataType,
        TSDNPageQueryParam pageQueryParam)
            throws ServiceException {

        // Fails before any network call; a null pageQueryParam is allowed and means no saved
        // position.
        if (StringUtils.isEmpty(url) || tsdnDataType == null) {
            LOGGER.error("[Error]: url {} , or tsdnDataType is null or empty.", url);
            throw new ServiceException("queryTSDNByPage input error.");
        }

        // Each type creates its own RestfulParametes, so the paging headers are built first and
        // the content type is added on top; an unsupported type throws here.
        RestfulParametes restParametes = getRestfulParametesByPageInfo(pageQueryParam, tsdnDataType);
        restParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");

        restParametes.put("etag", "0");

        LOGGER.warn("sendSyncQuery url:{}, headMap:{}, queryMap:{}", url, JsonUtil.toJson(restParametes.getHeaderMap
               ()), JsonUtil.toJson(restParametes.getParamMap()));

        RestfulOptions options = new RestfulOptions();
        // Lets the GET run for up to 180000 ms, three minutes, before it times out.
        options.setRestTimeout(180000);
        RestfulResponse response = RestfulProxy.get(url, restParametes, options);
        // The body is checked and converted before the paging headers are read, so a failed status
        // throws and no next-page param is ever built from that response.
        TSDNResponse<List<?>> tsdnResponse = getDetailsFromRsp(response, tsdnDataType);
        Optional<TSDNPageQueryParam> paramOptional = getNextPageInfo(response, tsdnDataType);
        paramOptional.ifPresent(tsdnResponse::setTsdnPageQueryParam);
        return tsdnResponse;
    }

    private static RestfulParametes getEosRestfulParametesByPageInfo(TSDNPageQueryParam pageQueryParam) {
        RestfulParametes restParametes = new RestfulParametes();
        // A null param is replaced by a fresh one, so the first EOS request starts from
        // TSDNPageQueryParam's default position.
        TSDNPageQueryParam param = pageQueryParam == null ? new TSDNPageQueryParam() : pageQueryParam;
        // For a start of 1000 the header reads items=1000-1999.
        restParametes.putHttpContextHeader("Range",
                "items=" + param.getLastBytesPos() + "-" + (param.getLastBytesPos() + EOS_PAGE_SIZE));
        LOGGER.warn("[Common]Eos page info {}", JsonUtil.toJson(restParametes.getHeaderMap()));
        return restParametes;
    }


    private static RestfulParametes getRestfulParametesByPageInfo(TSDNPageQueryParam pageQueryParam,
             TSDNDataType tsdnDataType) throws ServiceException {

        RestfulParametes restParametes;
        switch (tsdnDataType) {
            case EOS_DELAY:
                restParametes = getEosRestfulParametesByPageInfo(pageQueryParam);
                break;
            case CLIENT_DELLAY:
                restParametes = getClientRestfulParametesByPageInfo(pageQueryParam);
                break;
            default:
                LOGGER.error("tsdnDataType error :{}", tsdnDataType);
                throw new ServiceException("Unsupport tsdndatatype " + tsdnDataType);
        }
        return restParametes;
    }

    private static RestfulParametes getClientRestfulParametesByPageInfo(TSDNPageQueryParam pageQueryParam) {
        RestfulParametes restParametes = new RestfulParametes();
        // With no saved position there is no Range or If-Range header, so the first client request
        // fetches without a byte range.
        if (pageQueryParam == null) {
            return restParametes;
        }
        // The stored value is the last byte already received, so the next range starts one past
        // it: a stored 3 gives bytes=4-, which is open-ended.
        int pos = pageQueryParam.getLastBytesPos() + 1;
        // Under HTTP If-Range rules, the server returns the remaining range only while the
        // resource still matches this ETag, and returns the full body otherwise.
        restParametes.putHttpContextHeader("If-Range", pageQueryParam.getEtag());
        restParametes.putHttpContextHeader("Range", "bytes=" + pos + "-");
        LOGGER.warn("[Common]Client page info {}", JsonUtil.toJson(restParametes.getHeaderMap()));
        return restParametes;
    }

    private static Optional<TSDNPageQueryParam> getNextPageInfo(RestfulResponse response,
        TSDNDataType tsdnDataType) throws ServiceException {

        Optional<TSDNPageQueryParam> optional;
        switch (tsdnDataType) {
            case EOS_DELAY:
                optional = getEosNextPageInfo(response);
                break;
            case CLIENT_DELLAY:
                optional = getClientNextPageInfo(response);
                break;
            default:
                LOGGER.error("tsdnDataType error :{}", tsdnDataType);
                throw new ServiceException("Unsupport tsdndatatype " + tsdnDataType);
        }
        return optional;
    }

    private static Optional<TSDNPageQueryParam> getEosNextPageInfo(RestfulResponse response) {
        //例 items=3456-3457/12345
        String contentRange = (String) response.getRespHeaderMap().get("Content-Range");
        // A missing or empty Content-Range means there is no further EOS page.
        if (StringUtils.isNotEmpty(contentRange)) {

            String[] str = contentRange.split("-");
            int lastBytesPos = Integer.parseInt(str[1].split("/")[0]); // 3457
            int entity = Integer.parseInt(str[1].split("/")[1]); // 12345

            // The last item sits at position total minus one, so with 12344/12345 the check is
            // 12345 < 12345 and paging stops.
            boolean hasNext = lastBytesPos + 1 < entity; //3458<12345 true

            if (hasNext) {
                TSDNPageQueryParam tsdnPageQueryParam  = new TSDNPageQueryParam();
                // EOS stores the next start position itself, while the client path stores the last
                // byte and adds one when it builds the request.
                tsdnPageQueryParam.setLastBytesPos(lastBytesPos + 1);
                return Optional.of(tsdnPageQueryParam);
            }
        }
        return Optional.empty();
    }


    private static Optional<TSDNPageQueryParam> getClientNextPageInfo(RestfulResponse response)
        throws  ServiceException {

        // Only a 206 partial response can lead to another page; any other status ends paging.
        if (response.getStatus() == SC_PARTIAL_CONTENT) {
            // bytes 2-3/*
            String contentRange = (String) response.getRespHeaderMap().get("Content-Range");
            String range = contentRange.split("-")[1];
            int lastBytesPos = Integer.parseInt(range.split("/")[0]);   //3
            String entity = range.split("/")[1]; // *或100

            boolean hasNext;
            // An unknown total, written as '*', is taken to mean more data follows.
            if ("*".equals(entity)) {
                hasNext = true;
            } else {
                // entity不合法
                try {
                    int entityLength = Integer.parseInt(entity);
                    // For bytes 2-3/100 the check is 100 > 4, so another page follows; at bytes
                    // 96-99/100 it is 100 > 100 and paging stops.
                    hasNext = entityLength > lastBytesPos + 1;
                } catch (NumberFormatException e) {
                    // A total that is neither '*' nor a number makes the whole query fail.
                    LOGGER.error("Content-Range error ,contentRange :{}, e:{}", contentRange, e);
                    throw new ServiceException("Call tsdn faild: " + response.getResponseContent());
                }
            }
            if (hasNext) {
                TSDNPageQueryParam tsdnPageQueryParam = new TSDNPageQueryParam();
                // The ETag saved here is sent back as If-Range on the next request.
                tsdnPageQueryParam.setEtag((String) response.getRespHeaderMap().get(PART_CONTENT_FLAG_RSP));
                tsdnPageQueryParam.setLastBytesPos(lastBytesPos); // 下次查询需要拿原来的值
                return Optional.of(tsdnPageQueryParam);
            }
        }
        return Optional.empty();
    }


    private static TSDNResponse<List<?>> getDetailsFromRsp(RestfulResponse restfulResponse, TSDNDataType
        tsdnDataType) throws ServiceException {
        // A null response, a null body, or any status other than 200 or 206 throws, so an error
        // body is never converted.
        if (!isValidRsp(restfulResponse)) {
            LOGGER.error("Call tsdn  failed: {}", restfulResponse.getStatus());
            throw new ServiceException("Call tsdn faild: " + restfulResponse.getResponseContent());
        }
        LOGGER.info("rsp headMap:{}.", JsonUtil.toJson(restfulResponse.getRespHeaderMap()));
        // The converter is chosen by data type; a type with no registered converter throws instead
        // of returning an empty result.
        TSDNRspConvertInf tsdnRspConvertInf = TSDNDataConvertFactory.getInstance().
            getTSDNRspConvertInf(tsdnDataType);
        if (tsdnRspConvertInf == null) {
            LOGGER.error("tsdnRspConvertInf is null,  {}", tsdnDataType.name());
            throw new ServiceException("can not get convert handler, type is " +
                    tsdnDataType.name());
        }

        return new TSDNResponse<>(TSDN_SUCCESSED,
            tsdnRspConvertInf.getResultFromStr(restfulResponse.getResponseContent()));
    }

    private static boolean isValidRsp(RestfulResponse restfulResponse) {
        if (restfulResponse == null || restfulResponse.getResponseContent() == null) {
            return false;
        }
        return isSuccessed(restfulResponse.getStatus());
    }

    private static boolean isSuccessed(int status) {
        // 206 counts as success because partial responses are the normal result of ranged paging.
        return status == SC_PARTIAL_CONTENT || status == SC_OK;
    }
}
