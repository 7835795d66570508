/*
 * Holds one alarm record for Jackson to read from or write to JSON. The public no-argument
 * constructor and the setters let Jackson create and fill an instance, and the getters name the
 * properties it writes, such as getMeDn giving "meDn". Every numeric field is a boxed type, so a
 * value missing from the JSON stays null instead of becoming 0. Beyond the accessors the class has
 * only toString, which prints a subset of identifying fields.
 */
package com.misara.srv.alarm.generator.service;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown JSON properties are skipped instead of failing the whole read, so a sender may add
 * fields this class lacks.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FaultInfoNew {
    /**
     * Boxed so a missing value stays null; unboxing such a value into an int throws
     * NullPointerException.
     */
    private Integer csn;
    private Integer category;
    private Integer clearCategory;
    private Integer eventType;
    private Integer cleared;
    private Integer clearType;

    /**
     * Long rather than long, so either time can be absent as null.
     */
    private Long occurUtc;
    private Long clearUtc;

    /**
     * alarmId is a String, so an ID keeps leading zeros and any non-digit characters exactly as
     * sent.
     */
    private String alarmId;
    private String alarmName;
    private String resGroupId;
    private String alarmGroupId;
    /**
     * Severity is an Integer like the counters above, so it too is null when the JSON omits it.
     */
    private Integer severity;

    /**
     * matchKey leads the toString output, ahead of every other field.
     */
    private String matchKey;
    private String mergeKey;
    private String moi;
    private String userData;
    private String additionalInformation;

    private String nativeMeDn;
    private String nativeMoDn;
    private String nativeMoName;
    private String nativeMeName;

    private String meDn;
    private String meName;
    private String moc;
    private String meCategory;
    private String meType;
    private String productName;

    private String originSystemType;
    private Long originSystemId;
    private String originSystem;
    private String originSystemName;
    private Integer reasonId;
    private String probableCause;
    private String comment;

    /**
     * Jackson uses this constructor to instantiate the class before calling the setters.
     */
    public FaultInfoNew() {
    }

    /**
     * Prints matchKey, nativeMeDn, nativeMoDn, meDn, meName, meCategory, meType, alarmGroupId,
     * moi, alarmId, alarmName and userData, with null fields shown as "null". Severity, the times
     * and the other fields are left out.
     */
    @Override
    public String toString() {
        return "FaultInfoNew [matchKey=" + matchKey + ", nativeMeDn=" + nativeMeDn + ", nativeMoDn="
                + nativeMoDn + ", meDn=" + meDn + ", meName=" + meName + ", meCategory=" + meCategory
                + ", meType=" + meType + ", alarmGroupId=" + alarmGroupId + ", moi=" + moi + ", alarmId="
                + alarmId + ", alarmName=" + alarmName + ", userData=" + userData + "]";
    }


    /**
     * Getters are plain reads; Jackson derives property names from them, so renaming one, for
     * example getOccurUtc, changes the key written from "occurUtc".
     */
    public Integer getCsn() {
        return csn;
    }

    public Integer getCategory() {
        return category;
    }

    public Integer getClearCategory() {
        return clearCategory;
    }

    public Integer getEventType() {
        return eventType;
    }

    public Integer getCleared() {
        return cleared;
    }

    public Integer getClearType() {
        return clearType;
    }

    public Long getOccurUtc() {
        return occurUtc;
    }

    public Long getClearUtc() {
        return clearUtc;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public String getAlarmName() {
        return alarmName;
    }

    public String getResGroupId() {
        return resGroupId;
    }

    public String getAlarmGroupId() {
        return alarmGroupId;
    }

    public Integer getSeverity() {
        return severity;
    }

    public String getMatchKey() {
        return matchKey;
    }

    public String getMergeKey() {
        return mergeKey;
    }

    public String getMoi() {
        return moi;
    }

    public String getUserData() {
        return userData;
    }

    public String getAdditionalInformation() {
        return additionalInformation;
    }

    public String getNativeMeDn() {
        return nativeMeDn;
    }

    public String getNativeMoDn() {
        return nativeMoDn;
    }

    public String getNativeMoName() {
        return nativeMoName;
    }

    public String getNativeMeName() {
        return nativeMeName;
    }

    public String getMeDn() {
        return meDn;
    }

    public String getMeName() {
        return meName;
    }

    public String getMoc() {
        return moc;
    }

    public String getMeCategory() {
        return meCategory;
    }

    public String getMeType() {
        return meType;
    }

    public String getProductName() {
        return productName;
    }

    public String getOriginSystemType() {
        return originSystemType;
    }

    public Long getOriginSystemId() {
        return originSystemId;
    }

    public String getOriginSystem() {
        return originSystem;
    }

    public String getOriginSystemName() {
        return originSystemName;
    }

    public Integer getReasonId() {
        return reasonId;
    }

    public String getProbableCause() {
        return probableCause;
    }

    public String getComment() {
        return comment;
    }

    /**
     * Setters store the value as given with no check; Jackson matches them by property name, so a
     * JSON key "meDn" reaches setMeDn, and a key with no setter is dropped under ignoreUnknown.
     */
    public void setCsn(Integer csn) {
        this.csn = csn;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public void setClearCategory(Integer clearCategory) {
        this.clearCategory = clearCategory;
    }

    public void setEventType(Integer eventType) {
        this.eventType = eventType;
    }

    public void setCleared(Integer cleared) {
        this.cleared = cleared;
    }

    public void setClearType(Integer clearType) {
        this.clearType = clearType;
    }

    public void setOccurUtc(Long occurUtc) {
        this.occurUtc = occurUtc;
    }

    public void setClearUtc(Long clearUtc) {
        this.clearUtc = clearUtc;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }

    public void setResGroupId(String resGroupId) {
        this.resGroupId = resGroupId;
    }

    public void setAlarmGroupId(String alarmGroupId) {
        this.alarmGroupId = alarmGroupId;
    }

    public void setSeverity(Integer severity) {
        this.severity = severity;
    }

    public void setMatchKey(String matchKey) {
        this.matchKey = matchKey;
    }

    public void setMergeKey(String mergeKey) {
        this.mergeKey = mergeKey;
    }

    public void setMoi(String moi) {
        this.moi = moi;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    public void setAdditionalInformation(String additionalInformation) {
        this.additionalInformation = additionalInformation;
    }

    public void setNativeMeDn(String nativeMeDn) {
        this.nativeMeDn = nativeMeDn;
    }

    public void setNativeMoDn(String nativeMoDn) {
        this.nativeMoDn = nativeMoDn;
    }

    public void setNativeMoName(String nativeMoName) {
        this.nativeMoName = nativeMoName;
    }

    public void setNativeMeName(String nativeMeName) {
        this.nativeMeName = nativeMeName;
    }

    public void setMeDn(String meDn) {
        this.meDn = meDn;
    }

    public void setMeName(String meName) {
        this.meName = meName;
    }

    public void setMoc(String moc) {
        this.moc = moc;
    }

    public void setMeCategory(String meCategory) {
        this.meCategory = meCategory;
    }

    public void setMeType(String meType) {
        this.meType = meType;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setOriginSystemType(String originSystemType) {
        this.originSystemType = originSystemType;
    }

    public void setOriginSystemId(Long originSystemId) {
        this.originSystemId = originSystemId;
    }

    public void setOriginSystem(String originSystem) {
        this.originSystem = originSystem;
    }

    public void setOriginSystemName(String originSystemName) {
        this.originSystemName = originSystemName;
    }

    public void setReasonId(Integer reasonId) {
        this.reasonId = reasonId;
    }

    public void setProbableCause(String probableCause) {
        this.probableCause = probableCause;
    }

    /**
     * Like every setter here, it accepts null, which clears the field.
     */
    public void setComment(String comment) {
        this.comment = comment;
    }
}
