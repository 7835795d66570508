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
 * Class Name: SuperControllerResTypeId
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"longjingResourceTypeId"})
@XmlRootElement(name = "SuperControllerResTypeId")
public class SuperControllerResTypeId {

    // Repeated LongjingResourceTypeId children, kept in document order.
    @XmlElement(name = "LongjingResourceTypeId")
    protected List<LongjingResourceTypeId> longjingResourceTypeId;

    // Nullable Short. It becomes the key of the super-controller-to-Longjing map after unboxing.
    @XmlAttribute(name = "name")
    protected Short name;

    /**
     * Gets the value of the longjingResourceTypeId property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
     * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method
     * for the longjingResourceTypeId property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getLongjingResourceTypeId().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link LongjingResourceTypeId }
     *
     *
     * @return List<LongjingResourceTypeId> LongjingResourceTypeId
     */
    public List<LongjingResourceTypeId> getLongjingResourceTypeId() {
        // Lazily created, so an entry with no children contributes an empty set.
        if (longjingResourceTypeId == null) {
            longjingResourceTypeId = new ArrayList<LongjingResourceTypeId>();
        }
        return this.longjingResourceTypeId;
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
