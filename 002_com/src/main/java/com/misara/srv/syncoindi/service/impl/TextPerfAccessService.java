/*
 * Every 15 minutes, collects text-format performance files from each NCE-SUPER and NCE-T
 * controller and passes each downloaded file to the registered subscribers. accessPeriodically
 * computes a time id four periods back and builds one PerfFileSpec per IndicatorGroup. It maps
 * every matching controller id to that same list and submits one DownloadCtrlFileTask per
 * controller to a fixed pool. Each file name a task returns goes to publish. Subscribers register
 * through acceptSuber, and a whole round is dropped while earlier downloads are still queued.
 */
package com.misara.srv.syncoindi.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.mbbcbb.southapi.qry.model.PerfDataSourceType;
import com.misara.mbbcbb.southapi.qry.model.SystemInstance;
import com.misara.mbbcbb.southapi.qry.service.ControllerQryService;
import com.misara.srv.syncoindi.model.IndicatorGroup;
import com.misara.srv.syncoindi.model.PerfFileSpec;
import com.misara.srv.syncoindi.service.inf.IPerfEntityPuber;
import com.misara.srv.syncoindi.service.inf.IPerfEntitySuber;
import com.misara.srv.syncoindi.tasks.DownloadCtrlFileTask;
import com.misara.srv.syncoindi.utils.EnvUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service("textPerfAccessService")
@EnableScheduling
public class TextPerfAccessService implements IPerfEntityPuber {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(TextPerfAccessService.class);
    private static final int MAX_THREAD_NUM = 15;
    private static final int SLEEP_TIME = 2;
    /**
     * With a threshold of 0, a single queued download is enough to skip the round.
     */
    private static final int DROP_NEW_TASK_THRESHOLD = 0;
    private static final int SECONDS_OF_15MIN = 15 * 60;
    /**
     * Number of 15-minute periods that getTimeId subtracts from the current period.
     */
    private static final int CTRL_DELAY_PERIOD_NUM = 4;
    private static final int DATA_PERIOD = 15;
    private static final Integer PROCESS_THOUSAND = 1000;

    /**
     * Fixed pool of 15 threads with an unbounded queue; only tasks waiting in the queue count
     * toward the drop check, not the ones running.
     */
    private final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(MAX_THREAD_NUM, MAX_THREAD_NUM, 0L,
            TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
    /**
     * Subscribers are notified by publish in registration order.
     */
    private final List<IPerfEntitySuber> perfEntitySubscribers = new LinkedList<>();

    @Scheduled(cron = "0 0/15 * * * ?")
    public void accessPeriodically() {
        // A level-2 super first sleeps two minutes, as the log says, so that level-1 super can
        // collect the perf files; an interrupt ends the wait early and restores the interrupt
        // flag.
        if (EnvUtils.isLevel2Super()) {
            try {
                LOGGER.info("wait level1 super to collect perffiles");
                TimeUnit.MINUTES.sleep(SLEEP_TIME);
            } catch (InterruptedException e) {
                LOGGER.warn("[TextPerfAccess]wait level1 super error", e.getMessage());
                Thread.currentThread().interrupt();
            }
        }
        if (!checkUnfinishedTaskCnt()) {
            return;
        }
        long timeId = getTimeId();
        LOGGER.info("[TextPerfAccess]begin to access perfdata at {}", timeId);

        Map<String, List<PerfFileSpec>> subsed15MinFileOfCtrl = getAll15MinFileOfAllCtrl(timeId);

        LOGGER.info("[TextPerfAccess]will access text perf from {} controllers", subsed15MinFileOfCtrl.size());

        submitTasks(subsed15MinFileOfCtrl);
    }

    /**
     * Returns an empty map when there are no controllers or when the query throws
     * ServiceException; product names are compared ignoring case. Every controller id maps to the
     * same list instance, and two controllers with equal system ids would make toMap throw
     * IllegalStateException.
     */
    private Map<String, List<PerfFileSpec>> getAll15MinFileOfAllCtrl(long timeId) {
        LOGGER.warn("[TextPerfAccess]will get all client and eoo perfiles from all ctrollers");
        try {
            List<SystemInstance> controllers = ControllerQryService.qryAllController();
            if (CollectionUtils.isEmpty(controllers)) {
                return Collections.emptyMap();
            }
            List<SystemInstance> tAndSuperCtrls = controllers.stream()
                    .filter(ctrl -> "NCE-SUPER".equalsIgnoreCase(ctrl.getProductName())
                            || "NCE-T".equalsIgnoreCase(ctrl.getProductName())).collect(Collectors.toList());
            List<PerfFileSpec> perfFileSpecs = getAllPerfFileSpec(timeId);
            return tAndSuperCtrls.stream().map(SystemInstance::getSystemId)
                    .collect(Collectors.toMap(Function.identity(), ctrlId -> perfFileSpecs));
        } catch (ServiceException e) {
            LOGGER.warn("getAll15MinFileOfAllCtrl error!", e);
            return Collections.emptyMap();
        }
    }

    /**
     * Builds one spec per IndicatorGroup value, each of type PMS_TEXT_NBI with a 15-minute period
     * and the same time id.
     */
    private List<PerfFileSpec> getAllPerfFileSpec(long timeId) {
        List<PerfFileSpec> perfFileSpecs = new ArrayList<>(IndicatorGroup.values().length);
        for (IndicatorGroup indiGrp : IndicatorGroup.values()) {
            PerfFileSpec perfFileSpec = new PerfFileSpec();
            perfFileSpec.setIndicatorGroup(indiGrp);
            perfFileSpec.setPerfDataSourceType(PerfDataSourceType.PMS_TEXT_NBI);
            perfFileSpec.setPeriodMinute(DATA_PERIOD);
            perfFileSpec.setTimeId(timeId);
            perfFileSpecs.add(perfFileSpec);
        }
        return perfFileSpecs;
    }

    /**
     * Downloads run asynchronously on threadPool, and this method does not wait for them. When a
     * task completes, each file name it returned is published to all subscribers on the completing
     * thread.
     */
    private void submitTasks(Map<String, List<PerfFileSpec>> subsed15MinFileOfCtrl) {
        for (Map.Entry<String, List<PerfFileSpec>> entry : subsed15MinFileOfCtrl.entrySet()) {
            CompletableFuture
                    .supplyAsync(new DownloadCtrlFileTask(entry.getKey(), entry.getValue()),
                            threadPool)
                    .whenComplete((downloadedFiles, e) -> {
                        for (String downloadedFile : downloadedFiles) {
                            // notify all subscribers of the downloaded file
                            publish(downloadedFile);
                        }
                    });
        }
    }

    /**
     * Truncates to the start of the current 15-minute period and steps back four periods, in
     * milliseconds. For now = 10,000,000: 10,000 s / 900 = 11, then 11 - 4 = 7, then 7 * 1000 *
     * 900 = 6,300,000.
     */
    private long getTimeId() {
        long now = System.currentTimeMillis();
        return (now / PROCESS_THOUSAND / SECONDS_OF_15MIN - CTRL_DELAY_PERIOD_NUM) * PROCESS_THOUSAND
                * SECONDS_OF_15MIN;
    }

    /**
     * Returns false, which skips the whole round, when any download is still waiting in the queue.
     */
    private boolean checkUnfinishedTaskCnt() {
        long unfinishedTaskCnt = threadPool.getQueue().size();
        if (unfinishedTaskCnt > 0) {
            LOGGER.info("[TextPerfAccess]{} TextPerfAccess tasks is not finished!", unfinishedTaskCnt);
        }
        if (unfinishedTaskCnt > DROP_NEW_TASK_THRESHOLD) {
            LOGGER.warn(
                    "[TextPerfAccess]too many TextPerfAccess tasks not finished, will drop this time_id's perf data");
            return false;
        }
        return true;
    }

    @Override
    public void acceptSuber(IPerfEntitySuber suber) {
        perfEntitySubscribers.add(suber);
    }

    @Override
    public void publish(String entityHandle) {
        for (IPerfEntitySuber suber : perfEntitySubscribers) {
            suber.receiveMsg(entityHandle);
        }
    }
}
