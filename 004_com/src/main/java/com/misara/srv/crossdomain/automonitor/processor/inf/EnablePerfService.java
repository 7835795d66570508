package com.misara.srv.crossdomain.automonitor.processor.inf;

/**
 * Enables performance collection for the task with the given id.
 */
public interface EnablePerfService {
    void enable(String taskId);
}
