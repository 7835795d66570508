package com.misara.srv.sysconfig.license.licenseloader;

import javax.xml.bind.annotation.XmlElement;

/** 
 * ResourceSpecification inside licence strategy.
 * 
 */
public class ResourceSpecification {
	/**
	 * unique id of resource under license strategy/license solution
	 */
	private int id;
	/**
	 * name of resource.
	 */
	private String name;
	/**
	 * IndicatorSpecification setting under resource.
	 */
	private IndicatorSpecification indicatorSpecification;

	public ResourceSpecification() {
	}

	/**
	 * The specification object is held by reference, not copied.
	 */
	public ResourceSpecification(int id, String name,
			IndicatorSpecification indicatorSpecification) {
		this.id = id;
		this.name = name;
		this.indicatorSpecification = indicatorSpecification;
	}

	/** 
	 * @return ID
	 */
	@XmlElement(name = "ID")
	public int getId() {
		return getThis().id;
	}

	/** 
	 * @param id set id under resource(res).
	 */
	public void setId(int id) {
		getThis().id = id;
	}

	/** 
	 * @return Name
	 */
	@XmlElement(name = "Name")
	public String getName() {
		return getThis().name;
	}

	/** 
	 * @param name set name under resource(res).
	 */
	public void setName(String name) {
		getThis().name = name;
	}

	/** 
	 * @return IndicatorSpecification
	 */
	@XmlElement(name = "IndicatorSpecification")
	public IndicatorSpecification getIndicatorSpecification() {
		// The XML element name must match the getter annotation exactly, or the nested indicators
		// unmarshal as null.
		return getThis().indicatorSpecification;
	}

	/** 
	 * get this.
	 * @return This
	 */
	private ResourceSpecification getThis() {
		return this;
	}

	@Override
	public String toString() {
		return "ResourceSpecification(id=" + getId() + ", name=" + getName()
				+ ", indicatorSpecification=" + getIndicatorSpecification()
				+ ")";
	}

	/** 
	 * @param indicatorSpecification set indicatorSpecification to resource.
	 */
	public void setIndicatorSpecification(
			IndicatorSpecification indicatorSpecification) {
		// Unlike the other setters this writes the field directly, with the same effect since
		// getThis() is this.
		this.indicatorSpecification = indicatorSpecification;
	}
	
}
