/*
 * Static helpers that load trust material for an SSL server. They read X.509 certificates from a
 * text file or from a PKCS12 or JKS keystore, read X.509 CRLs from a file, and pull a display name
 * out of a subject string. File parsing goes to one shared UMMaterialFactory, and results are
 * filtered to the X509 subtypes, so other certificate or CRL kinds are dropped. Keystore loading
 * logs most errors and returns what it gathered. It overwrites the caller's password array in a
 * finally block.
 */
package com.misara.srv.alarm.threshold.util;

import com.huawei.bsp.deploy.util.FileUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CRL;
import java.security.cert.CRLException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.NoSuchElementException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * UM中对SSL服务端帮助工具类：初始化ssl证书材料
 * 
 */
public final class UMSSLServerUtil
{
    private static final Logger LOGGER = LoggerFactory.getLogger(UMSSLServerUtil.class);

    /**
     * Shared by all calls; UMMaterialFactory has no instance fields, so sharing carries no
     * per-call state.
     */
    private static UMMaterialFactory materialFactory = new UMMaterialFactory();

    /**
     * Private so the class is used only through its static methods.
     */
    private UMSSLServerUtil()
    {

    }

    /**
     * 获取ca证书
     * 
     * @param certFile certFile
     * @return List<X509Certificate>
     * @throws CertificateException CertificateException
     * @throws FileNotFoundException FileNotFoundException
     * @throws IOException IOException
     */
    public static List<X509Certificate> loadCerts(String certFile)
            throws CertificateException, FileNotFoundException, IOException
    {
        // Exceptions from reading or parsing the file propagate unchanged.
        Certificate[] certs = materialFactory.loadCerts(certFile);
        List<X509Certificate> x509Certs = new ArrayList<X509Certificate>(certs.length);
        for(Certificate cert : certs)
        {
            if(cert instanceof X509Certificate)
            {
                x509Certs.add((X509Certificate) cert);
            }
        }
        return x509Certs;

    }

    /**
     * 获取ca证书
     * 
     * @param keystorefile 证书文件名存放地址
     * @param cers 密钥
     * @param type 密钥库类型，PKCS12或JKS
     * @return List<X509Certificate>
     * @throws CertificateException CertificateException
     * @throws FileNotFoundException FileNotFoundException
     * @throws IOException IOException
     */
    private static List<X509Certificate> loadCerts(String keystorefile, char[] cers, String type)
            throws CertificateException, FileNotFoundException, IOException
    {
        List<X509Certificate> x509Certs = new ArrayList<X509Certificate>();
        // try-with-resources closes the keystore stream on every path through the block.
        try(FileInputStream fin = FileUtil.getFileInputStream(keystorefile))
        {
            KeyStore ks = KeyStore.getInstance(type);
            // The password array is read here and wiped in the finally block below.
            ks.load(fin, cers);
            Enumeration<String> list = ks.aliases();
            // Every alias is visited; for a key entry getCertificate returns the first certificate
            // of its chain, so key entries contribute too.
            while(list.hasMoreElements())
            {
                String thisName = list.nextElement();
                Certificate cert = ks.getCertificate(thisName);
                if(cert instanceof X509Certificate)
                {
                    x509Certs.add((X509Certificate) cert);
                }
            }
        }
        catch(KeyStoreException | FileNotFoundException | NoSuchElementException | NoSuchAlgorithmException
                | CertificateException e)
        {
            if(LOGGER.isErrorEnabled())
            {
                LOGGER.error("load{}Certs failed!", type);
            }
        }
        finally
        {
            // Each character becomes '0', so the caller cannot reuse the array after this call.
            Arrays.fill(cers, '0');
        }
        return x509Certs;
    }

    /**
     * 
     * 获取p12类型的ca证书
     * 
     * @param keystorefile 证书文件名存放地址
     * @param cers 密钥
     * @return X509Certificate certs
     * @throws CertificateException 调用ssl接口异常
     * @throws FileNotFoundException 文件不存在导致的异常
     * @throws IOException 文件流操作异常
     */
    public static List<X509Certificate> loadP12Certs(String keystorefile, char[] cers)
            throws CertificateException, FileNotFoundException, IOException
    {
        // "PKCS12" is passed as the KeyStore type.
        return loadCerts(keystorefile, cers, "PKCS12");
    }

    /**
     * 
     * 获取jks类型的ca证书
     * 
     * @param keystorefile 证书文件名存放地址
     * @param cers 密钥
     * @return X509Certificate certs
     * @throws CertificateException 调用ssl接口异常
     * @throws FileNotFoundException 文件不存在导致的异常
     * @throws IOException 文件流操作异常
     */
    public static List<X509Certificate> loadJKSCerts(String keystorefile, char[] cers)
            throws CertificateException, FileNotFoundException, IOException
    {
        // "JKS" is passed as the KeyStore type.
        return loadCerts(keystorefile, cers, "JKS");
    }

    /**
     * 获取CRL证书
     * 
     * @param crlFile crlFile
     * @return List<X509CRL>
     * @throws FileNotFoundException FileNotFoundException
     * @throws CertificateException CertificateException
     * @throws CRLException CRLException
     * @throws IOException IOException
     */

    public static List<X509CRL> loadCRLs(String crlFile)
            throws FileNotFoundException, CertificateException, CRLException, IOException
    {
        // Exceptions from opening or parsing the CRL file propagate unchanged.
        CRL[] crls = materialFactory.loadCRLs(crlFile);
        List<X509CRL> x509Crls = new ArrayList<X509CRL>(crls.length);
        for(CRL crl : crls)
        {
            if(crl instanceof X509CRL)
            {
                x509Crls.add((X509CRL) crl);
            }
        }
        return x509Crls;

    }

    /**
     * 从证书主题中获取CN名称
     * 
     * @param cer cer
     * @return String
     */
    public static String getCNName(String cer)
    {
        // A null input returns this empty string.
        String res = "";
        String tempCER = cer;
        if(tempCER == null)
        {
            return res;
        }
        String cn = "CN=";
        // The first "CN=" anywhere wins; its value runs to the next comma or the end, e.g.
        // "CN=server1, O=Org" gives "server1".
        int index = tempCER.indexOf(cn);
        if(index != -1)
        {
            int spaceIndex = tempCER.indexOf(',', index);
            if(spaceIndex == -1)
            {
                spaceIndex = tempCER.length();
            }
            res = tempCER.substring(index + cn.length(), spaceIndex);
        }
        else
        {
            // Without a CN, the EMAILADDRESS entry is cut out from its key through its trailing
            // comma before the fallback below.
            String mail = "EMAILADDRESS=";
            index = tempCER.indexOf(mail);
            if(index != -1)
            {
                int spaceIndex = tempCER.indexOf(',', index);
                tempCER = tempCER.substring(0, index) + tempCER.substring(spaceIndex + 1);
            }
            // The fallback keeps the text after the first '='.
            index = tempCER.indexOf('=');
            if(index != -1)
            {
                tempCER = tempCER.substring(index + 1);
                // If another '=' follows, the result is cut back to the last comma before it.
                // "O=Org, C=XX" becomes "Org, C=XX", finds '=' at 6 and comma at 3, and gives
                // "Org".
                index = tempCER.indexOf('=', index);
                if(index != -1)
                {
                    index = tempCER.lastIndexOf(',', index);
                    res = tempCER.substring(0, index);
                }
                else
                {
                    res = tempCER;
                }
                // Double quotes are stripped from the fallback value.
                res = res.replaceAll("\"", "");
            }
        }
        // Surrounding spaces are trimmed from both paths; with neither CN nor '=' present the
        // result is "".
        return res.trim();
    }
}
