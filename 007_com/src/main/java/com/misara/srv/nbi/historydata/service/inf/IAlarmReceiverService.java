/*
 * Declares the entry points for incoming alarms: receipt from an HTTP context by request or socket
 * path, mark-info retrieval, and forwarded alarms given as raw strings.
 */
package com.misara.srv.nbi.historydata.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;

import java.net.UnknownHostException;

public interface IAlarmReceiverService {

    int recieveAlarm(HttpContext ctx) throws ServiceException;
    String receiveMarkInfo(HttpContext  ctx) throws UnknownHostException;
    int recieveAlarmSocket(HttpContext  ctx) throws ServiceException;

    void receiveForwardAlarm(String msg) throws ServiceException;//receive forwarded alarm

}
