/*
 * Reads domainURL.xml once into a shared map and serves lookups by id. Each key is the trimmed id
 * attribute of a solution element, and its value holds the trimmed text of every url element
 * beneath that solution. getInstance creates the map and then the single instance under a class
 * lock, and the constructor loads the file at once, so lookups see the completed map. Solution
 * elements that share an id pool their URLs into one list in document order. Read or parse
 * failures are only logged, and the map keeps any entries added before the failure.
 */
package com.misara.alarm.common;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.cbb.common.util.xml.DocumentBuilderFactories;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.FileUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * <Singleton Class> This class loads the mapping of ID and its corresponding
 * list of URL from XML file on first access
 */
public final class XMLFileLoader {

    /**
     * Member variables
     */
    private static final Logger LOGGER = OssLogFactory.getLog(XMLFileLoader.class);

    /**
     * Singleton Instance
     */
    private static XMLFileLoader singleton = null;

    /**
     * List of URL mapped to the ID
     */
    private static Map<String, List<String>> oDomainURLMap = null;

    /**
     * strDomainURLFilePath is path of domainURL.xml
     */
    private final String strDomainURLFilePath = DefaultEnvUtil.getAppRoot()
            + "/module/com.misara.alarm/config/static_info/domainURL.xml";

    /**
     * Private constructor
     */
    private XMLFileLoader() {
        // loads the URLs from the xml file
        loadDomainURLfile();
    }

    /**
     * @return the singleton instance of this class
     */
    public static XMLFileLoader getInstance() {
        synchronized (XMLFileLoader.class) {
            if (null == singleton) {
                // The map is created before the constructor because loading writes into it.
                oDomainURLMap = new HashMap<>();
                singleton = new XMLFileLoader();
            }
        }
        // Read after the lock is released; by then this call or an earlier one has set the
        // instance.
        return singleton;
    }

    /**
     * Load domainURL.xml to the oDomainURLMap
     */
    private void loadDomainURLfile() {
        File oXmlFile = null;
        DocumentBuilderFactory oDocBldFactory;
        DocumentBuilder oDocBuilder;
        Document oDoc;
        NodeList oNodeList;
        NodeList oChildList;
        Element oElement;
        String strID;
        List<String> oList;
        Node oNode;
        Node oChildNode;
        try {

            oXmlFile = FileUtils.getFile(new String[] { strDomainURLFilePath });

            if (oXmlFile == null) {
                LOGGER.error("the File is null .");
            } else {
                oDocBldFactory = DocumentBuilderFactories.newSecurityInstance();
                oDocBuilder = oDocBldFactory.newDocumentBuilder();
                oDoc = oDocBuilder.parse(oXmlFile);
                // Merges adjacent text nodes and removes empty ones before the tree is walked.
                oDoc.getDocumentElement().normalize();
                // Finds solution elements at any depth, in document order, not only the direct
                // children of the root.
                oNodeList = oDoc.getElementsByTagName("solution");
                oNode = null;

                int iLen = oNodeList.getLength();
                for (int i = 0; i < iLen; i++) {
                    oNode = oNodeList.item(i);
                    if (Node.ELEMENT_NODE == oNode.getNodeType()) {
                        oElement = (Element) oNode;
                        strID = oElement.getAttribute("id").trim();
                        // A repeated id reuses the list already stored, so its URLs are appended
                        // after the earlier ones; for example, two solution elements with id A
                        // that hold u1 and u2 give A -> [u1, u2].
                        oList = oDomainURLMap.get(strID);
                        if (oList == null) {
                            int oListSize = 10;
                            oList = new ArrayList<>(oListSize);
                            oDomainURLMap.put(strID, oList);
                        }
                        // Collects url descendants at any depth under this solution, so the urls
                        // of a nested solution are counted for both the outer and the inner id.
                        oChildList = oElement.getElementsByTagName("url");
                        oChildNode = null;
                        int iChldLen = oChildList.getLength();

                        for (int k = 0; k < iChldLen; k++) {
                            oChildNode = oChildList.item(k);
                            // Leading and trailing whitespace is trimmed from each URL before it
                            // is stored.
                            oList.add(oChildNode.getTextContent().trim());
                            oDomainURLMap.put(strID, oList);
                        }
                    }
                }
            }
        } catch (ParserConfigurationException | SAXException | IOException e) {
            LOGGER.warn("Failed to load the xml file : {}", strDomainURLFilePath);
        }
    }

    /**
     * get the domainURL
     *
     * @param strID String type
     * @return List<String> String type
     */
    public List<String> getDomainURL(String strID) {
        // Returns null for an id absent from the file, or when loading failed before that id was
        // reached.
        return oDomainURLMap.get(strID);
    }

}
