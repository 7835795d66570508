/*
 * Singleton holding properties from a path relative to the working directory. Every getter first
 * calls initConf, which rereads the file only when more than 120000 ms have passed since the last
 * successful read. The new Properties object then replaces the old one as a whole.
 */
package com.misara.srv.nbi.historydata.alarm;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;

/**
 * 配置读取器，每隔两分钟以上重新读取一次配置文件
 */
public final class ConfigReader {
    private static final Logger LOG = OssLogFactory.getLog(ConfigReader.class);

    private static final String PROP_FILE_PATH = "module/app_nbi/config/nbiapp.properties";

    private static final ConfigReader CONFIG = new ConfigReader();

    /**
     * Starts at 0, so the first initConf call in the constructor always attempts a read.
     */
    private long lastReadTime;
    private Properties confProp = new Properties();

    /**
     * The instance is built when the class loads, so a missing file here leaves confProp empty.
     */
    private ConfigReader() {
        initConf();
    }

    public static ConfigReader getInstance() {
        return CONFIG;
    }

    private void initConf() {
        long currentTime = System.currentTimeMillis();
        // That is 120000 ms, or two minutes; for example, a read at t=0 is skipped at t=100000 and
        // repeated at t=130000.
        long redoReadPeriod = 120000L;
        if (currentTime - lastReadTime > redoReadPeriod) {
            try (InputStream in = Files.newInputStream(Paths.get(PROP_FILE_PATH))) {
                Properties tmp = new Properties();
                try {
                    tmp.load(in);
                } catch (IOException e) {
                    // After a load error, the possibly partial tmp still replaces confProp and
                    // restarts the two-minute wait.
                    LOG.error("failed to load");
                }
                confProp = tmp;
                lastReadTime = currentTime;
            } catch (IOException e) {
                LOG.error("failed to read");
            }
        }
    }

    public String getCfgValue(String key, String defaultValue) {
        initConf();
        // Returns the default if the file has never been read successfully.
        String cfgValue = confProp.getProperty(key);
        // StringUtils.isEmpty treats both a missing key and a key set to "" as absent.
        if (StringUtils.isEmpty(cfgValue)) {
            LOG.debug("{} is null or empty. maybe it is not configured.", key);
            return defaultValue;
        }
        return cfgValue;
    }

    public Integer getCfgValue(String key, Integer defaultValue) {
        initConf();
        String cfgValue = confProp.getProperty(key);
        if (null == cfgValue || cfgValue.isEmpty()) {
            LOG.debug("{} is null or empty. maybe it is not configured.", key);
            return defaultValue;
        }
        // Integer.valueOf throws NumberFormatException for non-numeric text, including values with
        // surrounding spaces such as " 5".
        return Integer.valueOf(cfgValue);
    }
}
