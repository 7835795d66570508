package com.misara.app.sysconfig.as.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.IndicatorThreshold;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.SingleThreshold;
import com.misara.srv.alarm.threshold.db.model.IndicatorTimePeriod;

import java.util.List;

/**
 * 阈值配置服务接口.
 */
public interface IThresoldService {

    /**
     * 查询指标阈值配置,资源类型和指标id二选一即可,当资源类型和指标ID都为空时则不查询数据.
     *
     * @param resInsId  资源实例ID
     * @param type 资源类型
     * @param appId appId
     * @return 阈值配置列表
     * @throws ServiceException 调用服务失败时抛出
     */
    List<IndicatorThreshold> getThreshold(String type, Long resInsId, String appId) throws ServiceException;


    /**
     * 查询指标时间段配置.
     *
     * @param resType id
     * @param propId id
     * @return 时间段配置列表
     * @throws ServiceException 调用服务失败时抛出
     */
    List<IndicatorTimePeriod> getIndicatorTimePeriod(Integer resType,Integer propId) throws ServiceException;

    /**
     * 添加/更新阈值配置.
     *
     * @param indicatorThresholds 阈值配置<code>IndicatorThreshold</code>
     * @param httpContext         <code>HttpContext</code>
     * @return 执行结果
     * @throws ServiceException 调用服务失败时抛出
     */
    String updateThreshold(List<IndicatorThreshold> indicatorThresholds, HttpContext httpContext)
            throws ServiceException;

    /**
     * 获取左侧树.
     *
     * @param featureID featureID
     * @param appId appId
     * @return String
     * @throws ServiceException 服务异常
     */
    String getTreeList(int featureID, String appId) throws ServiceException;

    /**
     * getSingleresourcetThresholdList.
     *
     * @param type <code>type</code>
     * @param indicator <code>indicator</code>
     * @return 阈值配置列表
     * @throws ServiceException <code>ServiceException</code>
     */
    List<SingleThreshold> getSingleresourcethresholdList(Integer type,Integer indicator)
            throws ServiceException;

    /**
     * updateAlarmSwitchStatus.
     *
     * @param httpContext <code>httpContext</code>
     * @param alarmSwitchStatus <code>alarmSwitchStatus</code>
     * @return 执行结果
     */
    Integer updateAlarmSwitchStatus(HttpContext httpContext, Integer alarmSwitchStatus);

    /**
     * queryAlarmSwitchStatus.
     *
     * @param httpContext <code>httpContext</code>
     * @return 告警开关状态
     */
    Integer queryAlarmSwitchStatus(HttpContext httpContext);
}
