/*
 * Process-wide singleton that passes Runnables to one pool of ten threads, so extra tasks wait in
 * its queue until a thread is free.
 */
package com.misara.srv.sysconfig.emsconfig.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApplicationExecutorService {

    private static ApplicationExecutorService instance = new ApplicationExecutorService();

    private ExecutorService executorService = Executors.newFixedThreadPool(10);

    public  static ApplicationExecutorService getInstance() {
        return instance;
    }

    public  void execute(Runnable request) {
        this.executorService.execute(request);
    }
}
