package com.misara.srv.sysconfig.emsconfig.model;

public class OperationStatus
{

    String emresstype;
    String emsResId;
    Integer period;
    Integer errorCode;
    String errorMessage;

    @Override
    public boolean equals(Object object) {

        if (object == this)
            return true;
        if (!(object instanceof OperationStatus)) {
            return false;
        }

        OperationStatus item = (OperationStatus) object;

        // Equality covers only period, emsResId and emresstype, so two statuses that differ only
        // in errorCode or errorMessage are equal. Any of the three fields being null here throws a
        // NullPointerException.
        return (period.equals(item.period) && emsResId.equals(item.emsResId) && emresstype.equals(item.emresstype));

    }

    @Override
    public int hashCode(){
        // Must use the same three fields as equals so equal statuses hash alike. A null period
        // throws when unboxed.
        return emsResId.hashCode() + emresstype.hashCode() + period;
    }
    /**
     * @param emresstype the emresstype to set
     */
    public void setEmresstype(String emresstype) {
        this.emresstype = emresstype;
    }

    /**
     * @param emsResId the emsResId to set
     */
    public void setEmsResId(String emsResId) {
        this.emsResId = emsResId;
    }

    /**
     * @param period the period to set
     */
    public void setPeriod(Integer period) {
        this.period = period;
    }

    /**
     * @param errorCode the errorCode to set
     */
    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * @param errorMessage the errorMessage to set
     */
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * @return the emresstype
     */
    public String getEmresstype() {
        return emresstype;
    }

    /**
     * @return the emsResId
     */
    public String getEmsResId() {
        return emsResId;
    }

    /**
     * @return the period
     */
    public Integer getPeriod() {
        return period;
    }

    /**
     * @return the errorCode
     */
    public Integer getErrorCode() {
        return errorCode;
    }

    /**
     * @return the errorMessage
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * All fields are stored as given, without any null check, so equals and hashCode fail on nulls
     * passed here.
     */
    public OperationStatus(String emresstype, String emsResId, Integer period, Integer errorCode, String errorMessage) {
        this.emresstype = emresstype;
        this.emsResId = emsResId;
        this.period = period;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public OperationStatus()
    {

    }
}
