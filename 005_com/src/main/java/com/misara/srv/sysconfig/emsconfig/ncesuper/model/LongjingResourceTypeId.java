package com.misara.srv.sysconfig.emsconfig.ncesuper.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Class Name: LongjingResourceTypeId
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"dependentResourceTypeListOrPropertyListOrIndicatorList"})
@XmlRootElement(name = "LongjingResourceTypeId")
public class LongjingResourceTypeId {

    // One mixed list keeps the three child kinds in document order. Consumers must test each
    // element's type with instanceof.
    @XmlElements({
        @XmlElement(name = "DependentResourceTypeList", type = DependentResourceTypeList.class),
        @XmlElement(name = "PropertyList", type = PropertyList.class),
        @XmlElement(name = "IndicatorList", type = IndicatorList.class)})
    protected List<Object> dependentResourceTypeListOrPropertyListOrIndicatorList;

    // Nullable Short. The manager unboxes it to use it as the map key.
    @XmlAttribute(name = "name")
    protected Short name;

    /**
     * Gets the value of the dependentResourceTypeListOrPropertyListOrIndicatorList property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
     * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method
     * for the dependentResourceTypeListOrPropertyListOrIndicatorList property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getDependentResourceTypeListOrPropertyListOrIndicatorList().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link DependentResourceTypeList } {@link PropertyList }
     * {@link IndicatorList }
     *
     *
     *
     * @return List<Object> of the child lists
     */
    public List<Object> getDependentResourceTypeListOrPropertyListOrIndicatorList() {
        // Lazily created, so an element with no children yields an empty list.
        if (dependentResourceTypeListOrPropertyListOrIndicatorList == null) {
            dependentResourceTypeListOrPropertyListOrIndicatorList = new ArrayList<Object>();
        }
        return this.dependentResourceTypeListOrPropertyListOrIndicatorList;
    }

    /**
     * Sets the name
     *
     * @param name
     *            the new name
     */
    public void setName(Short name) {
        this.name = name;
    }

    /**
     * Gets the name
     *
     * @return the name
     */
    public Short getName() {
        return name;
    }

}
