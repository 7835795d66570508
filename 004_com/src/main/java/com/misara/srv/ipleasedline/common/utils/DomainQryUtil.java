/*
 * Sends a request to an SDN controller's northbound interface through RestForwardService and turns
 * the reply body into a Java object. Each public query forwards the call, logs the whole response
 * at info level, and then passes it to a parseMsgBody variant. Both variants first reject a
 * response that is unsuccessful or has an empty body by throwing ServiceException. One path
 * chooses XML or JSON from the request's content format and maps the body to a plain class. The
 * other accepts only JSON but can build parameterised types, such as a Map with typed keys and
 * values.
 */
package com.misara.srv.ipleasedline.common.utils;

import com.alibaba.fastjson.JSON;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.utils.TypeReferenceUtil;
import com.misara.mbbcbb.southapi.forward.model.ForwardParam;
import com.misara.mbbcbb.southapi.forward.model.ForwardResponse;
import com.misara.mbbcbb.southapi.forward.service.RestForwardService;
import com.misara.mbbcbb.southapi.forward.setting.RestForwardDefine;
import com.misara.mbbcbb.southapi.forward.utils.ForwardResponseUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.XmlConvertUtil;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;
import lombok.NonNull;

import org.apache.commons.lang3.StringUtils;

/**
 * 查询SDN控制器的工具类
 *
 */
@NoArgsConstructor(access = AccessLevel.PRIVATE)
public final class DomainQryUtil {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(DomainQryUtil.class);

    /**
     * 描述:  向控制器的北向接口查询数据
     *
     * @param forwardParam controller信息
     * @param clazz 返回数据的类型
     * @return 向controller查询并解析后的返回信息
     * @throws ServiceException ServiceException
     */
    public static <T> T qryDomainInfo(@NonNull ForwardParam forwardParam, Class<T> clazz) throws ServiceException {
        ForwardResponse forwardResponse = RestForwardService.invoke(forwardParam);
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[CommonInfo]: qryDomainInfo domainRsp {}", JSON.toJSONString(forwardResponse));
        }
        return parseMsgBody(forwardResponse, forwardParam.getForwardRequest().getFormat(), clazz);
    }

    /**
     * 描述:  向控制器的北向接口查询数据，仅支持json格式
     *
     * @param forwardParam controller信息
     * @param clazz 返回数据的类型
     * @param subCls 返回数据的泛型参数类型
     * @return 向controller查询并解析后的返回信息
     * @throws ServiceException ServiceException
     */
    public static <T> T qryDomainInfo(@NonNull ForwardParam forwardParam, Class<?> clazz, Class<?>... subCls)
            throws ServiceException {
        // 向SDN控制器查询数据
        if (forwardParam.getForwardRequest().getFormat() != RestForwardDefine.ContentFormat.JSON) {
            throw new ServiceException("Only support Json format.");
        }
        ForwardResponse forwardResponse = RestForwardService.invoke(forwardParam);
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[CommonInfo]: qryDomainInfo only Json domainRsp {}", JSON.toJSONString(forwardResponse));
        }
        // For example, clazz Map with subCls String and String yields a Map<String, String>.
        return parseMsgBody(forwardResponse, clazz, subCls);
    }

    /**
     * 描述:  按响应数据的格式解析响应消息体
     *
     * @param forwardResponse forwardResponse
     * @param contentFormat 响应数据的格式
     * @param clazz 返回数据的类型
     * @return 解析后的对象
     * @throws ServiceException ServiceException
     */
    public static <T> T parseMsgBody(ForwardResponse forwardResponse,
            RestForwardDefine.ContentFormat contentFormat, Class<T> clazz) throws ServiceException {
        if (isFailed(forwardResponse)) {
            LOGGER.error("[Error]: parseMsgBody failed. forwardResponse {}.", JSON.toJSONString(forwardResponse));
            throw new ServiceException("qryDomainInfo failed.");
        }
        // The format comes from the request, not from the response, and any format other than XML
        // falls through to JSON parsing.
        if (contentFormat == RestForwardDefine.ContentFormat.XML) {
            return XmlConvertUtil.xmlToBean(forwardResponse.getMsg(), clazz);
        }
        try {
            return JsonUtil.fromJson(forwardResponse.getMsg(), clazz);
        } catch (IllegalArgumentException e) {
            throw new ServiceException("parseMsgBody failed.", e);
        }
    }

    private static <T> T parseMsgBody(ForwardResponse forwardResponse,
                                    Class<?> clazz, Class<?>... subCls) throws ServiceException {
        if (isFailed(forwardResponse)) {
            LOGGER.error("[Error]: parseMsgBody failed. forwardResponse {}.", JSON.toJSONString(forwardResponse));
            throw new ServiceException("qryDomainInfo failed.");
        }
        // 数据只存在json格式
        return TypeReferenceUtil.fromJson(forwardResponse.getMsg(), clazz, subCls);
    }

    private static boolean isFailed(final ForwardResponse forwardResponse) {
        // Returns true when the forward utility does not report success, or when the message body
        // is null or empty, so an empty body counts as a failure even on success.
        return !ForwardResponseUtil.isSuccessMsg(forwardResponse)
                || !StringUtils.isNotEmpty(forwardResponse.getMsg());
    }

}
