package com.misara.app.sysconfig.as.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;

/**
 * 告警阈值配置服务接口.
 */
public interface IThresoldTemplateService {

    /**
     * selectThresholdTemplateByName.
     *
     * @param templateId     templateId
     * @param propertyName   propertyName
     * @param language 目前可选的语言
     * @param httpContext    httpContext
     * @return String
     * @throws ServiceException ServiceException
     */
    String selectThresholdTemplateByName(Integer templateId, String propertyName, String language,
                                         HttpContext httpContext) throws ServiceException;

}
