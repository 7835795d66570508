package com.misara.srv.sysconfig.emsconfig.ncesuper.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Class Name: SupoerControllerIndicatorId
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"longjingIndicatorID", "u2000IndicatorId"})
@XmlRootElement(name = "SupoerControllerIndicatorId")
public class SupoerControllerIndicatorId {

    // Both child elements are marked required in the schema mapping, and they are declared in the
    // propOrder sequence.
    @XmlElement(name = "LongjingIndicatorID", required = true)
    protected String longjingIndicatorID;

    @XmlElement(name = "U2000IndicatorId", required = true)
    protected String u2000IndicatorId;

    @XmlAttribute(name = "id")
    protected Short id;

    /**
     * Sets the value of the longjingIndicatorID property.
     *
     * @param longjingIndicatorID
     *            the new longjingIndicatorID Value
     */
    public void setLongjingIndicatorID(String longjingIndicatorID) {
        this.longjingIndicatorID = longjingIndicatorID;
    }

    /**
     * Sets the value of the u2000IndicatorId property.
     *
     * @param u2000IndicatorId
     *            the new u2000IndicatorId Value
     */
    public void setU2000IndicatorId(String u2000IndicatorId) {
        this.u2000IndicatorId = u2000IndicatorId;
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
     * Gets the longjingIndicatorID
     *
     * @return the longjingIndicatorID
     */
    public String getLongjingIndicatorID() {
        return longjingIndicatorID;
    }

    /**
     * Gets the u2000IndicatorId
     *
     * @return the u2000IndicatorId
     */
    public String getU2000IndicatorId() {
        return u2000IndicatorId;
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
