package com.misara.app.sysconfig.as.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.TemplateThresholdInfo;

import java.util.List;

/**
 * 模板阈值接口.
 */
public interface ITemplateThresoldWebService {

    /**
     * selectTemplateThresholdInfoByResTypeIdAndThresholdType.
     *
     * @param resTypeId       resTypeId
     * @param thresholdType       thresholdType
     * @param templateName       templateName
     * @param language 目前可选的语言
     * @return List<TemplateThresholdInfo>
     * @throws ServiceException ServiceException
     */
    List<TemplateThresholdInfo> selectTemplateThresholdInfoByResTypeIdAndThresholdType(Integer resTypeId,
                                                                                       String thresholdType,
                                                                                       String templateName,
                                                                                       String language)
                                                                                       throws ServiceException;


    /**
     * selectCurrentTemplateThresholdInside.
     *
     * @param userId       userId
     * @param language 目前可选的语言
     * @return List<TemplateThresholdInfo>
     * @throws ServiceException ServiceException
     */
    List<TemplateThresholdInfo> selectCurrentTemplateThresholdInside(String userId,String language)
        throws ServiceException;

    /**
     * 查询模板.
     *
     * @param templateThresholdInfo <code>List<TemplateThresholdInfo></code>
     * @param httpContext           <code>HttpContext</code>
     * @return List<TemplateThresholdInfo>
     * @throws ServiceException ServiceException
     */
    List<TemplateThresholdInfo> selectCurrentTemplateThreshold(List<TemplateThresholdInfo> templateThresholdInfo,
                                                               HttpContext httpContext)
                                                                throws ServiceException;

    /**
     * updateTemplateThresholdStatus.
     *
     * @param resTypeId   resTypeId
     * @param infos       infos
     * @param httpContext httpContext
     * @return String
     * @throws ServiceException ServiceException
     */
    String updateTemplateThresholdStatus(Integer resTypeId,List<TemplateThresholdInfo> infos, HttpContext httpContext)
            throws ServiceException;


    /**
     * updateTemplateThresholdInfo.
     *
     * @param resTypeId   resTypeId
     * @param infos       infos
     * @param httpContext httpContext
     * @return String
     * @throws ServiceException ServiceException
     */
    String updateTemplateThresholdInfo(Integer resTypeId,List<TemplateThresholdInfo> infos, HttpContext httpContext)
            throws ServiceException;

    /**
     * insertTemplateThresholdInfo.
     *
     * @param resTypeId   resTypeId
     * @param infos       infos
     * @param httpContext httpContext
     * @return String
     * @throws ServiceException ServiceException
     */

    String insertTemplateThresholdInfo(Integer resTypeId,List<TemplateThresholdInfo> infos, HttpContext httpContext)
            throws ServiceException;

    /**
     * 删除模板.
     *
     * @param templateThresholdInfo <code>List<TemplateThresholdInfo></code>
     * @param httpContext           <code>HttpContext</code>
     * @return String
     * @throws ServiceException ServiceException
     */
    String deleteTemplateThresholdInfo(List<TemplateThresholdInfo> templateThresholdInfo, HttpContext httpContext)
            throws ServiceException;
}
