/*
 * Recreates a resource's instances in a fixed order: delete the existing ones, wait until the
 * deletion reports completion, then create new ones from the current resource. Each step runs only
 * when the step before it succeeded, so a failed delete or wait leaves the old state in place and
 * nothing is created. Waiting polls the inherited checkingSessionProgress until it returns a
 * response or the retry limit is reached.
 */
package com.huawei.misara.srv.otnleasedline.automonitor.instance.impl.resource;

import com.huawei.cloudsop.analyzerleasedlineservice.model.SuperControllerInstanceResponse;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.srv.otnleasedline.automonitor.instance.impl.resource.DefaultResInstancesOper;
import com.misara.srv.otnleasedline.automonitor.model.AutoMonitorResourceConfig;

import java.util.Optional;
import java.util.concurrent.TimeUnit;

/**
 * 新建实例前，先删除UTraffic上旧的实例，并等待实例删除成功再根据当前资源新建实例。
 */
public class DeleteBeforeAddInstancesOper extends DefaultResInstancesOper {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(DeleteBeforeAddInstancesOper.class);

    /**
     * Polling allows 37 checks, counts 0 through 36. A sleep of ten seconds follows each empty
     * check, so a deletion that never reports finishes after about 370 seconds plus the check
     * time.
     */
    private static final int TEN_SECONDS = 10;
    private static final int TIME_OUT_COUNT = 36;

    public DeleteBeforeAddInstancesOper(AutoMonitorResourceConfig resourceConfig) {
        super(resourceConfig);
    }

    @Override
    public boolean createInstances() {
        // When the config says no instances are needed, the method returns success without
        // deleting anything.
        if (!getResourceConfig().isNeedCreateInstance()) {
            LOGGER.warn("No need to create instances for resource {}.", getResourceConfig().getResTypeName());
            return true;
        }

        // Creation is skipped whenever deletion or waiting fails, so new instances never exist
        // alongside unconfirmed old ones.
        if (!deleteInstancesUntilFinished()) {
            return false;
        }

        return createResourceInstances();
    }

    private boolean deleteInstancesUntilFinished() {
        if (!deleteResourceInstances()) {
            LOGGER.warn("Delete instances failed for resource {}.", getResourceConfig().getResTypeName());
            return false;
        }

        if (!waitingDeleteFinish()) {
            LOGGER.warn("Delete instances failed or timeout for resource {}.", getResourceConfig().getResTypeName());
            return false;
        }

        LOGGER.warn("Delete instances before add instances success for resource {}.",
                getResourceConfig().getResTypeName());

        return true;
    }

    /**
     * Returns true only when a progress response arrives with zero failures. Returns false on a
     * response that reports failures, or on timeout.
     */
    private boolean waitingDeleteFinish() {
        int count = 0;
        while (count <= TIME_OUT_COUNT) {
            count++;
            Optional<SuperControllerInstanceResponse> optional = Optional.ofNullable(checkingSessionProgress());
            if (optional.isPresent()) {
                // The first non-null response ends polling at once. A response with a failure
                // count above zero gives false without any retry.
                return optional.get().getFailureCount() == 0;
            }
            try {
                TimeUnit.SECONDS.sleep(TEN_SECONDS);
            } catch (InterruptedException e) {
                LOGGER.info("Interrupted Exception");
            }
        }
        LOGGER.error("[Error]waitDeleteFinish timeout.");
        return false;
    }
}
