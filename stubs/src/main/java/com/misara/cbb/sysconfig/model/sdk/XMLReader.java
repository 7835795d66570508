package com.misara.cbb.sysconfig.model.sdk;

import java.io.File;
import java.io.IOException;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Stand-in for the shared model XML reader: parses a file with external entities off and finds
 * its elements by name.
 */
public class XMLReader {
    private Document document;

    public void parse(String file) throws ParserConfigurationException, SAXException, IOException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        document = factory.newDocumentBuilder().parse(new File(file));
    }

    public NodeList getChildNodeByName(String name) {
        return document.getElementsByTagName(name);
    }
}
