/*
 * Maps one application ID to lists of MappingResource trees, keyed by a string that joins a domain
 * ID and a scene ID.
 */
package com.misara.srv.alarm.model;

import java.util.List;
import java.util.Map;

/**
 * Notes   : domainScene key is domainId+sceneId
 *
 */
public class MappingAppId {

    private String appId;
    /**
     * Stored as the reference given to the setter, with no copy.
     */
    private Map<String, List<MappingResource>> domainScene;

    public MappingAppId() {
    }

    public String getAppId() {
        return appId;
    }

    public Map<String, List<MappingResource>> getDomainScene() {
        return domainScene;
    }

    public void setAppId(final String appId) {
        this.appId = appId;
    }

    public void setDomainScene(final Map<String, List<MappingResource>> domainScene) {
        this.domainScene = domainScene;
    }
}
