package com.misara.srv.alarm.alarmfilter.db;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 过滤模块
 *
 */
public interface AlarmFilterMapper {
    /**
     * 根据userId查取属性项
     *
     * @param userId
     * @param proName
     * @param filter
     */
    List<String> selectFilterPropertyByUserId(@Param("userId") String userId, @Param("proName") String proName,
        @Param("filter") String filter);

    /**
     * 删除给定过滤属性的所有域
     *
     * @param userId
     * @param proName
     * @param filter
     */
    void removeFilterPropertyItems(String userId, String proName, String filter);

    /**
     * 增加给定过滤属性的所有域
     *
     * @param userId
     * @param proName
     * @param value
     * @param filter
     */
    void addFilterPropertyItems(@Param("userId") String userId, @Param("proName") String proName, @Param("value") String value,
        @Param("filter") String filter);

    /**
     * 删除给定过滤属性的一个域
     *
     * @param userId
     * @param proName
     * @param value
     * @param filter
     */
    void removeOneFilterPropertyItem(String userId, String proName, String value, String filter);

    /**
     * 得到用户选择的资源
     *
     * @param userId
     * @param resType
     * @param filter
     */
    List<String> getUserSelectedResources(String userId, String resType, String filter);

    /**
     * 根据resType查取所有的选中的资源
     *
     * @param filter
     * @param resType
     */
    List<Map<String, Object>> getAllSelectedResources(String filter, String resType);

    /**
     * 增加一条资源筛选记录
     *
     * @param userId
     * @param resType
     * @param id
     * @param filter
     */
    void addOneResource(String userId, String resType, String id, String filter);

    /**
     * 删除一条资源筛选记录
     *
     * @param userId
     * @param resType
     * @param id
     * @param filter
     */
    void removeOneResource(String userId, String resType, String id, String filter);

    /**
     * 设置告警持久时间
     *
     * @param userId
     * @param resType
     * @param resId
     * @param period
     */
    void setPersistantPeriod(String userId, String resType, String resId, String period);

    /**
     * 查取所有过滤属性
     */
    List<Map<String, Object>> selectAllFilterProperty();

    /**
     * 查询某一资源筛选的告警时限信息
     *
     * @param userId
     * @param resType
     * @param resId
     */
    String getPersistantPeriod(String userId, String resType, String resId);

    /**
     * 查询某一资源是否已经被筛选
     *
     * @param userId
     * @param resType
     * @param resId
     */
    String listFilter(String userId, String resType, String resId);

    /**
     * 更新某一设备的告警时限信息
     *
     * @param userId
     * @param resType
     * @param resId
     * @param period
     */
    void updatePersistantPeriod(String userId, String resType, String resId, String period);

    /**
     * 删除某一资源筛选的告警时限信息
     *
     * @param userId
     * @param resType
     * @param resId
     */
    void delPersistantPeriod(String userId, String resType, String resId);

    /**
     * 获得已存在设备筛选中的所有设备id
     */
    List<String> getResIdFromFilter();

    /**
     * 查取交叉配置过滤器表中所有数据
     *
     * @return 告警过滤器List
     */
    List<String> getResTypSelectAllFilter();

    /**
     * 删除与指定资源类型/ID相关的配置项
     *
     * @param resourceType
     * @param resId
     */
    void removeResource(String resourceType, String resId);

    /**
     * 删除给定过滤属性的一个域
     *
     * @param userId
     * @param proName
     */
    void removeFilterPropertyItem(String userId, String proName);

    /**
     * 该表选择框如果有all选项，增加此表中的选择all数据
     *
     * @param userId
     * @param proName
     * @param value
     * @param filter
     * @param resType
     */
    void addOneFilterSelectAllItems(String userId, String proName, String value, String filter, String resType);

    /**
     * 删除给定资源类型的一个选择框的选项
     *
     * @param userId
     * @param resType
     * @param id
     */
    void removeTypeResource(String userId, String resType, String id);

    /**
     * 根据userId查取可选框选中的项
     *
     * @param userId
     * @param proName
     * @param filter
     */
    List<String> selectOneFilterReservedByUserId(String userId, String proName, String filter);

    /**
     * 交叉表中查找点击all选择框之后的所有值。
     *
     * @param userId 用户ID
     * @param proName 属性名称
     * @param filter 过滤条件
     * @return SelectedResources 所有选择all后的内容
     */
    List<String> getResTypSelectAllFilterByUserId(String userId, String proName, String filter);
}
