/*
 * Counts resources for an SLA statistic by sending two grouped queries to the data service: one
 * with no data filter, which counts all resources, and one keeping rows where any requested
 * indicator is above zero. Both group by res_ins_id, take the max of one fixed indicator column
 * and request one page of up to 1000 rows. The two queries run on a parallel stream, each writing
 * its total into the shared response. Totals of -1 are read as 0, and the normal count is all
 * resources minus those over threshold.
 */
package com.misara.app.dataquery.service.impl;

import com.alibaba.fastjson.JSON;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.Column;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.Condition;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.DataQueryDto;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.Expression;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.OriginalResp;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.ReqFilter;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.Resource;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.SLAReq;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.SLAStatisticsResp;
import com.misara.app.dataquery.service.inf.SLAStatisticAppQryService;
import com.misara.app.dataquery.utils.DataAppQueryUtils;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.utils.CopyUtil;
import com.misara.srv.dataquery.service.inf.DataSrvService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SLAStatisticQryAppServiceImpl implements SLAStatisticAppQryService {
    private static final Logger LOGGER = OssLogFactory.getLogger(SLAStatisticQryAppServiceImpl.class);
    /**
     * Page length for each query; the counts come from the reply's total, not from the rows
     * returned.
     */
    private static final int DEFAULT_PAGE_SIZE = 1000;

    @Autowired
    private DataSrvService dataSrvService;

    @Override
    public SLAStatisticsResp getSLAStatisticsInfo(
        HttpContext context, SLAReq slaReq, String queryName,
        String priority) throws ServiceException {
        LOGGER.error("SLAReq: {}", JsonUtil.toJson(slaReq));
        // Column names are checked before any query is built, and a bad request fails with code
        // 1000006 and status 400.
        if (!checkSLAReq(slaReq)) {
            LOGGER.error("[ServiceException]: getSLAStatisticsInfo param is illegal");
            throw new ServiceException("1000006", 400);
        }
        SLAStatisticsResp result = new SLAStatisticsResp();
        DataQueryDto dataQueryDto = getSLAStatisticsRsqInfo(slaReq, false);
        DataQueryDto dataAllQueryDto = getSLAStatisticsRsqInfo(slaReq, true);
        Stream.of(true, false).parallel().forEach(isGetData -> {
            OriginalResp orgResp;
            // The true branch runs the unfiltered query, so normal temporarily holds the count of
            // all resources until the subtraction below.
            if (isGetData) {
                orgResp = getNumThread(queryName, priority, dataAllQueryDto);
                result.setNormal(orgResp.getTotal());
            } else {
                orgResp = getNumThread(queryName, priority, dataQueryDto);
                result.setOverThreshold(orgResp.getTotal());
            }
        });
        // A total of -1 is read as no rows, so it is set to 0 before the subtraction.
        if (result.getNormal() == -1L) {
            result.setNormal(0L);
        }
        if (result.getOverThreshold() == -1L) {
            result.setOverThreshold(0L);
        }
        result.setNormal(result.getNormal() - result.getOverThreshold());
        return result;
    }

    /**
     * isTotal true leaves the data filter null, so every grouped resource counts; false keeps only
     * rows passing getDataFilter.
     */
    private DataQueryDto getSLAStatisticsRsqInfo(SLAReq slaReq, boolean isTotal) {
        DataQueryDto dataQueryDto = new DataQueryDto();
        List<Column> needColumns = new ArrayList<>();
        Column res = new Column();
        res.setName("res_ins_id");
        res.setFormula(null);
        needColumns.add(res);
        Column dataCol = new Column();
        dataCol.setName("r13020_i10019");
        dataCol.setFormula("max(r13020_i10019)");
        needColumns.add(dataCol);
        dataQueryDto.setColumn(needColumns);

        dataQueryDto.setDateFrom(slaReq.getDateFrom());
        dataQueryDto.setDateTo(slaReq.getDateTo());

        List<String> group = new ArrayList<>();
        group.add("res_ins_id");
        dataQueryDto.setGroupBy(group);
        dataQueryDto.setOrders(new ArrayList<>());
        Map<String, Integer> pageDesc = new HashMap<>();
        pageDesc.put("length", DEFAULT_PAGE_SIZE);
        pageDesc.put("startRow", 0);
        dataQueryDto.setPage(pageDesc);
        dataQueryDto.setPeriod(slaReq.getPeriod());

        List<Resource> resources = new ArrayList<>();
        Resource resource = new Resource();
        resource.setResId("resources1");
        resource.setResTypeId(slaReq.getResTypeId());
        resource.setPcolumn(new ArrayList<>());
        List<String> columns = slaReq.getStatisticColumn();
        resource.setIcolumn(getDetailColumn(columns));
        ReqFilter filter = new ReqFilter();
        if (isTotal) {
            filter.setDataFilter(null);
        } else {
            filter.setDataFilter(getDataFilter(columns));
        }
        resource.setFilter(filter);
        resources.add(resource);

        // Asks for the original view, matching the OriginalResp type the reply is copied into.
        dataQueryDto.setRespView("original");
        dataQueryDto.setResources(resources);
        return dataQueryDto;
    }

    // 异常场景校验
    private boolean checkSLAReq(SLAReq slaReq) {
        List<String> columns = slaReq.getStatisticColumn();
        if (CollectionUtils.isEmpty(columns)) {
            return false;
        }
        for (String column : columns) {
            if (!Pattern.matches("[a-zA-Z0-9\\-\\_]{0,36}", column)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each column becomes a condition "cond_<column>" on the id after its first 'i', greater than
     * 0, and the conditions are joined with "or". Example: ["r13020_i10019", "r13020_i10020"]
     * gives names "10019" and "10020" and criteria "cond_r13020_i10019 or cond_r13020_i10020". A
     * name without 'i' is kept whole.
     */
    private Condition getDataFilter(List<String> columns) {
        if (CollectionUtils.isEmpty(columns)) {
            return null;
        }
        Condition dataFilter = new Condition();
        String criteria = "";
        for (String column : columns) {
            Expression expression = new Expression();
            expression.setId("cond_" + column);
            expression.setName(column.substring(column.indexOf('i') + 1));
            expression.setOperator(">");
            expression.setValue("0");
            dataFilter.getCondList().add(expression);
            if (criteria.isEmpty()) {
                criteria = "cond_" + column;
            } else {
                criteria += " or cond_" + column;
            }
        }
        dataFilter.setCriteria(criteria);
        return dataFilter;
    }

    /**
     * Only ServiceException is caught and logged; the empty reply lets the other parallel query
     * still set its total.
     */
    private OriginalResp getNumThread(String queryName, String priority, DataQueryDto dataQueryDto) {
        OriginalResp data = null;
        try {
            data = this.getResponse(dataQueryDto, queryName, priority);
        } catch (ServiceException e) {
            LOGGER.error("get sla number error.");
            data = new OriginalResp();
        }
        return data;
    }

    /**
     * Validates the DTO, deep-copies it into the service model, queries and copies the reply back;
     * a null reply fails with code 1000007 and status 500.
     */
    private OriginalResp getResponse(DataQueryDto dataQueryDto, String queryName, String priority)
        throws ServiceException {
        if (!DataAppQueryUtils.checkDataQueryDto(dataQueryDto)) {
            LOGGER.error("[ServiceException]: getResponse param is illegal");
            throw new ServiceException("1000006", 400);
        }
        LOGGER.info("dataQueryDto:{}", JsonUtil.toJson(dataQueryDto));
        com.huawei.cloudsop.analyzerleasedlineservice.model.DataQueryDto
            reqDto = CopyUtil.deepCopy(
                dataQueryDto, com.huawei.cloudsop.analyzerleasedlineservice.model.DataQueryDto.class);
        OriginalResp originalResp = CopyUtil.deepCopy(
            dataSrvService.queryData(reqDto, queryName, priority), OriginalResp.class);

        if (originalResp == null) {
            LOGGER.error("[ServiceException]getResponse Request failed.");
            throw new ServiceException("1000007", 500);
        }
        LOGGER.info("response:{}", JSON.toJSONString(originalResp));
        return originalResp;
    }

    /**
     * Strips everything up to and including the first 'i' from each column, e.g. "r13020_i10019"
     * gives "10019", matching the ids used in getDataFilter.
     */
    private List<String> getDetailColumn(List<String> columns) {
        List<String> result = new ArrayList<>(columns.size());
        if (CollectionUtils.isEmpty(columns)) {
            return result;
        }
        for (String column : columns) {
            result.add(column.substring(column.indexOf('i') + 1));
        }
        return result;
    }
}
