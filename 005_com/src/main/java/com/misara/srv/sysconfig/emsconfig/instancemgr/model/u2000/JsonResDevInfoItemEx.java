/*
 * Pairs a resource type id with a list of JsonResourceDataEx entries, and defines equality and
 * hashing on the type id alone.
 */
package com.misara.srv.sysconfig.emsconfig.instancemgr.model.u2000;

import java.util.ArrayList;
import java.util.List;

public class JsonResDevInfoItemEx {
    private Integer resTypeId;
    private List<JsonResourceDataEx> resourceList = new ArrayList<>();

    public void setResTypeId(Integer resTypeId) {
        this.resTypeId = resTypeId;
    }

    public void setResourceList(List<JsonResourceDataEx> resourceList) {
        this.resourceList = resourceList;
    }

    public Integer getResTypeId() {
        return resTypeId;
    }

    public List<JsonResourceDataEx> getResourceList() {
        return resourceList;
    }

    /**
     * Compares resTypeId only and ignores resourceList, so two items with the same type id but
     * different resources are equal, and a HashSet or contains() check keeps one item per type id.
     * Two null type ids count as equal.
     */
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof JsonResDevInfoItemEx)) return false;
        final JsonResDevInfoItemEx other = (JsonResDevInfoItemEx)o;
        if (!other.canEqual((Object)this)) return false;
        final Object this$resTypeId = this.getResTypeId();
        final Object other$resTypeId = other.getResTypeId();
        if (this$resTypeId == null ? other$resTypeId != null : !this$resTypeId.equals(other$resTypeId)) return false;
        return true;
    }

    /**
     * Both sides must accept each other, because equals calls other.canEqual(this); a subclass
     * that overrides canEqual can therefore refuse equality with plain instances.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof JsonResDevInfoItemEx;
    }

    /**
     * Uses the same single field as equals, which keeps equal items in the same hash bucket. For
     * example, a null type id gives 1 * 59 + 43 = 102, and type id 5 gives 1 * 59 + 5 = 64.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $resTypeId = this.getResTypeId();
        result = result * PRIME + ($resTypeId == null ? 43 : $resTypeId.hashCode());
        return result;
    }
}
