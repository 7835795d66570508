/*
 * Fetches a total count for a Selector through DruidHPMapper. getTotal dispatches on the
 * selector's runtime type and turns any failure into -1. getTotalRetry calls it repeatedly until
 * it gets a count of zero or more or runs out of attempts.
 */
package com.misara.srv.historydataquery.util;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.historydataquery.db.druid.DruidHPMapper;
import com.misara.srv.historydataquery.db.model.DataSelector;
import com.misara.srv.historydataquery.db.model.OlapSelector;
import com.misara.srv.historydataquery.db.model.Selector;

import java.util.concurrent.TimeUnit;

public final class TotalUtils {
    private static final Logger LOGGER = OssLogFactory.getLogger(TotalUtils.class);

    private TotalUtils() {
    }

    /**
     * Each attempt sleeps 500 ms first and then queries. The loop stops at the first total of 0 or
     * more, or after 5 attempts, so a lasting failure spends about 2.5 s sleeping and returns -1.
     * An interrupted sleep is logged and that attempt still runs.
     */
    public static long getTotalRetry(Selector selector, DruidHPMapper mapper) {
        int maxRetry = 5;
        int count = 0;
        long total = -1L;
        do {
            try {
                TimeUnit.MILLISECONDS.sleep(500L);
            } catch (InterruptedException e) {
                LOGGER.error("Threald sleep failed");
            }
            LOGGER.warn("total is {} retry to get total", total);
            total = getTotal(selector, mapper);
            count++;
            LOGGER.error("retry times is {} and total is {}", count, total);
        } while (total < 0 && count < maxRetry);

        return total;
    }

    /**
     * Returns -1 for any selector that is neither a DataSelector nor an OlapSelector, and for any
     * Throwable thrown by the mapper. A null result from the mapper becomes 0, so only negative
     * values mean failure.
     */
    public static long getTotal(Selector selector, DruidHPMapper mapper) {
        Long total = null;
        try {
            if (selector instanceof DataSelector) {
                total = mapper.getDataTotal((DataSelector) selector);
            } else if (selector instanceof OlapSelector) {
                total = mapper.getOlapTotal((OlapSelector) selector);
            } else {
                LOGGER.error("The type is not supported. ");
                total = -1L;
            }
        } catch (Throwable e) {
            LOGGER.error("{}_{} ,  maybe  dataset or column not found ", selector.getType(), selector.getPeriod());
            LOGGER.warn("computeTotal error ", e);
            total = -1L;
        }
        if (total == null) {
            total = 0L;
        }
        return total;
    }

}
