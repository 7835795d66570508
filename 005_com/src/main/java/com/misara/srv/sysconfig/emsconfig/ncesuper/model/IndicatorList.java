package com.misara.srv.sysconfig.emsconfig.ncesuper.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Class Name: IndicatorList
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"supoerControllerIndicatorId"})
@XmlRootElement(name = "IndicatorList")
public class IndicatorList {

    // The element name spelling must match the XML exactly, or JAXB leaves this list empty.
    @XmlElement(name = "SupoerControllerIndicatorId")
    protected List<SupoerControllerIndicatorId> supoerControllerIndicatorId;

    /**
     * Gets the value of the supoerControllerIndicatorId property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
     * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method
     * for the supoerControllerIndicatorId property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getSupoerControllerIndicatorId().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link SupoerControllerIndicatorId }
     *
     *
     *
     * @return the supoerControllerIndicatorId
     */
    public List<SupoerControllerIndicatorId> getSupoerControllerIndicatorId() {
        // Lazily created, so callers always get a non-null list.
        if (supoerControllerIndicatorId == null) {
            supoerControllerIndicatorId = new ArrayList<SupoerControllerIndicatorId>();
        }
        return this.supoerControllerIndicatorId;
    }

}
