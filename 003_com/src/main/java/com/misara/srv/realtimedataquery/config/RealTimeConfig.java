/*
 * Supplies the poll interval, read again on every call from realtime_config.xml under the
 * application's etc directory, and falls back to 2000 when the file cannot be loaded; one shared
 * instance is exposed through getInstance.
 */
package com.misara.srv.realtimedataquery.config;

import com.huawei.bsp.config.Config;
import com.huawei.bsp.config.ConfigBuilder;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.io.File;

public class RealTimeConfig {
    private static final Logger LOGGER = OssLogFactory.getLogger(RealTimeConfig.class);


    /**
     * Fallback returned when the file is missing or has no pollInterval entry.
     */
    private static final Long DEFAUT_INTERVAL = 2000L;

    private static final RealTimeConfig INSTANCE = new RealTimeConfig();


    public static RealTimeConfig getInstance() {
        return RealTimeConfig.INSTANCE;
    }

    /**
     * 读取realtime_config.xml中的轮询间隔，读取失败时使用默认值
     *
     * @return 轮询间隔
     */
    public long getInterval() {
        long interval = DEFAUT_INTERVAL;
        try {
            String file = DefaultEnvUtil.getAppRoot().concat(File.separator).concat("etc")
                    .concat(File.separator).concat("realtime_config.xml");
            Config config = ConfigBuilder.getConfig(new File(file));
            // A null config is turned into a ServiceException so the catch below logs it and the
            // default is kept.
            if (null == config) {
                throw new ServiceException("[PollRealTimeKafkaData] get realtime_config.xml failded. please check the file");
            }
            interval = config.getLong("pollInterval", interval);
        } catch (ServiceException e) {
            LOGGER.error("[PollRealTimeKafkaData] get realtime_config.xml failded. ", e);
        }
        return interval;
    }
}
