/*
 * Loads the localized texts for transfer server configuration once, when the class is first used.
 * The file read is appRoot/pub/i18n/<OSS language>/ftp_config.properties. Texts are then served by
 * key from that shared Properties object. Load failures are only logged, so lookups then return
 * null rather than failing.
 */
package com.misara.app.ftpconfig.util;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.SysEnvironment;
import com.misara.srv.alarm.utils.AlarmConfigsUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;

/**
 * ftp设置工具类
 */
public final class FtpConfigI18Utils {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(FtpConfigI18Utils.class);

    /**
     * Set once by the static initializer and only read afterwards; if loading fails it stays an
     * empty Properties, not null.
     */
    private static Properties ftpConfigs;

    static {
        loadFTPI18Configs();
    }

    /**
     * 工具类，禁止实例化
     */
    private FtpConfigI18Utils() {

    }

    private static void loadFTPI18Configs() {
        // 文件路径
        String configFilePath = StringUtils.join(
                Arrays.asList(SysEnvironment.getAppRoot(), "pub", "i18n",
                        DefaultEnvUtil.getOssLang(), "ftp_config.properties"),
                File.separator);
        // Created before any file check so getMessage never meets a null object, even when the
        // file is absent.
        ftpConfigs = new Properties();
        File configFile = new File(AlarmConfigsUtils.checkFileInput(configFilePath));
        // 判断文件是否存在
        if (!configFile.exists()) {
            // Loading goes on after this; opening the missing file then raises an IOException that
            // is caught and logged below.
            LOGGER.error("ftp config file not found");
        }
        // 读取
        try (InputStream inputStream = Files
                .newInputStream(Paths.get(AlarmConfigsUtils.checkFileInput(configFile.getCanonicalPath())))) {
            ftpConfigs.load(inputStream);
        } catch (IOException e) {
            LOGGER.error("failed to load ftp config, IOException");
        }
    }

    public static String getMessage(String key) {
        // Returns null for an unknown key or when loading failed, so callers must tolerate null
        // texts.
        return ftpConfigs.getProperty(key);
    }
}
