package com.misara.srv.export.service.utils;

import com.huawei.cloudsop.analyzerleasedlineservice.model.Column;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Condition;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Expression;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public final class HavingUitl
{

    private HavingUitl()
    {
    }

    public static String covertHaving(Condition filter, List<Column> columns)
    {
        if (CollectionUtils.isEmpty(filter.getCondList()))
        {
            return "";
        }
        String criteria = filter.getCriteria();
        String having = StringUtils.defaultString(null);
        for (Expression cond : filter.getCondList())
        {
            Column column = findColum(cond.getName(), columns);
            if (column != null)
            {
                String id = cond.getId();
                if (criteria.equalsIgnoreCase(id))
                {
                    having = getHaving(cond, column);
                }
                else
                {
                    having = criteria.replaceAll("(?<!\\w)" + Pattern.quote(id) + "(?!\\w)",
                        Matcher.quoteReplacement(getHaving(cond, column)));
                    criteria = having;
                }
            }

        }

        return having;
    }

    public static boolean needHaving(List<Expression> condList, List<Column> columns)
    {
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

    private static String getHaving(Expression cond, Column column)
    {
        return column.getName() + " " + cond.getOperator() + " " + cond.getValue();

    }

}
