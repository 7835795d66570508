/*
 * Coordinates subscribing and unsubscribing streaming topics by keeping an in-memory registry
 * (SubscriptionMetaData) in step with a subscriber database, a broker that creates and deletes
 * topics, and a producer that starts and stops streaming. Each topic is tracked separately per
 * flagTopic value (0 and 1 here), and streaming is started only when existTopic reports that no
 * table already holds the topic. The startup load, request handling and change polling lock on the
 * class object. Loading and every request response set a changed flag, which
 * getAllChangedSubscribers clears when it hands out a snapshot. Status codes are ints in which 0
 * alone means success.
 */
package com.misara.srv.nbi.stream.nbi.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.nbi.stream.nbi.inf.BrokerInterface;
import com.misara.srv.nbi.stream.nbi.persistance.SubscriberInfo;
import com.misara.srv.nbi.stream.nbi.util.Important;
import com.misara.srv.nbi.stream.nbi.util.StreamConst;
import com.misara.srv.nbibridgeservice.model.StreamResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

/*
 * This is the class which coordinates among all Subscription and stream's related activities
 */

@Important(type = Important.Type.KEYLOGIC)
public final class SubscriptionTracker {
    private static final Logger LOG = OssLogFactory.getLogger(SubscriptionTracker.class);;

    /**
     * Pause in milliseconds taken before each subscriber database add or delete.
     */
    private static final int FIVE_HUNDRED = 500;
    /**
     * Topic names must be one or more ASCII letters, digits or underscores; "topic_data_res_15"
     * passes, while "a-b" fails.
     */
    private static final String REGEX = "^[A-Za-z0-9_]+$";
    /**
     * Single registry shared by every method; it supplies the producer, broker interface, database
     * operator and the per-flag subscription maps.
     */
    private final SubscriptionMetaData thisSubscriptionMetaData = new SubscriptionMetaData();

    /**
     * Private so the only instance comes from SingletonHolder. If initProducer throws an
     * IOException, initBrokerProxy is skipped; the error is logged and construction still
     * completes.
     */
    private SubscriptionTracker() {
        super();
        try {
            thisSubscriptionMetaData.initProducer();
            thisSubscriptionMetaData.initBrokerProxy();
        } catch (IOException e) {
            LOG.error("Error initializing the broker");
        }
    }

    /**
     * Loads persisted subscribers into memory: a topic already present for its flag just gains
     * another consumer, otherwise it is registered and streaming is started with retries. Failed
     * entries are retried pass after pass until none remain, and subscriberNo keeps counting
     * across passes so log numbers stay distinct. The value returned is the last attempt's status,
     * which is 0 by then: either every first-pass entry succeeded, or the final pass removed every
     * remaining entry.
     */
    public int initializeSubscribers(List<SubscriberInfo> allSubscribers) {
        synchronized (SubscriptionTracker.class) {
            LOG.warn("Initializing Subscribers started, total subscribers are {} ", allSubscribers.size());
            int subscriberNo = 0;
            int thisStatus = 0;

            List<SubscriberInfo> failSubscribers = new ArrayList<>();
            for (SubscriberInfo thisSubscriber : allSubscribers) {
                // A fresh SubscriptionInfo per subscriber carries the topic name into the registry
                // calls.
                SubscriptionInfo thisSubscriptionInfo = new SubscriptionInfo();
                thisSubscriptionInfo.setTopicName(thisSubscriber.getTopicName());
                // Presence is keyed by topic and flag, so the same topic under flag 0 and flag 1
                // counts as two separate entries.
                if (ifSubscriberIsPresent(thisSubscriber.getTopicName(), thisSubscriber.getFlagTopic())) {
                    thisStatus = addToExistingSubscription(thisSubscriptionInfo, thisSubscriber, ++subscriberNo,
                            thisSubscriber.getFlagTopic());
                } else {
                    thisStatus = initializeFirstSubscription(thisSubscriptionInfo, thisSubscriber, ++subscriberNo,
                            thisSubscriber.getFlagTopic());
                }

                // A non-zero status can only come from initializeFirstSubscription (-5 after its
                // retries), since addToExistingSubscription always returns 0.
                if (thisStatus != 0) {
                    LOG.warn("Initializing Subscribers {} failed, add failed queue", thisSubscriber.getTopicName());
                    failSubscribers.add(thisSubscriber);
                }
            }

            // Marks the registry as changed so the next getAllChangedSubscribers call publishes
            // the loaded set.
            resetSubscriptionsStatus(true);
            LOG.warn("Initializing Subscribers finished,subscribers {}, topic subscribers {}, fail subscribers {}",
                    totalSubscriptions(0), totalSubscriptions(1), failSubscribers.size());

            while (!failSubscribers.isEmpty()) {
                LOG.warn("start try failed subscribers : {}", failSubscribers.size());
                // Removing through the iterator lets succeeded entries leave the list mid-pass
                // without a ConcurrentModificationException.
                Iterator<SubscriberInfo> iter = failSubscribers.iterator();
                for (; iter.hasNext();) {
                    SubscriberInfo thisSubscriber = iter.next();
                    SubscriptionInfo thisSubscriptionInfo = new SubscriptionInfo();
                    thisSubscriptionInfo.setTopicName(thisSubscriber.getTopicName());
                    if (ifSubscriberIsPresent(thisSubscriber.getTopicName(), thisSubscriber.getFlagTopic())) {
                        thisStatus = addToExistingSubscription(thisSubscriptionInfo, thisSubscriber, ++subscriberNo,
                                thisSubscriber.getFlagTopic());
                    } else {
                        thisStatus = initializeFirstSubscription(thisSubscriptionInfo, thisSubscriber, ++subscriberNo,
                                thisSubscriber.getFlagTopic());
                    }
                    if (thisStatus == 0) {
                        iter.remove();
                    }
                }
                LOG.warn("current failed subscribers : {}", failSubscribers.size());
            }
            return thisStatus;
        }
    }

    /**
     * An invalid name yields -1 and skips all registry work. Otherwise, under the class lock,
     * handleSubscription either creates the first subscription (database row, broker topic,
     * streaming) or reports the existing one. The response comes from handleLoggingAndResponse,
     * which re-reads the database count and marks subscriptions changed.
     */
    public StreamResponse subscribe(String topicName, int flagTopic) {
        LOG.warn("Started to process request received for subscription {}", topicName);
        // Parameter1 is the status and parameter2 the topic to return; the topic stays "" unless
        // handleSubscription fills it.
        Tuple<Integer, String> thisSubscriptionResponse = new Tuple<Integer, String>(
                checkParam(topicName) ? 0 : -1, "");
        thisSubscriptionResponse = ((ifStatusIsSuccess(thisSubscriptionResponse.getParameter1()))
                ? handleSubscription(topicName, flagTopic) : thisSubscriptionResponse);
        StreamResponse thisResponse = handleLoggingAndResponse("Subscription",
                thisSubscriptionResponse.getParameter1(), thisSubscriptionResponse.getParameter2(), flagTopic);
        LOG.warn("Finished to process a request received for subscription {}", topicName);

        return thisResponse;
    }

    /**
     * Unlike subscribe, the response always carries the caller's topicName, since
     * handleUnsubscription returns only a status.
     */
    public StreamResponse unsubscribe(String topicName, int flagTopic) {
        LOG.warn("Started to process request received for unsubscription {}", topicName);
        Tuple<Integer, String> thisSubscriptionResponse = new Tuple<Integer, String>(
                checkParam(topicName) ? 0 : -1, "");

        int thisStatus = thisSubscriptionResponse.getParameter1();
        synchronized (SubscriptionTracker.class) {
            // An invalid name keeps -1, a valid name with no in-memory entry for the flag gives
            // -9, and anything else takes handleUnsubscription's result.
            thisStatus = ((ifStatusIsSuccess(thisStatus))
                    ? (ifSubscriberIsPresent(topicName, flagTopic) ? (handleUnsubscription(topicName, flagTopic))
                            : subscriberIsNotPresentError())
                    : thisStatus);
        }
        StreamResponse thisResponse = handleLoggingAndResponse("Unsubscription", thisStatus,
                topicName, flagTopic);

        LOG.warn("Finished to process request received for unsubscription {}", topicName);
        return thisResponse;
    }

    /**
     * StringUtils.isEmpty rejects null and "" first, so matches is never called on null.
     */
    private boolean checkParam(String resourceId) {
        if (StringUtils.isEmpty(resourceId)) {
            LOG.warn("topicName is empty.");
            return false;
        }
        if (!resourceId.matches(REGEX)) {
            LOG.warn("topicName is invalid");
            return false;
        }
        return true;
    }

    /**
     * Returns the changed flag with a snapshot. When the flag is false, the && short-circuits past
     * changedSubscribers, so the list is empty and the flag stays false; when true, the list
     * covers both flags and the flag is reset. The class lock keeps the snapshot and the reset
     * together against concurrent requests.
     */
    public Tuple<Boolean, List<Subscribers>> getAllChangedSubscribers() {
        synchronized (SubscriptionTracker.class) {
            List<Subscribers> allChangedSubscribers = new ArrayList<>();
            boolean subscriptionChangeStatus = (changeInSubscription()) && changedSubscribers(allChangedSubscribers);
            Tuple<Boolean, List<Subscribers>> all_subscribers = new Tuple<Boolean, List<Subscribers>>(
                    subscriptionChangeStatus, allChangedSubscribers);
            return all_subscribers;
        }
    }

    /**
     * Adds the topic to memory before starting streaming, and starts streaming only if no table
     * held the topic beforehand. Up to 10 retries follow a failed start, 60 seconds apart, so 11
     * attempts and about ten minutes at most. On final failure only the in-memory entry is removed
     * and -5 is returned; the database is not touched here.
     */
    private int initializeFirstSubscription(SubscriptionInfo thisSubscriptionInfo, SubscriberInfo thisSubscriber,
            int subscriberNo, int flagTopic) {
        TopicInfo thisTopicInfo = new TopicInfo(thisSubscriber.getTopicName(), thisSubscriber.getSubscriber());

        // Read before the entry is added below so it reflects only what existed beforehand.
        boolean isExist = thisSubscriptionMetaData.existTopic(thisSubscriber.getTopicName());
        addNewSubscriptionFor(thisSubscriptionInfo, thisTopicInfo, flagTopic);
        if (!isExist) {
            boolean startStreaming = thisSubscriptionMetaData.getThisProducer().startStreaming(thisTopicInfo.topicName(),
                    flagTopic);
            int tryTime;
            int maxTryTimes = 10;
            // tryTime counts the retries: if the first start and all retries fail, it ends at 10,
            // and that is the number the failure log reports.
            for (tryTime = 0; !startStreaming && tryTime < maxTryTimes; tryTime++) {
                LOG.warn("init topic {} error, try times {}", thisTopicInfo.topicName(), tryTime);
                try {
                    int sleepTime = 60;
                    TimeUnit.SECONDS.sleep(sleepTime);
                } catch (InterruptedException e) {
                    LOG.error("init topics sleep failed");
                }
                startStreaming = thisSubscriptionMetaData.getThisProducer().startStreaming(thisTopicInfo.topicName(), flagTopic);
            }
            if (!startStreaming) {
                LOG.warn("tring {} times, Adding subscriber failed {} : {} with resource spec {} and period {} ",
                        tryTime, subscriberNo, thisSubscriber, thisSubscriber.resourceSpecId(),
                        thisSubscriber.periodInSeconds());
                remove(thisSubscriber.getTopicName(), flagTopic);
                return -5;
            }
        }
        LOG.warn("Adding subscriber {} : {} with resource spec {} and period {} ", subscriberNo, thisSubscriber,
                thisSubscriber.resourceSpecId(), thisSubscriber.periodInSeconds());
        return 0;
    }

    /**
     * The topic already has an entry for this flag, so only the consumer id is appended; no broker
     * or producer call is made and the result is always 0.
     */
    private int addToExistingSubscription(SubscriptionInfo thisSubscriptionInfo, SubscriberInfo thisSubscriber,
            int subscriberNo, int flagTopic) {
        addNewConsumer(thisSubscriptionInfo, thisSubscriber.getSubscriber(), flagTopic);
        LOG.warn("Adding subscriber {}, topicName {}", subscriberNo, thisSubscriber.getTopicName());
        return 0;
    }

    /**
     * Builds one Subscribers per topic, flag 0 first and then flag 1, copying each entry's
     * consumer ids. It relies on every name from allSubscriptions having an entry in
     * allSubscriptionInfo for the same flag. It always returns true and clears the changed flag.
     */
    private boolean changedSubscribers(List<Subscribers> allSubscribers) {
        int flagTopic = 0;
        for (; flagTopic <= 1; flagTopic++) {
            for (String subscription : allSubscriptions(flagTopic)) {
                Subscribers theseSubscribers = new Subscribers();
                theseSubscribers.setTopicName(subscription);
                for (long thisTopicConsumer : thisSubscriptionMetaData.allSubscriptionInfo(flagTopic).get(subscription)
                        .getTopicConsumers()) {
                    theseSubscribers.getAllSubscribers().push(thisTopicConsumer);
                }

                allSubscribers.add(theseSubscribers);
            }
        }
        // Cleared after the snapshot is built, so any change made later sets it again.
        resetSubscriptionsStatus(false);
        return true;
    }

    private void addNewSubscriptionFor(SubscriptionInfo thisSubscriptionInfo, TopicInfo thisTopicInfo, int flagTopic) {
        thisSubscriptionMetaData.addNewSubscription(thisSubscriptionInfo, thisTopicInfo, flagTopic);
    }

    private int totalSubscriptions(int flagTopic) {
        return thisSubscriptionMetaData.totalSubscriptions(flagTopic);
    }

    /**
     * true marks changes for the next poll; false records that they were published.
     */
    private void resetSubscriptionsStatus(boolean status) {
        thisSubscriptionMetaData.setSubscriptionChanged(status);
    }

    private void stopStreamingFor(String thisTopic, int flagTopic) {
        // Invoke the producer to stop the streaming for this resource
        thisSubscriptionMetaData.stopStreaming(thisTopic, flagTopic);
        LOG.warn("Stopping streaming for subscription,topicName {}", thisTopic);
    }

    /**
     * The lock covers both the first-subscription check and the add, so two concurrent requests
     * for the same topic cannot both take the first-subscription path.
     */
    private Tuple<Integer, String> handleSubscription(String topicName, int flagTopic) {
        synchronized (SubscriptionTracker.class) {
            return (firstSubscriptionOf(topicName, flagTopic))
                    ? handleFirstSubscription(topicName, flagTopic)
                    : handleNextSubscription(topicName, flagTopic);
        }
    }

    /**
     * An existing subscription writes nothing: it only logs the database count and returns status
     * 0 with the topic name held in the registry.
     */
    private Tuple<Integer, String> handleNextSubscription(String topicName, int flagTopic) {
        selectSubscriber(topicName, flagTopic);
        String thisTopic = getTopicNameFor(topicName, flagTopic);
        return new Tuple<Integer, String>(0, thisTopic);
    }

    /**
     * Returns the database count, or -13 when there is no database operator;
     * handleNextSubscription ignores the value, while handleLoggingAndResponse chooses its message
     * from it.
     */
    private int selectSubscriber(String topicName, int flagTopic) {
        int size = selectSubscriberFromDB(topicName, flagTopic);
        if (size == 0) {
            LOG.warn("topic is not subscriber");
        } else {
            LOG.warn("Exist subscriptions topicName is {}", topicName);
        }
        return size;
    }

    private String getTopicNameFor(String topicName, int flagTopic) {
        return thisSubscriptionMetaData.getTopicNameFor(topicName, flagTopic);
    }

    /**
     * The caller has already confirmed the entry under the class lock; an entry with an empty
     * consumer stack gives -9, the same code as a missing one.
     */
    private int handleUnsubscription(String topicName, int flagTopic) {
        TopicInfo thisTopic = thisSubscriptionMetaData.allSubscriptionInfo(flagTopic).get(topicName);
        return (thisTopic.hasSubscribers() ? deleteOneSubscriber(topicName, thisTopic, flagTopic)
                : -9);
    }

    /**
     * Deletes the database rows matched by topic and flag. On success it clears every in-memory
     * consumer rather than popping one, so hasNoSubscriberLeft is then true and the
     * last-unsubscription path always runs. A database failure (-12 or -13) leaves memory
     * untouched.
     */
    private int deleteOneSubscriber(String topicName, TopicInfo thisTopic, int flagTopic) {
        int thisStatus = deleteSubscriberFromDB(topicName, flagTopic);
        if (ifStatusIsSuccess(thisStatus)) {
            thisTopic.clearSubscriber();
            thisStatus = (thisTopic.hasNoSubscriberLeft() ? handleLastUnsubscription(topicName, thisTopic, flagTopic)
                    : thisStatus);
        }
        return thisStatus;
    }

    /**
     * Builds the response for both operations. For flag 0 the returned topic has "topic_data_res_"
     * replaced by "PMDATA_", so "topic_data_res_15" becomes "PMDATA_15"; flag 1 names pass
     * unchanged. The message depends on a fresh database count: 0 means not subscribed, 1 means
     * subscribed, and any other value, including -13 when there is no database operator, gives the
     * repeat message.
     */
    private StreamResponse handleLoggingAndResponse(String thisOperation, int status,
                                                    String topicName, int flagTopic) {
        final StreamResponse thisResponse;

        if (ifStatusIsSuccess(status)) {
            LOG.error("{} success with error code {} ,topicName is {}", thisOperation, status, topicName);

        } else {
            LOG.error("{} failed with error code {} for resource spec {} and period {}",
                    thisOperation, status, topicName);
        }

        String rstTopicName = topicName;
        // The emptiness guard matters because subscribe passes "" when validation failed or
        // streaming could not start.
        if(flagTopic == 0 && StringUtils.isNotEmpty(rstTopicName)) {
            rstTopicName = topicName.replace("topic_data_res_", "PMDATA_");
        }
        thisResponse = new StreamResponse();
        thisResponse.setErrorCode(status);
        thisResponse.setTopic(rstTopicName);
        int thisStatus = selectSubscriber(topicName, flagTopic);
        // setting the current status
        if (thisStatus == 0) {
            thisResponse.setMessage(topicName + " is not subscription");
        } else if (thisStatus == 1) {
            thisResponse.setMessage(topicName + " is subscription");
        } else {
            thisResponse.setMessage(topicName + " is repeat subscriptions");
        }
        // Set on every call, success or failure, so the next poll re-reads the registry after any
        // request.
        thisSubscriptionMetaData.setSubscriptionChanged(true);
        return thisResponse;
    }

    private int createTopic(String topicName) {
        return thisSubscriptionMetaData.getThisBrokerInterface().createTopic(topicName);
    }

    /**
     * Steps run in order: database row, broker topic, memory entry, streaming. A database failure
     * returns -11 or -13 at once. A broker failure becomes -5 and deletes the database row. A
     * streaming failure removes the memory entry and the database row and returns -14 with an
     * empty topic. The subscriber id is the current time in milliseconds.
     */
    private Tuple<Integer, String> handleFirstSubscription(String topicName, int flagTopic) {
        LOG.warn("handleFirstSubscription {}" , topicName);
        long subscriberId = System.currentTimeMillis();
        int thisStatus = addSubscriberToDB(topicName, subscriberId, flagTopic);

        LOG.warn("addSubscriberToDB {}" , thisStatus);
        if (ifStatusIsSuccess(thisStatus)) {
            thisStatus = createTopic(topicName);
            if (ifStatusIsSuccess(thisStatus)) {
                TopicInfo thisTopicInfo = new TopicInfo(topicName, subscriberId);
                // Checked before the put, so it shows whether another flag's table already holds
                // the topic; if so, streaming is not started a second time.
                boolean isExist = thisSubscriptionMetaData.existTopic(topicName);
                thisSubscriptionMetaData.allSubscriptionInfo(flagTopic).put(topicName, thisTopicInfo);
                if (!isExist) {
                    LOG.warn("current topic {} will be subscribed now", topicName);
                    boolean startStreaming = thisSubscriptionMetaData.getThisProducer().startStreaming(topicName,
                            flagTopic); // start streaming
                    if (!startStreaming) {
                        LOG.warn("First subscriber is added fail! TopicName {} ", topicName);
                        thisSubscriptionMetaData.allSubscriptionInfo(flagTopic).remove(topicName);
                        deleteSubscriberFromDB(topicName, flagTopic); // remove
                        return new Tuple<Integer, String>(-14, "");
                    }
                } else {
                    LOG.warn("current topic {} has subscribed by other, not repeat consumer data", topicName);
                }
                LOG.warn("First subscriber is added for topicName {} ", topicName);
            } else {
                thisStatus = -5;
                deleteSubscriberFromDB(topicName, flagTopic);
            }
        }
        return new Tuple<Integer, String>(thisStatus, topicName);
    }

    /**
     * Returns 0 on success, -11 when the database operator reports failure, or -13 when there is
     * no operator. The 500 ms pause happens even without an operator, and an interrupt is logged
     * before the write goes ahead.
     */
    private int addSubscriberToDB(String topicName, long subscriberId, int flagTopic) {
        int addSubscriberStatus = 0;
        SubscriberInfo thisSubscriber = new SubscriberInfo(topicName, subscriberId, flagTopic);
        try {
            Thread.currentThread().sleep(FIVE_HUNDRED);
        } catch (InterruptedException e1) {
            LOG.error("thread sleep fail!");
        }
        if (thisSubscriptionMetaData.getThisDBOperator() != null) {
            if (!thisSubscriptionMetaData.getThisDBOperator().addSubscriber(thisSubscriber)) {
                LOG.warn("Error while adding a subscriber {} {}", topicName,
                        subscriberId);
                addSubscriberStatus = -11;
            }
        } else {
            addSubscriberStatus = -13;
        }
        return addSubscriberStatus;
    }

    /**
     * Matches rows by topic and flag only, with no subscriber id. Returns 0 on success, -12 when
     * the delete fails, or -13 when there is no operator.
     */
    private int deleteSubscriberFromDB(String topicName, int flagTopic) {
        int deleteSubscriberStatus = 0;
        SubscriberInfo thisSubscriber = new SubscriberInfo();
        thisSubscriber.setTopicName(topicName);
        thisSubscriber.setFlagTopic(flagTopic);
        try {
            Thread.currentThread().sleep(FIVE_HUNDRED);
        } catch (InterruptedException e1) {
            LOG.error("thread sleep fail!");
        }
        if (null != thisSubscriptionMetaData.getThisDBOperator()) {
            if (!thisSubscriptionMetaData.getThisDBOperator().deleteSubscriber(thisSubscriber)) {
                deleteSubscriberStatus = -12;
            }
        } else {
            deleteSubscriberStatus = -13;
        }
        return deleteSubscriberStatus;
    }

    /**
     * Unlike add and delete, this count query has no pause first.
     */
    private int selectSubscriberFromDB(String topicName, int flagTopic) {
        SubscriberInfo thisSubscriber = new SubscriberInfo();
        thisSubscriber.setTopicName(topicName);
        thisSubscriber.setFlagTopic(flagTopic);
        if (thisSubscriptionMetaData.getThisDBOperator() != null) {
            return thisSubscriptionMetaData.getThisDBOperator().selectSubscribers(thisSubscriber);
        } else {
            return -13;
        }
    }

    /**
     * Returns 0 when another table still holds the topic; otherwise it returns the broker's delete
     * status.
     */
    private int handleLastUnsubscription(String topicName, TopicInfo thisTopicInfo, int flagTopic) {
        // The in-memory entry is removed before the existence check, so isExist only reflects the
        // other flag's table; the broker topic is deleted only when no table still holds it.
        remove(topicName, flagTopic);
        boolean isExist = thisSubscriptionMetaData.existTopic(topicName);
        int status = isExist ? 0 : thisSubscriptionMetaData.getThisBrokerInterface().deleteTopic(topicName);

        if (ifStatusIsSuccess(status)) {
            if (!isExist) {
                LOG.warn("{} can be deleted, no subscribers left", topicName);
                // Streaming stops only after the broker topic is deleted; if the delete fails, the
                // in-memory entry is already gone but streaming is left running and the error
                // status is returned.
                stopStreamingFor(topicName, flagTopic);
            } else {
                LOG.warn("{} still exists other subscriber, reserved", topicName);
            }
        } else {
            LOG.error("Error while deleting with status {} for topic {}", status, thisTopicInfo.topicName());
        }

        return status;
    }

    private void remove(String topicName, int flagTopic) {
        thisSubscriptionMetaData.removeSubscription(topicName, flagTopic);
    }

    /**
     * The holder class is initialized on the first call, which runs the private constructor
     * exactly once.
     */
    public static SubscriptionTracker getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public BrokerInterface getThisBrokerInterface() {
        return thisSubscriptionMetaData.getThisBrokerInterface();
    }

    /**
     * 0 is the only success code; every other value, including positive counts, counts as failure.
     */
    private boolean ifStatusIsSuccess(int status) {
        return (status == 0);
    }

    /**
     * -9 is the same code handleUnsubscription returns for an entry with no consumers.
     */
    private int subscriberIsNotPresentError() {
        return -9;
    }

    /*
     * Methods which hide external classes and are required for internal logic
     */

    private boolean firstSubscriptionOf(String topicName, int flagTopic) {
        return thisSubscriptionMetaData.firstSubscriptionOf(topicName, flagTopic);
    }

    private void addNewConsumer(SubscriptionInfo thisSubscriptionInfo, long thisConsumer, int flagTopic) {
        thisSubscriptionMetaData.addNewConsumer(thisSubscriptionInfo, thisConsumer, flagTopic);
    }

    // Get all current subscriptions, used in streaming
    private Set<String> allSubscriptions(int flagTopic) {
        return thisSubscriptionMetaData.allSubscriptions(flagTopic);
    }

    // Check if any change in subscriptions
    private boolean changeInSubscription() {
        return thisSubscriptionMetaData.isSubscriptionChanged();
    }

    // Check if a subscriber is present for a topic
    private boolean ifSubscriberIsPresent(String topicName, int flagTopic) {
        return thisSubscriptionMetaData.subscriberIsPresent(topicName, flagTopic);
    }

    /**
     * Reports which flag tables hold a topic: "all" for both, "resType" for flag 0 only, "topic"
     * for flag 1 only, "none" otherwise. A name ending in "_TIME" is expanded to each aggregation
     * period from StreamConst, and a match for any period counts; with periods 5 and 15, "X_TIME"
     * checks "X_5" and "X_15". replace substitutes every "_TIME" occurrence in the name. This
     * method takes no lock.
     */
    public String getSubscriptionType(String topicName) {
        boolean resType = false;
        boolean topicType = false;
        if(topicName.endsWith("_TIME")) {
            for (String aggPeriod : StreamConst.getAggPeriod()) {
                String finalTopic = topicName.replace("_TIME", "_" + aggPeriod);
                boolean resExist = thisSubscriptionMetaData.subscriberIsPresent(finalTopic, 0);
                boolean topicExist = thisSubscriptionMetaData.subscriberIsPresent(finalTopic, 1);
                if(resExist) {
                    resType = true;
                }
                if(topicExist) {
                    topicType = true;
                }
            }
        } else {
            resType = thisSubscriptionMetaData.subscriberIsPresent(topicName, 0);
            topicType = thisSubscriptionMetaData.subscriberIsPresent(topicName, 1);
        }
        if(resType && topicType) {
            return "all";
        } else if(resType) {
            return "resType";
        } else if(topicType) {
            return "topic";
        } else {
            return "none";
        }
    }

    private static class SingletonHolder {
        private static final SubscriptionTracker INSTANCE = new SubscriptionTracker();
    }

    /**
     * Returns the field itself, so changes made through it act on this tracker's own state.
     */
    public SubscriptionMetaData getThisSubscriptionMetaData() {
        return thisSubscriptionMetaData;
    }
}
