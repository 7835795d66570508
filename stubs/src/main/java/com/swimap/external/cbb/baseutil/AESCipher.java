/*
 * Encrypts char arrays with AES under the server key, UTF-8 in and Base64 out, and decrypt
 * reverses both steps; bad Base64 and cipher failures both surface as CipherException.
 */
package com.swimap.external.cbb.baseutil;

import com.swimap.serverutil.ServerInfoParameter;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the cipher utility: AES with the server key, the cipher text Base64-encoded with a
 * fixed zero IV. With "NoPadding" the UTF-8 text must be a whole number of 16-byte blocks.
 */
public final class AESCipher {
    private AESCipher() {
    }

    public static char[] encrypt(char[] plain, ServerInfoParameter.ServerKey key, String transformation)
        throws CipherException {
        byte[] bytes = toBytes(plain);
        byte[] out = run(Cipher.ENCRYPT_MODE, bytes, key, transformation);
        return Base64.getEncoder().encodeToString(out).toCharArray();
    }

    public static char[] decrypt(char[] cipherText, ServerInfoParameter.ServerKey key, String transformation)
        throws CipherException {
        byte[] in;
        try {
            in = Base64.getDecoder().decode(new String(cipherText));
        } catch (IllegalArgumentException e) {
            throw new CipherException("not a cipher text", e);
        }
        byte[] out = run(Cipher.DECRYPT_MODE, in, key, transformation);
        CharBuffer chars = StandardCharsets.UTF_8.decode(ByteBuffer.wrap(out));
        return Arrays.copyOf(chars.array(), chars.limit());
    }

    private static byte[] toBytes(char[] chars) {
        ByteBuffer buffer = StandardCharsets.UTF_8.encode(CharBuffer.wrap(chars));
        return Arrays.copyOf(buffer.array(), buffer.limit());
    }

    private static byte[] run(int mode, byte[] data, ServerInfoParameter.ServerKey key, String transformation)
        throws CipherException {
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(mode, new SecretKeySpec(key.getEncoded(), "AES"), new IvParameterSpec(new byte[16]));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new CipherException("AES failed: " + e.getMessage(), e);
        }
    }
}
