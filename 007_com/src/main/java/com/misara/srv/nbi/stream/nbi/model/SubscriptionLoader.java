/*
 * Loads all stored subscriptions through SubscriberDBOperator and hands them to the
 * SubscriptionTracker singleton, retrying until the read succeeds. A null list means the read
 * failed and causes another attempt after a pause, while an empty list still counts as success. As
 * a Runnable it can be run on its own thread, and run returns only once the tracker has been
 * initialized.
 */
package com.misara.srv.nbi.stream.nbi.model;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.nbi.stream.nbi.impl.SubscriptionTracker;
import com.misara.srv.nbi.stream.nbi.persistance.SubscriberDBOperator;
import com.misara.srv.nbi.stream.nbi.persistance.SubscriberInfo;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * SubscriptionLoader.java gets all the subscriptions from the DB
 */
public class SubscriptionLoader implements Runnable {
    private static final Logger LOG = OssLogFactory.getLog(SubscriptionLoader.class);
    /**
     * Pause between failed attempts, in seconds, as passed to TimeUnit.SECONDS.sleep below.
     */
    private static final int THRITY = 30;

    @Override
    public void run() {
        SubscriberDBOperator thisDBOperator = new SubscriberDBOperator();
        boolean allSubscribersInit = false;
        while (!allSubscribersInit) {
            LOG.warn("Getting all existing subscribers");
            List<SubscriberInfo> allSubscribers = thisDBOperator.getAllSubscribers();
            // SubscriberDBOperator returns null for a missing mapper or a caught database
            // exception, so only a non-null list ends the loop.
            if (allSubscribers != null) {
                if (allSubscribers.isEmpty()) {
                    LOG.warn("There are no existing subscribers");
                }
                // Reached at most once per run, because the flag set below stops the loop.
                SubscriptionTracker.getInstance().initializeSubscribers(allSubscribers);
                LOG.warn("Getting all existing subscribers finished");
                LOG.warn("Stream NBI Module Started successfully");
                allSubscribersInit = true;
                // Skips the sleep below; the loop condition then ends the run.
                continue;
            }
            LOG.error("Getting all existing subscribers failed.");
            LOG.error("Stream NBI Module not started correctly, trying reconnect again after 10sec.");
            try {
                TimeUnit.SECONDS.sleep(THRITY);
            } catch (InterruptedException e) {
                LOG.error("InterruptedException while waiting for getting subscription.", e);
            }
        }
    }
}
