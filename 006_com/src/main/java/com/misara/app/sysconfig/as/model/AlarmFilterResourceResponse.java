/*
 * Pairs a list of alarm filter resource models with a count of resources.
 */
package com.misara.app.sysconfig.as.model;

import com.huawei.clouddragon.perfalarmmgmtwebsite.model.AlarmFilterResourceModel;

import java.util.List;

/**
 * AlarmFilterResourceResponse
 *
 *
 */
public class AlarmFilterResourceResponse {
    /**
     * Set on its own and never derived from resources, so it may differ from the list size.
     */
    private long resourceCount;

    private List<AlarmFilterResourceModel> resources;

    public long getResourceCount() {
        return resourceCount;
    }

    public List<AlarmFilterResourceModel> getResources() {
        return resources;
    }

    public void setResourceCount(long resourceCount) {
        this.resourceCount = resourceCount;
    }

    public void setResources(List<AlarmFilterResourceModel> resources) {
        this.resources = resources;
    }
}
