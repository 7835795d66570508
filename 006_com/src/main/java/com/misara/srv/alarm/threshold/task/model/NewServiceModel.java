package com.misara.srv.alarm.threshold.task.model;

import java.util.List;

/**
 * @Description:业务方案
 */
public class NewServiceModel {
    /**
     * Both fields start as null. The setter keeps the caller's list rather than a copy.
     */
    private String solution;
    private List<ResourceModel> resources;

    /**
     * @return the solution
     */
    public String getSolution() {
        return solution;
    }

    /**
     * @return the resources
     */
    public List<ResourceModel> getResources() {
        return resources;
    }

    /**
     * @param solution
     *            the solution to set
     */
    public void setSolution(String solution) {
        this.solution = solution;
    }

    /**
     * @param resources
     *            the resources to set
     */
    public void setResources(List<ResourceModel> resources) {
        this.resources = resources;
    }

}
