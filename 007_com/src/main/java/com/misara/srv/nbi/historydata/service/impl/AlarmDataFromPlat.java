/*
 * Carries one platform alarm read from JSON by Jackson, and every field has a getter and a setter.
 * AlarmDataConvert parses arrays of these: convertCMCC copies perceivedSeverity, eventTime,
 * objectClass and manageDN into its output, and convertCUCC reads cleared and userData. A key
 * absent from the input leaves a primitive field at 0 or false and a wrapper or String field at
 * null. Keys unknown to the class are skipped.
 */
package com.misara.srv.nbi.historydata.service.impl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.math.BigInteger;

/**
 * ignoreUnknown lets the incoming alarm JSON carry extra keys without failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AlarmDataFromPlat {
	
	/**
	 * Times are plain long values. An absent key leaves 0, which cannot be told apart from a real
	 * timestamp of 0.
	 */
	private long ackTime;
	
	/**
	 * Integer wrappers stay null when the key is missing, unlike the long fields, which fall back
	 * to 0.
	 */
	private Integer category;
	
	private String ackUser;
	
	/**
	 * Primitive flag, false unless the input sets it.
	 */
	private boolean acked;
	
	private String additionalInformation;
	
	private String additionalText;
	
	private Integer alarmId;
	
	private String alarmName;
	
	/**
	 * BigInteger holds a serial number of any size without overflow.
	 */
	private BigInteger alarmSN;
	
	private long arrivedTime;
	
	private Integer backedUpStatus;
	
	private Integer chgId;
	
	private Integer chgType;
	
	private String clearUser;
	
	/**
	 * False unless the JSON says true. convertCUCC skips only alarms where this is true, so a
	 * record lacking the key is handled as uncleared.
	 */
	private boolean cleared;
	
	private Integer clearedClass;
	
	private long clearedTime;
	
	private Integer clearedType;
	
	private long commentTime;
	
	private String commentUser;
	
	private String comments;
	
	private Integer counter;
	
	private String detailedInformation;
	
	private Integer devCsn;
	
	/**
	 * Copied as alarm-raised-time by convertCMCC; because this is a long, a missing value shows up
	 * there as 0.
	 */
	private long eventTime;
	
	private Integer eventType;
	
	private Integer groupId;
	
	/**
	 * Written as alarm-source in convertCMCC output.
	 */
	private String manageDN;
	
	private String moName;
	
	private String moVersion;
	
	private String neDN;
	
	private String neName;
	
	private String neType;
	
	private String neVersion;
	
	private Integer newPerceivedSeverity;
	
	private Integer notificationType;
	
	/**
	 * Written as alarm-source-type; a null here becomes JSON null in that output.
	 */
	private String objectClass;
	
	private String objectInstance;
	
	private Integer oldPerceivedSeverity;
	
	/**
	 * Written as perceived-severity. A null Integer becomes JSON null there, while
	 * newPerceivedSeverity and oldPerceivedSeverity are separate fields that are not copied.
	 */
	private Integer perceivedSeverity;
	
	private Integer probableCause;
	
	private String proposedRepairActions;
	
	private Integer rootCaseAlarmIndicator;
	
	private Integer rootCaseAlarmSN;
	
	private Integer serviceAffectingIndicator;
	
	private long severityChangedTime;
	
	private String source;
	
	private String subnet;
	
	private String thresholdInfo;
	
	/**
	 * Raw text that convertCUCC decodes through MsgSrvisFactory into a map and reads for typeid,
	 * res_ins_id and indicator. Null is turned into "" first.
	 */
	private String userData;
	
	/**
	 * The four *DST fields are strings kept beside the long time values of the same names; nothing
	 * here converts between the two.
	 */
	private String arrivedTimeDST;
	
	private String ackTimeDST;
	
	private String clearedTimeDST;
	
	private String eventTimeDST;

	/**
	 * Getters follow bean naming, so Jackson derives the property names from them: getManageDN
	 * maps to the key "manageDN", getNeDN to "neDN" and getAlarmSN to "alarmSN".
	 */
	public long getAckTime() {
		return ackTime;
	}

	public Integer getCategory() {
		return category;
	}

	public String getAckUser() {
		return ackUser;
	}

	public boolean isAcked() {
		return acked;
	}

	public String getAdditionalInformation() {
		return additionalInformation;
	}

	public String getAdditionalText() {
		return additionalText;
	}

	public Integer getAlarmId() {
		return alarmId;
	}

	public String getAlarmName() {
		return alarmName;
	}

	public BigInteger getAlarmSN() {
		return alarmSN;
	}

	public long getArrivedTime() {
		return arrivedTime;
	}

	public Integer getBackedUpStatus() {
		return backedUpStatus;
	}

	public Integer getChgId() {
		return chgId;
	}

	public Integer getChgType() {
		return chgType;
	}

	public String getClearUser() {
		return clearUser;
	}

	/**
	 * Boolean getters use the is prefix, so the properties are named "cleared" and "acked".
	 */
	public boolean isCleared() {
		return cleared;
	}

	public Integer getClearedClass() {
		return clearedClass;
	}

	public long getClearedTime() {
		return clearedTime;
	}

	public Integer getClearedType() {
		return clearedType;
	}

	public long getCommentTime() {
		return commentTime;
	}

	public String getCommentUser() {
		return commentUser;
	}

	public String getComments() {
		return comments;
	}

	public Integer getCounter() {
		return counter;
	}

	public String getDetailedInformation() {
		return detailedInformation;
	}

	public Integer getDevCsn() {
		return devCsn;
	}

	public long getEventTime() {
		return eventTime;
	}

	public Integer getEventType() {
		return eventType;
	}

	public Integer getGroupId() {
		return groupId;
	}

	public String getManageDN() {
		return manageDN;
	}

	public String getMoName() {
		return moName;
	}

	public String getMoVersion() {
		return moVersion;
	}

	public String getNeDN() {
		return neDN;
	}

	public String getNeName() {
		return neName;
	}

	public String getNeType() {
		return neType;
	}

	public String getNeVersion() {
		return neVersion;
	}

	public Integer getNewPerceivedSeverity() {
		return newPerceivedSeverity;
	}

	public Integer getNotificationType() {
		return notificationType;
	}

	public String getObjectClass() {
		return objectClass;
	}

	public String getObjectInstance() {
		return objectInstance;
	}

	public Integer getOldPerceivedSeverity() {
		return oldPerceivedSeverity;
	}

	public Integer getPerceivedSeverity() {
		return perceivedSeverity;
	}

	public Integer getProbableCause() {
		return probableCause;
	}

	public String getProposedRepairActions() {
		return proposedRepairActions;
	}

	public Integer getRootCaseAlarmIndicator() {
		return rootCaseAlarmIndicator;
	}

	public Integer getRootCaseAlarmSN() {
		return rootCaseAlarmSN;
	}

	public Integer getServiceAffectingIndicator() {
		return serviceAffectingIndicator;
	}

	public long getSeverityChangedTime() {
		return severityChangedTime;
	}

	public String getSource() {
		return source;
	}

	public String getSubnet() {
		return subnet;
	}

	public String getThresholdInfo() {
		return thresholdInfo;
	}

	public String getUserData() {
		return userData;
	}

	public String getArrivedTimeDST() {
		return arrivedTimeDST;
	}

	public String getAckTimeDST() {
		return ackTimeDST;
	}

	public String getClearedTimeDST() {
		return clearedTimeDST;
	}

	public String getEventTimeDST() {
		return eventTimeDST;
	}

	/**
	 * Each setter stores its argument unchanged with no validation, so nulls and out-of-order
	 * times are kept as given.
	 */
	public void setAckTime(long ackTime) {
		this.ackTime = ackTime;
	}

	public void setCategory(Integer category) {
		this.category = category;
	}

	public void setAckUser(String ackUser) {
		this.ackUser = ackUser;
	}

	public void setAcked(boolean acked) {
		this.acked = acked;
	}

	public void setAdditionalInformation(String additionalInformation) {
		this.additionalInformation = additionalInformation;
	}

	public void setAdditionalText(String additionalText) {
		this.additionalText = additionalText;
	}

	public void setAlarmId(Integer alarmId) {
		this.alarmId = alarmId;
	}

	public void setAlarmName(String alarmName) {
		this.alarmName = alarmName;
	}

	public void setAlarmSN(BigInteger alarmSN) {
		this.alarmSN = alarmSN;
	}

	public void setArrivedTime(long arrivedTime) {
		this.arrivedTime = arrivedTime;
	}

	public void setBackedUpStatus(Integer backedUpStatus) {
		this.backedUpStatus = backedUpStatus;
	}

	public void setChgId(Integer chgId) {
		this.chgId = chgId;
	}

	public void setChgType(Integer chgType) {
		this.chgType = chgType;
	}

	public void setClearUser(String clearUser) {
		this.clearUser = clearUser;
	}

	/**
	 * Primitive parameter, so the field can only hold true or false, never null.
	 */
	public void setCleared(boolean cleared) {
		this.cleared = cleared;
	}

	public void setClearedClass(Integer clearedClass) {
		this.clearedClass = clearedClass;
	}

	public void setClearedTime(long clearedTime) {
		this.clearedTime = clearedTime;
	}

	public void setClearedType(Integer clearedType) {
		this.clearedType = clearedType;
	}

	public void setCommentTime(long commentTime) {
		this.commentTime = commentTime;
	}

	public void setCommentUser(String commentUser) {
		this.commentUser = commentUser;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setCounter(Integer counter) {
		this.counter = counter;
	}

	public void setDetailedInformation(String detailedInformation) {
		this.detailedInformation = detailedInformation;
	}

	public void setDevCsn(Integer devCsn) {
		this.devCsn = devCsn;
	}

	/**
	 * No unit or range check; convertCMCC writes out whatever number is stored here.
	 */
	public void setEventTime(long eventTime) {
		this.eventTime = eventTime;
	}

	public void setEventType(Integer eventType) {
		this.eventType = eventType;
	}

	public void setGroupId(Integer groupId) {
		this.groupId = groupId;
	}

	public void setManageDN(String manageDN) {
		this.manageDN = manageDN;
	}

	public void setMoName(String moName) {
		this.moName = moName;
	}

	public void setMoVersion(String moVersion) {
		this.moVersion = moVersion;
	}

	public void setNeDN(String neDN) {
		this.neDN = neDN;
	}

	public void setNeName(String neName) {
		this.neName = neName;
	}

	public void setNeType(String neType) {
		this.neType = neType;
	}

	public void setNeVersion(String neVersion) {
		this.neVersion = neVersion;
	}

	public void setNewPerceivedSeverity(Integer newPerceivedSeverity) {
		this.newPerceivedSeverity = newPerceivedSeverity;
	}

	public void setNotificationType(Integer notificationType) {
		this.notificationType = notificationType;
	}

	public void setObjectClass(String objectClass) {
		this.objectClass = objectClass;
	}

	public void setObjectInstance(String objectInstance) {
		this.objectInstance = objectInstance;
	}

	public void setOldPerceivedSeverity(Integer oldPerceivedSeverity) {
		this.oldPerceivedSeverity = oldPerceivedSeverity;
	}

	/**
	 * Accepts null, which convertCMCC passes on as a JSON null.
	 */
	public void setPerceivedSeverity(Integer perceivedSeverity) {
		this.perceivedSeverity = perceivedSeverity;
	}

	public void setProbableCause(Integer probableCause) {
		this.probableCause = probableCause;
	}

	public void setProposedRepairActions(String proposedRepairActions) {
		this.proposedRepairActions = proposedRepairActions;
	}

	public void setRootCaseAlarmIndicator(Integer rootCaseAlarmIndicator) {
		this.rootCaseAlarmIndicator = rootCaseAlarmIndicator;
	}

	public void setRootCaseAlarmSN(Integer rootCaseAlarmSN) {
		this.rootCaseAlarmSN = rootCaseAlarmSN;
	}

	public void setServiceAffectingIndicator(Integer serviceAffectingIndicator) {
		this.serviceAffectingIndicator = serviceAffectingIndicator;
	}

	public void setSeverityChangedTime(long severityChangedTime) {
		this.severityChangedTime = severityChangedTime;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setSubnet(String subnet) {
		this.subnet = subnet;
	}

	public void setThresholdInfo(String thresholdInfo) {
		this.thresholdInfo = thresholdInfo;
	}

	/**
	 * Stored as given; convertCUCC replaces null with an empty string before decoding.
	 */
	public void setUserData(String userData) {
		this.userData = userData;
	}

	public void setArrivedTimeDST(String arrivedTimeDST) {
		this.arrivedTimeDST = arrivedTimeDST;
	}

	public void setAckTimeDST(String ackTimeDST) {
		this.ackTimeDST = ackTimeDST;
	}

	public void setClearedTimeDST(String clearedTimeDST) {
		this.clearedTimeDST = clearedTimeDST;
	}

	public void setEventTimeDST(String eventTimeDST) {
		this.eventTimeDST = eventTimeDST;
	}
}
