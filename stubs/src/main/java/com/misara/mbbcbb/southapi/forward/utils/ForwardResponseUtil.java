package com.misara.mbbcbb.southapi.forward.utils;

import com.misara.mbbcbb.southapi.forward.model.ForwardResponse;

/**
 * Stand-in for the shared forward answer check: the controller answered with HTTP 2xx.
 */
public final class ForwardResponseUtil {
    private ForwardResponseUtil() {
    }

    public static boolean isSuccessMsg(ForwardResponse response) {
        return response != null && response.getRet() >= 200 && response.getRet() < 300;
    }
}
