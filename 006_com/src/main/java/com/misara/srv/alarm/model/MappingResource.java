/*
 * One node of a resource tree: a resource ID, a type and child nodes of the same class, so trees
 * can nest to any depth.
 */
package com.misara.srv.alarm.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Notes   : 映射表中所需要的resourceId字段作为key
 *
 */
@JsonIgnoreProperties("resourceType") // 忽略resourceType属性
public class MappingResource {

    private String resourceId;
    /**
     * The class annotation makes Jackson skip this property when reading and writing, so it is
     * only set through the setter and never appears in Jackson output.
     */
    private String resourceType;
    /**
     * Stays null unless set, so code walking the tree must check for null at leaves.
     */
    private List<MappingResource> resourceChildren;

    public MappingResource() {
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getResourceType() {
        return resourceType;
    }

    public List<MappingResource> getResourceChildren() {
        return resourceChildren;
    }

    public void setResourceId(final String resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceType(final String resourceType) {
        this.resourceType = resourceType;
    }

    public void setResourceChildren(final List<MappingResource> resourceChildren) {
        this.resourceChildren = resourceChildren;
    }
}
