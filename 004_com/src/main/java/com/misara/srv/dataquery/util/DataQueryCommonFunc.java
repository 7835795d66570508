/*
 * Turns a leased-line DataQueryDto into a LeasedLineRequest for the OLAP query engine.
 * convertMapDataReq copies the time window and period, then builds orders, a row range, a filter
 * and stat entries through the private helpers, reading resource data from the first resource
 * only. The performance OLAP adapter runs last because it reads the stat list just built, and it
 * may clear that list or replace the property and indicator lists set before it.
 */
package com.misara.srv.dataquery.util;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DataQueryDto;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ReqFilter;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Resource;
import com.huawei.cloudsop.analyzerleasedlineservice.model.SortOrder;
import com.huawei.utraffic.mbbcbb.qryolap.model.Column;
import com.huawei.utraffic.mbbcbb.qryolap.model.Condition;
import com.huawei.utraffic.mbbcbb.qryolap.model.Expression;
import com.huawei.utraffic.mbbcbb.qryolap.model.Filter;
import com.huawei.utraffic.mbbcbb.qryolap.model.Order;
import com.huawei.utraffic.mbbcbb.qryolap.model.Range;
import com.huawei.utraffic.mbbcbb.qryolap.model.Stat;
import com.misara.mbbcbb.common.utils.CopyUtil;
import com.misara.mbbcbb.constant.DataField;
import com.misara.mbbcbb.constant.Symbol;
import com.misara.mbbcbb.qryolap.model.leasedline.LeasedLineRequest;
import com.misara.mbbcbb.qryolap.setting.ColumnType;
import com.misara.mbbcbb.qryolap.setting.OrderType;
import com.misara.mbbcbb.qryolap.setting.Period;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;

/**
 * 查询引擎查询公共接口方法
 *
 */
public final class DataQueryCommonFunc {
    private static final int ZERO = 0;
    /**
     * Keys of the DTO's page map; both must be present for a range to be built.
     */
    private static final String START_ROW = "startRow";
    private static final String LENGTH = "length";

    private DataQueryCommonFunc() {
        // ignore
    }

    /**
     * 转换查询请求
     *
     * @param dataQueryDto dataQueryDto
     * @return 查询引擎请求
     * @throws ServiceException ServiceException
     */
    public static LeasedLineRequest convertMapDataReq(DataQueryDto dataQueryDto, String queryName)
        throws ServiceException {
        LeasedLineRequest req = new LeasedLineRequest();
        req.setStartTime(dataQueryDto.getDateFrom());
        req.setEndTime(dataQueryDto.getDateTo());
        req.setPeriod((int) Period.getPeriod(dataQueryDto.getPeriod()).getInterval());

        List<Order> orders = convertOrders(dataQueryDto.getOrders());
        // Exactly one order goes into the single-order field. Zero or several go into the order
        // list, so an empty list is still passed to setListOrder.
        if (orders.size() == 1) {
            req.setOrder(CollectionUtils.isEmpty(orders) ? null : orders.get(0));
        } else {
            req.setListOrder(orders);
        }
        req.setRange(convertRange(dataQueryDto.getPage()));
        // Only the first resource is read; its filter, property and indicator columns and type ID
        // fill the request.
        Resource resource = dataQueryDto.getResources().get(0);
        req.setFilter(convertMapFilter(resource.getFilter(), dataQueryDto.getColumn(), req));
        req.setStat(convertStat(dataQueryDto.getColumn()));
        req.setProperties(resource.getPcolumn());
        req.setIndicators(resource.getIcolumn());
        req.setType(resource.getResTypeId());

        DataQueryAdapteUtil.adapteForPerfOLAP(dataQueryDto, req, queryName);
        return req;
    }

    private static List<Order> convertOrders(List<SortOrder> orders) {
        if (CollectionUtils.isEmpty(orders)) {
            // Null or empty input yields an immutable empty list, and null entries inside a
            // non-empty list are skipped.
            return Collections.emptyList();
        }
        List<Order> mapOrders = new ArrayList<>();
        for (SortOrder order : orders) {
            if (order == null) {
                continue;
            }
            mapOrders.add(convertOrder(order));
        }

        return mapOrders;
    }

    private static Order convertOrder(SortOrder order) {
        Order mapOrder = new Order();
        mapOrder.setType(getOrderyType(order));

        Column column = new Column();
        mapOrder.setColumn(column);
        column.setName(order.getColumn());
        // Every sort column is typed as an indicator, whatever its name.
        column.setType(ColumnType.INDICATOR.toString());
        return mapOrder;
    }

    private static String getOrderyType(SortOrder reportOrder) {
        // Only "A", in any case, means ascending; any other value, null included, sorts
        // descending.
        boolean isAsc = "A".equalsIgnoreCase(reportOrder.getOrder());
        return isAsc ? OrderType.ASCEND.toString() : OrderType.DESCEND.toString();
    }

    private static Range convertRange(Map<String, Integer> pageDesc) {
        Range range = null;
        // Converts a zero-based start row and a length into a one-based inclusive range: startRow
        // 0 with length 10 gives 1 to 10, and startRow 20 gives 21 to 30. Returns null when either
        // key is missing, leaving the range unset.
        if (MapUtils.isNotEmpty(pageDesc) && pageDesc.get(START_ROW) != null && pageDesc.get(LENGTH) != null) {
            range = new Range();
            int start = pageDesc.get(START_ROW);
            int length = pageDesc.get(LENGTH);
            range.setStart(start + 1);
            range.setEnd(start + length);
        }

        return range;
    }

    /**
     * 转换查询过滤条件
     *
     * @param filter 源过滤条件
     * @return 新的过滤条件
     * @throws ServiceException ServiceException
     */
    private static Filter convertMapFilter(ReqFilter filter,
        List<com.huawei.cloudsop.analyzerleasedlineservice.model.Column> columns,
        LeasedLineRequest req)
        throws ServiceException {
        // A null request filter leaves the request without any filter.
        if (filter == null) {
            return null;
        }
        Filter result = new Filter();

        result.setInvFilter(
            convertMapInvFilter(CopyUtil.deepCopy(filter.getInvFilter(), Condition.class)));
        result.setDataFilter(
            ConditionConvertUtil.convertMapDataFilter(
                CopyUtil.deepCopy(filter.getDataFilter(), Condition.class), columns, req));
        // The inventory, data and extra filters are combined with "and". The data and extra
        // filters are converted against the requested columns and the request being built.
        result.setOperator("and");
        result.setExtFilter(
            ConditionConvertUtil.convertMapDataFilter(
                CopyUtil.deepCopy(filter.getExtFilter(), Condition.class), columns, req));
        return result;
    }

    /**
     * 拓扑条件转换
     *
     * @return 转换后的拓扑条件，无条件时为null
     * @throws ServiceException ServiceException
     */
    private static Condition convertMapInvFilter(Condition invFilter) throws ServiceException {
        Condition olapInvFilter = new Condition();
        // Criteria are taken only when the source has conditions. A result whose condition list is
        // still null is discarded, and null is returned.
        if (invFilter != null && CollectionUtils.isNotEmpty(invFilter.getCondList())) {
            olapInvFilter.setCriteria(invFilter.getCriteria());
            List<Expression> expressionList = convertMapInvCondition(invFilter.getCondList());
            if (CollectionUtils.isNotEmpty(expressionList)) {
                olapInvFilter.setCondList(expressionList);
            }
        }
        if (olapInvFilter.getCondList() == null) {
            olapInvFilter = null;
        }
        return olapInvFilter;
    }

    private static List<Expression> convertMapInvCondition(List<Expression> condList) throws ServiceException {
        // Null or empty input yields an empty list, which the caller treats as having no
        // condition.
        if (CollectionUtils.isEmpty(condList)) {
            return Collections.emptyList();
        }

        return CopyUtil.deepCopyList(condList, Expression.class);
    }

    /**
     * Returns a new list even for null or empty input, with one stat per column carrying its name
     * and formula.
     */
    private static List<Stat> convertStat(List<com.huawei.cloudsop.analyzerleasedlineservice.model.Column> columns) {
        List<Stat> statList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(columns)) {
            for (com.huawei.cloudsop.analyzerleasedlineservice.model.Column column : columns) {
                Stat stat = new Stat();
                stat.setName(column.getName());
                stat.setFormula(getNewFormula(column.getFormula()));
                statList.add(stat);
            }
        }

        return statList;
    }

    private static String getNewFormula(String formula) {
        if (hasKeyWord(formula)) {
            return formula;
        }
        if (isFuncFormula(formula)) {
            int startIndex = formula.indexOf(Symbol.LEFT_PARENTHESES.getCharValue());
            int endIndex = formula.lastIndexOf(Symbol.RIGHT_PARENTHESES.getCharValue());

            if (startIndex != -1 && endIndex != -1) {
                return formula;
            }
        }
        return formula;
    }

    /**
     * True when the formula is null, has no "_i", or mentions the time or resource instance field;
     * otherwise true only if it contains "when" or "filter". The null check short-circuits, so the
     * contains calls never see null.
     */
    private static boolean hasKeyWord(String formula) {
        // 如果没有_i，则可以判断为是复杂表达式。直接返回
        // 如果有_i,但是是时间表达式，也是直接返回
        boolean flag = formula == null || !formula.contains("_i") || formula.contains(DataField.TIME_ID.getValue())
            || formula.contains(DataField.RES_INS_ID.getValue());
        return flag || formula.contains("when") || formula.contains("filter");
    }

    /**
     * Plain substring checks, so any formula containing "avg", "min" or "sum" anywhere matches.
     * Reached only with non-null formulas, because hasKeyWord accepts null first.
     */
    private static boolean isFuncFormula(String formula) {
        return formula.contains("avg") || formula.contains("min") || formula.contains("sum");
    }
}
