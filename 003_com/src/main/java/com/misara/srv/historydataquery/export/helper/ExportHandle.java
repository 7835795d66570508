/*
 * Builds the string parameter map for an export request from a Selector. handleExportParam targets
 * a dataset named from the selector's type and period, with a fixed csv format and comma
 * delimiter. handleParam uses the type alone as the dataset name and adds column aliases, group-by
 * and having. The private handlers each write one key into the shared map. handleHaving must run
 * after handleGroupBy, because it appends to the group-by value already stored.
 */
package com.misara.srv.historydataquery.export.helper;

import com.huawei.bsp.deploy.util.StringUtil;
import com.misara.srv.historydataquery.db.model.Selector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 组装导出接口请求参数方法.
 *
 */
public final class ExportHandle {
    private static final String STR_COMMA = ",";

    /**
     * Map key shared by handleGroupBy and handleHaving.
     */
    private static final String GROUPBY = "groupBy";

    private ExportHandle() {
    }

    public static Map<String, String> handleExportParam(Selector selector) {
        Map<String, String> requestMap = new HashMap<>();
        // For type "cpu" and period "60" this gives "tbl_data_res_cpu_60".
        requestMap.put("datasetName", new StringBuffer("tbl_data_res_").append(selector.getType())
                .append("_").append(selector.getPeriod()).toString());
        requestMap.put("startTime", String.valueOf(selector.getStartTime()));
        requestMap.put("endTime", String.valueOf(selector.getEndTime()));
        requestMap.put("format", "csv");
        requestMap.put("delimiter", STR_COMMA);
        requestMap.put("headFill", "true");
        // replaceAll renames every occurrence of "__time" to "time_id", including inside longer
        // names, so "a__time" becomes "atime_id".
        requestMap.put("columnsFilter", String.join(STR_COMMA, selector.getColumns()).replaceAll("__time", "time_id"));
        // This path sets orderBy and rowsFilter but never groupBy or having.
        handleOrders(selector, requestMap);
        handleCondition(selector, requestMap);
        return requestMap;
    }

    /**
     * 处理Having过滤条件.
     *
     * @param selector   报文
     * @param requestMap 导出接口请求参数
     */
    private static void handleHaving(Selector selector, Map<String, String> requestMap) {
        // A having clause is dropped unless a group-by is already in the map; otherwise it is
        // appended, giving for example "a,b having sum(x)>1".
        if (StringUtils.isNotEmpty(selector.getHaving()) && StringUtils.isNotEmpty(requestMap.get(GROUPBY))) {
            String groupBy = requestMap.get(GROUPBY);
            requestMap.put(GROUPBY, groupBy.concat(" having ").concat(selector.getHaving()));
        }
    }


    /**
     * 组装导出请求参数.
     *
     * @param selector 请求
     * @param map      source name as target name
     * @return 导出请求参数
     */
    public static Map<String, String> handleParam(Selector selector, String fileType, Long total, Map<String, String> map) {
        // The total argument is not read here.
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("datasetName", selector.getType());
        requestMap.put("startTime", String.valueOf(selector.getStartTime()));
        // The end time is raised by one, so 1000 is sent as "1001", whereas handleExportParam
        // sends it unchanged.
        requestMap.put("endTime", String.valueOf(selector.getEndTime() + 1));
        requestMap.put("headFill", "true");
        // With a null fileType no format key is set at all.
        if (null != fileType) {
            requestMap.put("format", fileType);
        }
        handleColumns(selector, map, requestMap);
        handleOrders(selector, requestMap);
        handleCondition(selector, requestMap);
        handleGroupBy(selector, requestMap);
        // Must stay after handleGroupBy, since it reads the groupBy value that call writes.
        handleHaving(selector,requestMap);
        return requestMap;
    }

    /**
     * With an empty map the plain column list is sent; otherwise only columns that are keys of the
     * map are kept, each as "key as value", in the map's entry order.
     */
    private static void handleColumns(Selector selector, Map<String, String> map, Map<String, String> requestMap) {
        if (map.isEmpty()) {
            requestMap.put("columnsFilter", String.join(STR_COMMA, selector.getColumns()).replaceAll("__time", "time_id"));
        } else {
            List<String> columnsFilter = new ArrayList<>();
            String columnStr = String.join(STR_COMMA, selector.getColumns()).replaceAll("__time", "time_id");
            String[] columnArray = columnStr.split(",");
            List<String> columnList = Arrays.asList(columnArray);
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // Keys are compared after the "__time" renaming, so a mapping for the time column
                // must use the key "time_id". Columns with no mapping are left out.
                if (columnList.contains(entry.getKey())) {
                    StringBuffer strBuffer = new StringBuffer();
                    strBuffer.append(entry.getKey()).append(" as ").append(entry.getValue());
                    columnsFilter.add(strBuffer.toString());
                }
            }
            requestMap.put("columnsFilter", StringUtil.join(columnsFilter, STR_COMMA));
        }
    }


    /**
     * groupby修改.
     *
     * @param selector 分组条件
     * @param requestMap 导出接口请求参数
     */
    private static void handleGroupBy(Selector selector, Map<String, String> requestMap) {
        // A null or empty group-by list leaves the key unset.
        if (selector.getGroupBys() != null && !selector.getGroupBys().isEmpty()) {
            requestMap.put(GROUPBY, String.join(STR_COMMA, selector.getGroupBys()).replaceAll("__time", "time_id"));
        }
    }

    /**
     * filter修改.
     *
     * @param selector 过滤条件
     * @param requestMap 导出接口请求参数
     */
    private static void handleCondition(Selector selector, Map<String, String> requestMap) {
        // A null condition leaves rowsFilter unset.
        if (selector.getCondition() != null) {
            requestMap.put("rowsFilter", selector.getCondition().getCondition());
        }
    }

    /**
     * orderby修改.
     *
     * @param selector 过滤条件
     * @param requestMap 导出接口请求参数
     */
    private static void handleOrders(Selector selector, Map<String, String> requestMap) {
        // Only the first order is used, as "name type", for example "cpu DESC"; its name gets no
        // "__time" renaming.
        if (selector.getOrders() != null && !selector.getOrders().isEmpty()) {
            StringBuffer order = new StringBuffer();
            order.append(selector.getOrders().get(0).getName()).append(' ').append(selector.getOrders().get(0).getType());
            requestMap.put("orderBy", order.toString());
        }
    }


}
