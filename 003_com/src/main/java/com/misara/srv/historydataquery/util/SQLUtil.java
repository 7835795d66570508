/*
 * Static helpers that check and rewrite history data-query requests before they are run. Regex
 * checks for integers, numbers, quoted strings and word tokens, plus lookups against the operator
 * sets in Constant, answer yes or no; verifyGroupBy and verifyStat build on these and throw
 * ServiceException when a field fails. The two formatRequest overloads and validateRange change
 * the request object in place: null conditions become empty, time_id becomes __time, and the page
 * range is clamped. offsetPeriod turns a period into a millisecond span from a start time, and
 * getID pulls one numeric segment out of an underscore-joined string. The class keeps no state
 * except the logger.
 */
package com.misara.srv.historydataquery.util;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.perfolapservice.model.DQCondition;
import com.huawei.cloudsop.perfolapservice.model.DQExpression;
import com.huawei.cloudsop.perfolapservice.model.DQFilter;
import com.huawei.cloudsop.perfolapservice.model.DQRange;
import com.huawei.cloudsop.perfolapservice.model.HistoryDQRequest;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.dataquery.history.req.Condition;
import com.misara.cbb.dataquery.history.req.Expression;
import com.misara.cbb.dataquery.history.req.Filter;
import com.misara.cbb.dataquery.history.req.Request;
import com.misara.cbb.dataquery.history.req.RequestWithOlap;
import com.misara.cbb.dataquery.history.req.StatFormula;
import com.misara.srv.historydataquery.db.model.Period;
import com.misara.srv.historydataquery.db.model.RequestWithLeasedline;
import com.misara.srv.historydataquery.verify.Constant;

import java.text.Normalizer;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public final class SQLUtil {
    public static final int ZERO = 0;

    public static final int INSERT_TINE_INDEX = 0;

    public static final int COLLECT_TINE_INDEX = 1;

    public static final int RES_INS_ID = 2;

    /**
     * Takes two arguments: a label for the field, then the rejected value.
     */
    public static final String ERR_MSG_FORMAT = "The %s (%s) is illegal, it must be number";

    private static final Logger LOGGER = OssLogFactory.getLog(SQLUtil.class);

    /**
     * Matches only a whole string wrapped in single quotes with no quote inside, e.g. 'abc'.
     */
    private static final String REGEX_NO_QUOTATION_MARKS = "'[^']*'";

    /**
     * String.matches needs the whole input to match one of three alternatives: an optionally
     * negative decimal ("-1.5", "3."), a decimal with a leading point (".5"), or digits mixed with
     * underscores ("1_000"); "-.5" fails because only the first alternative allows a minus sign
     * and it needs a digit first.
     */
    private static final String REGEX_ANY_NUM = "-{0,1}(\\d+\\.{0,1}\\d*)|(\\d*\\.{0,1}\\d+)|([0-9_]*\\d[0-9_]*)";

    private static final String REGEX_INT_NUM = "\\d+";

    /**
     * Accepts plain digits such as "300" or digits followed by one or more 's', such as "300s".
     */
    private static final String REGEX_PERIOD_NUM = "\\d+|\\d+s+$";

    /**
     * Needs at least two word characters with at most one '+' between them, so "ab" and "a+b" pass
     * but "a" and "a++b" fail.
     */
    private static final String REGEX_CHARS = "\\w+[\\+]{0,1}\\w+";

    private static final String NULLVALUE = "null";

    private SQLUtil() {
    }

    /**
     * Splits on '_' and parses the segment at index, e.g. "12_34_56" with index 1 gives 34; a null
     * or empty string, an index past the end, or a non-numeric segment all give 0, the last also
     * being logged.
     */
    public static long getID(String startItr, int index) {
        long id = 0;
        if (null != startItr && !startItr.isEmpty()) {
            String[] ids = startItr.split("_");
            if (index < ids.length) {
                try {
                    id = Long.parseLong(ids[index]);
                } catch (NumberFormatException exp) {
                    LOGGER.error("Get ID failed  String : {}, index : {}", startItr, index);
                }
            }
        }
        return id;
    }

    public static boolean isIntNum(String str) {
        if (null != str) {
            Normalizer.normalize(str, Normalizer.Form.NFKC);
        }
        return null != str && str.matches(REGEX_INT_NUM);
    }

    public static boolean checkPeriod(String str) {
        if (null != str) {
            Normalizer.normalize(str, Normalizer.Form.NFKC);
        }
        return null != str && str.matches(REGEX_PERIOD_NUM);
    }

    public static boolean isNum(String str) {
        if (null != str) {
            Normalizer.normalize(str, Normalizer.Form.NFKC);
        }
        return null != str && str.matches(REGEX_ANY_NUM);
    }

    public static boolean isSQLStr(String str) {
        if (null != str) {
            Normalizer.normalize(str, Normalizer.Form.NFKC);
        }
        return null != str && str.matches(REGEX_NO_QUOTATION_MARKS);
    }

    /**
     * A null string counts as valid here, so optional names pass.
     */
    public static boolean isChars(String str) {
        if (null != str) {
            Normalizer.normalize(str, Normalizer.Form.NFKC);
        }
        return null == str || str.matches(REGEX_CHARS);
    }

    /**
     * Null counts as a valid logical operator; otherwise the lower-cased text must be in
     * Constant's logical operator set.
     */
    public static boolean isLogicalOpr(String str) {
        if (null != str) {
            Normalizer.normalize(str, Normalizer.Form.NFKC);
        }
        return null == str || Constant.getLogicalOperator().contains(str.toLowerCase(Locale.ENGLISH));
    }

    /**
     * Unlike isLogicalOpr, null is rejected; comparison is on the English lower-case form, so
     * "LIKE" and "like" look up the same entry.
     */
    public static boolean isCompareOpr(String str) {
        if (null != str) {
            Normalizer.normalize(str, Normalizer.Form.NFKC);
        }
        return null != str && Constant.getCompareOperator().contains(str.toLowerCase(Locale.ENGLISH));
    }

    public static boolean isInOpr(String str) {
        if (null != str) {
            Normalizer.normalize(str, Normalizer.Form.NFKC);
        }
        return null != str && Constant.getCompareInOperator().contains(str.toLowerCase(Locale.ENGLISH));
    }

    public static boolean isIsOpr(String str) {
        if (null != str) {
            Normalizer.normalize(str, Normalizer.Form.NFKC);
        }
        return null != str && Constant.getCompareIsOperator().contains(str.toLowerCase(Locale.ENGLISH));
    }

    /**
     * Rewrites the inventory filter's conditions in place so null tests become empty tests: an
     * operator such as "is not null" becomes "is not empty", and a value of "null" becomes
     * "empty". Nothing happens if the filter or its inventory condition is absent.
     */
    public static void formatRequest(HistoryDQRequest request) {

        DQFilter filter = request.getDqFilter();
        if (null == filter) {
            return;
        }

        DQCondition condition = filter.getInvFilter();
        if (null == condition) {
            return;
        }

        List<DQExpression> expressions = condition.getCondList();
        for (DQExpression exp : expressions) {
            if (exp.getOperator().contains(NULLVALUE)) {
                exp.setOperator(exp.getOperator().replaceAll(NULLVALUE, "empty"));
            }
            if (exp.getValue().equalsIgnoreCase(NULLVALUE)) {
                exp.setValue(exp.getValue().replaceAll(NULLVALUE, "empty"));
            }
        }

        LOGGER.info("format request: {}", JsonUtil.toJson(request));
    }

    /**
     * Renames the property time_id to __time, then hands every inventory filter expression to
     * TQLCoverter.conditionNull2Empty; the request is logged as JSON only when a condition list
     * was reached.
     */
    public static void formatRequest(Request request) {
        if (request.getProperties() != null) {
            // The loop breaks right after removing and adding, so the iterator is not advanced
            // over the list it just changed; __time is appended at the end, so ["time_id","a"]
            // becomes ["a","__time"].
            for (String property : request.getProperties()) {
                if (property.equals("time_id")) {
                    request.getProperties().remove(property);
                    request.getProperties().add("__time");
                    request.setProperties(request.getProperties());
                    break;
                }
            }
        }

        Filter filter = request.getFilter();
        if (null == filter) {
            return;
        }

        Condition condition = filter.getInvFilter();
        if (null == condition) {
            return;
        }

        List<Expression> expressions = condition.getCondList();
        for (Expression exp : expressions) {
            TQLCoverter.conditionNull2Empty(exp);
        }

        LOGGER.info("format request: {}", JsonUtil.toJson(request));
    }

    public static boolean isNull(Object obj) {
        return null == obj;
    }

    public static boolean isNotNull(Object obj) {
        return !isNull(obj);
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return null == collection || collection.isEmpty();
    }

    /**
     * Returns the span in ms from startTime to the end of its period, one unit short of the next
     * period. The four resType codes below double the span.
     */
    public static long offsetPeriod(long startTime, Period period, String resType) {
        final String numOne = "11019";
        final String numTwo = "11020";
        final String numThree = "11021";
        final String numFour = "11022";

        final int thirty = 30;
        final int sixty = 60;
        final int thousand = 1000;
        final int seven = 7;
        final int two = 2;
        final int three = 3;
        final int twentyFour = 24;

        switch (period) {
            // 29 minutes, 1,740,000 ms.
            case MINUTE_30:
                return 29 * sixty * thousand;
            // 59 minutes (3,540,000 ms), or 119 minutes (7,140,000 ms) for the listed codes.
            case HOUR:
                if ((numOne.equals(resType)) || (numTwo.equals(resType)) || (numThree.equals(resType)) ||
                        (numFour.equals(resType))) {
                    return (two * sixty - 1) * sixty * thousand;
                }
                return (sixty - 1) * sixty * thousand;
            // 1,439 minutes (86,340,000 ms), or 2,879 minutes for the listed codes.
            case DAY:
                if ((numOne.equals(resType)) || (numTwo.equals(resType)) || (numThree.equals(resType)) ||
                        (numFour.equals(resType))) {
                    return (two * twentyFour * sixty - 1) * sixty * thousand;
                }
                return (twentyFour * sixty - 1) * sixty * thousand;
            // Calendar-based from here on, so the span follows the default time zone; 7 days minus
            // one hour is normally 167 hours.
            case WEEK:
                Calendar calendar = new GregorianCalendar();
                calendar.setTimeInMillis(startTime);
                if ((numOne.equals(resType)) || (numTwo.equals(resType)) || (numThree.equals(resType)) ||
                        (numFour.equals(resType))) {
                    calendar.add(Calendar.DAY_OF_YEAR, two * seven);
                } else {
                    calendar.add(Calendar.DAY_OF_YEAR, seven);
                }
                calendar.add(Calendar.HOUR_OF_DAY, -1);
                return calendar.getTimeInMillis() - startTime;
            // Month length comes from the calendar: starting at the first of a 30-day month gives
            // 30*24-1 = 719 hours.
            case MONTH:
                calendar = new GregorianCalendar();
                calendar.setTimeInMillis(startTime);
                if ((numOne.equals(resType)) || (numTwo.equals(resType)) || (numThree.equals(resType)) ||
                        (numFour.equals(resType))) {
                    calendar.add(Calendar.MONTH, two);
                } else {
                    calendar.add(Calendar.MONTH, 1);
                }
                calendar.add(Calendar.HOUR_OF_DAY, -1);
                return calendar.getTimeInMillis() - startTime;
            case SEASON:
                calendar = new GregorianCalendar();
                calendar.setTimeInMillis(startTime);
                calendar.add(Calendar.MONTH, three);
                calendar.add(Calendar.HOUR_OF_DAY, -1);
                return calendar.getTimeInMillis() - startTime;
            case YEAR:
                calendar = new GregorianCalendar();
                calendar.setTimeInMillis(startTime);
                calendar.add(Calendar.YEAR, 1);
                calendar.add(Calendar.HOUR_OF_DAY, -1);
                return calendar.getTimeInMillis() - startTime;
            // Any other period gives a zero offset.
            default:
                return 0;
        }
    }

    /**
     * Clamps the request's range to at most pageSize rows and always returns true. With start 0,
     * end 99 and pageSize 20, total is 100, so end becomes 19. With an empty or inverted range and
     * pageSize 20, the range is reset to 0..19. A null range leaves total at 0 and goes to the log
     * branch, so no limit is set.
     */
    public static boolean validateRange(HistoryDQRequest request) {
        DQRange range = request.getRange();
        int total = 0;
        int pageSize = request.getPageSize();
        if (null != range) {
            total = range.getEndIndex() - range.getStartIndex() + 1;
        }
        if (SQLUtil.ZERO < total) {
            if (SQLUtil.ZERO < pageSize && total >= pageSize) {
                request.getRange().setEndIndex(range.getStartIndex() + pageSize - 1);
            }
        } else if (SQLUtil.ZERO < pageSize && null != range) {
            request.getRange().setStartIndex(0);
            request.getRange().setEndIndex(pageSize - 1);
        } else {
            LOGGER.error(" total : {} , pageSize : {} are  zero or  not valid. Return All Records", total, pageSize);
        }
        return true;
    }

    /**
     * Returns true if any formula, lower-cased, contains avg, sum, min, max or count as a
     * substring, so "minute" also matches through "min". Null formulas are skipped, and an empty
     * list gives false.
     */
    public static boolean statCheckIsOlap(List<StatFormula> statFormulaList) {
        for (StatFormula statFormula : statFormulaList) {
            if (statFormula.getFormula() == null) {
                continue;
            }
            if (statFormula.getFormula().toLowerCase(Locale.ENGLISH).contains("avg")) {
                return true;
            } else if (statFormula.getFormula().toLowerCase(Locale.ENGLISH).contains("sum")) {
                return true;
            } else if (statFormula.getFormula().toLowerCase(Locale.ENGLISH).contains("min")) {
                return true;
            } else if (statFormula.getFormula().toLowerCase(Locale.ENGLISH).contains("max")) {
                return true;
            } else if (statFormula.getFormula().toLowerCase(Locale.ENGLISH).contains("count")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every group-by entry must be digits only; the first one that is not is logged and thrown,
     * e.g. "a1" gives "The group by id (a1) is illegal, it must be number". A null or empty list
     * passes.
     */
    public static void verifyGroupBy(RequestWithLeasedline req) throws ServiceException {
        if (CollectionUtils.isNotEmpty(req.getGroupBy())) {
            List<String> groupBys = req.getGroupBy();
            for (String group : groupBys) {
                if (!SQLUtil.isIntNum(group)) {
                    String err = String.format(SQLUtil.ERR_MSG_FORMAT, "group by id", group);
                    LOGGER.error(err);
                    throw new ServiceException(err);
                }
            }
        }
    }

    /**
     * A missing or empty stat list only logs a warning. Each name must pass isChars, so a null
     * name passes. Empty formulas are skipped, and any other formula must also pass isChars.
     */
    public static void verifyStat(RequestWithOlap request) throws ServiceException {
        List<StatFormula> statLst = request.getStat();
        if (null == statLst || statLst.isEmpty()) {
            LOGGER.warn("The request lost stat.");
            return;
        }

        for (StatFormula stat : statLst) {
            if (!SQLUtil.isChars(stat.getName())) {
                throw new ServiceException(
                        String.format("The stat name (%s) is illegal, it must be chars", stat.getName()));
            }
            if (StringUtils.isEmpty(stat.getFormula())) {
                continue;
            }
            if (!SQLUtil.isChars(stat.getFormula())) {
                throw new ServiceException(
                        String.format("The stat formula (%s) is illegal, it must be chars", stat.getFormula()));
            }
        }
    }

}
