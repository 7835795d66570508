/*
 * Validates a historical performance-data query, turns it into an OLAP request, runs it through
 * the injected history service and maps the response back into the output body. getHistoricalData
 * drives the flow: checkHistoricalQuery turns bad input into HTTP 400, and convertQuery2Model
 * builds the request with QueryUtil helpers in a fixed order. Any ServiceException from building
 * or running the request is rethrown as HTTP 500, and the rows are shaped by
 * QueryUtil.convertResultData using the same input query.
 */
package com.huawei.misara.nbi.rest.query.service;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ExceptionArgs;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.perfolapservice.model.QueryHistoryPmDatasInputBody;
import com.huawei.cloudsop.perfolapservice.model.QueryHistoryPmDatasOutputBody;
import com.huawei.misara.nbi.rest.query.util.QueryUtil;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.dataquery.history.req.Range;
import com.misara.cbb.dataquery.history.req.RequestWithOlap;
import com.misara.cbb.dataquery.history.resp.Response;
import com.misara.srv.historydataquery.service.impl.DruidHPService;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.jetty.util.StringUtil;
import org.springframework.beans.factory.annotation.Autowired;

public class DruidDumpQueryService {

    /*********************************************************************************
     *                   Custom constant                      *
     ********************************************************************************/
    private static final Logger LOGGER = OssLogFactory.getLogger(DruidDumpQueryService.class);

    /**
     * End of the row range put on every request, so each request carries the range 0 to 1000.
     */
    private static final int MAX_QUERY_SIZE = 1000;

    /**
     * Backend that runs the JSON-serialised request; its second argument is passed as true on
     * every call here.
     */
    @Autowired
    private DruidHPService druidHPService;

    /**
     * @param query   query params
     * @return        query result
     * @throws ServiceException   service exception
     */
    public QueryHistoryPmDatasOutputBody getHistoricalData(QueryHistoryPmDatasInputBody query)
            throws ServiceException {
        LOGGER.warn("historical query is {}", JsonUtil.toJson(query));
        if (!checkHistoricalQuery(query)) {
            LOGGER.error("check query param error");
            // A validation failure becomes a ServiceException with HTTP 400 whose only exception
            // argument is its own message.
            final ServiceException exception = new ServiceException("check query param error");
            ExceptionArgs eargs = new ExceptionArgs(new String[] {exception.getMessage()}, null, null, null);
            exception.setExceptionArgs(eargs);
            exception.setHttpCode(400);
            throw exception;
        }

        Response resp;
        // The conversion sits inside the try as well, so a failure to translate fields or parse
        // times surfaces as HTTP 500 just like a backend failure, even though validation has
        // already parsed both times once.
        try {
            resp = druidHPService.getDatasByOlap(JsonUtil.toJson(convertQuery2Model(query)), true);
        } catch (ServiceException exception) {
            LOGGER.error("covert query request failed, because : {}", exception.getMessage());
            ExceptionArgs eargs = new ExceptionArgs(new String[] {exception.getMessage()}, null, null, null);
            exception.setExceptionArgs(eargs);
            exception.setHttpCode(500);
            throw exception;
        }
        // The original query is passed along because the output mapping needs its resource type,
        // period, dimensions and indicators.
        return QueryUtil.convertResultData(query, resp);
    }

    /**
     * Returns false rather than throwing, and each rejection is logged; the caller turns false
     * into HTTP 400. A start equal to the end passes, and one non-empty list among dimensions and
     * indicators is enough.
     */
    private boolean checkHistoricalQuery(QueryHistoryPmDatasInputBody query) {
        if (query == null) {
            LOGGER.error("query error, histoircal data query is null");
            return false;
        }
        if (StringUtils.isEmpty(query.getResType())) {
            LOGGER.error("query error, query param is null, plz check resType.");
            return false;
        }
        if (StringUtil.isEmpty(query.getStartTime()) || StringUtil.isEmpty(query.getEndTime())) {
            LOGGER.error("query error, plz check startTime and endTime.");
            return false;
        } else {
            // Parsing errors from convertStringTime are swallowed here and counted as an invalid
            // query.
            try {
                long startTime = QueryUtil.convertStringTime(query.getStartTime());
                long endTime = QueryUtil.convertStringTime(query.getEndTime());
                if (startTime > endTime) {
                    LOGGER.error("query error, plz check startTime and endTime.");
                    return false;
                }
            } catch (ServiceException exception) {
                return false;
            }
        }
        //if indicators &dimensions is empty, not pass.
        if (query.getDimensions().isEmpty() && query.getIndicators().isEmpty()) {
            LOGGER.error("query error, no dimensions and metrics");
            return false;
        }
        return true;
    }

    /**
     * Build order matters: properties and indicators must exist before addExtrasProperties and
     * setOrder inspect and extend them, and the filter choice depends on whether the caller gave
     * criteria text.
     */
    private RequestWithOlap convertQuery2Model(QueryHistoryPmDatasInputBody query) throws ServiceException {
        RequestWithOlap req = new RequestWithOlap();
        //query type
        req.setType(QueryUtil.extractResType(query));

        //query time
        req.setStartTime(QueryUtil.convertStringTime(query.getStartTime()));
        req.setEndTime(QueryUtil.convertStringTime(query.getEndTime()));

        //query field
        req.setProperties(QueryUtil.convertQueryField(query.getDimensions(), query.getResType()));
        req.setIndicators(QueryUtil.convertQueryField(query.getIndicators(), query.getResType()));

        //ResId & ResName or ID & Service Name
        QueryUtil.addExtrasProperties(req, query.getResType());

        // add order
        if (query.getSort() != null) {
            QueryUtil.setOrder(query, req);
        }

        // add filter
        if (query.getFilters() == null || StringUtils.isEmpty(query.getFilters().getCriteria())) {
            QueryUtil.addResIds2Filter(query, req);
        } else {
            QueryUtil.setFilter(query, req);
        }

        //range
        Range range = new Range();
        range.setStart(0);
        range.setEnd(MAX_QUERY_SIZE);
        req.setRange(range);

        LOGGER.warn("[DruidDumpQueryService]query request is {}", JsonUtil.toJson(req));
        return req;
    }

}
