/*
 * Builds, once when the class loads, a lookup table that maps a resource-and-domain key to a set
 * of column-name translations, and answers translation requests from it through the single shared
 * instance. Loading first reads the Analyzer_Scene entry of envs/env.properties under the app root
 * to choose scene folders. It then parses each indicator_group_*.xml file in
 * module/config/nbirest/<scene>. Each resource/domain pair becomes a key "resourceName_domainName"
 * whose value maps each param name to its trimmed text. convertType only reads the table that the
 * constructor fills.
 */
package com.misara.srv.historydataquery.util;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.perfolapservice.model.TaskDetails;
import com.misara.cbb.common.util.JsonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * 北向xml类
 *
 */
public final class NbiRestConfig {

    /**
     * Logger
     */
    private static final Logger LOGGER = OssLogFactory.getLogger(NbiRestConfig.class);

    /**
     * name属性名
     */
    private static final String COLUM_NAME = "name";

    /**
     * Separator used twice: to split the Analyzer_Scene value into scene names and to join
     * resource and domain names into a table key.
     */
    private static final String UNDER_LINES = "_";

    /**
     * ALL
     */
    private static final String[] ALL_SCENES = {"ip", "t", "super", "fan"};

    /**
     * XML存放地址
     */
    private static final String XML_FILE_PATH = DefaultEnvUtil.getAppRoot() + File.separator + "module"
            + File.separator + "config" + File.separator + "nbirest" + File.separator;

    /**
     * XMLend
     */
    private static final String FILE_NAME_END = ".xml";

    /**
     * indicator_group_
     */
    private static final String FILE_NAME_START = "indicator_group_";

    /**
     * NbiRestConfig
     */
    private static NbiRestConfig instance = new NbiRestConfig();

    /**
     * 类型转换
     */
    private Map<String, Map<String, String>> performanceMap;

    /**
     * 当前场景
     */
    private Set<String> currentScenes;

    /**
     * Private so the only instance is the eagerly created static one, which loads the table once.
     */
    private NbiRestConfig() {
        init();
    }

    /**
     * getInstance
     *
     * @return NbiRestConfig
     */
    public static NbiRestConfig getInstance() {
        return instance;

    }

    private void init() {
        // Both collections start empty, so if loading fails, convertType finds no key and returns
        // the column name unchanged.
        performanceMap = new HashMap<String, Map<String, String>>();
        currentScenes = new HashSet<>();
        loaderResource();
        LOGGER.error("performanceMap is {}", JsonUtil.toJson(performanceMap));
    }

    /**
     * 加载目录下所有的xml
     */
    private void loaderResource() {
        try {
            // Scenes are read before the parser is set up, so a SAXException from setFeature
            // leaves the scenes set but no XML parsed.
            loaderCurrentScenes();
            SAXReader saxReader = new SAXReader();
            // Forbids DOCTYPE declarations and external entities, so files that declare them fail
            // to parse and are skipped by the per-file catch.
            saxReader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // 读取当前场景所有xml文件
            for (String scene : currentScenes) {
                // Scene names are lowercased, so folder names on disk must be lowercase to match.
                File confDir = FileUtils.getFile(XML_FILE_PATH + scene.toLowerCase(Locale.ENGLISH) + File.separator);
                if (confDir == null || !confDir.isDirectory()) {
                    LOGGER.error("config files for scene {} is not Exist", scene);
                    continue;
                }
                initResourceByXml(scene, confDir, saxReader);
                LOGGER.warn("{} config files traverse finish.", scene);
            }
        } catch (SAXException e) {
            LOGGER.error("An SAXException occurred .");
        }
    }

    private void initResourceByXml(String scene, File confDir, SAXReader saxReader) {
        // listFiles gives null when the path is not a readable directory; that case and an empty
        // folder both skip the scene.
        File[] mappingFiles = confDir.listFiles();
        if (mappingFiles == null || mappingFiles.length <= 0) {
            LOGGER.error("{} has no mappingFiles, please check it", scene);
            return;
        }
        // 遍历场景下的所有文件
        for (File configFile : mappingFiles) {
            if (configFile == null) {
                LOGGER.error("{} has no configFile, please check it", scene);
                continue;
            }
            // Only regular files named like indicator_group_x.xml are parsed; anything else in the
            // folder is logged and skipped.
            if (!configFile.isFile() || !configFile.getName().startsWith(FILE_NAME_START) || !configFile
                    .getName().endsWith(FILE_NAME_END)) {
                LOGGER.error("{} file is directory or file name is error, please check it", scene);
                continue;
            }
            File file = FileUtils.getFile(configFile, new String[]{});
            try(FileInputStream fileInput = FileUtils.openInputStream(file)) {
                if (file == null) {
                    LOGGER.error("{} has no file, please check it", scene);
                    continue;
                }
                // A parse or read error is caught per file, so one bad file does not stop the
                // remaining files or scenes.
                Document document = saxReader.read(fileInput);
                Element root = document.getRootElement();
                // Expected layout is root > resources > resource[name] > domain[name] >
                // param[name]; a file without a resources element adds nothing.
                Element resources = root.element("resources");
                if (resources == null) {
                    LOGGER.error("performance Data statics config is null");
                    continue;
                }
                List<Element> resouceList = resources.elements("resource");
                handleResource(resouceList);
            } catch (IOException | DocumentException e) {
                LOGGER.error("Parse performance statics xml error");
            }
        }
    }

    private void handleResource(List<Element> resouceList) {
        for (Element resouce : resouceList) {
            String resouceName = resouce.attributeValue(COLUM_NAME);
            List<Element> domains = resouce.elements("domain");
            handleDomain(resouceName, domains);
        }
    }

    private void handleDomain(String resouceName, List<Element> domains) {
        for (Element domain : domains) {
            List<Element> params = domain.elements("param");
            Map<String, String> paramsMap = new HashMap<>(params.size());
            // If a domain repeats a param name, the later value overwrites the earlier one.
            for (Element param : params) {
                paramsMap.put(param.attributeValue(COLUM_NAME), param.getTextTrim());
            }
            // A missing name attribute becomes the text "null" through string concatenation; for
            // example, resource "pm" with domain "cpu" gives key "pm_cpu".
            String domainKey = resouceName + UNDER_LINES + domain.attributeValue(COLUM_NAME);
            // A later file or domain with the same key replaces the whole param map rather than
            // merging with it.
            performanceMap.put(domainKey, paramsMap);
        }
    }

    /**
     * 加载当前场景
     */
    private void loaderCurrentScenes() {
        String envPath = DefaultEnvUtil.getAppRoot() + File.separator + "envs" + File.separator + "env.properties";
        try (FileInputStream fileInputStream = FileUtils.openInputStream(new File(envPath))){
            Properties properties = new Properties();
            properties.load(fileInputStream);
            // An absent or empty entry leaves currentScenes empty, so nothing is loaded.
            String scenes = (String) properties.get("Analyzer_Scene");
            if (StringUtils.isEmpty(scenes)) {
                LOGGER.error("Scenes is null , please check it .");
                return;
            }
            // Case-insensitive "all" selects the four built-in scenes.
            if ("ALL".equals(scenes.toUpperCase(Locale.ENGLISH))) {
                currentScenes = new HashSet<>(Arrays.asList(ALL_SCENES));
                return;
            }
            // Example: "IP_Fan" is lowercased to "ip_fan" and split into {"ip", "fan"}; duplicate
            // names collapse in the set.
            String[] scenesArr = scenes.toLowerCase(Locale.ENGLISH).split(UNDER_LINES);
            currentScenes = new HashSet<>(Arrays.asList(scenesArr));
        } catch (IOException e) {
            LOGGER.error("Exception occured in getScenes for FileNotFound .");
        }
    }

    /**
     * 接口名+参数转换
     *
     * @param tempKey     key
     * @param columnName   column
     * @param taskDetails taskDetails
     * @return 转换后的
     */
    public String convertType(String tempKey, String columnName, TaskDetails taskDetails) {
        // Unknown key or column returns the column name unchanged and records an error message on
        // taskDetails, so callers always get a non-null string when columnName is non-null.
        if (performanceMap.containsKey(tempKey)) {
            Map<String, String> params = performanceMap.get(tempKey);
            // The key must match exactly as built during loading, including case.
            if (params.containsKey(columnName)) {
                return params.get(columnName);
            }
        }
        // This message is written on any miss, whether the key or only the column is unknown; a
        // null taskDetails here throws a NullPointerException.
        taskDetails.setRetInfo("The parameter is incorrect or incorrectly configured, please check it.");
        return columnName;
    }
}
