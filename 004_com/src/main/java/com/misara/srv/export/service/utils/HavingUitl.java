/*
 * Builds having clauses from filter conditions that name formula columns, substituting each
 * condition id in the filter criteria. A formula-column condition becomes "column operator
 * placeholder", and its value is appended to a shared list that the placeholder indexes. A
 * plain-column condition becomes "true", because its rows are already filtered elsewhere.
 * needHaving lets callers decide whether a condition list needs a having clause at all.
 */
package com.misara.srv.export.service.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Column;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Condition;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Expression;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public final class HavingUitl
{
    private static final String QUOTATION = "'";

    /**
     * Comparison operators allowed in a having clause, stored lowercase.
     */
    private static final Set<String> OPERATORS =
            new HashSet<>(Arrays.asList("=", "!=", "<>", "<", "<=", ">", ">=", "like"));

    private HavingUitl()
    {
    }

    /**
     * Example: criteria "c1 and c2", where c1 is "avgDelay > 5" on a formula column and c2 is on a
     * plain column, gives "avgDelay > #{havingValues[0]} and true", with 5 added as a number at
     * index 0.
     */
    public static String covertHaving(Condition filter, List<Column> columns, List<Object> values)
            throws ServiceException
    {
        if (CollectionUtils.isEmpty(filter.getCondList()))
        {
            return "";
        }
        String criteria = filter.getCriteria();
        // Starts as the empty string, which is the result when no condition id occurs in the
        // criteria.
        String having = StringUtils.defaultString(null);
        for (Expression cond : filter.getCondList())
        {
            Column column = findColum(cond.getName(), columns);
            if (column != null)
            {
                if (!isHavingOperator(cond.getOperator()))
                {
                    // The operator is written into the clause text, so any operator outside the
                    // allowed set stops the conversion.
                    throw new ServiceException("invalid filter operator");
                }
                String id = cond.getId();
                // A criteria that is just this id, compared ignoring case, is replaced by the
                // clause outright.
                if (criteria.equalsIgnoreCase(id))
                {
                    having = getHaving(cond, column, values);
                }
                else
                {
                    // The lookarounds stop "c1" from matching inside "c10", and quoteReplacement
                    // keeps "$" or "\" in the clause literal; writing back to criteria lets later
                    // conditions build on earlier substitutions.
                    having = criteria.replaceAll("(?<!\\w)" + Pattern.quote(id) + "(?!\\w)",
                        Matcher.quoteReplacement(getHaving(cond, column, values)));
                    criteria = having;
                }
            }
            else
            {
                // a condition on a plain column filters the rows before they are grouped
                String rows = criteria.replaceAll("(?<!\\w)" + Pattern.quote(cond.getId()) + "(?!\\w)", "true");
                // The result changes only if the id actually occurred, so unused conditions leave
                // the having as it was.
                if (!rows.equals(criteria))
                {
                    having = rows;
                    criteria = rows;
                }
            }

        }

        // The result is the criteria after the last substitution that changed it.
        return having;
    }

    public static boolean needHaving(List<Expression> condList, List<Column> columns)
    {
        // Returns true as soon as one condition resolves to a formula column.
        if (CollectionUtils.isEmpty(condList) || CollectionUtils.isEmpty(columns))
        {
            return false;

        }

        for (Expression cond : condList)
        {
            Column column = findColum(cond.getName(), columns);
            if (column != null)
            {
                return true;
            }
        }
        return false;

    }

    private static Column findColum(String name, List<Column> columns)
    {
        if (CollectionUtils.isEmpty(columns) || name == null)
        {
            return null;
        }

        for (Column column : columns)
        {
            // Matching is by substring, so condition "delay" finds column "avgDelay"; the first
            // column that contains the name decides, and without a formula it yields null.
            if (column.getName() != null && column.getName().contains(name))
            {
                if (column.getFormula() == null)
                {
                    return null;
                }
                else
                {
                    return column;
                }
            }
        }

        return null;
    }

    private static String getHaving(Expression cond, Column column, List<Object> values)
    {
        return column.getName() + " " + cond.getOperator() + " " + addHavingValue(cond.getValue(), values);

    }

    /**
     * Whether a having condition may compare with the operator.
     */
    public static boolean isHavingOperator(String operator)
    {
        // Lowercasing with the English locale keeps "LIKE" matching "like" whatever the system
        // locale.
        return operator != null && OPERATORS.contains(operator.toLowerCase(Locale.ENGLISH));
    }

    /**
     * Adds the value to the having values: a quoted text without its quotes (its doubled quotes made
     * single), a number as a number, any other value as it is.
     *
     * @return the name of the value in the having
     */
    public static String addHavingValue(String value, List<Object> values)
    {
        if (value != null && value.length() > 1 && value.startsWith(QUOTATION) && value.endsWith(QUOTATION))
        {
            values.add(value.substring(1, value.length() - 1).replace(QUOTATION + QUOTATION, QUOTATION));
        }
        else
        {
            values.add(NumberUtils.isParsable(value) ? new BigDecimal(value) : value);
        }
        // The placeholder names the value just added, so a third value gives "#{havingValues[2]}".
        return "#{havingValues[" + (values.size() - 1) + "]}";
    }

}
