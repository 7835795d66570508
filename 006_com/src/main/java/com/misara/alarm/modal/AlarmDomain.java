package com.misara.alarm.modal;

/**
 * This Class take care of Domain to which the Alarm can Accept
 */
public class AlarmDomain {

    /**
     * A plain bean filled by setters; every field defaults to null until it is set.
     */
    private String resourceTypeId;

    private String meDn;

    private String nativeMeDn;

    private String meName;

    private String meType;

    private String meCategory;

    private String productName;

    private String nativeMoDn;

    private String moDn;

    private String nativeMoName;

    /**
     * Only five fields are printed; nativeMeDn, meType, meCategory, productName and nativeMoDn are
     * left out, so two instances can print the same text and still differ.
     */
    @Override
    public String toString() {
        // The text is built through the getters, so a subclass that overrides them changes this
        // output.
        return "AlarmDomain(resourceTypeId=" + this.getResourceTypeId() + ", meDn=" + this.getMeDn() + ", meName="
            + this.getMeName() + ", moDn=" + this.getMoDn() + ", nativeMoName=" + this.getNativeMoName() + ")";
    }

    /**
     * @return the resourceTypeId
     */
    public String getResourceTypeId() {
        return resourceTypeId;
    }

    /**
     * @return the meDn
     */
    public String getMeDn() {
        return meDn;
    }

    /**
     * @return the nativeMeDn
     */
    public String getNativeMeDn() {
        return nativeMeDn;
    }

    /**
     * @return the meName
     */
    public String getMeName() {
        return meName;
    }

    /**
     * @return the meType
     */
    public String getMeType() {
        return meType;
    }

    /**
     * @return the meCategory
     */
    public String getMeCategory() {
        return meCategory;
    }

    /**
     * @return the productName
     */
    public String getProductName() {
        return productName;
    }

    /**
     * @return the nativeMoDn
     */
    public String getNativeMoDn() {
        return nativeMoDn;
    }

    /**
     * @return the moDn
     */
    public String getMoDn() {
        return moDn;
    }

    /**
     * @return the nativeMoName
     */
    public String getNativeMoName() {
        return nativeMoName;
    }

    /**
     * @param resourceTypeId the resourceTypeId to set
     */
    public void setResourceTypeId(String resourceTypeId) {
        this.resourceTypeId = resourceTypeId;
    }

    /**
     * @param meDn the meDn to set
     */
    public void setMeDn(String meDn) {
        this.meDn = meDn;
    }

    /**
     * @param nativeMeDn the nativeMeDn to set
     */
    public void setNativeMeDn(String nativeMeDn) {
        this.nativeMeDn = nativeMeDn;
    }

    /**
     * @param meName the meName to set
     */
    public void setMeName(String meName) {
        this.meName = meName;
    }

    /**
     * @param meType the meType to set
     */
    public void setMeType(String meType) {
        this.meType = meType;
    }

    /**
     * @param meCategory the meCategory to set
     */
    public void setMeCategory(String meCategory) {
        this.meCategory = meCategory;
    }

    /**
     * @param productName the productName to set
     */
    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * @param nativeMoDn the nativeMoDn to set
     */
    public void setNativeMoDn(String nativeMoDn) {
        this.nativeMoDn = nativeMoDn;
    }

    /**
     * @param moDn the moDn to set
     */
    public void setMoDn(String moDn) {
        this.moDn = moDn;
    }

    /**
     * @param nativeMoName the nativeMoName to set
     */
    public void setNativeMoName(String nativeMoName) {
        this.nativeMoName = nativeMoName;
    }

}
