package com.misara.srv.alarm.threshold.task.model;

import java.util.List;

/**
 * @Description:资源模型
 */
public class PushResourceModel {
    /**
     * Both fields start as null, and the instances list is shared with the caller.
     */
    private String resourceType;
    private List<InstanceModel> instances;

    /**
     * @return the resourceType
     */
    public String getResourceType() {
        return resourceType;
    }

    /**
     * @return the instances
     */
    public List<InstanceModel> getInstances() {
        return instances;
    }

    /**
     * @param resourceType
     *            the resourceType to set
     */
    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    /**
     * @param instances
     *            the instances to set
     */
    public void setInstances(List<InstanceModel> instances) {
        this.instances = instances;
    }

}
