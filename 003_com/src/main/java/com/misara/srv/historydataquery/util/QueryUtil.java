/*
 * Builds the SQL conditions for history-data queries from a request, and turns result rows back
 * into responses grouped by time. On the request side, prepareFillSelector copies the request
 * fields into a Selector. It then builds inventory, data and extension condition strings by
 * replacing each expression id in a criteria template with a SQL fragment, and the column name
 * used depends on whether the selector uses the new model. On the response side, the fillData
 * overloads strip identifier and time columns out of each row map and group rows into one result
 * per time value. They convert the remaining values to inventory strings or doubles, and they
 * change the caller's maps by removing keys. offsetPeriod separately gives the span of a
 * statistics period in milliseconds.
 */
package com.misara.srv.historydataquery.util;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.NameUtil;
import com.misara.cbb.dataquery.history.req.Condition;
import com.misara.cbb.dataquery.history.req.Expression;
import com.misara.cbb.dataquery.history.req.Filter;
import com.misara.cbb.dataquery.history.req.Request;
import com.misara.cbb.dataquery.history.req.RequestWithOlap;
import com.misara.cbb.dataquery.history.req.StatFormula;
import com.misara.cbb.dataquery.history.resp.Response;
import com.misara.cbb.dataquery.history.resp.ResponseExt;
import com.misara.cbb.dataquery.history.resp.Result;
import com.misara.cbb.dataquery.history.resp.ResultExt;
import com.misara.cbb.dataquery.history.resp.Row;
import com.misara.cbb.dataquery.history.resp.RowExt;
import com.misara.srv.historydataquery.db.model.Period;
import com.misara.srv.historydataquery.db.model.SQLCondition;
import com.misara.srv.historydataquery.db.model.Selector;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public final class QueryUtil
{
    private static final Logger LOGGER = OssLogFactory.getLogger(QueryUtil.class);
    /**
     * Length limit for numeric extension-filter names: a name of up to this many characters is
     * mapped as an inventory column, and a longer one as a data column.
     */
    private static final int INVENTORY_LEN = 4;
    /**
     * Index of the element in a parsed column name that is used as the property or indicator id in
     * responses.
     */
    private static final int INDEX_ONE = 1;
    private static String strUNIQUEID = null;
    /**
     * inventory period column name.
     */
    private static final String INVENTORY_PERIOD = "period";

    /**
     * Private constructor blocks instantiation, since every method here is static.
     */
    private QueryUtil()
    {
    }

    /**
     * offset period
     * 
     * @param startTime
     *            start of the period in milliseconds
     * @param period
     *            period type
     * @param resType
     *            resource type; some types use a doubled period
     * @return offset in milliseconds from startTime to the end of the period
     */
    public static long offsetPeriod(final long startTime, final Period period, final String resType)
    {
        // The four resource types listed below get a doubled period length for HOUR, DAY, WEEK and
        // MONTH; SEASON and YEAR ignore resType.
        final String strOne = "11019";
        final String strTwo = "11020";
        final String strThree = "11021";
        final String strFour = "11022";

        final int thirty = 30;
        final int sixty = 60;
        final int thousand = 1000;

        switch (period)
        {
            // Fixed-length periods subtract 60 seconds: (30*60-60)*1000 = 1,740,000 ms, which is
            // 29 minutes.
            case MINUTE_30:
                return (thirty * sixty - 60) * thousand;
            case HOUR:
                final int hundredAndTwenty = 120;
                if (strOne.equals(resType) || strTwo.equals(resType) || strThree.equals(resType)
                        || strFour.equals(resType))
                {
                    // Doubled hour: (60*120-60)*1000 = 7,140,000 ms, which is 119 minutes.
                    return (sixty * hundredAndTwenty - 60) * thousand;
                }
                else
                {
                    return (sixty * sixty - 60) * thousand;
                }
            case DAY:
                final int fortyEight = 48;
                if (strOne.equals(resType) || strTwo.equals(resType) || strThree.equals(resType)
                        || strFour.equals(resType))
                {
                    // Doubled day: (3600*48-60)*1000 = 172,740,000 ms.
                    return (sixty * sixty * fortyEight - 60) * thousand;
                }
                else
                {
                    final int twentyFour = 24;
                    return (sixty * sixty * twentyFour - 60) * thousand;
                }
            // Calendar-based periods use the default time zone, so a daylight-saving change inside
            // the week shifts the result by an hour. They subtract one hour rather than one
            // minute.
            case WEEK:
                final Calendar calendar = new GregorianCalendar();
                calendar.setTimeInMillis(startTime);
                final int fourteen = 14;
                final int seven = 7;
                if (strOne.equals(resType) || strTwo.equals(resType) || strThree.equals(resType)
                        || strFour.equals(resType))
                {
                    calendar.add(Calendar.DAY_OF_YEAR, fourteen);
                }
                else
                {
                    calendar.add(Calendar.DAY_OF_YEAR, seven);
                }
                calendar.add(Calendar.HOUR_OF_DAY, -1);
                return calendar.getTimeInMillis() - startTime;
            // Adding months to a day that does not exist in the target month clamps to that
            // month's last day, so the offset depends on startTime.
            case MONTH:
                final Calendar calendarM = new GregorianCalendar();
                calendarM.setTimeInMillis(startTime);
                final int two = 2;
                if (strOne.equals(resType) || strTwo.equals(resType) || strThree.equals(resType)
                        || strFour.equals(resType))
                {
                    calendarM.add(Calendar.MONTH, two);
                }
                else
                {
                    calendarM.add(Calendar.MONTH, 1);
                }
                calendarM.add(Calendar.HOUR_OF_DAY, -1);
                return calendarM.getTimeInMillis() - startTime;

            case SEASON:
                final Calendar calendarS = new GregorianCalendar();
                calendarS.setTimeInMillis(startTime);
                final int three = 3;
                calendarS.add(Calendar.MONTH, three);
                calendarS.add(Calendar.HOUR_OF_DAY, -1);
                return calendarS.getTimeInMillis() - startTime;
            case YEAR:
                final Calendar calendarY = new GregorianCalendar();
                calendarY.setTimeInMillis(startTime);
                calendarY.add(Calendar.YEAR, 1);
                calendarY.add(Calendar.HOUR_OF_DAY, -1);
                return calendarY.getTimeInMillis() - startTime;
            // Unlisted periods give an offset of zero.
            default:
                return 0;
        }
    }

    /**
     * Copies the time range, period, range, properties and order from the request into the
     * selector, then builds its SQL condition. isExtent controls how extension-filter names are
     * mapped to columns.
     */
    public static void prepareFillSelector(final Request request,
                                           final Selector selector,
                                           boolean isExtent) throws ServiceException
    {
        final String resSpecId = request.getType();
        selector.setType(resSpecId);
        selector.setTimeIntervals(request.getTimeIntervals());
        selector.setStartTime(request.getStartTime());
        selector.setEndTime(request.getEndTime());
        selector.setPeriod(request.getPeriod());
        selector.setRange(request.getRange());
        final List<String> attrLst = request.getProperties();
        if (null != attrLst)
        {
            for (String propertyId : attrLst)
            {
                selector.addProperty(propertyId);
            }
        }

        if (null != request.getOrder())
        {
            selector.addOrder(request.getOrder().getType(), request.getOrder().getColumn());
        }

        constructCondition(request, selector, isExtent);
    }

    /**
     * With no sub-filter, only the res_ins_id condition is prepared, and in the old model it is
     * attached to the selector. Otherwise each present sub-filter's criteria template has its
     * expression ids replaced by SQL fragments. The condition is set on the selector before
     * setResIdCondition runs, so the res_ins_id clause is appended to this condition's own
     * inventory text.
     */
    private static void constructCondition(Request req, Selector selector, boolean isExtent) throws ServiceException
    {
        final Filter filter = req.getFilter();
        final SQLCondition cond = new SQLCondition();
        if (!isFilterNotNull(filter))
        {
            setResIdCondition(selector, cond);
            if (!selector.isNewModel())
            {
                selector.setCondition(cond);
            }
            return;
        }
        final String resSpecId = req.getType();
        if (null != filter.getInvFilter())
        {
            // In the old model, each inventory expression name is mapped through NameUtil unless
            // it is "period". The new model uses names as given.
            final Condition invtCond = filter.getInvFilter();
            String strInvtFilter = invtCond.getCriteria();
            final List<Expression> expLst = invtCond.getCondList();
            for (Expression exp : expLst)
            {
                String alias = null;
                if (selector.isNewModel() || INVENTORY_PERIOD.equals(exp.getName()))
                {
                    alias = exp.getName();
                }
                else
                {
                    alias = NameUtil.getInvColName(resSpecId, exp.getName());
                }
                // In the old model, a non-numeric name other than res_ins_id or period is logged
                // and its id is replaced by "1=1", which leaves that term always true.
                if (!StringUtils.isNumeric(exp.getName()) && !("res_ins_id".equals(alias)) &&
                        !selector.isNewModel() && !INVENTORY_PERIOD.equals(alias))
                {
                    LOGGER.error("the invFilter name is not number, illeagal exp.getName() = {}", exp.getName());
                    strInvtFilter = replaceId(strInvtFilter, exp.getId(), "1=1");
                    continue;
                }
                String tmpFilter = FilterConstruct.constructFilter(alias, exp.getOperator(), exp.getValue());
                strInvtFilter = replaceId(strInvtFilter, exp.getId(), tmpFilter);
                // Every mapped inventory column except res_ins_id is recorded on the selector.
                if (!"res_ins_id".equals(alias))
                {
                    selector.setInvtCols(alias);
                }
            }
            // An empty inventory template is not stored, so setResIdCondition later supplies the
            // bare res_ins_id clause.
            if (StringUtils.isNotEmpty(strInvtFilter))
            {
                cond.setInvtCondition(strInvtFilter);
            }
        }
        // A data filter alone in the old model, with no operator given, defaults to "and". In
        // every other case the filter's operator is used, which may be null.
        if (null == filter.getInvFilter() && null != filter.getDataFilter() && null == filter.getOperator()
                && !selector.isNewModel())
        {
            cond.setOperator("and");
        }
        else
        {
            cond.setOperator(filter.getOperator());
        }
        if (null != filter.getDataFilter())
        {
            final Condition dataCond = filter.getDataFilter();
            String strDataFilter = dataCond.getCriteria();
            final List<Expression> expLst = dataCond.getCondList();
            for (Expression exp : expLst)
            {
                String alias = null;
                // res_ins_id, time_id and all new-model names go into SQL unchanged. Other names
                // are mapped to data column names.
                if ("res_ins_id".equals(exp.getName()) || "time_id".equals(exp.getName()) || selector.isNewModel())
                {
                    alias = exp.getName();
                }
                else
                {
                    alias = NameUtil.getDataColName(resSpecId, exp.getName());
                }
                // This one column, matched case-insensitively, is compared after casting to
                // NUMERIC and rounding to two decimals.
                if (alias.toLowerCase(Locale.ENGLISH).equals("r11030_i10008"))
                {
                    alias = "ROUND(" + alias + "::NUMERIC, 2)";
                }
                String tmpFilter = FilterConstruct.constructFilter(alias, exp.getOperator(), exp.getValue());
                strDataFilter = replaceId(strDataFilter, exp.getId(), tmpFilter);
            }
            cond.setDataCondition(strDataFilter);
        }
        if (null != filter.getExtFilter())
        {
            final Condition extCond = filter.getExtFilter();
            String strExtFilter = extCond.getCriteria();
            final List<Expression> expLst = extCond.getCondList();
            // The alias stays "res_ins_id" unless isExtent is set. With isExtent in the old model,
            // a digit-only name such as "1234" (4 characters) maps to an inventory column and
            // "12345" maps to a data column; any other name is used as given.
            for (Expression exp : expLst)
            {
                String alias = "res_ins_id";
                if (isExtent)
                {
                    if (isNumeric(exp.getName()) && !selector.isNewModel())
                    {
                        if (exp.getName() != null && exp.getName().length() > INVENTORY_LEN)
                            alias = NameUtil.getDataColName(resSpecId, exp.getName());
                        else
                            alias = NameUtil.getInvColName(resSpecId, exp.getName());
                    }
                    else
                    {
                        alias = exp.getName();
                    }
                }
                String tmpFilter = FilterConstruct.constructFilter(alias, exp.getOperator(), exp.getValue());
                strExtFilter = replaceId(strExtFilter, exp.getId(), tmpFilter);
            }
            cond.setExtCondition(strExtFilter);
        }
        selector.setCondition(cond);
        setResIdCondition(selector, cond);
    }

    /**
     * Replaces each whole-word occurrence of id in criteria with value. With id "1" in "1 and 11",
     * only the first token is replaced, because the look-behind and look-ahead reject word
     * characters next to the match. Pattern.quote makes id literal, and quoteReplacement keeps "$"
     * or "\" in value from being read as group references. criteria must not be null.
     */
    private static String replaceId(String criteria, String id, String value)
    {
        return criteria.replaceAll("(?<!\\w)" + Pattern.quote(id) + "(?!\\w)", Matcher.quoteReplacement(value));
    }

    /**
     * New-model selectors get no res_ins_id clause. In the old model, the clause "res_ins_id !=
     * ''" is appended with "and" to the selector's current inventory condition, or becomes the
     * whole inventory condition when there is none. It is written into cond.
     */
    private static void setResIdCondition(final Selector selector, final SQLCondition cond)
    {
        if (!selector.isNewModel())
        {
            if (null != selector.getCondition() && !StringUtils.isEmpty(selector.getCondition().getInvtCondition()))
            {
                cond.setInvtCondition(selector.getCondition().getInvtCondition() + " and res_ins_id != ''");
            }
            else
            {
                cond.setInvtCondition("res_ins_id != ''");
            }
        }
    }

    /**
     * Fills one row by position: the n-th entry in data's iteration order is paired with
     * columnKeys[n] and type code n. This relies on each row map iterating its columns in the same
     * order as the first row, from which the header was built. Codes 1 and 4 are inventory values,
     * stored as text or as a millisecond string. Code 5 is a data value converted to double, where
     * a Timestamp becomes its millis and null becomes -1.0. Codes 2 and 3 are plain numbers.
     */
    private static void fillData(
            List<String> columnKeys, Map<Integer, Integer> keysColumnType, Map<String, Object> data, Row row)
    {
        int keyIndex = 0;
        Iterator<Entry<String, Object>> itr = data.entrySet().iterator();
        while (itr.hasNext())
        {
            Entry<String, Object> entry = itr.next();
            Object value = entry.getValue();
            if (keysColumnType.get(keyIndex) == 1)
            {
                if (value == null)
                {
                    row.addInventory(columnKeys.get(keyIndex), null);
                }
                else
                {
                    row.addInventory(columnKeys.get(keyIndex), value.toString());
                }
            }
            else if (keysColumnType.get(keyIndex) == 4)
            {
                row.addInventory(columnKeys.get(keyIndex), convertTimeToLong(value, 4));
            }
            else if (keysColumnType.get(keyIndex) == 5)
            {
                // For code 5, convertTimeToLong always returns a parsable number string, because a
                // non-Timestamp value goes through convertNumberToDouble.
                row.addData(columnKeys.get(keyIndex), Double.parseDouble(convertTimeToLong(value, 5)));
            }
            else
            {
                // A null numeric value is stored as null and the index still advances, so later
                // columns stay aligned.
                if (null == value)
                {
                    row.addData(columnKeys.get(keyIndex), null);
                    keyIndex++;
                    continue;
                }

                double doubleValue = convertNumberToDouble(value);
                row.addData(columnKeys.get(keyIndex), doubleValue);
            }
            keyIndex++;
        }
    }

    /**
     * Fills an extended response by decoding column names row by row, with no shared header. Each
     * row must carry res_ins_id. Rows are grouped into one ResultExt per time_id value, or under
     * -1 when the row has no time_id, and results are added to resp in the order their time first
     * appears. The id and time keys are removed from the caller's maps before the remaining
     * columns are read.
     */
    public static void fillData(final List<Map<String, Object>> datas, final ResponseExt resp, boolean isAscOrd)
            throws ServiceException
    {
        Map<Long, ResultExt> dataMap = new HashMap<Long, ResultExt>();
        boolean isFirst = true;
        for (Map<String, Object> data : datas)
        {
            RowExt row = new RowExt();
            String uniqueId = null;
            if (data.containsKey("res_ins_id"))
            {
                String resId = String.valueOf(data.get("res_ins_id"));
                uniqueId = resId;
                row.setResId(resId);
                data.remove("res_ins_id");
            }
            else
            {
                String log = "can't find res_ins_id from result. " + data;
                LOGGER.error(log);
                throw new ServiceException(QueryUtil.class.getName(), log);
            }

            long insertTime = 0;
            if (data.containsKey("insert_time_id"))
            {
                insertTime = ((Timestamp) data.get("insert_time_id")).getTime();
                data.remove("insert_time_id");
            }

            // time stays -1 when the row has no time_id, and timeID stays 0, which keeps such rows
            // out of the descending cursor below.
            long time = -1;
            long timeID = 0;
            if (data.containsKey("time_id"))
            {
                time = ((Timestamp) data.get("time_id")).getTime();
                timeID = time;
                data.remove("time_id");
                if (0 > time)
                {
                    String log = "Please check if the time_id in inventory, data and tbl_time is right. " + data;
                    LOGGER.error(log);
                    throw new ServiceException(QueryUtil.class.getName(), log);
                }
            }
            if (!dataMap.containsKey(time))
            {
                ResultExt result = new ResultExt();
                result.setTime(time);
                resp.addResult(result);
                dataMap.put(time, result);
            }

            Iterator<Entry<String, Object>> itr = data.entrySet().iterator();
            while (itr.hasNext())
            {
                Entry<String, Object> entry = itr.next();
                String key = entry.getKey();
                Object value = entry.getValue();
                // Inventory columns keep their value as text. Any other column must parse as a
                // data column, or the whole fill fails with a ServiceException.
                if (NameUtil.isInvColName(key))
                {
                    String[] ss = NameUtil.parseInvColName(key);
                    if (null != ss)
                    {
                        if (value == null)
                        {
                            row.addInventory(ss[INDEX_ONE], null);
                        }
                        else
                        {
                            row.addInventory(ss[INDEX_ONE], value.toString());
                        }
                    }
                    else
                    {
                        String log = "The inventory column name is wrong. current name is " + key;
                        LOGGER.error(log);
                        throw new ServiceException(QueryUtil.class.getName(), log);
                    }
                }
                else
                {
                    String[] ss = NameUtil.parseDataColName(key);
                    if (null != ss)
                    {
                        if (value == null)
                        {
                            row.addData(ss[INDEX_ONE], null);
                        }
                        else
                        {
                            // Non-numeric data values become -1 through convertNumberToDouble.
                            double doubleValue = convertNumberToDouble(value);
                            row.addData(ss[INDEX_ONE], doubleValue);
                        }
                    }
                    else
                    {
                        String log = "The data column name is wrong. current name is " + key;
                        LOGGER.error(log);
                        throw new ServiceException(QueryUtil.class.getName(), log);
                    }
                }
            }
            dataMap.get(time).addRow(row);
            // In ascending order the cursor is overwritten for every row, so it ends as the last
            // row's "insertTime_timeID_resId". In descending order it is set once, from the first
            // row whose timeID is positive.
            if (isAscOrd)
            {
                StringBuffer strEndItr = makeEndItr(uniqueId, insertTime, timeID);
                resp.setEndItr(strEndItr.toString());
            }
            if (false == isAscOrd && isFirst && 0 < timeID)
            {
                StringBuffer strEndItr = makeEndItr(uniqueId, insertTime, timeID);
                resp.setEndItr(strEndItr.toString());
                isFirst = false;
            }
        }
        dataMap.clear();
    }

    /**
     * Builds one column header from the first row and then fills every row by position. Type codes
     * come from the new-model or old-model rules. Rows whose remaining column count differs from
     * the header size are logged and skipped. isOlap picks a plain Row rather than a RowExt. The
     * old model resets the response cursor to an empty string.
     */
    public static void fillData(Request request,final List<Map<String, Object>> datas, final Response resp,boolean isOlap, boolean isAscOrd)
            throws ServiceException
    {
        Map<Long, Result> dataMap = new HashMap<Long, Result>();
        List<String> indicators = request.getIndicators();
        List<String> columnKeys = new ArrayList<String>();
        Map<Integer, Integer> keysColumnType = new HashMap<Integer, Integer>();
        if (request.isNewModel())
        {
            fillNewModelColumnHeader(datas, indicators, columnKeys, keysColumnType);
        }
        else
        {
            fillLJModelColumnHeader(request, datas, indicators, columnKeys, keysColumnType);
            resp.setEndItr("");
        }

        for (Map<String, Object> data : datas)
        {
            String resId = "";
            Row row = null;
            if(isOlap){
                row = new Row();
            }else{
                row = new RowExt();
            }
            // Time columns are removed before the size check, and in the old model so are
            // res_ins_id and row_id. This matches the columns the header builders skip.
            long time = getAndFillTimeID(resp, dataMap, data);
            if (!request.isNewModel())
            {
                resId = getAndFillResID(data, resId, row);
            }
            if (data.entrySet().size() != columnKeys.size())
            {
                if (LOGGER.isErrorEnabled())
                {
                    LOGGER.error("time {} , res_ins_id {} , column size {} , index 0 column size {} , current data column size is not right ",
                        time, resId, data.entrySet().size(), columnKeys.size());
                }
                continue;
            }
            fillData(columnKeys, keysColumnType, data, row);
            dataMap.get(time).addRow(row);
        }
        dataMap.clear();
    }

    /**
     * Builds the old-model header from the first row, skipping res_ins_id and the ID columns. OLAP
     * stat names and time-typed names are collected first, because they decide both the response
     * key and the type code of each column. With no rows, the header stays empty.
     */
    private static void fillLJModelColumnHeader(Request request,List<Map<String, Object>> datas, List<String> indicators,
                                                List<String> columnKeys, Map<Integer, Integer> keysColumnType) throws ServiceException
    {
        List<String> formulaNames = new ArrayList<>();
        List<String> formulaTime = new ArrayList<>();
        if(request instanceof RequestWithOlap){
            handleReqWithOLAP((RequestWithOlap) request, formulaNames, formulaTime);
        }
        if(datas.isEmpty())
        {
            return;
        }
        Map<String, Object> columnKeysMap = datas.get(0);
        for (Map.Entry<String, Object> entry : columnKeysMap.entrySet())
        {
            String key = entry.getKey();
            if (key.equalsIgnoreCase("res_ins_id") || isIDColume(key))
            {
                continue;
            }
            columnKeys.add(handleColumnKeys(key,indicators,formulaNames));
            keysColumnType.put(columnKeys.size() - 1, handleColumnType(key, formulaTime));

        }

    }

    /**
     * Returns the response key for a column. An inventory column uses its parsed id. A data column
     * uses its parsed id only when that id is a requested indicator or a stat formula name. Every
     * other column keeps its raw name, as does any name that is neither an inventory nor a data
     * column.
     */
    private static String handleColumnKeys(String key, List<String> indicators, List<String> formulaNames) throws ServiceException {
        String[] column = getColumnId(key);
        if(column.length <= INDEX_ONE){
          return key;
        }
        boolean keyChoose = indicators != null && !indicators.isEmpty()&& indicators.contains(column[INDEX_ONE]);
        boolean invCase = NameUtil.isDataColName(key)&& (keyChoose
                || formulaNames.contains(column[INDEX_ONE]));
        if(NameUtil.isInvColName(key) || invCase) {
            return column[INDEX_ONE];
        }
        return key;
    }

    /**
     * Type codes: 1 is inventory text, 4 is inventory time, 2 is a data number, 3 is any other
     * number, and 5 is a time value read as a number. A name that does not parse is checked
     * against the time list by its raw name; a parsed one is checked by its id.
     */
    private static int handleColumnType(String key, List<String> formulaTime) throws ServiceException {
        String[] column = getColumnId(key);
        if(column.length <= INDEX_ONE){
            return  isTimeColumn(formulaTime, key)?5:3;
        }
        boolean formulaTimeCase = formulaTime != null && !formulaTime.isEmpty()
                && isTimeColumn(formulaTime, column[INDEX_ONE]);
        if (NameUtil.isInvColName(key))
        {
            return  formulaTimeCase?4:1;
        }
        if (NameUtil.isDataColName(key))
        {
            return  formulaTimeCase?5:2;
        }
        return formulaTimeCase?5:3;

    }

    /**
     * Returns the parsed parts of an inventory or data column name, or an empty array for any
     * other name. A recognized name that fails to parse (null) raises a ServiceException.
     */
    private static String[] getColumnId(String key) throws ServiceException {
        String[] columnIds;
        if (NameUtil.isInvColName(key))
        {
             columnIds = NameUtil.parseInvColName(key);
        }
        else if (NameUtil.isDataColName(key))
        {
             columnIds = NameUtil.parseDataColName(key);
        }else{
             columnIds = new String[]{};
        }
        if(null==columnIds)
        {
            throwColumnException(key);
        }
        return columnIds;
    }

    /**
     * Collects every stat formula name. A name counts as time-typed when its formula text contains
     * "time". The properties "__time" (exact) and "time_id" (case-insensitive) are added as time
     * columns only when at least one stat formula is present.
     */
    private static void handleReqWithOLAP(RequestWithOlap req, List<String> formulaNames, List<String> formulaTime) {
        List<String> time = new ArrayList<>();
        if(req.getStat() != null && !req.getStat().isEmpty())
        {
            formulaNames.addAll(
                    req.getStat().stream().map(StatFormula::getName).collect(Collectors.toList()));
            time =  req.getStat().stream()
                    .filter(e-> e.getFormula()!= null && e.getFormula().contains("time"))
                    .map(e-> e.getName()).collect(Collectors.toList());
            if(req.getProperties() != null && !req.getProperties().isEmpty()){
                    time.addAll(req.getProperties().stream().filter(
                            e-> e.equals("__time") || e.equalsIgnoreCase("time_id"))
                            .collect(Collectors.toList()));
            }

        }
        formulaTime.addAll(time);

    }

    private static void throwColumnException(String key) throws ServiceException {
        String log = "The column name is wrong. current name is " + key;
        LOGGER.error(log);
        throw new ServiceException(QueryUtil.class.getName(), log);
    }

    private static boolean isTimeColumn(List<String> formulaTime, String columnName) {
        return  formulaTime.contains(columnName);
    }

    /**
     * New-model header from the first row, skipping the ID columns. A name listed in indicators
     * gets code 2 even if it contains "time". Otherwise a name containing "time" anywhere, such as
     * "update_time", gets 5, and the rest get 1. res_ins_id is kept here as a type-1 column.
     */
    private static void fillNewModelColumnHeader(List<Map<String, Object>> datas, List<String> indicators,
                                                 List<String> columnKeys, Map<Integer, Integer> keysColumnType) throws ServiceException {
        if(!datas.isEmpty())
        {
            Map<String, Object> columnKeysMap = datas.get(0);
            Iterator<Entry<String, Object>> itr = columnKeysMap.entrySet().iterator();
            while (itr.hasNext())
            {
                Entry<String, Object> entry = itr.next();
                String key = entry.getKey();
                if (isIDColume(key))
                {
                    continue;
                }
                else if(null!=indicators&&!indicators.isEmpty()&&indicators.contains(key)){
                    columnKeys.add(key);
                    keysColumnType.put(columnKeys.size() - 1, 2);
                }else{
                    if(key.contains("time")){
                        columnKeys.add(key);
                        keysColumnType.put(columnKeys.size() - 1, 5);
                    }
                    else{
                        columnKeys.add(key);
                        keysColumnType.put(columnKeys.size() - 1, 1);

                    }

                }

            }
        }
    }

    /**
     * Returns a Timestamp as its epoch milliseconds in text. For code 5, any other value becomes
     * its double in text, so null gives "-1.0". Otherwise it gives toString, or null for null.
     */
    private static String convertTimeToLong(Object value, int dataTimeType)
    {
        if (value instanceof Timestamp)
        {
            return String.valueOf(((Timestamp) value).getTime());
        }
        else if(dataTimeType == 5){
            return String.valueOf(convertNumberToDouble(value));
        }
        else
        {
            return value == null ? null : value.toString();
        }
    }

    /**
     * Removes res_ins_id and row_id from the row map, sets the row's resource id when present, and
     * returns that id, or null when absent. strUniqueID is only logged.
     */
    private static String getAndFillResID(Map<String, Object> data, String strUniqueID, Row row)
    {
        LOGGER.info("the strUniqueID is {}:", strUniqueID);
        String uniqueID = null;
        if (data.containsKey("res_ins_id"))
        {
             uniqueID = String.valueOf(data.get("res_ins_id"));
            row.setResId(uniqueID);
            data.remove("res_ins_id");
        }

        if (data.containsKey("row_id"))
        {
            data.remove("row_id");
        }

        return uniqueID;
    }

    /**
     * Drops insert_time_id and reads time_id as the group key, or -1 when absent. It creates and
     * registers the Result for that time on first sight, so the caller can add the row to
     * dataMap.get(time). A non-Timestamp or negative time_id raises a ServiceException.
     */
    private static long getAndFillTimeID(Response resp, Map<Long, Result> dataMap, Map<String, Object> data)
                                                                                                     throws ServiceException
    {
        long time = -1;
        if (data.containsKey("insert_time_id"))
        {
            data.remove("insert_time_id");
        }
        if (data.containsKey("time_id"))
        {
            if (!(data.get("time_id") instanceof Timestamp))
            {
                LOGGER.error("time is Timestamp");
                throw new ServiceException("timeid is not Timestamp");
            }
            time = ((Timestamp) data.get("time_id")).getTime();
            data.remove("time_id");
            if (0 > time)
            {
                String log = "Please check if the time_id in inventory, data and tbl_time is right. " + data;
                LOGGER.error(log);
                throw new ServiceException(QueryUtil.class.getName(), log);
            }
        }
        if (!dataMap.containsKey(time))
        {
            Result result = new Result();
            result.setTime(time);
            resp.addResult(result);
            dataMap.put(time, result);
        }

        return time;
    }

    /**
     * Columns skipped when building headers, matched case-insensitively.
     */
    private static boolean isIDColume(String key)
    {
        return key.equalsIgnoreCase("time_id") || key.equalsIgnoreCase("insert_time_id") ||
                key.equalsIgnoreCase("row_id");
    }

    /**
     * Cursor format "insertTime_timeID_uniqueId". For example, 1000, 2000 and "r1" give
     * "1000_2000_r1", and a null id is appended as "null".
     */
    public static StringBuffer makeEndItr(String strUniqueID, long insertTime, long timeID)
    {
        StringBuffer strEndItr = new StringBuffer();
        strEndItr.append(insertTime).append('_').append(timeID).append('_').append(strUniqueID);
        return strEndItr;
    }
    /**
     * Any Number becomes its double. null and every non-Number value give -1.
     */
    public static double convertNumberToDouble(Object value)
    {
        if (value instanceof Number)
        {
            return ((Number) value).doubleValue();
        }
        return -1;
    }

    /**
     * Digits only, with the empty string also matching; null is not numeric.
     */
    private static boolean isNumeric(String str)
    {
        if (str == null)
        {

            return false;

        }
        Pattern pattern = Pattern.compile("[0-9]*");

        Matcher matcher = pattern.matcher(str);

        return matcher.matches();

    }

    /**
     * True when at least one of the inventory, data or extension sub-filters is present.
     */
    private static boolean isFilterNotNull(Filter filter)
    {
        if (filter == null)
        {
            return false;
        }
        return null != filter.getInvFilter() || null != filter.getDataFilter() || null != filter.getExtFilter();
    }
}
