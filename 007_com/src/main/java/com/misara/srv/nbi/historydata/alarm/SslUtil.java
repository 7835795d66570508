/*
 * Static helpers that turn store files into JSSE KeyManager and TrustManager arrays. Key managers
 * come from a keystore of a given type, unlocked with one password. Trust managers come either
 * from a JKS file or from a file of X.509 certificates loaded into an empty in-memory store of a
 * given type. getPEMTrustManagers builds on getPEMTrustKeyStore.
 */
package com.misara.srv.nbi.historydata.alarm;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Collection;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * SSL util
 */
public final class SslUtil {

    /**
     * private constructor
     */
    private SslUtil() {

    }

    /**
     * 获取keystore证书
     *
     * @param strKeyStorePath   服务器keystore路径
     * @param strKeyStoreType   服务器keystore类型
     * @param keyStorePassword  服务器keystore密码
     * @return KeyManager[]
     * @throws GeneralSecurityException
     * @throws IOException
     */
    public static KeyManager[] getKeyManagers(String strKeyStorePath, String strKeyStoreType, String keyStorePassword)
        throws GeneralSecurityException, IOException {
        KeyStore ks = KeyStore.getInstance(strKeyStoreType);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        try (InputStream fin = Files.newInputStream(Paths.get(strKeyStorePath))) {
            ks.load(fin, keyStorePassword.toCharArray());
            // The same password both opens the store and recovers its private keys, so the keys
            // must share the store password.
            kmf.init(ks, keyStorePassword.toCharArray());
        }
        return kmf.getKeyManagers();
    }

    public static TrustManager[] getJKSTrustManagers(String strTrustStorePath, String storePass)
        throws GeneralSecurityException, IOException {
        KeyStore ts = KeyStore.getInstance("JKS");
        // This method uses the fixed SunX509 algorithm, while getPEMTrustManagers uses the
        // platform default.
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("SunX509");
        try (InputStream fin = Files.newInputStream(Paths.get(strTrustStorePath))) {
            ts.load(fin, storePass.toCharArray());
            tmf.init(ts);
        }
        return tmf.getTrustManagers();
    }

    /**
     * 获取trust证书
     *
     * @param strTrustStorePath   服务器trust路径
     * @param strTrustStoreType   服务器trust类型
     * @return TrustManager[]
     * @throws GeneralSecurityException
     * @throws IOException
     */
    public static TrustManager[] getPEMTrustManagers(String strTrustStorePath, String strTrustStoreType)
        throws GeneralSecurityException, IOException {
        KeyStore oTrustStore = getPEMTrustKeyStore(strTrustStorePath, strTrustStoreType);

        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(oTrustStore);
        return tmf.getTrustManagers();
    }

    public static KeyStore getPEMTrustKeyStore(String strTrustStorePath, String strTrustStoreType)
        throws GeneralSecurityException, IOException {
        KeyStore oTrustStore = KeyStore.getInstance(strTrustStoreType);
        // Loading with null creates an empty store, which must happen before setCertificateEntry
        // can be called on it.
        oTrustStore.load(null);

        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        try (InputStream fin = Files.newInputStream(Paths.get(strTrustStorePath))) {
            // generateCertificates reads every certificate in the stream, so one file may hold a
            // chain or bundle.
            Collection<? extends Certificate> cers = cf.generateCertificates(fin);
            Certificate[] certs = cers.toArray(new Certificate[0]);
            int serialId = 0;
            String alias = "TrustCertAlias" + "_";
            for (Certificate cert : certs) {
                // The counter is incremented before use, so aliases start at TrustCertAlias_1;
                // three certificates become _1, _2 and _3.
                serialId++;
                oTrustStore.setCertificateEntry(alias + serialId, cert);
            }

        }
        return oTrustStore;
    }
}
