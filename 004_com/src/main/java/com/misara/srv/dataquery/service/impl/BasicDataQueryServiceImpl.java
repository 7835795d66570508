/*
 * Serves basic data queries under the bean name basicDataQueryer, the name a pre-query template
 * uses to pick it. queryData converts the request period to seconds and, when PreQueryUtil allows,
 * returns the cached result for the period-aligned end time from PreQueryCache. Otherwise it runs
 * the performance query and the threshold lookup in parallel and merges them with
 * DataQueryUtil.toOriginalData. preQueryData builds a request from a template's stored JSON with a
 * window ending at the given point, and goes through the same parallel path; PreQueryModule caches
 * what it returns.
 */
package com.misara.srv.dataquery.service.impl;

import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DataQueryDto;
import com.huawei.cloudsop.analyzerleasedlineservice.model.OriginalResp;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.utraffic.mbbcbb.qryolap.model.Response;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.alarm.model.IndicatorThreshold;
import com.misara.mbbcbb.common.utils.TypeReferenceUtil;
import com.misara.mbbcbb.qryolap.setting.Period;
import com.misara.srv.dataquery.model.PreQueryTemplate;
import com.misara.srv.dataquery.prequery.PreQueryCache;
import com.misara.srv.dataquery.util.DataQueryUtil;
import com.misara.srv.dataquery.util.PreQueryUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;

@Service("basicDataQueryer")
public class BasicDataQueryServiceImpl extends AbstractDataQueryServiceImpl<DataQueryDto, OriginalResp> {
    private static final Logger LOGGER = OssLogFactory.getLogger(BasicDataQueryServiceImpl.class);
    private static final int QUERY_THRESHOLD_TIMEOUT = 3 * 60 * 1000;

    @Override
    public OriginalResp queryData(DataQueryDto queryCondition, String queryName, String priority)
            throws ServiceException {
        // The guard avoids serializing the request to JSON when warn logging is off.
        if (LOGGER.isWarnEnabled()) {
            LOGGER.warn(
                    "[CommonInfo]:Basic query------>>>queryName is {}, priority is {}, queryCondition from website "
                            + "is {}, Tenant query is {}",
                    queryName, priority, JsonUtil.toJson(queryCondition), queryCondition.getScene());
        }

        String period = queryCondition.getPeriod();
        // The interval in seconds is kept as a string because it is the cache period key, matching
        // the String.valueOf(getPeriodSeconds()) keys that PreQueryModule writes.
        String periodSeconds = String.valueOf(Period.getPeriod(period).getInterval());
        long periodSecondsLong = Long.parseLong(periodSeconds);
        // A zero interval returns null without querying, which also keeps the millisecond division
        // below from dividing by zero.
        if (periodSecondsLong == 0) {
            LOGGER.error("periodSeconds is 0!");
            return null;
        }

        if (PreQueryUtil.canGetFromCache(queryName, periodSecondsLong, queryCondition)) {
            long periodMillis = periodSecondsLong * 1000L;
            // Floors dateTo to the period boundary. Example: a period of 300 s and dateTo
            // 3,712,345 ms give 3,600,000, which must equal a time point PreQueryModule stored for
            // the lookup to find data.
            long endTime = (queryCondition.getDateTo() / periodMillis) * periodMillis;
            LOGGER.warn("will get data from cache");
            // getData returns null when the entry is missing, and that null goes straight into
            // JsonUtil.fromJson.
            return JsonUtil.fromJson(PreQueryCache.getInstance().getData(queryName, periodSeconds, endTime), OriginalResp.class);
        }

        return getPerfAndThresholds(queryCondition, queryName);
    }

    protected Response queryPerfData(DataQueryDto queryCondition, String queryName) {
        LOGGER.warn("begin query perf data");
        return commonQueryData(queryCondition, queryName);
    }

    private List<IndicatorThreshold> getThresholds(DataQueryDto queryCondition) {
        // When thresholds are not wanted, an immutable empty list is returned and no REST call is
        // made.
        if (!queryCondition.getNeedThreshold()) {
            return Collections.emptyList();
        }
        LOGGER.warn("begin query thresholds");

        List<IndicatorThreshold> thresholds = new ArrayList<>();
        // Tenant table requests use the fixed-type tenant lookup, and other requests use the first
        // resource's type. A ServiceException there is logged and leaves the list empty rather
        // than failing the query.
        if (DataQueryDto.SceneEnum.TENANT_TABLE.equals(queryCondition.getScene())) {
            thresholds.addAll(getTenantThresholds());
        } else if (CollectionUtils.isNotEmpty(queryCondition.getResources())) {
            try {
                List<IndicatorThreshold> thresholdsTemp = getIndicatorThresholds(queryCondition);
                thresholds.addAll(thresholdsTemp);
            } catch (ServiceException e) {
                LOGGER.error("[CommonError]: Get thresholdinfo error {}", e);
            }
        } else {
            LOGGER.info("no need qry threshold.");
        }
        return thresholds;
    }

    private List<IndicatorThreshold> getTenantThresholds() {
        RestfulOptions options = new RestfulOptions();
        options.setRestTimeout(QUERY_THRESHOLD_TIMEOUT);
        RestfulParametes parametes = new RestfulParametes();
        // The type parameter is fixed here instead of being taken from a resource.
        parametes.put("type", "13010");
        // Starting from an empty response means that a failed call still leaves an object whose
        // content is checked below.
        RestfulResponse response = new RestfulResponse();
        try {
            response = new RestAdapter(RestfulBackendProxy.getRestful()).get("/rest/misara/svc-alarm/v1/threshold",
                    parametes, options);
        } catch (ServiceException e) {
            LOGGER.error("GetThresholdInfo error", e.getMessage());
        }
        String content = response.getResponseContent();
        if (content != null) {
            // Each occurrence of the first code string in the raw JSON is rewritten to the second
            // before parsing, including occurrences inside longer numbers or in other fields.
            content = content.replaceAll("10008", "10021");
            return TypeReferenceUtil.fromJson(content, List.class, IndicatorThreshold.class);
        }
        return Collections.emptyList();
    }

    @Override
    public OriginalResp preQueryData(long endTime, PreQueryTemplate template) throws ServiceException {
        DataQueryDto dataQueryDto = JsonUtil.fromJson(template.getRequestContent(), DataQueryDto.class);
        dataQueryDto.setDateTo(endTime);
        // The window covers getQueryPeriodNum points ending at endTime. Example: a period of 300 s
        // and 12 points put the start 11 × 300,000 = 3,300,000 ms before endTime.
        long startTime = endTime - template.getPeriodSeconds() * 1000L * (template.getQueryPeriodNum() - 1);
        dataQueryDto.setDateFrom(startTime);
        LOGGER.warn("[PreQuery] Original preQuery request content is {}", JsonUtil.toJson(dataQueryDto));
        return getPerfAndThresholds(dataQueryDto, template.getQueryName());
    }

    private OriginalResp getPerfAndThresholds(DataQueryDto dataQueryDto, String queryName) throws ServiceException {
        // Both tasks run through supplyAsync with no executor, so they use the common
        // ForkJoinPool; thenCombine merges them only after both have finished.
        Future<OriginalResp> respFuture = CompletableFuture.supplyAsync(() -> queryPerfData(dataQueryDto, queryName))
                .thenCombine(CompletableFuture.supplyAsync(() -> getThresholds(dataQueryDto)),
                        (resp, thresholds) -> DataQueryUtil.toOriginalData(dataQueryDto, resp, thresholds));

        try {
            // get blocks until the merge completes. An exception in either task, or an interrupt
            // while waiting, is rethrown as a ServiceException.
            return respFuture.get();
        } catch (InterruptedException | ExecutionException e) {
            LOGGER.error("getPerfAndThresholds error");
            throw new ServiceException(e);
        }
    }
}
