package com.misara.srv.sysconfig.emsconfig.ncesuper.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Class Name: SuperControllerAdaptorModel
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"superControllerResTypeId"})
@XmlRootElement(name = "SuperControllerAdaptorModel")
public class SuperControllerAdaptorModel {

    // Top-level entries. If the list is empty, the manager treats the whole load as failed.
    @XmlElement(name = "SuperControllerResTypeId")
    protected List<SuperControllerResTypeId> superControllerResTypeId;

    /**
     * Gets the value of the superControllerResTypeId property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
     * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method
     * for the superControllerResTypeId property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getSuperControllerResTypeId().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link SuperControllerResTypeId }
     *
     *
     * @return List<SuperControllerResTypeId> SuperControllerResTypeId
     */
    public List<SuperControllerResTypeId> getSuperControllerResTypeId() {
        // Lazily created, so the manager's emptiness check is only ever made on a non-null list.
        if (superControllerResTypeId == null) {
            superControllerResTypeId = new ArrayList<SuperControllerResTypeId>();
        }
        return this.superControllerResTypeId;
    }

}
