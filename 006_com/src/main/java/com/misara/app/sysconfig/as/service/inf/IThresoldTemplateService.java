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
     * @param thresholdType  thresholdType
     * @param json           JSON array of the templates to check
     * @param resTypeId      resTypeId
     * @param httpContext    httpContext
     * @return String
     * @throws ServiceException ServiceException
     */
    String selectThresholdTemplateByName(Integer thresholdType, String json, String resTypeId,
                                         HttpContext httpContext) throws ServiceException;

}
