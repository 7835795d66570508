/*
 * Loads realtime_modelmapping.xml once, while the singleton is built, into paired forward and
 * reverse lookup maps for resource types, per-type metrics and periods, then answers name-to-id
 * and id-to-name queries from them. Loading happens in the private constructor, so the maps are
 * filled before getInstance can return and are only read afterwards. Each lookup logs an error and
 * returns null, or 0 for getPeriodByName, when the input is empty or the entry is not configured.
 */
package com.misara.srv.realtimedataquery.config;

import com.huawei.bsp.config.Config;
import com.huawei.bsp.config.ConfigBuilder;
import com.huawei.bsp.config.Param;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public final class RealTimeMappingMgr {
    private static final Logger LOGGER = OssLogFactory.getLogger(RealTimeMappingMgr.class);

    /**
     *单例INSTANCE
     */
    private static final RealTimeMappingMgr INSTANCE = new RealTimeMappingMgr();

    /**
     * Resource type id to name, built by inverting the resSpec params, so if two names share an id
     * the one read later wins.
     */
    private final Map<String, String> resTypeId2NameMap = new HashMap<>();

    private final Map<String, String> resTypeName2IdMap = new HashMap<>();


    /**
     * Keyed by each metrics child config's name, used as a resource type id; each value maps
     * metric id to metric name for that type.
     */
    private final Map<String, Map<String, String>> resTypeProID2ProNameMap = new HashMap<>();

    private final Map<String, Map<String, String>> resTypeProName2ProIdMap = new HashMap<>();

    /**
     * Period name to integer period, parsed from the configured text.
     */
    private final Map<String, Integer> periodsName2IdMap = new HashMap<>();

    private final Map<Integer, String> periodsId2NameMap = new HashMap<>();

    /**
     * Runs init while INSTANCE is created, so any exception thrown by init, such as from parsing a
     * period value, escapes from class initialisation.
     */
    private RealTimeMappingMgr() {
        init();
    }

    /**
     * 获取单例
     *
     * @return 映射管理类实例
     */
    public static RealTimeMappingMgr getInstance() {
        return INSTANCE;
    }

    /**
     * 初始化映射
     */
    private void init() {
        // Sections are read in the order resSpec, metrics, period; a missing resSpec returns
        // before metrics and periods are read and leaves those maps empty, a missing metrics
        // section is simply skipped, and a missing period section leaves only the period maps
        // empty.
        LOGGER.warn("init RealTimeModelMapping Start");
        String xmlPath = DefaultEnvUtil.getAppRoot().concat(File.separator).concat("module")
                .concat("/app_api/modelmapping/realtime_modelmapping.xml");
        Config mappingConfig = ConfigBuilder.getConfig(new File(xmlPath));
        if (null == mappingConfig) {
            LOGGER.error("the realtime_modelmapping.xml is loss,please check it");
            return;
        }
        Config typeMapping = mappingConfig.getConfig("resSpec");
        if (null == typeMapping) {
            LOGGER.error("the realtime_modelmapping.xml is illeagal,resSpec is null,please check it");
            return;
        }
        Collection<Param> typeParas = typeMapping.getParams();
        // Each param's name is a type name and its value the type id; every entry is put into both
        // directions.
        for (Param type : typeParas) {
            resTypeName2IdMap.put(type.getName(), type.getValue());
            resTypeId2NameMap.put(type.getValue(), type.getName());

        }
        Config metricsMapping = mappingConfig.getConfig("metrics");
        if (null != metricsMapping) {
            Collection<Config> metricsConfigs = metricsMapping.getConfigs();
            // Each child config of metrics is one resource type, named by its id, whose params
            // give metric name to metric id.
            for (Config metricsConfig : metricsConfigs) {
                String resTypeId = metricsConfig.getName();
                Map<String, String> metsurceName2IdMap = new HashMap<>();
                Map<String, String> metsurceId2NameMap = new HashMap<>();
                Collection<Param> metrics = metricsConfig.getParams();
                for (Param metsurce : metrics) {
                    metsurceName2IdMap.put(metsurce.getName(), metsurce.getValue());
                    metsurceId2NameMap.put(metsurce.getValue(), metsurce.getName());
                }
                // A repeated type id replaces the earlier metric maps rather than merging with
                // them.
                resTypeProName2ProIdMap.put(resTypeId, metsurceName2IdMap);
                resTypeProID2ProNameMap.put(resTypeId, metsurceId2NameMap);
            }
        }
        Config periodsMapping = mappingConfig.getConfig("period");
        if (null == periodsMapping) {
            LOGGER.error("the realtime_modelmapping.xml is illeagal,resSpec is null,please check it");
            return;
        }
        Collection<Param> periodsParas = periodsMapping.getParams();
        // Period values must be integers; parseInt throws NumberFormatException otherwise,
        // aborting init with the earlier maps already filled.
        for (Param type : periodsParas) {
            periodsName2IdMap.put(type.getName(), Integer.parseInt(type.getValue()));
            periodsId2NameMap.put(Integer.parseInt(type.getValue()), type.getName());

        }
        LOGGER.warn("init RealTimeModelMapping finish");
    }

    /**
     * <p>根据资源类型名称获取id
     * @param resSpecName 资源类型名称
     * @return 资源类型ID
     */
    public String getResTypeIdByName(String resSpecName) {
        if (StringUtils.isEmpty(resSpecName)) {
            LOGGER.error("resSpecName is null,please check it");
            return null;
        }
        String resTypeId = resTypeName2IdMap.get(resSpecName);
        if (null == resTypeId) {
            LOGGER.error("resSpecName is not configure,please check it");
            return null;
        } else {
            return resTypeName2IdMap.get(resSpecName);
        }
    }

    /**
     * <p>根据资源类型ID获取名称
     * @param resTypeId
     * @return 资源类型名称
     */
    public String getResTypeNameById(String resTypeId) {
        if (StringUtils.isEmpty(resTypeId)) {
            LOGGER.error("resSpecName is null,please check it");
            return null;
        }
        String resTypeName = resTypeId2NameMap.get(resTypeId);
        if (null == resTypeName) {
            LOGGER.error("resSpecName is not configure,please check it");
            return null;
        } else {
            return resTypeId2NameMap.get(resTypeId);
        }
    }

    /**
     * <p>根据指标ID和类型获取指标名称
     * @param resType
     * @param metricsId
     * @return 指标名称
     */
    public String getMetricsNameByIdAndType(String resType, String metricsId) {
        if (StringUtils.isEmpty(resType) || StringUtils.isEmpty(metricsId)) {
            LOGGER.error("resType or metricName is null,please check it");
            return null;
        }
        // The type must have a metrics section; its id-to-name map gives the name, so both an
        // unknown type and an unknown metric id yield null.
        Map<String, String> mestricsName2IdMap = resTypeProID2ProNameMap.get(resType);
        if (mestricsName2IdMap == null) {
            LOGGER.error("mestricsName2IdMap is not configure,please check it");
            return null;

        }
        String metricsName = mestricsName2IdMap.get(metricsId);
        if (metricsName == null) {
            LOGGER.error("the metricsId is not configure,please check it,metricsId is{}", metricsId);
            return null;
        } else {
            return mestricsName2IdMap.get(metricsId);
        }

    }

    /**
     * <p>根据指标NAME和类型获取指标ID
     * @param resType
     * @param metricsName
     * @return String
     */
    public String getMetricsIdByNameAndType(String resType, String metricsName) {
        if (StringUtils.isEmpty(resType) || StringUtils.isEmpty(metricsName)) {
            LOGGER.error("resSpecName is null,please check it");
            return null;
        }
        // Uses the name-to-id map for the type; for example, with a param named m whose value is
        // 33001 under type 1000, the call (1000, m) returns 33001.
        Map<String, String> mestricsId2NameMap = resTypeProName2ProIdMap.get(resType);
        if (mestricsId2NameMap == null) {
            LOGGER.error("mestricsId2NameMap is not configure,please check it");
            return null;

        }
        String metricsId = mestricsId2NameMap.get(metricsName);
        if (metricsId == null) {
            LOGGER.error("the metricsName is not configure,please check it,metricsName is{}", metricsName);
            return null;
        } else {
            return metricsId;
        }

    }

    /**
     * <p>根据周期名称获取周期
     * @param periodName
     * @return period
     */
    public int getPeriodByName(String periodName) {
        if (StringUtils.isEmpty(periodName)) {
            LOGGER.error("periodName is null,please check it");
            return 0;
        }

        Integer period = periodsName2IdMap.get(periodName);
        // 0 doubles as the not-found result, so a period configured as 0 cannot be told apart from
        // a missing one and is logged as unconfigured.
        if (period == null || period == 0) {
            LOGGER.error("the periodName is not configure,please check it,periodName is{}", periodName);
            return 0;
        } else {
            return periodsName2IdMap.get(periodName);
        }

    }

    /**
     * <p>根据周期获取周期名称
     * @param period
     * @return periodName
     */
    public String getNameByPeriod(int period) {
        // No empty check applies since the key is a primitive int; unknown periods return null.
        String periodName = periodsId2NameMap.get(period);
        if (periodName == null) {
            LOGGER.error("the period is not configure,please check it,period is{}", period);
            return null;
        } else {
            return periodsId2NameMap.get(period);
        }
    }

}
