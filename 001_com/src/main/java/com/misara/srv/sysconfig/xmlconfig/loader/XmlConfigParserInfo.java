/*
 * Parses one XML configuration file at a time and copies its contents into an XmlConfigInfo. init
 * must run before any fill method, because the reader field stays null until then.
 * fillXmlConfigInfo first copies the head's text fields, then builds the element tree. The tree
 * starts from elementlevel1 tags and descends through elementlevel2, elementlevel3 and so on, with
 * fillXmlConfigElements and fillXmlConfigSingleElement calling each other once per level. Any tag
 * that is absent becomes an empty string rather than null.
 */
package com.misara.srv.sysconfig.xmlconfig.loader;

import com.huawei.utraffic.utrafficbasicservice.model.XmlConfigAdditionalDataInfo;
import com.huawei.utraffic.utrafficbasicservice.model.XmlConfigElementInfo;
import com.huawei.utraffic.utrafficbasicservice.model.XmlConfigInfo;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.sysconfig.model.sdk.XMLReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlConfigParserInfo {

    private static final MisaRaLogger LOGGER =
            MisaRaLoggerFactory.getLogger(XmlConfigParserInfo.class);

    /**
     * Holds the document from the latest init call and is shared by all fill methods.
     */
    private XMLReader xml;

    public void init(String solfile)
            throws ParserConfigurationException, SAXException, IOException {
        xml = new XMLReader();
        xml.parse(solfile);
    }

    /**
     * get text content by name.
     * @param element
     * @param name
     * @return text
     */
    private String getTextContentByName(final Element element, final String name) {
        // getElementsByTagName searches all descendants in document order, not just direct
        // children. An element without its own tag can therefore pick up a nested element's tag of
        // that name.
        Node node = element.getElementsByTagName(name).item(0);
        if (node == null) {
            LOGGER.warn("[NULL], Unable to find the node by name {}", name);
            // Returning "" instead of null lets callers pass the result straight to setters.
            return "";
        }
        return node.getTextContent();
    }

    /**
     * fill xml config info.
     * @param xmlConfigInfo
     */
    public void fillXmlConfigInfo(final XmlConfigInfo xmlConfigInfo) {
        fillXmlConfigInfoHead(xmlConfigInfo);
        fillXmlConfigInfoElements(xmlConfigInfo);
    }

    public void fillXmlConfigInfoHead(XmlConfigInfo xmlConfigInfo) {
        NodeList hNodes = xml.getChildNodeByName("head");
        if (hNodes == null) {
            return;
        }

        // Only the first head node is read, and only when it is an element.
        Node hNode = hNodes.item(0);

        if (hNode.getNodeType() == Node.ELEMENT_NODE) {
            Element cEle = (Element) hNode;

            // Each head field is read independently, so a missing tag leaves that field as ""
            // without affecting the others.
            String id = getTextContentByName(cEle,"id");
            String name = getTextContentByName(cEle,"name");
            String value = getTextContentByName(cEle,"value");
            String description = getTextContentByName(cEle,"description");
            String publishVersion = getTextContentByName(cEle,"publishVersion");
            String customizedVersion = getTextContentByName(cEle,"customizedVersion");
            String provider = getTextContentByName(cEle,"provider");
            String type = getTextContentByName(cEle,"type");
            String dependencies = getTextContentByName(cEle,"dependencies");

            xmlConfigInfo.setId(id);
            xmlConfigInfo.setName(name);
            xmlConfigInfo.setValue(value);
            xmlConfigInfo.setDescription(description);
            xmlConfigInfo.setPublishVersion(publishVersion);
            xmlConfigInfo.setCustomizedVersion(customizedVersion);
            xmlConfigInfo.setProvider(provider);
            xmlConfigInfo.setType(type);
            xmlConfigInfo.setDependencies(dependencies);

            List<XmlConfigAdditionalDataInfo> xmlConfigAdditionalDataInfoList = new ArrayList<>();
            fillXmlConfigAdditionalDataList(xmlConfigAdditionalDataInfoList, cEle);
        }
    }

    public void fillXmlConfigInfoElements(XmlConfigInfo xmlConfigInfo) {
        // The element tree is filled only when the document has a head list.
        NodeList hNodes = xml.getChildNodeByName("head");
        if (hNodes == null) {
            return;
        }
        List<XmlConfigElementInfo> xmlConfigElementInfos = new ArrayList<>();
        // A null node with level 1 starts the lookup from the document through the reader, not
        // from a parent element.
        fillXmlConfigElements(xmlConfigElementInfos, null, 1);
        xmlConfigInfo.setElements(xmlConfigElementInfos);
    }

    /**
     * fill the element infos of the given level.
     * @param xmlConfigElementInfoList
     * @param node
     * @param level
     */
    public void fillXmlConfigElements(List<XmlConfigElementInfo> xmlConfigElementInfoList,
                                      final Node node,
                                      final int level) {
        NodeList nList = null;

        // Deeper levels search under the parent element. Level 2 looks for "elementlevel2"
        // anywhere beneath an elementlevel1 element, at any depth.
        if (level > 1) {
            Element element = (Element) node;
            nList = element.getElementsByTagName("elementlevel" + level);
        } else if (level == 1) {
            nList = xml.getChildNodeByName("elementlevel" + level);
        }

        // Only a level below 1 leaves nList null, and then nothing is added.
        if (null == nList) {
            return;
        }

        int iLen = nList.getLength();
        for (int i = 0; i < iLen; i++) {
            fillXmlConfigSingleElement(xmlConfigElementInfoList, nList.item(i), level);
        }

    }

    /**
     * fill xml config element info.
     * @param xmlConfigElementInfoList
     * @param node
     * @param level
     */
    private void fillXmlConfigSingleElement(List<XmlConfigElementInfo> xmlConfigElementInfoList,
                                           final Node node,
                                           final int level) {
        // Text, comment and other non-element nodes in the list are skipped.
        if (node.getNodeType() == Node.ELEMENT_NODE) {
            XmlConfigElementInfo xmlConfigElementInfo = new XmlConfigElementInfo();

            Element cEle = (Element) node;

            String id = getTextContentByName(cEle,"id");

            String name = getTextContentByName(cEle,"name");
            String value = getTextContentByName(cEle,"value");
            // The level tag is stored as text and is separate from the numeric level that drives
            // the recursion.
            String lev = getTextContentByName(cEle,"level");
            String description = getTextContentByName(cEle,"description");

            xmlConfigElementInfo.setId(id);
            xmlConfigElementInfo.setName(name);
            xmlConfigElementInfo.setValue(value);
            xmlConfigElementInfo.setLevel(lev);
            xmlConfigElementInfo.setDescription(description);

            List<XmlConfigAdditionalDataInfo> additionalData = new ArrayList<>();
            // The additionalData lookup also searches all descendants, so it can reach a nested
            // child's block.
            fillXmlConfigAdditionalDataList(additionalData, cEle);

            xmlConfigElementInfo.setAdditionalData(additionalData);

            String children = getTextContentByName(cEle,"children");
            // getTextContentByName returns "" rather than null for a missing tag, so this branch
            // runs for every element. The recursion ends when the next elementlevel tag has no
            // matches, which makes the loop run zero times.
            if (children != null) {
                List<XmlConfigElementInfo> childElementInfoList = new ArrayList<>();
                // Children of an elementlevelN element are searched as elementlevel(N+1). For
                // example, level 1 leads to "elementlevel2".
                fillXmlConfigElements(childElementInfoList, cEle, level + 1);
                xmlConfigElementInfo.setChildren(childElementInfoList);
            }

            // The parent is appended after its children are filled, and siblings keep the order of
            // the node list.
            xmlConfigElementInfoList.add(xmlConfigElementInfo);
        }
    }

    private void fillXmlConfigAdditionalDataList(
            List<XmlConfigAdditionalDataInfo> xmlConfigAdditionalDataInfoList,
            final Element element) {

        // Only the first additionalData block is read. Without one, the caller's list stays empty.
        Node additionalDataNode = element.getElementsByTagName("additionalData").item(0);
        if (additionalDataNode == null) {
            return;
        }

        Element additionalDataEle = (Element) additionalDataNode;
        NodeList additionalDataNodes = additionalDataEle.getElementsByTagName("data");
        if (additionalDataNodes == null) {
            return;
        }

        int iLen = additionalDataNodes.getLength();
        for (int i = 0; i < iLen; i++) {
            Node sNode = additionalDataNodes.item(i);
            // Only element entries under additionalData become data records. Each one gets id,
            // name, value and description, with "" for any that are missing.
            if (sNode.getNodeType() == Node.ELEMENT_NODE) {
                XmlConfigAdditionalDataInfo data = new XmlConfigAdditionalDataInfo();

                Element sEle = (Element) sNode;

                String id = getTextContentByName(sEle,"id");
                String name = getTextContentByName(sEle,"name");
                String value = getTextContentByName(sEle,"value");
                String description = getTextContentByName(sEle,"description");

                data.setId(id);
                data.setName(name);
                data.setValue(value);
                data.setDescription(description);

                xmlConfigAdditionalDataInfoList.add(data);

            }
        }
    }
}
