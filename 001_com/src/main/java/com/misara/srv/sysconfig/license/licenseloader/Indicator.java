package com.misara.srv.sysconfig.license.licenseloader;

import javax.xml.bind.annotation.XmlElement;

/** 
 * License Information for indicator inside resource.
 * 
 */
public class Indicator {
	/**
	 * indicator Id.
	 */
	private int id;

	/**
	 * Has no XmlElement mapping and toString leaves it out, so it is only set in code, never from
	 * the XML.
	 */
	private int rid;

	/**
	 * indicator name.
	 */
	private String name;
	/**
	 * License key for indicator.
	 */
	private String licenseKey;
	/**
	 * Sign of indicator.
	 */
	private String sign;

	public Indicator() {
	}

	public Indicator(int id, String name, String licenseKey) {
		this.id = id;
		this.name = name;
		this.licenseKey = licenseKey;
	}

	/** 
	 * @return id
	 */
	@XmlElement(name = "ID")
	public int getId() {
		// getThis() only returns this, so every accessor here reads and writes the instance's own
		// fields.
		return getThis().id;
	}

	/** 
	 * @param id set id under resource(res).
	 */
	public void setId(int id) {
		getThis().id = id;
	}

	/** 
	 * @return name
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
	 * @return licenseKey
	 */
	@XmlElement(name = "LicenseKey")
	public String getLicenseKey() {
		return getThis().licenseKey;
	}

	/** 
	 * @param licenseKey set licenseKey to indicator.
	 */
	public void setLicenseKey(String licenseKey) {
		getThis().licenseKey = licenseKey;
	}

	/** 
	 * @return sign
	 */
	@XmlElement(name = "Sign")
	public String getSign() {
		return getThis().sign;
	}

	/** 
	 * @param sign set sign to indicator inside resource.
	 */
	public void setSign(String sign) {
		getThis().sign = sign;
	}

	/** 
	 * @return rid
	 */
	public int getRid() {
		return getThis().rid;
	}

	/** 
	 * @param rid set rid to indicator inside resource.
	 */
	public void setRid(int rid) {
		getThis().rid = rid;
	}

	/** 
	 * get this
	 * @return Indicator
	 */
	private Indicator getThis() {
		return this;
	}

	@Override
	public String toString() {
		// rid is left out, so two indicators that differ only in rid print the same.
		return "Indicator(id=" + getId() + ", name=" + getName()
				+ ", licenseKey=" + getLicenseKey() + ", sign=" + getSign()
				+ ")";
	}
}
