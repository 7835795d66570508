/*
 * Runnable job that asks the shared subscription tracker for a change flag and a subscriber list.
 * It rewrites the stored subscription file only when the flag is true, and otherwise only logs.
 */
package com.misara.srv.nbi.stream.nbi.tracker;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.nbi.stream.nbi.impl.Subscribers;
import com.misara.srv.nbi.stream.nbi.impl.SubscriptionTracker;
import com.misara.srv.nbi.stream.nbi.impl.Tuple;
import com.misara.srv.nbi.stream.nbi.util.Important;

import java.util.List;

/**
 * Subscription tracker
 **/
@Important(type = Important.Type.TESTABILITY)
public class Tracker implements Runnable {
    private static final Logger LOG = OssLogFactory.getLog(Tracker.class);


    @Override
    public void run() {
        Tuple<Boolean, List<Subscribers>> allSubscribers =
                SubscriptionTracker.getInstance().getAllChangedSubscribers();

        // The first tuple element is the change flag, and the second is the list that becomes the
        // whole content of the saved file.
        if (allSubscribers.getParameter1()) {
            LOG.warn("Change in subscriptions , updating information.");
            Subscriptions.saveSubscriptions(allSubscribers.getParameter2());
        } else {
            LOG.warn("No change  in subscriptions");
        }

    }
}
