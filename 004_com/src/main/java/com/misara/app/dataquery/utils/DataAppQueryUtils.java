/*
 * Static helpers for data queries. changeToListIds turns response rows into an ID-to-name map, and
 * checkDataQueryDto validates a request, limiting the length and characters of like search values.
 * stringConverter maps an indicator name to a shared column name through a fixed table filled once
 * in the static block and only read afterwards.
 */
package com.misara.app.dataquery.utils;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.Condition;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.DataQueryDto;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.Expression;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.OriginalResp;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.ReqFilter;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.Resource;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 监控数据查询工具类。
 *
 */
public final class DataAppQueryUtils {
    // 日志
    private static final Logger LOGGER = OssLogFactory.getLogger(DataAppQueryUtils.class);

    /**
     * Lowercase row keys read from each response row; they match the lowercased group-by names
     * built in AlarmDataAppQueryUtils.getDataQueryDto.
     */
    private static final String LEASEDLINE_RES_IN_ID = "r13020_p1004";

    private static final String LEASEDLINE_NAME = "r13020_p1002";

    private static final int MAX_SEARCH_LENTH = 66;

    private static final String STR_LIKE = "like";

    /**
     * Whole-string pattern that allows any text free of CR, LF, double or single quotes, comma,
     * semicolon, caret, pipe, ampersand, angle brackets, square brackets and backtick; an empty
     * value matches.
     */
    private static final String SEARCH_VALUE_PATTERN = "^[^\\r\\n\"',;\\^\\|\\&><\\[\\]\\`]*$";

    /**
     * Keyed by whole groups of four indicator names, so lookups scan the entries instead of
     * calling get; the groups share no name, so at most one entry matches any indicator.
     */
    private static final Map<List<String>, String> INDICATOR13020_TO_COLUMN_NAME = new HashMap<>();

    /**
     * Each list below is one group of four indicator names that all convert to the same column
     * name.
     */
    private static final List<String> MAX_TRAFFIC_RATE = Arrays.asList("r13020_i10051", "r13020_i10050", "r13020_i10063",
        "r13020_i10064");

    private static final List<String> MAX_BANDWIDTH_UTILIZATION = Arrays.asList("r13020_i10052", "r13020_i10053",
        "r13020_i10065", "r13020_i10066");

    private static final List<String> AVAILABILITY = Arrays.asList("r13020_i10047", "r13020_i10046", "r13020_i10059",
        "r13020_i10060");

    private static final List<String> INTERRUPTTIME = Arrays.asList("r13020_i10045", "r13020_i10044", "r13020_i10057",
        "r13020_i10058");

    private static final List<String> MAX_DELAY = Arrays.asList("r13020_i10049", "r13020_i10048", "r13020_i10061",
        "r13020_i10062");

    private static final List<String> PACKET_LOSS_RATIO = Arrays.asList("r13020_i10101", "r13020_i10100",
        "r13020_i10099", "r13020_i10098");

    private static final List<String> RSBBE = Arrays.asList("r13020_i10105", "r13020_i10104", "r13020_i10103",
        "r13020_i10102");

    private static final List<String> RSES = Arrays.asList("r13020_i10109", "r13020_i10108", "r13020_i10107",
        "r13020_i10106");

    private static final List<String> RSSES = Arrays.asList("r13020_i10113", "r13020_i10112", "r13020_i10111",
        "r13020_i10110");

    private static final List<String> RSUAS = Arrays.asList("r13020_i10117", "r13020_i10116", "r13020_i10115",
        "r13020_i10114");

    static {
        // Filled once at class initialization; no other code in this class writes the map.
        INDICATOR13020_TO_COLUMN_NAME.put(MAX_TRAFFIC_RATE, "maxTrafficRate");
        INDICATOR13020_TO_COLUMN_NAME.put(MAX_BANDWIDTH_UTILIZATION, "maxBandwidthUtilization");
        INDICATOR13020_TO_COLUMN_NAME.put(AVAILABILITY, "availability");
        INDICATOR13020_TO_COLUMN_NAME.put(INTERRUPTTIME, "interruptTime");
        INDICATOR13020_TO_COLUMN_NAME.put(MAX_DELAY, "maxDelay");
        INDICATOR13020_TO_COLUMN_NAME.put(PACKET_LOSS_RATIO, "packetLossRatio");
        INDICATOR13020_TO_COLUMN_NAME.put(RSBBE, "RSBBE");
        INDICATOR13020_TO_COLUMN_NAME.put(RSES, "RSES");
        INDICATOR13020_TO_COLUMN_NAME.put(RSSES, "RSSES");
        INDICATOR13020_TO_COLUMN_NAME.put(RSUAS, "RSUAS");
    }

    private DataAppQueryUtils() {
    }

    /**
     * 返回对象列表ID
     *
     * @param response 云SOP返回
     * @return 专线列表
     */
    public static Map<String, String> changeToListIds(OriginalResp response) {
        // A null response or a response with no rows gives an empty, mutable map.
        Map<String, String> result = new HashMap<>();
        if (response == null) {
            return result;
        }
        List<Map<String, Object>> objectResults = response.getObjList();
        if (objectResults.isEmpty()) {
            return result;
        }
        for (Map<String, Object> objList : objectResults) {
            Object leasedlineObjId = objList.get(LEASEDLINE_RES_IN_ID);
            Object leasedlineName = objList.get(LEASEDLINE_NAME);
            // Rows missing either value are skipped; a repeated ID keeps the name from the last
            // row that has it.
            if (leasedlineObjId != null && leasedlineName != null) {
                result.put(leasedlineObjId.toString(), leasedlineName.toString());
            }
        }
        return result;
    }

    /**
     * 检查查询参数的合法性。
     *
     * @param dataQueryDto 查询条件
     * @return 合法性结果
     */
    public static boolean checkDataQueryDto(DataQueryDto dataQueryDto) {
        // Checks run in order and stop at the first failure, each logging its own reason.
        if (dataQueryDto == null) {
            LOGGER.error("[NULL]topoReq is null.");
            return false;
        }
        if (CollectionUtils.isEmpty(dataQueryDto.getColumn())) {
            LOGGER.error("[CommonError]LeasedLineIds is empty.");
            return false;
        }
        if (StringUtils.isEmpty(dataQueryDto.getPeriod())) {
            LOGGER.error("[CommonError]period is empty.");
            return false;
        }
        // The start must be positive and strictly before the end, so equal times such as 1000 to
        // 1000 fail.
        if (dataQueryDto.getDateFrom() >= dataQueryDto.getDateTo() || dataQueryDto.getDateFrom() <= 0) {
            LOGGER.error("[CommonError]startTime or endTime is illegal.");
            return false;
        }
        if (!checkSearchValue(dataQueryDto.getResources())) {
            LOGGER.error("[CommonError]SearchValue is illegal.");
            return false;
        }
        return true;
    }

    /**
     * No resources passes, and so does a resource without a filter, an inventory condition or
     * expressions. Only expressions whose operator is like, in any case, have their value checked,
     * and one failure rejects the whole request.
     */
    private static boolean checkSearchValue(List<Resource> resources) {
        if (CollectionUtils.isEmpty(resources)) {
            return true;
        }
        // Every resource's inventory filter is checked.
        for (Resource resource : resources) {
            ReqFilter filter = resource.getFilter();
            if (filter == null) {
                continue;
            }
            Condition condition = filter.getInvFilter();
            if (condition == null) {
                continue;
            }
            List<Expression> condList = condition.getCondList();
            if (CollectionUtils.isEmpty(condList)) {
                continue;
            }
            for (Expression exp : condList) {
                if (STR_LIKE.equalsIgnoreCase(exp.getOperator()) && !checkValue(exp.getValue())) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean checkValue(String value) {
        // A null value is accepted.
        if (value == null) {
            return true;
        }
        // Strips the wrapping quotes, e.g. "'%abc%'" gives "%abc%", which must be at most 66
        // characters and match the pattern; a value without wrapping quotes is checked whole.
        String realValue = value.matches("'.*'") ? value.substring(1, value.length() - 1) : value;
        if (realValue.length() > MAX_SEARCH_LENTH) {
            return false;
        }
        return realValue.matches(SEARCH_VALUE_PATTERN);
    }

    /**
     * 指标转换为字段名。
     *
     * @param indicator 指示信息
     * @return 指标对应的列名
     */
    public static String stringConverter(String indicator) {
        // Returns the column name of the group that contains the indicator, so r13020_i10050 gives
        // maxTrafficRate; an indicator in no group is returned unchanged.
        return INDICATOR13020_TO_COLUMN_NAME.entrySet().stream()
            .filter(entry -> entry.getKey().contains(indicator))
            .findFirst().map(Map.Entry::getValue)
            .orElse(indicator);
    }
}
