/*
 * Holds one alarm record that Jackson fills from JSON, with a getter and setter for each property
 * and a short toString for logs. Properties with no matching field are ignored instead of failing
 * the read. Three properties keep JSON names that differ from their Java names: neDN, moDN and
 * alarmSN.
 */
package com.misara.srv.alarm.generator.common;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * real alarm bean
 * 
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AlarmInfo {
	
	/**
	 * Shows only four fields, joined by double underscores; string concatenation prints absent
	 * ones as null, e.g. alarmID:5__alarmName:cpu__alarmMO:null__userdata:null.
	 */
	@Override
	public String toString() {
		return "alarmID:" + alarmId +"__alarmName:" + alarmName+"__alarmMO:"+moDn+"__userdata:"+userData;
	}
	
	/**
	 * Every number except eventTime uses a boxed type, so a property missing from the JSON leaves
	 * null here rather than 0, and callers can tell absent from zero.
	 */
	private Integer notificationType;
	private String clearUser;
	private Long clearedTime;
	private Integer clearedClass;
	private Long severityChangedTime;
	/**
	 * Maps the JSON name neDN; without this annotation Jackson would expect neDn, taken from the
	 * accessor names.
	 */
	@JsonProperty("neDN")
	private String neDn;
	private String neType;
	private String neVersion;
	private String neName;
	private Integer clearedType;
	private String source;
	private String objectInstance;
	private String objectClass;
	/**
	 * Maps the JSON name moDN, which is the value toString labels alarmMO.
	 */
	@JsonProperty("moDN")
	private String moDn;
	private String moVersion;
	private String moName;
	private Integer devCsn;
	/**
	 * The only primitive number in this class: an alarm without this property reads as 0.
	 */
	private long eventTime;
	private Integer eventType;
	private Integer alarmId;
	private String alarmName;
	private Integer perceivedSeverity;
	private Integer probableCause;
	private String detailedInformation;
	private String proposedRepairActions;
	private Integer backedUpStatus;
	private Integer serviceAffectingIndicator;
	private Integer rootCaseAlarmIndicator;
	private String thresholdInfo;
	/**
	 * Needs no annotation, since Jackson derives the name rootCaseAlarmSN from these accessors as
	 * written.
	 */
	private Integer rootCaseAlarmSN;
	private String additionalText;
	private String additionalInformation;
	private String userData;
	private String subnet;
	private Integer groupId;
	/**
	 * Maps the JSON name alarmSN; the accessors alone would give alarmSn.
	 */
	@JsonProperty("alarmSN")
	private Long alarmSn;
	
	/**
	 * Like every boxed getter here, returns null for an absent property; unboxing that result into
	 * an int throws NullPointerException.
	 */
	public Integer getNotificationType() {
		return notificationType;
	}
	public String getClearUser() {
		return clearUser;
	}
	public Long getClearedTime() {
		return clearedTime;
	}
	public Integer getClearedClass() {
		return clearedClass;
	}
	public Long getSeverityChangedTime() {
		return severityChangedTime;
	}
	public String getNeDn() {
		return neDn;
	}
	public String getNeType() {
		return neType;
	}
	public String getNeVersion() {
		return neVersion;
	}
	public String getNeName() {
		return neName;
	}
	public Integer getClearedType() {
		return clearedType;
	}
	public String getSource() {
		return source;
	}
	public String getObjectInstance() {
		return objectInstance;
	}
	public String getObjectClass() {
		return objectClass;
	}
	public String getMoDn() {
		return moDn;
	}
	public String getMoVersion() {
		return moVersion;
	}
	public String getMoName() {
		return moName;
	}
	public Integer getDevCsn() {
		return devCsn;
	}
	/**
	 * Returns 0, never null, when the JSON had no eventTime.
	 */
	public long getEventTime() {
		return eventTime;
	}
	public Integer getEventType() {
		return eventType;
	}
	/**
	 * Read by toString together with alarmName, moDn and userData.
	 */
	public Integer getAlarmId() {
		return alarmId;
	}
	public String getAlarmName() {
		return alarmName;
	}
	public Integer getPerceivedSeverity() {
		return perceivedSeverity;
	}
	public Integer getProbableCause() {
		return probableCause;
	}
	public String getDetailedInformation() {
		return detailedInformation;
	}
	public String getProposedRepairActions() {
		return proposedRepairActions;
	}
	public Integer getBackedUpStatus() {
		return backedUpStatus;
	}
	public Integer getServiceAffectingIndicator() {
		return serviceAffectingIndicator;
	}
	public Integer getRootCaseAlarmIndicator() {
		return rootCaseAlarmIndicator;
	}
	public String getThresholdInfo() {
		return thresholdInfo;
	}
	public Integer getRootCaseAlarmSN() {
		return rootCaseAlarmSN;
	}
	public String getAdditionalText() {
		return additionalText;
	}
	public String getAdditionalInformation() {
		return additionalInformation;
	}
	public String getUserData() {
		return userData;
	}
	public String getSubnet() {
		return subnet;
	}
	public Integer getGroupId() {
		return groupId;
	}
	public Long getAlarmSn() {
		return alarmSn;
	}
	/**
	 * Setters store the value as given, with no checks, so null is accepted for every boxed field.
	 */
	public void setNotificationType(Integer notificationType) {
		this.notificationType = notificationType;
	}
	public void setClearUser(String clearUser) {
		this.clearUser = clearUser;
	}
	public void setClearedTime(Long clearedTime) {
		this.clearedTime = clearedTime;
	}
	public void setClearedClass(Integer clearedClass) {
		this.clearedClass = clearedClass;
	}
	public void setSeverityChangedTime(Long severityChangedTime) {
		this.severityChangedTime = severityChangedTime;
	}
	/**
	 * Repeats the name on the setter so that Jackson, when reading neDN, binds it through this
	 * method.
	 */
	@JsonProperty("neDN")
	public void setNeDn(String neDn) {
		this.neDn = neDn;
	}
	public void setNeType(String neType) {
		this.neType = neType;
	}
	public void setNeVersion(String neVersion) {
		this.neVersion = neVersion;
	}
	public void setNeName(String neName) {
		this.neName = neName;
	}
	public void setClearedType(Integer clearedType) {
		this.clearedType = clearedType;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public void setObjectInstance(String objectInstance) {
		this.objectInstance = objectInstance;
	}
	public void setObjectClass(String objectClass) {
		this.objectClass = objectClass;
	}
	/**
	 * Same mapping as the moDn field: the JSON property moDN arrives here.
	 */
	@JsonProperty("moDN")
	public void setMoDn(String moDn) {
		this.moDn = moDn;
	}
	public void setMoVersion(String moVersion) {
		this.moVersion = moVersion;
	}
	public void setMoName(String moName) {
		this.moName = moName;
	}
	public void setDevCsn(Integer devCsn) {
		this.devCsn = devCsn;
	}
	/**
	 * Takes a primitive long, so this setter cannot store null.
	 */
	public void setEventTime(long eventTime) {
		this.eventTime = eventTime;
	}
	public void setEventType(Integer eventType) {
		this.eventType = eventType;
	}
	public void setAlarmId(Integer alarmId) {
		this.alarmId = alarmId;
	}
	public void setAlarmName(String alarmName) {
		this.alarmName = alarmName;
	}
	public void setPerceivedSeverity(Integer perceivedSeverity) {
		this.perceivedSeverity = perceivedSeverity;
	}
	public void setProbableCause(Integer probableCause) {
		this.probableCause = probableCause;
	}
	public void setDetailedInformation(String detailedInformation) {
		this.detailedInformation = detailedInformation;
	}
	public void setProposedRepairActions(String proposedRepairActions) {
		this.proposedRepairActions = proposedRepairActions;
	}
	public void setBackedUpStatus(Integer backedUpStatus) {
		this.backedUpStatus = backedUpStatus;
	}
	public void setServiceAffectingIndicator(Integer serviceAffectingIndicator) {
		this.serviceAffectingIndicator = serviceAffectingIndicator;
	}
	public void setRootCaseAlarmIndicator(Integer rootCaseAlarmIndicator) {
		this.rootCaseAlarmIndicator = rootCaseAlarmIndicator;
	}
	public void setThresholdInfo(String thresholdInfo) {
		this.thresholdInfo = thresholdInfo;
	}
	public void setRootCaseAlarmSN(Integer rootCaseAlarmSN) {
		this.rootCaseAlarmSN = rootCaseAlarmSN;
	}
	public void setAdditionalText(String additionalText) {
		this.additionalText = additionalText;
	}
	public void setAdditionalInformation(String additionalInformation) {
		this.additionalInformation = additionalInformation;
	}
	public void setUserData(String userData) {
		this.userData = userData;
	}
	public void setSubnet(String subnet) {
		this.subnet = subnet;
	}
	/**
	 * Boxed, so a null group id stays distinct from group 0.
	 */
	public void setGroupId(Integer groupId) {
		this.groupId = groupId;
	}
	/**
	 * Same mapping as the field: JSON alarmSN arrives here as a Long, which is null when absent.
	 */
	@JsonProperty("alarmSN")
	public void setAlarmSn(Long alarmSn) {
		this.alarmSn = alarmSn;
	}
	
	
}
