/*
 * Asks a controller, through the south-bound forward proxy, which performance stream topic serves
 * a resource type and period, and turns the JSON reply into a StreamResponse.
 */
package com.misara.srv.syncoindi.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.southapi.forward.model.ForwardRequest;
import com.misara.mbbcbb.southapi.forward.model.ForwardResponse;
import com.misara.mbbcbb.southapi.forward.service.RestForwardProxy;
import com.misara.mbbcbb.southapi.forward.utils.ForwardResponseUtil;
import com.misara.srv.syncoindi.model.StreamResponse;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * 南向代理工具类
 */
public final class DomainTopicQryUtil {
    /**
     * 查询性能流topic的URL
     */
    private static final String QRY_TOPIC = "/rest/v1/performance/stream?resourceSpec=%s&periodSeconds=%s";

    private DomainTopicQryUtil() {
    }

    public static StreamResponse queryTopic(int restypeId, int period, String ctrlId) throws ServiceException {
        // Posts an empty request body; the type and period travel only as query parameters.
        ForwardResponse forwardResponse = RestForwardProxy.post(ctrlId, String.format(Locale.ENGLISH, QRY_TOPIC, restypeId, period),
            new ForwardRequest());
        // A failed call, an empty body and an IllegalArgumentException from parsing all reach
        // callers as ServiceException.
        if (!ForwardResponseUtil.isSuccessMsg(forwardResponse) || StringUtils.isEmpty(forwardResponse.getMsg())) {
            throw new ServiceException("queryTopic return failed.");
        }
        try {
            return JsonUtil.fromJson(forwardResponse.getMsg(), StreamResponse.class);
        } catch (IllegalArgumentException e) {
            throw new ServiceException("queryTopic fromJson failed.", e);
        }
    }

}
