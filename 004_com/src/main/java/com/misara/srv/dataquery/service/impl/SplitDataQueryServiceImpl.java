/*
 * Splits a performance-data query that has exactly one group-by column into two queries and joins
 * their results. The main query keeps only the columns tied to grouping, sorting or extended
 * filters, plus the group column and time_id, and its rows supply the set of group ids. The slave
 * query keeps the other columns, loses the original orders and paging, and gets an inventory
 * filter limiting it to those ids. Slave rows are then merged into the main rows by time and group
 * id, and the enriched main response is returned. A ServiceException at any step makes the result
 * null.
 */
package com.misara.srv.dataquery.service.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Column;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Condition;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DataQueryDto;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Expression;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ReqFilter;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Resource;
import com.huawei.cloudsop.analyzerleasedlineservice.model.SortOrder;
import com.huawei.utraffic.mbbcbb.qryolap.model.Response;
import com.huawei.utraffic.mbbcbb.qryolap.model.Result;
import com.huawei.utraffic.mbbcbb.qryolap.model.Row;
import com.misara.mbbcbb.common.utils.CopyUtil;
import com.misara.mbbcbb.constant.Symbol;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * Only queryPerfData is overridden; both sub-queries run through the inherited commonQueryData.
 */
@Service("splitDataQueryer")
public class SplitDataQueryServiceImpl extends BasicDataQueryServiceImpl {
    private static final Logger LOGGER = OssLogFactory.getLogger(SplitDataQueryServiceImpl.class);

    private static final String RES_INS_ID = "res_ins_id";

    private static final String TIME_ID = "time_id";

    private static final String SQL_IN = "in";

    private static final String SQL_AND = "and";

    /**
     * Marker inside column ids: parsePropId takes the text after its last occurrence as the
     * property id.
     */
    private static final String PROP_PREFIX = "p";

    private static final String SORT_ORDER_ASC = "A";

    /**
     * Minimum number of sort orders each built condition carries; getCondition pads the orders up
     * to this count.
     */
    private static final int ORDER_NUM_TO_AVOID_DRUID_TOPN = 2;

    @Override
    protected Response queryPerfData(DataQueryDto queryCondition, String queryName) {
        try {
            // The join keys every row on a single group column, so zero or several group-by
            // columns are rejected; the exception is caught below and turns into a null result.
            if (queryCondition.getGroupBy() == null || queryCondition.getGroupBy().size() != 1) {
                throw new ServiceException("invalid groupby columns, can not do split query");
            }

            LOGGER.warn("begin query perf data");
            List<String> mainColumns = getMainColumns(queryCondition);
            // query the main columns, obtain the group ids for sub query
            DataQueryDto mainCondition = getCondition(queryCondition, mainColumns, true);
            Response mainResponse = commonQueryData(mainCondition, queryName);
            // With no main results there are no group ids to filter on, so the slave query is
            // skipped.
            if (mainResponse.getResultSet().isEmpty()) {
                return mainResponse;
            }
            // query the detail indicators
            DataQueryDto slaveCondition = getCondition(queryCondition, mainColumns, false);
            // Mutates the slave copy in place, adding an inventory filter built from the group ids
            // in the main rows.
            transformSlaveCondition(mainResponse, slaveCondition);
            Response slaveResponse = commonQueryData(slaveCondition, queryName);
            return combineResponse(queryCondition, mainResponse, slaveResponse);
        } catch (ServiceException e) {
            LOGGER.error("spilt query error", e);
            // Callers get null rather than an exception for any ServiceException, including the
            // group-by check above.
            return null;
        }
    }

    private void transformSlaveCondition(Response mainResponse, DataQueryDto slaveCondition) {
        // For res_ins_id rows the group id is the row's resource id; otherwise it is the inventory
        // value under the parsed property id.
        String groupColomnId = parsePropId(slaveCondition.getGroupBy().get(0));
        Set<String> groupIds = mainResponse.getResultSet().stream()
            .flatMap(resultSet -> resultSet.getRows().stream().map(row -> getGroupId(groupColomnId, row)))
            .collect(Collectors.toSet());
        addInvFilter(slaveCondition, groupIds, groupColomnId);
        // The copied page settings are replaced by an empty map, so the slave rows are chosen by
        // the id filter rather than a page. Threshold handling is switched off for this query.
        slaveCondition.setPage(new HashMap<>(0));
        slaveCondition.setNeedThreshold(false);
    }

    private Response combineResponse(DataQueryDto queryCondition, Response mainResponse, Response slaveResponse) {
        String groupColomnId = parsePropId(queryCondition.getGroupBy().get(0));
        // Indexes slave rows by time, then by group id. Collectors.toMap throws
        // IllegalStateException on a repeated time or a repeated group id within one time, and
        // that exception is not caught by queryPerfData.
        Map<Long, Map<String, Row>> slaveRowsByTime = slaveResponse.getResultSet().stream()
            .collect(Collectors.toMap(Result::getTime, result1 -> result1.getRows().stream()
                .collect(Collectors.toMap(row -> getGroupId(groupColomnId, row), Function.identity()))));
        // combine all rows into main result set, less rows!!!
        for (Result result : mainResponse.getResultSet()) {
            if (result == null) {
                continue;
            }
            Long time = result.getTime();
            LOGGER.info("main query get {} rows at {}", result.getRows().size(), time);
            if (!slaveRowsByTime.containsKey(time)) {
                continue;
            }
            Map<String, Row> slaveRows = slaveRowsByTime.get(time);
            LOGGER.info("slave query get {} rows at {}", slaveRows.size(), time);
            for (Row mainRow : result.getRows()) {
                String groupId = getGroupId(groupColomnId, mainRow);
                if (!slaveRows.containsKey(groupId)) {
                    continue;
                }
                // join the inventory
                Row slaveRow = slaveRows.get(groupId);
                // Slave entries overwrite main entries with the same key. Main rows with no
                // matching slave row are left as they are, and no slave-only rows are added.
                mainRow.getInventory().putAll(slaveRow.getInventory());
                mainRow.getData().putAll(slaveRow.getData());
            }
        }
        return mainResponse;
    }

    private String getGroupId(String groupPropId, Row row) {
        if (groupPropId.equals(RES_INS_ID)) {
            return row.getResId();
        }
        return row.getInventory().get(groupPropId);
    }

    /**
     * Example: "DimP12" is lowercased to "dimp12", whose last 'p' is at index 3, giving "12". If
     * the column has no 'p', or its only 'p' is at index 0, the column id is returned unchanged
     * and not lowercased.
     */
    private String parsePropId(String colomnId) {
        if (colomnId.equals(RES_INS_ID)) {
            return colomnId;
        }
        String columnIdLowerCase = colomnId.toLowerCase(Locale.ENGLISH);
        int index = columnIdLowerCase.lastIndexOf(PROP_PREFIX);
        if (index > 0) {
            return columnIdLowerCase.substring(index + 1);
        }
        return colomnId;
    }

    private void addInvFilter(DataQueryDto slaveCondition, Set<String> invIds, String propId) {

        // Without resources there is nowhere to attach the filter, and the slave query runs over
        // all group ids.
        if (CollectionUtils.isEmpty(slaveCondition.getResources())) {
            return;
        }
        for (Resource resource : slaveCondition.getResources()) {
            if (resource.getFilter() == null) {
                resource.setFilter(new ReqFilter());
            }
            // Missing filter objects are created, so every resource ends up with an inventory
            // condition to extend.
            if (resource.getFilter().getInvFilter() == null) {
                resource.getFilter().setInvFilter(new Condition());
            }
            // building like ('2a','4a','5a')
            String invIdsStr = invIds.stream()
                .map(resIndId -> Symbol.SINGLE_QUOTE_MARK.getValue() + resIndId
                    + Symbol.SINGLE_QUOTE_MARK.getValue())
                .collect(Collectors.joining(String.valueOf(Symbol.COMMA.getValue())));
            String invIdsInFormat = Symbol.LEFT_PARENTHESES.getValue() + invIdsStr + Symbol.RIGHT_PARENTHESES.getValue();

            // the orignail condition has res_ins_id,update the value
            Expression resInsIdExp = findResIdIdExp(resource.getFilter().getInvFilter());
            // An existing expression named res_ins_id is rewritten only when grouping by res_ins_id,
            // and the criteria are left as they were. Otherwise a new expression keyed by the group
            // property is added and ANDed in front of the old criteria, e.g. "x and ( old )".
            if (resInsIdExp != null && RES_INS_ID.equals(propId)) {
                resInsIdExp.setOperator(SQL_IN);
                resInsIdExp.setValue(invIdsInFormat);
                continue;
            }
            resInsIdExp = new Expression();
            resInsIdExp.setOperator(SQL_IN);
            resInsIdExp.setValue(invIdsInFormat);
            resInsIdExp.setName(propId);
            resInsIdExp.setId(propId);
            resource.getFilter().getInvFilter().getCondList().add(resInsIdExp);
            // join with old filter expression
            String newCriteria = resInsIdExp.getId();
            String
                criteria =
                resource.getFilter().getInvFilter().getCriteria();
            if (StringUtils.isNotEmpty(criteria)) {
                newCriteria =
                    String.join(" ",
                        Arrays.asList(newCriteria, SQL_AND, Symbol.LEFT_PARENTHESES.getValue(), criteria,
                            Symbol.RIGHT_PARENTHESES.getValue()));
            }
            resource.getFilter().getInvFilter().setCriteria(newCriteria);
        }
    }

    /**
     * Returns the first expression named res_ins_id, or null if there is none. It matches on name,
     * not id.
     */
    private Expression findResIdIdExp(Condition invFilter) {
        for (Expression exp : invFilter.getCondList()) {
            if (RES_INS_ID.equals(exp.getName())) {
                return exp;
            }
        }
        return null;
    }

    private DataQueryDto getCondition(DataQueryDto queryCondition, List<String> mainColumns, boolean isMain)
        throws ServiceException {
        // Each call works on a deep copy, so the main and slave conditions never share column or
        // order lists with the request or with each other.
        DataQueryDto condition = CopyUtil.deepCopy(queryCondition, DataQueryDto.class);
        // With no column list, no columns are pruned and no orders are padded, even for the slave
        // condition.
        if (condition.getColumn() == null) {
            return condition;
        }
        Iterator<Column> itr = condition.getColumn().iterator();
        while (itr.hasNext()) {
            Column column = itr.next();
            // A column is removed when its main or detail status differs from the wanted side. The
            // group-by column and time_id survive in both queries because combineResponse joins on
            // them. Example: main columns [res_ins_id, x]; the columns res_ins_id, time_id, x_rate
            // and y give a main set of all but y and a slave set of res_ins_id, time_id and y.
            if (isMainColumn(column, mainColumns) != isMain
                && !queryCondition.getGroupBy().get(0).equals(column.getName())
                && !TIME_ID.equals(column.getName())) {
                itr.remove();
            }
        }
        if (!isMain) {
            // Orders belong to the main query, which already chose the groups, so the slave drops
            // them and only receives padding orders.
            condition.getOrders().clear();
        }
        // if order column number less than ORDER_NUM_TO_AVOID_DRUID_TOPN,druid will invoke topn
        // get some other columns for the order ahead of the group by
        List<String> orderNames = condition.getOrders().stream().map(SortOrder::getColumn).collect(Collectors.toList());
        List<String> otherOrderNames =
            condition.getColumn().stream().map(Column::getName).filter(name -> !orderNames.contains(name))
                .collect(Collectors.toList());
        int i = 0;
        // Padding adds ascending orders on columns not yet ordered, in column order, until there
        // are two orders or no columns remain. Example: a slave with no orders and columns
        // [res_ins_id, time_id, y] gets res_ins_id ascending and time_id ascending.
        while (condition.getOrders().size() < ORDER_NUM_TO_AVOID_DRUID_TOPN && otherOrderNames.size() > i) {
            SortOrder anotherOrder = new SortOrder();
            anotherOrder.setColumn(otherOrderNames.get(i));
            anotherOrder.setOrder(SORT_ORDER_ASC);
            condition.getOrders().add(anotherOrder);
            i++;
        }
        return condition;
    }

    private boolean isMainColumn(Column column, List<String> mainColumns) {
        return mainColumns.stream().anyMatch(mainColumn -> columnMatch(mainColumn, column));
    }

    private boolean columnMatch(String mainColumn, Column column) {
        // Matching is by substring, not equality: the main column "x" also matches a column named
        // "x_rate" or any column whose formula mentions "x".
        return column.getName().contains(mainColumn) || (column.getFormula() != null && column.getFormula()
            .contains(mainColumn));
    }

    private List<String> getMainColumns(DataQueryDto queryCondition) {
        // The list may hold duplicates, which does no harm because it is only used for anyMatch
        // lookups.
        List<String> mainColumns = new LinkedList<>();
        if (queryCondition.getGroupBy() != null) {
            mainColumns.addAll(queryCondition.getGroupBy());
        }
        if (CollectionUtils.isNotEmpty(queryCondition.getOrders())) {
            for (SortOrder sortOrder : queryCondition.getOrders()) {
                mainColumns.add(sortOrder.getColumn());
            }
        }
        if (CollectionUtils.isNotEmpty(queryCondition.getResources())) {
            for (Resource resource : queryCondition.getResources()) {
                if (resource.getFilter() != null && resource.getFilter().getExtFilter() != null && CollectionUtils
                    .isNotEmpty(resource.getFilter().getExtFilter().getCondList())) {
                    // Column names used by extended filters count as main columns, so the main
                    // query can still evaluate those filters.
                    for (Expression exp : resource.getFilter().getExtFilter().getCondList()) {
                        mainColumns.add(exp.getName());
                    }
                }
            }
        }
        return mainColumns;
    }
}
