/*
 * Each call makes a fresh factory and parser, sets the parser features, and wraps the parser with
 * the given Reader in a SAXSource, so no parser state is shared between calls.
 */
package com.misara.srv.sysconfig.license.util.xml;

import java.io.Reader;

import javax.xml.XMLConstants;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Builds SAX sources for unmarshalling whose parser reads no DTD and no external entity.
 */
public final class SaxSources {
    private SaxSources() {
    }

    public static SAXSource newSecurityUnmarshalSource(Reader reader) throws ParserConfigurationException, SAXException {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // JAXB unmarshalling from a SAXSource expects namespace-aware SAX events.
        factory.setNamespaceAware(true);
        factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        // With this feature on, any document containing a DOCTYPE fails to parse with an
        // exception. If the parser does not recognise a feature, setFeature throws, and this
        // method passes that exception on.
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        return new SAXSource(factory.newSAXParser().getXMLReader(), new InputSource(reader));
    }
}
