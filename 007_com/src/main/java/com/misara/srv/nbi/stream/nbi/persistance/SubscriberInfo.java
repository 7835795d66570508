/*
 * Bean describing one subscription: a resource spec id, a period in seconds and a numeric
 * subscriber id, plus an optional topic name and topic flag. Jackson binds it from JSON, mapping
 * the periodseconds key to periodSeconds and ignoring unknown keys, and SubscriptionsStore fills
 * it through the setters when it parses stored keys. Equality and hash code cover only resource
 * spec, period and subscriber, so objects that differ only in topic fields are equal.
 */
package com.misara.srv.nbi.stream.nbi.persistance;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 
 Bean class for Subscriber information

 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SubscriberInfo {
    /**
     * Shift width that folds the upper half of the 64-bit subscriber id into the hash.
     */
    private static final int THRID_TWO = 32;
    private int resspecid;

    /**
     * Jackson reads and writes this field under the lowercase JSON key periodseconds.
     */
    @JsonProperty("periodseconds")
    private int periodSeconds;
    private long subscriber;
    private String topicName;
    private int flagTopic;

    public SubscriberInfo(int resspecid, int periodSeconds, long subscriber) {
        this.resspecid = resspecid;
        this.periodSeconds = periodSeconds;
        this.subscriber = subscriber;
    }
    
    /**
     * Leaves resspecid and periodSeconds at 0, so two topic-based objects with the same subscriber
     * compare equal whatever their topic names.
     */
    public SubscriberInfo(String topicName, long subscriber, int flagTopic) {
        this.subscriber = subscriber;
        this.topicName = topicName;
        this.flagTopic = flagTopic;
    }

    public int resourceSpecId() {
        return resspecid;
    }

    public int periodInSeconds() {
        return periodSeconds;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + periodSeconds;
        result = prime * result + resspecid;
        // XORs the high and low 32 bits before truncating to int; for example, period 60,
        // resspecid 2 and subscriber 5 give 31*(31*(31+60)+2)+5 = 87518.
        result = prime * result + (int) (subscriber ^ (subscriber >>> THRID_TWO));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires an exact class match, so a subclass instance is never equal to a plain
        // SubscriberInfo.
        if (getClass() != obj.getClass()) {
            return false;
        }
        SubscriberInfo other = (SubscriberInfo) obj;
        if (periodSeconds != other.periodSeconds) {
            return false;
        }
        if (resspecid != other.resspecid) {
            return false;
        }
        if (subscriber != other.subscriber) {
            return false;
        }
        return true;
    }

    public int getResspecid() {
        return resspecid;
    }

    public int getPeriodSeconds() {
        return periodSeconds;
    }


    public long getSubscriber() {
        return subscriber;
    }


    public String getTopicName() {
        return topicName;
    }
    
    public int getFlagTopic() {
    	return flagTopic;
    }

    public void setResspecid(int resspecid) {
        this.resspecid = resspecid;
    }
    
    @JsonProperty("periodseconds")
    public void setPeriodSeconds(int periodSeconds) {
        this.periodSeconds = periodSeconds;
    }


    public void setSubscriber(long subscriber) {
        this.subscriber = subscriber;
    }


    public void setTopicName(String topicName) {
    	this.topicName = topicName;
    }
    
    public void setFlagTopic(int flagTopic) {
    	this.flagTopic = flagTopic;
    }

    /**
     * No-argument constructor used by SubscriptionsStore when parsing keys and available to
     * Jackson for binding.
     */
    public SubscriberInfo() {
        super();
    }

    @Override
    public String toString() {
        return "SubscriberInfo(resspecid=" + this.getResspecid() + ", periodSeconds=" + this.getPeriodSeconds() + ", subscriber=" + this.getSubscriber() + ", topicName=" + this.getTopicName() + ", flagTopic=" + this.getFlagTopic() + ")";
    }
}
