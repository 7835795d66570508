/*
 * Wraps the shared AES cipher helper with a fresh server key for each call, giving char-array
 * decryption and string encryption. A CipherException is logged and turned into an empty result
 * instead of propagating.
 */
package com.misara.srv.alarm.common;

import com.swimap.external.cbb.baseutil.AESCipher;
import com.swimap.external.cbb.baseutil.CipherException;
import com.swimap.serverutil.ServerInfoParameter;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;

/**
 * for tool use
 * 
 * 
 */
public final class AESTool {

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(AESTool.class);

    private AESTool() {

    }

    /**
     * for decrypt
     * 
     * @param string
     *            for need decrypt
     * @return char[]
     */
    public static char[] decrypt(char[] string) {
        try {
            // Uses the same key type and transformation as encrypt, so text from encrypt can be
            // passed back here after toCharArray.
            return AESCipher.decrypt(string, new ServerInfoParameter.ServerKey(), "AES/CBC/NoPadding");
        } catch (CipherException cipherException) {
            LOGGER.error("[ServiceException]: decrypt failed {}", cipherException.getMessage());
        }
        // Reached only after a cipher failure; an empty array, not null, is returned, so callers
        // test the length.
        return new char[0];
    }

    /**
     * FOR ENCRYPT
     * 
     * @param string
     *            for need encrypt
     * @return String
     */
    public static String encrypt(String string) {
        try {

            // do not encrypt null string
            if (string == null) {
                // A null input yields the same empty string as a cipher failure, so callers cannot
                // tell the two apart.
                return "";
            }
            char[] encp = AESCipher.encrypt(string.toCharArray(), new ServerInfoParameter.ServerKey(),
                    "AES/CBC/NoPadding");
            // A null cipher result is also mapped to an empty string rather than returned as null.
            if (null == encp) {
                return "";
            }
            return String.valueOf(encp);
        } catch (CipherException cipherException) {
            LOGGER.error("[ServiceException]: encrypt failed {}", cipherException.getMessage());
        }

        return "";
    }

}
