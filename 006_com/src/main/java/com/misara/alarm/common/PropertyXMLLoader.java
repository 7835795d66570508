/*
 * Builds, once per process, a map from each top-level element name in propertyconfig.xml to the
 * comma-separated values of its first property child, and answers lookups from that map.
 * getInstance creates the shared map and then the single instance under a class lock. The
 * constructor parses the file at once, so the map is filled before any caller gets the instance.
 * Read or parse failures are only logged, and the map keeps whatever entries were put before the
 * failure.
 */
package com.misara.alarm.common;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.common.util.xml.DocumentBuilderFactories;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * <Singleton Class> This class loads the mapping of the properties
 * from XML file on first access
 */
public final class PropertyXMLLoader {

    /**
     * Member variables
     */
    private static final Logger LOGGER = OssLogFactory.getLog(PropertyXMLLoader.class);

    /**
     * Singleton Instance
     */
    private static PropertyXMLLoader singleton = null;

    /**
     * List of Property list
     */
    private static Map<String, List<String>> resSpecPropertyMapping = null;

    /**
     * strProperyFilePath is path of propertyconfig.xml.
     */
    private final String strProperyFilePath = DefaultEnvUtil.getAppRoot()
            + "/module/com.misara.alarm/config/static_info/propertyconfig.xml";

    /**
     * Private constructor
     */
    private PropertyXMLLoader() {
        loadPropertyLoad();
    }

    /**
     * @return the singleton instance of this class
     */
    public static PropertyXMLLoader getInstance() {
        synchronized (PropertyXMLLoader.class) {
            if (singleton == null) {
                // The map must exist before the constructor runs, since the constructor fills it;
                // swapping these two lines would leave the load writing into a null map.
                resSpecPropertyMapping = new HashMap<>();
                singleton = new PropertyXMLLoader();
            }
            return singleton;
        }
    }

    /**
     * Load propertyconfig.xml to the resSpecPropertyMapping
     */
    private void loadPropertyLoad() {

        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactories.newSecurityInstance();

            // Validation is set before the builder is made, because factory settings apply only to
            // builders created afterwards.
            dbf.setValidating(true);
            DocumentBuilder db = dbf.newDocumentBuilder();

            Document dom = db.parse(strProperyFilePath);
            Element docEle = dom.getDocumentElement();

            // get a nodelist of elements

            NodeList nl = docEle.getChildNodes();
            if (nl != null) {
                int length = nl.getLength();
                for (int i = 0; i < length; i++) {
                    // Only element children are mapped; whitespace text and comments between them
                    // are skipped.
                    if (nl.item(i).getNodeType() == Node.ELEMENT_NODE) {
                        Element el = (Element) nl.item(i);
                        List<String> listProperty;
                        String[] properties;
                        // Only the first property descendant, at any depth, is read; any later
                        // ones are ignored.
                        String propElement = el.getElementsByTagName("property").item(0).getTextContent();
                        if (propElement == null) {
                            listProperty = new ArrayList<>();
                        } else {
                            // Example: text "a,b, c" gives ["a", "b", " c"]; parts are not
                            // trimmed, and the list from Arrays.asList has a fixed size, so
                            // callers cannot add to it or remove from it.
                            properties = propElement.split(",");
                            listProperty = Arrays.asList(properties);
                        }
                        // Entries are keyed by tag name, so a later sibling with the same name
                        // replaces the earlier entry.
                        resSpecPropertyMapping.put(el.getNodeName(), listProperty);
                        LOGGER.error("resSpecPropertyMapping : {}",
                                JsonUtil.toJson(resSpecPropertyMapping));
                    }
                }
            }
        } catch (ParserConfigurationException | SAXException | IOException e) {
            LOGGER.warn("Failed to load the xml file : {}", strProperyFilePath);
        }
    }

    /**
     * get the ResSpec
     *
     * @param resSpec Resource Specification
     * @return properties belongs to the ResSpec
     */
    public List<String> getPropertyofResSpec(String resSpec) {
        // Returns null for a name with no entry, including when loading failed before that entry
        // was put.
        return resSpecPropertyMapping.get(resSpec);
    }

}
