/*
 * Callback contract for a timer task, run by calling handle.
 */
package com.misara.srv.sysconfig.unifiedtimer.resource.inf;

public interface IUnifiedTimer {
    void handle();
}
