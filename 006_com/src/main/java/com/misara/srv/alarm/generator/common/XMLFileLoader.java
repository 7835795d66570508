package com.misara.srv.alarm.generator.common;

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
 * Loads the domain URL configuration per solution id.
 *
 */
public final class XMLFileLoader
{
	private  final String strDomainURLFilePath=DefaultEnvUtil.getAppRoot()+
    		"/module/alarm/com.misara.srv.alarm/config/static_info/domainURL.xml";
	private static final Logger LOGGER = OssLogFactory.getLogger(XMLFileLoader.class);
	/**
	 * Lazily created under the class lock in getInstance; the map is static and shared by all
	 * callers.
	 */
	private static XMLFileLoader singleton;
	private static Map<String,List<String>> oDomainURLMap;

	/**
	 * @return the oDomainURLMap
	 */
	public static Map<String, List<String>> getoDomainURLMap()
	{
		// Returns null until getInstance has run once.
		return oDomainURLMap;
	}
	
	private XMLFileLoader()
	{
		loadDomainURLfile();
	}
	
	public static XMLFileLoader getInstance()
	{
		synchronized (XMLFileLoader.class)
		{
			if (null == singleton)
			{
				// The map is created before the constructor runs, because loading fills it.
				oDomainURLMap = new HashMap<String, List<String>>();
				singleton = new XMLFileLoader();
			}
			return singleton;
		}
	}
	
	private void loadDomainURLfile()
	{
		try {
			File oXmlFile = FileUtils.getFile(strDomainURLFilePath);
			// On this early return or on a parse failure the map stays empty, and getDomainURL
			// returns null for every id.
			if (oXmlFile == null)
			{
				LOGGER.error("File is null .");
				return;
			}
			DocumentBuilderFactory oDocBldFactory = DocumentBuilderFactories.newSecurityInstance();
			
			// an instance of DocumentBuilder.
			DocumentBuilder oDocBuilder = oDocBldFactory.newDocumentBuilder();
			
			// Parse the document
			Document oDoc = oDocBuilder.parse(oXmlFile);
			oDoc.getDocumentElement().normalize();
			// Document id of existing solutions.
			NodeList oNodeList = oDoc.getElementsByTagName("solution");
			Node oNode = null;
			List<String> oList = null;
			int iLen = oNodeList.getLength();
			for(int i = 0; i < iLen; i++){
				// pick a node in the list of nodes.
				oNode =  oNodeList.item(i);
				// Only element nodes are read.
				if(1 == oNode.getNodeType()){
					Element oElement = (Element)oNode;
					String strID = (oElement.getAttribute("id")).trim(); 
					// Solutions with the same trimmed id share one list, so their urls are merged
					// in document order.
					oList = oDomainURLMap.get(strID);
					if(null == oList){
						oList = new ArrayList<String>(10);
						oDomainURLMap.put(strID,oList);
					}
					
					// get the url of each solution.
					NodeList oChildList = oElement.getElementsByTagName( "url");
					Node oChildNode = null;
					int iChldLen = oChildList.getLength();
					for(int k=0; k <iChldLen;k++){
						oChildNode = oChildList.item(k);
						// Every url element under the solution is collected, including nested
						// ones, with whitespace trimmed.
						oList.add(oChildNode.getTextContent().trim());
						oDomainURLMap.put(strID, oList);
					}
				}
			}
		}  catch (ParserConfigurationException | SAXException | IOException e) {
			LOGGER.warn("Failed to load the xml file  .");
		}
	}

	/**
	 * To get the list of domain urls that is uniquely identified by key .
	 * @param strID id of the domain
	 * @return list of uniquely identified domain url
	 */
	public  List<String> getDomainURL(String strID){
		return oDomainURLMap.get(strID);
	}
}
