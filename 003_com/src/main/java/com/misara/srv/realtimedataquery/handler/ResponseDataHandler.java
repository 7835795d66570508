/*
 * Turns polled ResourceIndicatorValues into time series keyed by resource id, resource spec id,
 * period and indicator, with one RtpData per indicator value. Every point for a key after the
 * first goes through checkAndFillLossData, which inserts placeholder points carrying
 * ERR_ERROR_VALUE_DEV for collect times skipped between the last stored point and the new one. Gap
 * detection looks only at the last element of each list, so the input is expected in ascending
 * collect-time order.
 */
package com.misara.srv.realtimedataquery.handler;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.cbb.calculation.sdk.perfdata.bean.ResourceID;
import com.misara.cbb.calculation.sdk.perfdata.bean.ResourceIndicatorValues;
import com.misara.srv.realtimedataquery.model.RTPResInfo;
import com.misara.srv.realtimedataquery.model.RtpData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *〈处理valueData相关逻辑的类〉
 */
public final class ResponseDataHandler {
    private static final Logger LOGGER = OssLogFactory.getLogger(ResponseDataHandler.class);
    /**
     * 默认没有数据错误值 指标值赋值错误标识值
     */
    private static final double ERR_ERROR_VALUE_DEV = -1879048191;

    /**
     * Multiplier applied to period to get the expected spacing between consecutive collect times
     * of one series.
     */
    private static final Long ONE_THOUSAND = 1000L;

    private ResponseDataHandler() {
    }

    /**
     *〈将ResourceIndicatorValues对象转换为RtpData〉
     *〈实例ResourceIndicatorValues{resSpecID = '1000', resourceID = '11111', period = '5',
     *     collectTime = '1661522821235', indicators = ['33001', '33032'], indicatorValues = [99 , 99]}〉
     * @param datas ResourceIndicatorValues列表
     * @return resDataMapping
     */
    public static Map<RTPResInfo, List<RtpData>> convertRtpData(List<ResourceIndicatorValues> datas) {
        Map<RTPResInfo, List<RtpData>> resDataMapping = new HashMap<>();
        // period 周期 collectTime 时间戳 value 指标值
        for (ResourceIndicatorValues data : datas) {
            // Entries without an id are skipped silently; those with a null indicator or value
            // array are logged and skipped.
            ResourceID id = data.getId();
            if (null == id) {
                continue;
            }
            String resSpecId = String.valueOf(id.getResourceSpecID());
            String resId = String.valueOf(id.getResourceID());
            int period = id.getPeriod();
            long time = id.getCollectTime();
            int[] inds = data.getIndicators();
            double[] values = data.getIndicatorValues();
            // values is indexed in step with inds, so it must be at least as long; the i-th value
            // belongs to the i-th indicator.
            if ((null != inds) && (null != values)) {

                // 处理该点下所以指标生成对应的RtpData
                for (int i = 0; i < inds.length; i++) {
                    RtpData oRtpdata = new RtpData();
                    oRtpdata.setTime(time);
                    // Equal resource, spec, period and indicator share one list, relying on
                    // RTPResInfo's equals and hashCode.
                    oRtpdata.setValue(values[i]);
                    // 创建
                    RTPResInfo oRTPResInfoKey = new RTPResInfo(resId, resSpecId, period, String.valueOf(inds[i]));
                    // 不存在则创建
                    if (!resDataMapping.containsKey(oRTPResInfoKey)) {
                        // 列表
                        List<RtpData> rtpdataList = new ArrayList<>();
                        if (!rtpdataList.contains(oRtpdata)) {
                            rtpdataList.add(oRtpdata);
                        }
                        resDataMapping.put(oRTPResInfoKey, rtpdataList);
                    } else {
                        // 获取是否有缺失数据,缺失的话补充为-1879048191
                        checkAndFillLossData(resDataMapping, period, time, oRtpdata, oRTPResInfoKey);
                    }
                }
            } else {
                LOGGER.error("the indicators or values of {} is null", id);
            }
        }
        return resDataMapping;
    }

    /**
     *<p>检查并补充缺失的数据
     * @param resDataMapping 时间数据缓存Map
     * @param period 周期
     * @param time 时间
     * @param oRtpdata 时间数据对象
     * @param oRTPResInfoKey 缓存数据key
     */
    private static void checkAndFillLossData(Map<RTPResInfo, List<RtpData>> resDataMapping, int period, long time,
            RtpData oRtpdata, RTPResInfo oRTPResInfoKey) {
        // 若时间戳连续则不需要补充缺失值
        List<RtpData> tempRtpdataList = resDataMapping.get(oRTPResInfoKey);
        // Worked example: period 5, last stored time 10000, new time 25000 gives 15000 / 5000 - 1
        // = 2, so points at 15000 and 20000 are filled; a gap of 7000 gives 1 - 1 = 0 and counts
        // as contiguous, while a gap of 3000 or an earlier time gives a negative count; a period
        // of 0 throws ArithmeticException.
        long tempTime = tempRtpdataList.get(tempRtpdataList.size() - 1).getTime();
        // 上一次的采集时间戳，与本次采集时间戳之间，丢失的采集点的数量。
        int tempLossDataCount = ((int) ((time - tempTime) / (period * ONE_THOUSAND)) - 1);
        // 处理新数据
        if (tempLossDataCount == 0) {
            // 添加本次采集数据
            if (!resDataMapping.get(oRTPResInfoKey).contains(oRtpdata)) {
                resDataMapping.get(oRTPResInfoKey).add(oRtpdata);
            }
        } else if (tempLossDataCount > 0) {
            // 不连续场景处理，向前补充丢失数据
            for (int j = 1; j <= tempLossDataCount; j++) {
                // Filler times step forward from the last stored time by one period each, with the
                // marker value in place of a measurement.
                RtpData tempRtpdata = new RtpData();
                tempRtpdata.setTime(tempTime + (period * ONE_THOUSAND * j));
                tempRtpdata.setValue(ERR_ERROR_VALUE_DEV);
                if (!resDataMapping.get(oRTPResInfoKey).contains(tempRtpdata)) {
                    resDataMapping.get(oRTPResInfoKey).add(tempRtpdata);
                }
            }
            if (!resDataMapping.get(oRTPResInfoKey).contains(oRtpdata)) {
                // 添加本次采集数据
                resDataMapping.get(oRTPResInfoKey).add(oRtpdata);
            }
        } else {
            // Points that are too close or earlier than the last are logged but still appended, so
            // a list can end up with times out of order.
            LOGGER.error("poll illeageal data from collector oldCollectorTime = {}, newCollectorTime = {}", tempTime,
                    time);
            if (!resDataMapping.get(oRTPResInfoKey).contains(oRtpdata)) {
                // 添加本次采集数据
                resDataMapping.get(oRTPResInfoKey).add(oRtpdata);
            }
        }
    }

}
