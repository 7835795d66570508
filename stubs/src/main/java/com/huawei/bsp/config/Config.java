package com.huawei.bsp.config;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform's configuration section: a named node holding parameters and child
 * sections, as ConfigBuilder reads them from an XML file.
 */
public class Config {
    private final String name;

    private final Map<String, Param> params = new LinkedHashMap<>();

    private final List<Config> configs = new ArrayList<>();

    public Config(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addParam(Param param) {
        params.put(param.getName(), param);
    }

    public void addConfig(Config config) {
        configs.add(config);
    }

    public Collection<Param> getParams() {
        return params.values();
    }

    public Param getParam(String paramName) {
        return params.get(paramName);
    }

    public Collection<Config> getConfigs() {
        return configs;
    }

    /** The first child section of that name, or null. */
    public Config getConfig(String configName) {
        for (Config config : configs) {
            if (config.getName().equals(configName)) {
                return config;
            }
        }
        return null;
    }

    public String getString(String paramName, String defaultValue) {
        Param param = params.get(paramName);
        return param == null || param.getValue() == null ? defaultValue : param.getValue().trim();
    }

    public String getString(String paramName) {
        return getString(paramName, null);
    }

    public int getInt(String paramName, int defaultValue) {
        String value = getString(paramName);
        return value == null || value.isEmpty() ? defaultValue : Integer.parseInt(value);
    }

    public long getLong(String paramName, long defaultValue) {
        String value = getString(paramName);
        return value == null || value.isEmpty() ? defaultValue : Long.parseLong(value);
    }

    public boolean getBoolean(String paramName, boolean defaultValue) {
        String value = getString(paramName);
        return value == null || value.isEmpty() ? defaultValue : Boolean.parseBoolean(value);
    }
}
