package com.misara.cbb.common.ssl.util;

import com.huawei.bsp.roa.host.Settings;
import com.misara.cbb.common.util.SysEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the shared library's SSL helper: a TLS context from a JKS trust store and a PKCS12
 * key store, both opened with the password of the setting ssl.ir.store.password; the stores lie
 * in the directory of the setting ssl.ir.path (default etc/ssl/ir under the app root).
 */
public final class SslContextUtil {
    public static final String SSL_IR_PATH = Settings.get("ssl.ir.path",
        SysEnvironment.getEtcPath() + File.separator + "ssl" + File.separator + "ir");

    private SslContextUtil() {
    }

    public static SSLContext getSslContext(InputStream trustStore, InputStream keyStore)
        throws IOException, NoSuchAlgorithmException, CertificateException, KeyStoreException,
        UnrecoverableKeyException {
        char[] password = Settings.get("ssl.ir.store.password", "").toCharArray();
        KeyStore trust = KeyStore.getInstance("JKS");
        trust.load(trustStore, password);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(keyStore, password);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLSv1.2");
        try {
            context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        } catch (KeyManagementException e) {
            throw new KeyStoreException(e);
        }
        return context;
    }
}
