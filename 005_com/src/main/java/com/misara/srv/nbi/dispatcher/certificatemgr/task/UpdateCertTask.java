/*
 * Fetches the newest certificates for the given services from the certificate management REST
 * endpoint and rewrites each matching service's local certificate store files and password config.
 * doWork gets the list from queryLatestCertificate, then for each service finds its local cache
 * entry, backs up the files, regenerates stores by file format, writes new passwords, applies CRLs
 * and deletes stores the response did not cover. It then reports a status through
 * SNBCertMgmt.feedback. The static needDelKeyCert/needDelTrustCert flags are set by
 * updateCertContent and read afterwards by deleteCerts, so they are shared by every call and runs
 * must not overlap.
 */
package com.misara.srv.nbi.dispatcher.certificatemgr.task;

import com.alibaba.fastjson.JSON;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.misara.cbb.common.ssl.cert.CertificateConfig;
import com.misara.cbb.common.ssl.cert.snb.SNBCertMgmt;
import com.misara.cbb.common.ssl.cert.snb.req.ServiceCertStatus;
import com.misara.cbb.common.util.AESTool;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.nbi.dispatcher.certificatemgr.model.Cert;
import com.misara.srv.nbi.dispatcher.certificatemgr.model.CertRepositoryCache;
import com.misara.srv.nbi.dispatcher.certificatemgr.model.QueryCertResponse;
import com.misara.srv.nbi.dispatcher.certificatemgr.model.ServiceCerts;
import com.misara.srv.nbi.dispatcher.certificatemgr.model.ServiceCertsCache;
import com.misara.srv.nbi.dispatcher.certificatemgr.model.UpdateServiceInfo;
import com.misara.srv.nbi.dispatcher.certificatemgr.util.CertFileUtil;
import com.misara.srv.nbi.dispatcher.certificatemgr.util.ServiceCertsSingleton;
import com.misara.srv.nbi.dispatcher.certificatemgr.util.SnbCertTaskUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CRLException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 证书更新主任务类
 *
 */
public final class UpdateCertTask {

    private static final Logger LOGGER = OssLogFactory.getLogger(UpdateCertTask.class);

    /**
     * url portion for certificate query.
     */
    private static final String CERT_LOOK_UP_URL = "/rest/snbcertmgmt/v2/certs";

    /**
     * number 2.
     */
    private static final int NUM_2 = 2;

    /**
     * key type.
     */
    private static final String KEY_TYPE = "KEY";

    /**
     * if need delete cert.
     */
    private static boolean needDelKeyCert = true;

    /**
     * if need delete cert.
     */
    private static boolean needDelTrustCert = true;

    /**
     * 工具类构造
     */
    private UpdateCertTask() {
    }

    /**
     * UpdateCertTask业务主函数
     * @param serviceIdList serviceIdList
     * @throws ServiceException ServiceException
     */
    public static void doWork(List<String> serviceIdList) throws ServiceException {
        // An empty serviceIdList yields an empty list here, so the method only logs a warning and
        // returns without sending any feedback.
        List<ServiceCerts> serviceCertList = queryLatestCertificate("Query Latest Certificate",
                serviceIdList);
        if (CollectionUtils.isEmpty(serviceCertList)) {
            LOGGER.warn("serviceCerts got from snbcertmgmt is empty.");
            return;
        }
        // The process name goes into every status object, so each report names the process that
        // applied the update.
        String processName = DefaultEnvUtil.getProcessName();
        for (ServiceCerts serviceCert : serviceCertList) {
            LOGGER.info("{} certs need to update for {}.", serviceCert.getCerts().size(),
                    serviceCert.getServiceId());
            ServiceCertStatus serviceCertStatus = new ServiceCertStatus(serviceCert.getServiceId(),
                    serviceCert.getLastLabel(), processName);
            // Filled by classifyByName inside preprocessData with non-CRL certificates grouped by
            // certificate name; CRLs stay only in serviceCert.getCerts() for dealCRL.
            Map<String, List<Cert>> classifiedCerts = new HashMap<>(NUM_2);
            // A null result means no local cache entry matched; preprocessData has already sent
            // the failure feedback, so skipping here avoids a second report and the finally block
            // below.
            ServiceCertsCache serviceCertsCache = preprocessData(serviceCert, classifiedCerts,
                    serviceCertStatus);
            if (null == serviceCertsCache) {
                continue;
            }
            try {
                // The backup is taken before any file is touched, so restore in the catch can
                // bring back the previous store and config files if any later step throws.
                CertFileUtil.backup(serviceCertsCache);
                // Order matters: updateCertContent sets the delete flags used by deleteCerts, and
                // updateStorePass updates the cached KEY store password that assignX509Content
                // inside dealCRL needs to open the newly written key store.
                updateCertContent(classifiedCerts, serviceCertsCache);
                updateStorePass(classifiedCerts, serviceCertsCache);
                dealCRL(serviceCert, serviceCertsCache);
                CertFileUtil.deleteCerts(needDelKeyCert, needDelTrustCert,
                        serviceCertsCache);
                // Status code 0 with no error key or message marks success.
                serviceCertStatus.setMsg(0, null, null);
            } catch (ServiceException e) {
                LOGGER.error("{} update Certificate failed, file has been recovered. Caused by {}",
                    serviceCert.getServiceId(), e.getMessage());
                // Code 1 with the error key carries the service id and the cause text back to the
                // management service.
                serviceCertStatus.setMsg(1, "replaceError.unknown",
                        String.format(Locale.ENGLISH, "%s cert update failed. %s", serviceCert
                                .getServiceId(), e.getMessage()));
                CertFileUtil.restore(serviceCertsCache);
            } finally {
                // Runs for success and failure alike, so the backup is always removed and exactly
                // one status is sent per service that had a cache entry.
                CertFileUtil.deleteBackupFile(serviceCertsCache);
                SNBCertMgmt.feedback(serviceCertStatus);
            }
        }
    }

    /**
     * @param serviceCert serviceCert
     * @param classifiedCerts classifiedCerts
     * @param serviceCertStatus serviceCertStatus
     * @return ServiceCertsCache
     */
    private static ServiceCertsCache preprocessData(ServiceCerts serviceCert,
            Map<String, List<Cert>> classifiedCerts, ServiceCertStatus serviceCertStatus) {
        // Classification happens before the cache lookup, so the map is filled even when the
        // service turns out to be unknown and is then simply ignored.
        classifyByName(serviceCert.getCerts(), classifiedCerts);
        // Takes the first cached entry with the same service id; any later entries with that id
        // are never used.
        ServiceCertsCache serviceCertsCache = ServiceCertsSingleton.getServiceCertsCacheList()
                .stream()
                .filter(item -> item.getServiceId().equals(serviceCert.getServiceId())).findFirst()
                .orElse(null);
        if (null == serviceCertsCache) {
            LOGGER.warn("Find no certificate information based on {}", serviceCert.getServiceId());
            // The failure is reported here because doWork skips the service without reaching its
            // finally block.
            serviceCertStatus.setMsg(1, "replaceError.unknown",
                    String.format(Locale.ENGLISH, "Find no certificate information "
                            + "based on %s", serviceCert.getServiceId()));
            SNBCertMgmt.feedback(serviceCertStatus);
        }
        return serviceCertsCache;
    }

    /**
     * 处理吊销证书列表
     *
     * @param serviceCert serviceCert
     * @param serviceCertsCache serviceCertsCache
     * @throws ServiceException ServiceException
     */
    private static void dealCRL(ServiceCerts serviceCert, ServiceCertsCache serviceCertsCache)
        throws ServiceException {
        // Guards the store loading so it happens at most once per service and only if at least one
        // CRL is present.
        boolean flag = false;
        for (Cert cert : serviceCert.getCerts()) {
            if (!"CRL".equals(cert.getCertType())) {
                continue;
            }
            LOGGER.warn("{} will be revoked!", cert.getCertName());
            if (!flag) {
                assignX509Content(serviceCertsCache);
                flag = true;
            }
            // Each CRL is decoded on its own and checked against all stores; a decoding failure
            // throws ServiceException, which makes doWork restore the backup.
            X509CRL x509CRL = getX509CRL(cert.getContent());
            revokeCerts(x509CRL, serviceCertsCache);
        }
    }

    /**
     * 将证书内容存入Java对象中
     * @param serviceCertsCache serviceCertsCache
     * @throws ServiceException ServiceException
     */
    private static void assignX509Content(ServiceCertsCache serviceCertsCache)
        throws ServiceException {
        List<X509Certificate> x509CertificateList;
        // KEY stores are opened with the encrypted store password and their file format; all other
        // stores are read from the path alone.
        for (CertRepositoryCache certCache : serviceCertsCache.getDefaultCerts()) {
            if (KEY_TYPE.equals(certCache.getCertType())) {
                String strEncrypt = AESTool.encrypt(certCache.getStorePass());
                // A null encryption result ends the loop, so this and any later entries keep
                // whatever certificate list they had before.
                if (strEncrypt == null) {
                    LOGGER.error("AESTool.encrypt return null.");
                    return;
                }
                x509CertificateList = CertFileUtil.getX509Certificates(certCache.getCertPath(),
                    strEncrypt, certCache.getFileFormat());
            } else {
                x509CertificateList = CertFileUtil.getX509Certificates(certCache.getCertPath());
            }
            // revokeCerts later reads this list to test each certificate against the CRL.
            certCache.setX509CertificateList(x509CertificateList);
        }
    }

    /**
     * revoke certificates.
     *
     * @param x509CRL x509CRL
     * @param serviceCertsCache serviceCertsCache
     * @throws ServiceException ServiceException
     */
    private static void revokeCerts(X509CRL x509CRL, ServiceCertsCache serviceCertsCache)
        throws ServiceException {
        // Stops at the first revoked certificate in any store, so one CRL renames at most one
        // store file. Example: with a KEY and a TRUST store, a revoked certificate in the KEY
        // store renames only the KEY store, and the TRUST store is not checked.
        boolean isDone = false;
        for (CertRepositoryCache certCache : serviceCertsCache.getDefaultCerts()) {
            for (X509Certificate x509Certificate : certCache.getX509CertificateList()) {
                if (!x509CRL.isRevoked(x509Certificate)) {
                    continue;
                }
                // 吊销证书时把证书改名.revoked后缀
                String certPath = certCache.getCertPath();
                // The renamed file keeps its old path plus ".revoked".
                CertFileUtil.renameCertificateStoreFile(certPath, certPath
                        + ".revoked");
                LOGGER.warn("Rename {} successfully!", certCache.getCertName());
                isDone = true;
                break;
            }
            if (isDone) {
                break;
            }
        }
    }

    /**
     * 更新存储密码
     * @param classifiedCerts classifiedCerts
     * @param serviceCertsCache serviceCertsCache
     * @throws ServiceException ServiceException
     */
    private static void updateStorePass(Map<String, List<Cert>> classifiedCerts,
        ServiceCertsCache serviceCertsCache)
        throws ServiceException {
        LOGGER.warn("Begin to update StorePass");
        String encryptedKeyPassword = null;
        String encryptedTrustStorePwd = null;
        boolean needUpdate = false;
        // The first map entry whose first certificate is KEY supplies both passwords; with several
        // KEY-type names, HashMap iteration order decides which one wins.
        for (Map.Entry<String, List<Cert>> entry : classifiedCerts.entrySet()) {
            if (null != entry.getValue() && CollectionUtils.isNotEmpty(entry.getValue())
                    && KEY_TYPE.equals(entry.getValue().get(0).getCertType())) {
                needUpdate = true;
                encryptedTrustStorePwd = entry.getValue().get(0).getStorePass();
                // An empty key password falls back to the store password, e.g. store pass P with
                // empty key pass gives P for both.
                encryptedKeyPassword = StringUtils.isEmpty(entry.getValue().get(0)
                        .getKeyPass()) ? encryptedTrustStorePwd : entry.getValue().get(0)
                        .getKeyPass();
                break;
            }
        }
        // Without any KEY certificate the config file and cached passwords stay unchanged.
        if (needUpdate) {
            modifyConfigFile(serviceCertsCache, encryptedKeyPassword, encryptedTrustStorePwd);
        }
    }

    /**
     * modify nmcertconfig.json.
     *
     * @param serviceCertsCache serviceCertsCache
     * @param encryptedKeyPassword encryptedKeyPassword
     * @param encryptedTrustStorePwd encryptedTrustStorePwd
     * @throws ServiceException ServiceException
     */
    private static void modifyConfigFile(ServiceCertsCache serviceCertsCache,
            String encryptedKeyPassword, String encryptedTrustStorePwd) throws ServiceException {
        // A blank password throws, which makes doWork roll back all file changes made so far for
        // this service.
        if (StringUtils.isBlank(encryptedKeyPassword) || StringUtils.isBlank(
                encryptedTrustStorePwd)) {
            LOGGER.error("nmcertconfig.json updates password failed, caused by Password is blank.");
            throw new ServiceException("nmcertconfig.json updates password failed, caused by "
                    + "Password is blank.");
        }
        try {
            File conf = new File(serviceCertsCache.getCertConfigPath());
            String jsonString = FileUtils.readFileToString(conf, StandardCharsets.UTF_8.name());
            CertificateConfig configInfo = JSON.parseObject(jsonString, CertificateConfig.class);
            // Only the first entry of certInfoLst receives the new passwords.
            configInfo.getCertInfoLst().get(0).setKeyPassword(encryptedKeyPassword);
            configInfo.getCertInfoLst().get(0).setTrustStorePwd(encryptedTrustStorePwd);
            CertFileUtil.updateFileContent(JsonUtil.toJson(configInfo),
                    serviceCertsCache.getCertConfigPath());
            // The cached KEY store password is updated too, so assignX509Content later in the same
            // run opens the regenerated key store with the new password.
            serviceCertsCache.getDefaultCerts().stream()
                    .filter(cert -> KEY_TYPE.equals(cert.getCertType()))
                    .findFirst().ifPresent(cert -> cert.setStorePass(encryptedTrustStorePwd));
        } catch (IOException e) {
            LOGGER.error("Exception: nmcertconfig.json updates password failed.");
            // The IOException is wrapped so doWork's ServiceException handler restores the backup.
            throw new ServiceException(String.format(Locale.ENGLISH, "nmcertconfig.json updates "
                    + "password failed, caused by %s", e.getMessage()));
        }
    }

    /**
     * 将String类型CRL转换为X509对象
     * @param  base64EncodedContent 证书吊销黑名单base64String
     * @return  X509CRL
     */
    private static X509CRL getX509CRL(String base64EncodedContent) throws ServiceException {
        try {
            CertificateFactory certificateFactory = CertificateFactory
                    .getInstance("X.509");
            // The CRL text is Base64 DER; malformed Base64 raises IllegalArgumentException from
            // the decoder, which this catch does not cover.
            byte[] decodedContent = Base64.getDecoder().decode(base64EncodedContent
                    .getBytes(StandardCharsets.UTF_8));
            InputStream inputStream = new ByteArrayInputStream(decodedContent);
            return (X509CRL) certificateFactory.generateCRL(inputStream);
        } catch (CertificateException | CRLException e) {
            LOGGER.error("get X509 CRL failed, cause by {}", e.getMessage());
            throw new ServiceException("get X509 CRL failed.");
        }
    }

    /**
     * 向SNB查询证书变更
     *
     * @param operation operation
     * @param serviceIdList serviceIdList
     * @return List<ServiceCerts>
     * @throws ServiceException ServiceException
     */
    private static List<ServiceCerts> queryLatestCertificate(String operation, List<String>
        serviceIdList) throws ServiceException {
        // Returning an empty list rather than calling the endpoint lets doWork end early with only
        // a warning.
        if (CollectionUtils.isEmpty(serviceIdList)) {
            LOGGER.error("The serviceId to be queried from SNB is empty.");
            return new ArrayList<>(0);
        }
        // Only services that are both requested and present in the local cache are sent, each with
        // its cached last label; requested ids without a cache entry are dropped silently.
        List<UpdateServiceInfo> updateServiceInfoList =
                new ArrayList<>(ServiceCertsSingleton.getServiceCertsCacheList().size());
        ServiceCertsSingleton.getServiceCertsCacheList().stream()
                .filter(serviceCertsCache -> serviceIdList.contains(serviceCertsCache
                        .getServiceId()))
                .forEach(serviceCertsCache -> {
                    UpdateServiceInfo serviceInfo = new UpdateServiceInfo();
                    serviceInfo.setServiceId(serviceCertsCache.getServiceId());
                    serviceInfo.setLastLabel(serviceCertsCache.getLastLabel());
                    updateServiceInfoList.add(serviceInfo);
                });
        String serviceInfoStr = JsonUtil.toJson(updateServiceInfoList);
        RestfulResponse response = SnbCertTaskUtil.sendToSNBCertMgmt(CERT_LOOK_UP_URL,
                serviceInfoStr);
        QueryCertResponse queryCertResponse = JsonUtil.fromJson(response.getResponseContent(),
                QueryCertResponse.class);
        // handleServiceResponse sees the return code and error before the data list is handed back
        // to doWork.
        SnbCertTaskUtil.handleServiceResponse(operation, queryCertResponse.getReturnCode(),
                queryCertResponse.getError());
        return queryCertResponse.getData();
    }

    /**
     * 将证书按名称分类
     *
     * @param certs 证书列表（含KEY\TRUST 和 CRL）
     * @param classifiedCerts classifiedCerts
     */
    private static void classifyByName(List<Cert> certs, Map<String, List<Cert>>
        classifiedCerts) {
        for (Cert cert : certs) {
            // If the cert's type is CRL,not do anything
            if (cert.getCertType().equalsIgnoreCase("CRL")) {
                continue;
            }
            // Certificates sharing a name end up in one list, e.g. two certificates named server
            // and one named ca give {server: [c1, c2], ca: [c3]}.
            if (classifiedCerts.get(cert.getCertName()) != null) {
                classifiedCerts.get(cert.getCertName()).add(cert);
                continue;
            }
            List<Cert> tmpCerts = new ArrayList<>();
            tmpCerts.add(cert);
            classifiedCerts.put(cert.getCertName(), tmpCerts);
        }
        LOGGER.warn("{} cert need to upgrate.", classifiedCerts.size());
    }

    /**
     * 为每种证书更新一份相应文件
     *
     * @param classifiedCerts classifiedCerts
     * @param serviceCertsCache serviceCertsCache
     * @throws ServiceException ServiceException
     */
    private static void updateCertContent(Map<String, List<Cert>> classifiedCerts,
                ServiceCertsCache serviceCertsCache) throws ServiceException {
        // Maps each default store's file format to its path; two default stores with the same
        // format would make toMap throw IllegalStateException.
        Map<String, String> fileFormat2CertPath = serviceCertsCache.getDefaultCerts().stream()
                .collect(Collectors.toMap(CertRepositoryCache::getFileFormat,
                        CertRepositoryCache::getCertPath));
        // Reset on every call because the flags are static and would otherwise carry over from the
        // previous service.
        needDelKeyCert = true;
        needDelTrustCert = true;
        for (Map.Entry<String, List<Cert>> entry : classifiedCerts.entrySet()) {
            List<Cert> certs = entry.getValue();
            // A group's type and format are taken from its first certificate; a KEY or TRUST group
            // keeps that store from being deleted by deleteCerts.
            if (KEY_TYPE.equals(certs.get(0).getCertType())) {
                needDelKeyCert = false;
            } else if ("TRUST".equals(certs.get(0).getCertType())) {
                needDelTrustCert = false;
            }
            // The format picks both the generator and the target path, with an empty path when no
            // default store has that format. Example: a KEY group in PKCS12 clears needDelKeyCert
            // and goes to generatePKCS12 with the PKCS12 path; with no TRUST group,
            // needDelTrustCert stays true.
            switch (certs.get(0).getFileFormat()) {
                case "JKS":
                    CertFileUtil.generateJKSTrustStore(certs, MapUtils.getString(
                        fileFormat2CertPath, "JKS", ""));
                    break;
                case "PKCS12":
                    CertFileUtil.generatePKCS12(certs, MapUtils.getString(fileFormat2CertPath,
                        "PKCS12", ""));
                    break;
                case "PEM":
                    CertFileUtil.generatePEM(certs, MapUtils.getString(fileFormat2CertPath,
                        "PEM", ""));
                    break;
                default:
                    // An unknown format is only logged, but the group has already cleared its
                    // delete flag above.
                    LOGGER.warn("Unknown fileFormat: {}", certs.get(0).getFileFormat());
            }
        }
    }
}
