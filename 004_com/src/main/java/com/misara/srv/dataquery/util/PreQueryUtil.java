/*
 * Decides whether a data query can be answered from the pre-query cache. canGetFromCache applies
 * cheap checks first: a template must be registered under the query name, its period must equal
 * the requested one, the query must span the template's number of whole periods, and the first
 * resource must have the template's count of inventory filter conditions. Only when all of these
 * pass does it ask PreQueryCache about an entry keyed by query name, period and the end time
 * aligned to the period.
 */
package com.misara.srv.dataquery.util;

import com.huawei.cloudsop.analyzerleasedlineservice.model.DataQueryDto;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Resource;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.dataquery.model.PreQueryTemplate;
import com.misara.srv.dataquery.prequery.PreQueryCache;
import com.misara.srv.dataquery.prequery.PreQueryModule;

import org.apache.commons.collections4.CollectionUtils;

public final class PreQueryUtil {
    private PreQueryUtil() {

    }

    public static boolean canGetFromCache(String queryName, long periodSec, DataQueryDto dataQueryDto) {
        PreQueryTemplate preQueryTemplate = PreQueryModule.getPreQueryTemplates().get(queryName);
        if (preQueryTemplate == null) {
            return false;
        }

        if (periodSec != preQueryTemplate.getPeriodSeconds()) {
            return false;
        }

        if (!isTimeMatch(periodSec, preQueryTemplate, dataQueryDto)) {
            return false;
        }

        if (!isQryByName(preQueryTemplate, dataQueryDto)) {
            return false;
        }
        // The end time is floored to a period boundary so that any dateTo inside the same period
        // hits the same entry; for example, periodSec 300 and dateTo 1,000,000 ms give 1,000,000 /
        // 300,000 = 3, and 3 × 300,000 = 900,000.
        return PreQueryCache.getInstance().hitTest(queryName, String.valueOf(periodSec), dataQueryDto.getDateTo()
                / (periodSec * 1000) * periodSec * 1000);
    }

    private static boolean isTimeMatch(long periodSec, PreQueryTemplate preQueryTemplate, DataQueryDto dataQueryDto) {
        // The period must be positive; a periodSec of 0 makes the divisions below throw
        // ArithmeticException.
        long periodMillis = periodSec * 1000;
        int preQueryPeriodNum = preQueryTemplate.getQueryPeriodNum();
        // The start is rounded up to the next boundary while the end is rounded down, so only
        // complete periods count; for example, with a 60 s period, dateFrom 100,000 becomes
        // 120,000, dateTo 400,000 becomes 360,000, and (360,000 − 120,000) / 60,000 + 1 = 5
        // periods.
        long startTime = dataQueryDto.getDateFrom() / periodMillis * periodMillis;
        if (startTime < dataQueryDto.getDateFrom()) {
            startTime += periodMillis;
        }
        long endTime = dataQueryDto.getDateTo() / periodMillis * periodMillis;
        long queryPeriodNum = (endTime - startTime) / periodMillis + 1;
        return queryPeriodNum == preQueryPeriodNum;
    }

    private static boolean isQryByName(PreQueryTemplate preQueryTemplate, DataQueryDto dataQueryDto) {
        // The template's stored request JSON is parsed again on every call.
        DataQueryDto preQueryDto = JsonUtil.fromJson(preQueryTemplate.getRequestContent(), DataQueryDto.class);
        int queryFilterSize = 0;
        int preQueryFilterSize = 0;
        // A null at any level of the first resource, filter, inventory filter or condition list
        // counts as zero conditions; only the counts are compared, never the condition contents.
        if (CollectionUtils.isNotEmpty(dataQueryDto.getResources()) && dataQueryDto.getResources().get(0)
                .getFilter() != null && dataQueryDto.getResources().get(0).getFilter().getInvFilter() != null
                && dataQueryDto.getResources().get(0).getFilter().getInvFilter().getCondList() != null) {
            queryFilterSize = dataQueryDto.getResources().get(0).getFilter().getInvFilter().getCondList().size();
        }
        if (CollectionUtils.isNotEmpty(preQueryDto.getResources()) && preQueryDto.getResources().get(0)
                .getFilter() != null && preQueryDto.getResources().get(0).getFilter().getInvFilter() != null
                && preQueryDto.getResources().get(0).getFilter().getInvFilter().getCondList() != null) {
            preQueryFilterSize = preQueryDto.getResources().get(0).getFilter().getInvFilter().getCondList().size();
        }
        return queryFilterSize == preQueryFilterSize;
    }
}
