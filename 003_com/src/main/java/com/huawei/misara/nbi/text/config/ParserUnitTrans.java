/*
 * Loads unit conversion rates once, when the enum singleton is first initialized, from a file
 * named unit_trans.json in any letter case in the module config directory under the app root. The
 * constructor stores the parsed two-level map of String keys to UnitRate. getUnit2RateMap exposes
 * that map, or an empty map when loading found nothing or failed.
 */
package com.huawei.misara.nbi.text.config;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.misara.nbi.text.model.UnitRate;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 * parse single unit file
 *
 */
public enum ParserUnitTrans {
    INSTANCE;

    /**
     * mapping file name
     */
    private static final String MAPPING_FILE_NAME = "unit_trans.json";

    /**
     * mapping file path
     */
    private final String mappingFilePath = DefaultEnvUtil.getAppRoot() + File.separator + "module"
            + File.separator + "config" + File.separator;

    private final ObjectMapper mapper = new ObjectMapper();

    private Map<String, Map<String, UnitRate>> unit2RateMap;

    ParserUnitTrans() {
        Logger logger = OssLogFactory.getLog(ParserUnitTrans.class);
        unit2RateMap = getLocalResources(logger);
    }

    /**
     * An IOException while parsing is logged, and the empty map created here is returned because
     * the assignment from the inner call never happens.
     */
    private Map<String, Map<String, UnitRate>> getLocalResources(Logger logger) {
        logger.warn("Start to read the JSON configuration file.");
        Map<String, Map<String, UnitRate>> unitRateMap = new HashMap<>();
        File confDir;
        try {
            confDir = FileUtils.getFile(mappingFilePath);
            if (confDir != null && confDir.isDirectory()) {
                unitRateMap = getLocalResources(logger, confDir);
            } else {
                logger.error("local Config File for not Exist");
            }
        } catch (IOException e) {
            logger.error("parse indicatorGroup config error.");
        }
        return unitRateMap;
    }

    /**
     * Each file whose name equals unit_trans.json ignoring case is parsed, and each result
     * replaces the previous one rather than merging with it; with one match the map is that file's
     * content.
     */
    private Map<String, Map<String, UnitRate>> getLocalResources(Logger logger, File confDir) throws IOException {
        Map<String, Map<String, UnitRate>> unitRateMap = new HashMap<>();
        File[] mappingFiles = confDir.listFiles();
        if (mappingFiles == null || mappingFiles.length <= 0) {
            logger.error("has no config file,please check it");
            return unitRateMap;
        }
        for (File configFile : mappingFiles) {
            if (configFile == null || configFile.isDirectory()
                    || !configFile.getName().equalsIgnoreCase(MAPPING_FILE_NAME)) {
                continue;
            }
            File config = FileUtils.getFile(configFile);
            if (config == null) {
                logger.error("config file is null");
                // Stops the scan; a map parsed earlier stays the result.
                break;
            }
            unitRateMap = mapper.readValue(config, new LocalResourceReference());
        }
        logger.warn("config files traverse end.");
        return unitRateMap;
    }

    /**
     * Gives Jackson the full nested generic type so the inner values become UnitRate objects.
     */
    private static final class LocalResourceReference extends TypeReference<Map<String, Map<String, UnitRate>>> {
    }

    /**
     * Getter method for property <tt>unit2RateMap</tt>
     *
     * @return property value of unit2RateMap
     */
    public Map<String, Map<String, UnitRate>> getUnit2RateMap() {
        // The null check also covers a file whose JSON content is the literal null, which Jackson
        // reads as a null map.
        if (unit2RateMap != null && !unit2RateMap.isEmpty()) {
            return unit2RateMap;
        } else {
            return Collections.emptyMap();
        }
    }
}
