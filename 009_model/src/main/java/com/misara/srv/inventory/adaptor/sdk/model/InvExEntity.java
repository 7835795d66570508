/*
 * Mutable holder for one extension-attribute record: a resource type, a uuid and one attribute
 * name/value pair, all strings with plain getters and setters. No field is validated, so any of
 * them may be null.
 */
package com.misara.srv.inventory.adaptor.sdk.model;

/**
 * function: 扩展信息实体
 * 
 */
public class InvExEntity {

	private String resType;
	private String uuid;
	private String attriName;
	private String attriValue;

	@Override
	public String toString() {
		// Reads through the getters, so a subclass overriding them changes this text; null fields
		// print as "null".
		return "InvExEntity(" + "resType=" + getResType() + ", uuid=" + getUuid() + ", attriName=" + getAttriName()
				+ ", attriValue=" + getAttriValue() + ")";
	}

	public String getResType() {
		return resType;
	}

	public String getUuid() {
		return uuid;
	}

	public String getAttriName() {
		return attriName;
	}

	public String getAttriValue() {
		return attriValue;
	}

	public void setResType(String resType) {
		this.resType = resType;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setAttriName(String attriName) {
		this.attriName = attriName;
	}

	public void setAttriValue(String attriValue) {
		this.attriValue = attriValue;
	}

}
