/*
 * Declares monitor-instance lifecycle operations: creating and deleting instances from a
 * MonitorInstanceRequest, looking up session status by a long session id, and testing an instance
 * for a resource specification. Create, delete and test may throw ServiceException, while
 * getSessionStatus declares no checked exception.
 */
package com.misara.srv.sysconfig.emsconfig.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.trafficcollectorservice.model.TestResponse;
import com.misara.cbb.monitorinstance.model.MonitorInstanceRequest;
import com.misara.cbb.monitorinstance.model.MonitorInstanceResponse;
import com.misara.srv.sysconfig.emsconfig.instancemgr.model.TestRequest;

public interface IInstanceManager
{
    MonitorInstanceResponse createMonitorInstance(MonitorInstanceRequest request) throws ServiceException;
    /**
     * When isForcibleDeletionType is set, devices are built from the resource fields alone, without
     * inventory lookups.
     */
    MonitorInstanceResponse deleteMonitorInstance(MonitorInstanceRequest request, boolean isForcibleDeletionType) throws ServiceException;
    MonitorInstanceResponse getSessionStatus(long sessionId);
    TestResponse testInstance(TestRequest testRequest, int resSpecId) throws ServiceException;
}
