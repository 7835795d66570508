/*
 * Converts between JAXB-bound objects and XML text in both directions, logging failures and
 * returning them as results instead of throwing. writeXMLAsString builds a context from the
 * object's runtime class and marshals pretty-printed output decoded as UTF-8. readXML first parses
 * the string into a DOM Document with a factory from DocumentBuilderFactories.newSecurityInstance,
 * then unmarshals that document. Each call creates its own JAXBContext, so calls share no state.
 */
package com.misara.srv.nbi.historydata.service.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.cbb.common.util.xml.DocumentBuilderFactories;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public final class XMLCodeUtil {
    private static final Logger LOG = OssLogFactory.getLogger(XMLCodeUtil.class);

    private XMLCodeUtil() {
    }

    public static String writeXMLAsString(Object obj) {
        try {
            String xmlString = "";
            // The context is built from the runtime class, so a subclass instance is marshalled as
            // itself; a null obj throws NullPointerException, which is not caught here.
            JAXBContext context = JAXBContext.newInstance(obj.getClass());
            Marshaller marshaller = context.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

            // output pretty printed
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            marshaller.marshal(obj, bout);

            try {
                // If decoding fails, the empty string set above is returned, so callers get "" for
                // an encoding error but null for a marshalling error.
                xmlString = bout.toString("UTF-8");
            } catch (UnsupportedEncodingException e1) {
                LOG.error("UnsupportedEncodingException", e1);
            }

            return xmlString;
        } catch (JAXBException e) {
            LOG.error("JAXBException", e);
            return null;
        }
    }

    /**
     * Read an instance of the given type from an xml string.
     * 
     * @param content
     *            The content of xml string
     * @param type
     *            The type to unmarshal
     * @return parsed Object from xml string
     */
    public static <T> T readXML(String content, Class<T> type) {
        try {
            T ret;
            // Get object by xml string
            JAXBContext context = JAXBContext.newInstance(type);
            Unmarshaller unmarshaller = context.createUnmarshaller();

            DocumentBuilderFactory dbf = DocumentBuilderFactories.newSecurityInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            // The string is turned into UTF-8 bytes before parsing; a null content throws
            // NullPointerException outside the caught exception types.
            ByteArrayInputStream bin = new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
            Document document = db.parse(bin);
            // The cast is unchecked because of erasure, so a root element bound to another class
            // fails with ClassCastException at the caller's assignment, not here.
            ret = (T) unmarshaller.unmarshal(document);
            return ret;
        } catch (JAXBException | SAXException | ParserConfigurationException | IOException e) { // NOSONAR
            // All four failure types end in a null return, so callers cannot tell a parse error
            // from a binding error.
            LOG.error("Fail to parse xml file because of exception.");
            return null;
        }
    }
}
