/*
 * Decides whether an indicator, or a policy built from indicators, should be shown to the front
 * end, using a scene to resource type to indicator mapping read from a JSON file under the
 * application root. The mapping is loaded once, when the singleton is first created through
 * getInstance. The scenes active for each app are supplied later through updateScene and kept in a
 * static map shared by all callers. checkPolicyShow reads a template's threshold rows from the
 * database and defers to checkIndicatorShow for each indicator, so a policy is shown as soon as
 * one of its indicators is.
 */
package com.huawei.nce.analyzer.utils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.alarm.threshold.db.TemplateThresholdInfoMapper;
import com.misara.srv.alarm.threshold.db.model.TemplateThresholdInfoEntity;
import com.misara.srv.alarm.util.DBMapperNullException;
import com.misara.srv.alarm.util.DBMapperProxy;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;

public class IndicatorDomainUtil {
    private static final Logger LOGGER = OssLogFactory.getLog(IndicatorDomainUtil.class);

    /**
     * Resolved from the application root when the class is initialised; the file is expected under
     * module/app_api/etc.
     */
    private static final String CONFIG_PATH = DefaultEnvUtil.getAppRoot() + File.separator
            + "module" + File.separator + "app_api" + File.separator
            + "etc" + File.separator + "indicator_domain_mapping.json";

    /**
     * Maps scene name to resource type to indicator IDs. It starts empty and stays empty if
     * loading fails, in which case checkIndicatorShow shows every indicator.
     */
    private static Map<String, Map<String, List<String>>> indicatorDomainMapping = new HashMap<>();

    /**
     * Maps app ID to the scene names that app currently displays, and is filled only by
     * updateScene. An app with no entry has no scenes, so the loop in checkIndicatorShow is
     * skipped and its indicators are shown.
     */
    private static final Map<String, List<String>> CURRENT_SCENE = new HashMap<>();

    public IndicatorDomainUtil() {
        LOGGER.warn("start load indicator domain file");
        loadConfig();
    }

    /**
     * Holder idiom: INSTANCE is built, and the file read, on the first call to getInstance, with
     * class initialisation ensuring the holder creates it once.
     */
    private static class SingletonHolder {
        private static final IndicatorDomainUtil INSTANCE = new IndicatorDomainUtil();
    }

    public static IndicatorDomainUtil getInstance() {
        return IndicatorDomainUtil.SingletonHolder.INSTANCE;
    }

    private void loadConfig() {
        File config = FileUtils.getFile(CONFIG_PATH);
        if (config == null) {
            LOGGER.error("load indicator_domain_mapping.json error");
            return;
        }
        try {
            String content = FileUtils.readFileToString(config, StandardCharsets.UTF_8);
            // Replaces the whole mapping. On a read or parse failure the previous mapping,
            // initially empty, is kept and only a warning is logged.
            indicatorDomainMapping = JsonUtil.getMapper().readValue(content, new ResultReference());
        } catch (IOException e) {
            LOGGER.warn("load indicator_domain_mapping.json error {}", e);
        }
    }

    /**
     * 判断指标是否需要返回前端
     */
    public boolean checkIndicatorShow(String appId, String resType, String indicator) {
        // With no mapping or no app ID nothing can be filtered, so the indicator is shown.
        if (indicatorDomainMapping.isEmpty() || StringUtils.isEmpty(appId)) {
            LOGGER.warn("indicator-domain-mapping is empty or appId is null");
            return true;
        }
        // 有一个场景包含该指标就返回true；若有场景配置了该资源类型却不包含该指标则返回false
        boolean isShow = true;
        // Example: scenes A and B both configure resType R. If A lacks the indicator, isShow
        // becomes false, but if B lists it the method still returns true. Scenes that are absent
        // from the mapping or don't configure R leave the result untouched, so when no scene
        // matches the result is true.
        for (String scene : CURRENT_SCENE.getOrDefault(appId, new ArrayList<>())) {
            if (!indicatorDomainMapping.containsKey(scene)) {
                continue;
            }

            Map<String, List<String>> resIndicators = indicatorDomainMapping.getOrDefault(scene, new HashMap<>());
            if (!resIndicators.containsKey(resType)) {
                continue;
            }

            List<String> indicators = resIndicators.getOrDefault(resType, new ArrayList<>());
            if (indicators.contains(indicator)) {
                return true;
            } else {
                isShow = false;
            }
        }
        return isShow;
    }

    /**
     * 更新当前展示的场景
     */
    public void updateScene(String appId, List<String> scenes) {
        // Replaces, rather than merges, the app's scene list. The caller's list object is stored
        // directly, so later changes to it are seen by checkIndicatorShow.
        CURRENT_SCENE.put(appId, scenes);
    }

    /**
     * 判断策略是否需要返回前端
     */
    public boolean checkPolicyShow(String appId, String templateId, String resType) {
        // BaseStationFlow policies are always shown without consulting the database.
        if ("BaseStationFlow".equals(resType)) {
            return true;
        }
        try {
            TemplateThresholdInfoMapper sqlMapper =
                    DBMapperProxy.getInstance().getMapper(TemplateThresholdInfoMapper.class);
            // If the mapper returns an empty list the loop is skipped and the policy is hidden.
            List<TemplateThresholdInfoEntity> tmpThresholdList = sqlMapper.selectTemplateByTemplateId(templateId);
            for (TemplateThresholdInfoEntity tmpThreshold : tmpThresholdList) {
                if (checkIndicatorShow(appId, resType, tmpThreshold.getIndicatorId())) {
                    return true;
                }
            }
            return false;
        } catch (DBMapperNullException e) {
            LOGGER.error("get policy indicators error {}", e);
            return true;
        }
    }

    /**
     * A named subclass so the JSON mapper receives the full nested generic type when
     * deserialising.
     */
    static class ResultReference extends TypeReference<Map<String, Map<String, List<String>>>> {
    }
}
