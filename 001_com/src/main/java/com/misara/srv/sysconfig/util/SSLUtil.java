/*
 * Builds an SSLContext from a trust store and a PKCS#12 key store in SslContextUtil.SSL_IR_PATH
 * and installs its socket factory as the process-wide default for HttpsURLConnection.
 */
package com.misara.srv.sysconfig.util;

import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.ssl.util.SslContextUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * <SSL工具>
 * 
 * @see [相关类/方法]
 */
public final class SSLUtil
{
    /**
     * <日志>
     */
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(SSLUtil.class);

    /**
     * Holds only static helpers and is never instantiated.
     */
    private SSLUtil()
    {
    }

    /**
     * 为HttpsURLConnection设置默认的SSL上下文
     */
    public static void setSSLSocketFactory()
    {
        // Both stores are opened in try-with-resources, so they are closed once getSslContext
        // returns or throws.
        try (InputStream is = Files.newInputStream(Paths.get(SslContextUtil.SSL_IR_PATH + File.separator + "trust.jks"));
             InputStream secretIS = Files.newInputStream(Paths.get(SslContextUtil.SSL_IR_PATH + File.separator
             + "server.p12"))) 
        {
        	SSLContext sslContext = SslContextUtil.getSslContext(is, secretIS);
			 
            // Only HttpsURLConnection instances created after this call pick up the new default
            // factory.
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
            LOGGER.warn("Successfully set SSLSocketFactory to HttpsURLConnection.");
        }
        catch (IOException | UnrecoverableKeyException | NoSuchAlgorithmException | CertificateException
            | KeyStoreException e)
        {
            // On any failure the previous default factory stays in place and the method returns
            // normally.
            LOGGER.error("Exception while initializing SSL Context factory.{} ");
        }
    }
}
