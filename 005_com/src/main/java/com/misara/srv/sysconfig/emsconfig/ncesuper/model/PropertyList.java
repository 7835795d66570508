package com.misara.srv.sysconfig.emsconfig.ncesuper.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Class Name: PropertyList
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"propertyID"})
@XmlRootElement(name = "PropertyList")
public class PropertyList {

    // Repeated PropertyID children, kept in document order.
    @XmlElement(name = "PropertyID")
    protected List<PropertyID> propertyID;

    /**
     * Gets the value of the propertyID property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
     * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method
     * for the propertyID property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getPropertyID().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link PropertyID }
     *
     *
     *
     * @return List<PropertyID>
     */
    public List<PropertyID> getPropertyID() {
        // Lazily created, so the isEmpty check in the manager never sees null.
        if (propertyID == null) {
            propertyID = new ArrayList<PropertyID>();
        }
        return this.propertyID;
    }

}
