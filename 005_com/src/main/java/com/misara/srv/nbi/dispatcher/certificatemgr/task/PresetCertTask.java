/*
 * Pushes each service's default certificates to the certificate management endpoint, one request
 * per service. Any service with a ".revoked" marker next to one of its certificates is skipped.
 * For each remaining service it builds CertInfo entries from cached metadata, the file contents
 * and the decrypted store password. It wraps them with the service id and sends them through
 * SnbCertTaskUtil. A nonzero return code becomes a ServiceException that ends the loop, so later
 * services are not sent in that call.
 */
package com.misara.srv.nbi.dispatcher.certificatemgr.task;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.misara.cbb.common.util.AESTool;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.nbi.dispatcher.certificatemgr.model.CertInfo;
import com.misara.srv.nbi.dispatcher.certificatemgr.model.CertRepositoryCache;
import com.misara.srv.nbi.dispatcher.certificatemgr.model.PresetResponse;
import com.misara.srv.nbi.dispatcher.certificatemgr.model.ServiceCertsCache;
import com.misara.srv.nbi.dispatcher.certificatemgr.util.CertFileUtil;
import com.misara.srv.nbi.dispatcher.certificatemgr.util.ErrorMessageUtil;
import com.misara.srv.nbi.dispatcher.certificatemgr.util.LogUtil;
import com.misara.srv.nbi.dispatcher.certificatemgr.util.ServiceCertsSingleton;
import com.misara.srv.nbi.dispatcher.certificatemgr.util.SnbCertTaskUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

/**
 * 预置证书
 */
public final class PresetCertTask {
    private static final Logger LOGGER = OssLogFactory.getLogger(PresetCertTask.class);

    /**
     * Relative path handed to SnbCertTaskUtil.sendToSNBCertMgmt.
     */
    private static final String PRESET_CERT_URL = "/rest/snbcertmgmt/v1/preseted-cert";

    /**
     * Pause before each service after the first one has been sent.
     */
    private static final int SECOND_3 = 3;

    /**
     * Initial capacity of the two-entry request map.
     */
    private static final int NUM_2 = 2;

    private PresetCertTask() {
        /*
         * 默认构造函数
         */
        return;
    }

    /**
     * doWork
     * 
     * @throws ServiceException
     *             ServiceException
     */
    public static void doWork() throws ServiceException {
        // The flag turns false only after a service is actually sent, but the sleep comes before
        // the revoked check. With services A (sent), B (revoked) and C, both B and C wait 3
        // seconds, and only C is sent.
        boolean isFirst = true;
        for (ServiceCertsCache serviceCertsCache : ServiceCertsSingleton.getServiceCertsCacheList()) {
            if (!isFirst) {
                try {
                    TimeUnit.SECONDS.sleep(PresetCertTask.SECOND_3);
                } catch (InterruptedException e) {
                    LOGGER.error(e.getMessage());
                }
            }
            if (exitedRevokedFile(serviceCertsCache)) {
                LOGGER.warn("{} exited revoked files means certificates have already been preset.",
                        serviceCertsCache.getServiceId());
                continue;
            }
            isFirst = false;
            // 获取证书
            List<CertInfo> certs = getPresetCertInfo(serviceCertsCache);

            LOGGER.warn("{} certs need to preset for {}.", certs.size(), serviceCertsCache.getServiceId());

            Map<String, Object> param = new HashMap<String, Object>(PresetCertTask.NUM_2);
            param.put("serviceId", serviceCertsCache.getServiceId());
            param.put("defaultCerts", certs);
            String paramStr = JsonUtil.toJson(param);
            // The response body is parsed as PresetResponse; a nonzero return code throws below
            // and leaves doWork.
            RestfulResponse response = SnbCertTaskUtil.sendToSNBCertMgmt(PresetCertTask.PRESET_CERT_URL, paramStr);
            PresetResponse presetResponse = JsonUtil.fromJson(response.getResponseContent(), PresetResponse.class);
            handlePresetCertResponse(presetResponse);
        }
    }

    /**
     * Builds one CertInfo per existing, readable certificate file, in the order of the default
     * certificate list. Missing files and read failures are logged and left out rather than
     * failing the whole service.
     */
    private static List<CertInfo> getPresetCertInfo(ServiceCertsCache serviceCertsCache) {
        List<CertInfo> certInfoList = new ArrayList<CertInfo>(serviceCertsCache.getDefaultCerts().size());
        for (CertRepositoryCache certCache : serviceCertsCache.getDefaultCerts()) {
            File file = new File(certCache.getCertPath());
            if (!file.exists()) {
                LOGGER.warn("{} does not exits and not need to preset Certificate.",
                        LogUtil.getFileName(certCache.getCertPath()));
                continue;
            }
            CertInfo certInfo = new CertInfo();
            certInfo.setCertName(certCache.getCertName());
            certInfo.setCertType(certCache.getCertType());
            certInfo.setFileFormat(certCache.getFileFormat());
            // isEmpty is true for both null and the empty string, so storePass stays unset on the
            // CertInfo in those cases.
            if (!StringUtils.isEmpty(certCache.getStorePass())) {
                String storePassStr = AESTool.decrypt(certCache.getStorePass());
                certInfo.setStorePass(storePassStr);
            }
            try {
                String content = CertFileUtil.readCertContent(certCache.getCertPath());
                certInfo.setContent(content);
            } catch (ServiceException e) {
                LOGGER.error("read content failed. caused by {}", e.getMessage());
                continue;
            }
            certInfoList.add(certInfo);
        }
        return certInfoList;
    }

    /**
     * A single marker file among the default certificates is enough to skip the whole service. An
     * empty certificate list returns false.
     */
    private static boolean exitedRevokedFile(ServiceCertsCache serviceCertsCache) {
        for (CertRepositoryCache certCache : serviceCertsCache.getDefaultCerts()) {
            File file = new File(certCache.getCertPath().concat(".revoked"));
            if (file.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Return code 0 means success; any other code is logged and thrown, with the text produced by
     * ErrorMessageUtil.
     */
    private static void handlePresetCertResponse(PresetResponse response) throws ServiceException {
        if (response.getReturnCode() == 0) {
            LOGGER.warn("preset cert successful.");
            return;
        }

        LOGGER.error("handle presetCert response error. Status: {}, ErrorMessage: {}", response.getReturnCode(),
                ErrorMessageUtil.fetchErrorMessage(response.getError()));
        // Locale.ENGLISH fixes how the status number is formatted in the message.
        throw new ServiceException(String.format(Locale.ENGLISH,
                "handle presetCert response error. Status: %d, ErrorMessage: %s", response.getReturnCode(),
                ErrorMessageUtil.fetchErrorMessage(response.getError())));

    }
}
