/*
 * Holds one reported alarm as a mutable bean with a getter and a setter per field. Jackson fills
 * it by property name and skips JSON properties that have no setter. The fields match AlarmInfoNew
 * one for one, with two differences: category and severity are primitive ints here, and the last
 * field is cleared where AlarmInfoNew has clearType. CommonValue.convertToNewAlarm reads these
 * getters to build AlarmInfoNew entries, as CommonValueTest exercises.
 */
package com.misara.srv.alarm.generator.common;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One alarm as an application reports it to the receive operation; copied into AlarmInfoNew.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AlarmRecord {
    /**
     * A text id; the conversion test sets "4116".
     */
    private String alarmId;
    private String alarmName;
    private String alarmGroupId;
    private String resGroupId;
    /**
     * A primitive int, unlike AlarmInfoNew's Integer, so a report that leaves it out reads 0, the
     * same as one that sends 0.
     */
    private int category;
    private int eventType;
    /**
     * Primitive like category; the test sets 2 and finds Integer 2 on the converted alarm.
     */
    private int severity;
    private String probableCause;
    private int reasonId;
    private int clearCategory;
    /**
     * clearTime, clearDst and every other numeric field here default to 0 when a report omits
     * them, since none of them is boxed.
     */
    private long clearTime;
    private int clearDst;
    /**
     * The conversion test sets this to 5 and reads 5 back from the new alarm, so it is copied
     * without conversion.
     */
    private long occurUtc;
    /**
     * A separate long from occurUtc; this class derives neither value from the other.
     */
    private long occurTime;
    private int occurDst;
    /**
     * matchKey and mergeKey are opaque strings that this class neither builds nor checks.
     */
    private String matchKey;
    private String mergeKey;
    private String meDn;
    private String meName;
    private String meCategory;
    private String meType;
    private String moc;
    private String moDn;
    private String moi;
    private String nativeMeDn;
    private String nativeMoDn;
    private String nativeMoName;
    private String productName;
    private String originSystem;
    /**
     * The only long among the origin fields, so it reads 0 when omitted while the others read
     * null.
     */
    private long originSystemId;
    private String originSystemName;
    private String originSystemType;
    /**
     * Free text stored as given; in the test, "typeid=1" reaches the new alarm unchanged.
     */
    private String userData;
    private String additionalInformation;
    /**
     * subCsn and subRootCsn default to 0 when a report omits them.
     */
    private long subCsn;
    private long subRootCsn;
    private String affectedService;
    private int serviceAffectedType;
    /**
     * The one field whose name differs from AlarmInfoNew; the conversion writes it into clearType,
     * so cleared 1 becomes clearType 1 in the test.
     */
    private int cleared;

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    /**
     * The test sets "cert" and finds the same name on the converted alarm.
     */
    public String getAlarmName() {
        return alarmName;
    }

    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }

    public String getAlarmGroupId() {
        return alarmGroupId;
    }

    public void setAlarmGroupId(String alarmGroupId) {
        this.alarmGroupId = alarmGroupId;
    }

    public String getResGroupId() {
        return resGroupId;
    }

    public void setResGroupId(String resGroupId) {
        this.resGroupId = resGroupId;
    }

    /**
     * Never null; a missing value shows as 0.
     */
    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    /**
     * Never null; an unset severity reads 0.
     */
    public int getSeverity() {
        return severity;
    }

    public void setSeverity(int severity) {
        this.severity = severity;
    }

    public String getProbableCause() {
        return probableCause;
    }

    public void setProbableCause(String probableCause) {
        this.probableCause = probableCause;
    }

    public int getReasonId() {
        return reasonId;
    }

    public void setReasonId(int reasonId) {
        this.reasonId = reasonId;
    }

    public int getClearCategory() {
        return clearCategory;
    }

    public void setClearCategory(int clearCategory) {
        this.clearCategory = clearCategory;
    }

    public long getClearTime() {
        return clearTime;
    }

    public void setClearTime(long clearTime) {
        this.clearTime = clearTime;
    }

    public int getClearDst() {
        return clearDst;
    }

    public void setClearDst(int clearDst) {
        this.clearDst = clearDst;
    }

    public long getOccurUtc() {
        return occurUtc;
    }

    /**
     * Nothing checks this against occurTime or clearTime, so an occurUtc later than clearTime is
     * accepted.
     */
    public void setOccurUtc(long occurUtc) {
        this.occurUtc = occurUtc;
    }

    public long getOccurTime() {
        return occurTime;
    }

    public void setOccurTime(long occurTime) {
        this.occurTime = occurTime;
    }

    public int getOccurDst() {
        return occurDst;
    }

    public void setOccurDst(int occurDst) {
        this.occurDst = occurDst;
    }

    public String getMatchKey() {
        return matchKey;
    }

    /**
     * Stores the string as passed, null included; nothing checks its form.
     */
    public void setMatchKey(String matchKey) {
        this.matchKey = matchKey;
    }

    public String getMergeKey() {
        return mergeKey;
    }

    public void setMergeKey(String mergeKey) {
        this.mergeKey = mergeKey;
    }

    /**
     * Returns the stored string or null, with no fallback to nativeMeDn.
     */
    public String getMeDn() {
        return meDn;
    }

    public void setMeDn(String meDn) {
        this.meDn = meDn;
    }

    public String getMeName() {
        return meName;
    }

    public void setMeName(String meName) {
        this.meName = meName;
    }

    public String getMeCategory() {
        return meCategory;
    }

    public void setMeCategory(String meCategory) {
        this.meCategory = meCategory;
    }

    public String getMeType() {
        return meType;
    }

    public void setMeType(String meType) {
        this.meType = meType;
    }

    public String getMoc() {
        return moc;
    }

    public void setMoc(String moc) {
        this.moc = moc;
    }

    public String getMoDn() {
        return moDn;
    }

    public void setMoDn(String moDn) {
        this.moDn = moDn;
    }

    public String getMoi() {
        return moi;
    }

    public void setMoi(String moi) {
        this.moi = moi;
    }

    public String getNativeMeDn() {
        return nativeMeDn;
    }

    public void setNativeMeDn(String nativeMeDn) {
        this.nativeMeDn = nativeMeDn;
    }

    public String getNativeMoDn() {
        return nativeMoDn;
    }

    public void setNativeMoDn(String nativeMoDn) {
        this.nativeMoDn = nativeMoDn;
    }

    public String getNativeMoName() {
        return nativeMoName;
    }

    public void setNativeMoName(String nativeMoName) {
        this.nativeMoName = nativeMoName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getOriginSystem() {
        return originSystem;
    }

    public void setOriginSystem(String originSystem) {
        this.originSystem = originSystem;
    }

    public long getOriginSystemId() {
        return originSystemId;
    }

    public void setOriginSystemId(long originSystemId) {
        this.originSystemId = originSystemId;
    }

    public String getOriginSystemName() {
        return originSystemName;
    }

    public void setOriginSystemName(String originSystemName) {
        this.originSystemName = originSystemName;
    }

    public String getOriginSystemType() {
        return originSystemType;
    }

    public void setOriginSystemType(String originSystemType) {
        this.originSystemType = originSystemType;
    }

    public String getUserData() {
        return userData;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    public String getAdditionalInformation() {
        return additionalInformation;
    }

    /**
     * Stored as given, with no length or format check.
     */
    public void setAdditionalInformation(String additionalInformation) {
        this.additionalInformation = additionalInformation;
    }

    public long getSubCsn() {
        return subCsn;
    }

    public void setSubCsn(long subCsn) {
        this.subCsn = subCsn;
    }

    public long getSubRootCsn() {
        return subRootCsn;
    }

    public void setSubRootCsn(long subRootCsn) {
        this.subRootCsn = subRootCsn;
    }

    public String getAffectedService() {
        return affectedService;
    }

    public void setAffectedService(String affectedService) {
        this.affectedService = affectedService;
    }

    public int getServiceAffectedType() {
        return serviceAffectedType;
    }

    public void setServiceAffectedType(int serviceAffectedType) {
        this.serviceAffectedType = serviceAffectedType;
    }

    /**
     * Read by the conversion to fill clearType; 0 until set.
     */
    public int getCleared() {
        return cleared;
    }

    public void setCleared(int cleared) {
        this.cleared = cleared;
    }
}
