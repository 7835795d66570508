/*
 * Loads a JSON list of per-service monitor configurations once, in the static initializer, and
 * answers lookups against it. Service lookups match the type case-insensitively and hand back a
 * rebuilt copy of the entry, so callers never get the shared cached object. Resource lookups run
 * the service lookup first and search that copy's resource list by name. If loading throws
 * IllegalArgumentException the cached list stays null, and the finishing warning logs isSuccess as
 * false.
 */
package com.misara.srv.otnleasedline.automonitor.util;

import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.common.util.SysEnvironment;
import com.misara.mbbcbb.common.utils.TypeReferenceUtil;
import com.misara.srv.otnleasedline.automonitor.model.AutoMonitorResourceConfig;
import com.misara.srv.otnleasedline.automonitor.model.AutoMonitorServiceConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 用途: 根据业务类型获取该业务所要创建的对象
 * 
 *
 */
public final class AutoMonitorConfigUtil {

    private AutoMonitorConfigUtil() {
    }

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(AutoMonitorConfigUtil.class);

    /**
     * Shared cache filled only by the static block; nothing in this class assigns it afterwards.
     */
    private static List<AutoMonitorServiceConfig> autoMonitorConifg;

    static {
        // Resolves to <appRoot>/module/analyzerleasedlineservice/otn_automonitor_config.json,
        // using the platform's File.separator.
        String confFilePath = SysEnvironment.getAppRoot() + File.separator + "module" + File.separator
                + "analyzerleasedlineservice" + File.separator + "otn_automonitor_config.json";
        try {
            // List.class plus the element class ask for a list of service configs; the cast to the
            // generic type is unchecked.
            autoMonitorConifg = (List<AutoMonitorServiceConfig>) TypeReferenceUtil.fromFile(new File(confFilePath),
                    List.class, AutoMonitorServiceConfig.class);
        } catch (IllegalArgumentException e) {
            // Only IllegalArgumentException is caught; any other unchecked exception escaping a
            // static initializer surfaces as ExceptionInInitializerError the first time the class
            // is used.
            LOGGER.error("[AutoMonitorServiceConfig]read otn_automonitor_config error", e);
        }
        LOGGER.warn("[AutoMonitorServiceConfig]load otn_automonitor_config.json finished.  isSuccess:{}",
                autoMonitorConifg != null);
    }

    // 根据业务类型获取业务配置对象
    public static AutoMonitorServiceConfig getAutoMonitorServiceConfig(String serviceType) {
        // A null or empty type returns null without scanning the list.
        if (StringUtils.isEmpty(serviceType)) {
            LOGGER.warn("[Error] serviceType is null or empty.");
            return null;
        }
        // Takes the first entry whose type matches ignoring case, so a request for "eos" finds an
        // entry typed "EOS"; later duplicates are never examined.
        for (AutoMonitorServiceConfig serviceConfig : autoMonitorConifg) {
            if (serviceConfig.getServiceType().equalsIgnoreCase(serviceType)) {
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("[CommonInfo] serviceConfig is:{}, serviceType:{}",
                            JsonUtil.toJson(serviceConfig), serviceType);
                }
                // A matching entry with no resource configs is treated as unsupported: the loop
                // breaks and the method falls through to the warning and returns null.
                if (!CollectionUtils.isEmpty(serviceConfig.getResourceConfigs())) {
                    // Returns a copy so callers can change the result without altering the shared
                    // cached entry.
                    return copyServiceConf(serviceConfig);
                }
                break;
            }
        }
        LOGGER.warn("[Error] serviceType is not support {}.", serviceType);
        return null;
    }

    // 根据业务类型和资源类型获取资源配置对象
    public static AutoMonitorResourceConfig getAutoMonitorResoureConfig(String serviceType, String resourceName) {
        // Either argument null or empty returns null before any lookup.
        if (StringUtils.isEmpty(serviceType) || StringUtils.isEmpty(resourceName)) {
            LOGGER.error("[Error]:serviceType or  resourceName is null.");
            return null;
        }
        // A non-null result here always has a non-empty resource list, because the service lookup
        // returns null otherwise.
        AutoMonitorServiceConfig serviceConfig = getAutoMonitorServiceConfig(serviceType);
        if (serviceConfig == null) {
            LOGGER.error("[Error]:serviceType is not support.");
            return null;
        }
        // First resource whose type name matches ignoring case wins; the object returned belongs
        // to the fresh copy, not the cache.
        for (AutoMonitorResourceConfig resourceConfig : serviceConfig.getResourceConfigs()) {
            if (resourceConfig.getResTypeName().equalsIgnoreCase(resourceName)) {
            	if (LOGGER.isInfoEnabled()) {
            		LOGGER.info("[CommonInfo] resourceConfig is:{}, resourceName:{}",
                            JsonUtil.toJson(resourceConfig), resourceName);
            	}
                return resourceConfig;
            }
        }
        LOGGER.error("[Error]:can not find the config ,for service:{}, resourceName:{},", serviceType,
                resourceName);
        return null;
    }

    // 深度复制配置文件中的信息至新的对象中
    private static AutoMonitorServiceConfig copyServiceConf(AutoMonitorServiceConfig serviceConf) {
        // Sets only the service type and a newly built resource list on the new object, with one
        // copied entry per source resource, in the same order.
        AutoMonitorServiceConfig newServiceConf = new AutoMonitorServiceConfig();
        newServiceConf.setServiceType(serviceConf.getServiceType());
        List<AutoMonitorResourceConfig> resourceConfigs = new ArrayList<AutoMonitorResourceConfig>(
                serviceConf.getResourceConfigs().size());
        for (AutoMonitorResourceConfig resourceConfig : serviceConf.getResourceConfigs()) {
            resourceConfigs.add(copyResourceConf(resourceConfig));
        }
        newServiceConf.setResourceConfigs(resourceConfigs);
        return newServiceConf;
    }

    /**
     * Builds a new resource config and sets five properties read from the source; no other
     * properties are carried over.
     */
    private static AutoMonitorResourceConfig copyResourceConf(AutoMonitorResourceConfig resourceConfig) {
        AutoMonitorResourceConfig newResConf = new AutoMonitorResourceConfig();
        newResConf.setInstanceFlag(resourceConfig.getInstanceFlag());
        newResConf.setInventoryFlag(resourceConfig.getInventoryFlag());
        newResConf.setIntancesCount(resourceConfig.getIntancesCount());
        newResConf.setResTypeID(resourceConfig.getResTypeID());
        newResConf.setResTypeName(resourceConfig.getResTypeName());
        return newResConf;
    }

}
