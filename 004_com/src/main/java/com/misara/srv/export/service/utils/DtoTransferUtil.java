/*
 * Converts an export data query into an OLAP request: DtoTransferUtil.covertDataQueryDto validates
 * the query and copies its time span, paging, first sort order and first resource into a
 * NewModelRequestEx. It does this in two steps. First, conditions on formula columns become having
 * clauses through HavingUitl, and the remaining row conditions become the filter through
 * FilterUtil. Second, the request is shaped by whether any column carries a real formula: such
 * queries get aggregate stats and group-by properties, and the others get normalized property and
 * indicator columns. convertI18NValue separately maps a header id and value to a localized
 * message.
 */
package com.misara.srv.export.service.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Column;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DataQueryDto;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Resource;
import com.huawei.cloudsop.analyzerleasedlineservice.model.SortOrder;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.huawei.utraffic.mbbcbb.qryolap.model.Order;
import com.huawei.utraffic.mbbcbb.qryolap.model.Range;
import com.huawei.utraffic.mbbcbb.qryolap.model.Stat;
import com.misara.cbb.common.util.SysEnvironment;
import com.misara.mbbcbb.qryolap.model.NewModelRequestEx;
import com.misara.mbbcbb.qryolap.setting.OrderType;
import com.misara.mbbcbb.qryolap.setting.Period;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public final class DtoTransferUtil
{

    /**
     * Returned by convertI18NValue in place of a message when the header id or value is unusable.
     */
    public static final String INVALID_VALUE = "--";

    private static final String START_ROW_KEY = "startRow";
    private static final String LENGTH_KEY = "length";
    private static final String DATASET_PREFIX = "tbl_data_res_";
    /**
     * Property column id appended to the resource's property columns before the request is built.
     */
    private static final String RES_INS_ID = "1004";

    private static final String UNDERLINE = "_";

    // 指标表达式模式
    private static final Pattern INDICATOR_PATTERN = Pattern.compile("R[\\d]++_I[\\d]++|r[\\d]++_i[\\d]++");
    // 属性表达式模式
    private static final Pattern PROPERTY_PATTERN = Pattern.compile("R[\\d]++_P[\\d]++|r[\\d]++_p[\\d]++");

    /**
     * Case-sensitive substring test in isProperty, so "R1_P2" does not contain it and is not
     * counted as a property, while "r1_p2" is.
     */
    private static final String PROPERTY_KEY = "_p";

    private static final String NULL_STR = "null";

    private DtoTransferUtil()
    {
    }

    /**
     * The having clauses must be added before the filter is set. Each one appends its values to
     * request.getHavingValues(), and its placeholders refer to them by position, so the data
     * filter's values come first and the ext filter's follow.
     */
    public static NewModelRequestEx covertDataQueryDto(DataQueryDto dataQueryDto) throws ServiceException
    {
        DataQueryDtoUtil.checkDataQueryDto(dataQueryDto);

        NewModelRequestEx request = new NewModelRequestEx();
        request.setStartTime(dataQueryDto.getDateFrom());
        request.setEndTime(dataQueryDto.getDateTo());
        request.setRange(convertRange(dataQueryDto.getPage()));
        List<Order> orders = convertOrders(dataQueryDto.getOrders());
        // Only the first converted order reaches the request; an empty or all-null order list
        // leaves the order null.
        request.setOrder(CollectionUtils.isEmpty(orders) ? null : orders.get(0));

        // Only the first resource is read, and its filter, type id and columns drive the rest of
        // the conversion.
        Resource resource = dataQueryDto.getResources().get(0);
        List<Column> columns = dataQueryDto.getColumn();
        // step 1: 获得过滤器
        if (null != resource.getFilter())
        {
            if (resource.getFilter().getDataFilter() != null
                    && HavingUitl.needHaving(resource.getFilter().getDataFilter().getCondList(), columns))
            {
                // The same values list is passed each time, so placeholder indexes keep counting
                // across both having clauses.
                request.addHaving(HavingUitl.covertHaving(resource.getFilter().getDataFilter(), columns,
                        request.getHavingValues()));
            }

            if (resource.getFilter().getExtFilter() != null
                    && HavingUitl.needHaving(resource.getFilter().getExtFilter().getCondList(), columns))
            {
                request.addHaving(HavingUitl.covertHaving(resource.getFilter().getExtFilter(), columns,
                        request.getHavingValues()));
            }

            // FilterUtil drops the conditions that were just turned into having clauses, so they
            // are not applied twice.
            request.setFilter(FilterUtil.convertFilter(resource.getFilter(), dataQueryDto.getColumn()));
        }
        NormalizeUtil.normalizeFilter(request.getFilter(), resource.getResTypeId());
        request.setType(constructDatasetName(resource.getResTypeId(), dataQueryDto.getPeriod()));
        // 属性列中总是带上RES_INS_ID
        if (!resource.getPcolumn().contains(RES_INS_ID))
        {
            // This changes the caller's resource list, and the id is added only once even if the
            // method is called again with the same resource.
            resource.getPcolumn().add(RES_INS_ID);
        }

        // step 2: 验证查询类型
        if (isExtOLAPQuery(columns))
        {
            // Stats come from the column formulas, while both properties and group-by come from
            // the query's group-by list rather than from the resource columns.
            request.setStat(convertStat(columns));
            request.setProperties(getPropertiesByGroupBy(dataQueryDto.getGroupBy()));
            request.setGroupBy(getPropertiesByGroupBy(dataQueryDto.getGroupBy()));
        }
        else
        {
            request.setProperties(NormalizeUtil.normalizeColumns(resource.getPcolumn(), resource.getResTypeId()));
            request.setIndicators(NormalizeUtil.normalizeColumns(resource.getIcolumn(), resource.getResTypeId()));
        }

        return request;

    }

    /**
     * 根据信息构建数据集的名称
     *
     * @param resType 资源类型
     * @param perdiodFlag 数据集周期标志
     * @return 数据集名称
     */
    private static String constructDatasetName(String resType, String perdiodFlag)
    {
        Period period = Period.getPeriod(perdiodFlag);
        // The name is the prefix, the resource type and the period's name; for example, type "17"
        // gives "tbl_data_res_17_" followed by that name.
        return new StringBuilder(DATASET_PREFIX).append(resType).append(UNDERLINE).append(period.getPeriodName())
                .toString();
    }

    private static Range convertRange(Map<String, Integer> page)
    {
        Range range = null;
        if (null != page)
        {
            range = new Range();
            // Both values are copied as they are, so the range end holds the page length rather
            // than a computed last row, and a missing key leaves null.
            range.setStart(page.get(START_ROW_KEY));
            range.setEnd(page.get(LENGTH_KEY));
        }
        return range;
    }

    private static List<Order> convertOrders(final List<SortOrder> orders)
    {
        if (CollectionUtils.isEmpty(orders))
        {
            return Collections.emptyList();
        }

        List<Order> mapOrders = new ArrayList<>(orders.size());
        orders.forEach(order -> {
            // Null entries are skipped, so the result can be shorter than the input.
            if (order != null)
            {
                mapOrders.add(convertOrder(order));
            }
        });
        return mapOrders;
    }

    private static Order convertOrder(SortOrder order)
    {
        Order mapperOrder = new Order();
        mapperOrder.setType(getOrderType(order));
        com.huawei.utraffic.mbbcbb.qryolap.model.Column column = new com.huawei.utraffic.mbbcbb.qryolap.model.Column();
        column.setName(order.getColumn());
        // Every sort column is marked "data", which is why only dataset columns can be sorted.
        column.setType("data");
        mapperOrder.setColumn(column);
        return mapperOrder;
    }

    /**
     * 当前只支持排序列为数据集中列的排序，不支持聚合后列的排序
     */
    private static String getOrderType(SortOrder sortOrder)
    {
        // Only "A", in any case, sorts ascending; a null or any other value sorts descending.
        boolean isAsc = "A".equalsIgnoreCase(sortOrder.getOrder());
        return isAsc ? OrderType.ASCEND.toString() : OrderType.DESCEND.toString();
    }

    @SuppressWarnings("PMD")
    private static List<Stat> convertStat(List<Column> columns)
    {
        List<Stat> stats = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(columns))
        {
            for (Column column : columns)
            {
                Stat stat = new Stat();
                // The "case when" test is case-sensitive, and only such formulas get their column
                // references backquoted; columns without a formula produce no stat.
                if (null != column.getFormula() && column.getFormula().contains("case when"))
                {
                    stat.setName(column.getName());
                    stat.setFormula(getReplaceStr(column.getFormula()));
                    stats.add(stat);
                }
                else if (null != column.getFormula())
                {
                    stat.setName(column.getName());
                    stat.setFormula(column.getFormula());
                    stats.add(stat);
                }
            }
        }
        return stats;
    }

    private static String getReplaceStr(String formula)
    {
        // Splits on single whitespace characters, so "case when R1_I2 > 0" becomes "case when
        // `R1_I2` > 0", and doubled spaces survive as empty tokens.
        String[] strs = formula.split("\\s");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < strs.length; i++)
        {
            // The whole token must be a reference, so "R1_I2," is left unquoted; a quoted token is
            // always followed by a space, even when it is last.
            if (INDICATOR_PATTERN.matcher(strs[i]).matches() || PROPERTY_PATTERN.matcher(strs[i]).matches())
            {
                sb.append('`');
                sb.append(strs[i]);
                sb.append("` ");
            }
            else if (i == strs.length - 1)
            {
                sb.append(strs[i]);
            }
            else
            {
                sb.append(strs[i]).append(' ');
            }
        }
        return sb.toString();
    }

    private static boolean isExtOLAPQuery(List<Column> columns)
    {
        if (CollectionUtils.isEmpty(columns))
        {
            return false;
        }
        for (Column column : columns)
        {
            if (StringUtils.isNotEmpty(column.getFormula()))
            {
                // 先做NFKC规范化再匹配
                String formula = Normalizer.normalize(column.getFormula(), Normalizer.Form.NFKC);
                // A formula that is exactly one indicator or property reference is a plain column,
                // while "sum(R1_I2)" makes the whole query an extended OLAP query.
                if (!INDICATOR_PATTERN.matcher(formula).matches() && !PROPERTY_PATTERN.matcher(formula).matches())
                {
                    return true;
                }
            }
        }
        return false;
    }

    private static List<String> getPropertiesByGroupBy(List<String> groupBy)
    {
        if (CollectionUtils.isEmpty(groupBy))
        {
            return Collections.emptyList();
        }
        List<String> groupByProps = new ArrayList<>(groupBy.size());

        for (String column : groupBy)
        {
            // Both branches add the entry unchanged, so the result is the group-by list in its
            // original order.
            if (isProperty(column))
            {
                groupByProps.add(getPropertyId(column));
            }
            else
            {
                groupByProps.add(column);
            }
        }
        return groupByProps;
    }

    private static boolean isProperty(String column)
    {
        return StringUtils.contains(column, PROPERTY_KEY);
    }

    private static String getPropertyId(String column)
    {
        return column;
    }

    /**
     * 根据headerId返回国际化的value
     */
    public static String convertI18NValue(String headerId, String value)
    {
        // The text "null" in any case counts as no value, as do blank header ids and values.
        if (StringUtils.isBlank(headerId) || StringUtils.isBlank(value) || NULL_STR.equalsIgnoreCase(value))
        {
            return DtoTransferUtil.INVALID_VALUE;
        }
        Locale locale = SysEnvironment.getLocale();
        // The message key joins header id and value with an underscore, so header "status" and
        // value "1" look up "status_1" in the system locale.
        return ResourceUtil.getMessage(headerId + "_" + value, locale);

    }
}
