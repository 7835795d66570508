/*
 * Runs as a background job that waits 20 seconds, loads the per-service certificate cache and
 * fills in store passwords from each service's JSON certificate config. It then registers all
 * cached services with the certificate management endpoint through PresetServiceTask, retrying
 * until a request succeeds. Finally it hands the thread to RhmTask.doReceive to consume
 * certificate-change messages. The cache held by ServiceCertsSingleton is the shared state, so it
 * is loaded before the registration and receive steps, which both read its service list.
 */
package com.misara.srv.nbi.dispatcher.certificatemgr.service;

import com.alibaba.fastjson.JSON;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.ssl.cert.CertificateConfig;
import com.misara.srv.nbi.dispatcher.certificatemgr.model.ServiceCertsCache;
import com.misara.srv.nbi.dispatcher.certificatemgr.task.PresetServiceTask;
import com.misara.srv.nbi.dispatcher.certificatemgr.task.RhmTask;
import com.misara.srv.nbi.dispatcher.certificatemgr.util.ServiceCertsSingleton;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.springframework.stereotype.Component;

/**
 * 证书管理类
 */
@Component
public final class CertificateMgrService implements Runnable {

    private static final Logger LOGGER = OssLogFactory.getLogger(CertificateMgrService.class);

    /**
     * Delay in seconds before run starts any work.
     */
    private static final int SECOND_20 = 20;

    /**
     * Pause in seconds between failed registration attempts.
     */
    private static final int SECOND_90 = 90;

    private CertificateMgrService() {
        return;
    }

    /**
     * doWork
     */
    @Override
    public void run() {
        // Sets the thread name, which then appears in thread dumps and in log lines that print the
        // thread.
        Thread.currentThread().setName("CertificateMgr");
        try {
            // An interrupt only cuts the wait short and is logged; the work below still runs.
            TimeUnit.SECONDS.sleep(CertificateMgrService.SECOND_20);
        } catch (InterruptedException e) {
            LOGGER.error(e.getMessage());
        }
        LOGGER.warn("spring init CertificateMgr");
        // A failure to load the cache is logged inside readCertPassword and does not stop the
        // registration loop.
        readCertPassword();
        // 注册服务
        boolean presetServiceSuc = false;
        // Retries every 90 seconds until registration succeeds; then the certificate changes of the
        // registered services are received (RhmTask) for as long as the process runs.
        while (true) {
            // 预置服务
            try {
                // A ServiceException leaves the flag false and leads to the 90-second retry; any
                // unchecked exception leaves run and ends the thread.
                PresetServiceTask.doWork();
                presetServiceSuc = true;
            } catch (ServiceException e) {
                LOGGER.error("preset service fail, caused by {}", e.getMessage());
            }

            LOGGER.warn("presetServiceSuc = {}, presetCertSuc = {}.", presetServiceSuc);
            if (presetServiceSuc) {
                // The process name becomes the consumer group id, and doReceive polls in an
                // endless loop, so this call does not normally come back.
                RhmTask.doReceive(DefaultEnvUtil.getProcessName());
                return;
            }
            LOGGER.warn("Sleep 90s and try again!");
            try {
                // An interrupt here is only logged and the loop tries again at once.
                TimeUnit.SECONDS.sleep(CertificateMgrService.SECOND_90);
            } catch (InterruptedException e) {
                LOGGER.error(e.getMessage());
            }
        }
    }

    /**
     * Loads the cache, then for each service copies the trust store password from its config file
     * into the first default certificate's storePass. The value is kept in the form read from the
     * file; PresetCertTask decrypts it later with AESTool.
     */
    private void readCertPassword() {
        try {
            ServiceCertsSingleton.loadCertInfo();
        } catch (ServiceException e) {
            LOGGER.error("read cert psw error");
            return;
        }

        List<ServiceCertsCache> serviceCertsCacheList = ServiceCertsSingleton.getServiceCertsCacheList();
        for (ServiceCertsCache serviceCertsCache : serviceCertsCacheList) {
            File conf = null;
            try {
                conf = new File(serviceCertsCache.getCertConfigPath());
                String encryptedTrustStorePwd;
                // A missing or unreadable file raises IOException, which is logged, and the loop
                // moves on to the next service.
                String jsonString = FileUtils.readFileToString(conf, "UTF-8");
                CertificateConfig configInfo = JSON.parseObject(jsonString,
                        CertificateConfig.class);
                // Reads only the first entry of the certificate list; a service whose config has no
                // certificate entry, or which has no default certificates, is skipped.
                if (configInfo.getCertInfoLst().isEmpty() || serviceCertsCache.getDefaultCerts().isEmpty()) {
                    LOGGER.error("Exception: no certificate entry to read the store password for.");
                    continue;
                }
                // Only the first config entry and the first default certificate are paired;
                // additional entries on either side are left untouched.
                encryptedTrustStorePwd = configInfo.getCertInfoLst().get(0).getTrustStorePwd();
                serviceCertsCache.getDefaultCerts().get(0)
                        .setStorePass(encryptedTrustStorePwd);
            } catch (IOException e) {
                LOGGER.error("Exception: read nmcertconfig.json fail.");
            }
        }
    }

}
