/*
 * Spring component that exposes resource group service calls over string payloads. JSON request
 * text is parsed with JsonUtil into model objects and passed to the injected IResGroupSrvService,
 * and the result is serialized back to a JSON string. Delete and save-or-update return nothing and
 * pass their arguments straight through. Null handling differs by method: getAggregateDate,
 * getAllGroup and saveOrUpdateResGroup throw ServiceException on a null input, while
 * getTreeObjectList returns null instead.
 */
package com.huawei.utraffic.utrafficbasicservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.utraffic.utrafficbasicservice.delegate.ResGroupSrvResourceDelegate;
import com.huawei.utraffic.utrafficbasicservice.model.GroupRequest;
import com.huawei.utraffic.utrafficbasicservice.model.ResGroup;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.dataquery.history.group.GroupResponse;
import com.misara.srv.sysconfig.groupanalysis.service.inf.IResGroupSrvService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ResGroupSrvResourceDelegateImpl implements
        ResGroupSrvResourceDelegate {

    @Autowired
    private IResGroupSrvService resGroupSrvService;

    /**
     * resGroupSrvService接口，删除资源组
     * 
     * @param httpContext 到达接口服务的控制信息
     * @param groupID 资源组的ID
     * @throws ServiceException 接口的异常信息
     */
    @Override
    public void deleteResGroup(HttpContext httpContext, String groupID)
            throws ServiceException {
        // Nothing is returned, so the only sign of a failed delete is an exception from the
        // service.
        resGroupSrvService.deleteResGroup(groupID);
    }

    /**
     * resGroupSrvService接口，查询资源组下的所有对象数据服务调用接口
     * 
     * @param httpContext 到达接口服务的控制信息
     * @throws ServiceException 接口的异常信息
     */
    @Override
    public String getAggregateDate(HttpContext httpContext, String requeststring) throws ServiceException {
        String responsestring = null;
        if(requeststring!=null){
            GroupRequest request= JsonUtil.fromJson(requeststring,GroupRequest.class);
            GroupResponse response= resGroupSrvService.getAggregateDate(request);
            // The success flag is set to true on every response the service returns without an
            // exception. A null response would throw NullPointerException at this line.
            response.setSuccess(true);
            responsestring = JsonUtil.toJson(response);
        }else{
            throw new ServiceException("the inputStream is null.");
        }
        return responsestring;
    }

    /**
     * resGroupSrvService接口，获取所有的资源组信息
     * 
     * @param httpContext 到达接口服务的控制信息
     * @return 资源组信息
     * @throws ServiceException 接口的异常信息
     */
    @Override
    public String getAllGroup(HttpContext httpContext, String requeststring) throws ServiceException {
        String responsestring=null;
        if(requeststring!=null){
            // Because the text is parsed to the raw List.class, the Integer element type is not
            // checked at this point; what each element actually is depends on JsonUtil.
            List<Integer>resourceIDs=JsonUtil.fromJson(requeststring,List.class);
            List<ResGroup> resgroup =resGroupSrvService.getAllResGroup(resourceIDs);
            responsestring = JsonUtil.toJson(resgroup);
        }else{
            throw new ServiceException("the inputStream is null.");
        }
        return responsestring;
    }

    /**
     * resGroupSrvService接口，查询资源组的信息
     * 
     * @param httpContext 到达接口服务的控制信息
     * @param groupID 资源组的ID
     * @return 返回资源组信息
     * @throws ServiceException 接口的异常信息
     */
    @Override
    public String getResGroup(HttpContext httpContext, String groupID)
            throws ServiceException {
        ResGroup resGroup = resGroupSrvService.getResGroup(groupID);
        // The looked-up group is turned into JSON here, so the caller receives text rather than a
        // ResGroup object.
        return JsonUtil.toJson(resGroup);
    }

    /**
     * resGroupSrvService接口，根据资源组的名字查询资源组的信息
     * 
     * @param httpContext 到达接口服务的控制信息
     * @param groupName 资源组的名称
     * @param resourceId 资源的ID
     * @return 返回资源组信息
     * @throws ServiceException 接口的异常信息
     */
    @Override
    public String getResGroupByName(HttpContext httpContext, String groupName,
            String resourceId) throws ServiceException {
        ResGroup resGroup = resGroupSrvService.getResGroupByName(groupName,
                resourceId);
        // Same JSON conversion as getResGroup, but the group is found by name and resource ID.
        return JsonUtil.toJson(resGroup);
    }

    /**
     * resGroupSrvService接口，查询组下的对象树
     * 
     * @param httpContext 到达接口服务的控制信息
     * @throws ServiceException 接口的异常信息
     */
    @Override
    public String getTreeObjectList(HttpContext httpContext, String requeststring)
            throws ServiceException {
        String responsestring=null;
        // Unlike the other parsing methods, a null request is not an error here: the method skips
        // the service and returns null.
        if(requeststring!=null){
            GroupRequest request =JsonUtil.fromJson(requeststring,GroupRequest.class);
            GroupResponse response = resGroupSrvService.getTreeObjectList(request);
            responsestring=JsonUtil.toJson(response);
        }
        return responsestring;
    }

    /* (non-Javadoc)
     * @see com.huawei.utraffic.utrafficbasicservice.delegate.ResGroupSrvResourceDelegate#saveOrUpdateResGroup(com.huawei.bsp.roa.common.HttpContext, com.huawei.utraffic.utrafficbasicservice.model.ResGroup)
     */
    @Override
    public void saveOrUpdateResGroup(HttpContext httpContext, ResGroup resGroup)
            throws ServiceException {
        // A null group is rejected before the service call. On success nothing is returned, so a
        // caller learns of a failure only through an exception.
        if(null!=resGroup){
            resGroupSrvService.saveOrUpdateResGroup(resGroup);
        }else{
            throw new ServiceException("the resGroup is null.");
        }
       
    }

}
