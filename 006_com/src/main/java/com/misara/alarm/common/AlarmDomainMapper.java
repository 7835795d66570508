/*
 * Loads alarm domain records once, when INSTANCE is first used, from alarm_domain_map.json in the
 * alarm module's config folder under the application root, and indexes them by resource type id.
 * The lookup methods only read that map. If the file cannot be read or parsed, the map is empty
 * and every lookup misses.
 */
package com.misara.alarm.common;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.alarm.modal.AlarmDomain;
import com.misara.cbb.common.util.JsonUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 * 告警领域映射数据类
 * 
 */
public enum AlarmDomainMapper {

    /** 单例 */
    INSTANCE;

    /**
     * The map is keyed by AlarmDomain.getResourceTypeId. It is set in the constructor, and no
     * method shown reassigns it.
     */
    private Map<String, AlarmDomain> alarmDomainMap;

    AlarmDomainMapper() {
        String jsonFile =
    		    DefaultEnvUtil.getAppRoot() + File.separator + "module" + File.separator + "alarm"
    		        + File.separator + "com.misara.srv.alarm" + File.separator + "config"
    		        + File.separator + "alarm_domain_map.json";

        File config = FileUtils.getFile(jsonFile);

        if (null == config) {
            alarmDomainMap = Collections.emptyMap();

            return;
        }

        Logger logger = OssLogFactory.getLog(AlarmDomainMapper.class);

        try (InputStream filestream = FileUtils.openInputStream(config)) {
            AlarmDomain[] alarmDomains = JsonUtil.getMapper().readValue(filestream,
                AlarmDomain[].class);
            // A JSON null or an empty array gives an empty map that can still be modified. The
            // fallback paths instead use Collections.emptyMap, which cannot.
            if (alarmDomains == null || alarmDomains.length <= 0) {
                alarmDomainMap = new HashMap<>(1);
            } else {
                alarmDomainMap = new HashMap<>(alarmDomains.length);
                // When two records share a resource type id, the later one in the file replaces
                // the earlier one.
                for (AlarmDomain alarmDomain : alarmDomains) {
                    alarmDomainMap.put(alarmDomain.getResourceTypeId(), alarmDomain);
                }
            }
        } catch (IOException exception) {
            // On a read or parse error the map is left empty.
            alarmDomainMap = Collections.emptyMap();
            logger.error("parse alarmDomainMpa error");
        }
    }

    /**
     * Returns the field itself rather than a copy, so callers see the same map that the lookups
     * read.
     */
    public Map<String, AlarmDomain> getAlarmDomains() {
        return alarmDomainMap;
    }

    /**
     * 判断指定资源id的 领域数据是否存在
     * 
     * @return true 存在， false不存在
     */
    public boolean containsResTypeId(String resTypeId) {
        return alarmDomainMap.containsKey(resTypeId);
    }

    /**
     * 获取指定资源id的 领域数据
     * 
     * @return 领域数据
     */
    public AlarmDomain getAlarmDomain(String resTypeId) {
        // Returns null when resTypeId is not a key.
        return alarmDomainMap.get(resTypeId);
    }

}
