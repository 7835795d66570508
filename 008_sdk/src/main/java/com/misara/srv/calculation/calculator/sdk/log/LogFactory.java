/*
 * Static front over one shared logger created at class load; it forwards error and debug messages
 * so that callers need no logger of their own.
 */
package com.misara.srv.calculation.calculator.sdk.log;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

public final class LogFactory {

    private static final Logger LOGGER = OssLogFactory.getLog("Parser LogFactory");

    private LogFactory() {

    }

    public static void error(String errorMessage) {
        LOGGER.error(errorMessage);
    }

    public static void debug(String errorMessage) {
        LOGGER.debug(errorMessage);
    }

    public static void error(String errorMessage, Throwable e) {
        LOGGER.error(errorMessage, e);
    }
}
