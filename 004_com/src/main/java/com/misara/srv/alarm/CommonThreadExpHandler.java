/*
 * Uncaught-exception handler that only logs, writing an error with the failing thread's name and
 * the throwable, without rethrowing or restarting the thread.
 */
package com.misara.srv.alarm;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;

public class CommonThreadExpHandler implements Thread.UncaughtExceptionHandler {

    private static final OssLog LOGGER = OssLogFactory.getLogger(CommonThreadExpHandler.class);

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        LOGGER.error(String.format("Uncought exception occured in  Thread Name %s.", t.getName()), e);
    }

}
