/*
 * Declares the alarm intake operations: taking in alarm messages and a platform subscription call,
 * each throwing ServiceException on failure.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.model.AlarmResp;

/**
 * REST operations of the AlarmReceiveResource resource, served by AlarmReceiveResourceDelegateImpl.
 */
public interface AlarmReceiveResourceDelegate {
    /**
     * Messages arrive as one raw String; the AlarmResp answer carries only an int errCode.
     */
    public AlarmResp receive(HttpContext context, String alarmMsgs) throws ServiceException;
    /**
     * Takes only the context and returns a String.
     */
    public String platsubscibe(HttpContext context) throws ServiceException;
}
