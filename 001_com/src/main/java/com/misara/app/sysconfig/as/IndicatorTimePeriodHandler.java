/*
 * Loads indicator time-period settings from a JSON file once, at construction, and answers lookups
 * by resource type and indicator. The constructor calls init, which asks FileResourceUtil for the
 * file's locations, parses the first one into an array and keeps it as a list. get filters that
 * list and falls back to a single default entry when nothing matches. If parsing fails, the list
 * stays null and every get returns null.
 */
package com.misara.app.sysconfig.as;

import com.misara.app.sysconfig.as.util.FileResourceUtil;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.pubbean.threshold.IndicatorTimePeriod;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IndicatorTimePeriodHandler {
    /**
     * 日志
     */
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(IndicatorTimePeriodHandler.class);

    /**
     * indicator_timeperiod.json 文件名
     */
    private static final String TIMEPERIOD_FILE_NAME = "indicator_timeperiod.json";

    /**
     * This is the period given to the fallback entry built when no configured entry matches a
     * lookup.
     */
    private static final int DEFAULT_TIME_PERIODS = 15;

    /**
     * This stays null until init parses the file, and after that it is a fixed-size list backed by
     * the parsed array.
     */
    private List<IndicatorTimePeriod> indicatorsTimePeriods;

    /**
     * 构造函数
     */
    public IndicatorTimePeriodHandler() {
        init();
    }

    /**
     * 初始化 indicator_timeperiod.json
     */
    private void init() {
        List<String> filePathList = new ArrayList<>();
        List<String> filePathListExtend = new ArrayList<>();
        // FileResourceUtil fills both lists, and only the first path placed in filePathList is
        // parsed below.
        FileResourceUtil.isAllPubFilePath(TIMEPERIOD_FILE_NAME, filePathList, filePathListExtend);

        // 解析 JSON 格式的 indicator_timeperiod.json 写到内存中
        try (InputStream is = Files.newInputStream(Paths.get(filePathList.get(0)));
             InputStreamReader isr = new InputStreamReader(is, "UTF-8");
             BufferedReader reader = new BufferedReader(isr)) {
            IndicatorTimePeriod[] periods = JsonUtil.getMapper()
                    .readValue(reader, IndicatorTimePeriod[].class);
            if (indicatorsTimePeriods != null) {
                indicatorsTimePeriods.clear();
            }
            indicatorsTimePeriods = Arrays.asList(periods);
        } catch (IOException ex) {
            LOGGER.error("[ServiceException]: parse indicators' TimePeirods error: {}");
        }
    }

    /**
     * @param resourceTypeId 资源类型
     * @param indicatorId    指标ID
     * @return 返回所有的 ResourceType ，IndicatorId 相等的 TimePeriods
     */
    public List<IndicatorTimePeriod> get(Integer resourceTypeId, Integer indicatorId) {
        // A null list here means init could not load or parse the file.
        if (indicatorsTimePeriods == null) {
            LOGGER.warn("[NULL], indicators time period is null");
            return null;
        }
        LOGGER.warn("[Commoninfo]: start IndicatorTimePeriodHandler.get,indicators num: {}", indicatorsTimePeriods.size());
        List<IndicatorTimePeriod> result = new ArrayList<>();
        // A resourceTypeId of null or 0 returns the whole loaded list itself, not a filtered copy,
        // and indicatorId is ignored.
        if (isEmptyInt(resourceTypeId)) {
            return indicatorsTimePeriods;
        }

        for (IndicatorTimePeriod period : indicatorsTimePeriods) {
            if (!period.resourceTypeIs(resourceTypeId)) {
                continue;
            }
            // An indicatorId of null or 0 matches every entry of the requested resource type.
            if (isEmptyInt(indicatorId) || period.getIndicatorId() == indicatorId) {
                result.add(period);
            }
        }

        // Example: resource 3 with indicator 7 and no match gives one entry {3, 7, [15]}. Once a
        // resource type is given, the result is therefore never empty.
        if (result.isEmpty()) {
            IndicatorTimePeriod period = new IndicatorTimePeriod();
            period.setResourceTypeId(resourceTypeId);
            period.setIndicatorId(indicatorId);
            List<Integer> tmp = new ArrayList<>();
            tmp.add(DEFAULT_TIME_PERIODS);
            period.setTimePeriod(tmp);
            result.add(period);
        }

        return result;
    }

    /**
     * 整型操作对象判空
     *
     * @param integer integer
     * @return true or false;
     */
    private boolean isEmptyInt(Integer integer) {
        // Zero is treated like null, and both mean "do not filter on this value".
        return (integer ==null) || integer == 0;
    }
}
