/*
 * Periodically retries subscriptions and unsubscriptions whose last attempt failed.
 * retryFailedSubscription takes one snapshot of all stored records, retries unsubscribes first and
 * subscribes second, converts each selected record back into a PerfDataSubscribeKey, and hands the
 * keys to the commonDataSubscribeService bean.
 */
package com.misara.srv.datasubscribe.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.PerfDataSubscribeKey;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.datasubscribe.dao.PerfdataSubscribeDao;
import com.misara.srv.datasubscribe.model.PerfdataSubscribeRecord;
import com.misara.srv.datasubscribe.service.inf.PerfdataSubscribeService;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service
@EnableScheduling
public class SubscribeRetryTask {

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(SubscribeRetryTask.class);

    @Autowired
    private PerfdataSubscribeDao perfdataSubscribeDao;

    /**
     * This bean performs the retried calls; the records it returns are not used here.
     */
    @Autowired
    @Qualifier("commonDataSubscribeService")
    private PerfdataSubscribeService perfdataSubscribeService;

    /**
     * The first run comes one minute after start-up, then five minutes after each run finishes,
     * since fixedDelay counts from the end of the previous run.
     */
    @Scheduled(initialDelay = 1 * 60 * 1000, fixedDelay = 5 * 60 * 1000)
    public void retryFailedSubscription() {
        // Both retries filter this one list, which is read before either retry call.
        List<PerfdataSubscribeRecord> subscribeRecords = perfdataSubscribeDao.getSubscribeRecords();

        retryUnSubscribe(subscribeRecords);

        retrySubscribe(subscribeRecords);
    }

    private void retryUnSubscribe(List<PerfdataSubscribeRecord> subscribeRecords) {
        // A failed unsubscribe is a record with subscribed false and successful false.
        List<PerfdataSubscribeRecord> unSubscribeFailedRecords = subscribeRecords.stream()
                .filter(record -> !record.isSubscribed() && !record.isSuccessful()).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(unSubscribeFailedRecords)) {
            return;
        }

        List<PerfDataSubscribeKey> perfDataSubscribeKeys = unSubscribeFailedRecords.stream()
                .map(PerfdataSubscribeRecord::toSubscribeKey).collect(Collectors.toList());
        LOGGER.warn("will retry unsubscribe, records: {}, keys: {}", JsonUtil.toJson(unSubscribeFailedRecords),
                JsonUtil.toJson(perfDataSubscribeKeys));
        // A ServiceException is only logged, so the subscribe retry still runs afterwards.
        try {
            perfdataSubscribeService.unsubscribe(perfDataSubscribeKeys);
        } catch (ServiceException e) {
            LOGGER.error("retry unsubscribe failed", e);
        }
    }

    private void retrySubscribe(List<PerfdataSubscribeRecord> subscribeRecords) {
        // A failed subscribe is a record still flagged subscribed but not successful.
        List<PerfdataSubscribeRecord> subscribeFailedRecords = subscribeRecords.stream()
                .filter(record -> record.isSubscribed() && !record.isSuccessful()).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(subscribeFailedRecords)) {
            return;
        }

        // Each selected record yields one key, so records that came from the same key repeat that
        // key in the list passed on.
        List<PerfDataSubscribeKey> perfDataSubscribeKeys = subscribeFailedRecords.stream()
                .map(PerfdataSubscribeRecord::toSubscribeKey).collect(Collectors.toList());
        LOGGER.warn("will retry subscribe, records: {}, keys: {}", JsonUtil.toJson(subscribeFailedRecords),
                JsonUtil.toJson(perfDataSubscribeKeys));
        try {
            perfdataSubscribeService.subscribe(perfDataSubscribeKeys);
        } catch (ServiceException e) {
            LOGGER.error("retry subscribe failed", e);
        }
    }
}
