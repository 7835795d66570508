/*
 * Carries the subscription details of one topic, filled from JSON, where unknown properties are
 * ignored, or through the setters. Besides the scalar fields it holds a stack of subscriber ids,
 * and getPrintableSubscribers turns the whole record into a key and value pair of strings.
 */
package com.misara.srv.nbi.stream.nbi.impl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Stack;

/*************************************************************/
/*功能：主题订阅者信息类                                       */
/************************************************************/
@JsonIgnoreProperties(ignoreUnknown = true)
public class Subscribers {

    /**
     * Each scalar field is part of the printable key built by getPrintableSubscribers.
     */
    private int resourceSpecid;

    private int periodSecond;

    private int flagTopic;

    private String topicName;

    //主题的所有订阅者
    private Stack<Long> allSubscribers = new Stack<>();

    @Override
    public String toString() {
        return "resourceSpecid=" + resourceSpecid + ", periodSeconds=" + periodSecond + ", flagTopic" + flagTopic + "," +
                " topicName=" + topicName + ", allSubscribers=[" + allSubscribers + "]";
    }

    /**
     * The key joins the four fields with underscores: 5, 60, 1 and "t" give "5_60_1_t", paired
     * with the stack's text such as "[7, 8]".
     */
    public Tuple<String, String> getPrintableSubscribers() {
        return new Tuple<>("" + resourceSpecid + "_" + periodSecond + "_" + flagTopic + "_" + topicName, allSubscribers.toString());
    }

    public int getResourceSpecid() {
        return resourceSpecid;
    }

    public int getPeriodSecond() {
        return periodSecond;
    }

    public int getFlagTopic() {
        return flagTopic;
    }

    public String getTopicName() {
        return topicName;
    }

    /**
     * Returns the stored stack itself, so a caller's pushes and pops change this object.
     */
    public Stack<Long> getAllSubscribers() {
        return allSubscribers;
    }

    public void setResourceSpecid(int resourceSpecid) {
        this.resourceSpecid = resourceSpecid;
    }

    public void setPeriodSecond(int periodSecond) {
        this.periodSecond = periodSecond;
    }

    public void setFlagTopic(int flagTopic) {
        this.flagTopic = flagTopic;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setAllSubscribers(Stack<Long> allSubscribers) {
        this.allSubscribers = allSubscribers;
    }

}
