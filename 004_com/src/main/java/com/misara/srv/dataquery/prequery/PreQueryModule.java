/*
 * Loads pre-query templates from a JSON file at startup and, every five minutes, fills the
 * pre-query cache for each template. For each template it picks the DataQueryService bean named by
 * the template and works out the last few period-aligned time points. It queries only the points
 * that hitTest reports missing, stores non-null results with putData, and then ages out points
 * older than the template's retention. The templates live in a static concurrent map keyed by
 * query name. The scheduled task does nothing until init has filled that map.
 */
package com.misara.srv.dataquery.prequery;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.common.util.SysEnvironment;
import com.misara.mbbcbb.common.utils.TypeReferenceUtil;
import com.misara.srv.dataquery.model.PreQueryTemplate;
import com.misara.srv.dataquery.service.inf.DataQueryService;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service("preQueryModule")
@EnableScheduling
public class PreQueryModule {
    private static final Logger LOGGER = OssLogFactory.getLogger(PreQueryModule.class);
    /**
     * Ten minutes in milliseconds, subtracted from the current period boundary, so the newest
     * pre-queried point lies that far behind it.
     */
    private static final long DATA_DELAY_MILLIS = 10 * 60 * 1000L;
    /**
     * How many consecutive period points, counting back from endTime, each run tries to fill.
     */
    private static final int HISTORY_PERIOD = 5;
    private static final String TEMPLATE_PATH = SysEnvironment.getAppRoot() + File.separator + "module"
            + File.separator + "analyzerleasedlineservice" + File.separator + "data_pre_query_template.json";
    /**
     * Keyed by query name, so a later template with the same name replaces an earlier one.
     */
    private static final Map<String, PreQueryTemplate> PRE_QUERY_TEMPLATES = new ConcurrentHashMap<>();

    /**
     * the map's key is bean name, and value is DataQueryer instants
     */
    @Autowired
    private Map<String, DataQueryService<?, ?>> dataQueryers;

    public static Map<String, PreQueryTemplate> getPreQueryTemplates() {
        return PRE_QUERY_TEMPLATES;
    }

    /**
     * Registers every template from the file and runs one cache update right away. An
     * IllegalArgumentException or ServiceException from reading the file or from that first update
     * is logged and not rethrown, so bean startup continues.
     */
    @PostConstruct
    public void init() {
        LOGGER.warn("[PreQuery]begin to init PreQueryModule");
        try {
            List<PreQueryTemplate> templates =
                    TypeReferenceUtil.fromFile(new File(TEMPLATE_PATH), List.class, PreQueryTemplate.class);
            if (CollectionUtils.isNotEmpty(templates)) {
                for (PreQueryTemplate template : templates) {
                    PRE_QUERY_TEMPLATES.put(template.getQueryName(), template);
                }

                // just update cache based on historical
                updateCache();
            }
        } catch (IllegalArgumentException | ServiceException e) {
            LOGGER.error("[PreQuery]read pre_query_templates error", e);
        }
        LOGGER.warn("[PreQuery]init PreQueryModule finished");
    }

    /**
     * Fires at second zero of every fifth minute.
     */
    @Scheduled(cron = "0 0/5 * * * ?")
    public void updateCache() throws ServiceException {
        if (MapUtils.isEmpty(PRE_QUERY_TEMPLATES)) {
            return;
        }
        LOGGER.warn("[PreQuery]begin to preQueryData");
        // now is read once, so every template in a run is aligned against the same instant.
        final long now = System.currentTimeMillis();
        Map<String, PreQueryTemplate> preQueryTemplats = getPreQueryTemplates();
        preUpdate(now, preQueryTemplats);
        LOGGER.warn("[PreQuery]preQueryData finished");
    }

    private void preUpdate(long now, Map<String, PreQueryTemplate> preQueryTemplats) throws ServiceException {
        for (PreQueryTemplate template : preQueryTemplats.values()) {
            LOGGER.warn("[PreQuery]begin to prequery {} at {}", template.getQueryName(), System.currentTimeMillis());
            // The template names a bean in the injected map; an unknown name skips the template
            // entirely, including its aging step.
            DataQueryService<?, ?> dataQueryer = dataQueryers.get(template.getDataQueryer());
            if (dataQueryer == null) {
                LOGGER.warn("[PreQuery]class {} instantiation failed, preQueryData will not happen",
                        template.getDataQueryer());
                continue;
            }

            long periodMills = template.getPeriodSeconds() * 1000L;
            // Example: a period of 300 s and now = 3,700,000 ms floor to 3,600,000, and taking off
            // the delay gives endTime 3,000,000. The loop then tries 3,000,000, 2,700,000,
            // 2,400,000, 2,100,000 and 1,800,000.
            long endTime = (now / periodMills) * periodMills - DATA_DELAY_MILLIS;
            // cache last HISTORY_PERIOD's cache
            for (int i = 0; i < HISTORY_PERIOD; i++) {
                long time = endTime - i * periodMills;
                LOGGER.warn("[PreQuery]try to prequery {} for timePoint {}", template.getQueryName(), time);

                // The cache period key is the period seconds as a string, the same form
                // BasicDataQueryServiceImpl uses when it reads the cache.
                if (PreQueryCache.getInstance().hitTest(template.getQueryName(),
                        String.valueOf(template.getPeriodSeconds()), time)) {
                    LOGGER.warn("[PreQuery]cache already contains data of {}.{}.{}, will not query again",
                            template.getQueryName(), template.getPeriodSeconds(), time);
                    continue;
                }

                // A ServiceException thrown here ends the whole run, so later templates and this
                // template's aging wait for the next trigger. A null serialized result is not
                // cached, so hitTest will miss that point again and the next run retries it.
                String result = JsonUtil.toJson(dataQueryer.preQueryData(time, template));
                if (result != null) {
                    PreQueryCache.getInstance().putData(template.getQueryName(),
                            String.valueOf(template.getPeriodSeconds()), time, result);
                    LOGGER.warn("[PreQuery]insert cahce, key is {}.{}.{}", template.getQueryName(),
                            String.valueOf(template.getPeriodSeconds()), time);
                } else {
                    LOGGER.warn("[PreQuery]preQuery get empty result, key is {}.{}.{}, will not insert cahce",
                            template.getQueryName(), String.valueOf(template.getPeriodSeconds()), time);
                }
            }

            // age expired cache data
            long outOfDateTime = endTime - periodMills * template.getCacheRemainPeriod();
            // The cut-off lies getCacheRemainPeriod periods before endTime. Example: endTime
            // 3,000,000, period 300,000 and a retention of 5 remove points below 1,500,000, which
            // keeps the five points just filled.
            PreQueryCache.getInstance().ageCache(template.getQueryName(),
                    String.valueOf(template.getPeriodSeconds()), outOfDateTime);
        }
    }
}
