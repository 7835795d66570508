/*
 * Builds the export rows for task type "PM_LeasedLineForecast", with one row per leased-line TP
 * keyed by res_ins_id. It loads the TP attributes, seeds each row with the interface name, cpeId
 * and leasedlineId, then adds the leased line name. It runs two paged OLAP queries over the TP
 * ids, one with a 7-day timeslice around Monday and one with a 30-day timeslice around the first
 * day of the month. gainSrcDatas merges inbound and outbound forecast values from both responses
 * into the same rows through srcDatasMap. fillResInsId makes sure a row exists before any fill
 * method writes to it. Export is skipped when the week check below finds no new data.
 */
package com.misara.srv.northbound.handle.prepare.extend;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.dataquery.history.resp.Response;
import com.misara.cbb.dataquery.history.resp.Result;
import com.misara.cbb.dataquery.history.resp.Row;
import com.misara.mbbcbb.syncinv.setting.leasedline.TP;
import com.misara.srv.northbound.constant.NorthBoundConstant;
import com.misara.srv.northbound.model.ExportCsvParamBean;
import com.misara.srv.northbound.model.ExportSettingModel;
import com.misara.srv.northbound.proxy.OLAPProxy;
import com.misara.srv.northbound.service.CommonHandleService;
import com.misara.srv.northbound.service.LeasedLineForecastHandleService;
import com.misara.srv.northbound.service.TPHandleService;
import com.misara.srv.northbound.utils.ConverUtils;
import com.misara.srv.northbound.utils.ResponseUtils;
import com.misara.srv.northbound.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * 获取专线TP的周、月预测数据
 */
@Component
public class GainSrcLeasedLineForecastHandle implements IGainSrcData {

    private static final MisaRaLogger LOGGER =
            MisaRaLoggerFactory.getLogger(GainSrcLeasedLineForecastHandle.class);

    /**
     * Compared case-insensitively with the inventory value under INDICATOR_ID to decide whether a
     * forecast row is inbound or outbound.
     */
    private static final String INBOUND_INDICATOR = "r13050_i10019";
    private static final String OUTBOUND_INDICATOR = "r13050_i10018";
    private static final String INDICATOR_ID = "1996";

    /**
     * These four keys are requested as indicators and then read from each row's data map as the
     * current period and the next one, two and three periods. Week and month responses use the
     * same keys.
     */
    private static final String CURRENT_WEEK_MONTH_DATA = "100000";
    private static final String NEXT_ONE_WEEK_MONTH_DATA = "100001";
    private static final String NEXT_TWO_WEEK_MONTH_DATA = "100002";
    private static final String NEXT_THREE_WEEK_MONTH_DATA = "100003";

    /**
     * The data source set on both forecast queries.
     */
    private static final String LEASEDLINEFORECAST_INTERFACE = "13051";

    /**
     * Keys read from the TP attribute map. CPE_ID becomes the "cpeId" row value and LEASEDLINE_ID
     * becomes "leasedlineId".
     */
    private static final String CPE_ID = TP.NEID.getValue();
    private static final String LEASEDLINE_ID = TP.LEASEDLINEID.getValue();

    /**
     * The attribute fields requested for each TP. SHOW_NAME becomes "interfaceName" in fillTPData.
     */
    private static List<String> getTPListFields() {
        return Arrays.asList(NorthBoundConstant.UUID, CPE_ID, LEASEDLINE_ID,
                NorthBoundConstant.SHOW_NAME);
    }

    @Override
    public String getName() {
        return "PM_LeasedLineForecast";
    }

    @Override
    public void doHandle(ExportCsvParamBean param) throws ServiceException {
        // get leasedline TP attributes
        Map<String, Map<String, String>> tpAttributes =
                TPHandleService.getLeasedlineTpAttributes(getTPListFields(), 3000);

        // if tp is empty, just return
        if (MapUtils.isEmpty(tpAttributes)) {
            // With no TPs, the method returns without setting srcDatas and without clearing
            // needExport.
            return;
        }

        // Maps res_ins_id to its output row. It is a HashMap, so the order of the exported rows is
        // not defined.
        Map<String, Map<String, Object>> srcDatasMap = new HashMap<String, Map<String, Object>>();
        Long currentTime = System.currentTimeMillis();

        // 填充TP数据
        fillTPData(tpAttributes, srcDatasMap);

        // 获取prom查的resins list
        List<String> tpResInsIds = new ArrayList<String>(tpAttributes.keySet());

        // 获取leasedlineId list
        List<String> leasedlineList =
                CommonHandleService.getLeasedlineIdList(tpAttributes, LEASEDLINE_ID);

        // get set leasedline name
        Map<String, String> leaselineNameMap =
                LeasedLineForecastHandleService.gainLeasedlineNameMap(leasedlineList);
        // Must follow fillTPData, because the name lookup reads the "leasedlineId" that fillTPData
        // stored in each row.
        fillLeasedlineData(leaselineNameMap, srcDatasMap);

        // 请求对应周prom的预测数据
        ExportCsvParamBean weekFocastQryParam = getWeekFocastQryParam(param);
        // Both queries are sent before the skip check below, so they run even when the export is
        // then skipped.
        Response weekFocastResp =
                OLAPProxy.doRestRequestByPage(tpResInsIds, weekFocastQryParam);
        // 请求对应月prom的预测数据
        ExportCsvParamBean monthFocastQryParam = getMonthFocastQryParam(param);
        Response monthFocastResp =
                OLAPProxy.doRestRequestByPage(tpResInsIds, monthFocastQryParam);

        // Read from the original config, which is the same value the copies in the two query
        // builders start from.
        Long lastExportTime = param.getExportConfig().getLastExportTime();
        // 当前时间与最后上报时间在同一周，且周或月预测数据为空时，不需要上报
        if (TimeUtils.checkAreaTime(currentTime) == 0
                && TimeUtils.isAtSamePeriod(currentTime, lastExportTime,
                        "week")
                && (ResponseUtils.checkRespEmpty(weekFocastResp)
                        || ResponseUtils.checkRespEmpty(monthFocastResp))) {
            // Export is skipped only when checkAreaTime returns 0, now and the last export fall in
            // the same week, and at least one forecast response is empty. The TP rows built above
            // are dropped and srcDatas is left untouched.
            param.setNeedExport(false);
            return;
        }

        // Week data goes in first and month data after it, both into the same rows. A res_ins_id
        // that appears only in a forecast response gets a new row that holds just interfaceID and
        // the forecast values.
        gainSrcDatas(weekFocastResp, srcDatasMap, "week");
        gainSrcDatas(monthFocastResp, srcDatasMap, "month");

        // With tpAttributes non-empty, fillTPData has already added at least one row here.
        if (MapUtils.isEmpty(srcDatasMap)) {
            return;
        }

        // push srcDatas
        param.setSrcDatas(new ArrayList<Map<String, Object>>(srcDatasMap.values()));
    }

    private void gainSrcDatas(Response focastResp,
            Map<String, Map<String, Object>> srcDatasMap, String dataType)
            throws ServiceException {

        // An empty response adds nothing. The other response is still merged, because each call
        // handles a single response.
        if (ResponseUtils.checkRespEmpty(focastResp)) {
            return;
        }

        List<Result> resultSet = focastResp.getResultSet();

        for (Result mapResult : resultSet) {

            if (CollectionUtils.isEmpty(mapResult.getRows())) {
                // A result with no rows is skipped, and the remaining results are still processed.
                continue;
            }

            for (Row data : mapResult.getRows()) {
                // Each row is merged on its own. A bad row is skipped without stopping the rest.
                fillSrcDatasByType(data, srcDatasMap, dataType);
            }
        }
    }

    private void fillSrcDatasByType(Row row,
            Map<String, Map<String, Object>> srcDatasMap, String dataType) {
        // && binds tighter than ||. A null row or empty inventory always skips, but empty data
        // skips only when dataType is "week" or "month".
        if (null == row || MapUtils.isEmpty(row.getInventory())
                || ("week".equalsIgnoreCase(dataType)
                        || "month".equalsIgnoreCase(dataType))
                        && MapUtils.isEmpty(row.getData())) {
            return;
        }

        // res_ins_id
        String resInsId = row.getResId();
        // A row without a resource id cannot be matched to a TP row, so it is logged and dropped.
        if (StringUtils.isEmpty(resInsId)) {
            LOGGER.info("res_ins_id is empty, continue...");
            return;
        }

        // fill resInsId
        fillResInsId(resInsId, srcDatasMap);

        // Any dataType other than "week" or "month" only makes sure the row exists.
        switch (dataType) {
            case "week":
                dealWithWeekData(resInsId, row, srcDatasMap);
                break;
            case "month":
                dealWithMonthData(resInsId, row, srcDatasMap);
                break;
            default:
                break;
        }
    }

    /**
     * 处理周预测数据
     * @param resInsId
     * @param row
     * @param srcDatasMap
     */
    private void dealWithWeekData(String resInsId, Row row,
            Map<String, Map<String, Object>> srcDatasMap) {
        // The inventory value is cast to String, so a value of another type throws
        // ClassCastException. A row that matches neither indicator adds no forecast values.
        if (INBOUND_INDICATOR.equalsIgnoreCase((String) row.getInventory().get(INDICATOR_ID))) {
            fillWeekInData(resInsId, row, srcDatasMap);
        } else if (OUTBOUND_INDICATOR.equalsIgnoreCase((String) row.getInventory().get(INDICATOR_ID))) {
            fillWeekOutData(resInsId, row, srcDatasMap);
        }
    }

    /**
     * 处理月预测数据
     * @param resInsId
     * @param row
     * @param srcDatasMap
     */
    private void dealWithMonthData(String resInsId, Row row,
            Map<String, Map<String, Object>> srcDatasMap) {
        // Same inbound and outbound split as the week data, but it writes month-prefixed keys.
        if (INBOUND_INDICATOR.equalsIgnoreCase((String) row.getInventory().get(INDICATOR_ID))) {
            fillMonthInData(resInsId, row, srcDatasMap);
        } else if (OUTBOUND_INDICATOR.equalsIgnoreCase((String) row.getInventory().get(INDICATOR_ID))) {
            fillMonthOutData(resInsId, row, srcDatasMap);
        }
    }

    /**
     * 组装周预测查prom参数
     * @param param
     * @return
     */
    private ExportCsvParamBean getWeekFocastQryParam(ExportCsvParamBean param) {
        // A separate request object, so the query settings below do not replace param's time
        // window or task settings.
        ExportCsvParamBean weekFocastQryParam = new ExportCsvParamBean();
        // 拷贝export config对象
        ExportSettingModel exportSettingModel = param.getExportConfig().copy();
        exportSettingModel.setDataSource(LEASEDLINEFORECAST_INTERFACE);
        exportSettingModel.setIndicators(ConverUtils.convertList2Str(getIndicators()));
        exportSettingModel.setProperties(ConverUtils.convertList2Str(getProperties()));
        // 7天（秒）
        exportSettingModel.setTimeslice(604800);

        weekFocastQryParam.setExportConfig(exportSettingModel);

        weekFocastQryParam.setTaskId(param.getTaskId());
        weekFocastQryParam.setTaskType(param.getTaskType());

        // 查询最后导出时间所在周周一前后3天（毫秒）内的预测数据
        Long monday8H = TimeUtils.getMonday(exportSettingModel.getLastExportTime());
        // 259200000 ms = 3 × 86400000, so the window runs from 3 days before to 3 days after the
        // computed Monday, 6 days in all.
        weekFocastQryParam.setStartTime(monday8H - 259200000L);
        weekFocastQryParam.setEndTime(monday8H + 259200000L);

        return weekFocastQryParam;
    }

    /**
     * 组装月预测查prom参数
     * @param param
     * @return
     */
    private ExportCsvParamBean getMonthFocastQryParam(ExportCsvParamBean param) {
        ExportCsvParamBean monthFocastQryParam = new ExportCsvParamBean();
        // 拷贝export config对象
        ExportSettingModel exportSettingModel = param.getExportConfig().copy();
        exportSettingModel.setDataSource(LEASEDLINEFORECAST_INTERFACE);
        exportSettingModel.setIndicators(ConverUtils.convertList2Str(getIndicators()));
        exportSettingModel.setProperties(ConverUtils.convertList2Str(getProperties()));
        // 30天（秒）
        exportSettingModel.setTimeslice(2592000);

        monthFocastQryParam.setExportConfig(exportSettingModel);

        monthFocastQryParam.setTaskId(param.getTaskId());
        monthFocastQryParam.setTaskType(param.getTaskType());

        // 查询最后导出时间所在月第一天前后3天（毫秒）内的预测数据
        Long firstDayOfMonth = TimeUtils.getFirstDayOfMonth(exportSettingModel.getLastExportTime());
        // The same ±3-day window as the week query, here around the first day of the month: start
        // = firstDayOfMonth − 259200000 and end = firstDayOfMonth + 259200000.
        monthFocastQryParam
                .setStartTime(firstDayOfMonth - 259200000L);
        monthFocastQryParam
                .setEndTime(firstDayOfMonth + 259200000L);

        return monthFocastQryParam;
    }

    /**
     * 
     * @Title: fillWeekInData
     * @Description: 填充周入流量数据
     * @param resInsId
     * @param row
     * @param srcDatas
     * @return: void
     */
    private void fillWeekInData(String resInsId, Row row,
            Map<String, Map<String, Object>> srcDatas) {
        // Relies on fillResInsId having created the row for resInsId, otherwise get returns null
        // and this throws. A key missing from the row data stores null.
        srcDatas.get(resInsId).put("weekInCurrentData",
                row.getData().get(CURRENT_WEEK_MONTH_DATA));
        srcDatas.get(resInsId).put("weekInNextOneData",
                row.getData().get(NEXT_ONE_WEEK_MONTH_DATA));
        srcDatas.get(resInsId).put("weekInNextTwoData",
                row.getData().get(NEXT_TWO_WEEK_MONTH_DATA));
        srcDatas.get(resInsId).put("weekInNextThreeData",
                row.getData().get(NEXT_THREE_WEEK_MONTH_DATA));
    }

    /**
     * 
     * @Title: fillWeekOutData
     * @Description: 填充周出流量数据
     * @param resInsId
     * @param row
     * @param srcDatas
     * @return: void
     */
    private void fillWeekOutData(String resInsId, Row row,
            Map<String, Map<String, Object>> srcDatas) {
        // Same four-slot layout as the inbound week data, with keys prefixed "weekOut".
        srcDatas.get(resInsId).put("weekOutCurrentData",
                row.getData().get(CURRENT_WEEK_MONTH_DATA));
        srcDatas.get(resInsId).put("weekOutNextOneData",
                row.getData().get(NEXT_ONE_WEEK_MONTH_DATA));
        srcDatas.get(resInsId).put("weekOutNextTwoData",
                row.getData().get(NEXT_TWO_WEEK_MONTH_DATA));
        srcDatas.get(resInsId).put("weekOutNextThreeData",
                row.getData().get(NEXT_THREE_WEEK_MONTH_DATA));
    }

    /**
     * 
     * @Title: fillMonthInData
     * @Description: 填充月入流量数据
     * @param resInsId
     * @param row
     * @param srcDatas
     * @return: void
     */
    private void fillMonthInData(String resInsId, Row row,
            Map<String, Map<String, Object>> srcDatas) {
        // Month values are read with the same four data keys as week values. Only the output key
        // prefix changes.
        srcDatas.get(resInsId).put("monthInCurrentData",
                row.getData().get(CURRENT_WEEK_MONTH_DATA));
        srcDatas.get(resInsId).put("monthInNextOneData",
                row.getData().get(NEXT_ONE_WEEK_MONTH_DATA));
        srcDatas.get(resInsId).put("monthInNextTwoData",
                row.getData().get(NEXT_TWO_WEEK_MONTH_DATA));
        srcDatas.get(resInsId).put("monthInNextThreeData",
                row.getData().get(NEXT_THREE_WEEK_MONTH_DATA));
    }

    /**
     * 
     * @Title: fillMonthOutData
     * @Description: 填充月出流量数据
     * @param resInsId
     * @param row
     * @param srcDatas
     * @return: void
     */
    private void fillMonthOutData(String resInsId, Row row,
            Map<String, Map<String, Object>> srcDatas) {
        // Outbound month counterpart, with keys prefixed "monthOut".
        srcDatas.get(resInsId).put("monthOutCurrentData",
                row.getData().get(CURRENT_WEEK_MONTH_DATA));
        srcDatas.get(resInsId).put("monthOutNextOneData",
                row.getData().get(NEXT_ONE_WEEK_MONTH_DATA));
        srcDatas.get(resInsId).put("monthOutNextTwoData",
                row.getData().get(NEXT_TWO_WEEK_MONTH_DATA));
        srcDatas.get(resInsId).put("monthOutNextThreeData",
                row.getData().get(NEXT_THREE_WEEK_MONTH_DATA));
    }

    private void fillTPData(Map<String, Map<String, String>> tpAttributes,
            Map<String, Map<String, Object>> srcDatas) {
        // Also guards direct calls. doHandle has already returned when the map is empty.
        if (MapUtils.isEmpty(tpAttributes)) {
            return;
        }

        for (Map.Entry<String, Map<String, String>> entry : tpAttributes.entrySet()) {
            // The TP map key is the res_ins_id, the same id that forecast rows return from
            // getResId, so both sources fill the same row.
            String resInsId = entry.getKey();
            // 以resInsId为key创建map
            fillResInsId(resInsId, srcDatas);

            // 填充interfaceName
            srcDatas.get(resInsId).put("interfaceName",
                    entry.getValue().get(NorthBoundConstant.SHOW_NAME));

            // 填充cpeId
            srcDatas.get(resInsId).put("cpeId",
                    entry.getValue().get(CPE_ID));

            // 填充leasedlineId
            srcDatas.get(resInsId).put("leasedlineId",
                    entry.getValue().get(LEASEDLINE_ID));
        }
    }

    /**
     * 设置leasedlineName值
     * @param leasedLineNameMap
     * @param srcDatas
     */
    private void fillLeasedlineData(Map<String, String> leasedLineNameMap,
            Map<String, Map<String, Object>> srcDatas) {
        // If either map is empty, no row gets a "leasedlineName" key at all.
        if (MapUtils.isEmpty(leasedLineNameMap) || MapUtils.isEmpty(srcDatas)) {
            return;
        }

        for (Map.Entry<String, Map<String, Object>> entry : srcDatas.entrySet()) {
            if (MapUtils.isEmpty(entry.getValue())) {
                continue;
            }

            // A missing leasedlineId is looked up as "". An id with no known name stores null
            // under "leasedlineName".
            String leasedlineId = entry.getValue().get("leasedlineId") == null
                    ? ""
                    : entry.getValue().get("leasedlineId").toString();
            entry.getValue().put("leasedlineName",
                    leasedLineNameMap.get(leasedlineId));
        }
    }

    /**
     * 
     * @Title: fillResInsId
     * @Description: 填充resInsId
     * @param resInsId
     * @param srcDatas
     * @return: void
     */
    private void fillResInsId(String resInsId,
            Map<String, Map<String, Object>> srcDatas) {
        // keyMap已存在的resInsId对应的map跳出
        if (srcDatas.containsKey(resInsId)) {
            // An existing row is kept as it is, so values already filled, such as the TP data, are
            // never lost.
            return;
        }

        // 以resInsId为key创建map
        Map<String, Object> srcData = new HashMap<String, Object>();
        // Every row carries its res_ins_id under "interfaceID".
        srcData.put("interfaceID", resInsId);
        srcDatas.put(resInsId, srcData);
    }

    private List<String> getProperties() {
        // Asks the query to return res_ins_id and the INDICATOR_ID inventory value that
        // dealWithWeekData and dealWithMonthData compare against.
        return Arrays.asList("res_ins_id", INDICATOR_ID);
    }

    private List<String> getIndicators() {
        // Exactly the four keys the fill methods read back from each row's data.
        return Arrays.asList(CURRENT_WEEK_MONTH_DATA, NEXT_ONE_WEEK_MONTH_DATA,
                NEXT_TWO_WEEK_MONTH_DATA, NEXT_THREE_WEEK_MONTH_DATA);
    }
}
