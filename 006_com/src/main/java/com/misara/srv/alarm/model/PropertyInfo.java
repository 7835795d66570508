/*
 * Pairs a resource type ID with the list of resource column names that belong to that type.
 */
package com.misara.srv.alarm.model;

import java.util.List;

/**
 * Notes   : PropertyInfo
 */
public class PropertyInfo {

    // 资源类型
    private String resourceTypeId;

    // 资源属性信息
    private List<String> resColumn;

    public PropertyInfo() {
    }

    public String getResourceTypeId() {
        return resourceTypeId;
    }

    public List<String> getResColumn() {
        return resColumn;
    }

    public void setResourceTypeId(final String resourceTypeId) {
        this.resourceTypeId = resourceTypeId;
    }

    /**
     * Stores the list reference as given, so later changes to the caller's list are seen here.
     */
    public void setResColumn(final List<String> resColumn) {
        this.resColumn = resColumn;
    }
}
