/*
 * Pairs a resource spec ID with its indicator IDs, bound to XML via JAXB annotations.
 * getIndicatorIdList reads these pairs to find SNMP indicators to strip for an EMS resource type.
 */
package com.misara.srv.sysconfig.emsconfig.instancemgr.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

public class ResSpec {
  
    private int resSpecID;

   
    private List<Integer> indiIDs = new ArrayList<Integer>();

   
    /**
     * resSpecID is read from an XML attribute, and each indiID element becomes one list entry.
     */
    @XmlAttribute(name="resSpecID")
    public int getResSpecID() {
        return resSpecID;
    }

    
    @XmlElement(name="indiID")
    public List<Integer> getIndiIDs() {
        return indiIDs;
    }
    
    /**
     * Equality and hashing use only resSpecID, so entries with different indicator lists but the
     * same ID compare equal.
     */
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof ResSpec))
            return false;
        ResSpec other = (ResSpec) o;
        if (!other.canEqual(this))
            return false;
        if (this.getResSpecID() != other.getResSpecID())
            return false;
        return true;
    }
    
	protected boolean canEqual(final Object other) {
        return other instanceof ResSpec;
    }
    
	public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getResSpecID();
        return result;
    }
    
    public String toString() {
        return "ResSpec(resSpecID=" + this.getResSpecID() + ", indiIDs=" + this.getIndiIDs() + ")";
    }

    
    public void setResSpecID(int resSpecID) {
        this.resSpecID = resSpecID;
    }

   
    public void setIndiIDs(List<Integer> indiIDs) {
        this.indiIDs = indiIDs;
    }
}
