/*
 * Holds one fault record as Jackson binds it from JSON. Each property is a private field with a
 * plain getter and setter, and none of them checks or converts its value. Unknown JSON keys are
 * dropped instead of failing the read, and three properties use JSON names that differ from their
 * Java names. Boxed fields stay null when their key is missing, while the two primitive time
 * fields fall back to 0. The numeric times and their DST string forms are set independently, and
 * neither is derived from the other.
 */
package com.misara.srv.alarm.generator.service.alarm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * With ignoreUnknown set, JSON keys that match no property are skipped instead of raising an
 * error, so extra fields in the incoming record do not break deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FaultInfo {
    private String clearUser;

    private Integer clearedType;

    /**
     * Boxed Long, so an absent clearedTime reads back as null, unlike eventTime and arrivedTime,
     * which are primitive and read back as 0.
     */
    private Long clearedTime;

    private Long severityChangedTime;

    /**
     * The JSON key is neDN, not the neDn Jackson would take from the accessor names; the setter
     * carries the same annotation, so keep both names equal when renaming.
     */
    @JsonProperty("neDN")
    private String neDn;

    private String neType;

    private String neVersion;

    private String neName;

    private String source;

    private String objectInstance;

    private String objectClass;

    /**
     * Bound to the JSON key moDN in the same way as neDN, with the annotation repeated on the
     * setter.
     */
    @JsonProperty("moDN")
    private String moDn;

    private String moVersion;

    private String moName;

    private Integer devCsn;

    /**
     * A primitive long, so a record without eventTime leaves 0 here rather than null; under
     * default Jackson settings an explicit JSON null also becomes 0.
     */
    private long eventTime;

    /**
     * Same primitive rule as eventTime: when the key is absent the value is 0, so callers cannot
     * tell a missing arrival time from epoch zero.
     */
    private long arrivedTime;

    private Long ackTime;

    private Integer eventType;

    private String alarmId;

    /**
     * Bound to the JSON key alarmSN and held as a Long, so the full 64-bit range fits.
     */
    @JsonProperty("alarmSN")
    private Long alarmSn;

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
     * Held as Integer although alarmSn is a Long, so this field cannot store a value above
     * 2147483647 and Jackson rejects such a number when binding.
     */
    private Integer rootCaseAlarmSN;

    private String additionalText;

    private String additionalInformation;

    private String userData;

    private String subnet;

    private String groupId;

    private Integer notificationType;

    /**
     * Boolean rather than boolean, so acked has three states: true, false, and null when the key
     * is absent.
     */
    private Boolean acked;

    private String ackUser;

    /**
     * Also three-state: null means the record did not say whether it is cleared, which differs
     * from false.
     */
    private Boolean cleared;

    private String comments;

    private String commentUser;

    private Integer commentTime;

    private Integer counter;

    private Integer clearedClass;

    // dst时间
    private String arrivedTimeDST;

    /**
     * The DST strings are stored exactly as received; setting ackTime does not touch ackTimeDST,
     * and the reverse holds for every pair of time fields.
     */
    private String ackTimeDST;

    private String eventTimeDST;

    private String clearedTimeDST;

    @Override
    public String toString() {
        // Prints only alarmName and userData, so log lines built from this object leave out
        // identifiers such as alarmId and alarmSn; either part prints as null when unset.
        return "alarmName:" + this.alarmName + " userdata:" + this.userData;
    }

	public String getClearUser() {
		return clearUser;
	}

	public Integer getClearedType() {
		return clearedType;
	}

	public Long getClearedTime() {
		return clearedTime;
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
	 * Returns 0 rather than null when eventTime was never set, because the field is primitive.
	 */
	public long getEventTime() {
		return eventTime;
	}

	public long getArrivedTime() {
		return arrivedTime;
	}

	/**
	 * May return null; assigning the result to a primitive long unboxes it and throws
	 * NullPointerException when no ackTime was bound.
	 */
	public Long getAckTime() {
		return ackTime;
	}

	public Integer getEventType() {
		return eventType;
	}

	public String getAlarmId() {
		return alarmId;
	}

	public Long getAlarmSn() {
		return alarmSn;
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

	public String getGroupId() {
		return groupId;
	}

	public Integer getNotificationType() {
		return notificationType;
	}

	/**
	 * May return null, so using it directly in a condition throws NullPointerException on unboxing
	 * when acked was absent.
	 */
	public Boolean getAcked() {
		return acked;
	}

	public String getAckUser() {
		return ackUser;
	}

	public Boolean getCleared() {
		return cleared;
	}

	public String getComments() {
		return comments;
	}

	public String getCommentUser() {
		return commentUser;
	}

	public Integer getCommentTime() {
		return commentTime;
	}

	public Integer getCounter() {
		return counter;
	}

	public Integer getClearedClass() {
		return clearedClass;
	}

	public String getArrivedTimeDST() {
		return arrivedTimeDST;
	}

	public String getAckTimeDST() {
		return ackTimeDST;
	}

	public String getEventTimeDST() {
		return eventTimeDST;
	}

	public String getClearedTimeDST() {
		return clearedTimeDST;
	}

	public void setClearUser(String clearUser) {
		this.clearUser = clearUser;
	}

	public void setClearedType(Integer clearedType) {
		this.clearedType = clearedType;
	}

	public void setClearedTime(Long clearedTime) {
		this.clearedTime = clearedTime;
	}

	public void setSeverityChangedTime(Long severityChangedTime) {
		this.severityChangedTime = severityChangedTime;
	}

	/**
	 * Repeating neDN here binds JSON input through this setter under the same key as the field
	 * annotation.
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

	public void setSource(String source) {
		this.source = source;
	}

	public void setObjectInstance(String objectInstance) {
		this.objectInstance = objectInstance;
	}

	public void setObjectClass(String objectClass) {
		this.objectClass = objectClass;
	}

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

	public void setEventTime(long eventTime) {
		this.eventTime = eventTime;
	}

	public void setArrivedTime(long arrivedTime) {
		this.arrivedTime = arrivedTime;
	}

	public void setAckTime(Long ackTime) {
		this.ackTime = ackTime;
	}

	public void setEventType(Integer eventType) {
		this.eventType = eventType;
	}

	public void setAlarmId(String alarmId) {
		this.alarmId = alarmId;
	}

	@JsonProperty("alarmSN")
	public void setAlarmSn(Long alarmSn) {
		this.alarmSn = alarmSn;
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

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setNotificationType(Integer notificationType) {
		this.notificationType = notificationType;
	}

	public void setAcked(Boolean acked) {
		this.acked = acked;
	}

	public void setAckUser(String ackUser) {
		this.ackUser = ackUser;
	}

	public void setCleared(Boolean cleared) {
		this.cleared = cleared;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setCommentUser(String commentUser) {
		this.commentUser = commentUser;
	}

	public void setCommentTime(Integer commentTime) {
		this.commentTime = commentTime;
	}

	public void setCounter(Integer counter) {
		this.counter = counter;
	}

	public void setClearedClass(Integer clearedClass) {
		this.clearedClass = clearedClass;
	}

	public void setArrivedTimeDST(String arrivedTimeDST) {
		this.arrivedTimeDST = arrivedTimeDST;
	}

	public void setAckTimeDST(String ackTimeDST) {
		this.ackTimeDST = ackTimeDST;
	}

	public void setEventTimeDST(String eventTimeDST) {
		this.eventTimeDST = eventTimeDST;
	}

	public void setClearedTimeDST(String clearedTimeDST) {
		this.clearedTimeDST = clearedTimeDST;
	}
}
