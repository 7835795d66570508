/*
 * Moves certificate data between Base64 strings held in Cert objects and files on disk, and
 * manages the files listed by a ServiceCertsCache. readCertContent turns a file into Base64.
 * generateJKSTrustStore, generatePKCS12 and generatePEM decode Cert contents back into a keystore
 * file, a raw binary file or a concatenated certificate bundle. backup, restore and
 * deleteBackupFile copy or remove ".bak" siblings of the config file and of each default
 * certificate path, so a caller updating certificates can back up first, restore on failure and
 * drop the backups when done. The two getX509Certificates overloads read certificates back from a
 * keystore or from a plain certificate file.
 */
package com.misara.srv.nbi.dispatcher.certificatemgr.util;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.AESTool;
import com.misara.srv.nbi.dispatcher.certificatemgr.model.Cert;
import com.misara.srv.nbi.dispatcher.certificatemgr.model.CertRepositoryCache;
import com.misara.srv.nbi.dispatcher.certificatemgr.model.ServiceCertsCache;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

public final class CertFileUtil {
    private static final Logger LOGGER = OssLogFactory.getLogger(CertFileUtil.class);

    /**
     * Appended to a path to name its backup copy, so /x/cert.json is backed up as
     * /x/cert.json.bak. backup, restore and deleteBackupFile all build paths with this one suffix,
     * which is how they find each other's files.
     */
    private static final String BACKUP_FILE_SUFFIX = ".bak";

    private CertFileUtil() {
    }

    /**
     * Reads the whole file at certPath and returns it Base64-encoded, the form held in Cert
     * content and decoded again by the generate methods. An IOException is logged with only the
     * file name and rethrown as ServiceException.
     */
    public static String readCertContent(String certPath) throws ServiceException {
        byte[] fileContent;
        try (InputStream inputStream = Files.newInputStream(Paths.get(certPath))) {
            // The buffer is sized from available(), and a single read call fills it; the count
            // that read returns is what gets logged.
            fileContent = new byte[inputStream.available()];
            int size = inputStream.read(fileContent);
            LOGGER.warn("read {} byte content.", size);
        } catch (IOException e) {
            LOGGER.error("Exception: read {} content failed.", LogUtil.getFileName(certPath));
            throw new ServiceException(
                String.format(Locale.ENGLISH, "fail to read content from %s", LogUtil.getFileName(certPath)));
        }

        return convertToBase64String(fileContent);
    }

    /**
     * Null input gives an empty string rather than an exception.
     */
    private static String convertToBase64String(byte[] fileContent) {
        if (fileContent == null) {
            return "";
        }
        return Base64.getEncoder().encodeToString(fileContent);
    }

    /**
     * Builds a keystore of the JVM default type from every certificate in certs and writes it to
     * trustCertPath, replacing any existing file. An empty list or an empty path only logs a
     * warning and returns without touching the file.
     */
    public static void generateJKSTrustStore(List<Cert> certs, String trustCertPath) throws ServiceException {
        if (CollectionUtils.isEmpty(certs)) {
            LOGGER.warn("generate JKS Trust Store failed : certFiles are empty.");
            return;
        }
        if (StringUtils.isEmpty(trustCertPath)) {
            LOGGER.warn("generate JKS Trust Store failed : CertPath is empty.");
            return;
        }
        LOGGER.warn("write JKS certs to file : {}", LogUtil.getFileName(trustCertPath));

        // The output stream is opened before any parsing, so the target file is created or
        // truncated even when a later step throws.
        try (OutputStream fos = Files.newOutputStream(Paths.get(trustCertPath))) {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream creates an empty keystore, which must happen before any
            // entry can be set.
            trustStore.load(null);
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            for (Cert cert : certs) {
                String content = cert.getContent();
                ByteArrayInputStream bis = new ByteArrayInputStream(Base64.getDecoder().decode(content));
                // One Base64 content may hold several certificates, and each of them is added.
                Collection<? extends Certificate> trustCertList = certificateFactory.generateCertificates(bis);
                // The alias is the cert id plus a counter that starts at 1 again for each Cert, so
                // a content holding two certificates under id ca gives ca_1 and ca_2. A second
                // Cert with the same id reuses those aliases and replaces the earlier entries.
                int count = 1;
                for (Certificate trustCert : trustCertList) {
                    trustStore.setCertificateEntry(cert.getCertId() + "_" + count++, trustCert);
                }
            }
            // One password protects the whole store, taken from the first Cert only. It is held
            // encrypted and is decrypted with AESTool just before the store is written.
            String storePass = certs.get(0).getStorePass();
            char[] decryptedStorePass = AESTool.decrypt(storePass).toCharArray();
            trustStore.store(fos, decryptedStorePass);

            LOGGER.warn("JKS certificate content update successful.");
        } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException e) {
            LOGGER.error("Exception: JKS certificate content update failed.");
            throw new ServiceException(
                String.format(Locale.ENGLISH, "JKS certificate content update failed, cause by %s", e.getCause()));
        }
    }

    /**
     * Writes only the first Cert's decoded bytes to certPath, unparsed; any further Certs are
     * ignored. An empty list or an empty path returns after a warning.
     */
    public static void generatePKCS12(List<Cert> certs, String certPath) throws ServiceException {
        if (CollectionUtils.isEmpty(certs)) {
            LOGGER.warn("generate PKCS12 failed : certFiles are empty.");
            return;
        }
        if (StringUtils.isEmpty(certPath)) {
            LOGGER.warn("generate PKCS12 failed : CertPath is empty.");
            return;
        }
        LOGGER.warn("write PKCS12 certs to file : {}", LogUtil.getFileName(certPath));
        Cert cert = certs.get(0);
        try (OutputStream fis = Files.newOutputStream(Paths.get(certPath))) {
            // Null content makes decodeBase64String throw ServiceException. Invalid Base64 throws
            // IllegalArgumentException, which this catch does not handle.
            fis.write(decodeBase64String(cert.getContent()));
            fis.flush();

            LOGGER.warn("PKCS12 certificate content update successful.");
        } catch (IOException e) {
            LOGGER.error("Exception: PKCS12 cert update fail.");
            throw new ServiceException(String.format(Locale.ENGLISH, "PKCS12 cert update fail, cause by %s", e.getCause()));
        }
    }

    /**
     * Writes each Cert's decoded content to trustCertPath in list order, each followed by the
     * platform line separator, to form one concatenated bundle.
     */
    public static void generatePEM(List<Cert> certs, String trustCertPath) throws ServiceException {
        if (CollectionUtils.isEmpty(certs)) {
            LOGGER.warn("generate PEM failed : certFiles are empty.");
            return;
        }
        if (StringUtils.isEmpty(trustCertPath)) {
            LOGGER.warn("generate PEM failed : CertPath is empty.");
            return;
        }
        LOGGER.warn("write PEM certs to file : {}", LogUtil.getFileName(trustCertPath));
        // The first write replaces the file and every later write appends, so content from an
        // earlier run is dropped. Three Certs give content1, newline, content2, newline, content3,
        // newline.
        boolean isAppendFlag = false;
        File file = new File(trustCertPath);
        try {
            for (Cert certFile : certs) {
                byte[] content = Base64.getDecoder().decode(certFile.getContent());
                FileUtils.writeByteArrayToFile(file, content, isAppendFlag);
                FileUtils.writeStringToFile(file, System.lineSeparator(), StandardCharsets.UTF_8, true);
                isAppendFlag = true;
            }

            LOGGER.warn("PEM certificate content update successful.");
        } catch (IOException e) {
            LOGGER.error("Exception: PEM cert update fail.");
            throw new ServiceException(String.format(Locale.ENGLISH, "PEM cert update fail, cause by %s", e.getCause()));
        }
    }

    /**
     * Unlike convertToBase64String, null is rejected with ServiceException instead of being mapped
     * to an empty value.
     */
    private static byte[] decodeBase64String(String fileContent) throws ServiceException {
        if (fileContent == null) {
            LOGGER.error("fileContent is null.");
            throw new ServiceException("content is null.");
        }
        return Base64.getDecoder().decode(fileContent.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Moves the old file to the new name. A missing source counts as nothing to do. An existing
     * destination is deleted first, and whether that delete worked is only logged. A failed
     * renameTo raises ServiceException.
     */
    public static void renameCertificateStoreFile(String oldAbsoluteFileName, String newAbsoluteFileName)
        throws ServiceException {

        File src = new File(oldAbsoluteFileName);
        if (!src.exists()) {
            LOGGER.warn("{} does not exist and not need to rename.", LogUtil.getFileName(oldAbsoluteFileName));
            return;
        }
        File dst = new File(newAbsoluteFileName);
        if (dst.exists()) {
            boolean suc = dst.delete();
            LOGGER.warn("{} had already exited, try to delete it {}.", LogUtil.getFileName(newAbsoluteFileName), suc);
        }
        if (!src.renameTo(dst)) {
            LOGGER.error("rename file: {} to {}.revoked error.", LogUtil.getFileName(oldAbsoluteFileName),
                LogUtil.getFileName(oldAbsoluteFileName));
            throw new ServiceException(String.format(Locale.ENGLISH, "rename file: %s to %s.revoked error.",
                LogUtil.getFileName(oldAbsoluteFileName), LogUtil.getFileName(oldAbsoluteFileName)));
        }
    }

    /**
     * 备份证书更新时相关的文件
     */
    public static void backup(ServiceCertsCache serviceCertsCache) throws ServiceException {
        // 备份配置文件
        String certConfigPath = serviceCertsCache.getCertConfigPath();
        // copyFile skips a source that does not exist, so a missing config file produces no backup
        // and no error.
        copyFile(certConfigPath, certConfigPath.concat(BACKUP_FILE_SUFFIX));

        // 备份证书文件
        List<CertRepositoryCache> certRepositoryCaches = serviceCertsCache.getDefaultCerts();
        // Only the default certs list is covered, and restore and deleteBackupFile walk that same
        // list.
        for (CertRepositoryCache certRepositoryCache : certRepositoryCaches) {
            String certPath = certRepositoryCache.getCertPath();
            copyFile(certPath, certPath.concat(BACKUP_FILE_SUFFIX));
        }
    }

    /**
     * Reverse of backup: copies each .bak file over its original. Where a .bak is missing,
     * copyFile returns quietly and the current file stays as it is, so this only has effect after
     * backup has run for the same ServiceCertsCache.
     */
    public static void restore(ServiceCertsCache serviceCertsCache) throws ServiceException {
        String certConfPath = serviceCertsCache.getCertConfigPath();
        copyFile(certConfPath.concat(BACKUP_FILE_SUFFIX), certConfPath);

        List<CertRepositoryCache> certRepositoryCaches = serviceCertsCache.getDefaultCerts();
        for (CertRepositoryCache certRepositoryCache : certRepositoryCaches) {
            String certPath = certRepositoryCache.getCertPath();
            copyFile(certPath.concat(BACKUP_FILE_SUFFIX), certPath);
        }
    }

    /**
     * 删除备份文件
     */
    public static void deleteBackupFile(ServiceCertsCache serviceCertsCache) throws ServiceException {
        // delete skips absent backups. A backup that exists but cannot be removed stops the loop
        // with ServiceException, and the later backups stay in place.
        String tlsConfPath = serviceCertsCache.getCertConfigPath();
        delete(tlsConfPath.concat(BACKUP_FILE_SUFFIX));

        List<CertRepositoryCache> certRepositoryCaches = serviceCertsCache.getDefaultCerts();
        for (CertRepositoryCache certRepositoryCache : certRepositoryCaches) {
            String certPath = certRepositoryCache.getCertPath();
            delete(certPath.concat(BACKUP_FILE_SUFFIX));
        }
    }

    /**
     * Copies the source to the destination with commons-io, overwriting an existing destination. A
     * missing source only logs a warning and returns. An IO failure becomes ServiceException
     * carrying the source file name.
     */
    private static void copyFile(String srcPath, String destPath) throws ServiceException {
        File src = new File(srcPath);
        if (!src.exists()) {
            LOGGER.warn("{} does not exist and not need to copy.", LogUtil.getFileName(srcPath));
            return;
        }
        File dest = new File(destPath);
        try {
            FileUtils.copyFile(src, dest);
        } catch (IOException e) {
            LOGGER.error("copy {} failed.", LogUtil.getFileName(srcPath));
            throw new ServiceException(String.format(Locale.ENGLISH, "copy %s failed.", LogUtil.getFileName(srcPath)));
        }
    }

    /**
     * Removes the file if it exists. forceDelete throws instead of returning false, so a failed
     * delete surfaces as ServiceException; a missing file is a no-op.
     */
    private static void delete(String filePath) throws ServiceException {
        File file = new File(filePath);
        if (file.exists()) {
            try {
                FileUtils.forceDelete(file);
            } catch (IOException e) {
                LOGGER.error("delete file {} failed.", LogUtil.getFileName(filePath));
                throw new ServiceException(
                    String.format(Locale.ENGLISH, "delete file %s failed.", LogUtil.getFileName(filePath)));
            }
        }
    }

    /**
     * Replaces the whole file at certConfPath with content encoded as UTF-8. The default open
     * options create the file or truncate it.
     */
    public static void updateFileContent(String content, String certConfPath) throws ServiceException {
        try (BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(
            Files.newOutputStream(Paths.get(certConfPath)), StandardCharsets.UTF_8))) {
            bufferedWriter.write(content);
            bufferedWriter.flush();
        } catch (IOException e) {
            LOGGER.error("Exception: write {} file fail", LogUtil.getFileName(certConfPath));
            throw new ServiceException(
                String.format(Locale.ENGLISH, "%s write file fail, caused by %s", LogUtil.getFileName(certConfPath),
                    e.getMessage()));
        }
    }

    /**
     * Loads a keystore of type fileType from certPath, with cipher as its password, and returns
     * the certificate of each alias in enumeration order. A missing file gives an empty list, not
     * an error.
     */
    public static List<X509Certificate> getX509Certificates(String certPath, String cipher, String fileType)
        throws ServiceException {
        List<X509Certificate> x509CertificateList = new ArrayList<>();
        File file = new File(certPath);
        if (!file.exists()) {
            LOGGER.warn("{} does not exist!", LogUtil.getFileName(certPath));
            return x509CertificateList;
        }

        try (InputStream fis = Files.newInputStream(Paths.get(certPath))) {
            KeyStore keyStore = KeyStore.getInstance(fileType);
            // cipher is used as the plain password. It is not decrypted here, unlike the stored
            // password in generateJKSTrustStore.
            keyStore.load(fis, cipher.toCharArray());
            Enumeration<String> aliases = keyStore.aliases();
            while (aliases.hasMoreElements()) {
                String alias = aliases.nextElement();
                // For a key entry, getCertificate returns the first certificate of its chain, so
                // each alias adds exactly one element.
                X509Certificate x509Certificate = (X509Certificate) keyStore.getCertificate(alias);
                x509CertificateList.add(x509Certificate);
            }
        } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException e) {
            LOGGER.error("Exception: get X509 Certificates error.");
            throw new ServiceException(String.format(Locale.ENGLISH, "get X509 Certificates error, cause by %s", e.getCause()));
        }
        return x509CertificateList;
    }

    /**
     * Parses every certificate in a plain certificate file, such as the bundle written by
     * generatePEM, and returns them in file order. A missing file gives an empty list.
     */
    public static List<X509Certificate> getX509Certificates(String certPath) throws ServiceException {
        List<X509Certificate> x509CertificateList = new ArrayList<>();
        File file = new File(certPath);
        if (!file.exists()) {
            LOGGER.warn("{} does not exist!", LogUtil.getFileName(certPath));
            return x509CertificateList;
        }

        try (InputStream oTrustCerFileIn = Files.newInputStream(Paths.get(certPath))) {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Collection<? extends Certificate> cers = cf.generateCertificates(oTrustCerFileIn);
            Certificate[] certs = cers.toArray(new Certificate[0]);
            for (Certificate cert : certs) {
                X509Certificate x509Certificate = (X509Certificate) cert;
                x509CertificateList.add(x509Certificate);
            }
        } catch (CertificateException | IOException e) {
            LOGGER.error("Exception: get X509 Certificates error.");
            throw new ServiceException(String.format(Locale.ENGLISH, "get X509 Certificates error, cause by %s", e.getCause()));
        }
        return x509CertificateList;
    }

    public static void deleteCerts(boolean needDelKeyCert, boolean needDelTrustCert, ServiceCertsCache serviceCertsCache)
        throws ServiceException {
        // 删除私钥和证书文件
        if (needDelKeyCert) {
            // Files are chosen by position in getDefaultCerts: index 0 for the first flag and
            // index 1 for the second. The list therefore needs at least two entries when
            // needDelTrustCert is true. Files already gone are skipped by delete.
            String certPath = serviceCertsCache.getDefaultCerts().get(0).getCertPath();
            delete(certPath);
        }

        // 删除信任文件
        if (needDelTrustCert) {
            String certPath = serviceCertsCache.getDefaultCerts().get(1).getCertPath();
            delete(certPath);
        }
    }

}
