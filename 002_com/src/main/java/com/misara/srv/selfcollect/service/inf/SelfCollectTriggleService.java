package com.misara.srv.selfcollect.service.inf;

/**
 * interface of scheduled task trigger
 *
 */
@FunctionalInterface
public interface SelfCollectTriggleService {

    /**
     * trigger the scheduled task
     */
    void triggle();
}
