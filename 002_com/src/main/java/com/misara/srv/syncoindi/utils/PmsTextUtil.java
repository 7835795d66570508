/*
 * Builds and parses performance file names of the form PM_IG<group>_<period minutes>_<time>.
 * getFileNamePrefix writes that prefix, and parseFileName reads the group, period and time back
 * into a PerfFileSpec.
 */
package com.misara.srv.syncoindi.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.srv.syncoindi.model.IndicatorGroup;
import com.misara.srv.syncoindi.model.PerfFileSpec;

import java.text.MessageFormat;
import java.text.ParseException;

/**
 * 文本文件解析
 */
public final class PmsTextUtil {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(PmsTextUtil.class);

    private static final String FILENAME_PREFIX_PATTERN = "PM_IG{0}_{1}_{2}";
    private static final int COMMON_PREFIX_LENGTH = 5;
    private static final int SUFFIX_LENGTH = 7;
    private static final int SPEC_NUM = 3;

    private PmsTextUtil() {
    }

    public static String getFileNamePrefix(IndicatorGroup indicatorGroup, int periodMinute, String timeId) {
        return MessageFormat
            .format(FILENAME_PREFIX_PATTERN, indicatorGroup.getIndiGroupId(), periodMinute, timeId);
    }

    /**
     * 解析文件名称
     *
     * @param fileName 文件名称
     * @return 文件spec对象
     * @throws ServiceException 解析文件名称失败
     */
    public static PerfFileSpec parseFileName(String fileName) throws ServiceException {
        // Drops the 5-character PM_IG head and a 7-character tail, so PM_IG + "G_15_T" + a
        // 7-character suffix leaves "G_15_T", which splits into three parts. A name shorter than
        // 12 characters makes substring throw before any check.
        String specStr = fileName.substring(COMMON_PREFIX_LENGTH, fileName.length() - SUFFIX_LENGTH);
        String[] specs = specStr.split("_");
        // Any extra underscore in the group or time part changes the count, and the name is
        // rejected.
        if (specs.length != SPEC_NUM) {
            throw new ServiceException("invalid pms filename " + fileName);
        }

        PerfFileSpec perfFileSpec = new PerfFileSpec();
        try {
            perfFileSpec.setIndicatorGroup(IndicatorGroup.fromId(specs[0]));
            perfFileSpec.setPeriodMinute(Integer.parseInt(specs[1]));
            int thirdIndex = SPEC_NUM - 1;
            String timeStamp = specs[thirdIndex];
            LOGGER.info("parseFileName timeStamp is:  {}", timeStamp);
            // A trailing Z marks UTC time, matching the pattern yyyyMMddHHmm'Z'; without it the
            // time is read in the JVM's default time zone.
            if (timeStamp.endsWith("Z")) {
                LOGGER.info("parseFileName utc timeId is:  {}", TimeFormatUtil.fromMinuteUtcStr(specs[thirdIndex]));
                perfFileSpec.setTimeId(TimeFormatUtil.fromMinuteUtcStr(specs[thirdIndex]));
            } else {
                LOGGER.info("parseFileName local timeId is:  {}", TimeFormatUtil.fromMinuteLocalStr(specs[thirdIndex]));
                perfFileSpec.setTimeId(TimeFormatUtil.fromMinuteLocalStr(specs[thirdIndex]));
            }
            return perfFileSpec;
        } catch (ParseException | NumberFormatException e) {
            throw new ServiceException("invalid pms filename " + fileName, e);
        }
    }
}
