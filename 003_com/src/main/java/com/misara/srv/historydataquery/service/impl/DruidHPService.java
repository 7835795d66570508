/*
 * Serves history data queries against a Druid mapper: each public entry point parses a JSON or
 * typed request, validates it, normalizes its time parameters with SQLUtil.formatRequest, builds a
 * selector and then queries. Several paths end in queryDataForReport, which starts a row-count
 * task on a pool via computeTotal, waits up to 20 seconds for it, and only then runs the data
 * query through queryDatas and fills the Response. queryDatas picks one of three query shapes:
 * grouped, ungrouped without order, or ungrouped with an order, which first fetches row ids and
 * then the rows for those ids. Selectors are mutable and are shared between the count task and the
 * data query, so the order of these steps matters. CSV export runs on its own single-thread
 * executor, apart from the count pool.
 */
package com.misara.srv.historydataquery.service.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.perfolapservice.model.HistoryDQRequest;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.dataquery.history.req.AnalyzeRequest;
import com.misara.cbb.dataquery.history.req.HistoryDefineQueryReq;
import com.misara.cbb.dataquery.history.req.Order;
import com.misara.cbb.dataquery.history.req.Range;
import com.misara.cbb.dataquery.history.req.Request;
import com.misara.cbb.dataquery.history.req.RequestWithOlap;
import com.misara.cbb.dataquery.history.resp.Response;
import com.misara.cbb.dataquery.history.resp.ResponseExt;
import com.misara.srv.historydataquery.construct.AnalyzeDataConstruct;
import com.misara.srv.historydataquery.construct.HistoryDQConstruct;
import com.misara.srv.historydataquery.construct.HistoryDatasConstruct;
import com.misara.srv.historydataquery.construct.OlapConstruct;
import com.misara.srv.historydataquery.construct.UserDefineConstruct;
import com.misara.srv.historydataquery.db.druid.DruidHPMapper;
import com.misara.srv.historydataquery.db.model.DataSelector;
import com.misara.srv.historydataquery.db.model.HistoryDQSelector;
import com.misara.srv.historydataquery.db.model.HistoryDataSelector;
import com.misara.srv.historydataquery.db.model.OlapSelector;
import com.misara.srv.historydataquery.db.model.SQLCondition;
import com.misara.srv.historydataquery.db.model.Selector;
import com.misara.srv.historydataquery.service.inf.DruidIHPService;
import com.misara.srv.historydataquery.util.DataQueryUtil;
import com.misara.srv.historydataquery.util.ExportUtil;
import com.misara.srv.historydataquery.util.QueryUtil;
import com.misara.srv.historydataquery.util.RequestConstructUtil;
import com.misara.srv.historydataquery.util.SQLUtil;
import com.misara.srv.historydataquery.util.TQLCoverter;
import com.misara.srv.historydataquery.util.TotalUtils;
import com.misara.srv.historydataquery.verify.HistoryDataReqVerify;
import com.misara.srv.historydataquery.verify.RequestVerify;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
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

/**
 * Implements DruidIHPService; the two pools are created with the instance, and destroy shuts down
 * the count pool.
 */
public final class DruidHPService implements DruidIHPService
{
    private static final Logger LOGGER = OssLogFactory.getLogger(DruidHPService.class);
    
    /**
     * Logged before each fallback to TotalUtils.getTotalRetry, the synchronous count used when the
     * pooled count fails or returns -1.
     */
    private static final String MSG_ERROR = "get totalCount failed, begain to retry ";
    
    /**
     * Injected into the field after construction, so the constructor must not use it; computeTotal
     * and all retries use this field.
     */
    @Autowired
    private DruidHPMapper mapper;
    
    /**
     * Receives the OLAP selector and its pending count Future in getDatasByOlap and fills the
     * response itself.
     */
    @Autowired
    private DruidDataQueryService druidDataQueryService;
    
    /**
     * One thread, so CSV exports run one at a time in the order they were submitted; later exports
     * wait in the executor's queue.
     */
    ExecutorService exportExecuteService = Executors.newFixedThreadPool(1);
    
    /**
     * Runs the count tasks from computeTotal. Because the LinkedBlockingQueue is unbounded, the
     * pool never grows past its 10 core threads; extra count tasks wait in the queue, and that
     * wait counts against the 20-second limit the callers put on the Future.
     */
    private ThreadPoolExecutor executorService = new ThreadPoolExecutor(10, 20, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>());
    
    private String dataSource;
    
    /**
     * Only reflection or the class itself can call this constructor.
     */
    private DruidHPService()
    {
    }
    
    @Override
    public Response getDatas(Request request, boolean isTopN)
        throws ServiceException
    {
        // Validation, formatting and the query itself are all left to the private getHistoryData.
        LOGGER.warn("[DruidHPService] The getDatas enter: {}", JsonUtil.toJson(request));
        return this.getHistoryData(request, isTopN);
    }
    
    @Override
    public Response getDatas(String request, boolean isTopN, boolean isIemData)
        throws ServiceException
    {
        LOGGER.warn("[DruidHPService] The getDatas[isIemData] enter: {}", JsonUtil.toJson(request));
        // The JSON is parsed into a Request and takes the same path as the typed overload;
        // isIemData does not change the query.
        Request req = JsonUtil.fromJson(request, Request.class);
        return this.getHistoryData(req, isTopN);
    }
    
    @Override
    public Response getHistoryDatas(String request)
        throws ServiceException
    {
        LOGGER.warn("[DruidHPService] The getHistoryDatas enter: {}", JsonUtil.toJson(request));
        // An empty string is rejected with HTTP 400 before parsing; doGetReport instead answers
        // such input with a message in the response.
        if (StringUtils.isEmpty(request))
        {
            ServiceException err = new ServiceException("[DruidHPService] Input Request is null or empty");
            err.setHttpCode(400);
            throw err;
        }
        // 参数转换
        Request req = JsonUtil.fromJson(request, Request.class);
        
        // 参数校验
        try
        {
            // A ServiceException from validation is marked as a client error (HTTP 400) and
            // rethrown; the other entry points wrap their validation the same way.
            DataQueryUtil.verifyReqAndIndicators(req);
        }
        catch (ServiceException e)
        {
            e.setHttpCode(400);
            throw e;
        }
        
        // 格式化时间参数
        SQLUtil.formatRequest(req);
        
        // 根据接口参数组装查询selector
        HistoryDataSelector selector = HistoryDatasConstruct.constructHistoryDataSelector(req);
        
        // 查询数据
        return queryHistoryDatas(req, selector, mapper);
    }
    
    /**
     * HistoryDataSelector is passed on as a DataSelector, so after its conditions and ordering are
     * reset it goes through the same count-then-data path as the other report queries.
     */
    private Response queryHistoryDatas(Request req, HistoryDataSelector selector, DruidHPMapper mapperValue)
        throws ServiceException
    {
        // Both resets change the selector in place before the count task reads it.
        RequestConstructUtil.resetSqlConditionQueryHistory(selector);
        RequestConstructUtil.resetSqlOrderByQueryHistory(selector);
        LOGGER.warn("[DruidHPService] getHistoryDatas is completed.");
        return queryDataForReport(req, selector, mapperValue);
    }
    
    @Override
    public ResponseExt getHistoryData(HistoryDQRequest request)
        throws ServiceException
    {
        // Unlike the Request-based entry points, this one works on a HistoryDQRequest, builds a
        // HistoryDQSelector and then converts it into a DataSelector, on which both the count and
        // the data query run.
        LOGGER.warn("[DruidHPService] getHistoryData request info: {}", JsonUtil.toJson(request));
        // 参数校验
        if (SQLUtil.isEmpty(request.getIndicators()))
        {
            LOGGER.error("The request must include indicators. please check.");
            // A missing indicator list is thrown without an HTTP code, while errors from
            // verifyHistoryDataReq below are marked as 400.
            throw new ServiceException(this.getClass().getName(),
                    "The request must include indicators. please check.");
        }
        try
        {
            HistoryDataReqVerify.verifyHistoryDataReq(request);
        }
        catch (ServiceException e)
        {
            e.setHttpCode(400);
            throw e;
        }
        
        SQLUtil.formatRequest(request);
        
        HistoryDQSelector selector = new HistoryDQSelector();
        selector.constructSelector(request);
        
        DataSelector dataSelector = new DataSelector();
        HistoryDQConstruct.constructHistoryDQ2DataSelector(selector, dataSelector);
        
        // -1 stands for "no count yet"; if it were still -1 after the retry, it would reach the
        // response unchanged.
        Long total = -1l;
        Future<Long> result = this.computeTotal(dataSelector);
        
        try
        {
            // The count is read before the page of data, because the data query changes the
            // selector that the count task reads. A -1 result, a timeout after 20 seconds, a SQL
            // error or a task failure all lead to one synchronous retry.
            total = result.get(20, TimeUnit.SECONDS);
            if (total == -1L)
            {
                LOGGER.error(MSG_ERROR);
                // 重新查询总数
                total = TotalUtils.getTotalRetry(dataSelector, mapper);
            }
        }
        catch (InterruptedException | TimeoutException | UncategorizedSQLException | ExecutionException e)
        {
            LOGGER.error(" query {}_{} failed ,plz check sql and odaequeryengineservice log ,error message is {}",
                    selector.getType(), selector.getPeriod(), e.getMessage());
            LOGGER.error(MSG_ERROR);
            total = TotalUtils.getTotalRetry(dataSelector, mapper);
        }
        // The data query runs only after the count is settled; unlike queryDataForReport, an
        // UncategorizedSQLException here is not caught and leaves the method.
        List<Map<String, Object>> datas = queryDatas(dataSelector, mapper);
        
        ResponseExt oResp = new ResponseExt();
        // This count-based total stays only when getHistortyTotal returns -1, that is, when no
        // rows came back or the query is not TopN.
        oResp.setTotal(total);
        
        // For a TopN query with rows, e.g. a range ending at index 50, historyToal is 50 and
        // replaces the counted total.
        Long historyToal = getHistortyTotal(request, oResp, selector, datas);
        if (!historyToal.equals(-1l))
        {
            oResp.setTotal(historyToal);
        }
        LOGGER.warn("[DruidHPService] getHistoryData is completed.");
        return oResp;
    }
    
    private Response getHistoryData(Request oReq, boolean isTopN)
        throws ServiceException
    {
        // 参数校验
        try
        {
            // DataQueryUtil.verifyReq is used here, not verifyReqAndIndicators as in
            // getHistoryDatas, so this path does not apply that method's indicator check.
            DataQueryUtil.verifyReq(oReq);
        }
        catch (ServiceException e)
        {
            e.setHttpCode(400);
            throw e;
        }
        // 格式化时间参数
        SQLUtil.formatRequest(oReq);
        
        // Built after formatRequest, so the selector carries the normalized time values.
        DataSelector selector = RequestConstructUtil.constructDataSelector(oReq);
        Response oResp = queryDataForReport(oReq, selector, mapper);
        
        if (isTopN)
        {
            // For TopN the reported total is the end of the range, not the counted row count. It is
            // read from the request: an ordered query clears the selector's range once it has paged.
            oResp.setTotal(oReq.getRange().getEnd());
        }
        
        LOGGER.warn("[DruidHPService] getHistoryData is completed");
        return oResp;
    }
    
    /**
     * Fills oResp with the rows in the requested direction and returns the total to report: the
     * range's end index for a TopN selector, otherwise -1, so that the caller keeps the counted
     * total.
     */
    private Long getHistortyTotal(HistoryDQRequest request, ResponseExt oResp, HistoryDQSelector selector,
            List<Map<String, Object>> datas)
        throws ServiceException
    {
        Long total = -1l;
        // With null or no rows nothing is filled and -1 is returned, even for TopN.
        if (SQLUtil.isNotNull(datas))
        {
            // 设置是否升序
            boolean isAsc = true;
            if (SQLUtil.isNotNull(request.getOrder()))
            {
                String orderType = request.getOrder().getOrderType();
                // No order, or an order without a type, counts as ascending; the type is matched
                // case-insensitively, e.g. "desc" becomes "DESC" and gives false. Locale.ENGLISH
                // keeps toUpperCase independent of the server's default locale.
                isAsc = (orderType == null || "ASC".equals(orderType.toUpperCase(Locale.ENGLISH)));
            }
            
            QueryUtil.fillData(datas, oResp, isAsc);
            
            // 设置total的值为查询指标的结束
            if (selector.isTopN())
            {
                total = (long)request.getRange().getEndIndex();
            }
        }
        LOGGER.warn("[DruidHPService] getHistortyTotal is completed.");
        return total;
    }
    
    @Override
    public Response doGetReport(String request)
        throws ServiceException
    {
        LOGGER.warn("[DruidHPService] The doGetReport enter: {}", request);
        
        // Empty input or the literal text "null" gives a response whose endItr carries the
        // message, not an exception, so the caller gets no HTTP error.
        if (StringUtils.isEmpty(request) || "null".equals(request))
        {
            LOGGER.error("request is empty or null.");
            Response response = new Response();
            response.setEndItr("request is empty or null, please check it.");
            return response;
        }
        // 参数转换
        Request req = JsonUtil.fromJson(request, Request.class);
        
        // 参数校验
        try
        {
            DataQueryUtil.verifyReq(req);
        }
        catch (ServiceException e)
        {
            e.setHttpCode(400);
            throw e;
        }
        
        // 格式化时间参数
        SQLUtil.formatRequest(req);
        
        DataSelector selector = RequestConstructUtil.constructDataSelector(req);
        Response resp = queryDataForReport(req, selector, mapper);
        LOGGER.warn("[DruidHPService] doGetReport mapperMgr is getTotal:{}", resp.getTotal());
        
        LOGGER.warn("[DruidHPService] doGetReport is completed.");
        return resp;
    }
    
    /**
     * Shared by most report entry points: count in the pool, wait, then data, then fill. The total
     * is set in the finally block, so it appears in the response even when the data query fails
     * with an SQL error and no rows are filled.
     */
    private Response queryDataForReport(Request req, DataSelector selector, DruidHPMapper druidMapper)
        throws ServiceException
    {
        Response resp = new Response();
        // 执行查询总数操作
        // The count is read before the data query starts, because the data query changes the
        // selector that the count task reads; the total is set even if the query failed. A result
        // of -1 or a timeout after 20 seconds falls back to a synchronous retry.
        Future<Long> result = this.computeTotal(selector);
        Long total;
        try
        {
            // The count task was submitted before this wait; the data query below starts only
            // after get returns or times out.
            total = result.get(20, TimeUnit.SECONDS);
            if (total == -1L)
            {
                LOGGER.error(MSG_ERROR);
                // 重新查询总数
                total = TotalUtils.getTotalRetry(selector, mapper);
            }
        }
        catch (InterruptedException | ExecutionException | TimeoutException e)
        {
            LOGGER.error(MSG_ERROR);
            total = TotalUtils.getTotalRetry(selector, mapper);
        }
        
        // 执行查询数据操作
        try
        {
            List<Map<String, Object>> datas = queryDatas(selector, druidMapper);
            LOGGER.warn("[DruidHPService] datas size is {}", datas.size());
            // 设置数据
            QueryUtil.fillData(req, datas, resp, false, false);
        }
        catch (UncategorizedSQLException e)
        {
            // New-model selectors are logged without a period, old-model ones with type and
            // period.
            if (selector.isNewModel())
            {
                LOGGER.error(" query {} failed ,plz check sql and odaequeryengineservice log ,error message is {}",
                        selector.getType(), e.getMessage());
            }
            else
            {
                LOGGER.error(
                        " query {}_{} failed ,plz check sql and odaequeryengineservice log ,error message is {}",
                        selector.getType(), selector.getPeriod(), e.getMessage());
            }
        }
        finally
        {
            resp.setTotal(total);
        }
        LOGGER.warn("[DruidHPService] queryDataForReport is completed.");
        return resp;
    }
    
    /**
     * Submits TotalUtils.getTotal to the count pool and returns its Future. The task holds the
     * same selector object that the caller goes on to use, not a copy, so callers wait for the
     * Future before starting the data query that changes that selector.
     */
    private Future<Long> computeTotal(Selector selector)
    {
        Callable<Long> totalTask = () -> {
            Long total = TotalUtils.getTotal(selector, mapper);
            // 跟踪日志
            LOGGER.error("[DruidHPService] total is {}", total);
            return total;
        };
        return executorService.submit(totalTask);
    }
    
    /**
     * Chooses the query shape from the selector: grouped queries run directly with an aggregated
     * time column; ungrouped queries without orders go to dealWithOutOLAPOrderBy; ungrouped
     * queries with orders first find the matching row ids and then load the rows for those ids.
     * Each branch adds columns to the selector in place.
     */
    private List<Map<String, Object>> queryDatas(DataSelector selector, DruidHPMapper druidMapper)
        throws ServiceException
    {
        List<Map<String, Object>> datas;
        // 判断是否有分组
        if (SQLUtil.isEmpty(selector.getGroupBys()))
        {
            // 如果没有分组，但是有order by，则需要重新构造查询条件
            // 因为查询条件里面是群组后的rowid，排序里面是非群组后的指标值
            if (!SQLUtil.isEmpty(selector.getOrders()))
            {
                // 生成一条新的selector
                DataSelector selectorRowid = RequestConstructUtil.constructGroupFromOrder(selector);
                // The derived selector has to use the same model as the original, since the model
                // decides, among other things, whether res_ins_id is added.
                selectorRowid.setNewModel(selector.isNewModel());
                // Without a range the row-id query would be unbounded, so a default of start 1,
                // end 100 is set.
                if (selectorRowid.getRange() == null)
                {
                    Range range = new Range();
                    range.setStart(1);
                    range.setEnd(100);
                    selectorRowid.setRange(range);
                }
                // 获取聚合后的唯一标识
                List<String> rowids = this.getRowidsBySelector(selectorRowid, druidMapper);
                // No row ids means no rows to fetch, so an empty list is returned; this also keeps
                // buildRowIdCondition from producing an empty "in ()" list.
                if (rowids == null || rowids.isEmpty())
                {
                    return Collections.emptyList();
                }
                // 根据唯一标识获得数据
                datas = dealWithOLAPOrderBy(selector, druidMapper, rowids);
            }
            else
            {
                datas = dealWithOutOLAPOrderBy(selector, druidMapper);
            }
        }
        else
        {
            // The aggregated time column is added unless the columns contain both the exact string
            // "__time" and the exact string "time_id"; a grouped query needs an aggregate such as
            // max(__time) to return a time per group.
            if (!selector.getColumns().contains("__time")
                    || !(selector.getColumns().contains("time_id")))
            {
                // 获取时间
                selector.addColumn("max(__time) as time_id");
            }
            
            datas = druidMapper.getDatas(selector);
        }
        return datas;
        
    }
    
    /**
     * Plain ungrouped, unordered query: old-model selectors also get res_ins_id, and every row
     * gets its raw __time under the name time_id.
     */
    private List<Map<String, Object>> dealWithOutOLAPOrderBy(DataSelector selector, DruidHPMapper druidMapper)
    {
        if (!selector.isNewModel())
        {
            selector.addColumn("res_ins_id");
        }
        selector.addColumn("__time as time_id");
        List<Map<String, Object>> datas = druidMapper.getDatas(selector);
        return datas;
    }
    
    /**
     * Limits the original selector to the chosen row ids and fetches their rows. With no
     * condition, the id filter becomes a new SQLCondition's data condition; otherwise it becomes
     * or is appended with " and " to the existing extCondition, so earlier filters are kept.
     */
    private List<Map<String, Object>> dealWithOLAPOrderBy(DataSelector selector, DruidHPMapper druidMapper,
            List<String> rowids)
    {
        if (selector.getCondition() == null)
        {
            SQLCondition sqlCondition = new SQLCondition();
            sqlCondition.setDataCondition(buildRowIdCondition(rowids));
            selector.setCondition(sqlCondition);
        }
        else
        {
            if (StringUtils.isEmpty(selector.getCondition().getExtCondition()))
            {
                selector.getCondition().setExtCondition(buildRowIdCondition(rowids));
            }
            else
            {
                selector.getCondition().setExtCondition(selector.getCondition().getExtCondition()
                        + " and " + buildRowIdCondition(rowids));
            }
            
        }
        if (!selector.isNewModel())
        {
            selector.addColumn("res_ins_id");
        }
        selector.addColumn("__time as time_id");
        // The page was already applied when the row ids were chosen, so the range is removed and
        // every row of those ids is read; keeping it would page a second time over the filtered
        // rows.
        selector.setRange(null);
        List<Map<String, Object>> datas = druidMapper.getDatas(selector);
        return datas;
    }
    
    /**
     * Builds an SQL in-list of quoted ids, doubling every single quote inside an id. For ids [a,
     * b'c] the result is row_id in ('a','b''c').
     */
    private static String buildRowIdCondition(List<String> rowids)
    {
        StringBuilder condition = new StringBuilder("row_id in (");
        for (int i = 0; i < rowids.size(); i++)
        {
            if (i > 0)
            {
                condition.append(',');
            }
            condition.append('\'').append(StringUtils.replace(rowids.get(i), "'", "''")).append('\'');
        }
        return condition.append(')').toString();
    }
    
    /**
     * Runs the row-id selector and turns the result rows into the list of row ids by
     * DataQueryUtil.getRowidsByResultData; the query goes through the field mapper.
     */
    private List<String> getRowidsBySelector(DataSelector selector, DruidHPMapper druidMapper)
    {
        List<Map<String, Object>> datas = mapper.getDatas(selector);
        return DataQueryUtil.getRowidsByResultData(datas);
        
    }
    
    @Override
    public Response getDatasByOlap(String request, boolean isNewModel)
        throws ServiceException
    {
        LOGGER.warn("[DruidHPService] The getDatasByOlap enter: {}", request);
        RequestWithOlap req = JsonUtil.fromJson(request, RequestWithOlap.class);
        // Set before validation and selector building, so both see the model chosen by the caller
        // and not the value from the JSON.
        req.setNewModel(isNewModel);
        // 参数校验
        try
        {
            DataQueryUtil.verifyReq(req);
            RequestVerify.verifyOrder(req.getOrder());
            // Runs after the shared checks; its exception gets HTTP 400 in the catch below like
            // the others.
            this.verifyMultiColumnSort(req);
        }
        catch (ServiceException e)
        {
            e.setHttpCode(400);
            throw e;
        }
        
        // 格式化时间参数
        SQLUtil.formatRequest(req);
        Response resp = new Response();
        // 填充空的pvcStat函数
        TQLCoverter.statNull2Empty(req);
        // Requests without stats, or whose stats do not pass statCheckIsOlap, take the ordinary
        // report path; only OLAP stats build an OlapSelector.
        if (SQLUtil.isEmpty(req.getStat()) || !SQLUtil.statCheckIsOlap(req.getStat()))
        {
            DataSelector selector = RequestConstructUtil.constructDataSelector(req);
            // 添加多个group by列的排序，构造群组数据查询的排序
            if (CollectionUtils.isNotEmpty(req.getListOrder()))
            {
                for (Order order : req.getListOrder())
                {
                    selector.addOrder(order.getType(), order.getColumn());
                }
            }
            resp = queryDataForReport(req, selector, mapper);
        }
        else
        {
            OlapSelector selector = OlapConstruct.constructOlapSelector(req);
            // 查询总数
            Future<Long> result = this.computeTotal(selector);
            // 填充resp
            druidDataQueryService.fillOLAPResult(isNewModel, req, resp, selector, result);
        }
        LOGGER.warn("[DruidHPService] The getDatasByOlap is completed.");
        return resp;
    }
    
    /**
     * order and listOrder are two ways of giving the sort and may not both be set; having either
     * one, or neither, passes.
     */
    private void verifyMultiColumnSort(RequestWithOlap req)
        throws ServiceException
    {
        if (req.getOrder() != null && CollectionUtils.isNotEmpty(req.getListOrder()))
        {
            LOGGER.error("The order and listOrder is error , please check");
            throw new ServiceException("order and listOrder cannot exist at the same time.");
        }
    }
    
    @Override
    public Response getLimitDatas(String request)
        throws ServiceException
    {
        LOGGER.warn("[DruidHPService] The getLimitDatas enter: {}", request);
        Request req = JsonUtil.fromJson(request, Request.class);
        // 参数校验
        try
        {
            DataQueryUtil.verifyReq(req);
        }
        catch (ServiceException e)
        {
            e.setHttpCode(400);
            throw e;
        }
        // 格式化时间参数
        SQLUtil.formatRequest(req);
        // No count task is run on this path, so the response total is not set here; only the rows
        // are filled.
        Response resp = new Response();
        DataSelector selector = RequestConstructUtil.constructDataSelector(req);
        // queryDatas is called directly, skipping queryDataForReport and its count.
        List<Map<String, Object>> datas = queryDatas(selector, mapper);
        // 设置数据
        QueryUtil.fillData(req, datas, resp, false, false);
        LOGGER.warn("[DruidHPService] The getLimitDatas is completed.");
        return resp;
    }
    
    @Override
    public Response queryUserDefineReport(String request)
        throws ServiceException
    {
        LOGGER.warn("[DruidHPService] The queryUserDefineReport enter:{}", request);
        // 将入参转为请求对象
        HistoryDefineQueryReq historyDefineQueryReq = JsonUtil.fromJson(request,
                HistoryDefineQueryReq.class);
        
        // A body that parses to null returns null to the caller, not an error.
        if (null == historyDefineQueryReq)
        {
            LOGGER.error("The historyDefineQueryReq is null");
            return null;
        }
        
        // 转换成具备Request类型的请求对象
        Request req = RequestConstructUtil.convert2Request(historyDefineQueryReq);
        
        // 参数校验
        try
        {
            DataQueryUtil.verifyReqAndIndicators(req);
        }
        catch (ServiceException e)
        {
            e.setHttpCode(400);
            throw e;
        }
        
        // 格式化时间参数
        SQLUtil.formatRequest(req);
        LOGGER.warn("The queryUserDefineReport formatRequest: {}", JsonUtil.toJson(req));
        // 组装hQuerySelector
        DataSelector selector = UserDefineConstruct.constructUserDefineSelector(historyDefineQueryReq, req);
        LOGGER.warn("The queryUserDefineReport selector: {}", JsonUtil.toJson(selector));
        // 执行查询
        return queryDataForReport(req, selector, mapper);
    }
    
    /**
     * 根据AnalyzeRequest请求参数进行查询
     *
     * @param request - AnalyzeRequest请求参数
     * @return Response - 返回数据
     * @throws ServiceException 服务异常
     */
    @Override
    public Response doGetAnalyzeReport(String request)
        throws ServiceException
    {
        LOGGER.warn("[DruidHPService] doGetAnalyzeReport request info: {}", request);
        AnalyzeRequest oAnalyzeRequest = JsonUtil.fromJson(request, AnalyzeRequest.class);
        // As in queryUserDefineReport, an unparsable body returns null rather than an exception.
        if (oAnalyzeRequest == null)
        {
            LOGGER.error("oAnalyzeRequest is null");
            return null;
        }
        
        // 转换成具备Request类型的请求对象
        Request oRequest = RequestConstructUtil.convert2Request(oAnalyzeRequest);
        // 参数校验
        try
        {
            DataQueryUtil.verifyReqAndIndicators(oRequest);
        }
        catch (ServiceException e)
        {
            e.setHttpCode(400);
            throw e;
        }
        // 格式化时间参数
        SQLUtil.formatRequest(oRequest);
        
        // 组装hDataSelector
        DataSelector selector = AnalyzeDataConstruct.constructAnalyzeDataSelector(oAnalyzeRequest, oRequest);
        // A selector without invtCols fails with a ServiceException that is not marked with HTTP
        // 400, unlike the validation errors above.
        if (SQLUtil.isEmpty(selector.getInvtCols()))
        {
            LOGGER.error("[DruidHPService] doGetAnalyzeReport InvtCols is empty.");
            throw new ServiceException("doGetReport InvtCols is empty.");
        }
        
        Response oResponse = queryDataForReport(oRequest, selector, mapper);
        
        LOGGER.warn("[DruidHPService] doGetAnalyzeReport mapperMgr is getTotal: {}", oResponse.getTotal());
        
        return oResponse;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.misara.srv.historydataquery.service.inf.DruidIHPService#exportCSV(java.lang.String,
     * java.lang.String)
     */
    @Override
    public String exportCSV(String request, String path)
        throws ServiceException
    {
        LOGGER.warn("The getDatasByOlap enter: {}", request);
        // Validation and selector building run in the calling thread, so request errors reach the
        // caller; only the export itself runs later.
        Request req = JsonUtil.fromJson(request, Request.class);
        
        // 入参校验
        try
        {
            DataQueryUtil.verifyReq(req);
        }
        catch (ServiceException e)
        {
            e.setHttpCode(400);
            throw e;
        }
        
        // 格式化时间参数
        SQLUtil.formatRequest(req);
        
        // 组装hQuerySelector
        DataSelector selector = RequestConstructUtil.constructDataSelector(req);
        
        // 使用线程池进行异步导出
        exportExecuteService.execute(() -> {
            
            ExportUtil.exportCSV(selector, path);
        });
        // Returned at once, before the file has been written; errors during the export do not
        // reach this caller.
        return path;
    }
    
    /**
     * 获取导出的总数
     *
     * @param selector 导出查询条件
     * @return 导出数据总数
     * @throws ServiceException 服务异常
     */
    public Long getExportTotal(OlapSelector selector)
        throws ServiceException
    {
        Long total = null;
        try
        {
            List<String> exportColumns = new ArrayList<>();
            if (CollectionUtils.isNotEmpty(selector.getColumns()))
            {
                for (String column : selector.getColumns())
                {
                    // replaceAll treats "time_id" as a regular expression; it has no special
                    // characters, so every occurrence is replaced literally, including inside
                    // longer names.
                    column = column.replaceAll("time_id", "__time");
                    exportColumns.add(column);
                }
            }
            selector.setColumns(exportColumns);
            
            List<String> groups = new ArrayList<>();
            if (CollectionUtils.isNotEmpty(selector.getGroupBys()))
            {
                for (String group : selector.getGroupBys())
                {
                    group = group.replaceAll("time_id", "__time");
                    groups.add(group);
                }
            }
            selector.setGroupBys(groups);
            total = mapper.getOlapTotal(selector);
        }
        catch (UncategorizedSQLException e)
        {
            LOGGER.error(
                    " query {}_{} failed ,plz check sql and odaequeryengineservice log,error message is {} ",
                    selector.getType(), selector.getPeriod(), e.getMessage());
            total = -1l;
        }
        if (total == null)
        {
            total = 0l;
        }
        LOGGER.warn("The total number of exported data records is: {}", total);
        return total;
    }
    
    /**
     * Only the count pool is shut down: queued and running count tasks finish, and later
     * submissions are rejected.
     */
    @PreDestroy
    public void destroy()
    {
        if (executorService != null)
        {
            executorService.shutdown();
        }
    }
}
