/*
 * Spring component that serves resource group requests by delegating to the injected
 * IResGroupAppService. Methods that change or export data (delete, export, save or update) pass
 * the underlying HttpServletRequest from the HttpContext to the service, while the read methods
 * pass only their own arguments. saveOrUpdateResGroup is the only method that checks its input,
 * rejecting a null group before any service call. A getter and setter on the service field let it
 * be set by hand as well as by autowiring.
 */
package com.huawei.utraffic.utrafficbasicservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.utraffic.utrafficbasicservice.delegate.ResGroupAppResourceDelegate;
import com.huawei.utraffic.utrafficbasicservice.model.ExportQueryDataReq;
import com.huawei.utraffic.utrafficbasicservice.model.GroupRequest;
import com.huawei.utraffic.utrafficbasicservice.model.GroupResponse;
import com.huawei.utraffic.utrafficbasicservice.model.ResGroup;
import com.misara.app.sysconfig.as.service.inf.IResGroupAppService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ResGroupAppResourceDelegateImpl implements
        ResGroupAppResourceDelegate {

    @Autowired
    private IResGroupAppService iResGroupAppService;

    /**
     * 删除资源组
     * 
     * @param httpContext 到达接口服务的控制信息
     * @param groupID 资源组的ID
     * @throws ServiceException 接口的异常信息
     */
    
    @Override
    public GroupResponse deleteResGroup(HttpContext httpContext, String groupID) throws ServiceException {
        // Unlike the read methods, this passes the servlet request taken from the context to the
        // service along with the group ID.
        return iResGroupAppService.deleteResGroup(httpContext.getHttpServletRequest(), groupID);
    }

    /**
     * 导出query数据接口
     */
    @Override
    public String exportQueryData(HttpContext httpContext,
            ExportQueryDataReq exportQueryDataReq) throws ServiceException {
     // 添加导出query数据的逻辑上层只传递context和exportQueryDataReq等请求参数，具体实现要在service层    
        return iResGroupAppService.exportQueryData(httpContext.getHttpServletRequest(), exportQueryDataReq);
    }

    /**
     * 查询某个资源组下的某个对象历史数据
     * 
     * @param httpContext 到达接口服务的控制信息
     * @param groupRequest 查询请求
     * @throws ServiceException 接口的异常信息
     */
    
    @Override
    public GroupResponse getAggregateDate(HttpContext httpContext,
            GroupRequest groupRequest) throws ServiceException {

        // Only the request object reaches the service. The context is dropped, so nothing from the
        // HTTP request is available to this lookup.
        return iResGroupAppService.getAggregateDate(groupRequest);
    }

    /**
     * 获取所有资源组信息
     * 
     * @param httpContext 到达接口服务的控制信息
     * @throws ServiceException 接口的异常信息
     */
    
    @Override
    public List<ResGroup> getAllGroup(HttpContext httpContext) throws ServiceException {

        // Returns the service's list as is; nothing here narrows it by caller or context.
        return iResGroupAppService.getAllResGroup();
    }

    /**
     * 获取资源组
     * 
     * @param httpContext 到达接口服务的控制信息
     * @param groupID 资源组的ID
     * @throws ServiceException 接口的异常信息
     */
    
    @Override
    public ResGroup getResGroup(HttpContext httpContext, String groupID) throws ServiceException {

        return iResGroupAppService.getResGroup(groupID);
    }

    /**
     * 根据名称获取资源组信息
     * 
     * @param httpContext 到达接口服务的控制信息
     * @param groupName 资源组的名称
     * @param resourceId 资源组资源的ID
     * @throws ServiceException 接口的异常信息
     */
    
    @Override
    public ResGroup getResGroupByName(HttpContext httpContext,
            String groupName, String resourceId) throws ServiceException {

        // Both name and resource ID go to the service unchanged, and no null checks are done here.
        return iResGroupAppService.getResGroupByName(groupName, resourceId);
    }

    /**
     * 查询组下的所有对象信息
     * 
     * @param httpContext 到达接口服务的控制信息
     * @throws ServiceException 接口的异常信息
     */
    
    @Override
    public GroupResponse getTreeObjectList(HttpContext httpContext,
            GroupRequest groupRequest) throws ServiceException {
        return iResGroupAppService.getTreeObjectList(groupRequest);
    }

    /**
     * The getter and setter let the service reference be read or replaced without going through
     * autowiring.
     */
    public IResGroupAppService getiResGroupAppService() {
        return iResGroupAppService;
    }

    public void setiResGroupAppService(
            IResGroupAppService iResGroupAppService) {
        this.iResGroupAppService = iResGroupAppService;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.huawei.utraffic.utrafficbasicservice.delegate.
     * ResGroupAppResourceDelegate
     * #saveOrUpdateResGroup(com.huawei.bsp.roa.common.HttpContext,
     * com.huawei.utraffic.utrafficbasicservice.model.ResGroup)
     */
    @Override
    public GroupResponse saveOrUpdateResGroup(HttpContext httpContext,ResGroup resGroup)
            throws ServiceException {
        // A null group is rejected with a ServiceException before the service sees it, so callers
        // get an error instead of a null reaching the service layer.
        if(null!=resGroup){
            return iResGroupAppService.saveOrUpdateResGroup(httpContext.getHttpServletRequest(),resGroup);
        }else{
            throw new ServiceException("the inputStream is null.");
        }
    }

}
