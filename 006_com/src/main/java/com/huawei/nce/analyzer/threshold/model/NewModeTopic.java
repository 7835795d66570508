package com.huawei.nce.analyzer.threshold.model;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Groups topics under one topic type; each topic keeps its periods in a set that drops duplicates.
 */
public class NewModeTopic {

    /**
     * topic类型
     */
    private String topicType;

    /**
     * topic集合
     */
    private List<TopicInfo> topicInfos = new ArrayList<>();

    /**
     * get method
     *
     * @return topicType
     */
    public String getTopicType() {
        return topicType;
    }

    /**
     * get method
     *
     * @return topicInfos
     */
    public List<TopicInfo> getTopicInfos() {
        return topicInfos;
    }

    /**
     * set method
     *
     * @param topicType topicType
     */
    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    /**
     * set method
     *
     * @param topicInfos topicInfos
     */
    public void setTopicInfos(List<TopicInfo> topicInfos) {
        this.topicInfos = topicInfos;
    }

    public static class TopicInfo {
        /**
         * topic name
         */
        private String topicName;

        /**
         * 对应topic名称的周期集合
         */
        private Set<String> periodSet = new HashSet<>();

        /**
         * get method
         *
         * @return topicName
         */
        public String getTopicName() {
            return topicName;
        }

        /**
         * get method
         *
         * @return periodSet
         */
        public Set<String> getPeriodSet() {
            return periodSet;
        }

        /**
         * set method
         * @param topicName topicName
         */
        public void setTopicName(String topicName) {
            this.topicName = topicName;
        }

        /**
         * set method
         * @param periodSet periodSet
         */
        public void setPeriodSet(Set<String> periodSet) {
            this.periodSet = periodSet;
        }
    }

}
