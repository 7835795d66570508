/*
 * Re-encrypts a secret. The secret is first encrypted with the shared key named common_shared. It
 * is decrypted to characters and encrypted again with the working key under AES/GCM/PKCS5Padding.
 * A CipherException from either library makes decryptAndEncrypt log the error and return its input
 * unchanged.
 */
package com.huawei.misara.srv.sysconfig.emsconfig.util;

import com.huawei.bsp.encrypt.cbb.CipherException;
import com.huawei.bsp.encrypt.cbb.CipherManager;
import com.huawei.bsp.encrypt.cbb.KeyType;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.swimap.external.dsf.cbb.serverutil.ExternalUtil;

/**
 * The PonInstanceMgrService Util class
 */
public final class PonInstanceMgrServiceUtil {
    private static final Logger LOGGER = OssLogFactory.getLogger(PonInstanceMgrServiceUtil.class);

    private PonInstanceMgrServiceUtil() {
    }

    /**
     * decrypt strEncrypt use KeyType.SHARE,key common_shared, and encrypt it use
     * CipherAlgorithm.AES_GCM
     * @param str : strEncrypt
     */
    public static String decryptAndEncrypt(String str) {
        try {
            // decrypt use KeyType.SHARE
            CipherManager oCipher = CipherManager.getInstance();
            // A null str throws NullPointerException here, and the catch does not cover it.
            char[] plainNew = oCipher.decrypt(str.toCharArray(), KeyType.SHARE, "common_shared");

            // encrypt use CipherAlgorithm.AES_GCM
            return String.valueOf(ExternalUtil.encryptByWorkingKey(plainNew, "AES/GCM/PKCS5Padding"));
        } catch (CipherException | com.swimap.external.cbb.baseutil.CipherException e) {
            // encrypt/CipherException error
            LOGGER.error("decryptAndEncrypt error");
            // Returning the input still gives callers a value, but that value is the shared-key
            // ciphertext.
            return str;
        }
    }
}
