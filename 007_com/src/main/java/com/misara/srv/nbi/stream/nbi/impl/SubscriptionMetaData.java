/*
 * Holds the shared state of the subscription handling: two maps from topic name to TopicInfo, plus
 * the producer, model, strategy, broker, database and mapper collaborators and a changed flag.
 * Every flagTopic-based method picks its map the same way, with 1 selecting the whole-topic map
 * and any other value the regular one, so a caller must pass the same flag when it adds, reads and
 * removes a topic. The broker and producer stay null until initBrokerProxy, initProducer or their
 * setters run, and the methods that use them depend on that order. Neither the maps nor the flag
 * are synchronized here.
 */
package com.misara.srv.nbi.stream.nbi.impl;

import com.misara.srv.nbi.stream.broker.BrokerImpl;
import com.misara.srv.nbi.stream.nbi.inf.BrokerInterface;
import com.misara.srv.nbi.stream.nbi.inf.StreamProducer;
import com.misara.srv.nbi.stream.nbi.model.ModelInterface;
import com.misara.srv.nbi.stream.nbi.model.ModelSrvProxy;
import com.misara.srv.nbi.stream.nbi.model.StrategyInterface;
import com.misara.srv.nbi.stream.nbi.model.StrategySrvProxy;
import com.misara.srv.nbi.stream.nbi.persistance.SubscriberDBMapper;
import com.misara.srv.nbi.stream.nbi.persistance.SubscriberDBOperator;
import com.misara.srv.nbi.stream.producer.impl.StreamProducerImpl;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SubscriptionMetaData {

    /**
     * Used for any flagTopic other than 1.
     */
    private final Map<String, TopicInfo> theseSubscriptionInfos = new HashMap<>();

    /**
     * Used only when flagTopic is 1.
     */
    private final Map<String, TopicInfo> theseWholeSubInfos = new HashMap<>();

    private StreamProducer thisProducer;

    /**
     * The model and strategy proxies are fetched from their singletons when this object is built,
     * and the setters can replace them.
     */
    private ModelInterface thisModelInterface = ModelSrvProxy.getInstance();

    private StrategyInterface thisStrategyInterface = StrategySrvProxy.getInstance();

    private BrokerInterface thisBrokerInterface;

    private SubscriberDBOperator thisDBOperator = new SubscriberDBOperator();

    private SubscriberDBMapper thisMapper;

    private boolean subscriptionChanged;

    SubscriptionMetaData() {

    }

    public void setThisBrokerInterface(BrokerInterface thisBrokerInterface) {
        this.thisBrokerInterface = thisBrokerInterface;
    }

    boolean isSubscriptionChanged() {
        return this.subscriptionChanged;
    }

    void setSubscriptionChanged(boolean subscriptionChanged) {
        this.subscriptionChanged = subscriptionChanged;
    }

    BrokerInterface getThisBrokerInterface() {
        return this.thisBrokerInterface;
    }

    /**
     * Builds a BrokerImpl, which reads its configuration file and may throw IOException, leaving
     * the broker unset.
     */
    void initBrokerProxy() throws IOException {
        setThisBrokerInterface(new BrokerImpl());
    }

    StreamProducer getThisProducer() {
        return this.thisProducer;
    }

    /**
     * Needs initProducer or setThisProducer to have run first, or getThisProducer returns null and
     * this throws NullPointerException.
     */
    void stopStreaming(String thisTopic, int flagTopic) {
        this.getThisProducer().stopStreaming(thisTopic, flagTopic);
    }

    void initProducer() {
        setThisProducer(new StreamProducerImpl());
    }

    ModelInterface getThisModelInterface() {
        return this.thisModelInterface;
    }

    StrategyInterface getThisStrategyInterface() {
        return this.thisStrategyInterface;
    }

    /**
     * Returns the live map, so callers' changes go straight into the stored subscriptions.
     */
    Map<String, TopicInfo> allSubscriptionInfo(int flagTopic) {
        if (flagTopic == 1) {
            return this.theseWholeSubInfos;
        } else {
            return this.theseSubscriptionInfos;
        }
    }

    /**
     * The key set is a view of the map: removing a name from it also removes that topic's entry.
     */
    Set<String> allSubscriptions(int flagTopic) {
        if (flagTopic == 1) {
            return this.theseWholeSubInfos.keySet();
        } else {
            return this.theseSubscriptionInfos.keySet();
        }
    }

    int totalSubscriptions(int flagTopic) {
        if (flagTopic == 1) {
            return this.theseWholeSubInfos.size();
        } else {
            return this.theseSubscriptionInfos.size();
        }
    }

    /**
     * Keyed by the subscription's topic name; a second call with the same name and flag replaces
     * the earlier TopicInfo.
     */
    void addNewSubscription(SubscriptionInfo thisSubscription, TopicInfo thisTopicInfo, int flagTopic) {
        this.allSubscriptionInfo(flagTopic).put(thisSubscription.getTopicName(), thisTopicInfo);
    }

    void removeSubscription(String topicName, int flagTopic) {
        this.allSubscriptionInfo(flagTopic).remove(topicName);
    }

    TopicInfo getTopicInfoFor(String topicName, int flagTopic) {
        return this.allSubscriptionInfo(flagTopic).get(topicName);
    }

    /**
     * Throws NullPointerException if the topic is not in the map selected by flagTopic, so check
     * subscriberIsPresent first.
     */
    String getTopicNameFor(String topicName, int flagTopic) {
        if (flagTopic == 1) {
            return this.theseWholeSubInfos.get(topicName).topicName();
        } else {
            return this.theseSubscriptionInfos.get(topicName).topicName();
        }
    }

    boolean subscriberIsPresent(String topicName, int flagTopic) {
        return this.allSubscriptionInfo(flagTopic).containsKey(topicName);
    }

    boolean firstSubscriptionOf(String topicName, int flagTopic) {
        return !this.subscriberIsPresent(topicName, flagTopic);
    }

    SubscriberDBOperator getThisDBOperator() {
        return this.thisDBOperator;
    }

    /**
     * The topic must already have been added with addNewSubscription under the same flag;
     * otherwise getTopicInfoFor returns null and this throws NullPointerException.
     */
    void addNewConsumer(SubscriptionInfo thisSubscriber, long thisConsumer, int flagTopic) {
        this.getTopicInfoFor(thisSubscriber.getTopicName(), flagTopic).addANewConsumer(thisConsumer);
    }

    /**
     * Unlike the flag-based lookups, this checks both maps, so it is true if the name was
     * subscribed under any flag.
     */
    public boolean existTopic(String topicName) {
        return theseWholeSubInfos.containsKey(topicName) || theseSubscriptionInfos.containsKey(topicName);
    }

    public void setThisProducer(StreamProducer thisProducer) {
        this.thisProducer = thisProducer;
    }

    public void setThisModelInterface(ModelInterface thisModelInterface) {
        this.thisModelInterface = thisModelInterface;
    }

    public void setThisStrategyInterface(StrategyInterface thisStrategyInterface) {
        this.thisStrategyInterface = thisStrategyInterface;
    }

    public void setThisDBOperator(SubscriberDBOperator thisDBOperator) {
        this.thisDBOperator = thisDBOperator;
    }

    public SubscriberDBMapper getThisMapper() {
        return thisMapper;
    }

    public void setThisMapper(SubscriberDBMapper thisMapper) {
        this.thisMapper = thisMapper;
    }
}
