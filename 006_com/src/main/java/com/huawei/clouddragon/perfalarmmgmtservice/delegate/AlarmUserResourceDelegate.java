/*
 * Declares insert, delete and list operations on alarm user data. Each takes the HttpContext and
 * throws ServiceException on failure.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import java.util.List;
import java.util.Map;

/**
 * REST operations of the AlarmUserResource resource, served by AlarmUserResourceDelegateImpl.
 */
public interface AlarmUserResourceDelegate {
    /**
     * Deletes by a single string value, not by the userId that insertAlarmData takes.
     */
    public Boolean deleteAlarmData(HttpContext context, String resValue) throws ServiceException;
    /**
     * Every user detail, including the port, is passed as a String.
     */
    public Boolean insertAlarmData(HttpContext context, String userId, String userIP, String userPort, String userName) throws ServiceException;
    /**
     * Each row comes back as an untyped map of column name to value.
     */
    public List<Map<String, Object>> getAlarmData(HttpContext context) throws ServiceException;
}
