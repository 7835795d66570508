package com.swimap.serverutil;

import com.huawei.bsp.roa.host.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the server utility's parameters; ServerKey is this server's AES key, derived from
 * the "server.key" setting.
 */
public final class ServerInfoParameter {
    private ServerInfoParameter() {
    }

    /** The server's 128-bit AES key. */
    public static class ServerKey {
        public byte[] getEncoded() {
            try {
                byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(Settings.get("server.key", "misara").getBytes(StandardCharsets.UTF_8));
                byte[] key = new byte[16];
                System.arraycopy(digest, 0, key, 0, key.length);
                return key;
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
