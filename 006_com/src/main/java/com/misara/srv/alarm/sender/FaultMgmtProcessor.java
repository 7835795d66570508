/*
 * Forwards alarms to a fault management REST endpoint. Callers put alarms into a static queue
 * through addAlarm, and handleJob drains that queue batch by batch until getFromQueue returns an
 * empty list. Each batch loses its null entries and any alarm whose user data contains
 * "typeid=12000", and the rest is cut into chunks of at most 1000 alarms. Each chunk gets static
 * info filled in, is turned into JSON and sent with PUT, retried every 2 seconds until a success
 * response, then followed by a 2-second pause. An interrupt during a pause throws
 * IllegalStateException, which handleJob catches and logs, ending the drain.
 */
package com.misara.srv.alarm.sender;

import com.alibaba.fastjson.JSON;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.alarm.common.AlarmHolderQ;
import com.misara.srv.alarm.common.AlarmQProcessor;
import com.misara.srv.alarm.generator.common.AlarmInfoNew;
import com.misara.srv.alarm.generator.common.CommonValue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @brief Sends the alarms to NMS over REST Client
 */
// CHECKSTYLE:OFF
public final class FaultMgmtProcessor extends AlarmQProcessor {
// CHECKSTYLE:ON
    public static final FaultMgmtProcessor FAULTMGRPROCESSOR = new FaultMgmtProcessor();

    @SuppressWarnings({"PMD.AvoidUsingHardCodedIP", "PMD.SystemPrintln"})
    private static final Logger LOGGER = OssLogFactory.getLogger(FaultMgmtProcessor.class);
    private static final String FM_PLATFORM_URL = "/rest/fault/v1/alarms";
    private static final int MAX_SIZE = 1000;
    private static final int SLEEP = 2000;

    /**
     * One queue shared by the singleton; addAlarm writes into it and handleJob reads from it.
     */
    private static AlarmHolderQ faultQ = new AlarmHolderQ();

    private FaultMgmtProcessor() {
        super("FaultForwarder");
    }

    /**
     * Returns the singleton instance for {@link FaultMgmtProcessor}
     * @return FaultMgmtProcessor
     */
    @SuppressWarnings({"PMD.BooleanGetMethodName"})
    public static FaultMgmtProcessor getInstance() {
        return FAULTMGRPROCESSOR;
    }

    /**
     * @brief Adds the alarms to the queue of alarms to be sent
     */
    public void addAlarm(List<AlarmInfoNew> listAlarms) {
        faultQ.addAlarms(listAlarms);
    }

    /**
     * Sending the alarm to NMS
     */
    @Override
    public void handleJob() {
        try {
            // Any exception thrown while sending ends the whole loop, not only the current batch.
            while (true) {
                final List<AlarmInfoNew> alarmList = faultQ.getFromQueue();
                if (alarmList.isEmpty()) {
                    break;
                } else {
                    sendAlarms(alarmList);
                }
            }
        } catch (Exception e) {
            LOGGER.error("Sending alarms happens some error, this sending is ignored {}", e.getMessage());
        }
    }

    public void sendAlarms(final List<AlarmInfoNew> alarmList) {
        final List<AlarmInfoNew> toBeSent = filterDoubleLink(alarmList);
        if (toBeSent.isEmpty()) {
            return;
        }
        final int tobesentsize = toBeSent.size();
        // Ceiling division: 2500 alarms give 2500 / 1000 = 2, plus 1 for the remainder of 500, so
        // 3 chunks.
        int count = tobesentsize / MAX_SIZE;
        if (0 != tobesentsize % MAX_SIZE) {
            count += 1;
        }
        // CHECKSTYLE:OFF
        for (int i = 0; i< count;  ++i) {
            doSend(toBeSent, tobesentsize, i);
        }
        //CHECKSTYLE:ON
    }

    private void doSend(List<AlarmInfoNew> toBeSent, int tobesentsize, int index) {
        // Chunk end is the smaller of (index + 1) * 1000 and the total. Example with 2500 alarms
        // and index 2: start 2000, end min(3000, 2500) = 2500, so the last chunk holds 500 alarms.
        final int maxsize = tobesentsize > (MAX_SIZE * (index + 1)) ? (MAX_SIZE * (index + 1)) : tobesentsize;
        final List<AlarmInfoNew> toBeSentNow = toBeSent.subList(MAX_SIZE * index, maxsize);
        CommonValue.fillStaticInfo(toBeSentNow);
        final String jsonAlarms = JsonUtil.toJson(toBeSentNow);
        final RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json");
        restfulParametes.setRawData(jsonAlarms);
        // No retry limit: the thread stays here until the endpoint answers successfully or the
        // sleep is interrupted.
        while(!sendData(restfulParametes)) {
            // sending failed, do sleep and retry
            doSleep();
        }
        LOGGER.error("Sending alarms of size:{} from: {} to: {}", toBeSentNow.size(), MAX_SIZE * index, maxsize);
        LOGGER.info("Sending alarms: {}", jsonAlarms);
        // The pause also follows every successful chunk, spacing consecutive PUT requests at least
        // 2 seconds apart.
        doSleep();
    }

    private boolean sendData(final RestfulParametes restfulParametes) {
        // Stays false when the PUT throws ServiceException or the response is not a success, which
        // makes doSend retry.
        boolean result = false;
        RestfulResponse rep = null;
        try {
            rep = RestfulProxy.put(FM_PLATFORM_URL, restfulParametes);
            if (isResponseSuccess(rep)) {
                result = true;
            }
            if (rep != null) {
                LOGGER.error("URL:{}, rep: {}", FM_PLATFORM_URL, JSON.toJSONString(rep));
            }
        } catch (ServiceException e) {
            LOGGER.error("Failed to add alarm: {}", e.getMessage()); // NOPMD - false alarm
        }
        return result;
    }

    private void doSleep() {
        try {
            TimeUnit.MILLISECONDS.sleep(SLEEP);
        } catch (InterruptedException e) {
            LOGGER.error("exception : ", e.getMessage());
            // The interrupt flag is restored before throwing, so the caller can still see the
            // thread was interrupted.
            Thread.currentThread().interrupt();
            throw new IllegalStateException("Alarm sending interrupted", e);
        }
    }

    private List<AlarmInfoNew> filterDoubleLink(List<AlarmInfoNew> alarmList) {
        List<AlarmInfoNew> toBeSent = new ArrayList<>();
        for (final AlarmInfoNew info:alarmList) {
            if (info != null) {
                // Alarms with null user data are kept.
                if (info.getUserData() == null || !info.getUserData().contains("typeid=12000")) {
                    toBeSent.add(info);
                }
            }
        }
        return toBeSent;
    }
}
