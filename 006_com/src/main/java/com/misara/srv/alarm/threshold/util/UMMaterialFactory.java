/*
 * Loads X.509 certificates and certificate revocation lists from files with the standard
 * CertificateFactory. CRLs stream straight from the file into the factory. Certificates are read
 * as UTF-8 text, everything before the first BEGIN CERTIFICATE line is dropped, the rest is
 * rejoined with CRLF and parsed, so one file may hold several certificates. Both methods return
 * arrays in the factory's order and close the streams they open.
 */
package com.misara.srv.alarm.threshold.util;

import com.huawei.bsp.deploy.util.FileUtil;
import com.misara.srv.alarm.util.IOUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.cert.CRL;
import java.security.cert.CRLException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Collection;

import org.apache.commons.io.LineIterator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 证书与CRL公共材料的读取， 不支持私钥文件类
 * 
 */
public class UMMaterialFactory
{
    private static final Logger LOGGER = LoggerFactory.getLogger(UMMaterialFactory.class);

    /**
     * 读取CRL文件
     * 
     * @param crlFile CRL文件
     * @return 返回CRL
     * @throws FileNotFoundException 文件不存异常
     * @throws CertificateException 证书异常
     * @throws CRLException CRLException
     * @throws IOException IO异常
     */
    public CRL[] loadCRLs(String crlFile)
            throws FileNotFoundException, CertificateException, CRLException, IOException
    {
        // Opens the file, delegates to the stream overload and closes the stream in finally; a
        // failed close is logged, not thrown.
        FileInputStream fin = null;
        try
        {
            fin = FileUtil.getFileInputStream(crlFile);
            return loadCRLs(fin);
        }
        finally
        {
            if(fin != null)
            {
                try
                {
                    fin.close();
                }
                catch(IOException e)
                {
                    LOGGER.error("fin.close() failed! file={}", crlFile);
                }
            }
        }
    }

    /**
     * loadCRLs
     * 
     * @param stream 文件输入流
     * @return 返回一组CRL
     * @throws CertificateException 证书异常
     * @throws CRLException CRLException
     */
    private CRL[] loadCRLs(InputStream stream)
            throws CertificateException, CRLException
    {
        CertificateFactory certificateFactory =
                CertificateFactory.getInstance("X.509");
        // Reads every CRL in the stream, not just the first.
        Collection<?> streamList = certificateFactory.generateCRLs(stream);
        CRL[] crls = streamList.toArray(new CRL[streamList.size()]);
        // The stream overload closes its input itself; the later close in the public overload then
        // meets an already closed FileInputStream, which has no effect.
        IOUtils.closeQuietly(stream);
        return crls;
    }

    /**
     * loadCerts
     * 
     * @param trustCerFile 证书路径
     * @return 返回一组证书
     * @throws CertificateException 证书异常
     * @throws FileNotFoundException 文件不存异常
     * @throws IOException IO异常
     */
    public Certificate[] loadCerts(String trustCerFile)
            throws CertificateException, FileNotFoundException, IOException
    {
        InputStream stream = null;
        BufferedReader br = null;
        try {
            br = Files.newBufferedReader(Paths.get(trustCerFile), StandardCharsets.UTF_8);
            String line = null;
            boolean isbegin = false;
            StringBuffer certBuilder = new StringBuffer("");
            LineIterator oLineIterator = new LineIterator(br);
            while (oLineIterator.hasNext()) {
                line = oLineIterator.next();
                // 跳过第一个证书起始行之前的内容
                if (!isbegin && line.indexOf("BEGIN CERTIFICATE") == -1)
                {
                    continue;
                }
                // The first kept line is appended without a separator; each later line gets a CRLF
                // in front. Lines "junk", BEGIN line, data line become "BEGIN line\r\ndata line".
                if (!isbegin)
                {
                    certBuilder.append(line);
                    isbegin = true;
                    continue;
                }
                certBuilder.append("\r\n");
                certBuilder.append(line);
            }
            stream = new ByteArrayInputStream(
                    certBuilder.toString().getBytes(StandardCharsets.UTF_8));
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Collection<?> cers = cf.generateCertificates(stream);
            return cers.toArray(new Certificate[cers.size()]);
        } finally {
            // Both streams are closed quietly here whether parsing returned or threw.
            IOUtils.closeQuietly(stream);
            IOUtils.closeQuietly(br);
        }
    }

}
