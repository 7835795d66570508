/*
 * Brings pipeline packages into the active set that matches the deployment scene, retrying on a
 * timer until it succeeds. After bean construction, init schedules updatePipelineStatus on one
 * background thread, first after 300 seconds and then every 240 seconds. Each run fetches all
 * packages through UpdatePkgStatusUtil, classifies each one by name and current status,
 * deactivates the unwanted group, then activates the wanted one. A run reports success only when
 * both updates succeed, and success shuts the scheduler down.
 */
package com.misara.srv.pipeline;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.nce.analyzer.dataflow.deploy.model.RunningModelInfo;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.utils.SceneUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * InitPipelineService to update pipeline status.
 *
 */
@Component("initPipelineService")
public class InitPipelineService {
    private static final Logger LOGGER = LoggerFactory.getLogger(InitPipelineService.class);

    /**
     * 独立场景下共存的切片
     */
    private static final Set<String> PIPELINES_ALONE =
            new HashSet<>(Arrays.asList("super_ll_alarm_15", "LeasedLine_5min"));
    /**
     * 统一接入场景下共存的切片
     */
    private static final Set<String> PIPELINES_MERGE = new HashSet<>(Collections.singletonList("LeasedLine_15min"));
    /**
     * Static and single-threaded, so runs never overlap, and shutting it down ends retries for the
     * whole class.
     */
    private static final ScheduledExecutorService EXECUTOR_SERVICE = Executors.newSingleThreadScheduledExecutor();
    private static final int RETRY_INTERVAL = 240;
    private static final int INITIAL_INTERVAL = 300;
    /**
     * Computed once at class load: true only when both the NCE_SUPER and NCE_IP scenes are
     * present, which makes the merged set the wanted one; otherwise the standalone set is kept
     * active.
     */
    private static final boolean IS_HAVE_IP_AND_SUPER =
            SceneUtil.DeployScene.NCE_SUPER.isContained() && SceneUtil.DeployScene.NCE_IP.isContained();

    @PostConstruct
    public void init() {
        LOGGER.warn("[CommonInfo]: initPipelineService init.");
        // Shutting down from inside the task lets the current run finish and stops later ones,
        // while a false result waits for the next 240-second tick.
        EXECUTOR_SERVICE.scheduleAtFixedRate(() -> {
            if (updatePipelineStatus()) {
                EXECUTOR_SERVICE.shutdown();
                LOGGER.warn("[CommonInfo]: update pipelines success,shutdown ThreadScheduledExecutor.");
            }
        }, INITIAL_INTERVAL, RETRY_INTERVAL, TimeUnit.SECONDS);
        LOGGER.warn("[CommonInfo]: initPipelineService end.");
    }

    private boolean updatePipelineStatus() {
        // A query failure is logged and leaves packages null, which the empty check below turns
        // into a retry rather than a thrown exception.
        List<RunningModelInfo> packages = null;
        try {
            packages = UpdatePkgStatusUtil.queryAllPkg();
        } catch (ServiceException e) {
            LOGGER.error("[CommonError]:query all pipeline exception.", e);
        }

        if (CollectionUtils.isEmpty(packages)) {
            return false;
        }
        // Packages needing DEACTIVE are turned off, then packages needing ACTIVE are turned on.
        List<RunningModelInfo> toDeactivePackages = new ArrayList<>(PIPELINES_MERGE.size());
        List<RunningModelInfo> toActivePackages = new ArrayList<>(PIPELINES_MERGE.size());
        for (RunningModelInfo model : packages) {
            UpdatePkgStatusUtil.PipelineOperation operation = getPipelineOperation(model);
            if (operation == UpdatePkgStatusUtil.PipelineOperation.DEACTIVE) {
                toDeactivePackages.add(model);
            } else if (operation == UpdatePkgStatusUtil.PipelineOperation.ACTIVE) {
                toActivePackages.add(model);
            }
        }
        LOGGER.warn(" toDeactivePackages is: {}", JsonUtil.toJson(toDeactivePackages));

        // Deactivation is evaluated into its own variable before the &&, so a failed deactivation
        // never skips activation but still makes the run return false.
        boolean deactived =
                UpdatePkgStatusUtil.updatePkgStatus(toDeactivePackages, UpdatePkgStatusUtil.PipelineOperation.DEACTIVE);
        return UpdatePkgStatusUtil.updatePkgStatus(toActivePackages, UpdatePkgStatusUtil.PipelineOperation.ACTIVE)
                && deactived;
    }

    /**
     * Example: with both scenes present, LeasedLine_15min in a status other than RUNNING or ACTIVE
     * gets ACTIVE, and an active LeasedLine_5min gets DEACTIVE; without them the roles swap.
     * Packages in neither set, or already in the wanted state, get IGNORE.
     */
    private UpdatePkgStatusUtil.PipelineOperation getPipelineOperation(RunningModelInfo model) {
        if (IS_HAVE_IP_AND_SUPER) {
            if (PIPELINES_MERGE.contains(model.getName()) && !UpdatePkgStatusUtil.isPipelineActived(model)) {
                return UpdatePkgStatusUtil.PipelineOperation.ACTIVE;
            } else if (PIPELINES_ALONE.contains(model.getName()) && UpdatePkgStatusUtil.isPipelineActived(model)) {
                return UpdatePkgStatusUtil.PipelineOperation.DEACTIVE;
            }
        } else {
            if (PIPELINES_ALONE.contains(model.getName()) && !UpdatePkgStatusUtil.isPipelineActived(model)) {
                return UpdatePkgStatusUtil.PipelineOperation.ACTIVE;
            } else if (PIPELINES_MERGE.contains(model.getName()) && UpdatePkgStatusUtil.isPipelineActived(model)) {
                return UpdatePkgStatusUtil.PipelineOperation.DEACTIVE;
            }
        }
        return UpdatePkgStatusUtil.PipelineOperation.IGNORE;
    }
}
