/*
 * Loads one locale-specific properties file into a static Properties object when the class is
 * first initialized, and serves read-only lookups from it. The file path is built from the app
 * root and the OSS language, passed through a character filter, and then opened. A failed load
 * leaves the properties empty.
 */
package com.misara.srv.alarm.utils;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.cbb.common.util.SysEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;

/**
 * alarm 配置文件，用于修改告警类型参数
 */
public final class AlarmConfigsUtils {

    private static final OssLog LOGGER = OssLogFactory.getLogger(AlarmConfigsUtils.class);

    private static final Properties ALARM_CONFIGS = new Properties();

    static {
        loadAlarmConfigs();
    }

    private AlarmConfigsUtils() {
        // 工具类，不能初始化
    }

    /**
     * 加载alarm_config.properties
     */
    private static void loadAlarmConfigs() {
        // Example: app root /opt/app and language en_US give
        // /opt/app/pub/i18n/en_US/alarm_config.properties with a Unix separator.
        String configFilePath = StringUtils.join(
            Arrays.asList(SysEnvironment.getAppRoot(), "pub", "i18n", DefaultEnvUtil.getOssLang(),
                "alarm_config.properties"),
            File.separator);
        try (InputStream inputStream = Files.newInputStream(Paths.get(checkFileInput(configFilePath)))) {
            ALARM_CONFIGS.load(inputStream);
        } catch (IOException e) {
            // The error is only logged; ALARM_CONFIGS stays empty, so getProperty returns null for
            // every key.
            LOGGER.error("failed to load alarm config, IOException");
        }
    }

    /**
     * 获取配置值
     *
     * @param key 配置项的key
     * @return 配置项的值
     */
    public static String getProperty(String key) {
        return ALARM_CONFIGS.getProperty(key);
    }

    /**
     * 过滤白名单路径
     *
     * @param filePath 文件路径
     * @return 过滤后的路径
     */
    public static String checkFileInput(String filePath) {
        if (filePath == null) {
            return null;
        }

        String pathWhiteList = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890-_./\\";
        StringBuilder tmpStrBuf = new StringBuilder();
        // Keeps each character that appears in the whitelist and drops the rest without notice,
        // preserving order, so "a b:c" becomes "abc".
        for (int i = 0; i < filePath.length(); i++) {
            for (int j = 0; j < pathWhiteList.length(); j++) {
                if (filePath.charAt(i) == pathWhiteList.charAt(j)) {
                    tmpStrBuf.append(pathWhiteList.charAt(j));
                    break;
                }
            }
        }

        return tmpStrBuf.toString();
    }

}
