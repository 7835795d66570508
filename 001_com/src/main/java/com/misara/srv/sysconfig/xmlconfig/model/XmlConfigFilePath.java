/*
 * Maps a product value to the directory that holds the region XML configuration files under the
 * application root. Each of the five recognised values returns the same prefix, which ends with a
 * separator. Any other value returns null, and XmlConfigLoader treats null as nothing to load.
 */
package com.misara.srv.sysconfig.xmlconfig.model;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

import java.io.File;

public class XmlConfigFilePath {
    private static final Logger LOGGER = OssLogFactory.getLogger(XmlConfigFilePath.class);

    private static final String MOBILECARRIER_VALUE = "mobilecarrier";
    private static final String N4K_VALUE = "4k";
    private static final String SDN_VALUE = "sdn";
    private static final String METRO_VALUE = "metro";
    private static final String DEFAULT_VALUE = "default";

    /**
     * Built once at class initialisation from DefaultEnvUtil.getAppRoot(). With an app root of
     * /opt/app on Unix, the result is
     * /opt/app/module/srv_sysconfig/com.misara.srv.sysconfig/config/region_xml_config/.
     */
    private static final String XML_CONFIG_FILE_PATH_PREFIX = DefaultEnvUtil.getAppRoot()
            + File.separatorChar
            + "module"
            + File.separatorChar
            + "srv_sysconfig"
            + File.separatorChar
            + "com.misara.srv.sysconfig"
            + File.separatorChar
            + "config"
            + File.separatorChar
            + "region_xml_config"
            + File.separator;

    public String getXmlConfigFilePathPrefix(final String value) {
        LOGGER.debug("getXmlConfigFilePathPrefix value is , {}", value);

        // Matching is case-sensitive, so "SDN" falls through to null. A null value throws
        // NullPointerException on this call.
        if (value.equals(MOBILECARRIER_VALUE)) {
            return XML_CONFIG_FILE_PATH_PREFIX;
        } else if (value.equals(N4K_VALUE)) {
            return XML_CONFIG_FILE_PATH_PREFIX;
        } else if (value.equals(SDN_VALUE)) {
            return XML_CONFIG_FILE_PATH_PREFIX;
        } else if (value.equals(DEFAULT_VALUE)) {
            return XML_CONFIG_FILE_PATH_PREFIX;
        } else if (value.equals(METRO_VALUE)) {
            return XML_CONFIG_FILE_PATH_PREFIX;
        }

        LOGGER.debug("getXmlConfigFilePathPrefix value is invalid");
        // The caller must handle null, as the loader does by logging and returning without
        // caching.
        return null;
    }
}
