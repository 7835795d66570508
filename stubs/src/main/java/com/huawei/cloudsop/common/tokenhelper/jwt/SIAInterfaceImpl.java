package com.huawei.cloudsop.common.tokenhelper.jwt;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.host.Settings;

/**
 * Stand-in for the platform's sign-in token helper (the sign-in service is not here): the token
 * of a service user is the one set in the setting iam.token.
 */
public final class SIAInterfaceImpl {
    private SIAInterfaceImpl() {
    }

    public static String getIAMToken(String serviceName, String userName) throws ServiceException {
        String token = Settings.get("iam.token", "");
        if (token.isEmpty()) {
            throw new ServiceException("no sign-in token for " + userName + " of " + serviceName);
        }
        return token;
    }
}
