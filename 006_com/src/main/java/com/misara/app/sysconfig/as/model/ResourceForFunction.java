/*
 * Describes a resource with a name, a licenses string and a list of IndicatorForFunction entries.
 * Identity rests on resourceID alone, so two resources with the same ID are equal whatever their
 * names or indicators.
 */
package com.misara.app.sysconfig.as.model;

import java.util.ArrayList;
import java.util.List;

/**
 * ResourceForFunction
 *
 */
public class ResourceForFunction {
    /**
     * Defaults to 0, so two unset instances are equal.
     */
    private int resourceID = 0;

    private String resourceName;

    private String licenses;

    /**
     * Starts empty, and the setter replaces the list reference itself rather than copying into it.
     */
    private List<IndicatorForFunction> indicatorSpecification = new ArrayList<>();

    /**
     * Adds resourceID twice: for ID 3 the hash is 31 * (31 + 3) + 3 = 1057.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + this.resourceID;
        result = prime * result + this.resourceID;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        ResourceForFunction other = (ResourceForFunction) obj;
        if (this.resourceID != other.resourceID) {
            return false;
        }
        return true;
    }

    public void setResourceID(int resourceID) {
        this.resourceID = resourceID;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setLicenses(String licenses) {
        this.licenses = licenses;
    }

    public void setIndicatorSpecification(List<IndicatorForFunction> indicatorSpecification) {
        this.indicatorSpecification = indicatorSpecification;
    }

    public int getResourceID() {
        return this.resourceID;
    }

    public String getResourceName() {
        return this.resourceName;
    }

    public String getLicenses() {
        return this.licenses;
    }

    public List<IndicatorForFunction> getIndicatorSpecification() {
        return this.indicatorSpecification;
    }
}
