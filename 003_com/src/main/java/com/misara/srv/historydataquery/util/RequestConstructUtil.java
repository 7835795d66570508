/*
 * Turns incoming history query requests into the internal Request, then into a DataSelector, and
 * adjusts selectors for grouped and paged history reads. The convert2Request overloads copy fields
 * and reduce indicator objects to their ids. constructDataSelector fills a selector from that
 * Request. constructGroupFromOrder derives a second selector that groups by row_id and rewrites
 * each sort column into a group-by key or an aggregate alias. The reset methods add a position
 * condition and the __time and res_ins_id sort keys to a HistoryDataSelector, so a read continues
 * after a given __time and res_ins_id pair.
 */
package com.misara.srv.historydataquery.util;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.dataquery.history.req.AnalyzeRequest;
import com.misara.cbb.dataquery.history.req.HistoryDefineQueryReq;
import com.misara.cbb.dataquery.history.req.Indicator;
import com.misara.cbb.dataquery.history.req.Request;
import com.misara.srv.historydataquery.db.model.DataOrder;
import com.misara.srv.historydataquery.db.model.DataSelector;
import com.misara.srv.historydataquery.db.model.HistoryDataSelector;
import com.misara.srv.historydataquery.db.model.SQLCondition;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.CollectionUtils;

public final class RequestConstructUtil {
    private static final Logger LOGGER = OssLogFactory.getLogger(RequestConstructUtil.class);

    /**
     * Range end that isInterfaceSpecialFilter requires.
     */
    private static final int TEN_DEFAULT = 10;

    /**
     * Range start that isInterfaceSpecialFilter requires.
     */
    private static final int ONE_DEFAULT = 1;

    private RequestConstructUtil() {
    }

    /**
     * Copies the scalar fields one to one and maps each Indicator to its id, keeping list order;
     * when the indicator list is null, setIndicators is not called at all rather than being given
     * an empty list.
     */
    public static Request convert2Request(HistoryDefineQueryReq historyDefineQueryReq) {
        Request req = new Request();
        req.setEndTime(historyDefineQueryReq.getEndTime());
        req.setFilter(historyDefineQueryReq.getFilter());
        req.setOrder(historyDefineQueryReq.getOrder());
        req.setPeriod(historyDefineQueryReq.getPeriod());
        req.setProperties(historyDefineQueryReq.getProperties());
        req.setRange(historyDefineQueryReq.getRange());
        req.setStartItr(historyDefineQueryReq.getStartItr());
        req.setStartTime(historyDefineQueryReq.getStartTime());
        req.setType(historyDefineQueryReq.getType());
        List<Indicator> indicators = historyDefineQueryReq.getIndicators();
        if (null != indicators) {
            List<String> indicatorsQuery = new ArrayList<String>(indicators.size());
            for (Indicator indicator : indicators) {
                indicatorsQuery.add(indicator.getIndicatorId());
            }
            req.setIndicators(indicatorsQuery);
        }
        return req;
    }

    /**
     * Same copy as the HistoryDefineQueryReq overload, taking the fields from an AnalyzeRequest; a
     * null indicator list again skips setIndicators.
     */
    public static Request convert2Request(AnalyzeRequest analyzeRequest) {
        Request req = new Request();
        req.setEndTime(analyzeRequest.getEndTime());
        req.setFilter(analyzeRequest.getFilter());
        req.setOrder(analyzeRequest.getOrder());
        req.setPeriod(analyzeRequest.getPeriod());
        req.setProperties(analyzeRequest.getProperties());
        req.setRange(analyzeRequest.getRange());
        req.setStartItr(analyzeRequest.getStartItr());
        req.setStartTime(analyzeRequest.getStartTime());
        req.setType(analyzeRequest.getType());
        List<Indicator> indicators = analyzeRequest.getIndicators();
        if (null != indicators) {
            List<String> indicatorsQuery = new ArrayList<String>(indicators.size());
            for (Indicator indicator : indicators) {
                indicatorsQuery.add(indicator.getIndicatorId());
            }
            req.setIndicators(indicatorsQuery);
        }
        return req;
    }

    /**
     * The new-model flag is set before prepareFillSelector runs and is passed again to each
     * addIndicatorUniversal call; with no indicators, only the prepared fields are filled.
     */
    public static DataSelector constructDataSelector(Request request) throws ServiceException {
        DataSelector selector = new DataSelector();
        selector.setNewModel(request.isNewModel());
        QueryUtil.prepareFillSelector(request, selector, false);
        List<String> indLst = request.getIndicators();

        if (!SQLUtil.isEmpty(indLst)) {
            for (String ind : indLst) {
                selector.addIndicatorUniversal(ind, request.isNewModel());
            }
        }
        return selector;
    }

    /**
     * Builds a fresh selector that selects and groups by row_id, copies the condition and all time
     * and period settings, then translates each sort column. Time columns (insert_time_id,
     * time_id, __time) become a __time group key. A column found in invtCols is checked before
     * dataCols, so a column in both gets last_value. res_ins_id only adds a group key. Any other
     * name must be an a+b expression, else a ServiceException is thrown. selector.getOrders() must
     * be non-null because its size is read first.
     */
    public static DataSelector constructGroupFromOrder(DataSelector selector) throws ServiceException {
        DataSelector druidSelector = new DataSelector();
        druidSelector.addColumn("row_id");

        druidSelector.setCondition(selector.getCondition());
        druidSelector.setEndTime(selector.getEndTime());
        druidSelector.setPeriod(selector.getPeriod());
        druidSelector.setRange(selector.getRange());
        druidSelector.setStartTime(selector.getStartTime());
        druidSelector.setType(selector.getType());

        druidSelector.setOnlyTimeid(selector.getOnlyTimeid());
        druidSelector.setTimeidOffset(selector.getTimeidOffset());
        druidSelector.setPeriodInMillis(selector.getPeriodInMillis());
        druidSelector.setPeriodTimeLabel(selector.getPeriodTimeLabel());

        List<DataOrder> orders = new ArrayList<DataOrder>(selector.getOrders().size());
        druidSelector.addGroupBy("row_id");

        for (DataOrder order : selector.getOrders()) {
            if (order.getName().equals("insert_time_id") || order.getName().equals("time_id") || order.getName()
                    .equals("__time")) {
                druidSelector.addGroupBy("__time");
                // The DataOrder object itself is renamed and reused, so any other holder of it
                // sees __time afterwards.
                order.setName("__time");
                orders.add(order);
                continue;
            }
            if (selector.getInvtCols() != null && selector.getInvtCols().contains(order.getName())) {
                // add expression: last_value(xxx) as last_valuexxx
                DataOrder dataOrder = new DataOrder();
                // Example: order bw becomes column "last_value(bw) as last_valuebw" and a sort on
                // last_valuebw with the same type.
                dataOrder.setName("last_value" + order.getName());
                dataOrder.setType(order.getType());

                druidSelector.addColumn("last_value(" + order.getName() + ") as " + dataOrder.getName());
                orders.add(dataOrder);
            } else if (selector.getDataCols() != null && selector.getDataCols().contains(order.getName())) {
                // add expression: sum(xxx) as sum_xxx
                DataOrder dataOrder = new DataOrder();
                // Example: order flow becomes column "sum(flow) as sum_flow" and a sort on
                // sum_flow; unlike the last_value alias, this one has an underscore.
                dataOrder.setName("sum_" + order.getName());
                dataOrder.setType(order.getType());

                druidSelector.addColumn("sum(" + order.getName() + ") as " + dataOrder.getName());
                orders.add(dataOrder);
            } else if (order.getName().equals("res_ins_id")) {
                // Grouped on but not appended to orders, so the resulting selector no longer sorts
                // by res_ins_id.
                druidSelector.addGroupBy(order.getName());
            } else {
                // order column is an expression
                if (selector.getDataCols() != null && order.getName().contains("+")) {
                    addExpression(order, selector.getDataCols(), druidSelector, orders);
                } else {
                    LOGGER.error("order by column is not exist:{} , or {} not in select column list", order.getName(), order.getName());
                    throw new ServiceException("order by column is not exist:" + order.getName());
                }
            }
        }
        druidSelector.setOrders(orders);

        return druidSelector;
    }

    /**
     * Accepts an order of the form a+b only when both parts are in dataCols: "in+out" with
     * dataCols [in, out] is grouped on as written and sorted by a copy with the same name and
     * type. "a+b+c" splits into three parts and "a+" into one, because split drops trailing empty
     * strings, so both throw, as does an empty dataCols.
     */
    private static void addExpression(DataOrder order, List<String> dataCols, DataSelector druidSelector,
                                      List<DataOrder> orders)
            throws ServiceException {
        String[] invs = order.getName().split("\\+");
        int expLen = 2;
        boolean colCheck = !CollectionUtils.isEmpty(dataCols) && invs.length == expLen;
        if (colCheck && dataCols.contains(invs[0]) && dataCols.contains(invs[1])) {
            DataOrder dataOrder = new DataOrder();
            dataOrder.setName(order.getName());
            dataOrder.setType(order.getType());

            druidSelector.addGroupBy(order.getName());
            orders.add(dataOrder);
        } else {
            LOGGER.error("orderby column {} is an Expression", order.getName());
            throw new ServiceException("order by column is not exist:" + order.getName());
        }
    }

    /**
     * Example: collectTime 100 and uniqueid 7 give
     * ((__time>100)or((__time=100)and(res_ins_id>7))), which matches only rows after that pair in
     * (__time, res_ins_id) order. With no condition or an empty invt condition, this text becomes
     * the whole invt condition and the operator is set to "and". Otherwise it is joined after the
     * existing text with "and", and the operator is left as it was.
     */
    public static void resetSqlConditionQueryHistory(HistoryDataSelector selector) {
        StringBuilder sb = new StringBuilder();
        sb.append("(").append("(").append("__time").append(">").append(selector.getCollectTime()).append(")")
                .append("or")
                .append("(").append("(").append("__time").append("=").append(selector.getCollectTime()).append(")")
                .append("and")
                .append("(").append("res_ins_id").append(">").append(selector.getUniqueid()).append(")").append(")")
                .append(")");

        //add to condition.
        SQLCondition condition = selector.getCondition();
        if (condition == null) {
            condition = new SQLCondition();
            condition.setInvtCondition(sb.toString());
            condition.setOperator("and");
        } else {
            if (StringUtils.isEmpty(condition.getInvtCondition())) {
                condition.setInvtCondition(sb.toString());
                condition.setOperator("and");
            } else {
                String invtCond = condition.getInvtCondition() + "and" + sb.toString();
                condition.setInvtCondition(invtCond);
            }
        }
        // Needed when a new SQLCondition was created; for an existing one it sets the same object
        // again.
        selector.setCondition(condition);
    }

    /**
     * Adds two ascending sort keys: for the special filter res_ins_id comes first, otherwise
     * __time comes first.
     */
    public static void resetSqlOrderByQueryHistory(HistoryDataSelector selector) {
        if (RequestConstructUtil.isInterfaceSpecialFilter(selector)) {
            selector.addOrder("ASC", "res_ins_id");
            selector.addOrder("ASC", "__time");
        } else {
            selector.addOrder("ASC", "__time");
            selector.addOrder("ASC", "res_ins_id");
        }
    }

    /**
     * True only when type is 2080, period is 60 and the range runs from 1 to 10; getRange() is
     * read only after type and period match, because && stops at the first false.
     */
    public static boolean isInterfaceSpecialFilter(HistoryDataSelector selector) {
        String sixty = "60";
        return "2080".equals(selector.getType()) && sixty.equals(selector.getPeriod()) && selector.getRange()
                .getEnd() == TEN_DEFAULT && selector.getRange().getStart() == ONE_DEFAULT;
    }
}
