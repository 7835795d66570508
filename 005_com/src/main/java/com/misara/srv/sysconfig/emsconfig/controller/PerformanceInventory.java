/*
 * Holds one inventory record, made of a numeric unique id and a list of property entries, and
 * looks up a property value by id or by name. Equality and hash codes depend on the unique id
 * alone, so the property list plays no part in set or map membership.
 */
package com.misara.srv.sysconfig.emsconfig.controller;

import java.util.List;

public class PerformanceInventory {

    private long uniqueid;
    private List<PropertyIDValue> propValues; // List of Property ID-Values

    /**
     * A record built this way starts with unique id 0 and a null property list.
     */
    public PerformanceInventory() {
        this(0);
    }


    public PerformanceInventory(long uniqueid) {
        this.uniqueid = uniqueid;
    }

    /**
     * Folds the 64-bit id into an int. Example: uniqueid 5 gives 31*1 + 5 = 36.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int iRes = 1;
        iRes = prime * iRes + (int) (uniqueid ^ (uniqueid >>> 32));
        return iRes;
    }

    @Override
    public boolean equals(Object oObj) {
        if (this == oObj) {
            return true;
        }
        if (oObj == null) {
            return false;
        }
        if (getClass() != oObj.getClass()) {
            return false;
        }
        PerformanceInventory oInvObj = new PerformanceInventory();
        if (oObj instanceof PerformanceInventory) {
            oInvObj = (PerformanceInventory) oObj;
        }

        return uniqueid == oInvObj.uniqueid;
    }

    public boolean checkAttributeEmpty() {
        return propValues == null || propValues.isEmpty();
    }

    /**
     * indexOf matches through PropertyIDValue.equals, which compares both id and name. The probe
     * has no name, so only an entry with this id and an unset name is found. The method returns ""
     * when there is no match or no list.
     */
    public String propertyValueByID(int attrID) {
        PropertyIDValue property = new PropertyIDValue();
        property.setPropID(attrID);
        String strProrValue = "";
        if (null != propValues) {
            int index = propValues.indexOf(property);
            if (index != -1) {
                strProrValue = propValues.get(index).getPropValue();
            }
        }
        return strProrValue;
    }

    /**
     * The probe's id is 0, so this matches only an entry with that name and propID 0.
     */
    public String propertyValueByName(String strPropName) {
        PropertyIDValue oProperty = new PropertyIDValue();
        oProperty.setPropName(strPropName);
        String strProrValue = "";
        if (null != propValues) {
            int index = propValues.indexOf(oProperty);
            if (index != -1) {
                strProrValue = propValues.get(index).getPropValue();
            }
        }
        return strProrValue;
    }

    /**
     * @return the uniqueid
     */
    public long getUniqueid() {
        return uniqueid;
    }

    /**
     * @return the propValues
     */
    public List<PropertyIDValue> getPropValues() {
        return propValues;
    }

    /**
     * @param uniqueid the uniqueid to set
     */
    public void setUniqueid(long uniqueid) {
        this.uniqueid = uniqueid;
    }

    /**
     * @param propValues the propValues to set
     */
    public void setPropValues(List<PropertyIDValue> propValues) {
        this.propValues = propValues;
    }

}
