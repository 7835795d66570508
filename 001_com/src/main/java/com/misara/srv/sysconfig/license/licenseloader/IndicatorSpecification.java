package com.misara.srv.sysconfig.license.licenseloader;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;

/** 
 * Indicator Specification inside resource.
 * 
 */
public class IndicatorSpecification {
	/**
	 * Set of indicator loaded by XML
	 */
	private List<Indicator> indicators;

	public IndicatorSpecification() {
	}

	public IndicatorSpecification(List<Indicator> indicators) {
		this.indicators = indicators;
	}

	/** 
	 * @return indicators type: List<Indicator> 
	 */
	@XmlElement(name = "Indicator")
	public List<Indicator> getIndicators() {
		// The list is returned and stored by reference, so changes made by a caller show up in
		// this object.
		return getThis().indicators;
	}

	/** 
	 * @param indicators 
	 */
	public void setIndicators(List<Indicator> indicators) {
		getThis().indicators = indicators;
	}

	/** 
	 * get this
	 * @return IndicatorSpecification
	 */
	private IndicatorSpecification getThis() {
		return this;
	}

	@Override
	public String toString() {
		return "IndicatorSpecification(indicators=" + getIndicators() + ")";
	}
}
