/*
 * Loads indicator time-period settings from a JSON array file under the application root when an
 * instance is constructed. It answers lookups filtered by resource type ID and then by indicator
 * ID. getInstance returns one shared instance built at class load, but the public constructor
 * rereads the file for each new object. If the file cannot be read or its JSON fails to parse, the
 * error is logged and the list stays empty, so lookups return nothing.
 */
package com.misara.app.sysconfig.as;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.alarm.threshold.db.model.IndicatorTimePeriod;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class IndicatorTimePeriodHandler {
    private static final Logger LOGGER = OssLogFactory.getLogger(IndicatorTimePeriodHandler.class);

    private static final String TIMEPERIOD_FILE_NAME = DefaultEnvUtil.getAppRoot()
            + "/module/app_sysconfig/com.misara.app.sysconfig/config/indicator_timeperiod.json";

    private static final IndicatorTimePeriodHandler INSTANCE = new IndicatorTimePeriodHandler();

    private List<IndicatorTimePeriod> indicatorsTimePeirods = new ArrayList<>();

    public IndicatorTimePeriodHandler() {
        init();
    }

    public static IndicatorTimePeriodHandler getInstance() {
        return INSTANCE;
    }

    private void init() {
        try (BufferedReader reader = Files
                .newBufferedReader(Paths.get(TIMEPERIOD_FILE_NAME), StandardCharsets.UTF_8)) {
            IndicatorTimePeriod[] indicatorPeriods = JsonUtil.getMapper().readValue(reader,
                    IndicatorTimePeriod[].class);
            if (indicatorsTimePeirods != null) {
                indicatorsTimePeirods.clear();
            }
            // Arrays.asList gives a fixed-size list backed by the parsed array, so adding to it or
            // removing from it throws UnsupportedOperationException.
            indicatorsTimePeirods = Arrays.asList(indicatorPeriods);
        } catch (IOException e) {
            LOGGER.error("parse indicators TimePeirods error");
        }
    }

    public List<IndicatorTimePeriod> get(String resourceTypeId, String indicatorId) {
        LOGGER.info("start IndicatorTimePeriodHandler.get,indicators num: {}", indicatorsTimePeirods.size());
        List<IndicatorTimePeriod> result = new ArrayList<>();
        // if the resourceTypeId is empty or 0, return all indicator period settings
        if (StringUtils.isEmpty(resourceTypeId) || "0".equals(resourceTypeId)) {
            // Returns the handler's own list, not a copy, and ignores indicatorId, so callers must
            // not change it.
            return indicatorsTimePeirods;
        } else {
            for (IndicatorTimePeriod period : indicatorsTimePeirods) {
                // Each stored entry needs a non-null resource type ID here, or equals is called on
                // null.
                if (period.getResourceTypeId().equals(resourceTypeId)) {
                    result.add(period);
                }
            }
        }
        if (StringUtils.isEmpty(indicatorId) || "0".equals(indicatorId)) {
            return result;
        } else {
            // keep only the settings matching both the resourceTypeId and the indicatorId
            Iterator<IndicatorTimePeriod> itr = result.iterator();
            while (itr.hasNext()) {
                IndicatorTimePeriod next = itr.next();
                // With get("5", "12"), result already holds only entries of type "5", and this
                // step drops those whose indicatorId is not "12".
                if (next.getResourceTypeId().equals(resourceTypeId) && next.getIndicatorId().equals(indicatorId)) {
                    continue;
                } else {
                    itr.remove();
                }
            }
        }
        return result;
    }
}
