package com.misara.srv.nbi.stream.nbi.inf;

import com.misara.srv.nbi.stream.nbi.impl.Subscribers;
import com.misara.srv.nbi.stream.nbi.impl.Tuple;
import com.misara.srv.nbi.stream.nbi.persistance.SubscriberInfo;
import com.misara.srv.nbi.stream.nbi.util.Important;
import com.misara.srv.nbibridgeservice.model.StreamResponse;
import com.misara.srv.nbibridgeservice.model.Traffickafka;

import java.util.List;

/*
 * Interface to perfmgr for the data sending. 
 */

@Important(type = Important.Type.EXTERNAL_INTERFACE)
public interface StreamDataService {
	
	/**
	 * Registers a subscriber for the given topic and flag topic.
	 */
	public StreamResponse subscribe(String topicName, int flagTopic);

	public StreamResponse unsubscribe(String topicName, int flagTopic);

	/**
	 * Loads the subscribers from the given stored subscriber info.
	 */
	public void initSubscribers(List<SubscriberInfo> subscribers);

	/**
	 * The Boolean part goes with the list of changed subscribers.
	 */
	public Tuple<Boolean, List<Subscribers>> getAllChangedSubscribers();

	Traffickafka getIPAndPort();

}
