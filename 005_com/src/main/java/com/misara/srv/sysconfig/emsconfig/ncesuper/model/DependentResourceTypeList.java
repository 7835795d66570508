package com.misara.srv.sysconfig.emsconfig.ncesuper.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Class Name: DependentResourceTypeList
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"dependentResourceType"})
@XmlRootElement(name = "DependentResourceTypeList")
public class DependentResourceTypeList {

    // Repeated DependentResourceType children, kept in document order.
    @XmlElement(name = "DependentResourceType")
    protected List<DependentResourceType> dependentResourceType;

    /**
     * Gets the value of the dependentResourceType property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
     * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method
     * for the dependentResourceType property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getDependentResourceType().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link DependentResourceType }
     *
     *
     *
     * @return List<DependentResourceType>
     */
    public List<DependentResourceType> getDependentResourceType() {
        // Lazily created, so an element with no children iterates as empty instead of throwing.
        if (dependentResourceType == null) {
            dependentResourceType = new ArrayList<DependentResourceType>();
        }
        return this.dependentResourceType;
    }

}
