/*
 * Fetches the load balancer's virtual IP in the background at startup, then repairs socket
 * subscriptions that were made against a different address. The remote query is tried up to three
 * times. After a non-empty address is found, stored socket records whose data handle does not
 * start with it are unsubscribed and subscribed again through the common subscribe service.
 */
package com.misara.srv.datasubscribe.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.clouddragon.analyzeradapterservice.model.PerfDataSubscribeKey;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.resthelper.SecurityRestfulProxy;
import com.misara.mbbcbb.common.utils.RestRspUtil;
import com.misara.mbbcbb.southapi.qry.model.PerfDataSourceType;
import com.misara.srv.datasubscribe.dao.PerfdataSubscribeDao;
import com.misara.srv.datasubscribe.model.LvsInfo;
import com.misara.srv.datasubscribe.model.LvsQueryResponse;
import com.misara.srv.datasubscribe.model.PerfdataSubscribeRecord;
import com.misara.srv.datasubscribe.service.inf.PerfdataSubscribeService;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class LvsIPHolder {

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(
        LvsIPHolder.class);

    /**
     * regionId is fixed at 1 in the request URL.
     */
    private static final String QUERY_LVS_IP_URL = "/rest/ies/drivermgmtservice/v1/configuration/lvsinfo?regionId=1";
    /**
     * The loop below makes attempts 1, 2 and 3. After any attempt that gets a bad response or no
     * address, it waits WAIT_TIME seconds, including after the last attempt.
     */
    private static final int MAX_RETRY_TIMES = 3;
    private static final int WAIT_TIME = 10;

    /**
     * This returns null until the background query succeeds, and stays null if all attempts fail.
     */
    public String getLvsVirtualIp() {
        return lvsVirtualIp;
    }

    private String lvsVirtualIp;

    @Autowired
    private PerfdataSubscribeDao perfdataSubscribeDao;

    @Autowired
    @Qualifier("commonDataSubscribeService")
    private PerfdataSubscribeService commonDataSubscribeService;

    @PostConstruct
    public void init() {
        // The query and its sleeps run off the startup thread. Resubscribing must come after the
        // query because it compares records against the IP the query stores.
        Executors.newSingleThreadExecutor().execute(() -> {
            queryLvsVirtualIp();
            reSubscribeIfIPChanged();
        });
    }

    private void reSubscribeIfIPChanged() {
        // Without an address every handle would fail the prefix test, so no repair is attempted.
        if (StringUtils.isEmpty(lvsVirtualIp)) {
            return;
        }
        List<PerfdataSubscribeRecord> subscribeRecords = perfdataSubscribeDao.getSubscribeRecords();
        // Only socket-sourced, subscribed records with a non-null handle are candidates. The
        // handle's prefix is compared with the current virtual IP.
        List<PerfdataSubscribeRecord> oldIPSubscribeRecords = subscribeRecords.stream()
            .filter(record -> record.isSubscribed()
                && PerfDataSourceType.SOCKET.name().equals(record.getDataSourceType())
                && record.getDataHandle() != null && !record.getDataHandle().startsWith(lvsVirtualIp))
            .collect(Collectors.toList());
        if (CollectionUtils.isEmpty(oldIPSubscribeRecords)) {
            return;
        }
        List<PerfDataSubscribeKey> oldPeriodSubscribeKeys = oldIPSubscribeRecords.stream()
            .map(PerfdataSubscribeRecord::toSubscribeKey)
            .collect(Collectors.toList());
        // An unsubscribe failure is only logged. Subscribe still runs, but it skips keys whose
        // stored record is still successful and subscribed, so in that case those keys are not
        // recreated.
        try {
            LOGGER.warn("unsubscribe old IP");
            commonDataSubscribeService.unsubscribe(oldPeriodSubscribeKeys);
        } catch (ServiceException e) {
            LOGGER.error("unsubscribe old IP error", e);
        }
        try {
            LOGGER.warn("subscribe with new IP");
            commonDataSubscribeService.subscribe(oldPeriodSubscribeKeys);
        } catch (ServiceException e) {
            LOGGER.error("subscribe with new IP error", e);
        }
    }

    private void queryLvsVirtualIp() {
        int retryTimes = 1;
        do {
            try {
                RestfulResponse response = SecurityRestfulProxy.get(QUERY_LVS_IP_URL,
                    new RestfulParametes());
                LOGGER.warn("query lvs_virtual_ip response: {}", JsonUtil.toJson(response));
                // A bad response falls through to the sleep and the next attempt.
                if (!RestRspUtil.isGoodRsp(response)) {
                    LOGGER.error("query lvs_virtual_ip failed");
                } else {
                    LvsQueryResponse lvsQueryResponse = JsonUtil.fromJson(
                        response.getResponseContent(), LvsQueryResponse.class);
                    LvsInfo lvsInfo = lvsQueryResponse.getData();
                    if (lvsInfo != null && StringUtils.isNotEmpty(lvsInfo.getVipAddress())) {
                        // Success stores the address and returns at once, skipping the remaining
                        // attempts and the wait.
                        lvsVirtualIp = lvsInfo.getVipAddress();
                        return;
                    }
                }
                TimeUnit.SECONDS.sleep(WAIT_TIME);
            } catch (ServiceException | InterruptedException e) {
                LOGGER.error("query lvs_virtual_ip error", e);
            }
        } while (++retryTimes <= MAX_RETRY_TIMES);
    }
}
