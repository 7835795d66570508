/*
 * Parses an XML stream into a dom4j Document with DOCTYPE declarations turned off. A SAXException
 * from setting the reader feature goes to the caller. A parse failure is only logged and comes
 * back as null, so callers must check for null.
 */
package com.misara.srv.nbi.historydata.alarm.common;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * <功能描述>: xml util. <br>
 */
public final class XmlUtil {
    private static final Logger LOG = OssLogFactory.getLog(XmlUtil.class);

    private XmlUtil() {
    }

    public static Document getDocument(InputStream is) throws SAXException {
        SAXReader read = new SAXReader();
        // With this feature on, any input that contains a DOCTYPE fails to parse, so no external
        // DTD is loaded.
        read.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        // Any entity lookup is answered from an in-memory stream rather than by fetching the
        // systemId.
        read.setEntityResolver(new EntityResolver() {
            String strEmptyDtd = "";

            ByteArrayInputStream oByteInputStream = new ByteArrayInputStream(strEmptyDtd.getBytes(StandardCharsets.UTF_8));

            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(oByteInputStream);
            }
        });
        Document doc = null;
        try {
            // A DocumentException covers both malformed XML and a rejected DOCTYPE; in either case
            // doc stays null.
            doc = read.read(is);
        } catch (DocumentException e) {
            LOG.error("DocumentException ");
        }

        return doc;
    }
}
