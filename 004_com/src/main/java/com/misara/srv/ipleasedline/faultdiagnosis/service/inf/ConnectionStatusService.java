/*
 * Declares one operation returning a connection's status-and-alarm result for a connection id and
 * a topology request; its single abstract method lets a lambda implement it.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ConnectionStatusResult;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ConnectionTopoReq;

/**
 * 连接的状态和告警
 *
 */
@FunctionalInterface
public interface ConnectionStatusService {
    /**
     * Failures surface as the checked ServiceException.
     */
    ConnectionStatusResult qryAlarmInfo(String connectionId, ConnectionTopoReq param) throws ServiceException;
}
