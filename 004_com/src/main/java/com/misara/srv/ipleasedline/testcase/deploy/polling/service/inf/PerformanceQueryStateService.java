/*
 * Declares a single no-argument entry point that starts performance querying.
 */
package com.misara.srv.ipleasedline.testcase.deploy.polling.service.inf;

public interface PerformanceQueryStateService {
    void queryStart() ;
}
