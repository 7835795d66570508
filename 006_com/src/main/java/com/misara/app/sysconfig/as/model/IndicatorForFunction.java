/*
 * Describes an indicator with solution, resource specification and name fields. Equality depends
 * only on indicatorId and resourceSpecificationId, so solutionId and indicatorName never affect
 * set or map lookups.
 */
package com.misara.app.sysconfig.as.model;

/**
 * IndicatorForFunction
 *
 *
 */
public class IndicatorForFunction {
    private int solutionId;

    private int indicatorId;

    private int resourceSpecificationId;

    /**
     * Starts as an empty string rather than null until it is set.
     */
    private String indicatorName = "";

    /**
     * Uses only indicatorId, added twice: for ID 7 the result is 31 * (31 + 7) + 7 = 1185. Objects
     * that are equal under equals share indicatorId, so they get equal hashes.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + this.indicatorId;
        result = prime * result + this.indicatorId;
        return result;
    }

    /**
     * Two instances with the same indicator but different resource specification IDs are unequal,
     * yet they hash alike.
     */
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
        IndicatorForFunction other = (IndicatorForFunction) obj;
        if (this.indicatorId != other.indicatorId) {
            return false;
        }
        if (this.resourceSpecificationId != other.resourceSpecificationId) {
            return false;
        }
        return true;
    }



    public void setSolutionId(int solutionId) {
        this.solutionId = solutionId;
    }



    public void setIndicatorId(int indicatorId) {
        this.indicatorId = indicatorId;
    }

    public void setResourceSpecificationId(int resourceSpecificationId) {
        this.resourceSpecificationId = resourceSpecificationId;
    }

    public void setIndicatorName(String indicatorName) {
        this.indicatorName = indicatorName;
    }

    public int getSolutionId() {
        return this.solutionId;
    }


    public int getIndicatorId() {
        return this.indicatorId;
    }


    public int getResourceSpecificationId() {
        return this.resourceSpecificationId;
    }

    public String getIndicatorName() {
        return this.indicatorName;
    }

}
