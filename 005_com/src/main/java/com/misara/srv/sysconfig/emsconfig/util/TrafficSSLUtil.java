/*
 * Builds a reusable TLS 1.2 socket factory for HTTP client connections from two stores in one
 * fixed directory: a JKS trust store and a PKCS12 key store. The public method checks the
 * directory, reads manifest.json from it, takes each store's encrypted password from the manifest,
 * and passes that password with the open store stream to one of two private helpers. The helpers
 * decrypt the password with AESTool and return an initialized manager factory, and both results
 * feed one SSLContext. Checked failures along the way are logged and returned as an empty Optional
 * instead of being thrown.
 */
package com.misara.srv.sysconfig.emsconfig.util;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.misara.util.CommonValidatorUtil;
import com.misara.cbb.common.util.AESTool;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Optional;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.hc.client5.http.ssl.DefaultHostnameVerifier;
import org.apache.hc.client5.http.ssl.SSLConnectionSocketFactory;

/**
 * ssl工具类，主要用于添加服务端校验，提供SSL校验的SSLConnectionSocketFactory
 *
 */
public final class TrafficSSLUtil {
    private static final Logger LOGGER = OssLogFactory.getLogger(TrafficSSLUtil.class);
    /**
     * Directory under the OSS root that holds manifest.json, trust.jks and server.p12; every file
     * this class reads is resolved against it.
     */
    private static final String SSL_DEFAULT_PATH = DefaultEnvUtil.getOssRoot() + File.separator + "etc"
            + File.separator + "ssl" + File.separator + "internal";
    private static final String MANIFEST_FILE = "manifest.json";
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final String TRUST_JKS = "trust.jks";
    private static final String FILELIST = "filelist";
    private static final String STOREPASS = "storePass";
    private static final String JKS = "JKS";
    private static final String PKCS12 = "PKCS12";
    private static final String SERVER_P12 = "server.p12";

    private TrafficSSLUtil() {
    }

    /**
     * 获取对应的SSLConnectionSocketFactory，针对SSL证书
     *
     * @return 返回对应的SSLConnectionSocketFactory，一般返回的SSLConnectionSocketFactory都可以复用
     */
    public static Optional<SSLConnectionSocketFactory> getSSLConnectionSocketFactory() {
        // Stops before any file is opened when the directory path fails validation.
        if (!CommonValidatorUtil.isValidPath(SSL_DEFAULT_PATH)) {
            LOGGER.error("Invalid ssl default path");
            return Optional.empty();
        }

        JsonNode manifestJson;
        try {
            manifestJson = MAPPER.readTree(
                    new File(Paths.get(SSL_DEFAULT_PATH, File.separator, MANIFEST_FILE).toString()));
        } catch (IOException e) {
            LOGGER.error("convert manifast.json to json obj error, please check.");
            return Optional.empty();
        }

        if (manifestJson == null) {
            LOGGER.error("null manifestjson");
            return Optional.empty();
        }

        // Both store files are opened before their passwords are read, so a missing store file
        // ends in the IOException branch; try-with-resources closes both streams on every exit.
        try (InputStream trustIn = Files.newInputStream(Paths.get(SSL_DEFAULT_PATH, File.separator, TRUST_JKS));
                InputStream keyIn = Files.newInputStream(Paths.get(SSL_DEFAULT_PATH, File.separator, SERVER_P12));) {

            TrustManagerFactory trustManagerFactory = null;
            KeyManagerFactory keyManagerFactory = null;
            // Expects manifest.json to hold filelist, keyed by store file name, with each entry
            // carrying storePass; the value stays encrypted until the helper decrypts it.
            JsonNode trustNode = manifestJson.get(FILELIST).get(TRUST_JKS);
            String trustStorePassArray = trustNode.get(STOREPASS).asText();
            trustManagerFactory = getTrustManagerFactory(trustStorePassArray, trustIn);
            LOGGER.info("get  trustManagerFactory finished. {}", trustManagerFactory.getClass());

            JsonNode keyNode = manifestJson.get(FILELIST).get(SERVER_P12);
            String keyStorePassArray = keyNode.get(STOREPASS).asText();
            keyManagerFactory = getKeyManagerFactory(keyStorePassArray, keyIn);
            LOGGER.info("get  keyManagerFactory finished.");
            // TLSv1.2 is used both for the context and as the only protocol the socket factory
            // enables.
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            // A null SecureRandom lets the context use its default randomness source.
            sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);
            // Null cipher suites leave the defaults enabled, and DefaultHostnameVerifier also
            // requires the server certificate to match the requested host name.
            return Optional.of(new SSLConnectionSocketFactory(sslContext,
                    new String[] { "TLSv1.2" }, null, new DefaultHostnameVerifier()));
        } catch (IOException | CertificateException | NoSuchAlgorithmException | UnrecoverableKeyException
                | KeyStoreException | KeyManagementException exception) {
            LOGGER.error("Exception occurs while generate ssl connection socket factory.");
            return Optional.empty();
        }
    }

    /**
     * Decrypts the store password, loads the PKCS12 store with it, and passes the same password to
     * KeyManagerFactory.init, so the private key must be protected by the store password. A null
     * decrypt result becomes a null password for both calls.
     */
    private static KeyManagerFactory getKeyManagerFactory(String storePass, InputStream storeFileStream)
            throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException,
            UnrecoverableKeyException {
        char[] trustStorePassChars = Optional.ofNullable(AESTool.decrypt(storePass)).map(String::toCharArray)
                .orElse(null);

        KeyStore ks = KeyStore.getInstance(PKCS12);
        ks.load(storeFileStream, trustStorePassChars);
        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagerFactory.init(ks, trustStorePassChars);
        return keyManagerFactory;
    }

    /**
     * Loads the JKS store with the decrypted password and builds a trust manager factory of the
     * platform default algorithm; init takes only the store because only its certificates are
     * needed.
     */
    private static TrustManagerFactory getTrustManagerFactory(String storePass, InputStream storeFileStream)
            throws NoSuchAlgorithmException, CertificateException, IOException, KeyStoreException {
        KeyStore ks = KeyStore.getInstance(JKS);
        ks.load(storeFileStream,
                Optional.ofNullable(AESTool.decrypt(storePass)).map(String::toCharArray).orElse(null));
        TrustManagerFactory trustManagerFactory = TrustManagerFactory
                .getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(ks);
        return trustManagerFactory;
    }
}
