/*
 * Sends one request object to a domain through the REST forwarding service and turns the reply
 * into a typed list. The request is serialized to JSON, wrapped in an InnerMsg that targets
 * innerUrl, and forwarded to a URL looked up from ownerId. The reply's msg is then parsed for its
 * responseContent and read as a ProxyResult. Callers read the success flag after sendReqToDomain,
 * because an empty list comes back both on failure and on a successful reply with no content.
 */
package com.misara.srv.ipleasedline.testcase.deploy.y1731.businessstylemgr.utils;

import com.alibaba.fastjson.JSON;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.InnerMsg;
import com.huawei.cloudsop.analyzerleasedlineservice.model.OperationResult;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.utils.TypeReferenceUtil;
import com.misara.mbbcbb.southapi.forward.model.ForwardRequest;
import com.misara.mbbcbb.southapi.forward.model.ForwardResponse;
import com.misara.mbbcbb.southapi.forward.service.RestForwardService;
import com.misara.mbbcbb.southapi.forward.setting.RestForwardDefine;
import com.misara.mbbcbb.southapi.forward.utils.ForwardResponseUtil;
import com.misara.srv.ipleasedline.testcase.deploy.y1731.model.ProxyResult;
import com.misara.srv.ipleasedline.testcase.utils.DomainUrlUtils;

import java.util.Collections;
import java.util.List;

import lombok.Data;
import lombok.NonNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

@Data
public final class DomainQryHandle<D, R> {

    private static final Logger LOGGER = LoggerFactory.getLogger(DomainQryHandle.class);

    @NonNull private String ownerId;
    @NonNull private String innerUrl;
    private RestForwardDefine.RestMethod methodType = RestForwardDefine.RestMethod.POST;
    @NonNull private D req;
    /**
     * Starts false and is only ever set to true, never cleared, so on a reused instance it stays
     * true after any earlier successful send.
     */
    private boolean success;

    /**
     * 下发数据的时候，一定要执行这个方法判断一下是否成功
     *
     * @param clz clz
     * @return 下发至域
     */
    public List<R> sendReqToDomain(Class<?> clz) {
        LOGGER.warn("Start Send Url:{}, ownerId is :{}, request body is :{}",
                innerUrl, ownerId, JsonUtil.toJson(req));
        // The forwarding URL is looked up with the POST method name whatever methodType holds.
        String url = DomainUrlUtils.getTestCaseUrlByOwnerIdAndMethodType(ownerId, RestForwardDefine.RestMethod.POST.name());
        InnerMsg innerMsg = new InnerMsg();
        innerMsg.setUrl(innerUrl);
        innerMsg.setMethod(RestForwardDefine.RestMethod.POST.name());
        innerMsg.setFormat(RestForwardDefine.ContentFormat.JSON.getValue());
        innerMsg.setPayload(JsonUtil.toJson(req));

        ForwardResponse forwardResponse;
        try {
            // 发送行内消息
            forwardResponse = RestForwardService.invoke(methodType, ownerId, url, new ForwardRequest(JsonUtil.toJson(innerMsg)));
            LOGGER.error("[sendReqToDomain] url:{} innerMsg:{}", innerUrl, JsonUtil.toJson(innerMsg));
        } catch (ServiceException e) {
            LOGGER.error("[Y.1731][sendReqToIPDomain]ownerId is {}, url is {}, methodType is {}, req is {}." +
                            "Exception is {}.",
                    ownerId, url, methodType, JsonUtil.toJson(req), e.getMessage());
            // On a transport failure the empty list is returned and success is left unchanged.
            return Collections.emptyList();
        }
        LOGGER.warn(
                "End Send Url:{}. ownerId {}, Response is:{}",
                innerUrl, ownerId, JsonUtil.toJson(forwardResponse));
        if (!ForwardResponseUtil.isSuccessMsg(forwardResponse)) {
            LOGGER.error(
                    "[Y.1731][sendReqToIPDomain]ownerId is {}, url is {}, methodType is {}, req is {}. Failed!",
                    ownerId,
                    url,
                    methodType,
                    JsonUtil.toJson(req));
            return Collections.emptyList();
        }
        // Set before the content check, so a successful reply with an empty msg still counts as
        // success.
        setSuccess(true);
        if (StringUtils.isEmpty(forwardResponse.getMsg())) {
            return Collections.emptyList();
        }

        // clz gives the element type R for rspResults; if msg has no responseContent key, get
        // returns null and toString throws NullPointerException.
        ProxyResult<OperationResult, R> result = TypeReferenceUtil.fromJson(
                JSON.parseObject(forwardResponse.getMsg()).get("responseContent").toString(), ProxyResult.class,
                OperationResult.class, clz);
        return result.getRspResults();
    }
}
