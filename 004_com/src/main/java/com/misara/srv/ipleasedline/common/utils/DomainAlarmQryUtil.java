/*
 * Builds controller requests for historical performance data and for mappings from native ID to
 * resource instance. Each request body is serialized to JSON and sent as a POST through
 * DomainQryUtil, which forwards the call and parses the reply. The class holds no state, and its
 * private constructor keeps it from being instantiated.
 */
package com.misara.srv.ipleasedline.common.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.NBIHistoryDQRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.NBIHistoryDQResponse;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.southapi.forward.model.ForwardParam;
import com.misara.mbbcbb.southapi.forward.model.ForwardRequest;
import com.misara.mbbcbb.southapi.forward.setting.RestForwardDefine;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 向控制器查询告警及资源映射的工具类
 *
 */
public final class DomainAlarmQryUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(DomainAlarmQryUtil.class);

    private DomainAlarmQryUtil() {
    }

    /**
     * description: qryAlarm
     *
     * @param controllerId controllerId
     * @param historyDQRequest historyDQRequest
     * @return  NBIHistoryDQResponse
     * @throws ServiceException ServiceException
     */
    public static NBIHistoryDQResponse qryAlarm(String controllerId, NBIHistoryDQRequest historyDQRequest) throws ServiceException {
        // This call uses the overload that takes a single class, so the reply is parsed as XML or
        // JSON according to the content format of the forwarded request.
        return DomainQryUtil.qryDomainInfo(new ForwardParam(controllerId, RestForwardDefine.RestMethod.POST,
                "/rest/v1/performance/historydata/data", new ForwardRequest(JsonUtil.toJson(historyDQRequest))), NBIHistoryDQResponse.class);
    }

    /**
     * 描述:  根据native ID查询对应的资源实例id
     *
     * @param controllerId controllerId
     * @param restype 资源类型
     * @param nativeId 设备native ID
     * @return Map<String, String> native ID与资源实例id的映射
     * @throws ServiceException ServiceException
     */
    public static Map<String, String> qryResInsIdByNativeId(String controllerId, String restype,
        List<String> nativeId) throws ServiceException {
        LOGGER.warn("qryResInsIdByNativeId: request nativeId is {}, ctrlId is {}, restype is {}",
            JsonUtil.toJson(nativeId), controllerId, restype);
        // This call uses the generic overload with Map, String and String, so the JSON reply
        // becomes a Map<String, String>. That overload throws ServiceException unless the request
        // reports JSON format. The resType placeholder is filled by plain text substitution, so
        // restype must not be null, because String.replace throws NullPointerException on it.
        return DomainQryUtil.qryDomainInfo(new ForwardParam(controllerId, RestForwardDefine.RestMethod.POST,
            "/rest/v1/performance/inventory/idmapping?resType={resType}".replace("{resType}", restype),
            new ForwardRequest(JsonUtil.toJson(nativeId))), Map.class, String.class, String.class);
    }
}
