package com.misara.mbbcbb.common.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;

/**
 * Stand-in for the shared check helper: a ServiceException with the message when the failure
 * condition holds.
 */
public final class ExceptionUtil {
    private ExceptionUtil() {
    }

    public static void checkCondition(boolean failed, String message) throws ServiceException {
        if (failed) {
            throw new ServiceException(message);
        }
    }
}
