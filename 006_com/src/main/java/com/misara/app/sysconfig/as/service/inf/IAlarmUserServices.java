package com.misara.app.sysconfig.as.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.ServerDetail;

import java.util.List;
import java.util.Map;

/**
 * Alarm notification configuration per user and the server detail settings; implementations
 * receive the request context so remote calls run on behalf of the caller. Deletion takes its
 * target user id as one string and editing takes one server details string, so the format is set
 * by the implementation.
 */
public interface IAlarmUserServices {

    /**
     * 告警用户配置提供获取所有告警通知配置接口.
     *
     * @param ctx <code>HttpContext</code>
     * @param userId <code>userId</code>
     * @return List<Map<String, Object>>
     * @throws ServiceException <code>ServiceException</code>
     */
    List<Map<String, Object>> getAllAlarminfo(HttpContext ctx, String userId) throws ServiceException;

    /**
     * 告警用户配置提供删除告警通知配置接口.
     *
     * @param ctx <code>HttpContext</code>
     * @param userId <code>userId</code>
     * @throws ServiceException <code>ServiceException</code>
     */
    void deleteAlarmData(HttpContext ctx,String userId)throws ServiceException;

    /**
     * * 告警用户配置提供新增告警用户配置接口.
     *
     * @param ctx     <code>HttpContext</code>
     * @param data <code>data</code>
     * @return boolean
     * @throws ServiceException <code>ServiceException</code>
     */
    boolean insertAlarmData(HttpContext ctx,Map<String, String> data)throws ServiceException;

    /**
     * 告警用户配置提供编辑用户配置接口.
     *
     * @param ctx     <code>HttpContext</code>
     * @param serDetails <code>serDetails</code>
     * @return Integer
     * @throws ServiceException <code>ServiceException</code>
     */
    Integer editServerDetails(HttpContext ctx,String serDetails)throws ServiceException;

    /**
     * 告警用户配置提供获取配置信息接口.
     *
     * @return ServerDetail
     */
    ServerDetail getServerDetails();

}
