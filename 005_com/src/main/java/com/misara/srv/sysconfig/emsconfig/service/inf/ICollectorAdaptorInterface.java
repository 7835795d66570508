/*
 * Declares a single no-argument operation, handleRTPSyncTask, that returns nothing.
 */
package com.misara.srv.sysconfig.emsconfig.service.inf;

public interface ICollectorAdaptorInterface
{
    void handleRTPSyncTask();
}
