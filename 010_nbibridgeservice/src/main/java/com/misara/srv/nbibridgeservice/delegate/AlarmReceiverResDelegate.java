/*
 * Declares the alarm-receiving operations a delegate must provide: a resource URI getter, a
 * receive call taking alarm text, and three context-only calls that return strings.
 */
package com.misara.srv.nbibridgeservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;

public interface AlarmReceiverResDelegate {
    public String getResUri();
    public void receive(HttpContext context, String alarmInfo) throws ServiceException;
    public String recieveAlarm(HttpContext context) throws ServiceException;
    public String recieveAlarmSocket(HttpContext context) throws ServiceException;
    public String receiveMarkInfo(HttpContext context) throws ServiceException;
}
