package com.huawei.bsp.encrypt.cbb;

import com.huawei.bsp.roa.host.Settings;
import com.misara.cbb.common.util.SysEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the platform's cipher: AES-256-GCM with the key in the file of the setting
 * cipher.key.file (default: cipher.key in the var folder; Base64 of 32 bytes, made with a random
 * key when missing). The key type and
 * domain are bound to the text as associated data; the result is Base64 of IV and cipher text.
 */
public final class CipherManager {
    private static final int IV_BYTES = 12;

    private static final int TAG_BITS = 128;

    private static final SecureRandom RANDOM = new SecureRandom();

    private static final CipherManager INSTANCE = new CipherManager();

    private SecretKeySpec key;

    private CipherManager() {
    }

    public static CipherManager getInstance() throws CipherException {
        return INSTANCE;
    }

    /** The same cipher; the number (the algorithm version of the caller) chooses nothing here. */
    public static CipherManager getInstance(int version) throws CipherException {
        return INSTANCE;
    }

    private synchronized SecretKeySpec key() throws CipherException {
        if (key == null) {
            key = new SecretKeySpec(loadKey(), "AES");
        }
        return key;
    }

    public char[] encrypt(char[] plain, KeyType keyType, String domain) throws CipherException {
        if (plain == null) {
            throw new CipherException("nothing to encrypt");
        }
        try {
            byte[] iv = new byte[IV_BYTES];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key(), new GCMParameterSpec(TAG_BITS, iv));
            cipher.updateAAD(aad(keyType, domain));
            ByteBuffer bytes = StandardCharsets.UTF_8.encode(CharBuffer.wrap(plain));
            byte[] text = cipher.doFinal(bytes.array(), bytes.arrayOffset() + bytes.position(), bytes.remaining());
            byte[] all = Arrays.copyOf(iv, IV_BYTES + text.length);
            System.arraycopy(text, 0, all, IV_BYTES, text.length);
            return Base64.getEncoder().encodeToString(all).toCharArray();
        } catch (GeneralSecurityException e) {
            throw new CipherException("encrypt failed", e);
        }
    }

    public char[] decrypt(char[] encrypted, KeyType keyType, String domain) throws CipherException {
        if (encrypted == null) {
            throw new CipherException("nothing to decrypt");
        }
        try {
            byte[] all = Base64.getDecoder().decode(new String(encrypted));
            if (all.length <= IV_BYTES) {
                throw new CipherException("not an encrypted text");
            }
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(TAG_BITS, all, 0, IV_BYTES));
            cipher.updateAAD(aad(keyType, domain));
            byte[] text = cipher.doFinal(all, IV_BYTES, all.length - IV_BYTES);
            CharBuffer chars = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(text));
            return Arrays.copyOf(chars.array(), chars.limit());
        } catch (IllegalArgumentException | GeneralSecurityException | CharacterCodingException e) {
            throw new CipherException("decrypt failed", e);
        }
    }

    /** Drops the key held in memory; the next call reads it from its file again. */
    public synchronized void releaseKeyInMemory() {
        key = null;
    }

    private static byte[] aad(KeyType keyType, String domain) {
        return (String.valueOf(keyType) + '/' + domain).getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] loadKey() throws CipherException {
        Path file = Paths.get(Settings.get("cipher.key.file", SysEnvironment.getVarPath() + File.separator + "cipher.key"));
        try {
            if (!Files.exists(file)) {
                byte[] fresh = new byte[32];
                RANDOM.nextBytes(fresh);
                if (file.toAbsolutePath().getParent() != null) {
                    Files.createDirectories(file.toAbsolutePath().getParent());
                }
                Files.write(file, Base64.getEncoder().encode(fresh));
            }
            byte[] keyBytes = Base64.getDecoder().decode(new String(Files.readAllBytes(file), StandardCharsets.US_ASCII).trim());
            if (keyBytes.length != 16 && keyBytes.length != 24 && keyBytes.length != 32) {
                throw new CipherException("the key in " + file + " is not an AES key");
            }
            return keyBytes;
        } catch (IOException | IllegalArgumentException e) {
            throw new CipherException("the key file " + file + " cannot be read", e);
        }
    }
}
