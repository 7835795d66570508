/*
 * Three checks that classify a tracert message text as a retry, failure or maximum-task case.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.diagnosis.service.inf;

public interface TracertConfigService {
    boolean isRetryMsg(String message);

    boolean isFailedMsg(String message);

    boolean isMaxTaskMsg(String message);
}
