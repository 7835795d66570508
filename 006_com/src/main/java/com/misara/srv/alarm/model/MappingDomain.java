/*
 * Describes one domain by a title and a resource ID, together with the MappingResource nodes
 * directly under it.
 */
package com.misara.srv.alarm.model;

import java.util.List;

/**
 * Notes   : the domain info with id and title
 */
public class MappingDomain {

    private String title;
    private String resourceId;
    /**
     * Each child can hold its own children, so this list is the top level of a resource tree.
     */
    private List<MappingResource> resourceChildren;

    public MappingDomain() {
    }

    public String getTitle() {
        return title;
    }

    public String getResourceId() {
        return resourceId;
    }

    public List<MappingResource> getResourceChildren() {
        return resourceChildren;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setResourceId(final String resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceChildren(final List<MappingResource> resourceChildren) {
        this.resourceChildren = resourceChildren;
    }

}
