/*
 * Converts single-threshold settings into template filters in two independent steps. The first is
 * one mapper call for fixed objects. The second reads fixed-dimension rows, groups them by
 * template id, joins each group into one filter expression and writes it under that template id. A
 * failure in the first step is logged and does not prevent the second.
 */
package com.huawei.nce.analyzer.threshold.init.task;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.nce.analyzer.threshold.db.ThresholdPolicyAdaptMapper;
import com.huawei.nce.analyzer.threshold.model.FixDimensionObj;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.util.CollectionUtils;

public final class SingleThresholdAdapter {
    private static final Logger LOGGER = OssLogFactory.getLogger(SingleThresholdAdapter.class);

    private SingleThresholdAdapter() {
    }

    public static void singleThresholdPolicyAdapt(ThresholdPolicyAdaptMapper thresholdPolicyAdaptMapper) {
        try {
            LOGGER.warn("single threshold(fix objs) adapt");
            thresholdPolicyAdaptMapper.fixObjsThresholdPolicyAdapt();
        } catch (SQLException e) {
            LOGGER.error("single threshold adapt failed", e);
        }

        LOGGER.warn("single threshold(fix dimensions) adapt");
        fixDimensionsThresholdPolicyAdapt(thresholdPolicyAdaptMapper);
    }

    private static void fixDimensionsThresholdPolicyAdapt(ThresholdPolicyAdaptMapper thresholdPolicyAdaptMapper) {
        try {
            List<FixDimensionObj> fixDimensionObjs = thresholdPolicyAdaptMapper.getFixDimensionObjs();
            // A null or empty result means there is nothing to write.
            if (CollectionUtils.isEmpty(fixDimensionObjs)) {
                return;
            }

            // One write per template id follows, in HashMap iteration order, so templates are not
            // processed in any fixed sequence.
            Map<String, List<FixDimensionObj>> fixDimensionMap = getFixDimensionMap(fixDimensionObjs);

            for (Map.Entry<String, List<FixDimensionObj>> entry : fixDimensionMap.entrySet()) {
                String templateId = entry.getKey();
                String filterComb = getFilterComb(entry);
                LOGGER.warn("templateId: {}, filterComb: {}", templateId, filterComb);
                thresholdPolicyAdaptMapper.fixDimensionsThresholdPolicyAdapt(templateId, filterComb);
            }
        } catch (SQLException e) {
            // An SQLException from any template ends the loop, so the templates after it are not
            // written.
            LOGGER.error("defaultPreWarningPolicyAdapt failed", e);
        }
    }

    /**
     * Rows keep their input order within each template's list, and a null template id forms its
     * own group as a HashMap key.
     */
    private static Map<String, List<FixDimensionObj>> getFixDimensionMap(List<FixDimensionObj> fixDimensionObjs) {
        Map<String, List<FixDimensionObj>> fixDimensionMap = new HashMap<>();
        for (FixDimensionObj fixDimensionObj : fixDimensionObjs) {
            String templateId = fixDimensionObj.getTemplateId();
            List<FixDimensionObj> contentList = fixDimensionMap.get(templateId);
            if (contentList == null) {
                contentList = new ArrayList<>();
            }

            contentList.add(fixDimensionObj);
            fixDimensionMap.put(templateId, contentList);
        }

        return fixDimensionMap;
    }

    /**
     * Builds one condition per row, joined by or; for example, rows (ne, 1) and (port, 2) give
     * ((ne equals 1) or (port equals 2)), and a single row gives (ne equals 1).
     */
    private static String getFilterComb(Map.Entry<String, List<FixDimensionObj>> entry) {
        StringBuilder sbd = new StringBuilder();
        sbd.append('(');

        List<FixDimensionObj> items = entry.getValue();
        int size = items.size();

        for (FixDimensionObj item : items) {
            sbd.append('(');
            sbd.append(item.getResColumn()).append(" equals ").append(item.getResId());
            sbd.append(')');

            // size counts the rows still to come, so " or " is written between rows but not after
            // the last one.
            if (size > 1) {
                sbd.append(" or ");
                size--;
            }
        }

        if (items.size() > 1) {
            sbd.append(')');
        } else {
            // With one row, the outer parenthesis opened at the start is dropped instead of
            // closed.
            sbd.deleteCharAt(0);
        }

        return sbd.toString();
    }

}
