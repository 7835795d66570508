package com.huawei.nce.analyzer.threshold.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.model.PolicyObject;
import com.huawei.clouddragon.perfalarmmgmtservice.model.ResourceProp;
import com.huawei.clouddragon.perfalarmmgmtservice.model.ThresholdPolicyAlterPara;
import com.huawei.clouddragon.perfalarmmgmtservice.model.ThresholdStatusUpdatePara;

import java.util.List;

/**
 * Policy interface
 */
public interface IThresholdPolicyService {
    /**
     * get threshold policies
     *
     * @param baseName base station
     * @param pageSize rows per page
     * @param pageNum  page number
     * @param sortBy   sort column
     * @param order    sort order
     * @return page object
     * @throws ServiceException exception
     */
    PolicyObject getThresholdPolicy(String baseName, Integer pageSize, Integer pageNum, String sortBy,
        String order) throws ServiceException;

    /**
     * delete threshold policies
     *
     * @param httpContext http context
     * @param idList id list
     * @throws ServiceException exception
     */
    void deleteThresholdPolicy(HttpContext httpContext, List<String> idList) throws ServiceException;

    /**
     * To enable/disable threshold polices
     *
     * @param httpContext httpContext
     * @param statusInfo statusInfo
     * @throws ServiceException exception
     */
    void updateThresholdStatus(HttpContext httpContext, ThresholdStatusUpdatePara statusInfo)
        throws ServiceException;

    /**
     * update threshold policy
     *
     * @param httpContext web context
     * @param candidate policy
     * @throws ServiceException exe
     */
    void updateThresholdPolicy(HttpContext httpContext, ThresholdPolicyAlterPara candidate)
        throws ServiceException;

    /**
     * create threshold policy
     *
     * @param httpContext web context
     * @param candidate policy
     * @throws ServiceException exe
     */
    void insertThresholdPolicy(HttpContext httpContext, ThresholdPolicyAlterPara candidate)
        throws ServiceException;

    /**
     * get resource properties
     *
     * @param resourceType resource type
     * @return property list
     * @throws ServiceException exe
     */
    List<ResourceProp> getPropertyList(String resourceType) throws ServiceException;
}
