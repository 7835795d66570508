/*
 * Loads per-metric user data once, when INSTANCE is first used, from mapping_alarm_userdata.json
 * in the alarm module's config folder. Each JSON object's metric field becomes the key, and the
 * object's other fields become that key's value map. The lookup methods only read the resulting
 * map.
 */
package com.misara.alarm.common;

import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;

/**
 * 告警用户数据映射
 * 
 */
public enum AlarmUserDataMapper {

    /** 单例 */
    INSTANCE;

    private Map<String, Map<String, String>> alarmUserDatas;

    AlarmUserDataMapper() {
        Logger logger = OssLogFactory.getLogger(AlarmUserDataMapper.class);

        String jsonFile =
    		    DefaultEnvUtil.getAppRoot() + File.separator + "module" + File.separator + "alarm"
    		        + File.separator + "com.misara.srv.alarm" + File.separator + "config"
    		        + File.separator + "mapping_alarm_userdata.json";

        File config = FileUtils.getFile(jsonFile);

        if (null == config) {
            alarmUserDatas = Collections.emptyMap();

            return;
        }

        // The stream is closed when this block ends, whether parsing succeeds or fails.
        try (InputStream filestream = FileUtils.openInputStream(config)) {

            List<Map<String, String>> list =
                JSONObject.parseObject(filestream, new ResultReference().getType());
            if (CollectionUtils.isEmpty(list)) {
                alarmUserDatas = Collections.emptyMap();

                return;
            }

            alarmUserDatas = new HashMap<>(list.size());
            for (Map<String, String> map : list) {
                String metric = map.get("metric");
                // Once metric is removed, the stored map holds only the other fields. A missing
                // metric gives a null key, which HashMap accepts.
                map.remove("metric");
                // An entry with nothing besides metric is skipped, so that metric is not a key and
                // lookups miss it.
                if(map.isEmpty()){
                    continue;
                }
              
              
                // A repeated metric replaces the earlier map.
                alarmUserDatas.put(metric, map);
            }
        } catch (IOException exception) {
            // Only IOException is caught here. On that path the field falls back to an empty map.
            alarmUserDatas = Collections.emptyMap();
            logger.error("parse AlarmUserDataMap error");
        }
    }

    /**
     * 判断 metric 是否存在
     * 
     * @param metric
     * @return true 存在， false不存在
     */
    public boolean containsResTypeId(String metric) {
        // Checks the metric keys built in the constructor.
        return alarmUserDatas.containsKey(metric);
    }

    /**
     * 获取指定指标的 用户数据Map
     * 
     * @param metric 指标
     * @return 用户数据Map
     */
    public Map<String, String> getAlarmUserData(String metric) {
        // Returns null for an unknown metric. Otherwise it returns the stored map itself rather
        // than a copy.
        return alarmUserDatas.get(metric);
    }

    /**
     * 获取所有指标的 用户数据Map
     * 
     * @return key ：指标， value ： 用户数据Map
     */
    public Map<String, Map<String, String>> getAlarmUserDatas() {
        return alarmUserDatas;
    }

    /** 提供json转对象的泛型，包含对象类型信息，在转换时可以保持正确的类型 */
    static class ResultReference extends TypeReference<List<Map<String, String>>> {
        /**
         * Instances supply the List<Map<String, String>> target type, through getType, to the
         * parse call in the constructor.
         */
        public ResultReference() {}
    }
}
