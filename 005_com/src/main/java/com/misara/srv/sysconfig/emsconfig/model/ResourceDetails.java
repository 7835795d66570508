package com.misara.srv.sysconfig.emsconfig.model;

import java.util.List;

public class ResourceDetails
{

    String type;
    String resId;
    Integer period;
    List<String> indicators;
    String emsResId;
    List<String> emsResourceTypes;

    @Override
    public boolean equals(Object object) {

        if (object == this)
            return true;
        if (!(object instanceof ResourceDetails)) {
            return false;
        }

        ResourceDetails item = (ResourceDetails) object;

        // Equality uses only period, resId and type; indicators, emsResId and emsResourceTypes are
        // ignored. Any of the three compared fields being null throws a NullPointerException.
        return (period.equals(item.period) && resId.equals(item.resId) && type.equals(item.type));

    }


    @Override
    public int hashCode(){
        // Built from the same three fields as equals, so equal objects hash alike; a null period
        // throws on unboxing.
        return resId.hashCode() + type.hashCode() + period;
    }

    /**
     * @param type the type to set
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * @param resId the resId to set
     */
    public void setResId(String resId) {
        this.resId = resId;
    }

    /**
     * @param period the period to set
     */
    public void setPeriod(Integer period) {
        this.period = period;
    }

    /**
     * @param indicators the indicators to set
     */
    public void setIndicators(List<String> indicators) {
        this.indicators = indicators;
    }
    /**
     * @param emsResId the emsResId to set
     */
    public void setEmsResId(String emsResId) {
        this.emsResId = emsResId;
    }
    /**
     * @param emsResourceTypes the emsResourceTypes to set
     */
    public void setEmsResourceTypes(List<String> emsResourceTypes)
    {
        this.emsResourceTypes = emsResourceTypes;
    }

    /**
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * @return the resId
     */
    public String getResId() {
        return resId;
    }

    /**
     * @return the period
     */
    public Integer getPeriod() {
        return period;
    }

    /**
     * @return the indicators
     */
    public List<String> getIndicators() {
        return indicators;
    }

    /**
     * @return the emsResId
     */
    public String getEmsResId() {
        return emsResId;
    }


    /**
     * @return the emsResourceTypes
     */
    public List<String> getEmsResourceTypes()
    {
        return emsResourceTypes;
    }

    /**
     * Lists are stored as passed, so later changes by the caller show through here.
     */
    public ResourceDetails(String type, String resId, Integer period, List<String> indicators, String emsResId,List<String> emsResourceTypes) {
        this.type = type;
        this.resId = resId;
        this.period = period;
        this.indicators = indicators;
        this.emsResId = emsResId;
        this.emsResourceTypes = emsResourceTypes;
    }

    /**
     * Leaves every field null, so equals and hashCode throw until type, resId and period are set.
     */
    public ResourceDetails()
    {

    }


}
