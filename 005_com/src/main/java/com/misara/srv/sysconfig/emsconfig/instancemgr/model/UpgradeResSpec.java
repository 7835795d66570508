/*
 * Binds the UpgradeResSpec XML root, whose repeated ResSpec elements fill one list, and offers ID
 * lists derived from it. One lookup returns every ResSpec ID as a string. Another returns only the
 * IDs whose indicator list is empty or starts with 0.
 */
package com.misara.srv.sysconfig.emsconfig.instancemgr.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.collections4.CollectionUtils;

/**
 * {@link UpgradeResSpec} class to parse upgrade resource spec data.
 */
@XmlRootElement(name = "UpgradeResSpec")
public class UpgradeResSpec {
    /**
     * Starts as an empty list, but setProperties can store null, which is why both lookups check
     * for null first.
     */
    private List<ResSpec> resSpecs = new ArrayList<>();

    /**
     * The element annotation sits on the getter, so JAXB reads each ResSpec child through
     * getProperties and setProperties.
     */
    @XmlElement(name = "ResSpec")
    public List<ResSpec> getProperties() {
        return resSpecs;
    }

    public void setProperties(List<ResSpec> properties) {
        this.resSpecs = properties;
    }

    @Override
    public String toString() {
        return "UpgradeResSpec " + "[properties=" + resSpecs + "]";
    }

    public List<String> findUpgradeResSpecsAsString() {
        List<String> listResSpec = new ArrayList<>();

        if (null != resSpecs) {
            for (ResSpec resSpec : resSpecs) {
                listResSpec.add(String.valueOf(resSpec.getResSpecID()));
            }
        }
        return listResSpec;
    }

    public List<String> findIgnoreResSpecAsString() {
        List<String> listResSpec = new ArrayList<>();

        if (null != resSpecs) {
            for (ResSpec resSpec : resSpecs) {
                // CollectionUtils.isEmpty treats null as empty. For example, indicator lists null,
                // [] and [0, 5] are each included, while [3] is skipped.
                if (CollectionUtils.isEmpty(resSpec.getIndiIDs()) || 0 == resSpec.getIndiIDs().get(0)) {
                    listResSpec.add(String.valueOf(resSpec.getResSpecID()));
                }
            }
        }
        return listResSpec;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller's change alters this object.
     */
    public List<ResSpec> findSNMPIndicatorsForResSpec() {
        return resSpecs;
    }
}
