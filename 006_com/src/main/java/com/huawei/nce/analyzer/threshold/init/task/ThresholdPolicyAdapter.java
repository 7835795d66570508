/*
 * Runs the threshold policy adaptation as a task. It first updates resource type ids in the policy
 * and instance tables, then creates default policies and links new indicators. Finally, it runs
 * single and ring threshold adaptation only when isFirstAdapt reports that no eligible default
 * alarm policy existed before. Each step logs its own SQLException, so a failure in one step does
 * not stop the next.
 */
package com.huawei.nce.analyzer.threshold.init.task;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.nce.analyzer.threshold.db.ThresholdPolicyAdaptMapper;
import com.misara.srv.alarm.util.DBMapperProxy;

import java.sql.SQLException;

public class ThresholdPolicyAdapter implements Runnable {
    private static final Logger LOGGER = OssLogFactory.getLogger(ThresholdPolicyAdapter.class);

    @Override
    public void run() {
        ThresholdPolicyAdaptMapper thresholdPolicyAdaptMapper =
            DBMapperProxy.getInstance().getSilenceMapper(ThresholdPolicyAdaptMapper.class);
        updateThresholdPolicyResTypeId(thresholdPolicyAdaptMapper);
        updateThresholdInstanceResTypeId(thresholdPolicyAdaptMapper);

        // 适配LJ模型
        int resKind = 1;
        // The value 1 equals DefaultThresholdAdapter's LJ_MODEL, so only numeric resource type ids
        // are handled.
        DefaultThresholdAdapter defaultThresholdAdapter = new DefaultThresholdAdapter(resKind);
        defaultThresholdAdapter.defaultThresholdPolicyAdapt(thresholdPolicyAdaptMapper);
        // 适配本次新加的指标
        defaultThresholdAdapter.defaultNewIndicatorAdapt(thresholdPolicyAdaptMapper);

        // 只执行一次
        if (defaultThresholdAdapter.isFirstAdapt()) {
            // isFirstAdapt reads counters filled by defaultThresholdPolicyAdapt above, so this
            // check must stay after that call.
            SingleThresholdAdapter.singleThresholdPolicyAdapt(thresholdPolicyAdaptMapper);

            RingSingleThresholdAdapter ringSingleThresholdAdapter = new RingSingleThresholdAdapter();
            ringSingleThresholdAdapter.ringThresholdPolicyAdapt(thresholdPolicyAdaptMapper);
        }
    }

    private void updateThresholdPolicyResTypeId(ThresholdPolicyAdaptMapper thresholdPolicyAdaptMapper) {
        try {
            thresholdPolicyAdaptMapper.updateThresholdPolicyResTypeId();
        } catch (SQLException e) {
            LOGGER.error("updateThresholdPolicyResTypeId failed", e);
        }
    }

    private void updateThresholdInstanceResTypeId(ThresholdPolicyAdaptMapper thresholdPolicyAdaptMapper) {
        try {
            thresholdPolicyAdaptMapper.updateThresholdInstanceResTypeId();
        } catch (SQLException e) {
            LOGGER.error("updateThresholdInstanceResTypeId failed", e);
        }
    }
}
