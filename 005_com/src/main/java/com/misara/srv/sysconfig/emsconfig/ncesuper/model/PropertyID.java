package com.misara.srv.sysconfig.emsconfig.ncesuper.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Class Name: PropertyID
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"value"})
@XmlRootElement(name = "PropertyID")
public class PropertyID {

    // The element's text content. The manager uses only the id attribute.
    @XmlValue
    protected String value;

    // Nullable. The manager unboxes it, so a PropertyID without an id attribute fails there.
    @XmlAttribute(name = "id")
    protected Short id;

    /**
     * Gets the value
     *
     * @return the value
     */
    public String getValue() {
        return value;
    }

    /**
     * Gets the Id
     *
     * @return the id
     */
    public Short getId() {
        return id;
    }

    /**
     * Sets the value
     *
     * @param value
     *            the new value
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Sets the id
     *
     * @param id
     *            the new id
     */
    public void setId(Short id) {
        this.id = id;
    }

}
