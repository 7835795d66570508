/*
 * Flattens query responses into maps. Each Row with a non-empty inventory becomes one map holding
 * its inventory entries overlaid by its data entries. format2MapResponse indexes those maps by one
 * field, and getMapFromResponseByField builds key-to-value pairs from the added data of an
 * inventory query. A null response raises ServiceException, and an empty result set yields an
 * empty collection.
 */
package com.misara.srv.northbound.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.dataquery.history.resp.Response;
import com.misara.cbb.dataquery.history.resp.Result;
import com.misara.cbb.dataquery.history.resp.Row;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * 响应格式化工具类
 *
 */
public final class ResponseUtils {

    private static final Logger LOGGER = LoggerFactory.getLogger(ResponseUtils.class);

    private ResponseUtils() {
    }

    /**
     * 检查返回值是否为空
     *
     * @param response 响应
     * @return 返回结果
     */
    public static boolean checkRespEmpty(Response response) throws ServiceException {
        // Null is a hard error, while a response with a null or empty result set is only reported
        // as empty.
        if (null == response) {
            LOGGER.error("MapDataResp is null...");
            throw new ServiceException("MapDataResp is null...");
        }
        return CollectionUtils.isEmpty(response.getResultSet());
    }

    /**
     * 格式化返回数据
     *
     * @param key key
     * @param response 响应
     * @return 返回结果
     * @throws ServiceException ServiceException
     */
    public static Map<String, Map<String, Object>> format2MapResponse(String key, Response response) throws ServiceException {
        List<Map<String, Object>> dataList = formatResponse(response);
        Map<String, Map<String, Object>> dataMap = new HashMap<>();
        for (Map<String, Object> data : dataList) {
            // Rows whose key field is null or renders as "" are skipped. When two rows share a key
            // string, the later row replaces the earlier one: two rows with key "A" leave only the
            // second.
            if (null != data.get(key) && data.get(key).toString().length() != 0) {
                dataMap.put(data.get(key).toString(), data);
            }
        }
        return dataMap;
    }

    /**
     * 格式化返回数据
     *
     * @param response 响应消息
     * @return 返回List响应格式
     * @throws ServiceException ServiceException
     */
    public static List<Map<String, Object>> formatResponse(Response response) throws ServiceException {
        // The empty case returns an empty list instead of throwing, so callers cannot tell "no
        // data" from "no rows".
        if (checkRespEmpty(response)) {
            LOGGER.error("src data is empty...");
            return new ArrayList<Map<String, Object>>(0);
        }
        List<Map<String, Object>> dataList = new ArrayList<>();
        for (Result data : response.getResultSet()) {
            if (CollectionUtils.isEmpty(data.getRows())) {
                continue;
            }
            for (Row row : data.getRows()) {
                setRowData(dataList, row);
            }
        }
        return dataList;
    }

    /**
     * Rows without inventory are skipped entirely, even if they carry data. Data is applied after
     * inventory, so it wins on shared keys: inventory {name=x} plus data {name=y} gives name=y.
     */
    private static void setRowData(List<Map<String, Object>> dataList, Row row) {
        if (MapUtils.isEmpty(row.getInventory())) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.putAll(row.getInventory());
        if (MapUtils.isNotEmpty(row.getData())) {
            data.putAll(row.getData());
        }
        dataList.add(data);
    }

    /**
     * 按字段组装响应中的键值映射
     *
     * @param rspDatas 响应消息
     * @param keyField KeyField
     * @param valueField ValueField
     * @return 组装Map格式的响应
     */
    public static Map<String, String> getMapFromResponseByField(InvQueryData rspDatas, String keyField, String valueField) {
        // rspDatas itself must not be null; only its added-data map may be null or empty.
        if (MapUtils.isEmpty(rspDatas.getInvAddedData())) {
            return new HashMap<>(0);
        }
        // 每个字段只取第一个值
        Map<String, String> leasedLineMap = new HashMap<String, String>(rspDatas.getInvAddedData().size());
        for (Map<String, List<String>> data : rspDatas.getInvAddedData().values()) {
            // Each entry must contain both fields with at least one value. Otherwise get(...) on
            // the missing field or get(0) on an empty list throws. A repeated key keeps the value
            // of the entry iterated last.
            String key = data.get(keyField).get(0);
            String value = data.get(valueField).get(0);
            leasedLineMap.put(key, value);
        }
        return leasedLineMap;
    }
}
