/*
 * Builds and caches, per requested value, the list of XmlConfigInfo read from a directory of XML
 * files. XmlConfigFilePath supplies the directory, and XmlConfigParserInfo parses each file. Only
 * files whose head value equals the requested value are kept. getXmlConfigInfoByValue loads a
 * value on its first request and afterwards serves it from the shared static map, which only
 * xmlConfigInfoListMapLoadByValue fills. When a value has no known path or its directory lists no
 * files, no entry is stored, so every later call retries the load and returns null.
 */
package com.misara.srv.sysconfig.xmlconfig.loader;

import com.huawei.utraffic.utrafficbasicservice.model.XmlConfigInfo;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.srv.sysconfig.xmlconfig.model.XmlConfigFilePath;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class XmlConfigLoader {

    private static final MisaRaLogger LOGGER =
            MisaRaLoggerFactory.getLogger(XmlConfigLoader.class);

    /**
     * Keyed by the requested value. A list is stored even when it is empty, so an empty result is
     * cached, while an early return stores nothing.
     */
    private static final Map<String, List<XmlConfigInfo>> XML_CONFIG_INFO_LISTMAP =
            new HashMap<>();

    private static final XmlConfigLoader INSTANCE = new XmlConfigLoader();

    /**
     * getInstance.
     * @return XmlConfigLoader
     */
    public static XmlConfigLoader getInstance() {
        return INSTANCE;
    }

    /**
     * load value config info.
     * @param value
     */
    public List<XmlConfigInfo> getXmlConfigInfoByValue(final String value) {
        //load xml config info map due to the value param
        // if loading exists, return from the map directly
        if (null == XML_CONFIG_INFO_LISTMAP.get(value)) {
            // Loads only on a cache miss. A value that is already mapped to an empty list is not
            // reloaded.
            xmlConfigInfoListMapLoadByValue(value);
        }
        // Still null here when the load returned early because of an unknown path or no files.
        return XML_CONFIG_INFO_LISTMAP.get(value);
    }

    /**
     * xml config info values loade.
     * @param value
     */
    public void xmlConfigInfoListMapLoadByValue(final String value) {
        // One parser is reused for every file. Each init call replaces its parsed document before
        // that file's fields are read.
        XmlConfigParserInfo parser = new XmlConfigParserInfo();

        if (null == XML_CONFIG_INFO_LISTMAP.get(value)) {
            XmlConfigFilePath xmlConfigFilePath = new XmlConfigFilePath();
            String path = xmlConfigFilePath.getXmlConfigFilePathPrefix(value);
            if (null == path) {
                LOGGER.warn("[NULL], XmlConfigLoader --> xmlConfigInfoListMapLoadByValue "
                        + "path value is null");
                return;
            }
            File fDirectory = new File(path);
            // The filter keeps names that end in "xml" in any letter case. listFiles returns null
            // when the path is not a readable directory.
            File[] files = fDirectory.listFiles(new XmlFileFilter("xml"));
            if (files == null || files.length == 0) {
                LOGGER.warn("[NULL], XmlConfigLoader --> xmlConfigInfoListMapLoadByValue "
                        + "files value is null");
                return;
            }
            List<XmlConfigInfo> xmlConfigInfoList = new ArrayList<>();

            for (File file : files) {
                // A fresh object is used per file, so a file that fails partway never leaks fields
                // into another file's entry.
                XmlConfigInfo xmlConfigInfo = new XmlConfigInfo();
                try {
                    String filePath = file.getCanonicalPath();
                    parser.init(filePath);
                    parser.fillXmlConfigInfo(xmlConfigInfo);
                    // All five known values resolve to the same directory, so this check separates
                    // them. For example, a request for "sdn" skips a file whose head value is
                    // "metro".
                    if (value.equals(xmlConfigInfo.getValue())) {
                        xmlConfigInfoList.add(xmlConfigInfo);
                    }
                    LOGGER.warn("[Commoninfo]: xmlConfigInfoListMapLoadByValue {}", xmlConfigInfo);
                } catch (ParserConfigurationException
                        | SAXException
                        | IOException e) {
                    // A file that fails to parse is logged and skipped, and the loop continues
                    // with the next file.
                    LOGGER.error("xmlConfigInfoListMapLoadByValue {}", e.getMessage());
                } finally {
                    LOGGER.warn("xml file tend");
                }
            }
            // Stored even if no file matched, so a value with files but no matches maps to an
            // empty list.
            XML_CONFIG_INFO_LISTMAP.put(value, xmlConfigInfoList);
        }

    }
}
