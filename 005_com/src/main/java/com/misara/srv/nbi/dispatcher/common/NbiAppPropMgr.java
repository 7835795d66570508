package com.misara.srv.nbi.dispatcher.common;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * The class supports obtaining configuration items related to the property file.
 *
 */
public final class NbiAppPropMgr {
    private static final Logger LOG = OssLogFactory.getLogger(NbiAppPropMgr.class);
    private static final NbiAppPropMgr INSTANCE = new NbiAppPropMgr();
    private final Properties propoties = new Properties();

    /**
     * Loads the properties once, when the class is initialised; a missing or unreadable file only
     * logs a warning and leaves the properties empty, so every lookup falls back to its default.
     */
    private NbiAppPropMgr() {
        String propFilePath =
                DefaultEnvUtil.getAppRoot()
                        + File.separator
                        + "module/app_nbi/config/nbiapp.properties";
        File file = new File(propFilePath);

        // The path is canonicalised before opening, so symbolic links and "." or ".." segments are
        // resolved first.
        try (InputStream inputStream = Files.newInputStream(Paths.get(file.getCanonicalPath()))) {
            propoties.load(inputStream);
        } catch (FileNotFoundException e) {
            LOG.warn("Failed to load the properties file .");
        } catch (IOException e) {
            LOG.warn("Failed to load the properties !!");
        }
    }

    /**
     * Obtain the object.
     *
     * @return NbiAppPropMgr, the class object.
     */
    public static NbiAppPropMgr getInstance() {
        return INSTANCE;
    }

    /**
     * Obtains the configuration item value. If the configuration item is not configured,
     * strDefaultValue is returned.
     *
     * @param strKey In the property file, the configuration item name is the keyword.
     * @param strDefaultValue Indicates the default value.
     * @return String, the configuration item value.
     */
    public String getValue(String strKey, String strDefaultValue) {
        return propoties.getProperty(strKey, strDefaultValue);
    }

    /**
     * Obtains the configuration item value. If the configuration item is not configured,
     * strKey is returned.
     *
     * @param strKey In the property file, the configuration item name is the keyword.
     * @return String, the configuration item value.
     */
    public String getValue(String strKey) {
        // An unconfigured key returns the key itself rather than null.
        return getValue(strKey, strKey);
    }

    /**
     * Obtains the integer configuration value.
     *
     * @param key configuration key.
     * @param defaultValue default value.
     * @return the configured value, or defaultValue if it is missing, empty or not a number.
     */
    public Integer getCfgValue(String key, Integer defaultValue) {
        String cfgValue = propoties.getProperty(key);
        if (null != cfgValue && !cfgValue.isEmpty()) {
            try {
                // A value that is not a decimal integer, such as "10s" or " 10", yields
                // defaultValue with no warning logged.
                return Integer.valueOf(cfgValue);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        } else {
            LOG.warn("{} is null or empty. maybe it is not configured.", key);
            return defaultValue;
        }
    }
}
