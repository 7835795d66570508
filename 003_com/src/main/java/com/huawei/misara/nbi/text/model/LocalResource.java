package com.huawei.misara.nbi.text.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;
import java.util.Map;

/**
 * parser resource
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LocalResource {
    /**
     * Read from JSON but not used by the shown parser, which keys everything by resource.
     */
    private String resType;

    /**
     * Key shared by all parser maps; resources with equal values merge or overwrite.
     */
    private String resource;

    /**
     * Locale string to text; the parser needs both maps present, or construction throws.
     */
    private Map<String, String> resourceName;

    private Map<String, String> resourceDesc;

    /**
     * Must be present in the JSON, because the parser streams it without a null check.
     */
    private List<LocalIndicator> metrics;

    /**
     * Must be present too; each task is indexed by its period together with this resource.
     */
    private List<LocalTask> tasks;

    /**
     * Getter method for property <tt>resType</tt>
     *
     * @return property value of resType
     */
    public String getResType() {
        return resType;
    }

    /**
     * Getter method for property <tt>resource</tt>
     *
     * @return property value of resource
     */
    public String getResource() {
        return resource;
    }

    /**
     * Getter method for property <tt>resourceName</tt>
     *
     * @return property value of resourceName
     */
    public Map<String, String> getResourceName() {
        return resourceName;
    }

    /**
     * Getter method for property <tt>resourceDesc</tt>
     *
     * @return property value of resourceDesc
     */
    public Map<String, String> getResourceDesc() {
        return resourceDesc;
    }

    /**
     * Getter method for property <tt>metrics</tt>
     *
     * @return property value of metrics
     */
    public List<LocalIndicator> getMetrics() {
        return metrics;
    }

    /**
     * Getter method for property <tt>tasks</tt>
     *
     * @return property value of tasks
     */
    public List<LocalTask> getTasks() {
        return tasks;
    }

    /**
     * Setter method for property <tt>resType</tt>.
     *
     * @param resType the value to set
     */
    public void setResType(String resType) {
        this.resType = resType;
    }

    /**
     * Setter method for property <tt>resource</tt>.
     *
     * @param resource the value to set
     */
    public void setResource(String resource) {
        this.resource = resource;
    }

    /**
     * Setter method for property <tt>resourceName</tt>.
     *
     * @param resourceName the value to set
     */
    public void setResourceName(Map<String, String> resourceName) {
        this.resourceName = resourceName;
    }

    /**
     * Setter method for property <tt>resourceDesc</tt>.
     *
     * @param resourceDesc the value to set
     */
    public void setResourceDesc(Map<String, String> resourceDesc) {
        this.resourceDesc = resourceDesc;
    }

    /**
     * Setter method for property <tt>metrics</tt>.
     *
     * @param metrics the value to set
     */
    public void setMetrics(List<LocalIndicator> metrics) {
        this.metrics = metrics;
    }

    /**
     * Setter method for property <tt>tasks</tt>.
     *
     * @param tasks the value to set
     */
    public void setTasks(List<LocalTask> tasks) {
        this.tasks = tasks;
    }
}
