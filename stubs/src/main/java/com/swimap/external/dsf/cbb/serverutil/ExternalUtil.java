/*
 * Encrypts text by AES/GCM under a key hashed from a setting, putting a fresh random 12-byte IV
 * ahead of the cipher text and tag before Base64 encoding.
 */
package com.swimap.external.dsf.cbb.serverutil;

import com.huawei.bsp.roa.host.Settings;
import com.swimap.external.cbb.baseutil.CipherException;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the outside class ExternalUtil: encrypts with the working key of the settings
 * (cipher.working.key) by AES/GCM and gives the Base64 of the random IV and the cipher text.
 */
public final class ExternalUtil {
    private static final int IV_LENGTH = 12;

    private static final int TAG_BITS = 128;

    private ExternalUtil() {
    }

    public static char[] encryptByWorkingKey(char[] plain, String algorithm) throws CipherException {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key(), new GCMParameterSpec(TAG_BITS, iv));
            byte[] encrypted = cipher.doFinal(new String(plain).getBytes(StandardCharsets.UTF_8));
            byte[] all = ByteBuffer.allocate(iv.length + encrypted.length).put(iv).put(encrypted).array();
            return Base64.getEncoder().encodeToString(all).toCharArray();
        } catch (GeneralSecurityException e) {
            throw new CipherException("encryption with " + algorithm + " failed: " + e.getMessage());
        }
    }

    private static SecretKeySpec key() throws GeneralSecurityException {
        byte[] material = Settings.get("cipher.working.key", "").getBytes(StandardCharsets.UTF_8);
        return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(material), "AES");
    }
}
