/*
 * Carries a second platform alarm shape, read from JSON by Jackson with unknown keys ignored. It
 * holds element and object DNs, native names, UTC occur and clear times, two severity fields and
 * free-form text. Each field has a plain getter and a setter that stores its argument unchanged.
 */
package com.misara.srv.nbi.historydata.service.impl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Keys this class does not declare are dropped rather than failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AlarmDataFromPlatData {
	
	private String meDn;
	
	private String moDn;
	
	private String productName;
	
	private String moc;
	
	/**
	 * Raw text, like the field of the same name in AlarmDataFromPlat; nothing in this class
	 * decodes it.
	 */
	private String userData;
	
	private Integer category;
	
	/**
	 * perceivedSeverity and severity are separate Integer fields, each null when absent; neither
	 * is derived from the other.
	 */
	private Integer perceivedSeverity;
	
	/**
	 * clearUtc and occurUtc are primitive longs, so an absent key leaves 0, which a reader cannot
	 * tell from a real value of 0.
	 */
	private long clearUtc;
	
	private long occurUtc;
	
	private String nativeMeDn;
	
	private String meName;
	
	private String nativeMoDn;
	
	private String nativeMoName;
	
	private String originSystemType;
	
	private String moi;
	
	/**
	 * alarmId is a String here, while AlarmDataFromPlat keeps it as an Integer. probableCause
	 * differs the same way, so values cannot be copied between the two classes without conversion.
	 */
	private String alarmId;
	
	private String alarmName;
	
	private Integer severity;
	
	private String probableCause;
	
	private Integer reasonId;
	
	private String additionalInformation;
	
	/**
	 * Kept as text, so ids with leading zeros or non-digit characters survive unchanged.
	 */
	private String deviceTypeId;

	public String getMeDn() {
		return meDn;
	}

	public String getMoDn() {
		return moDn;
	}

	public String getProductName() {
		return productName;
	}

	public String getMoc() {
		return moc;
	}

	public String getUserData() {
		return userData;
	}

	public Integer getCategory() {
		return category;
	}

	public Integer getPerceivedSeverity() {
		return perceivedSeverity;
	}

	public long getClearUtc() {
		return clearUtc;
	}

	public long getOccurUtc() {
		return occurUtc;
	}

	public String getNativeMeDn() {
		return nativeMeDn;
	}

	public String getMeName() {
		return meName;
	}

	public String getNativeMoDn() {
		return nativeMoDn;
	}

	public String getNativeMoName() {
		return nativeMoName;
	}

	public String getOriginSystemType() {
		return originSystemType;
	}

	public String getMoi() {
		return moi;
	}

	public String getAlarmId() {
		return alarmId;
	}

	public String getAlarmName() {
		return alarmName;
	}

	public Integer getSeverity() {
		return severity;
	}

	public String getProbableCause() {
		return probableCause;
	}

	public Integer getReasonId() {
		return reasonId;
	}

	public String getAdditionalInformation() {
		return additionalInformation;
	}

	public String getDeviceTypeId() {
		return deviceTypeId;
	}

	public void setMeDn(String meDn) {
		this.meDn = meDn;
	}

	public void setMoDn(String moDn) {
		this.moDn = moDn;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setMoc(String moc) {
		this.moc = moc;
	}

	public void setUserData(String userData) {
		this.userData = userData;
	}

	public void setCategory(Integer category) {
		this.category = category;
	}

	public void setPerceivedSeverity(Integer perceivedSeverity) {
		this.perceivedSeverity = perceivedSeverity;
	}

	/**
	 * Takes a primitive long, with no range or unit check.
	 */
	public void setClearUtc(long clearUtc) {
		this.clearUtc = clearUtc;
	}

	public void setOccurUtc(long occurUtc) {
		this.occurUtc = occurUtc;
	}

	public void setNativeMeDn(String nativeMeDn) {
		this.nativeMeDn = nativeMeDn;
	}

	public void setMeName(String meName) {
		this.meName = meName;
	}

	public void setNativeMoDn(String nativeMoDn) {
		this.nativeMoDn = nativeMoDn;
	}

	public void setNativeMoName(String nativeMoName) {
		this.nativeMoName = nativeMoName;
	}

	public void setOriginSystemType(String originSystemType) {
		this.originSystemType = originSystemType;
	}

	public void setMoi(String moi) {
		this.moi = moi;
	}

	public void setAlarmId(String alarmId) {
		this.alarmId = alarmId;
	}

	public void setAlarmName(String alarmName) {
		this.alarmName = alarmName;
	}

	public void setSeverity(Integer severity) {
		this.severity = severity;
	}

	public void setProbableCause(String probableCause) {
		this.probableCause = probableCause;
	}

	public void setReasonId(Integer reasonId) {
		this.reasonId = reasonId;
	}

	public void setAdditionalInformation(String additionalInformation) {
		this.additionalInformation = additionalInformation;
	}

	public void setDeviceTypeId(String deviceTypeId) {
		this.deviceTypeId = deviceTypeId;
	}
}
