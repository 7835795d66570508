package com.misara.srv.sysconfig.emsconfig.ncesuper.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Class Name: DependentResourceType
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"u2000ResourceType"})
@XmlRootElement(name = "DependentResourceType")
public class DependentResourceType {

    // Each U2000ResourceType element is kept as raw text. The manager parses these strings as int
    // and skips empty ones.
    @XmlElement(name = "U2000ResourceType", required = true)
    protected List<String> u2000ResourceType;

    // Nullable. The manager unboxes it with intValue, so an entry without an id attribute throws
    // NullPointerException there.
    @XmlAttribute(name = "id")
    protected Short id;

    /**
     * Gets the value of the u2000ResourceType property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
     * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method
     * for the u2000ResourceType property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getU2000ResourceType().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link String }
     *
     *
     * @return List<String> U2000 ResourceType
     */
    public List<String> getU2000ResourceType() {
        // Created on first access, so callers get an empty list rather than null when no
        // U2000ResourceType elements were present.
        if (u2000ResourceType == null) {
            u2000ResourceType = new ArrayList<String>();
        }
        return this.u2000ResourceType;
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

    /**
     * Gets the id
     *
     * @return the id
     */
    public Short getId() {
        return id;
    }

}
