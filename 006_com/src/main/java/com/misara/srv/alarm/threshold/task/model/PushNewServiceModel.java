package com.misara.srv.alarm.threshold.task.model;

import java.util.List;

/**
 * @Description: 业务概念
 */
public class PushNewServiceModel {
    /**
     * Both fields start as null, and the resources list is kept as given.
     */
    private String solution;
    private List<PushResourceModel> resources;

    /**
     * @return the solution
     */
    public String getSolution() {
        return solution;
    }

    /**
     * @return the resources
     */
    public List<PushResourceModel> getResources() {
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
    public void setResources(List<PushResourceModel> resources) {
        this.resources = resources;
    }

}
