package com.misara.app.sysconfig.timer;

/**
 * Description: runs the operation set update in a background thread.
 */
public class InitOperation {
    /**
     * Runs on a separate thread so that startup does not wait on file reads and REST calls.
     */
    protected void init() {
        new Thread(() -> {
            UpdateOperationTask task = new UpdateOperationTask();
            task.run();
        }).start();
    }
}
