package com.misara.srv.nbi.collectorbackup.util;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

import java.util.Locale;

/**
 * Rejects input that is null, empty, longer than MAX_VALID_LENGTH or contains any INVALID_CHARS
 * entry as a substring.
 */
public class Validation {
    private static final Logger LOG = OssLogFactory.getLogger(Validation.class);
    private static final String[] INVALID_CHARS = {";", "|", "||", "$", ">>", "<script", "<", ">", "%", "[", "^", "?"};
    private static final int MAX_VALID_LENGTH = 255;

    /**
     * Checks that the parameter is non-empty, not longer than MAX_VALID_LENGTH
     * and contains none of the invalid characters.
     *
     * @param param value to check
     * @return true if the parameter is valid
     */
    public boolean validateParams(String param) {
        // A string of exactly 255 characters passes; 256 fails.
        if (null == param || param.isEmpty() || param.length() > MAX_VALID_LENGTH) {
            LOG.error(" Invalid parameter");
            return false;
        }
        for (final String c : INVALID_CHARS) {
            // Lowercasing with a fixed locale lets "<SCRIPT" match "<script" whatever the default
            // locale is; the other entries have no letters and are unaffected.
            if (param.toLowerCase(Locale.ENGLISH).contains(c)) {
                LOG.error("{} is a invalid parameter", param);
                return false;
            }
        }
        return true;
    }
}
