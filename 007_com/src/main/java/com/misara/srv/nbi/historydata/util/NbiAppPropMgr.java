package com.misara.srv.nbi.historydata.util;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * The NBI application properties manager.
 */
public final class NbiAppPropMgr {

    /**
     * Defines the DEFAULT_CIPHER_SUITES
     */
    public static final String DEFAULT_CIPHER_SUITES = "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,"
        + "TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384" + ",TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256"
        + ",TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384" + ",TLS_DHE_DSS_WITH_AES_128_GCM_SHA256"
        + ",TLS_DHE_DSS_WITH_AES_256_GCM_SHA384" + ",TLS_DHE_RSA_WITH_AES_128_GCM_SHA256"
        + ",TLS_DHE_RSA_WITH_AES_256_GCM_SHA384";

    /**
     * The logger.
     */
    private static final Logger LOG = OssLogFactory.getLogger(NbiAppPropMgr.class);
    /**
     * Eager singleton: the file is read once at class load, so edits need a restart to take
     * effect.
     */
    private static final NbiAppPropMgr INSTANCE = new NbiAppPropMgr();

    /**
     * NbiAppPropMgr Constructor
     */
    private NbiAppPropMgr() {
        // Relative path under the application root; declaration order of NBIAPP does not matter
        // because static constants are initialised before INSTANCE.
        final String propFilePath = DefaultEnvUtil.getAppRoot() + File.separator + NBIAPP;
        final File file = new File(propFilePath);
        // Canonical path resolves symbolic links and ".." segments before opening.
        try (InputStream inputStream = Files.newInputStream(Paths.get(file.getCanonicalPath()))) {
            properties.load(inputStream);
        } catch (IOException e) {
            // A missing or unreadable file is only logged; every lookup then falls back to its
            // default.
            LOG.error("Failed to load the properties");
        }
    }

    private static final String NBIAPP = "module/app_nbi/config/nbiapp.properties";

    /**
     * Instance field is initialised before the constructor body runs, so load never sees null.
     */
    private final Properties properties = new Properties();

    public static NbiAppPropMgr getInstance() {
        return INSTANCE;
    }

    /**
     * Get the string value by key. If the key doesn't exist, return the default value.
     * 
     * @param strKey key
     * @param strDefaultValue default
     * @return value
     */
    public String getValue(String strKey, String strDefaultValue) {
        String strValue = strDefaultValue;
        // properties is final and always set, so this check never fails.
        if (null != properties) {
            strValue = properties.getProperty(strKey, strDefaultValue);
        }

        return strValue;
    }

    /**
     * get config value
     * 
     * @param key key
     * @param defaultValue default
     * @return config value
     */
    public Integer getCfgValue(String key, Integer defaultValue) {
        final String cfgValue = properties.getProperty(key);
        // An empty value counts as unset, e.g. "key=" yields defaultValue.
        if (cfgValue == null || cfgValue.isEmpty()) {
            LOG.warn("{} is null or empty. maybe it is not configured.", key);
            return defaultValue;
        }
        try {
            return Integer.valueOf(cfgValue);
        } catch (NumberFormatException e) {
            // Non-numeric values such as "10s" silently yield defaultValue without a log entry.
            return defaultValue;
        }
    }
}
