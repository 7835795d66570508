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
     * @param thresholdType       thresholdType
     * @param resTypeId       resTypeId
     * @param templateId       templateId
     * @param appId appId
     * @return List<TemplateThresholdInfo>
     * @throws ServiceException ServiceException
     */
    List<TemplateThresholdInfo> selectTemplateThresholdInfoByResTypeIdAndThresholdType(Integer thresholdType,
                                                                                       String resTypeId,
                                                                                       String templateId,
                                                                                       String appId)
                                                                                       throws ServiceException;


    /**
     * selectCurrentTemplateThresholdInside.
     *
     * @param resTypeId       resTypeId
     * @param templateId templateId
     * @return List<TemplateThresholdInfo>
     * @throws ServiceException ServiceException
     */
    List<TemplateThresholdInfo> selectCurrentTemplateThresholdInside(String resTypeId,String templateId)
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
     * @param thresholdType thresholdType
     * @param infos       infos
     * @param httpContext httpContext
     * @return String
     * @throws ServiceException ServiceException
     */
    String updateTemplateThresholdStatus(Integer thresholdType,List<TemplateThresholdInfo> infos, HttpContext httpContext)
            throws ServiceException;


    /**
     * updateTemplateThresholdInfo.
     *
     * @param thresholdType thresholdType
     * @param infos       infos
     * @param httpContext httpContext
     * @return String
     * @throws ServiceException ServiceException
     */
    String updateTemplateThresholdInfo(Integer thresholdType,List<TemplateThresholdInfo> infos, HttpContext httpContext)
            throws ServiceException;

    /**
     * insertTemplateThresholdInfo.
     *
     * @param thresholdType thresholdType
     * @param infos       infos
     * @param httpContext httpContext
     * @return String
     * @throws ServiceException ServiceException
     */

    String insertTemplateThresholdInfo(Integer thresholdType,List<TemplateThresholdInfo> infos, HttpContext httpContext)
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
