package com.misara.app.sysconfig.as.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.AlarmFilterResourceModel;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.AlarmFilterResourceRequest;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.AlarmQueryResourceModel;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 用户过滤服务接口.
 */
@Service
public interface IAlarmFilterService {

    /**
     * getValidResourceTypeList.
     *
     * @param context context.
     * @param appId appId.
     * @param domain domain.
     * @param serviceTypes serviceTypes.
     * @return 有效资源类型列表.
     * @throws ServiceException servicexception.
     */
    List<String> getValidResourceTypeList(HttpContext context, String appId, String domain,
                                          List<String> serviceTypes) throws ServiceException;

    /**
     * 拓扑请求.
     *
     * @param context           <code>HttpContext</code>
     * @param alarmQueryPayload <code>AlarmFilterResourceRequest</code>
     * @return 拓扑树
     * @throws ServiceException <code>ServiceException</code>
     */
    AlarmQueryResourceModel getAllResourcesOfOneType(HttpContext context, AlarmFilterResourceRequest alarmQueryPayload)
            throws ServiceException;

    /**
     * 获取用户当前已选择的告警等级.
     *
     * @param context           <code>HttpContext</code>
     * @param userId            the userId
     * @param filter the filter
     * @return the list
     * @throws ServiceException  <code>ServiceException</code>
     */
    List<String> getUserSelectedAlarmLevel(HttpContext context, String userId, String filter)
            throws ServiceException;

    /**
     * 获取用户当前已选择的告警类型.告警类型eventType.
     *
     * @param context <code>HttpContext</code>
     * @param userId the userId
     * @param filter the filter
     * @return the list
     * @throws ServiceException  <code>ServiceException</code>
     */
    List<String> getUserSelectedAlarmType(HttpContext context, String userId, String filter)
            throws ServiceException;

    /**
     * 查询用户当前已配置的监控设备位置信息.
     *
     * @param context <code>HttpContext</code>
     * @param filter the filter
     * @param userId the userId
     * @return List
     * @throws ServiceException <code>ServiceException</code>
     */
    List<String> getUserSelectedAlarmLocationInfo(HttpContext context, String userId, String filter)
            throws ServiceException;

    /**
     * 修改用户已配置的告警等级.
     *
     * @param context  <code>HttpContext</code>
     * @param userId   the userId
     * @param levelIds the levelIds
     * @param filter the filter
     * @return the boolean
     * @throws ServiceException <code>ServiceException</code>
     */
    Boolean updateAlarmLevel(HttpContext context, String userId, List<String> levelIds, String filter)
            throws ServiceException;

    /**
     * 修改用户已配置的告警类型ID.
     *
     * @param context   <code>HttpContext</code>
     * @param userId    the userId
     * @param typeValue the typeValue
     * @param filter the filter
     * @return the boolean
     * @throws ServiceException <code>ServiceException</code>
     */
    Boolean updateAlarmType(HttpContext context, String userId, List<String> typeValue, String filter)
            throws ServiceException;

    /**
     * 新增告警过滤监控设备位置信息
     *
     * @param context  <code>HttpContext</code>
     * @param userId   the userId
     * @param location the location
     * @param filter the filter
     * @return the boolean
     * @throws ServiceException <code>ServiceException</code>
     */
    Boolean addLocationInfo(HttpContext context, String userId, String location, String filter)
            throws ServiceException;

    /**
     * 移除告警过滤监控设备位置信息
     *
     * @param context <code>HttpContext</code>
     * @param userId the userId
     * @param location the location
     * @param filter the filter
     * @return the boolean
     * @throws ServiceException <code>ServiceException</code>
     */
    Boolean removeLocationInfo(HttpContext context, String userId, String location, String filter)
            throws ServiceException;

    /**
     * 告警过滤选择区域内资源不为空才进行保存操作
     *
     * @param context <code>HttpContext</code>
     * @param userId the userId
     * @param resourceType parameterType
     * @param alarmFilterResourceModels the alarmFilterResourceModels
     * @param filter the filter
     * @return the boolean
     * @throws ServiceException <code>ServiceException</code>
     */
    Boolean updateSelectedResources(HttpContext context, String userId, String resourceType,
                                    AlarmFilterResourceModel[] alarmFilterResourceModels, String filter)
            throws ServiceException;

}
