/*
 * Holds one broker topic name and the consumer ids subscribed to it, kept on a Stack so the last
 * id added is the first one removed. The constructor takes a first consumer, so each new entry
 * starts non-empty; only clearSubscriber or removeSubscriber can empty it. allSubscribers and
 * getTopicConsumers return the live stack, not a copy.
 */
package com.misara.srv.nbi.stream.nbi.impl;

import java.util.List;
import java.util.Stack;

public class TopicInfo {
    private String topicOnBroker;
    private Stack<Long> topicConsumers = new Stack<Long>();

    TopicInfo(String topicName, long thisSubscriber) {
        this.topicOnBroker = topicName;
        topicConsumers.push(thisSubscriber);
    }

    public int totalSubscribers() {
        return topicConsumers.size();
    }

    public void addSubscriber(long thisSubscriber) {
        topicConsumers.push(thisSubscriber);
    }

    void addANewConsumer(long thisSubscriber) {
        addSubscriber(thisSubscriber);
    }

    /**
     * Returns -1 instead of throwing when the stack is empty.
     */
    long removeSubscriber() {
        return (!(topicConsumers.isEmpty()) ? topicConsumers.pop() : -1);
    }

    void clearSubscriber() {
        topicConsumers.clear();
    }

    /**
     * Unlike removeSubscriber, this throws EmptyStackException on an empty stack.
     */
    long peekSubscriber() {
        return topicConsumers.peek();
    }

    boolean hasNoSubscriberLeft() {
        return topicConsumers.isEmpty();
    }

    boolean hasSubscribers() {
        return !(hasNoSubscriberLeft());
    }

    public List<Long> allSubscribers() {
        return topicConsumers;
    }

    String topicName() {
        return topicOnBroker;
    }

    public void setTopicName(String topicName) {
        this.topicOnBroker = topicName;
    }

    List<Long> getTopicConsumers() {
        return topicConsumers;
    }

    @Override
    public String toString() {
        return "TopicInfo [topicName=" + topicOnBroker + ", topicConsumers=" + topicConsumers + "]";
    }

    /**
     * Hash and equality use both the name and the stack contents, so they change whenever a
     * consumer is added or removed.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((topicConsumers == null) ? 0 : topicConsumers.hashCode());
        result = prime * result + ((topicOnBroker == null) ? 0 : topicOnBroker.hashCode());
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
        if (getClass() != obj.getClass()) {
            return false;
        }
        TopicInfo other = (TopicInfo) obj;
        if (topicConsumers == null) {
            if (other.topicConsumers != null) {
                return false;
            }
        } else if (!topicConsumers.equals(other.topicConsumers)) {
            return false;
        }
        if (topicOnBroker == null) {
            if (other.topicOnBroker != null) {
                return false;
            }
        } else if (!topicOnBroker.equals(other.topicOnBroker)) {
            return false;
        }
        return true;
    }

    /**
     * Replaces the stack reference outright; equals and hashCode tolerate null, but the push, pop
     * and size calls do not.
     */
    public void setTopicConsumers(Stack<Long> topicConsumers) {
        this.topicConsumers = topicConsumers;
    }
}
