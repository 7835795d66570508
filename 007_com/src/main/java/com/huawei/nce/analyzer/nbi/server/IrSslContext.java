/*
 * Builds a TLSv1.2 SSLContext from certificate files kept in the internal folder under SSL_ROOT.
 * getSSLContext reads manifest.json and decrypts with AESTool the passwords recorded there for
 * server.p12 and trust.jks. It passes them to getKeyManagers and getJKSTrustManagers, which load
 * the PKCS12 key store and the JKS trust store from the same folder. The decrypted password arrays
 * are zeroed by resetPass whether the context is built or construction fails. A manifest read
 * failure, or any key store or TLS setup failure, is reported as ServiceException.
 */
package com.huawei.nce.analyzer.nbi.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.AESTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

public class IrSslContext implements ISslContext {

    /**
     * manifest.json, server.p12 and trust.jks are all resolved directly inside this folder.
     */
    private static final String SSL_DEFAULT_PATH = System.getenv("SSL_ROOT") + File.separator + "internal";

    private static final String TRUST_JKS = "trust.jks";

    private static final String SERVER_P12 = "server.p12";

    private static final String MANIFEST_FILE = "manifest.json";

    private static final String FILELIST = "filelist";

    private static final String KEY_CIPHER = "keyPass";

    private static final String STORE_PRIVACY = "storePass";

    private static final String TRUST_STORE_TYPE = "JKS";

    private static final String KEY_STORE_TYPE = "PKCS12";

    private static final ObjectMapper MAPPER = new ObjectMapper();

    @Override
    public SSLContext getSSLContext() throws ServiceException {
        String mainFilePath = SSL_DEFAULT_PATH + File.separator + MANIFEST_FILE;
        JsonNode manifestJson;
        try {
            manifestJson = MAPPER.readTree(FileUtils.getFile(mainFilePath));
        } catch (IOException e) {
            throw new ServiceException("IR certs manifest.json parse failed");
        }
        // get the key cipher from the manifest.json
        JsonNode keyNode = manifestJson.get(FILELIST).get(SERVER_P12);
        char[] keyPass = AESTool.decrypt(keyNode.get(KEY_CIPHER).asText().toCharArray());
        char[] keyStorePass = AESTool.decrypt(keyNode.get(STORE_PRIVACY).asText().toCharArray());
        // A null or empty key password falls back to the store password, so both variables then
        // refer to the same array and clearing it twice later does no harm.
        if (keyPass == null || keyPass.length == 0) {
            keyPass = keyStorePass;
        }
        // get the trust store password from manifest.json
        JsonNode trustNode = manifestJson.get(FILELIST).get(TRUST_JKS);
        // The trust store needs only its store password; no key password is read for trust.jks.
        char[] trustStorePass = AESTool.decrypt(trustNode.get(STORE_PRIVACY).asText().toCharArray());

        SSLContext context = null;
        try {
            String keyStorePath = SSL_DEFAULT_PATH + File.separator + SERVER_P12;
            KeyManager[] km = getKeyManagers(KEY_STORE_TYPE, keyStorePath, keyStorePass, keyPass);
            String trustStorePath = SSL_DEFAULT_PATH + File.separator + TRUST_JKS;
            TrustManager[] tm = getJKSTrustManagers(TRUST_STORE_TYPE, trustStorePath, trustStorePass);

            // init the TLSv1.2
            context = SSLContext.getInstance("TLSv1.2");
            // The key managers let the context present the server certificate, and the trust
            // managers verify peer certificates against trust.jks.
            context.init(km, tm, new SecureRandom());
        } catch (IOException | GeneralSecurityException e) {
            throw new ServiceException("create javax.net.ssl.SSLContext from IR certs failed");
        } finally {
            // Runs in finally, so the plaintext passwords are overwritten on success and on
            // failure alike.
            resetPass(keyStorePass);
            resetPass(keyPass);
            resetPass(trustStorePass);
        }
        return context;
    }

    /**
     * Overwrites each character with NUL in place; null or empty arrays are left as they are.
     */
    private void resetPass(char[] pass) {
        if (pass == null || pass.length == 0) {
            return;
        }
        int len = pass.length;
        for (int i = 0; i < len; i++) {
            pass[i] = '\0';
        }
    }

    /*
    Get the default keyManagers.
     */
    public static KeyManager[] getKeyManagers(String keyStoreType, String keyStorePath,
                                              char[] keyStorePass, char[] keyPass) throws GeneralSecurityException, IOException {
        // The store is loaded only when a path is given, and try-with-resources closes the stream
        // even when loading throws, for example on a wrong store password.
        KeyStore ks = KeyStore.getInstance(keyStoreType);
        if (StringUtils.isNotEmpty(keyStorePath)) {
            try (FileInputStream fin = FileUtils.openInputStream(FileUtils.getFile(keyStorePath))) {
                ks.load(fin, keyStorePass);
            }
        }
        // keyPass unlocks the private key entries and may differ from the store password used for
        // loading.
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, keyPass);
        return kmf.getKeyManagers();
    }

    public static TrustManager[] getJKSTrustManagers(String trustStoreType, String trustStorePath,
                                                     char[] storePass) throws GeneralSecurityException, IOException {
        KeyStore ts = KeyStore.getInstance(trustStoreType);
        if (StringUtils.isNotEmpty(trustStorePath)) {
            try (FileInputStream fin = FileUtils.openInputStream(FileUtils.getFile(trustStorePath))) {
                ts.load(fin, storePass);
            }
        }
        // Names the SunX509 algorithm explicitly, whereas the key managers use the platform
        // default algorithm.
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("SunX509");
        tmf.init(ts);
        return tmf.getTrustManagers();
    }
}
