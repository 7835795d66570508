package com.misara.mbbcbb.common.utils;

/**
 * Stand-in for the shared library's REST answer helper: the checks of the HTTP status and the
 * reading of the JSON body of com.misara.cbb.common.util.RestRspUtil.
 */
public final class RestRspUtil extends com.misara.cbb.common.util.RestRspUtil {
    private RestRspUtil() {
    }
}
