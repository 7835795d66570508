/*
 * Singleton enum that loads a JSON file of alarm property settings once, when the enum is first
 * used, and answers lookups from the resulting map. Each entry is keyed by joining the resource
 * type id and threshold type with StrUtil.joinStr and holds a metric name plus a list of property
 * names chosen for the system locale. getPropList pages through that list, getPropNum counts it,
 * existResType tests for the key, and getMetric returns the metric, except for types listed in
 * resTypeFilters, whose metric comes from the resource property configuration instead.
 */
package com.huawei.nce.analyzer.common;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.nce.analyzer.threshold.model.AlarmPropertyConfig;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.common.util.SysEnvironment;
import com.misara.srv.alarm.model.PropertyInfo;
import com.misara.srv.alarm.util.ResPropMgr;
import com.misara.srv.alarm.util.StrUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;

/**
 * 获取告警属性信息
 */
public enum AlarmProperties {

    /**
     * 实例
     */
    INSTANCE;

    // 对应resTypeId + thresholdType为key存放到map
    private Map<String, AlarmPropertyConfig> alarmProperties;
    /**
     * Resource types whose metric is read from ResPropMgr instead of the JSON file; Arrays.asList
     * makes the list fixed-size.
     */
    private List<String> resTypeFilters = Arrays.asList("7002");

    /**
     * When the file yields no entries, or a read or parse error is caught, the map is set to an
     * empty map, so the lookup methods can use it without null checks.
     */
    AlarmProperties() {
        String jsonFile = DefaultEnvUtil.getAppRoot() + File.separator + "module" + File.separator + "alarm"
                + File.separator + "com.misara.srv.alarm" + File.separator + "config" + File.separator
                + "alarm_properties_config.json";
        File config = FileUtils.getFile(jsonFile);
        if (config == null) {
            alarmProperties = Collections.emptyMap();
            return;
        }
        Logger logger = OssLogFactory.getLog(AlarmProperties.class);
        logger.warn("start load alarm properties config");
        try {
            String content = FileUtils.readFileToString(config, StandardCharsets.UTF_8);
            // ResultReference carries the full generic type so Jackson yields a list of maps, one
            // per JSON object in the file.
            List<Map<String, Object>> list =
                    JsonUtil.getMapper().readValue(content, new ResultReference());
            if (CollectionUtils.isEmpty(list)) {
                alarmProperties = Collections.emptyMap();
                return;
            }

            // The locale is read once for the whole load; its toString form, for example zh_CN, is
            // the key under which each entry stores its property list.
            Locale loc = SysEnvironment.getLocale();
            alarmProperties = new HashMap<>(list.size());

            for (Map<String, Object> map : list) {
                // Values may be JSON numbers or strings; toString turns both into text, so a
                // number 7002 and a string "7002" give the same key part.
                String resType = map.get("resTypeId").toString(); // resTypeId
                String thresholdType = map.get("thresholdType").toString(); // thresholdType
                AlarmPropertyConfig alarmPropertyConfig = new AlarmPropertyConfig();
                alarmPropertyConfig.setResTypeId(resType);
                alarmPropertyConfig.setMetric(map.get("metric").toString());
                alarmPropertyConfig.setThresholdType(Integer.parseInt(thresholdType));

                List<String> props = new ArrayList<>();
                // When an entry has no list for the current locale, the property list stays empty
                // instead of null.
                if (map.get(loc.toString()) instanceof List) { // 根据国际化获取对应的列表信息
                    props = (List<String>)map.get(loc.toString());
                }
                alarmPropertyConfig.setProperties(props);
                // Entries with the same type pair overwrite earlier ones, so the last one in the
                // file wins.
                alarmProperties.put(StrUtil.joinStr(resType, thresholdType), alarmPropertyConfig);
            }
            logger.warn("end load alarm properties config");
        } catch (IOException | ClassCastException ex) {
            logger.error("parse AlarmProperties error");
            // If the error came before the map was created it becomes empty; if it came during the
            // loop, the entries added so far are kept.
            if (alarmProperties == null) {
                alarmProperties = Collections.emptyMap();
            }
        }
    }

    /**
     * 获取实例名称列表
     *
     * @param resType resTypeId
     * @param thresholdType thresholdType
     * @param page page
     * @param pageSize pageSize
     * @return 实例名称list
     */
    public List<String> getPropList(String resType, int thresholdType, int page, int pageSize) {
        // The key is joined the same way as in the constructor, with the int threshold type turned
        // into text first.
        String resThdType = StrUtil.joinStr(resType, String.valueOf(thresholdType));
        // An unknown key falls back to a fresh config, whose property list is then caught by the
        // empty check below.
        AlarmPropertyConfig alarmPropertyConfig = alarmProperties.getOrDefault(resThdType, new AlarmPropertyConfig());
        List<String> propertyList = alarmPropertyConfig.getProperties();
        if (CollectionUtils.isEmpty(propertyList)) {
            return new ArrayList<>();
        }

        // page is 1-based. Example: 25 properties, pageSize 10, page 3 gives start 20 and end
        // min(25, 30) = 25, so five items. The start must lie within the list or subList throws,
        // and the result is a view backed by the stored list.
        int maxSize = Math.min(propertyList.size(), pageSize * page);
        return propertyList.subList(pageSize * (page - 1), maxSize);
    }

    /**
     * 根据resTypeId判断是否配置了resTypeID
     *
     * @param resType resTypeId
     * @param thresholdType thresholdType
     * @return availible
     */
    public boolean existResType(String resType, int thresholdType) {
        String resThdType = StrUtil.joinStr(resType, String.valueOf(thresholdType));
        return alarmProperties.containsKey(resThdType);
    }

    /**
     * 获取指定resTypeId的资源实例数
     *
     * @param resType resTypeId
     * @param thresholdType thresholdType
     * @return 资源实例数
     */
    public int getPropNum(String resType, int thresholdType) {
        String resThdType = StrUtil.joinStr(resType, String.valueOf(thresholdType));
        AlarmPropertyConfig alarmPropertyConfig = alarmProperties.getOrDefault(resThdType, new AlarmPropertyConfig());
        return alarmPropertyConfig.getProperties().size();
    }

    /**
     * 获取指定resTypeId的资源指标名称
     *
     * @param resType resTypeId
     * @param thresholdType thresholdType
     * @return metric
     */
    public String getMetric(String resType, int thresholdType) {
        // 过滤列表中的资源类型取资源属性配置的第一列
        if (resTypeFilters.contains(resType)) {
            // A listed type uses the first resource column of its property configuration; when no
            // configuration exists it falls through to the JSON lookup below.
            PropertyInfo info = ResPropMgr.getInstance().getCfgValue(resType);
            if (info != null) {
                List<String> metrices = info.getResColumn();
                return metrices.get(0);
            }
        }
        String resThdType = StrUtil.joinStr(resType, String.valueOf(thresholdType));
        AlarmPropertyConfig alarmPropertyConfig = alarmProperties.getOrDefault(resThdType, new AlarmPropertyConfig());
        // An unknown key yields the metric of an empty AlarmPropertyConfig.
        return alarmPropertyConfig.getMetric();
    }

    /**
     * getResTypeFilters
     *
     * @return resTypeFilters
     */
    public List<String> getResTypeFilters() {
        // Returns the field itself, so callers share the same fixed-size list.
        return resTypeFilters;
    }

    /**
     * Subclassing TypeReference keeps List<Map<String, Object>> available at runtime despite
     * erasure, which the readValue call in the constructor needs.
     */
    static class ResultReference extends TypeReference<List<Map<String, Object>>> {
        public ResultReference() {
        }
    }
}
