package com.misara.mbbcbb.common.resthelper;

import com.misara.cbb.common.resthelper.RestfulProxy;

/**
 * Stand-in for the shared library's secured REST proxy (the platform's token handling is not
 * here): the calls of RestfulProxy, which send them through the platform REST client over HTTP to
 * the host of the settings.
 */
public final class SecurityRestfulProxy extends RestfulProxy {
    private SecurityRestfulProxy() {
    }
}
