package com.misara.srv.crossdomain.automonitor.processor.inf;

/**
 * Enables performance collection for the service with the given id.
 */
public interface EnablePerfService {
    void enable(String serviceId);
}
