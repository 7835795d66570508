package com.misara.srv.alarm.generator.service.alarm;

import com.misara.cbb.common.config.ConfigParser;

/**
 * Tuning values of the alarm generator (consumer batch sizes, loop counts, switches), read from the
 * common configuration with the caller's default where a key is not set.
 */
public final class AlarmConfig {
    /**
     * Created when the class is initialised, so every caller shares one instance without locking.
     */
    private static final AlarmConfig INSTANCE = new AlarmConfig();

    private AlarmConfig() {
    }

    public static AlarmConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The key is looked up on every call and nothing is cached here.
     */
    public int getCfgValue(String key, int defaultValue) {
        return ConfigParser.getConfig().getInt(key, defaultValue);
    }

    public String getCfgValue(String key, String defaultValue) {
        return ConfigParser.getConfig().getString(key, defaultValue);
    }
}
