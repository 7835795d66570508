/*
 * Reads a single integer setting from a JSON file under the application root and falls back to 0
 * when the file or the key is missing. The file is opened and parsed again on every call, so edits
 * take effect without a restart.
 */
package com.misara.srv.selfcollect.utils;

import com.fasterxml.jackson.databind.JsonNode;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;

import java.io.File;

/**
 * 配置文件读取工具类<br>
 *
 */
public final class FileReaderUtil {

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(FileReaderUtil.class);

    private static final String CONFIG_FILE_PATH = "pub/second_level_config.json";

    /**
     * Resolved once when the class loads; later changes to the environment's app root are not
     * picked up.
     */
    private static final String APP_ROOT = DefaultEnvUtil.getAppRoot();

    private FileReaderUtil() {
    }

    /**
     * <p>
     * 描述：获取二级采集类型配置，如果json配置没有，则使用默认值<br>
     * </p>
     *
     * @param key key
     * @return int second level config
     */
    public static int getSecondLevelConfig(String key) {
        try {
            File configFile = new File(APP_ROOT, CONFIG_FILE_PATH);
            if (!configFile.exists()) {
                throw new ServiceException("Can not find second level config file");
            }
            JsonNode config = JsonUtil.fromFile(configFile, JsonNode.class);
            JsonNode value = config.get(key);
            if (value == null) {
                throw new ServiceException("Can not find config for resType: " + key);
            }
            // Jackson's asInt returns 0 for a value it cannot read as a number, so a non-numeric
            // entry also gives 0.
            return value.asInt();
        } catch (ServiceException | IllegalArgumentException e) {
            LOGGER.error("Exception occurred when reading config file, use default value", e);
            return 0;
        }

    }
}
