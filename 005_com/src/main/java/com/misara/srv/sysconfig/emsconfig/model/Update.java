/*
 * Edits one XML configuration file in place and reports the outcome as an ErrorInfo holding a
 * status code and a message. updateRes sets the text of isMonitor elements and updateProp sets the
 * text of property value elements. Each first validates the request objects, then parses the file
 * with a validating DOM parser and edits resourcespec descendants of each solution element whose
 * numeric id matches the request. It then rewrites the whole document to the same path through
 * xmlTransformerMethod. The resSpecList and propList fields are reassigned during every call, so
 * concurrent calls on one instance would overwrite each other's lists.
 */
package com.misara.srv.sysconfig.emsconfig.model;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.cbb.common.util.xml.DocumentBuilderFactories;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.Properties;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.ResourceSpecs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.collections.CollectionUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class Update {
	
	/**
	 * Status codes passed to ErrorInfo; both update methods start at FAILURE, and only a completed
	 * write sets SUCCESS.
	 */
	private static final int FAILURE=1;
	private static final int SUCCESS=0;
	private static final String YES_STRING="yes";
	private static final String IS_MONITOR="isMonitor";
	private static final String VALUE="value";
	private static final String ID="id";
	private static final String SOLUTION="solution";
	private static final String RESOURCESPEC="resourcespec";
	private static final String PROPERTY="property";

	private static final Logger LOGGER = OssLogFactory.getLog(Update.class);
	
	private static final String CONFIG_PROP_TEMPLATE_COPY = "ConfigPropTemplate_V2.xml";
	
	/**
	 * Working fields reassigned by both update methods while they loop; they hold no state between
	 * calls that is read back later.
	 */
	private List<ResourceSpecs> resSpecList;
	private List<Properties> propList;
	
	/**
	 * The same path is used for parsing and for writing, so every update overwrites the file it
	 * read.
	 */
	private String getXmlDir(){
		//gets the file location of ConfigPropTemplate_V2.xml
		String xmlLocation = DefaultEnvUtil.getAppRoot() + "/module/srv_sysconfig/com.misara.srv.sysconfig/config/" + CONFIG_PROP_TEMPLATE_COPY;
		return xmlLocation;
	}
	
	 
	/**
	 * Serializes the DOM with indentation into the given path and returns SUCCESS only after
	 * transform completes; any transform failure is rethrown as a new TransformerException
	 * carrying only a message.
	 */
	private int xmlTransformerMethod(String fileName, Document doc) throws TransformerConfigurationException,TransformerFactoryConfigurationError, FileNotFoundException,TransformerException{
		
		LOGGER.info("Enterd intlo map to Xml");
		int retstat=FAILURE;
	    TransformerFactory transformerFactory = TransformerFactory.newInstance();
	    // Secure processing plus empty external-access lists stop the transformer from fetching
	    // external DTDs or stylesheets during serialization.
	    transformerFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
	    transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
	    transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
        transformerFactory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalDTD", "");
        transformerFactory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalStylesheet", "");
	    
	    
		final Transformer transformer = transformerFactory.newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT,YES_STRING);
	    DOMSource source = new DOMSource(doc);
	    // Opening the stream creates or truncates the target file before the transform runs; if
	    // the file cannot be opened, FileNotFoundException reaches the caller.
	    final FileOutputStream fos=new FileOutputStream(createFile(fileName));
	    StreamResult result = new StreamResult(fos);
			try {
				transformer.transform(source, result);
				retstat=SUCCESS;
			} catch (TransformerException e) {
				LOGGER.error("TransformerException while Modifying XML file");
				throw new TransformerException("TransformerException while Modifying XML file");
			}finally{
					// The stream is closed in finally whether or not the transform succeeded; a
					// close failure is only logged.
					if(null!=fos){
						try {
							fos.close();
						} catch (IOException e) {
							LOGGER.error("IOException while closing FileOutputStream");
						}
					}
			}
	    
	     LOGGER.info("Mapped to xml success");
	     return retstat;
	}
	
	/**
	 * Only wraps the path in a File object; no file system access happens here.
	 */
	private File createFile(String path){
		File fileObj = new File(path);
		return fileObj;
	}
	
	/**
	 * Returns FAILURE with a message for an empty list; otherwise processes each solution in order
	 * and returns the status of the last file write.
	 */
	public ErrorInfo updateRes (List<Solutions> lst){
		LOGGER.info("Enterd into updateRes");
		int retstat=FAILURE;
		if(!lst.isEmpty()){
			// Each solution is validated, parsed, edited and written on its own, so later
			// solutions read the edits of earlier ones. A validation failure returns at once, but
			// files already written for earlier solutions stay changed.
			for(Solutions solution: lst){
			    resSpecList=solution.getResSpecList();
				for(ResourceSpecs resSpec : resSpecList){
					if( !resSpec.validateIsMonitor(resSpec)){
						LOGGER.error("Validation Failed");
						ErrorInfo err = new ErrorInfo(FAILURE,"Validation Failed for"+solution.getSolutionId());
						return err;
					}
				}
			try {
				int solutionId = solution.getSolutionId();
				String fileName = getXmlDir();
				DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactories.newSecurityInstance();
			    // Turns on DTD validation for this factory; it comes after the factory is created
			    // and before the builder is made, because builders take their settings from the
			    // factory.
			    docBuilderFactory.setValidating(true);;	
				DocumentBuilder documentBuilder = docBuilderFactory.newDocumentBuilder();
				Document document = documentBuilder.parse(new File(fileName));
				// Normalizing merges adjacent text nodes so getTextContent returns the whole
				// isMonitor value.
				document.getDocumentElement().normalize();
				// getElementsByTagName matches solution elements at any depth, not only direct
				// children of the root.
				NodeList solnNodeList = document.getElementsByTagName(SOLUTION);
				for(int iNodeID=0; iNodeID<solnNodeList.getLength(); iNodeID++){
					Node solnNode = solnNodeList.item(iNodeID);
					Element solnElement= (Element) solnNode;
					String solutionID = solnElement.getAttribute(ID);
					int solnId=0;
					// A missing or non-numeric id attribute fails parseInt, and that solution
					// element is skipped.
					try{
						solnId = Integer.parseInt(solutionID);
					}catch(NumberFormatException exp){
						LOGGER.warn("Invalid Solution ID in the  xml file...{}",solutionID);
						continue;
					}
					
					if (solutionId == solnId) {
						NodeList resSpecNodeList = solnElement.getElementsByTagName(RESOURCESPEC);
						List<ResourceSpecs> listRes = solution.getResSpecList();
						
						for (int j = 0; j < resSpecNodeList.getLength(); j++) {	// loop for total resourcespec in the xml file
							Node resSpec = resSpecNodeList.item(j);
							Element resSpecElement = (Element) resSpec;
							// Reads the first isMonitor descendant; a resourcespec without one
							// makes item(0) return null.
							String isMonitoring = resSpecElement.getElementsByTagName(IS_MONITOR).item(0).getTextContent();// true or false
							String resSpecId = resSpecElement.getAttribute(ID);
							 // no resource specs in the request: monitoring is switched off
							 if(CollectionUtils.isEmpty(listRes)){
								 resSpecElement.getElementsByTagName(IS_MONITOR).item(0).setTextContent("false");
						
							 }else{
								 for(ResourceSpecs res :listRes){
									 int isMonitor=res.getIsMonitor();
									 int rSpecId=res.getResSpecId();
									 int resId=0;
									 try{
										 // The element's id is parsed again for each request spec;
										 // a non-numeric id skips every comparison and leaves the
										 // element unchanged.
										 resId = Integer.parseInt(resSpecId);
									 }catch(NumberFormatException exp){
										 LOGGER.warn("Invalid resSpecId in the  xml file...{}",resSpecId);
										 continue;
									 }
									 // File text containing "true" in any case maps to 0, anything
									 // else maps to 1, so request value 0 means monitored.
									 // Example: file "True", request spec with the same id and
									 // isMonitor 1: iMonitor is 0, which differs from 1, so the
									 // text becomes "false".
									 int iMonitor=(isMonitoring.toLowerCase(Locale.US).contains("true"))? 0: 1;
									 if((iMonitor!=isMonitor)&&(rSpecId==resId)){
										 // The request value 1 writes "false" and any other value
										 // writes "true".
										 if(isMonitor == 1){resSpecElement.getElementsByTagName(IS_MONITOR).item(0).setTextContent("false");
										 }else {resSpecElement.getElementsByTagName(IS_MONITOR).item(0).setTextContent("true");
										 }
									 }
								 }
							 }
						}	
					}
				}
				
				// The file is rewritten once per solution, even when no element matched or
				// changed.
				retstat=xmlTransformerMethod(fileName, document);
			}
			catch (FileNotFoundException exp) {
				LOGGER.warn("FileNotFoundException" + " in updateRes while reading xml file:");
			} catch (SAXException e) {
				LOGGER.warn("SAXException" + " in updateRes while reading xml file:");
			} catch (TransformerConfigurationException e) {
				LOGGER.error("TransformerConfigurationException" + " in updateRes while updating to XML");
			} catch (TransformerFactoryConfigurationError e) {
				LOGGER.error("TransformerFactoryConfigurationError" + " in updateRes while updating to XML");
			} catch (TransformerException e) {
				LOGGER.error("TransformerException" + " in updateRes while updating to XML");
			} catch (IOException e) {
				LOGGER.warn("IOException" + " in updateRes while reading xml file:");
			} catch (ParserConfigurationException e) {
				LOGGER.warn("ParserConfigurationException" + " in updateRes while reading xml file:");
			}
			}
			LOGGER.info("Exit updateRes");
			// The message is always "SUCCESS" here, while the status code reflects only the last
			// solution's write.
			return new ErrorInfo(retstat,"SUCCESS");
		}
		return new ErrorInfo(retstat,"FAILURE : Request List is empty");
	}
	
	
	
	 /**
	  * Validates every property of every request spec before touching the file, then updates
	  * property values for one solution. A null request returns FAILURE.
	  */
	 public ErrorInfo updateProp (Solutions sol){
		 LOGGER.info("Enterd into updateProp");
		 int retstat=FAILURE;
		 if(sol!=null){
			 resSpecList=sol.getResSpecList();
			for(ResourceSpecs resSpec : resSpecList){
					propList=resSpec.getpropList();
					for(Properties props : propList){
						if(! props.validateProperties(props)){
							LOGGER.error("Properties Validation failed");
							ErrorInfo err = new ErrorInfo(FAILURE,"Properties Validation Failed for"+sol.getSolutionId());
							return err;
						}
					}
			}
			try{
				int solutionId = sol.getSolutionId();
				String fileName=getXmlDir();
				DocumentBuilderFactory docFactory = DocumentBuilderFactories.newSecurityInstance();
				docFactory.setValidating(true);
				DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
				Document doc=docBuilder.parse(new File(fileName));
				doc.getDocumentElement().normalize();
				NodeList solNodeList=doc.getElementsByTagName(SOLUTION);
				// Solution matching works the same way as in updateRes: non-numeric ids are
				// skipped and only equal ids are edited.
				for(int iNodeID=0; iNodeID<solNodeList.getLength(); iNodeID++){
					Node solNode = solNodeList.item(iNodeID);
					Element solElement = (Element) solNode;
					String solutionID = solElement.getAttribute(ID);
					int solId=0;
					try{
						solId = Integer.parseInt(solutionID);
					}catch(NumberFormatException exp){
						LOGGER.warn("Invalid Solution ID in the  xml file...{}",solutionID);
						continue;
					}
					if(solutionId == solId){
						NodeList resSpecNodeList=solElement.getElementsByTagName(RESOURCESPEC);
						for (int j = 0; j < resSpecNodeList.getLength(); j++){
							Node resSpecNode = resSpecNodeList.item(j);
							Element resSpecElement = (Element) resSpecNode;
							String resSpecId=resSpecElement.getAttribute(ID);
							int resId=0;
							try{
								resId = Integer.parseInt(resSpecId);
							}catch(NumberFormatException exp){
								LOGGER.warn("Invalid resSpecId in the  xml file...{}",resSpecId);
								continue;
							}
							// Each resourcespec element takes only the properties of the request
							// spec with the same id; an empty request list edits nothing.
							if(!CollectionUtils.isEmpty(sol.getResSpecList())){
								// Property elements are collected at any depth under this
								// resourcespec.
								NodeList propNodeList= resSpecElement.getElementsByTagName(PROPERTY);
								for(int k=0; k<propNodeList.getLength(); k++){
									Node propertyNode=propNodeList.item(k);
									Element propertyElement=(Element) propertyNode;
									String propertyid=propertyElement.getAttribute(ID);
									// The current file value is read from the first value
									// descendant and compared with each request value before any
									// write.
									String value=propertyElement.getElementsByTagName(VALUE).item(0).getTextContent();
									resSpecList=sol.getResSpecList();
									for(ResourceSpecs resSpec : resSpecList){
										// Only the request spec whose id equals this element's id
										// may change its properties.
										if(resSpec.getResSpecId() != resId){
											continue;
										}
										propList=resSpec.getpropList();
										for (Properties prop : propList){
											String pValue=prop.getValues();
											int pId=prop.getPropertyId();
											int propId=0;
											try{
												// A non-numeric property id attribute skips this
												// request property, so the element keeps its value.
												propId = Integer.parseInt(propertyid);
											}catch(NumberFormatException exp){
												continue;
											}
											// Example: element id "3" with value "10", and request
											// property id 3 with value "20": the strings differ
											// and the ids match, so the text becomes "20". Equal
											// values cause no write.
											if( (!value.equals(pValue)) && (propId==pId) ){
												propertyElement.getElementsByTagName(VALUE).item(0).setTextContent(pValue);
											}
										}
									}
								}
							}
						}
					}
				}
				// The document is written back even when no value changed.
				retstat=xmlTransformerMethod(fileName, doc);
				}
				catch (FileNotFoundException exp) {
				LOGGER.warn("FileNotFoundException" + " in updateProp while reading xml file:");
				} catch (SAXException e) {
				LOGGER.warn("SAXException" + " in updateProp while reading xml file:");
				} catch (TransformerConfigurationException e) {
				LOGGER.error("TransformerConfigurationException" + " in updateProp while updating to XML");
				} catch (TransformerFactoryConfigurationError e) {
				LOGGER.error("TransformerFactoryConfigurationError" + " in updateProp while updating to XML");
				} catch (TransformerException e) {
				LOGGER.error("TransformerException" + " in updateProp while updating to XML");
				} catch (IOException e) {
				LOGGER.warn("IOException" + " in updateProp while reading xml file:");
				} catch (ParserConfigurationException e) {
				LOGGER.warn("ParserConfigurationException" + " in updateProp while reading xml file:");
				}
			LOGGER.info("Exit updateProp");
			// The message reads "SUCCESS" even when parsing or writing failed and retstat is still
			// FAILURE.
			return new ErrorInfo(retstat,"SUCCESS");
		}
		return new ErrorInfo(retstat,"FAILURE : Reqest Object is Null");
		
		}

}
