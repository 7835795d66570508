/*
 * Translates a historical PM query into a RequestWithOlap and translates the Response back into
 * QueryHistoryPmDatasOutputBody. Every table, field and column name goes through
 * CONFIG.convertType with the query's resource type. Whether the table name starts with
 * "tbl_data_res" decides between the Res ID/Res Name columns and the ID/Service Name columns. The
 * builders change the request in place and expect a call order: field lists first, then extra
 * properties, order and filter. Both lookup maps are static and filled on first use rather than at
 * class load.
 */
package com.huawei.misara.nbi.rest.query.util;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.perfolapservice.model.ConditionsCondition;
import com.huawei.cloudsop.perfolapservice.model.Dimensions;
import com.huawei.cloudsop.perfolapservice.model.DimensionsDimension;
import com.huawei.cloudsop.perfolapservice.model.Indicators;
import com.huawei.cloudsop.perfolapservice.model.IndicatorsIndicator;
import com.huawei.cloudsop.perfolapservice.model.PmDatas;
import com.huawei.cloudsop.perfolapservice.model.PmDatasPmData;
import com.huawei.cloudsop.perfolapservice.model.QueryHistoryPmDatasInputBody;
import com.huawei.cloudsop.perfolapservice.model.QueryHistoryPmDatasOutputBody;
import com.huawei.misara.nbi.rest.query.enums.PeriodTypeEnum;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.dataquery.history.req.Column;
import com.misara.cbb.dataquery.history.req.Condition;
import com.misara.cbb.dataquery.history.req.Expression;
import com.misara.cbb.dataquery.history.req.Filter;
import com.misara.cbb.dataquery.history.req.Order;
import com.misara.cbb.dataquery.history.req.RequestWithOlap;
import com.misara.cbb.dataquery.history.resp.Response;
import com.misara.cbb.dataquery.history.resp.Result;
import com.misara.cbb.dataquery.history.resp.Row;

import java.math.BigDecimal;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.apache.commons.collections.CollectionUtils;
import org.eclipse.jetty.util.StringUtil;

public final class QueryUtil {

    /*********************************************************************************
     *                   Custom constant                      *
     ********************************************************************************/
    private static final Logger LOGGER = OssLogFactory.getLogger(QueryUtil.class);

    /**
     * Maps operator enum names in the query to the symbols placed in filter expressions;
     * initOperatorMap fills it on the first setFilter call.
     */
    private static final Map<String,String> OPERATOR_MAP = new HashMap<>();
    /**
     * Maps a period in minutes to the suffix used for tables outside the tbl_data_res family;
     * filled on the first extractResType call.
     */
    private static final Map<Integer, String> PERIOD_MAP = new HashMap<>();
    /**
     * Configuration instance that resolves logical names per resource type, including the
     * pseudo-name "tbl" for the table name.
     */
    private static final RestQueryConfig CONFIG = RestQueryConfig.getInstance();

    /**
     * Utility class does not have pubic constructor
     */
    private QueryUtil() {
    }

    private static void initOperatorMap() {
        OPERATOR_MAP.put("gt", ">");
        OPERATOR_MAP.put("ge", ">=");
        OPERATOR_MAP.put("lt", "<");
        OPERATOR_MAP.put("le", "<=");
        OPERATOR_MAP.put("eq", "=");
        OPERATOR_MAP.put("in", "in");
    }

    private static void initPeriodMap() {
        PERIOD_MAP.put(1, "MIN1");
        PERIOD_MAP.put(ConstUtil.FIVE_MINUTE, "MIN_5");
        PERIOD_MAP.put(ConstUtil.HOUR, "HOUR");
        PERIOD_MAP.put(ConstUtil.DAY, "DAY");
        PERIOD_MAP.put(ConstUtil.WEEK, "WEEK");
        PERIOD_MAP.put(ConstUtil.MONTH, "MONTH");
        PERIOD_MAP.put(ConstUtil.YEAR, "YEAR");
    }

    /**
     * Translates each logical field name and drops duplicates through a HashSet, so two names that
     * map to one column yield a single entry, and the returned order need not match the input
     * order.
     */
    public static List<String> convertQueryField (List<String> queryField, String resType) throws ServiceException {
        LOGGER.warn("add query field");
        if (CollectionUtils.isEmpty(queryField)) {
            // mutable, fields may be appended later (e.g. order field)
            return new ArrayList<>();
        }
        Set<String> tempList = new HashSet<>();
        for (String field: queryField) {
            String tempDim = CONFIG.convertType(resType, field);
            tempList.add(tempDim);
        }
        return new ArrayList<>(tempList);
    }

    /**
     * Builds the table name as the configured table plus a period suffix. For a table starting
     * with tbl_data_res the period number itself is appended, so 60 gives "_60"; any other table
     * uses the PERIOD_MAP name, so 60 gives "_HOUR".
     */
    public static String extractResType (QueryHistoryPmDatasInputBody query) throws ServiceException {
        LOGGER.warn("add resType {}", query.getResType());
        String tbl = CONFIG.convertType(query.getResType(), "tbl");
        int period = PeriodTypeEnum.getEnum(query.getPeriod().name());

        LOGGER.warn("corrent tbl is {}, period is {}", tbl, period);
        if (PERIOD_MAP.isEmpty()) {
            initPeriodMap();
        }

        String resType;

        if (tbl.startsWith("tbl_data_res")) {
            resType = tbl + "_" + period;
        } else {
            resType = tbl + "_" + PERIOD_MAP.get(period);
        }
        return resType;
    }

    /**
     * Decides the column type of the sort field. A field already among the properties is typed
     * "data" and one among the indicators "inventory". An unknown field is appended to the
     * indicators and typed "inventory", which needs a mutable list such as the ArrayList
     * convertQueryField returns.
     */
    public static void setOrder(QueryHistoryPmDatasInputBody query, RequestWithOlap req) throws ServiceException {
        LOGGER.warn("add order");
        if (query.getSort() == null) {
            LOGGER.warn("no sorts in query");
            return;
        }
        Order order = new Order();
        order.setType(query.getSort().getType().name());
        Column column = new Column();
        String orderField = CONFIG.convertType(query.getResType(), query.getSort().getName());
        if (req.getProperties().contains(orderField)) {
            column.setType("data");
        } else if (req.getIndicators().contains(orderField)) {
            column.setType("inventory");
        } else {
            req.getIndicators().add(orderField);
            column.setType("inventory");
        }

        column.setName(orderField);
        order.setColumn(column);
        req.setOrder(order);
    }

    /**
     * Requires query.getFilters().getConditions() to be non-null; the caller reaches this only
     * when criteria text is present.
     */
    public static void setFilter(QueryHistoryPmDatasInputBody query, RequestWithOlap req) throws ServiceException {
        LOGGER.warn("add filter");
        if (OPERATOR_MAP.isEmpty()) {
            initOperatorMap();
        }

        List<Expression> expressions = new ArrayList<>();
        // Each condition becomes an expression under its own id, so the criteria string can refer
        // to conditions by id; the operator name is mapped to its symbol, so "ge" becomes ">=".
        for (ConditionsCondition condition : query.getFilters().getConditions().getCondition()) {
            Expression temp = new Expression();
            temp.setId(condition.getId());
            temp.setName(CONFIG.convertType(query.getResType(), condition.getName()));
            temp.setOperator(OPERATOR_MAP.get(condition.getOperator().name()));
            temp.setValue(condition.getValue());
            expressions.add(temp);
        }

        Condition dataFilter = new Condition();

        // When resource ids are also given, an extra expression restricts them, and criteria "c1
        // or c2" becomes "(c1 or c2) and uuid_filter".
        if (!CollectionUtils.isEmpty(query.getResIds())) {
            dataFilter.addCriteria(addUuid2Filter(query.getResIds(), expressions, query.getFilters().getCriteria(),
                    query.getResType()));
        } else {
            dataFilter.setCriteria(query.getFilters().getCriteria());
        }
        dataFilter.setCondList(expressions);

        Filter filter = new Filter();
        filter.setInvFilter(dataFilter);
        req.setFilter(filter);
    }
    /**
     * Appends an "in" expression with id uuid_filter and returns the parenthesised criteria with
     * " and uuid_filter" added. The id column depends on the model.
     */
    private static String addUuid2Filter (List<String> resIds, List<Expression> expressions,
                                          String criteria, String resType) throws ServiceException{
        Expression temp = new Expression();
        temp.setId("uuid_filter");
        if (isNewModel(resType)) {
            temp.setName(CONFIG.convertType(resType, ConstUtil.ID));
        } else {
            temp.setName(CONFIG.convertType(resType, ConstUtil.RES_ID) );
        }
        temp.setOperator("in");
        temp.setValue(handleResIds(resIds));
        expressions.add(temp);

        // The parentheses keep the caller's own and/or grouping intact before the id restriction
        // is ANDed on.
        return "(" + criteria + ") and uuid_filter";
    }

    /**
     * Quotes each id, doubles any embedded single quote and drops the last comma, so ["a", "b'c"]
     * becomes ('a','b''c'); both callers pass only a non-empty list.
     */
    private static String handleResIds(List<String> resIds) {
        StringBuilder sb = new StringBuilder();
        sb.append('(');
        for (String resId: resIds) {
            sb.append('\'').append(String.valueOf(resId).replace("'", "''")).append("',");
        }
        return sb.toString().substring(0,sb.length() - 1 ) + ")";
    }

    /**
     * Used when the caller gave no criteria: builds a filter whose criteria is just the id of its
     * single "in" expression. A null or empty id list leaves the request without a filter.
     */
    public static void addResIds2Filter(QueryHistoryPmDatasInputBody query, RequestWithOlap req)
            throws ServiceException {
        if (CollectionUtils.isEmpty(query.getResIds())) {
            return;
        }
        String criteria = "res_ids_filter_by_self";
        Expression expression = new Expression();
        expression.setId(criteria);
        if (isNewModel(query.getResType())) {
            expression.setName(CONFIG.convertType(query.getResType(), ConstUtil.ID));
        } else {
            expression.setName(CONFIG.convertType(query.getResType(), ConstUtil.RES_ID));
        }
        expression.setOperator("in");
        expression.setValue(handleResIds(query.getResIds()));

        List<Expression> expressions = new ArrayList<>();
        expressions.add(expression);

        Condition dataFilter = new Condition();

        dataFilter.setCriteria(criteria);
        dataFilter.setCondList(expressions);

        Filter filter = new Filter();
        filter.setInvFilter(dataFilter);
        req.setFilter(filter);
    }

    /**
     * A null response yields an output body with no pmDatas. A negative total, a missing result
     * set or a result without rows throws, and a zero total yields an empty pmData list. Otherwise
     * each row of each result becomes one entry.
     */
    public static QueryHistoryPmDatasOutputBody convertResultData (final QueryHistoryPmDatasInputBody query
            , final Response resp)
            throws ServiceException {
        QueryHistoryPmDatasOutputBody result = new QueryHistoryPmDatasOutputBody();
        if (resp == null) {
            return result;
        }
        LOGGER.warn("query result total is {}", JsonUtil.toJson(resp));
        if (resp.getTotal() < 0) {
            throw new ServiceException("query dataset error");
        }
        PmDatas resultData = new PmDatas();
        List<PmDatasPmData> datas = new ArrayList<>();
        if (resp.getTotal() == 0) {
            resultData.setPmData(datas);
            result.setPmDatas(resultData);
            return result;
        }
        if (resp.getResultSet() == null) {
            throw new ServiceException("get query result error");
        }
        for (Result res: resp.getResultSet()) {
            if (res.getRows() == null) {
                throw new ServiceException("query result data error");
            }
            for (Row row: res.getRows()) {
                PmDatasPmData data = new PmDatasPmData();
                // Resource id and name come from the inventory map under the model's columns, the
                // same columns addExtrasProperties put into the request.
                if (isNewModel(query.getResType())) {
                    data.setResId((String) (row.getInventory().get(CONFIG.convertType(query.getResType(), ConstUtil.ID))));
                    data.setResName((String) (row.getInventory().get(CONFIG.convertType(query.getResType(), ConstUtil.SERVICE_NAME))));
                } else {
                    data.setResId((String) row.getInventory().get(CONFIG.convertType(query.getResType(), ConstUtil.RES_ID)));
                    data.setResName((String) row.getInventory().get(CONFIG.convertType(query.getResType(), ConstUtil.RES_NAME)));
                }

                // The period is echoed from the query, and the generation time is the result's
                // timestamp formatted in UTC, so all rows of one result share it.
                data.setPeriod(PmDatasPmData.PeriodEnum.valueOf(query.getPeriod().name()));
                data.setGenerationTime(convertTimestamp(res.getTime()));
                addPmData(data, query, row);
                datas.add(data);
            }
        }
        resultData.setPmData(datas);
        result.setPmDatas(resultData);
        return result;
    }

    /**
     * Output entries keep the caller's header names, while lookups use the translated keys.
     * Dimensions prefer the inventory map and fall back to the numeric data map; indicators do the
     * reverse. A key absent from both maps gives a null value.
     */
    private static void addPmData(final PmDatasPmData data, final QueryHistoryPmDatasInputBody query
            , final Row row)
            throws ServiceException {
        List<DimensionsDimension> dimension = new ArrayList<>();
        for (String header: query.getDimensions()) {
            DimensionsDimension rowDimData = new DimensionsDimension();
            String key = CONFIG.convertType(query.getResType(), header);

            //add for time_id
            if ("time_id".equals(key)) {
                // Rows hold the translated time column under "__time", so the key is renamed
                // before the lookup.
                key = "__time";
            }
            // found data from row.getInventory first
            if (row.getInventory().containsKey(key)) {
                rowDimData.setName(header);
                rowDimData.setValue(row.getInventory().get(key));
                // if not found, find data from row.getData
            } else {
                rowDimData.setName(header);
                rowDimData.setValue(convertData((Double) row.getData().get(key)));
            }
            dimension.add(rowDimData);
        }
        Dimensions dimensions = new Dimensions();
        dimensions.setDimension(dimension);
        data.setDimensions(dimensions);

        List<IndicatorsIndicator> indicator = new ArrayList<>();
        for (String header: query.getIndicators()) {
            IndicatorsIndicator rowInvData = new IndicatorsIndicator();
            String key = CONFIG.convertType(query.getResType(), header);
            // found data from row.getData first
            if (row.getData().containsKey(key)) {
                rowInvData.setName(header);
                rowInvData.setValue(convertData((Double) row.getData().get(key)));
                // if not found, find data from row.getInventory
            } else {
                rowInvData.setName(header);
                rowInvData.setValue(row.getInventory().get(key));
            }
            indicator.add(rowInvData);
        }
        Indicators indicators = new Indicators();
        indicators.setIndicator(indicator);
        data.setIndicators(indicators);
    }

    /**
     * Same prefix test as extractResType: tables starting with tbl_data_res use the Res ID/Res
     * Name columns, and all others use ID/Service Name.
     */
    public static boolean isNewModel(String resType) throws ServiceException {
        return !CONFIG.convertType(resType, "tbl").startsWith("tbl_data_res");
    }

    /**
     * Ensures the id and name columns needed by convertResultData are requested. An empty property
     * list is replaced by a fixed-size list of just those two, so nothing may append to the
     * properties afterwards; otherwise missing ones are appended.
     */
    public static void addExtrasProperties(RequestWithOlap req, String resType) throws ServiceException {
        LOGGER.warn("add extras properties, model is {}", isNewModel(resType));
        if (isNewModel(resType)) {
            LOGGER.warn("correct model is new model, add id and Service_Name");
            if (req.getProperties() == null || req.getProperties().size() == 0) {
                req.setProperties(Arrays.asList(
                                                CONFIG.convertType(resType, ConstUtil.ID),
                                                CONFIG.convertType(resType, ConstUtil.SERVICE_NAME) ));
            } else {
                if (!req.getProperties().contains(ConstUtil.ID)) {
                    req.getProperties().add(CONFIG.convertType(resType, ConstUtil.ID));
                }
                if (!req.getProperties().contains(ConstUtil.SERVICE_NAME)) {
                    req.getProperties().add(CONFIG.convertType(resType, ConstUtil.SERVICE_NAME));
                }
            }
        } else {
            LOGGER.warn("correct model is lj model, add Res Id and Res Name");
            if (req.getProperties() == null || req.getProperties().size() == 0) {
                req.setProperties(Arrays.asList(
                                                CONFIG.convertType(resType, ConstUtil.RES_ID),
                                                CONFIG.convertType(resType, ConstUtil.RES_NAME) ));
            } else {
                if (!req.getProperties().contains(ConstUtil.RES_ID)) {
                    req.getProperties().add(CONFIG.convertType(resType, ConstUtil.RES_ID));
                }
                if (!req.getProperties().contains(ConstUtil.RES_NAME)) {
                    req.getProperties().add(CONFIG.convertType(resType, ConstUtil.RES_NAME));
                }
            }
        }
    }

    /**
     * Parses a UTC timestamp with millisecond precision into epoch milliseconds; null or empty
     * input gives 0. The ParsePosition overload returns null instead of throwing, which becomes a
     * ServiceException, and any text after a matched timestamp is ignored.
     */
    public static long convertStringTime (String timeString) throws ServiceException {
        if (StringUtil.isEmpty(timeString)) {
            return 0l;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = dateFormat.parse(timeString, new ParsePosition(0));
        if (date == null) {
            LOGGER.error("parse time string {} error", timeString);
            throw new ServiceException("parse time string error");
        }
        LOGGER.warn(" query time is : {}", date.getTime());
        return date.getTime();
    }

    /**
     * Inverse of convertStringTime: the same pattern and UTC zone.
     */
    private static String convertTimestamp(long timestamp) {
        // SimpleDateFormat keeps mutable state, so each call builds its own instance instead of
        // sharing a static one.
        final SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return simpleDateFormat.format(new Date(timestamp));
    }

    /**
     * Values whose Double.toString uses exponent notation, such as 1.0E7, are rebuilt through
     * BigDecimal.valueOf; other values and null are returned unchanged.
     */
    private static Double convertData(Double data) {
        if (data == null) {
            return data;
        }
        String temp = data.toString();
        if (temp.contains("E")) {
            return BigDecimal.valueOf(Double.valueOf(temp)).doubleValue();
        } else {
            return data;
        }
    }

}
