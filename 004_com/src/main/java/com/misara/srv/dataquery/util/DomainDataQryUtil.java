/*
 * Builds an NBIHistoryDQRequest for the domain management plane from a DomainRequest.
 * DomainTopoAlarmQryUtil fills the time range, period, resource type and indicator columns. This
 * class adds the inventory columns, the inventory and indicator filters, and the ordering. An
 * inventory filter value may wrap a native id in the nativeId2resInsId function, which is resolved
 * through the caller-supplied nativeIdMap. An id that cannot be resolved aborts the whole build
 * with a ServiceException.
 */
package com.misara.srv.dataquery.util;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.CommonCondition;
import com.huawei.cloudsop.analyzerleasedlineservice.model.CommonFilter;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DQIndicatorFilter;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DQIndicatorFilterCondition;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DQInventoryFilter;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DQInventoryFilterCondition;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DomainRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.NBIHistoryDQRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.OrderBy;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.mbbcbb.constant.DataField;
import com.misara.mbbcbb.constant.Symbol;
import com.misara.srv.ipleasedline.faultdiagnosis.topomark.alarm.utils.DomainTopoAlarmQryUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public final class DomainDataQryUtil {

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(DomainDataQryUtil.class);

    /** nativeId转resInsId的函数名 **/
    private static final String NATIVEID2RESINSID_FUNC = "nativeId2resInsId";

    private DomainDataQryUtil() {
    }

    /**
     * 构造域管理面请求入参
     *
     * @param domainRequest 请求
     * @param nativeIdMap nativeId — resInsId映射表
     * @return 请求入参
     */
    public static NBIHistoryDQRequest buildDomainReq(DomainRequest domainRequest, Map<String, String> nativeIdMap)
            throws ServiceException {
        // Each part is built from the matching DomainRequest field. A filter without an expression
        // leaves that part of the request null.
        NBIHistoryDQRequest request = new NBIHistoryDQRequest();
        DomainTopoAlarmQryUtil.fillNBIBasicProperties(request, domainRequest.getStartTime(),
                domainRequest.getEndTime(), domainRequest.getPeriod(), domainRequest.getResTypeId());
        // 资源属性列,带入resInsId
        request.setInventoryColumns(buildInvColumns(domainRequest.getInventoryCols()));
        // 资源过滤
        request.setInventoryFilter(buildInvFilter(domainRequest.getInventoryFilter(), nativeIdMap));
        // 指标时序列
        DomainTopoAlarmQryUtil.fillIndicators(request,
                domainRequest.getIndicatorCols(), domainRequest.getResTypeId());
        // 指标过滤
        request.setIndicatorFilter(buildIndiFilter(domainRequest.getIndicatorFilter()));
        // 排序
        request.setOrderBys(buildOrders(domainRequest.getSortField(), domainRequest.getOrder()));
        return request;
    }

    /**
     * Always yields exactly one OrderBy. It is either the given field with its direction, or the
     * time field ascending when no sort field is given.
     */
    private static List<OrderBy> buildOrders(String sortField, String order) {
        OrderBy orders = new OrderBy();
        if (StringUtils.isNoneEmpty(sortField)) {
            orders.setFieldName(sortField);
            orders.setSortOrder(formatOrder(order));
        } else {
            orders.setFieldName(DataField.TIME_ID.getValue());
            orders.setSortOrder(OrderBy.SortOrderEnum.ASC);
        }
        return Collections.singletonList(orders);
    }

    /**
     * Only "asc", in any casing, means ascending; null, empty or any other text gives descending.
     */
    private static OrderBy.SortOrderEnum formatOrder(String order) {
        return "asc".equalsIgnoreCase(order) ? OrderBy.SortOrderEnum.ASC : OrderBy.SortOrderEnum.DESC;
    }

    /**
     * Returns a new list containing the requested columns, with the RES_INS_ID field appended at
     * the end if it is absent. Example: an empty or null input yields a one-element list holding
     * just that field.
     */
    private static List<String> buildInvColumns(List<String> inventoryCols) {
        List<String> invColumns;
        if (CollectionUtils.isEmpty(inventoryCols)) {
            invColumns = new ArrayList<>(1);
        } else {
            invColumns = new ArrayList<>(inventoryCols.size() + 1);
            invColumns.addAll(inventoryCols);
        }
        if (!invColumns.contains(DataField.RES_INS_ID.getValue())) {
            invColumns.add(DataField.RES_INS_ID.getValue());
        }
        return invColumns;
    }

    /**
     * Returns null when there is no filter expression, in which case the conditions are ignored.
     * Every condition is marked case-insensitive.
     */
    private static DQInventoryFilter buildInvFilter(CommonFilter commonFilter, Map<String, String> nativeIdMap)
            throws ServiceException {
        if (commonFilter == null || StringUtils.isEmpty(commonFilter.getFilterExpression())) {
            return null;
        }
        DQInventoryFilter invFilter = new DQInventoryFilter();
        invFilter.setFilterExpression(commonFilter.getFilterExpression());
        // 资源过滤部分
        List<DQInventoryFilterCondition> conditions = new ArrayList<>();
        for (CommonCondition condition : commonFilter.getFilterCondition()) {
            DQInventoryFilterCondition invCond = new DQInventoryFilterCondition();
            invCond.setConditionID(condition.getConditionID());
            invCond.setColumnName(condition.getColumnName());
            // The operator is converted before the expression is set, because formatExpression
            // chooses list splitting from the converted operator.
            invCond.setOperator(NBIDataConvertUtil.formatInventoryOper(condition.getOperator()));
            // 设置资源过滤表达式
            invCond.setExpression(formatExpression(invCond.getOperator(),
                condition.getExpression(), nativeIdMap));
            // 这里有可能是非区分大小写的，因此统一配为false
            invCond.setCaseSensitive(false);

            conditions.add(invCond);
        }
        invFilter.setFilterCondition(conditions);
        return invFilter;
    }

    /**
     * For IN_LIST, the first and last characters are dropped and the rest is split on commas, with
     * each item resolved separately. Items are not trimmed: "(a, b)" gives "a" and " b". Any other
     * operator yields a single-element list.
     */
    private static List<String> formatExpression(DQInventoryFilterCondition.OperatorEnum oper, String inExpression,
                                                 Map<String, String> nativeIdMap)
        throws ServiceException {
        List<String> values;
        if (oper == DQInventoryFilterCondition.OperatorEnum.IN_LIST) {
            // 去除括号，按逗号切分
            String expression = inExpression.substring(1, inExpression.length() - 1);
            String[] expressionArr = expression.split(",");
            values = new ArrayList<>(expressionArr.length);
            for (String item : expressionArr) {
                values.add(handleNativeId2ResInsIdFunc(nativeIdMap, item));
            }
        } else {
            values = Collections.singletonList(handleNativeId2ResInsIdFunc(nativeIdMap, inExpression));
        }
        return values;
    }

    /**
     * An item containing the function name is replaced by the mapped id of the text between the
     * left and right parenthesis symbols. For example, nativeId2resInsId(N1) returns the value of
     * nativeIdMap for "N1". A missing or empty mapping throws ServiceException. Items without the
     * function name are returned unchanged.
     */
    private static String handleNativeId2ResInsIdFunc(Map<String, String> nativeIdMap, String item)
            throws ServiceException {
        if (item.contains(NATIVEID2RESINSID_FUNC)) {
            // 处理nativeId2resInsId函数,eg: nativeId2resInsId(xxxxx)
            String nativeId = item.substring(
                    item.indexOf(Symbol.LEFT_PARENTHESES.getCharValue()) + 1,
                    item.indexOf(Symbol.RIGHT_PARENTHESES.getCharValue()));
            if (StringUtils.isEmpty(nativeIdMap.get(nativeId))) {
                LOGGER.error("[ServiceException]:nativeId[{}] can not find resInsId.", nativeId);
                throw new ServiceException("Handle nativeId2resInsId function failed.");
            }
            return nativeIdMap.get(nativeId);
        }
        return item;
    }

    /**
     * Mirrors buildInvFilter for indicators. The difference is that each expression is passed
     * through unchanged as the comparison value, with no list splitting and no native-id
     * resolution.
     */
    private static DQIndicatorFilter buildIndiFilter(CommonFilter commonFilter) {
        if (commonFilter == null || StringUtils.isEmpty(commonFilter.getFilterExpression())) {
            return null;
        }
        DQIndicatorFilter indiFilter = new DQIndicatorFilter();
        indiFilter.setFilterExpression(commonFilter.getFilterExpression());
        // 指标过滤部分
        List<DQIndicatorFilterCondition> conditions = new ArrayList<>();
        for (CommonCondition condition : commonFilter.getFilterCondition()) {
            DQIndicatorFilterCondition indiCond = new DQIndicatorFilterCondition();
            indiCond.setConditionID(condition.getConditionID());
            indiCond.setColumnName(condition.getColumnName());
            indiCond.setOperator(NBIDataConvertUtil.formatIndicatorOper(condition.getOperator()));
            indiCond.setComparisonValue(condition.getExpression());

            conditions.add(indiCond);
        }
        indiFilter.setFilterCondition(conditions);
        return indiFilter;
    }
}
