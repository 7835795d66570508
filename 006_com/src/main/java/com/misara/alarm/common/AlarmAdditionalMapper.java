package com.misara.alarm.common;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.common.util.SysEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 告警附加信息映射
 * 
 */
public enum AlarmAdditionalMapper {

    /** 单例 */
    INSTANCE;

    private Map<String, String[]> alarmAdditionals;
    
    

    AlarmAdditionalMapper() {
        
    	
    	String jsonFile =
    		    DefaultEnvUtil.getAppRoot() + File.separator + "module" + File.separator + "alarm"
    		        + File.separator + "com.misara.srv.alarm" + File.separator + "config"
    		        + File.separator + "mapping_alarm_additional.json";

        // Every path component is a non-null literal or the app root, so this check only skips
        // loading if getFile returns null. A missing file still reaches openInputStream, which
        // throws IOException.
        File config = FileUtils.getFile(jsonFile);

        if (null == config) {
            alarmAdditionals = Collections.emptyMap();
            return;
        }

        Logger logger = OssLogFactory.getLog(AlarmAdditionalMapper.class);

        // An enum constructor runs once, on first use of INSTANCE. If parsing fails here, the map
        // is never replaced.
        try (InputStream filestream = FileUtils.openInputStream(config)) {

            // The raw List type drops generic checking. A wrong shape only appears later as a
            // ClassCastException inside the loop.
            List<Map<String, Object>> list = JsonUtil.getMapper().readValue(
            		filestream, List.class);
            if (CollectionUtils.isEmpty(list)) {
                alarmAdditionals = Collections.emptyMap();
                return;
            }
            Locale loc = SysEnvironment.getLocale();
            alarmAdditionals = new HashMap<>(list.size());
            for (Map<String, Object> map : list) {
                // Each entry must have "metric", a key named after the locale, e.g. "zh_CN", and a
                // "key" list. An entry without a template for the locale is skipped. A missing
                // "metric" or "key" throws NullPointerException, which the catch below does not handle.
                String metric = map.get("metric").toString();
                Object template = map.get(loc.toString());
                if (null == template) {
                    continue;
                }
                String templdate = template.toString();
                // The parameter names are joined with commas, e.g. ["a","b"] gives "a,b", and
                // stored as element [1] after the template.
                String item =  StringUtils.join(((List<String>) map.get("key")).toArray(), ',');
                alarmAdditionals.put(metric, new String[] { templdate, item });
            }
        } catch (IOException | ClassCastException exception) {
            // After an IOException or ClassCastException, the map is reset to an empty map.
            alarmAdditionals = Collections.emptyMap();
            logger.error("parse AlarmUserDataMap error");
        }
    }

    /**
     * 判断 metric 是否存在
     * 
     * @param metric
     * @return true 存在， false不存在
     */
    public boolean containsMetric(String metric) {
        return alarmAdditionals.containsKey(metric);
    }

    /**
     * 获取指定指标的 模板和模板列表
     * 
     * @param metric 指标
     * @return String[0]: 模板，String[1]:模板参数
     */
    public String[] getAalarmAdditional(String metric) {
        return alarmAdditionals.get(metric);
    }

    /**
     * 获取所有的指标与 模板对比
     * 
     * @return key ：指标， value ： 模板
     */
    public Map<String, String[]> getAlarmAdditionals() {
        // This returns the live internal map, not a copy.
        return alarmAdditionals;
    }

    /** 提供json转对象的泛型，包含对象类型信息，在转换时可以保持正确的类型 */
    static class ResultReference extends TypeReference<List<Map<String, Object>>> {
        /**
         * Declared but not used by this class's parsing, which reads into a raw List.
         */
        public ResultReference() {}
    }
}
