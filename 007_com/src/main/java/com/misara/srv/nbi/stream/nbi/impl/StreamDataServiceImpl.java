/*
 * Exposes the stream-subscription operations by passing each call unchanged to the
 * SubscriptionTracker singleton, including the flagTopic that selects which subscription set is
 * used; the address lookup goes to FileUtil instead. The class keeps no state of its own, so every
 * instance behaves the same.
 */
package com.misara.srv.nbi.stream.nbi.impl;

import com.misara.srv.nbi.stream.nbi.inf.StreamDataService;
import com.misara.srv.nbi.stream.nbi.persistance.SubscriberInfo;
import com.misara.srv.nbi.stream.nbi.util.FileUtil;
import com.misara.srv.nbibridgeservice.model.StreamResponse;
import com.misara.srv.nbibridgeservice.model.Traffickafka;

import java.util.List;

/************************************************************************/
/*        为StreamData提供rest api的接口                                   */
/************************************************************************/
public class StreamDataServiceImpl implements StreamDataService {

    @Override
    public StreamResponse subscribe(String topicName, int flagTopic) {
        return SubscriptionTracker.getInstance().subscribe(topicName, flagTopic);
    }

    @Override
    public StreamResponse unsubscribe(String topicName, int flagTopic) {
        return SubscriptionTracker.getInstance().unsubscribe(topicName, flagTopic);
    }

    @Override
    public void initSubscribers(List<SubscriberInfo> allSubscribers) {
        SubscriptionTracker.getInstance().initializeSubscribers(allSubscribers);
    }

    /**
     * Returns the tracker's result as is, a Boolean paired with a list of Subscribers.
     */
    @Override
    public Tuple<Boolean, List<Subscribers>> getAllChangedSubscribers() {
        return SubscriptionTracker.getInstance().getAllChangedSubscribers();
    }

    @Override
    public Traffickafka getIPAndPort() {
        return FileUtil.getIPAndPort();
    }
}
