/*
 * Declares a single no-argument entry point that starts monitor management.
 */
package com.misara.srv.ipleasedline.testcase.deploy.polling.service.inf;

public interface MonitorManagerService {

    void managerStart();
}
