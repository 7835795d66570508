/*
 * Reads a solution model XML file into a LicenseSolution's attributes and a list of
 * FeatureSpecification objects, each holding ResourceForFunction entries with their
 * IndicatorForFunction lists. init must run first, because it creates and parses the reader that
 * every other public method uses; LicenseSolution.solutionLoad calls init, then parseSolutionAttr,
 * then constructFeatureSpec. Tag text is read through getTextContentOf, which gives an empty
 * string for a missing tag, and numbers go through parseInt, which turns missing or malformed
 * values into -1 instead of throwing.
 */
package com.misara.srv.sysconfig.license.scenemodel.modelloader;

import com.huawei.utraffic.utrafficbasicservice.model.IndicatorForFunction;
import com.huawei.utraffic.utrafficbasicservice.model.ResourceForFunction;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 方案文件解析器
 */
public class ModelParser {
	private static final MisaRaLogger LOGGER = MisaRaLoggerFactory
			.getLogger(ModelParser.class);

	private static final String NAME_KEY = "Name";

	/**
	 * Null until init runs, so calling the parse methods before init throws NullPointerException.
	 */
	private com.misara.cbb.sysconfig.model.sdk.XMLReader xml;
	
	public void init(String solfile) throws ParserConfigurationException, SAXException, IOException{
		xml = new com.misara.cbb.sysconfig.model.sdk.XMLReader();
		xml.parse(solfile);
	}

	/**
	 * 解析license Solution的属性
	 * 
	 */
	public void parseSolutionAttr(LicenseSolution solution) {
		NodeList resourcespeclist = xml.getChildNodeByName("Solution");
		// With no Solution data, every field of the passed solution keeps its previous value.
		if (resourcespeclist == null){
			return;
		}

		// Only the first Solution node is read; any later ones are ignored.
		Node solutionNode = resourcespeclist.item(0);
		fillSolutionAttributes(solution, solutionNode);
	}

	private void fillSolutionAttributes(LicenseSolution solution, Node node) {
		Element element = (Element) node;

		String id = getTextContentOf(element, "ID");
		String publishVersion = getTextContentOf(element, "PublishVersion");
		String customizedVersion = getTextContentOf(element,
				"CustomizedVersion");
		String name = getTextContentOf(element, NAME_KEY);
		// Tag names match case-sensitively, so these two look for lowercase description and type,
		// unlike the other tags.
		String description = getTextContentOf(element, "description");
		String provider = getTextContentOf(element, "Provider");
		String type = getTextContentOf(element, "type");
		String solDependencies = getTextContentOf(element, "Dependencies");

		// A missing or non-numeric ID or type is stored as -1.
		int intID = parseInt(id);
		int intType = parseInt(type);

		solution.setId(intID);
		solution.setPublishVersion(publishVersion);
		solution.setCustomizedVersion(customizedVersion);
		solution.setName(name);
		solution.setDescription(description);
		solution.setProvider(provider);
		solution.setType(intType);
		solution.setDependencies(solDependencies);
	}

	/**
	 * 解析license Solution 中的功能域信息
	 * 
	 */
	public List<FeatureSpecification> constructFeatureSpec() {
		List<FeatureSpecification> featureSpec = new ArrayList<FeatureSpecification>();

		NodeList featurespeclist = xml.getChildNodeByName("FeatureSpecification");

		for (int i = 0; i < featurespeclist.getLength(); i++) {
			Node node = featurespeclist.item(i);
			// Only element nodes become features; text and comment nodes in the list are skipped.
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				constructFeatureSpec(featureSpec, node);
			}
		}

		return featureSpec;
	}

	private void constructFeatureSpec(List<FeatureSpecification> featureSpec,
			Node node) {
		FeatureSpecification fs = new FeatureSpecification();
		Element element = (Element) node;

		fillFeatureAttribute(fs, element);
		constructResSpec(fs, element);

		featureSpec.add(fs);

		LOGGER.warn("[Commoninfo]: fillFeatureAttribute ,fs:{} {} ",
				fs.getFeatureID(), fs.getFeatureName());
	}

	private void fillFeatureAttribute(FeatureSpecification fs, Element element) {

		String id = getTextContentOf(element, "ID");
		String name = getTextContentOf(element, NAME_KEY);

		int featureID = parseInt(id);

		fs.setFeatureID(featureID);
		fs.setFeatureName(name);
	}
	/**
	 * fill Resource spec to License file
	 * @param fs   result param
	 * @param node  XML node
	 */
	private void constructResSpec(FeatureSpecification fs, Node node) {
		Element element = (Element) node;
		// getElementsByTagName searches all descendants, so ResourceSpecification elements nested
		// at any depth under this feature are included, in document order.
		NodeList nList = element.getElementsByTagName("ResourceSpecification");
		List<ResourceForFunction> resourcespec = new ArrayList<ResourceForFunction>(
				nList.getLength());

		for (int temp = 0; temp < nList.getLength(); temp++) {
			ResourceForFunction rs = new ResourceForFunction();
			Node resNode = nList.item(temp);
			Element resElement = (Element) resNode;
			fillAttribute(rs, resElement);

			LOGGER.warn(
					"[Commoninfo]: constructResSpec, res :{} {}",
					rs.getResourceID(), rs.getResourceName());

			fillIndicatorSpec(rs, resElement);

			resourcespec.add(rs);
		}
		fs.setResourceSpecification(resourcespec);
	}

	private void fillAttribute(ResourceForFunction rs, Element element) {
		String id = getTextContentOf(element, "ID");
		String name = getTextContentOf(element, NAME_KEY);
		// The License text is kept as a raw string and is empty when the tag is absent.
		String licenses = getTextContentOf(element, "License");

		int resID = parseInt(id);

		rs.setResourceID(resID);
		rs.setResourceName(name);
		rs.setLicenses(licenses);
	}

	/**
	 * 
	 * fill the indicators from XML to resource
	 * @param node XML node
	 * @param propsspec
	 */
	private void fillIndicators(Node node, List<IndicatorForFunction> propsspec) {

		Node XMLNode;
		Element el;
		IndicatorForFunction indicator;
		// Each element child of an IndicatorSpecification node becomes one indicator, whatever its
		// tag name; whitespace text between tags is skipped.
		NodeList childNodes = node.getChildNodes();
		for (int temp = 0; temp < childNodes.getLength(); temp++) {
			XMLNode = childNodes.item(temp);
			if (XMLNode.getNodeType() == Node.ELEMENT_NODE) {
				el = (Element) XMLNode;
				indicator = new IndicatorForFunction();
				String name = getTextContentOf(el, NAME_KEY);
				String id = getTextContentOf(el, "ID");

				int intID = parseInt(id);
				indicator.setIndicatorID(intID);
				indicator.setIndicatorName(name);
				propsspec.add(indicator);
			}
		}
	}

	/**
	 * 
	 * fill the indicators from XML to resource
	 * @param rs   result param
	 * @param element  XML element
	 */
	private void fillIndicatorSpec(ResourceForFunction rs, Element element) {
		NodeList nList = element.getElementsByTagName("IndicatorSpecification");
		// One list collects the indicators from every IndicatorSpecification under this resource,
		// in document order; 20 is only the starting capacity, not a limit.
		List<IndicatorForFunction> propsspec = new ArrayList<IndicatorForFunction>(20);
		for (int temp = 0; temp < nList.getLength(); temp++) {
			Node node = nList.item(temp);
			fillIndicators(node, propsspec);
		}
		rs.setIndicatorSpecification(propsspec);
	}

	private String getTextContentOf(Element element, String byName) {
		// Takes the first matching descendant in document order. getTextContent joins all text
		// beneath that node, so for a tag with child elements the result includes their text too.
		Node node = element.getElementsByTagName(byName).item(0);
		if (node == null) {
			return "";
		}

		return node.getTextContent();
	}

	private int parseInt(String no) {
		// Missing tags arrive here as an empty string, so both null and empty text map to -1.
		if ((no == null) || no.equals("")) {
			LOGGER.warn("[NULL], error int value:{}", no);
			return -1;
		}
		try {
			// Integer.parseInt does not trim, so text such as " 5 " with surrounding whitespace
			// throws and ends up as -1.
			int tmp = Integer.parseInt(no);
			return tmp;
		} catch (NumberFormatException ex) {
			LOGGER.error("[ServiceException]: parseInt NumberFormatException {}",
					ex.getMessage());
			// For example, "12a" logs an error and returns -1, the same value as a missing number,
			// so callers cannot tell the two cases apart.
			return -1;
		}
	}
}
