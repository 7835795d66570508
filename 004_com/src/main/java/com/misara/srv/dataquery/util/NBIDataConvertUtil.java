/*
 * Turns a history data-query response into a time-grouped view and maps textual filter operators
 * to query enums. convertDomainRsp parses each row's time as UTC epoch milliseconds and passes the
 * row to convertObj. convertObj fills inventory attributes first and then indicator values,
 * converting the indicator values to Double or null. convertDomainRsp groups the converted rows by
 * timestamp into TimeViewResult entries and logs and skips any row whose time fails to parse or
 * whose lists are shorter than the headers. The two operator mappers are independent of this path
 * and fall back to exact/equal matching for unknown input.
 */
package com.misara.srv.dataquery.util;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DQHeader;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DQIndicatorFilterCondition;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DQInventoryFilterCondition;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Data;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DataRow;
import com.huawei.cloudsop.analyzerleasedlineservice.model.NBIHistoryDQResponse;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TimeViewResp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TimeViewResult;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.NameUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

public final class NBIDataConvertUtil {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(NBIDataConvertUtil.class);

    private NBIDataConvertUtil() {
    }

    /**
     * convert NBI response to front-end response json
     *
     * @param rsp NBIHistoryDQResponse
     * @return TimeViewResp
     */
    public static TimeViewResp convertDomainRsp(NBIHistoryDQResponse rsp, String resType) {
        TimeViewResp timeViewResp = new TimeViewResp();
        // The total comes from the response's row count, not from the rows that convert, so it is
        // set even when rows are later skipped or absent.
        timeViewResp.setTotal(rsp.getRowCount());
        // With no headers or no rows, the response goes back carrying only the total, with no
        // result entries added.
        if (rsp.getHeaders() == null || CollectionUtils.isEmpty(rsp.getRows())) {
            return timeViewResp;
        }

        Map<Long, List<Map<String, Object>>> map = new HashMap<>(rsp.getRows().size());
        // A new formatter is built on every call because SimpleDateFormat holds parse state and
        // must not be shared between threads; fixing it to UTC makes the same time string map to
        // the same millis whatever the server's zone.
        DateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS",
                Locale.getDefault(Locale.Category.FORMAT));
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        for (DataRow dataRow : rsp.getRows()) {
            try {
                // Rows whose time strings parse to the same instant share one bucket; a string not
                // matching day-month-year hours:minutes:seconds.millis throws ParseException, and
                // only that row is dropped.
                Long timeId = df.parse(dataRow.getTime()).getTime();
                if (!map.containsKey(timeId)) {
                    map.put(timeId, new ArrayList<>());
                }
                // convertObj throws ServiceException when the row has fewer attributes or
                // indicators than the headers; the row is logged and skipped while the loop
                // continues.
                map.get(timeId).add(convertObj(rsp.getHeaders(), dataRow, resType));
            } catch (ParseException e) {
                LOGGER.error("[ERROR]: convert time failed.", e);
            } catch (ServiceException e) {
                LOGGER.error("[ERROR]: convertObj failed.", e);
            }
        }

        // One TimeViewResult is produced per distinct timestamp, and they are added in HashMap
        // iteration order, not sorted by time.
        if (MapUtils.isNotEmpty(map)) {
            for (Map.Entry<Long, List<Map<String, Object>>> mapEntry : map.entrySet()) {
                TimeViewResult timeViewResult = new TimeViewResult();
                timeViewResult.setTime(mapEntry.getKey());
                timeViewResult.setObjList(mapEntry.getValue());
                timeViewResp.getResult().add(timeViewResult);
            }
        }
        return timeViewResp;
    }

    /**
     * convert one NBI data row into a map of attribute and indicator values
     *
     * @param headers NBI DQHeader
     * @param dataRow NBI dataRow
     * @return converted row
     * @throws ServiceException if the row does not match the headers
     */
    public static Map<String, Object> convertObj(DQHeader headers, DataRow dataRow, String resType)
            throws ServiceException {
        // Attributes are written before indicators, so if an indicator column name equals an
        // inventory header the indicator value replaces the attribute.
        Map<String, Object> result = new HashMap<>();
        fillAttributes(result, headers, dataRow);

        fillIndicators(result, headers, dataRow, resType);

        return result;
    }

    /**
     * invert Attributes by header.inventory
     * @param result result Map
     * @param headers NBI DQHeader
     * @param dataRow NBI dataRow
     * @throws ServiceException ServiceException
     */
    private static void fillAttributes(Map<String, Object> result, DQHeader headers, DataRow dataRow)
            throws ServiceException {
        // A null or empty inventory header list adds nothing and skips the length check entirely.
        if (CollectionUtils.isNotEmpty(headers.getInventory())) {
            // The row may carry extra attributes beyond the headers, which are ignored; for
            // example 3 headers with only 2 attributes throws, while 3 headers with 4 attributes
            // uses the first 3 by position.
            if (dataRow.getAttribtue() == null || dataRow.getAttribtue().size() < headers.getInventory().size()) {
                throw new ServiceException("invalid dataRow.");
            }
            for (int index = 0 ; index < headers.getInventory().size(); index++) {
                result.put(headers.getInventory().get(index), dataRow.getAttribtue().get(index));
            }
        }
    }

    /**
     * invert indicators by header.indicators
     * @param result result Map
     * @param headers NBI DQHeader
     * @param dataRow NBI dataRow
     * @throws ServiceException ServiceException
     */
    private static void fillIndicators(Map<String, Object> result, DQHeader headers, DataRow dataRow, String resType)
            throws ServiceException {
        if (CollectionUtils.isNotEmpty(headers.getIndicators())) {
            // Same positional rule as for attributes: the row needs at least as many indicators as
            // the header, and the extras are dropped.
            if (dataRow.getIndicators() == null || dataRow.getIndicators().size() < headers.getIndicators().size()) {
                throw new ServiceException("invalid dataRow.");
            }
            for (int index = 0; index < headers.getIndicators().size(); index++) {
                // Each key is the column name NameUtil builds from the resource type and the
                // header's indicator name, so the same indicator can yield different keys for
                // different resource types.
                result.put(NameUtil.getDataColName(resType, headers.getIndicators().get(index)),
                        getDataValue(dataRow.getIndicators().get(index).getValues()));
            }
        }
    }

    private static Object getDataValue(String values) {
        // Empty input, null, and the text "null" in any case all become null; anything else goes
        // through Double.valueOf, so "12.5" becomes 12.5, while non-numeric text throws
        // NumberFormatException, which convertDomainRsp does not catch.
        return (StringUtils.isEmpty(values) || "null".equalsIgnoreCase(values)) ? null : Double.valueOf(values);
    }

    /**
     * change String to NBI inventory OperatorEnum
     * @param operator String operators
     * @return OperatorEnum operators
     */
    public static DQInventoryFilterCondition.OperatorEnum formatInventoryOper(String operator){
        DQInventoryFilterCondition.OperatorEnum formatOperator ;
        // The operator must be non-null, because switching on a null String throws
        // NullPointerException before any case is tried.
        switch (operator){
            case "=": formatOperator = DQInventoryFilterCondition.OperatorEnum.EXACT;break;
            case ">": formatOperator = DQInventoryFilterCondition.OperatorEnum.NUMERIC_GREATER_THAN;break;
            case "<": formatOperator = DQInventoryFilterCondition.OperatorEnum.NUMERIC_LESS_THAN;break;
            case "like": formatOperator = DQInventoryFilterCondition.OperatorEnum.PARTIAL;break;
            case "in": formatOperator = DQInventoryFilterCondition.OperatorEnum.IN_LIST;break;
            // Any other text, including differently cased "LIKE" or "IN", falls back to EXACT
            // after a warning.
            default:{
                LOGGER.warn("[CommonInfo]No operator match, use default opertor[=]" );
                formatOperator = DQInventoryFilterCondition.OperatorEnum.EXACT;
            } break;
        }
        return formatOperator;
    }

    /**
     * change String to NBI indicator OperatorEnum
     * @param operator String operators
     * @return OperatorEnum operators
     */

    public static DQIndicatorFilterCondition.OperatorEnum formatIndicatorOper(String operator){
        DQIndicatorFilterCondition.OperatorEnum formatOperator;
        // The operator must be non-null; only the four literal symbols listed here are recognised,
        // and every other value maps to EQUAL after a warning.
        switch (operator){
            case "=":{
                formatOperator = DQIndicatorFilterCondition.OperatorEnum.EQUAL;
                break;
            }
            case "<":{
                formatOperator = DQIndicatorFilterCondition.OperatorEnum.LESS_THAN;
                break;
            }
            case ">":{
                formatOperator = DQIndicatorFilterCondition.OperatorEnum.GREATER_THAN;
                break;
            }
            // The text "!=" is translated to IS_MISSING, not to a not-equal operator.
            case "!=":{
                formatOperator = DQIndicatorFilterCondition.OperatorEnum.IS_MISSING;
                break;
            }
            default:{
                LOGGER.warn("[CommonInfo]No operator match, use default opertor[=]" );
                formatOperator = DQIndicatorFilterCondition.OperatorEnum.EQUAL;
                break;
            }
        }
        return formatOperator;
    }

}
