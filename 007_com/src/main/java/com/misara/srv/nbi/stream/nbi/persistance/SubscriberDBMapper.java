package com.misara.srv.nbi.stream.nbi.persistance;

import com.misara.srv.nbi.stream.nbi.util.Important;

import java.util.List;

/**
 *
 RDBMS mapper interface for Subscriber table
 */
@Important(type = Important.Type.DB_INTERFACE)
public interface SubscriberDBMapper {

    /**
     * getAllSubscribers function gets all the subscribers
     * 
     * @return List subscriber list from DB
     */

    List<SubscriberInfo> getAllSubscribers();

    /**
     * addSubscriber to add the Subscriber into DB.
     * <p>
     * @param thisSubscriber subscriber info to be added
     */
    boolean addSubscriber(SubscriberInfo thisSubscriber);

    /**
     * deleteSubscriber to delete the Subscriber from DB.
     * <p>
     * @param subscriber subscriber info to be deleted
     */
    boolean deleteSubscriber(SubscriberInfo subscriber);
    
    /**
     * Returns an int count or status for the given subscriber. FileDBStub uses only its spec id
     * and period.
     */
    int selectSubscribers(SubscriberInfo subscriber);
}
