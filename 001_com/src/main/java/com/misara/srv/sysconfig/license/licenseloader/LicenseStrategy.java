/*
 * JAXB-bound root element LicenseStrategy holding a list of ResourceSpecification entries, each
 * read from a ResourceSpecification child element. The no-argument constructor and the setter let
 * JAXB create and fill the object while unmarshalling.
 */
package com.misara.srv.sysconfig.license.licenseloader;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/** 
 * licence strategy inside Model file.
 * 
 */
@XmlRootElement(name = "LicenseStrategy")
public class LicenseStrategy {
	/**
	 * resourceSpecification list of resources.
	 */
	List<ResourceSpecification> resourceSpecification;

	/**
	 * JAXB needs this constructor; the list stays null until it is set.
	 */
	public LicenseStrategy() {
	}

	public LicenseStrategy(List<ResourceSpecification> resourceSpecification) {
		this.resourceSpecification = resourceSpecification;
	}

	/** 
	 * @return resourceSpecification
	 */
	@XmlElement(name = "ResourceSpecification")
	public List<ResourceSpecification> getResourceSpecification() {
		// Returns the stored list itself, so changes made through it change this object.
		return resourceSpecification;
	}

	/** 
	 * get String-format info.
	 */
	@Override
	public String toString() {
		return "LicenseStrategy(resourceSpecification="
				+ getResourceSpecification() + ")";
	}

	/** 
	 * @param resourceSpecification 
	 */
	public void setResourceSpecification(
			List<ResourceSpecification> resourceSpecification) {
		this.resourceSpecification = resourceSpecification;
	}
}
