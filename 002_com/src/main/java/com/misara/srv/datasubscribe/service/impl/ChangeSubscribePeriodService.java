/*
 * Re-registers every active performance-data subscription under a new collection period. The
 * period arrives in minutes and is converted to seconds. Stored records that are subscribed at
 * some other period become keys. Those keys are unsubscribed through the common subscribe service,
 * switched to the new period in place, and then subscribed again.
 */
package com.misara.srv.datasubscribe.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.PerfDataSubscribeKey;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.srv.datasubscribe.dao.PerfdataSubscribeDao;
import com.misara.srv.datasubscribe.model.PerfdataSubscribeRecord;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class ChangeSubscribePeriodService {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(
        ChangeSubscribePeriodService.class);

    @Autowired
    private PerfdataSubscribeDao perfdataSubscribeDao;

    @Autowired
    @Qualifier("commonDataSubscribeService")
    private CommonDataSubscribeService commonDataSubscribeService;

    public void changePeriod(int period) throws ServiceException {
        // The argument is in minutes, so 5 becomes 300 seconds, which is the unit the stored
        // records and keys use.
        int periodSeconds = period * 60;
        List<PerfdataSubscribeRecord> subscribeRecords = perfdataSubscribeDao.getSubscribeRecords();
        // Records already at the new period, and records not currently subscribed, are left out,
        // so they are neither torn down nor recreated.
        List<PerfdataSubscribeRecord> oldPeriodSubscribeRecords = subscribeRecords.stream()
            .filter(record -> record.isSubscribed() && record.getPeriodSeconds() != periodSeconds)
            .collect(Collectors.toList());
        LOGGER.warn("period changed to {}, will resubscribe", periodSeconds);
        List<PerfDataSubscribeKey> oldPeriodSubscribeKeys = oldPeriodSubscribeRecords.stream()
            .map(PerfdataSubscribeRecord::toSubscribeKey)
            .collect(Collectors.toList());
        // This must run before the keys are mutated below, because the same key objects still
        // carry the old period here. If it throws, the method exits and the resubscribe never
        // happens.
        commonDataSubscribeService.unsubscribe(oldPeriodSubscribeKeys);
        List<PerfDataSubscribeKey> newPeriodSubscribeKeys = oldPeriodSubscribeKeys.stream()
            .map(key -> {
                // The key objects are changed in place rather than copied, so
                // oldPeriodSubscribeKeys now holds the new period as well.
                key.setPeriodSeconds(periodSeconds);
                return key;
            })
            .collect(Collectors.toList());
        commonDataSubscribeService.subscribe(newPeriodSubscribeKeys);
    }
}
