/*
 * Loads the certificate configuration JSON found under the APP_ROOT environment variable and keeps
 * its list of ServiceCertsCache entries in a static field for the rest of the process.
 * loadCertInfo has to run before getServiceCertsCacheList returns anything but null, and each
 * later successful call replaces the list.
 */
package com.misara.srv.nbi.dispatcher.certificatemgr.util;

import com.alibaba.fastjson.JSON;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.misara.util.CommonValidatorUtil;
import com.misara.srv.nbi.dispatcher.certificatemgr.model.CertsConfigInfo;
import com.misara.srv.nbi.dispatcher.certificatemgr.model.ServiceCertsCache;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.eclipse.jetty.util.URIUtil;

/**
 * 服务证书信息单例
 */
public final class ServiceCertsSingleton {
    private static final Logger LOGGER = OssLogFactory.getLogger(ServiceCertsSingleton.class);

    private static final String CERT_JSON_CONF_PATH = "/conf/cert.json";

    /**
     * Shared state, written only by loadCertInfo and returned by reference from
     * getServiceCertsCacheList. It stays null until a load succeeds.
     */
    private static List<ServiceCertsCache> serviceCertsCacheList;

    private ServiceCertsSingleton() {
    }

    public static void loadCertInfo() throws ServiceException {
        try {
            // canonicalPath resolves dot segments in the combined path before the path check.
            String certJsonPath = URIUtil.canonicalPath(System.getenv("APP_ROOT") + CERT_JSON_CONF_PATH);
            // An invalid path only logs and returns, keeping any list loaded before, whereas a
            // missing file throws.
            if (!CommonValidatorUtil.isValidPath(certJsonPath)) {
                LOGGER.error("Invalid path in loadCertInfo()");
                return;
            }
            File conf = FileUtils.getFile(certJsonPath);
            if (conf == null || !conf.exists()) {
                LOGGER.warn("{} not existed.", LogUtil.getFileName(certJsonPath));
                throw new ServiceException("config file does not existed.");
            }

            String jsonString = FileUtils.readFileToString(conf, "UTF-8");
            // fastjson maps the JSON text onto CertsConfigInfo. The static list is assigned only
            // after reading and parsing succeed.
            CertsConfigInfo certsConfigInfo = JSON.parseObject(jsonString, CertsConfigInfo.class);

            LOGGER.warn("load service and cert info successful.");

            serviceCertsCacheList = certsConfigInfo.getServiceCertsCacheList();
        } catch (IOException e) {
            LOGGER.error("Exception: read conf file fail. conf file is {}", CERT_JSON_CONF_PATH);
            throw new ServiceException("read conf file fail.");
        }
    }

    public static List<ServiceCertsCache> getServiceCertsCacheList() {
        return serviceCertsCacheList;
    }
}
