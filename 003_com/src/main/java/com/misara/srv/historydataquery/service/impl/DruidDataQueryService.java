/*
 * Answers history data queries sent as JSON. doGetQueryDatas parses and checks the request, then
 * takes one of two paths. If stat is empty or is not an OLAP stat, the request becomes a
 * DataSelector served by queryDataForReport. Otherwise it becomes an OlapSelector, gets its
 * indicators added to the group-by and goes through fillOLAPResult. On both paths computeTotal
 * runs the count on a shared thread pool and the result is awaited for up to 20 seconds; a count
 * of -1, a failed wait or a timed-out wait falls back to TotalUtils.getTotalRetry. SQL errors from
 * the data query are logged rather than thrown.
 */
package com.misara.srv.historydataquery.service.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.dataquery.history.req.Request;
import com.misara.cbb.dataquery.history.req.RequestWithOlap;
import com.misara.cbb.dataquery.history.resp.Response;
import com.misara.srv.historydataquery.construct.OlapConstruct;
import com.misara.srv.historydataquery.db.druid.DruidHPMapper;
import com.misara.srv.historydataquery.db.model.DataSelector;
import com.misara.srv.historydataquery.db.model.OlapSelector;
import com.misara.srv.historydataquery.db.model.SQLCondition;
import com.misara.srv.historydataquery.db.model.Selector;
import com.misara.srv.historydataquery.service.inf.DruidIDataQueryService;
import com.misara.srv.historydataquery.util.DataQueryUtil;
import com.misara.srv.historydataquery.util.QueryUtil;
import com.misara.srv.historydataquery.util.RequestConstructUtil;
import com.misara.srv.historydataquery.util.SQLUtil;
import com.misara.srv.historydataquery.util.TQLCoverter;
import com.misara.srv.historydataquery.util.TotalUtils;
import com.misara.srv.historydataquery.verify.RequestVerify;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.annotation.PreDestroy;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.UncategorizedSQLException;
import org.springframework.stereotype.Component;

@Component
public class DruidDataQueryService implements DruidIDataQueryService {
    private static final Logger LOGGER = OssLogFactory.getLogger(DruidDataQueryService.class);
    /**
     * Shared log text for every place where the count is missing and a retry follows.
     */
    private static final String ERROR_MSG = "get totalCount failed, begain to retry ";
    /**
     * Holds 10 core threads and at most 20, with an unbounded queue. A LinkedBlockingQueue with no
     * capacity never fills, so the pool never grows past 10 threads and extra count tasks wait in
     * the queue; destroy shuts the pool down.
     */
    private ThreadPoolExecutor executorService = new ThreadPoolExecutor(10, 20,
            0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>());
    /**
     * Injected by Spring and used both for the data queries on the calling thread and inside the
     * count tasks on pool threads.
     */
    @Autowired
    private DruidHPMapper mapper;

    /**
     * Spring creates the component through this private constructor by reflection, so other code
     * cannot build it with new.
     */
    private DruidDataQueryService() {

    }

    @Override
    public Response doGetQueryDatas(String request)
            throws ServiceException {
        LOGGER.warn("[DruidDataQueryService] The getDatasByOlap enter: {}", request);
        RequestWithOlap req = JsonUtil.fromJson(request, RequestWithOlap.class);
        // This entry always works in the old model. The OLAP branch passes false to
        // fillOLAPResult, and request.isNewModel() is false when indicators are added to the
        // group-by.
        req.setNewModel(false);
        // Only these two checks are remapped to 400; a ServiceException thrown later keeps its own
        // code.
        try {
            DataQueryUtil.verifyReq(req);
            RequestVerify.verifyOrder(req.getOrder());
        } catch (ServiceException e) {
            // 参数校验时的有校验失败的异常全部改为400
            e.setHttpCode(400);
            throw e;
        }
        // Formatting runs only after validation passes, and both selectors below are built from
        // the formatted request.
        SQLUtil.formatRequest(req);

        // On the plain path this object is replaced by the Response that queryDataForReport
        // builds; on the OLAP path it is filled in place.
        Response resp = new Response();

        // 如果stat字段为null，则置为空
        TQLCoverter.statNull2Empty(req);

        // Example: a null stat becomes empty above, SQLUtil.isEmpty is true, and the request takes
        // the DataSelector path. Only a non-empty stat that statCheckIsOlap accepts reaches the
        // OLAP branch.
        if (SQLUtil.isEmpty(req.getStat()) || !SQLUtil.statCheckIsOlap(req.getStat())) {
            DataSelector selector = RequestConstructUtil.constructDataSelector(req);
            resp = queryDataForReport(req, selector, mapper);
        } else {
            OlapSelector selector = OlapConstruct.constructOlapSelector(req);
            addIndicatorsToGroupBy(req, selector);
            // The count is submitted after the indicators join the group-by, so it counts over the
            // same grouping as the data query.
            Future<Long> result = computeTotal(selector);
            fillOLAPResult(false, req, resp, selector, result);
        }
        LOGGER.warn("[DruidDataQueryService] doGetQueryDatas is complted.");
        return resp;
    }

    /**
     * Adds each requested indicator to the group-by; a null or empty list, as SQLUtil.isEmpty
     * judges it, leaves the selector unchanged.
     */
    private void addIndicatorsToGroupBy(RequestWithOlap request, OlapSelector selector) {
        if (!SQLUtil.isEmpty(request.getIndicators())) {
            for (String ind : request.getIndicators()) {
                selector.addIndicatorToGroupBy(ind, request.isNewModel());
            }
        }
    }

    /**
     * Runs the OLAP data query on the calling thread while the earlier count task may still be
     * running, then fills resp. The total is read in finally, so it is attempted even when the
     * data query fails.
     */
    public void fillOLAPResult(boolean isNewModel, RequestWithOlap req, Response resp, OlapSelector selector, Future<Long> result) throws ServiceException {
        try {
            List<Map<String, Object>> datas = mapper.getOlapDatas(selector);
            QueryUtil.fillData(req, datas, resp, true, false);
        } catch (UncategorizedSQLException e) {
            // New-model selectors are logged by type alone and old-model ones by type and period.
            if (isNewModel) {
                LOGGER.error(" query {} failed ,plz check sql and odaequeryengineservice log ,error message is {}",
                        selector.getType(), e.getMessage());
            } else {
                LOGGER.error(" query {}_{} failed ,plz check sql and odaequeryengineservice log ,error message is {}",
                        selector.getType(), selector.getPeriod(), e.getMessage());
            }
        } finally {
            try {
                // The count is awaited only when the selector has data columns or the new model is
                // on; otherwise resp gets no total and the task finishes on its own.
                if (selector.getDataCols() != null || isNewModel) {
                    long total = result.get(20, TimeUnit.SECONDS);
                    // -1 is what computeTotal returns after a SQL error in the count, so it is
                    // treated as a missing total and counted again through TotalUtils.
                    if (total == -1L) {
                        LOGGER.error(ERROR_MSG);
                        total = TotalUtils.getTotalRetry(selector, mapper);
                    }
                    resp.setTotal(total);
                }
            } catch (InterruptedException | ExecutionException | TimeoutException e) {
                LOGGER.error(ERROR_MSG);
                long total = TotalUtils.getTotalRetry(selector, mapper);
                LOGGER.warn("total is {}", total);
                resp.setTotal(total);
            }
        }
    }

    // 报表查询、统计查询（报表展示数据）
    private Response queryDataForReport(Request req, DataSelector selector, DruidHPMapper queryMapper) throws ServiceException {
        Response resp = new Response();
        // The count is read before the data query starts, because the data query changes the
        // selector that the count task reads; the total is set even if the query failed.
        Future<Long> result = computeTotal(selector);
        // Set by one of three routes: the task's result, the retry after -1, or the retry after a
        // failed wait.
        long total;
        try {
            total = result.get(20, TimeUnit.SECONDS);
            if (total == -1L) {
                LOGGER.error(ERROR_MSG);
                total = TotalUtils.getTotalRetry(selector, queryMapper);
            }
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            LOGGER.error(ERROR_MSG);
            total = TotalUtils.getTotalRetry(selector, queryMapper);
        }

        // If the data query throws UncategorizedSQLException, resp holds only the total. The
        // finally block sets the total on every exit, including for other exceptions.
        try {
            List<Map<String, Object>> datas = queryDatas(selector, queryMapper);
            QueryUtil.fillData(req, datas, resp, false, false);
        } catch (UncategorizedSQLException e) {
            if (selector.isNewModel()) {
                LOGGER.error(" query {} failed ,plz check sql and odaequeryengineservice log ,error message is {}",
                        selector.getType(), e.getMessage());
            } else {
                LOGGER.error(" query {}_{} failed ,plz check sql and odaequeryengineservice log ,error message is {}",
                        selector.getType(), selector.getPeriod(), e.getMessage());
            }
        } finally {
            resp.setTotal(total);
        }
        return resp;
    }

    /**
     * Wraps the count in a task on the shared pool. A DataSelector or an OlapSelector gets its
     * matching mapper count, any other subtype gets 0 after a warning, and a SQL error gives -1,
     * which callers treat as a signal to retry.
     */
    private Future<Long> computeTotal(Selector selector) {
        Callable<Long> totalTask = () -> {
            Long total = null;
            try {
                if (selector instanceof DataSelector) {
                    total = mapper.getDataTotal((DataSelector) selector);
                } else if (selector instanceof OlapSelector) {
                    total = mapper.getOlapTotal((OlapSelector) selector);
                } else {
                    LOGGER.warn("Subclasses are neither DataSelector nor OlapSelector");
                }

            } catch (UncategorizedSQLException e) {
                LOGGER.error("{}_{} ,  maybe  dataset or column not found ", selector.getType(), selector.getPeriod());
                total = -1L;
            }
            // Example: a Selector of neither subtype, or a null count from the mapper, leaves
            // total null, so the task returns 0 rather than -1 and no retry happens.
            if (total == null) {
                total = 0L;
            }
            return total;
        };
        return executorService.submit(totalTask);
    }

    /**
     * Chooses among three queries. With no group-by but some orders, a grouped lookup first finds
     * row ids and a detail query then reads those rows. With no group-by and no orders, detail
     * rows are read directly. With a group-by, one aggregated query runs.
     */
    private List<Map<String, Object>> queryDatas(DataSelector selector, DruidHPMapper queryMapper) throws ServiceException {
        List<Map<String, Object>> datas;
        if (SQLUtil.isEmpty(selector.getGroupBys())) { // 明细查询
            // 到明细数据中查询不统一自定义指标的查询为空，存在order排序
            if (!SQLUtil.isEmpty(selector.getOrders())) {
                // 根据先从其它粒度数据查询rowid,后到明细数据中查询不统一自定义指标

                DataSelector selectorRowid = RequestConstructUtil.constructGroupFromOrder(selector);
                // Copies the model flag onto the lookup selector so that both queries run in the
                // same model.
                selectorRowid.setNewModel(selector.isNewModel());
                List<String> rowids = getRowidsBySelector(selectorRowid);
                // No row ids means no detail row can match, so the detail query is skipped and an
                // empty list is returned.
                if (CollectionUtils.isEmpty(rowids)) {
                    return Collections.emptyList();
                }
                datas = dealWithOLAPOrderBy(selector, queryMapper, rowids);
            } else { // 到明细数据中查询不统一自定义指标

                datas = dealWithOutOLAPOrderBy(selector, queryMapper);

            }
        } else {
            // 粒度查询不需要返回rowid，但是需要返回时间戳
            if (!(selector.getColumns().contains("__time") && selector.getColumns().contains("time_id"))) {
                selector.addColumn("max(__time)" + " as " + "time_id");
            }
            datas = queryMapper.getDatas(selector);
        }
        return datas;
    }

    /**
     * Detail read without ordering. Old-model selectors also return res_ins_id, and __time is
     * always returned as time_id; both addColumn calls change the caller's selector.
     */
    private List<Map<String, Object>> dealWithOutOLAPOrderBy(DataSelector selector, DruidHPMapper queryMapper) {
        if (!selector.isNewModel()) {
            selector.addColumn("res_ins_id");
        }
        selector.addColumn("__time as time_id");
        List<Map<String, Object>> datas = queryMapper.getDatas(selector);
        return datas;
    }

    /**
     * Limits the detail query to the row ids found by the lookup. With no condition, a new
     * SQLCondition carries the filter as its data condition; otherwise the filter goes into the
     * ext condition and is joined with and if one is already there. Example: ids a and b give
     * row_id in ('a','b').
     */
    private List<Map<String, Object>> dealWithOLAPOrderBy(DataSelector selector, DruidHPMapper queryMapper, List<String> rowids) {
        List<Map<String, Object>>  datas;
        if (selector.getCondition() == null) {
            SQLCondition sqlCondition = new SQLCondition();
            sqlCondition.setDataCondition("row_id in ('" + String.join("','", rowids) + "')");
            selector.setCondition(sqlCondition);
        } else {
            if (StringUtils.isEmpty(selector.getCondition().getExtCondition())) {
                selector.getCondition().setExtCondition("row_id in ('" + String.join("','", rowids) + "')");
            } else {
                selector.getCondition().setExtCondition(selector.getCondition().getExtCondition()
                        + " and row_id in ('" + String.join("','", rowids) + "')");
            }
        }

        if (!selector.isNewModel()) {
            selector.addColumn("res_ins_id");
        }
        selector.addColumn("__time as time_id");
        // Drops the selector's range before the detail query, so only the conditions set above
        // restrict the rows.
        selector.setRange(null);

        datas = queryMapper.getDatas(selector);
        return datas;
    }

    /**
     * Runs the lookup through the injected mapper, not through the caller's queryMapper, and
     * DataQueryUtil pulls the row ids out of the result rows.
     */
    private List<String> getRowidsBySelector(DataSelector selector) {
        List<Map<String, Object>> datas = mapper.getDatas(selector);
        return DataQueryUtil.getRowidsByResultData(datas);
    }

    /**
     * Spring calls this before the bean is removed. shutdown lets queued count tasks finish but
     * accepts no new ones.
     */
    @PreDestroy
    public void destroy() {
        if (executorService != null) {
            executorService.shutdown();
        }
    }
}
