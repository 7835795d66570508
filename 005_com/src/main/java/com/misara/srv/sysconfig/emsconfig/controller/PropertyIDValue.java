/*
 * Holds one property entry of id, name and value. The entry is identified by id and name only, so
 * a probe with just those fields set can find a stored entry through List.indexOf regardless of
 * its value.
 */
package com.misara.srv.sysconfig.emsconfig.controller;

public class PropertyIDValue {
    private int propID;
    private String propName;
    private String propValue;

    /**
     * Example: propID 3 with a null name gives 31*(31+3) + 0 = 1054.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + propID;
        result = prime * result + (propName == null ? 0 : propName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }

        PropertyIDValue other = new PropertyIDValue();
        if (obj instanceof PropertyIDValue) {
            other = (PropertyIDValue) obj;
        }
        if (propID != other.propID) {
            return false;
        }
        // String.valueOf turns a null name into the text "null", so two unset names compare equal.
        return String.valueOf(propName).equals(String.valueOf(other.propName));
    }

    @Override
    public String toString() {
        return "PropertyIDValue(propID=" + this.getPropID() + ", propName=" + this.getPropName()
                + ", propValue=" + this.getPropValue() + ")";
    }

    public int getPropID() {
        return propID;
    }

    public String getPropName() {
        return propName;
    }

    public String getPropValue() {
        return propValue;
    }

    public void setPropID(int propID) {
        this.propID = propID;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public void setPropValue(String propValue) {
        this.propValue = propValue;
    }
}
