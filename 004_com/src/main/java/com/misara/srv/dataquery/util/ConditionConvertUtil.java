/*
 * Splits a filter Condition over leased-line data into row conditions and a HAVING clause.
 * convertMapDataFilter passes the filter's expressions to convertMapDataCondition, which uses
 * findColumn to pick those whose name matches a column carrying a formula. getHaving rewrites each
 * of those into HAVING text, which replaces its id in the criteria string, and the result is added
 * to the request with addHaving. The other expressions stay in the returned Condition, so the
 * request is changed as a side effect, and its having values list goes to HavingUitl for each
 * value.
 */
package com.misara.srv.dataquery.util;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Column;
import com.huawei.utraffic.mbbcbb.qryolap.model.Condition;
import com.huawei.utraffic.mbbcbb.qryolap.model.Expression;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.utils.CopyUtil;
import com.misara.mbbcbb.constant.Symbol;
import com.misara.mbbcbb.qryolap.model.leasedline.LeasedLineRequest;
import com.misara.srv.export.service.utils.HavingUitl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 查询条件转换
 *
 */
public final class ConditionConvertUtil {
    /**
     * Bound constants that getHaving appends as the opposite side of a max or min comparison.
     */
    private static final String MAX_INVALID_VALUR = "9223372036854775000";
    private static final String MIN_INVALID_VALUR = "-9223372036854775000";
    /**
     * QUOTATION and ESCAPE together build the escape '\' suffix of a like clause.
     */
    private static final String QUOTATION = "'";
    private static final String ESCAPE = "\\";

    private ConditionConvertUtil() {
        // ignore
    }

    /**
     * 转换
     *
     * @return 转换后的条件，无条件时为null
     * @throws ServiceException ServiceException
     */
    public static Condition convertMapDataFilter(Condition dataFilter, List<Column> columns, LeasedLineRequest req)
        throws ServiceException {
        Condition olapCondition = new Condition();
        // A missing filter and a filter with no expressions both give null, so callers must check
        // for null.
        if (dataFilter == null || CollectionUtils.isEmpty(dataFilter.getCondList())) {
            return null;
        }
        olapCondition.setCriteria(dataFilter.getCriteria());
        List<Expression> expressionList = convertMapDataCondition(dataFilter.getCriteria(), dataFilter.getCondList(),
            columns, req);
        if (CollectionUtils.isNotEmpty(expressionList)) {
            olapCondition.setCondList(expressionList);
        }
        // Example: for condList [c1, c2] where only c2 is a formula column, expressionList is [c1]
        // and the criteria becomes "c1". If none are left, the criteria is empty, but the check
        // below returns null.
        if (expressionList.size() < dataFilter.getCondList().size()) {
            // the conditions of formula columns went to the having: the rows meet the others
            olapCondition.setCriteria(expressionList.stream().map(Expression::getId).collect(Collectors.joining(" and ")));
        }
        if (CollectionUtils.isEmpty(olapCondition.getCondList())) {
            return null;
        }
        return olapCondition;
    }

    private static List<Expression> convertMapDataCondition(String inCriteria, List<Expression> condList,
        List<Column> columns,
        LeasedLineRequest req)
        throws ServiceException {
        if (CollectionUtils.isEmpty(condList)) {
            return Collections.emptyList();
        }

        // When no expression hits a formula column, the whole list is deep-copied, no HAVING is
        // added and the criteria stays as given.
        if (!needHaving(condList, columns)) {
            return CopyUtil.deepCopyList(condList, Expression.class);
        }

        String criteria = inCriteria;
        List<Expression> rowConds = new ArrayList<>();

        for (Expression cond : condList) {
            // 获取对应的having语句
            Column col = findColumn(cond.getName(), columns);
            if (col == null) {
                // a condition on a plain column filters the rows before they are grouped
                rowConds.add(cond);
                // The lookarounds replace only whole ids, so c1 is left alone inside c10. Putting
                // true in its place keeps the boolean structure valid for the HAVING text.
                criteria = criteria.replaceAll("(?<!\\w)" + Pattern.quote(cond.getId()) + "(?!\\w)", "true");
                continue;
            }

            if (!HavingUitl.isHavingOperator(cond.getOperator())) {
                // A formula condition whose operator HavingUitl rejects ends the whole conversion
                // with code 1000006 and status 400, before anything is added to the request.
                throw new ServiceException("1000006", 400);
            }

            // 获取having表达式
            String id = cond.getId();
            // A criteria that is only this id, compared ignoring case, is replaced outright.
            // Otherwise quoteReplacement stops $ or backslash in the generated text from being
            // read as group references.
            if (criteria.equalsIgnoreCase(id)) {
                criteria = getHaving(cond, col, req);
            } else {
                criteria = criteria.replaceAll("(?<!\\w)" + Pattern.quote(id) + "(?!\\w)",
                    Matcher.quoteReplacement(getHaving(cond, col, req)));
            }
        }

        // Example: "c1 and c2" with c1 plain and c2 a formula is added as "true and <having of
        // c2>", and [c1] is returned.
        req.addHaving(criteria);
        return rowConds;
    }

    private static boolean needHaving(List<Expression> condList, List<Column> columns) {
        return condList.stream().anyMatch(cond -> findColumn(cond.getName(), columns) != null);
    }

    /**
     * Matches by substring, and the first column whose name contains the given name decides. It is
     * returned only if it has a formula. A first match without a formula ends the search with
     * null, even if a later column would qualify.
     */
    private static Column findColumn(String name, List<Column> columns) {
        if (CollectionUtils.isEmpty(columns) || name == null) {
            return null;
        }

        Column needCol = null;
        for (Column column : columns) {
            if (column.getName() == null || !column.getName().contains(name)) {
                continue;
            }

            if (column.getFormula() != null) {
                needCol = column;
            }
            break;
        }

        return needCol;
    }

    private static String getHaving(Expression cond, Column col, LeasedLineRequest req) {
        // The whole column is serialized to JSON and searched for max or min anywhere in it, the
        // name included, to pick the range form.
        String strColumn = JsonUtil.toJson(col);
        // contains also matches <= and <>, so those get the extra bound too.
        if (strColumn.contains("max") && cond.getOperator().contains("<")) {
            // Example: (col<v and col>-9223372036854775000), where v is what addHavingValue
            // returns for the condition's value.
            return new StringBuilder(Symbol.LEFT_PARENTHESES.getValue()).append(col.getName())
                .append(cond.getOperator())
                .append(HavingUitl.addHavingValue(cond.getValue(), req.getHavingValues()))
                .append(" and ")
                .append(col.getName())
                .append(">")
                .append(MIN_INVALID_VALUR)
                .append(Symbol.RIGHT_PARENTHESES.getValue())
                .toString();
        } else if (strColumn.contains("min") && cond.getOperator().contains(">")) {
            // Mirror case: a min column compared with an operator containing > gets an upper bound
            // below MAX_INVALID_VALUR.
            return new StringBuilder(Symbol.LEFT_PARENTHESES.getValue()).append(col.getName())
                .append(cond.getOperator())
                .append(HavingUitl.addHavingValue(cond.getValue(), req.getHavingValues()))
                .append(" and ")
                .append(col.getName())
                .append("<")
                .append(MAX_INVALID_VALUR)
                .append(Symbol.RIGHT_PARENTHESES.getValue())
                .toString();
        } else if ("like".equals(cond.getOperator())) {
            // Only an operator exactly equal to like has its value escaped by wildcardDeal and
            // gets the escape clause.
            return new StringBuilder(col.getName()).append(" ")
                .append(cond.getOperator())
                .append(" ")
                .append(HavingUitl.addHavingValue(wildcardDeal(cond.getValue()), req.getHavingValues()))
                .append(" escape ")
                .append(QUOTATION)
                .append(ESCAPE)
                .append(QUOTATION)
                .toString();
        } else {
            // Any other operator is written as name, operator and value separated by spaces,
            // without parentheses.
            return new StringBuilder(col.getName()).append(" ")
                .append(cond.getOperator())
                .append(" ")
                .append(HavingUitl.addHavingValue(cond.getValue(), req.getHavingValues()))
                .toString();
        }
    }

    /**
     * 处理含有特殊字符_和% like的操作中的特殊字符
     *
     * @param value like操作的值
     * @return 转义后的值
     */
    private static String wildcardDeal(String value) {
        final int four = 4;
        final int two = 2;
        // The first two and last two characters are kept as the pattern's edges, and only the
        // middle is escaped. Strings shorter than four characters, and those with no _ or % in the
        // middle, come back unchanged.
        if (value.length() < four) {
            return value;
        }
        StringBuffer sb = new StringBuffer();
        String tempvalue = value.substring(two, value.length() - two);
        if (!tempvalue.contains("_") && !tempvalue.contains("%")) {
            return value;
        }
        sb.append(value.charAt(0));
        sb.append(value.charAt(1));
        String endValue = value.substring(value.length() - two, value.length());
        // Example: '%a_b%' has middle a_b and becomes '%a\_b%', the original ending appended after
        // the escaped middle.
        tempvalue = new StringBuffer(tempvalue.replace("_", "\\_").replace("%", "\\%")).append(endValue)
            .toString();
        sb.append(tempvalue);
        return sb.toString();
    }
}
