package com.misara.srv.alarm.alarmfilter.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.util.List;
import java.util.Map;

/**
 * Reads and maintains the alarm user table, one user at a time for deletes.
 */
public interface IAlarmUserService {

    /**
     * get data from alarm user table
     *
     */
    public List<Map<String, Object>> getAlarmData() throws ServiceException;

    /**
     * delete data from alarm user table
     *
     */
    public boolean deleteAlarmData(String userId) throws ServiceException;


    /**
     * insert data into alarm user table
     *
     */
    public boolean insertAlarmData(String userId, String userIP, String userPort, String userName) throws ServiceException;
}
