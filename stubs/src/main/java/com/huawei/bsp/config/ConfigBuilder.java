package com.huawei.bsp.config;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import java.io.File;
import java.io.IOException;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Stand-in for the platform's configuration reader: builds a Config tree from an XML file. An
 * element with child elements is a section (named by its name attribute, else its tag); a leaf
 * element is a parameter (named by its name attribute, else its tag; valued by its value
 * attribute, else its text), e.g.
 * {@code <config><config name="period"><param name="5min" value="300"/></config></config>}.
 */
public final class ConfigBuilder {
    private ConfigBuilder() {
    }

    /** The configuration in the file, or null when the file is missing or not readable XML. */
    public static Config getConfig(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            return section(factory.newDocumentBuilder().parse(file).getDocumentElement());
        } catch (ParserConfigurationException | SAXException | IOException e) {
            return null;
        }
    }

    private static Config section(Element element) {
        Config config = new Config(nameOf(element));
        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (!(child instanceof Element)) {
                continue;
            }
            Element item = (Element) child;
            if (hasElements(item) || "config".equals(item.getTagName())) {
                config.addConfig(section(item));
            } else {
                String value = item.hasAttribute("value") ? item.getAttribute("value") : item.getTextContent().trim();
                config.addParam(new Param(nameOf(item), value));
            }
        }
        return config;
    }

    private static String nameOf(Element element) {
        return element.hasAttribute("name") ? element.getAttribute("name") : element.getTagName();
    }

    private static boolean hasElements(Element element) {
        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i) instanceof Element) {
                return true;
            }
        }
        return false;
    }
}
