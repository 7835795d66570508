/*
 * Turns start and stop streaming requests into ODAEDataManager subscriptions, and keeps a static
 * set of the requested topic names. For flagTopic 0, topics whose trailing _period is 60 or more
 * share one consumer topic with that suffix replaced by _TIME. So the first such topic subscribes
 * and the last one unsubscribes. Other flags pass the topic through unchanged.
 */
package com.misara.srv.nbi.stream.producer.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.nbi.stream.nbi.inf.StreamProducer;
import com.misara.srv.nbi.stream.nbi.util.StreamConst;
import com.misara.srv.nbi.stream.producer.ODAEDataManager;

import java.util.HashSet;
import java.util.Set;

public class StreamProducerImpl implements StreamProducer {
    private static final Logger LOG = OssLogFactory.getLogger(StreamProducerImpl.class);

    /**
     * Shared by all instances; it holds caller topic names, not the _TIME names sent to
     * ODAEDataManager, and the HashSet has no locking.
     */
    private static Set<String> topicSubscriptionList = new HashSet<>();

    @Override
    public boolean startStreaming(String thisTopic, int flagTopic) {
        return addSubscription(thisTopic, flagTopic);
    }

    @Override
    public void stopStreaming(String thisTopic, int flagTopic) {
        deleteSubscription(thisTopic, flagTopic);
    }

    /**
     * Subscribe to the topic; for RES, periods of 60 and more share one xxxx_TIME topic.
     */
    private boolean addSubscription(String thisTopic, int flagTopic) {
        // Check if topicList already contains another aggTopic of the same topic. If yes, then return true
        if (flagTopic == 0) { // Applies only for RES
            // Example: with cpu_60 listed and 900 among the agg periods, adding cpu_900 finds
            // cpu_60, records cpu_900 and returns without a new subscription to cpu_TIME.
            boolean isExist = isExistAggTopic(thisTopic);
            if (isExist) {
                topicSubscriptionList.add(thisTopic);
                LOG.warn("consumer exist topicName : {}.", thisTopic);
                return true;
            }
        }
        String finalTopic = getFinalTopic(thisTopic, flagTopic);
        boolean subScribe = ODAEDataManager.getInstance().subScribe(finalTopic);
        if (!subScribe) {
            return false;
        }
        // This topic to be added to the topicList only on a successful subscription
        topicSubscriptionList.add(thisTopic);
        LOG.warn("SubscriptionTopic added to the topicSubscriptionList, topicName : {}.", thisTopic);
        return true;
    }

    private boolean isExistAggTopic(String thisTopic) {
        boolean isExist = false;
        // The text after the last underscore must parse as an int, otherwise Integer.parseInt
        // throws NumberFormatException; periods below 60 never count as shared.
        String[] topics = thisTopic.split("_");
        String period = topics[topics.length - 1];

        //Checking only applicable for RES aggregations
        if (Integer.parseInt(period) >= 60) {
            for (String aggPeriod : StreamConst.getAggPeriod()) {
                if (aggPeriod.equals(period)) {
                    continue;
                }
                // replace swaps every occurrence of the period text, e.g. cpu_60 with aggPeriod
                // 900 becomes cpu_900.
                String existTopic = thisTopic.replace(period, aggPeriod);
                isExist = topicSubscriptionList.contains(existTopic);
                if (isExist) {
                    return isExist;
                }
            }
        }
        return isExist;
    }

    private void deleteSubscription(String thisTopic, int flagTopic) {
        if (flagTopic == 0) {
            // If another topic with the same base is still listed, the shared _TIME consumer stays
            // and only this name is dropped.
            boolean isExist = isExistAggTopic(thisTopic);
            if (isExist) {
                topicSubscriptionList.remove(thisTopic);
                LOG.warn("deleted from topicSubscriptionList,topicName: {}.Other topics existing, don't stop consuming",
                        thisTopic);
                return;
            }
        }
        String finalTopic = getFinalTopic(thisTopic, flagTopic);
        // Unsubscribes even when thisTopic was never listed; the list check below only affects
        // logging.
        ODAEDataManager.getInstance().unSubScribe(finalTopic);
        // Topic to be deleted from the topicList after unsubscription
        if (!topicSubscriptionList.contains(thisTopic)) {
            LOG.error("SubscriptionInfo already not available in topicSubscriptionList, topicName : {}.", thisTopic);
        } else {
            topicSubscriptionList.remove(thisTopic);
            LOG.warn("SubscriptionInfo deleted from the topicSubscriptionList, topicName : {}.", thisTopic);
        }
    }

    /**
     * Returns the live static set, so callers see, and can change, the same entries.
     */
    public static Set<String> getActiveResSubscriptionList() {
        return topicSubscriptionList;
    }

    /**
     * get Final Topic
     * @param topicName String
     * @param flagTopic int
     * @return String
     */
    private String getFinalTopic(String topicName, int flagTopic) {
        String finalTopic = topicName;
        if (flagTopic == 0) { //For RES, aggregation is applied
            String[] topics = finalTopic.split("_");
            int period = Integer.parseInt(topics[topics.length - 1]);
            if (period >= 60) {
                // Example: cpu_60 becomes cpu_TIME, and cpu_15 stays cpu_15.
                finalTopic = finalTopic.replace("_" + period, "_TIME");
            }
        }
        return finalTopic;
    }
}
