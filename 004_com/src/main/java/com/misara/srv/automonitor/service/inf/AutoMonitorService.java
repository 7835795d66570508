/*
 * Declares the service that takes a batch of connection and segment notification data and resets
 * leased-line auto-monitoring; both calls may throw ServiceException.
 */
package com.misara.srv.automonitor.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.automonitor.model.ConnAndSegmtNotifyData;

import java.util.List;

public interface AutoMonitorService {
    public void startAutoMonitorLeasedLines(List<ConnAndSegmtNotifyData> allNotifyDatas) throws ServiceException;

    public void resetAutoMonitorLeasedLine() throws ServiceException;
}
