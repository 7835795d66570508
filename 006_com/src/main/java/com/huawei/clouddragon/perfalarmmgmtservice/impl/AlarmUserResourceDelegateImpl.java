/*
 * Maps alarm-user requests onto AlarmUserService: delete by one resource value, insert from user
 * id, IP, port and name, and list all records as maps. Each call logs its start at info level and
 * returns the service result unchanged. The HttpContext is never read.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.delegate.AlarmUserResourceDelegate;
import com.misara.srv.alarm.alarmfilter.service.impl.AlarmUserService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AlarmUserResourceDelegateImpl implements AlarmUserResourceDelegate {
    private static final Logger LOGGER = OssLogFactory.getLogger(AlarmUserResourceDelegateImpl.class);

    @Autowired
    private AlarmUserService alarmUserService;

    @Override
    public Boolean deleteAlarmData(final HttpContext context, final String resValue) throws ServiceException {
        LOGGER.info("DeleteAlarmData Start:");
        // The resValue string goes through without checks or trimming, so which records are
        // deleted is decided by the service.
        return alarmUserService.deleteAlarmData(resValue);
    }

    @Override
    public Boolean insertAlarmData(final HttpContext context, final String userId, final String userIP, final String userPort, final String userName)
            throws ServiceException {
        LOGGER.info("InsertAlarmData Start:");
        // The four strings pass in the same order as received. Swapping any two here would store
        // them under the wrong columns without an error from this layer.
        return alarmUserService.insertAlarmData(userId, userIP, userPort, userName);
    }

    @Override
    public List<Map<String, Object>> getAlarmData(final HttpContext context) throws ServiceException {
        LOGGER.info("getAlarmData Start:");
        // The result is held in a local so that the end line is logged only after the service
        // returns. An exception skips that line, so a start line with no matching end line marks a
        // failed read.
        List<Map<String, Object>> resp = alarmUserService.getAlarmData();
        LOGGER.info("getAlarmData end");
        return resp;
    }

}
