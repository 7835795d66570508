/*
 * Loads an XML file under the application root that maps resource type IDs to an "sdh" and "rmon"
 * string pair, and answers lookups by ID. The first getInstance call loads the holder class, whose
 * initializer runs the constructor once; the constructor creates the map and then parses the file.
 * Later getInstance calls return that same object. Each grandchild of the root element supplies
 * one entry, built from its numeric id attribute and the text of its SDH and RMON children.
 * Checked load errors are only logged, so entries read before the error stay and lookups for the
 * rest return null.
 */
package com.misara.srv.sysconfig.emsconfig.common;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * Class for loading the XML file
 * 
 *
 */
public class XMLFileLoader {
	private static final Logger LOGGER = OssLogFactory.getLog(XMLFileLoader.class);
	private static XMLFileLoader singleton;
	private String strIndiGrpingFilePath = DefaultEnvUtil.getAppRoot() + "/module/srv_sysconfig/com.misara.srv.sysconfig/config/EMSIndicatorGrping.xml";
	
	/**
	 * Static, but assigned only by the constructor, which the holder runs once, so one map serves
	 * every caller.
	 */
	private static Map<Integer, Map<String,String>> oEMSIndiGrpMap;
	
	private XMLFileLoader() {
		super();
		oEMSIndiGrpMap = new HashMap<>();
		loadXmlfile();
	}

	public static XMLFileLoader getInstance() {
		synchronized (XMLFileLoader.class) {
			singleton = InnerClass.INSTANCE;
			return singleton;
		}
	}

	private static class InnerClass {
		private static final XMLFileLoader INSTANCE = new XMLFileLoader();
	}
	
	/**
	 * API : to read the content from the EMSIndicatorGrping file
	 */
	private void loadXmlfile() {

		InputStream inputStream = null;
	    try {

			SAXReader saxReader = SAXReader.createDefault();
			// A document containing a DOCTYPE declaration makes read throw a DocumentException,
			// which the catch below logs instead of processing the DTD.
			saxReader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			File xmlFile = FileUtils.getFile(strIndiGrpingFilePath);
			if (null != xmlFile) {
				// The canonical path resolves relative segments against the working directory
				// before the stream is opened.
				String xmlFileStr = xmlFile.getCanonicalPath();
				xmlFile = new File(xmlFileStr);
				inputStream = FileUtils.openInputStream(xmlFile);
				
				Document document = saxReader.read(inputStream);
				Element root = document.getRootElement();
	
				List<Element> elementList = root.elements();
	
				for (Element nameElement : elementList) {
					List<Element> elements = nameElement.elements();
					for (Element element : elements) {
						// An id that is not an integer, or a missing id attribute or SDH/RMON
						// child, throws an unchecked exception that the catch below does not
						// handle; a later element with the same id replaces the earlier entry.
						int id = Integer.parseInt(element.attribute("id").getValue());
						
						Element sdhElement = element.element("SDH");
						String sdh = sdhElement.getStringValue();
						
						Element rmonElement = element.element("RMON");
						String rmon = rmonElement.getStringValue();
						
						Map<String, String> resTypeIdMap = new HashMap<>();
						resTypeIdMap.put("sdh", sdh);
						resTypeIdMap.put("rmon", rmon);
						
						oEMSIndiGrpMap.put(id, resTypeIdMap);
					}
				}
			}
		}
		catch (SAXException | IOException | DocumentException exception) 
		{
			// The map keeps any entries already put before the failure.
			loggerMessage(exception);
		}finally 
		{
			if (inputStream != null) 
			{
				try {
					inputStream.close();
				} catch ( IOException exception) 
				{
					loggerMessage(exception);
				}
			}
		}
	}

	private void loggerMessage(Exception exception) {
		String fileName = "EMSIndicatorGrping.xml";
		LOGGER.warn("Failed to load/parse the xml file : {}, Exception = {}", fileName, exception.getMessage());
	}
	
	/**
	 * Returns the "sdh" and "rmon" values for a resource type ID
	 * @param iResTypeID resource type ID
	 * @return the mapping, or null if the ID is not configured
	 */
	public Map<String, String> getResTypeIDList(final int iResTypeID) {
		return oEMSIndiGrpMap.get(iResTypeID);
	}


}
