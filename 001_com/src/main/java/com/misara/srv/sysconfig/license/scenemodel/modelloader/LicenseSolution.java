package com.misara.srv.sysconfig.license.scenemodel.modelloader;

import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class LicenseSolution {

	private static final MisaRaLogger LOGGER = MisaRaLoggerFactory
			.getLogger(LicenseSolution.class);

	/**
	 * unique id of solution.
	 */
	private int id;

	/**
	 * name of solution.
	 */
	private String name;

	/**
	 * publish version of solution.
	 */
	private String publishVersion;

	/**
	 * customized version of solution.
	 */
	private String customizedVersion;

	/**
	 * description of solution.
	 */
	private String description;

	/**
	 * provider of solution.
	 */
	private String provider;

	/**
	 * type of solution.
	 */
	private int type;

	/**
	 * dependencies of solution.
	 */
	private String dependencies;

	/**
	 * FeatureSpecification list of solution.
	 */
	private List<FeatureSpecification> featureSpecifications = new ArrayList<FeatureSpecification>();

	/**
	 * loads the solution from the given model file
	 * 
	 * @throws SAXException
	 *             ,ParserConfigurationException,IOException
	 */
	public void solutionLoad(String solfile) throws ParserConfigurationException, SAXException, IOException {
		// A new parser per call, so each load reads the file afresh and state from one file never
		// leaks into the next.
		ModelParser parser = new ModelParser();
		parser.init(solfile);
		// Attributes go in before the features are replaced; if the file has no Solution node they
		// keep their old values, while the feature list is still overwritten.
		parser.parseSolutionAttr(this);
		featureSpecifications = parser.constructFeatureSpec();
	}

	/**
	 * 功能域信息获取
	 * 
	 * @param featureID
	 * @return FeatureSpecification
	 */
	public FeatureSpecification getFeatureInfo(int featureID) {
		// This is a linear scan that returns the first match, so if ids repeat the earlier feature
		// wins.
		for (FeatureSpecification feature : featureSpecifications) {
			if (feature.getFeatureID() == featureID) {
				return feature;
			}
		}
		// A missing id only logs a warning and returns null, so every caller has to check for
		// null.
		LOGGER.warn(
				"[Commoninfo]: getFeatureInfo have error: the featureID is: {}",
				featureID);
		// Unparsable feature ids are stored as -1, so asking for -1 can match a feature that had a
		// bad ID.
		return null;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 17;
		// Based only on id, to stay consistent with equals.
		result = prime * result + String.valueOf(id).hashCode();
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof LicenseSolution))
			return false;
		LicenseSolution other = (LicenseSolution) obj;
		// Equality is by id alone; every solution whose ID failed to parse gets -1 and compares
		// equal to the others.
		if (id != other.id)
			return false;
		
		return true;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the publishVersion
	 */
	public String getPublishVersion() {
		return publishVersion;
	}

	/**
	 * @return the customizedVersion
	 */
	public String getCustomizedVersion() {
		return customizedVersion;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return the provider
	 */
	public String getProvider() {
		return provider;
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @return the dependencies
	 */
	public String getDependencies() {
		return dependencies;
	}

	/**
	 * @return the featureSpecifications
	 */
	public List<FeatureSpecification> getFeatureSpecifications() {
		return featureSpecifications;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param publishVersion
	 *            the publishVersion to set
	 */
	public void setPublishVersion(String publishVersion) {
		this.publishVersion = publishVersion;
	}

	/**
	 * @param customizedVersion
	 *            the customizedVersion to set
	 */
	public void setCustomizedVersion(String customizedVersion) {
		this.customizedVersion = customizedVersion;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @param provider
	 *            the provider to set
	 */
	public void setProvider(String provider) {
		this.provider = provider;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @param dependencies
	 *            the dependencies to set
	 */
	public void setDependencies(String dependencies) {
		this.dependencies = dependencies;
	}

	/**
	 * @param featureSpecifications
	 *            the featureSpecifications to set
	 */
	public void setFeatureSpecifications(
			List<FeatureSpecification> featureSpecifications) {
		this.featureSpecifications = featureSpecifications;
	}

	@Override
	public String toString() {
		return "LicenseSolution(id=" + getId() + ", name=" + getName()
				+ ", publishVersion=" + getPublishVersion()
				+ ", customizedVersion=" + getCustomizedVersion()
				+ ", description=" + getDescription() + ", provider="
				+ getProvider() + ", type=" + getType() + ", dependencies="
				+ getDependencies() + ", featureSpecifications="
				+ getFeatureSpecifications() + ")";
	}
}
