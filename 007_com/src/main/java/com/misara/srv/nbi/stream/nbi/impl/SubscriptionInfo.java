/*
 * Describes one subscription by resource type id, period in seconds and topic name. Equality and
 * hashing use only the type id and the period, so two instances that differ only in topic name
 * count as the same subscription in hashed collections.
 */
package com.misara.srv.nbi.stream.nbi.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

/************************************************************************/
/*        消息订阅信息特征类                                               */
/************************************************************************/
public class SubscriptionInfo {

    private static final Logger LOG = OssLogFactory.getLogger(SubscriptionTracker.class);

    private int resourceTypeId;

    private int periodSeconds;

    private String topicName;

    SubscriptionInfo() {
    }

    /**
     * Only periodSeconds and resourceTypeId feed the hash: for period 60 and type 3, result =
     * 31*1+60 = 91, then 31*91+3 = 2824. Changing either field through a setter changes the hash,
     * so an instance must not be mutated while it is a key in a hashed map or set.
     */
    public int hashCode() {
        int prime = 31;
        int result = 1;
        result = 31 * result + this.periodSeconds;
        result = 31 * result + this.resourceTypeId;
        return result;
    }

    /**
     * Requires the exact same class, so a subclass instance never equals a SubscriptionInfo;
     * topicName is ignored, e.g. (3, 60, "a") equals (3, 60, "b").
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (this.getClass() != obj.getClass()) {
            return false;
        } else {
            SubscriptionInfo other = (SubscriptionInfo) obj;
            if (this.periodSeconds != other.periodSeconds) {
                return false;
            } else {
                return this.resourceTypeId == other.resourceTypeId;
            }
        }
    }

    public SubscriptionInfo(int resourceTypeId, int periodSeconds, String topicName) {
        this.resourceTypeId = resourceTypeId;
        this.periodSeconds = periodSeconds;
        this.topicName = topicName;
    }

    /**
     * Reads through the getters, unlike equals and hashCode, which read the fields directly.
     */
    public String toString() {
        return "SubscriptionInfo(resourceTypeId=" + this.getResourceTypeId() + ", periodSeconds=" + this.getPeriodSeconds() + ", topicName=" + this.getTopicName() + ")";
    }

    public int getResourceTypeId() {
        return this.resourceTypeId;
    }

    public int getPeriodSeconds() {
        return this.periodSeconds;
    }

    public String getTopicName() {
        return this.topicName;
    }

    public void setResourceTypeId(int resourceTypeId) {
        this.resourceTypeId = resourceTypeId;
    }

    public void setPeriodSeconds(int periodSeconds) {
        this.periodSeconds = periodSeconds;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }
}
