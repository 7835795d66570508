/*
 * Turns one column, operator and value into a parenthesised SQL-style condition string.
 * constructFilter treats columns ending in p1105 as bit flags tested with mod arithmetic. Every
 * other column goes through constructOperator, which maps named operators to comparisons or LIKE
 * patterns, sends in_list to constructOperatorForIn and passes any other operator text to
 * constructOperatorForDefault. escapeQuote prepares values placed in quotes, and wildcardDeal
 * escapes _ and % in LIKE patterns and adds an escape clause.
 */
package com.misara.srv.historydataquery.util;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class FilterConstruct {
    private static final Logger LOGGER = OssLogFactory.getLog(FilterConstruct.class);
    private static final String OPERATOR_EQUAL = "equal";
    private static final String OPERATOR_LESS_THAN = "less_than";
    private static final String OPERATOR_GREATER_THAN = "greater_than";
    private static final String OPERATOR_IS_MISSING = "is_missing";
    private static final String OPERATOR_BEGINS_WITH = "begins_with";
    private static final String OPERATOR_ENDS_WITH = "ends_with";
    private static final String OPERATOR_PARTIAL = "partial";
    private static final String OPERATOR_EXACT = "exact";
    private static final String OPERATOR_IN_LIST = "in_list";
    private static final String QUOTATION = "'";
    private static final String ESCAPE = "\\";
    private static final String LIKE = "like";
    /**
     * Columns that are cast to double, with the quotes stripped from their value, when used with a
     * comparison operator in the default path, so they compare numerically.
     */
    private static final List<String> FALLBACK_LIST = new ArrayList<String>() {
        private static final long serialVersionUID = 4586153181388436488L;

        {
            add("r1120_p1015");
            add("r2081_p1213");
            add("r2081_p1214");
            add("r2081_p1215");
            add("r2081_p1216");
            add("r1060_p1012");
            add("r1060_p1017");
            add("r1060_p1018");
            add("r1060_p1020");
            add("r1060_p1021");
        }
    };


    private FilterConstruct() {
    }


    /**
     * 根据传入的filter列，作出构建
     * <p>
     * 输入：r2065_p1105 = mobilecarrier
     * 输出：(mod(cast(r2065_p1105 as integer),4)>=2)
     * <p>
     * 输入：r2063_p1103 begins_with mobilecarrierwd%
     * 输出：(r2063_p1103 like 'mobilecarrierwd\%%' escape '\')
     * 输入：r2063_p1103 begins_with mobilecarrierwd%w
     * 输出：(r2063_p1103 like 'mobilecarrierwd\%w%' escape '\')
     * 输入：r2063_p1103 begins_with mobilecarrierwd_w
     * 输出：(r2063_p1103 like 'mobilecarrierwd\_w%' escape '\')
     * 输入：r2063_p1103 begins_with yx
     * 输出：(r2063_p1103 like 'yx%')
     *
     * @param column   列头
     * @param operator 操作符
     * @param value    值
     * @return 构建出的过滤条件
     */
    public static String constructFilter(String column, String operator, String value) {
        StringBuffer sb = new StringBuffer();
        // The column match ignores case, but the value keywords below are case-sensitive
        // substrings checked in this order. A value containing both mobilecarrier and wan
        // therefore maps to 2.
        if (column.toLowerCase(Locale.ENGLISH).endsWith("p1105")) {
            String newValue = null;
            if (value.contains("mobilecarrier")) {
                newValue = "2";
            } else if (value.contains("metro")) {
                newValue = "4";
            } else if (value.contains("wan")) {
                newValue = "8";
            } else if (value.contains("leasedLine")) {
                newValue = "16";
            }
            // Without a keyword, the raw value is used with every single quote removed, so '8'
            // becomes 8.
            if (null == newValue) {
                newValue = value.replace(QUOTATION, "");
            } else {
                newValue = newValue.replace(QUOTATION, "");
            }

            int two = 2;
            // For an integer n the condition is mod(column, 2n) >= n, which for a power of two n
            // holds when that bit is set. For example, metro gives (mod(cast(col as
            // integer),8)>=4), true for 12 but false for 3. A non-integer is only logged, and an
            // empty string is returned.
            if (SQLUtil.isIntNum(newValue)) {
                int filterNum = Integer.parseInt(newValue);
                filterNum = filterNum * two;
                sb.append("(mod(cast(");
                sb.append(column);
                sb.append(" as integer),");
                sb.append(filterNum);
                sb.append(")>=");
                sb.append(newValue);
                sb.append(')');
            } else {
                LOGGER.error("the value of 1105 is illeagal 1105 must be int,1105 is {}", newValue);
            }

        } else {
            constructOperator(sb, value, operator, column);
        }
        return sb.toString();
    }

    private static void constructOperator(StringBuffer sb, String value, String operator, String column) {
        // The operator is lower-cased with Locale.ENGLISH before matching, so EQUAL and equal
        // match alike. Unknown operators reach the default branch unchanged.
        switch (operator.toLowerCase(Locale.ENGLISH)) {
            case OPERATOR_EQUAL:
            case OPERATOR_EXACT:
                sb.append('(');
                sb.append(column);
                sb.append(" = ").append(QUOTATION);
                sb.append(escapeQuote(value));
                sb.append(QUOTATION).append(')');
                break;
            case OPERATOR_LESS_THAN:
                sb.append('(');
                sb.append(column);
                sb.append(" < ").append(QUOTATION);
                sb.append(escapeQuote(value));
                sb.append(QUOTATION).append(')');
                break;
            case OPERATOR_GREATER_THAN:
                sb.append('(');
                sb.append(column);
                sb.append(" > ").append(QUOTATION);
                sb.append(escapeQuote(value));
                sb.append(QUOTATION).append(')');
                break;
            // is_missing becomes a not-equal comparison against the given value.
            case OPERATOR_IS_MISSING:
                sb.append('(');
                sb.append(column);
                sb.append(" != ").append(QUOTATION);
                sb.append(escapeQuote(value));
                sb.append(QUOTATION).append(')');
                break;
            case OPERATOR_BEGINS_WITH:
                sb.append('(');
                sb.append(column);
                sb.append(' ');
                sb.append(LIKE);
                sb.append(' ').append(QUOTATION);

                sb.append(wildcardDeal(escapeQuote(value), '%' + QUOTATION));
                sb.append(')');
                break;
            // ends_with puts % before the value and only the closing quote after it, so a_b gives
            // (col like '%a\_b' escape '\').
            case OPERATOR_ENDS_WITH:
                sb.append('(');
                sb.append(column);
                sb.append(' ');
                sb.append(LIKE);
                sb.append(' ').append(QUOTATION).append('%');
                sb.append(wildcardDeal(escapeQuote(value), "'")).append(')');
                break;
            // partial wraps the escaped value in % on both sides.
            case OPERATOR_PARTIAL:
                sb.append('(');
                sb.append(column);
                sb.append(' ');
                sb.append(LIKE);
                sb.append(' ').append(QUOTATION).append('%');
                sb.append(wildcardDeal(escapeQuote(value), '%' + QUOTATION));
                sb.append(')');
                break;
            case OPERATOR_IN_LIST:
                constructOperatorForIn(sb, value, column);
                break;
            default:
                constructOperatorForDefault(sb, value, operator, column);
                break;
        }
    }

    /**
     * Adds the outer parenthesis and quotes only where the value lacks them. a','b gives (col in
     * ('a','b')), while ('x') is used as is and gives (col in ('x')). The content itself is copied
     * without escaping.
     */
    private static void constructOperatorForIn(StringBuffer sb, String value, String column) {
        sb.append('(').append(column).append(" in ");
        if (!value.startsWith("(")) {
            sb.append('(');
            if (!value.startsWith(QUOTATION)) {
                sb.append('\'');
            }
        }
        sb.append(value);
        // A value ending in ' but not in ') gets only the closing parenthesis, so 'a','b' gives
        // (col in ('a','b')).
        if (!value.endsWith("')")) {
            if (!value.endsWith(QUOTATION)) {
                sb.append('\'');
            }
            sb.append(')');
        }
        sb.append(')');
    }

    /**
     * Copies the operator text as given. For fallback columns with a comparison operator, the
     * column becomes cast( col as double) and the value loses its quotes, so r1060_p1012, >, '5'
     * gives (cast( r1060_p1012 as double) > 5).
     */
    private static void constructOperatorForDefault(StringBuffer sb, String value, String operator, String column) {
        sb.append('(').append(dealFallBack(column, operator)).append(' ').append(operator).append(' ');
        int four = 4;
        int two = 2;
        // For like with at least four characters, the first two and last two characters are kept
        // as the pattern's fixed ends and only the middle is escaped. For example, '%a_b%' gives
        // (col like '%a\_b%' escape '\').
        if (LIKE.equalsIgnoreCase(operator) && value.length() >= four) {
            //去掉首尾各两个字符后的有效字符串
            String tempvalue = value.substring(two, (value.length() - two));
            if (!tempvalue.contains("_") && !tempvalue.contains("%")) {
                //没有通配符,不需要加\处理
                sb.append(value);
            } else {
                sb.append(value.charAt(0));
                sb.append(value.charAt(1));
                //转换后面的字符串
                String endValue = value.substring(value.length() - two, value.length());
                sb.append(wildcardDeal(tempvalue, endValue));
            }
        } else if (isDimension(column, operator)) {
            sb.append(value.replaceAll("'", ""));
        } else {
            sb.append(value);
        }
        sb.append(')');
    }


    /**
     * Escapes each _ and % with a backslash and only then adds escape '\' after endValue; in regex
     * replacement syntax, \\\\_ stands for a literal \_. A value without wildcards just gets
     * endValue appended.
     */
    private static String wildcardDeal(String value, String endValue) {
        //如果没有% 或者_字符串不用转义，直接拼接结尾返回
        if (!value.contains("_") && !value.contains("%")) {
            return value + endValue;
        }
        StringBuffer sb = new StringBuffer();
        sb.append(value.replaceAll("_", "\\\\_").replaceAll("%", "\\\\%")).append(endValue).append(" escape ").append(QUOTATION).append(ESCAPE).append(QUOTATION);
        return sb.toString();
    }



    /**
     * Drops one enclosing pair of quotes, if any, and doubles the quotes left inside, e.g. 'a'b'
     * gives a''b.
     */
    private static String escapeQuote(String value) {
        String inner = value.startsWith(QUOTATION) ? value.substring(1) : value;
        if (inner.endsWith(QUOTATION)) {
            inner = inner.substring(0, inner.length() - 1);
        }
        return inner.replace(QUOTATION, QUOTATION + QUOTATION);
    }

    private static String dealFallBack(String column, String operator) {
        if (isDimension(column, operator)) {
            StringBuffer sb = new StringBuffer();
            sb.append("cast( ").append(column).append(" as double)");
            return sb.toString();
        }
        return column;
    }

    /**
     * True only for a FALLBACK_LIST column combined with one of >, <, =, !=, >= or <=.
     */
    private static boolean isDimension(String column, String operator) {
        if (FALLBACK_LIST.contains(column) && (">".equalsIgnoreCase(operator) || "<".equalsIgnoreCase(operator) || "=".equalsIgnoreCase(operator) || "!=".equalsIgnoreCase(operator)
            || ">=".equalsIgnoreCase(operator) || "<=".equalsIgnoreCase(operator))) {
            return true;
        }
        return false;
    }

}
