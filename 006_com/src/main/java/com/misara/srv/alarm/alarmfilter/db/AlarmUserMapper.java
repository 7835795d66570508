/*
 * Declares MyBatis operations on per-user filter items, each stored as a user id, an item name and
 * an item value. Rows can be inserted one at a time or as a batch of AlarmUser objects. Where
 * @Param is present, those names are how the bound statements refer to the arguments.
 */
package com.misara.srv.alarm.alarmfilter.db;

import com.misara.srv.alarm.alarmfilter.db.entity.AlarmUser;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 关于筛选项的数据库操作
 *
 */
public interface AlarmUserMapper {
    /**
     * select alarm info
     *
     */
    List<Map<String, Object>> selectAlarminfoByUserId();

    /**
     * update AlarminfItem
     *
     */
    void updateAlarminfItem(String userId, String userProValue, String userProName);

    /**
     * insert AlarmInfo items
     *
     */
    void insertAlarminfItems(@Param("userId") String userId, @Param("userProValue") String userProValue,
        @Param("userProName") String userProName);

    /**
     * 批量插入用户筛选项
     *
     * @param users 用户筛选项列表
     */
    void batchInsertAlarmInfo(List<AlarmUser> users);

    /**
     *
     * @param resValue
     */
    void removeAlarminfItems(@Param("resValue") String resValue);

    /**
     * 最大用户Id
     */
    Long selectMaxUserId();

    /**
     * Returns the user ids as strings.
     */
    List<String> getUserId();
}
