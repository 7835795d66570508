/*
 * Converts between JAXB-bound beans and XML strings through the standard JAXB facade, wrapping
 * every binding failure in a ServiceException whose message embeds the input. beanToXml marshals
 * into an in-memory writer. xmlToBean removes one default namespace declaration from the text,
 * then unmarshals it through a SAX reader that has external entities and external DTD loading
 * switched off.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.JsonUtil;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Locale;

import javax.xml.bind.DataBindingException;
import javax.xml.bind.JAXB;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class XmlConvertUtil {

    private XmlConvertUtil() {
    }


    /**
     * Failure messages include the bean rendered as JSON, so the log shows which object could not
     * be marshalled.
     */
    public static String beanToXml(Object object) throws ServiceException {
        try {
            StringWriter sw = new StringWriter();
            JAXB.marshal(object, sw);
            return sw.toString();
        } catch (ClassCastException e) {
            throw new ServiceException(
                    String.format(Locale.ENGLISH, "convert Bean %s to Xml failed. encount ClassCastException", JsonUtil.toJson(object)), e);
        } catch (DataBindingException e) {
            throw new ServiceException(String.format(Locale.ENGLISH, "convert Bean %s to Xml failed.", JsonUtil.toJson(object)), e);
        }
    }

    /**
     * A null string returns null without parsing. Any parser-configuration, SAX or binding failure
     * becomes a ServiceException that carries the raw XML.
     */
    public static <T> T xmlToBean(String xmlstr, Class<T> clazz) throws ServiceException {
        try {
            if (null == xmlstr) {
                return null;
            }
            // parser that does not resolve external entities or DTDs
            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            // JAXB matches elements by namespace and local name, so the reader must report
            // namespace-aware SAX events.
            parserFactory.setNamespaceAware(true);
            parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            SAXSource source = new SAXSource(parserFactory.newSAXParser().getXMLReader(),
                    new InputSource(new StringReader(xmlstr.replace(" xmlns=\"urn:sd-utn:l2vpn\"", ""))));
            return JAXB.unmarshal(source, clazz);
        } catch (ClassCastException e) {
            throw new ServiceException(
                    String.format(Locale.ENGLISH, "convert xml %s to Bean failed. encount ClassCastException", xmlstr), e);
        } catch (DataBindingException e) {
            throw new ServiceException(String.format(Locale.ENGLISH, "convert xml %s to Bean failed.", xmlstr), e);
        } catch (ParserConfigurationException | SAXException e) {
            throw new ServiceException(String.format(Locale.ENGLISH, "convert xml %s to Bean failed.", xmlstr), e);
        }
    }
}
