/*
 * Holds special-indicator lists loaded once, in the static initializer, from a JSON file under the
 * app's module directory, and answers membership questions against them. Both lists are maps keyed
 * by the resource spec id as a string, each holding IndicatorID entries. Lookups convert the spec
 * id with String.valueOf and compare entries using IndicatorID equality. getIndicatorType combines
 * the two membership checks into one classification.
 */
package com.misara.srv.alarm.utils;

import com.alibaba.fastjson.JSON;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.common.util.SysEnvironment;
import com.misara.srv.alarm.model.IndicatorID;
import com.misara.srv.alarm.model.IndicatorType;
import com.misara.srv.alarm.model.SpecialIndicators;

import java.io.File;
import java.util.List;
import java.util.Map;

public final class SpecialIndicatorsUtils
{

    private static final Logger LOGGER = OssLogFactory.getLogger(SpecialIndicatorsUtils.class);

    /**
     * Replaced by an empty SpecialIndicators when the file yields null or parsing throws
     * IllegalArgumentException, so later calls work on an empty object instead of null.
     */
    private static SpecialIndicators specialIndicators;

    static {
        LOGGER.warn("[SpecialIndicators]begin to load special_indicators.json");
        String templatePath = SysEnvironment.getAppRoot() + File.separator + "module" + File.separator
                + "analyzerleasedlineservice" + File.separator + "special_indicators.json";
        try {
            File specialIndiFile = new File(templatePath);
            specialIndicators = JsonUtil.fromFile(specialIndiFile, SpecialIndicators.class);
            if (specialIndicators == null) {
                specialIndicators = new SpecialIndicators();
                if (LOGGER.isErrorEnabled()) {
                    LOGGER.error(
                            "[SpecialIndicators]get empty special indicators from config file, will impact alarm reporting");
                }
            }
            LOGGER.info("[KeyInfo]specialIndicators: {}", JSON.toJSON(specialIndicators));
        }
        catch (IllegalArgumentException e) {
            specialIndicators = new SpecialIndicators();
            LOGGER.error("[SpecialIndicators]read pre_query_templates error", e);
        }
        LOGGER.warn("[SpecialIndicators]load special_indicators.json finished");
    }

    private SpecialIndicatorsUtils()
    {
    }

    /**
     * 用于判断歧义化指标是否为起量掉速指标
     *
     * @param indicatorID 指标id
     * @return 是否为起量掉速指标
     */
    public static boolean isTrafficPlungeIndicators(IndicatorID indicatorID)
    {
        // String.valueOf turns a null spec id into "null", which misses unless the map has that
        // exact key.
        String resSpecId = String.valueOf(indicatorID.getResSpecId());// res_spec_id
        List<IndicatorID> indicators = specialIndicators.getTrafficPlungeIndicators().get(resSpecId);
        if (indicators == null) {
            return false;
        }
        return indicators.contains(indicatorID);
    }

    public static boolean isTrafficPlungeSepc(Integer resSpecId)
    {
        // True when the spec id has any entry in the traffic-plunge map, even one holding an empty
        // list.
        return specialIndicators.getTrafficPlungeIndicators().keySet().contains(String.valueOf(resSpecId));
    }

    /**
     * 用于判断歧义化指标是否为原始sla 指标
     *
     * @param indicatorID 指标id
     * @return 是否为原始sla指标
     */
    public static boolean isOriginalSlaIndicators(IndicatorID indicatorID)
    {
        String resSpecId = String.valueOf(indicatorID.getResSpecId());
        List<IndicatorID> indicators = specialIndicators.getOriginalSlaIndicators().get(resSpecId);
        if (indicators == null) {
            return false;
        }
        return indicators.contains(indicatorID);
    }

    public static Map<String, List<IndicatorID>> getOriginalSlaIndicators()
    {
        return specialIndicators.getOriginalSlaIndicators();
    }

    /**
     * 获取歧义化指标对应的指标类型
     *
     * @param indicatorID 指标id
     * @return 指标类型
     */
    public static IndicatorType getIndicatorType(IndicatorID indicatorID)
    {
        // SLA is checked first, so an indicator listed in both maps is classified as SLA; one
        // listed in neither is OTHER.
        if (isOriginalSlaIndicators(indicatorID)) {
            return IndicatorType.SLA;
        }
        if (isTrafficPlungeIndicators(indicatorID)) {
            return IndicatorType.TRAFFIC_PLUNGE;
        }
        return IndicatorType.OTHER;
    }
}
