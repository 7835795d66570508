/*
 * Computes, per connection, how long alarms with the four IDs in ALARM_IDS kept it interrupted
 * during the last collection period, and sends the totals as performance records to a stream
 * topic. collect runs asynchronously and calls calculateInterruptTime, which runs two alarm passes
 * that share one map: first the alarms cleared inside the period, then the alarms still active
 * (clear time 0). Each pass builds a filter-and-sort query, posts it to get CSNs, fetches details
 * in pages of 200 CSNs, drops some records, then adds each connection's duration to the map,
 * capped at 900 seconds. Map values are seconds and are keyed by getConnectionId.
 */
package com.misara.srv.selfcollect.service.impl;

import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.alarm.model.CloudsopAlarmCsnList;
import com.misara.mbbcbb.alarm.model.CloudsopAlarmQueryCondition;
import com.misara.mbbcbb.alarm.model.CloudsopAlarmQueryParam;
import com.misara.mbbcbb.alarm.model.CloudsopAlarmRecord;
import com.misara.mbbcbb.common.utils.RestRspUtil;
import com.misara.mbbcbb.selfcollect.producer.OdaeProducerProxy;
import com.misara.srv.selfcollect.model.CloudsopAlarmDetails;
import com.misara.srv.selfcollect.model.OutsideBrokenDesc;
import com.misara.srv.selfcollect.service.inf.SelfCollectService;
import com.misara.srv.selfcollect.utils.PerfBuildUtil;
import com.misara.srv.selfcollect.utils.ServiceExchangeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
 * 中断时间计算服务。
 */
@Service(value = "computeInterruptTimeService")
public class ComputeInterruptTimeServiceImpl implements SelfCollectService {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory
            .getLogger(ComputeInterruptTimeServiceImpl.class);

    // 中断时间性能数据发送topic
    private static final String TOPIC = "topic_collect_u2kpms_10013030";

    // 15分钟的秒数
    private static final int SECONDS_OF_15MIN = 900;

    // 中断时间性能指标ID
    private static final String INDICATOR_ID = "r10013030_i10002";

    // 获取告警的超时时间
    private static final int TIMEOUT = 3 * 60 * 1000;

    /**
     * These IDs go into the "in" filter through fillMapFilters; "101317" and "20" also get their
     * own handling later, in the skip check and in getConnectionId.
     */
    private static final List<String> ALARM_IDS = Arrays.asList("101317", "101325", "510008", "20");

    // 查询告警CSN列表的REST URL
    private static final String CURRENT_ALARMS_CSNS = "/rest/fault/v1/current-alarms/csns";

    // 查询告警详情的REST URL
    private static final String CURRENT_ALARMS = "/rest/fault/v1/current-alarms?csns=%s";

    // Alarm的分页查询，每次200条，这样查询告警详情时的CSNS参数不会过长
    private static final int PAGE_SIZE = 200;

    /**
     * Runs on the named executor, so the caller does not wait. timeId is the period end in UTC
     * milliseconds and period is its length in seconds. A ServiceException from either pass is
     * only logged, and in that case nothing is sent for the period.
     */
    @Async("computeInterruptTimeExecutor")
    @Override
    public void collect(long timeId, int period) {
        try {
            LOGGER.warn("computeInterruptTime begin.");
            // 计算并发送数据给odae
            this.calculateInterruptTime(timeId, period);
        } catch (ServiceException e) {
            LOGGER.error("calculate interruptTime failed.", e);
        } finally {
            LOGGER.warn("computeInterruptTime over.");
        }
    }

    /**
     * 计算连接中断时间的函数
     * 一定注意到都采用utc时间。
     *
     * @param currentTimeParam 当前系统时间
     * @param collectInterval  采集周期（sec）
     * @throws ServiceException 告警查询异常
     */
    private void calculateInterruptTime(long currentTimeParam, int collectInterval)
            throws ServiceException {

        // This single timestamp is used as the period end in both passes and in every record, so
        // all records of one run share one time.
        long currentTime = currentTimeParam;
        LOGGER.info("currentTime = {}",
                currentTime);
        // 每个连接中断时间的map
        Map<String, Double> interruptTimeMap = new HashMap<>();

        // 本周期内已清除的告警，用清除时间算
        computeInterruptTimeFromAlarm(interruptTimeMap, true, currentTime, collectInterval);
        // 若告警未清除，告警的clearUtc为0，用当前时间算
        computeInterruptTimeFromAlarm(interruptTimeMap, false, currentTime, collectInterval);

        LOGGER.info("interruptTimeMap = {}", JsonUtil.toJson(interruptTimeMap));
        LOGGER.warn("interrruptTimeMap size = {}", interruptTimeMap.size());

        // 发送中断时间到ODAE
        List<Map<String, Object>> perfData = new ArrayList<>(interruptTimeMap.size());

        // Each map entry becomes one record. PerfBuildUtil builds the common fields from the
        // connection key, period end and length, and the interrupt seconds are added under
        // INDICATOR_ID. An empty map still leads to a send with an empty list.
        for (Map.Entry<String, Double> interruptTimeEntry : interruptTimeMap.entrySet()) {

            // 组装中断时间性能数据
            // 此处的currentTime是发端时的utc的毫秒数
            Map<String, Object> singleConnPerf
                    = PerfBuildUtil.buildConnPerf(interruptTimeEntry.getKey(),
                    currentTime,
                    collectInterval,
                    "10013030",
                    "10002");
            singleConnPerf.put(INDICATOR_ID, interruptTimeEntry.getValue());
            perfData.add(singleConnPerf);
        }

        LOGGER.info("perfData = {}", perfData.toString());
        LOGGER.warn("perfData size = {}", perfData.size());

        //发送性能给odae
        OdaeProducerProxy.getStreamProducer().send(TOPIC, perfData);

    }


    /**
     * 从告警中计算出连接中断时间
     * 告警开始时间 < 告警清除时间 : 告警中断时间 = 告警清除时间 - 告警开始时间
     * 告警开始时间 > 告警清除时间 : 告警中断时间 = 当前系统时间 - 告警开始时间
     * 告警中断时间累加进interruptTimeMap中
     * 告警中断时间大于15min，算作15min。
     *
     * @param interruptTimeMap   每个连接中断时间累计map
     * @param isClear            是否是已恢复的告警 true：已恢复 false：未恢复
     * @param utcCurrentTime     当前时间
     * @param interVal           查询时间间隔（sec）
     * @throws ServiceException
     */
    private void computeInterruptTimeFromAlarm(Map<String, Double> interruptTimeMap,
                                               Boolean isClear,
                                               long utcCurrentTime,
                                               int interVal) throws ServiceException {

        // 查询条件
        CloudsopAlarmQueryParam cloudsopAlarmQueryParam = new CloudsopAlarmQueryParam();

        // 填充查询所需的条件
        fillCloudsopAlarmQueryParam(cloudsopAlarmQueryParam,
                isClear,
                utcCurrentTime,
                interVal);

        // 从alarm中获取告警的CSN列表
        CloudsopAlarmCsnList cloudsopAlarmCsnList
                = doRequestCurrentAlarmsCSNS(cloudsopAlarmQueryParam);

        // 返回结果不能为空
        if (cloudsopAlarmCsnList == null || CollectionUtils
                .isEmpty(cloudsopAlarmCsnList.getCsns())) {

            // A null or empty CSN list means no matching alarms for this pass. Returning leaves
            // the map untouched, so the other pass and the send still run.
            LOGGER.error("CURRENT_ALARMS_CSNS = {} return null",
                    CURRENT_ALARMS_CSNS);
            return;
        }

        LOGGER.warn("cloudsopAlarmCsnList.getCsns() size = {}",
                cloudsopAlarmCsnList.getCsns().size());

        // 从告警中获取所需的具体的信息
        List<CloudsopAlarmDetails> cloudsopAlarmRecordList
                = doRequestCurrentAlarms(cloudsopAlarmCsnList.getCsns());

        // The list can also be empty when every fetched record was skipped in
        // fillcloudsopAlarmDetailsList.
        if (CollectionUtils.isEmpty(cloudsopAlarmRecordList)) {
            LOGGER.error("cloudsopAlarmRecordList is null or empty.");
            return;
        }

        LOGGER.warn("cloudsopAlarmRecordList size = {}",
                cloudsopAlarmRecordList.size());

        // 根据具体的信息，计算中断时间
        fillInterruptTimeMap(interruptTimeMap,
                cloudsopAlarmRecordList, isClear, utcCurrentTime, interVal);

    }

    /**
     * 根据条件填充查询条件，并按CSN倒序排序。
     *
     * @param cloudsopAlarmQueryParam 查询条件
     * @param isClear                 是否为清除
     * @param utcCurrentTime          当前系统时间
     * @param interVal                查询时间间隔（sec）
     */
    private void fillCloudsopAlarmQueryParam(CloudsopAlarmQueryParam cloudsopAlarmQueryParam,
                                             Boolean isClear,
                                             long utcCurrentTime,
                                             int interVal) {
        // 查询条件
        CloudsopAlarmQueryCondition cloudsopAlarmQueryCondition = new CloudsopAlarmQueryCondition();

        //增加查询条件
        fillCloudsopAlarmQueryCondition(cloudsopAlarmQueryCondition,
                isClear, utcCurrentTime, interVal);

        //排序条件，根据csn倒排序
        List<Map<String, String>> sort = new ArrayList<>(1);

        // The sort list holds one field/order pair; CSN descending sets the order of the CSN list
        // and so the order in which detail pages are fetched.
        Map<String, String> mapSort = new HashMap<String, String>(2);

        mapSort.put("field", "CSN");
        mapSort.put("order", "desc");
        sort.add(mapSort);

        cloudsopAlarmQueryParam.setQuery(cloudsopAlarmQueryCondition);
        cloudsopAlarmQueryParam.setSort(sort);

    }

    /**
     * 查询Alarm条件的格式。
     * "filters": [ {
     * "name": "ALARMID",
     * "field": "ALARMID",
     * "operator": "in",
     * "values": [ "101317", "101325", "510008", "20" ]
     * }, {
     * "name": "CLEARUTC",
     * "field": "CLEARUTC",
     * "operator": "BETWEEN",
     * "values": [ utcCurrentTime - interVal * 1000, utcCurrentTime]
     * } ]
     * <p>
     * 时间条件：
     * 1.已清除的告警，查询清除时间在本周期内的告警
     * 2.未清除的告警，查询清除时间为0的告警
     *
     * @param cloudsopAlarmQueryCondition 查询的条件
     * @param isClear                     时间条件是否为已经恢复的情况
     * @param utcCurrentTime              当前时间
     * @param interVal                    查询时间间隔（sec）
     */
    private void fillCloudsopAlarmQueryCondition(CloudsopAlarmQueryCondition cloudsopAlarmQueryCondition,
                                                 Boolean isClear,
                                                 long utcCurrentTime,
                                                 int interVal) {

        //告警ID查询条件
        Map<String, Object> mapFilters = new HashMap<String, Object>(4);

        fillMapFilters(mapFilters);

        //清除时间查询条件
        Map<String, Object> mapClearUTCFilters = new HashMap<String, Object>(4);
        fillMapClearUTCFilters(mapClearUTCFilters,
                isClear, utcCurrentTime, interVal);
        // The list holds the alarm ID filter first and the clear time filter second, the shape
        // shown in the method comment.
        List<Map<String, Object>> filters
                = new ArrayList<Map<String, Object>>(2);

        filters.add(mapFilters);
        filters.add(mapClearUTCFilters);

        cloudsopAlarmQueryCondition.setFilters(filters);
    }

    /**
     * 主要是查询告警ID的条件
     *
     * @param mapFilters 没有填充的查询条件
     */
    private void fillMapFilters(Map<String, Object> mapFilters) {
        mapFilters.put("name", "ALARMID");
        mapFilters.put("field", "ALARMID");
        mapFilters.put("operator", "in");

        // Copying into a new list gives the filter its own growable list instead of the fixed-size
        // ALARM_IDS. Capacity 3 is only a hint; addAll grows it to hold all four IDs.
        List<String> alarmIdValue = new ArrayList<>(3);
        alarmIdValue.addAll(ALARM_IDS);
        mapFilters.put("values", alarmIdValue);

    }

    /**
     * 查询的根据中断的告警的清除时间
     *
     * @param mapClearUTCFilters 未填充的条件
     * @param isClear            是否为告警清除情况
     * @param utcCurrentTime     当前时间
     * @param collectInterval           查询时间范围（sec）
     */
    private void fillMapClearUTCFilters(Map<String, Object> mapClearUTCFilters,
                                        Boolean isClear,
                                        long utcCurrentTime,
                                        int collectInterval) {
        mapClearUTCFilters.put("name", "CLEARUTC");
        mapClearUTCFilters.put("field", "CLEARUTC");

        // The cleared pass selects alarms whose clear time falls in the period; the uncleared pass
        // selects alarms with clear time 0, whenever they began.
        if (isClear) {
            mapClearUTCFilters.put("operator", "BETWEEN");

            List<Long> clearUTCValue = new ArrayList<>(2);
            // The 1000L makes the product a long, so large intervals cannot overflow int. Example:
            // end 1,000,000,000 ms and interval 900 s give bounds 999,100,000 and 1,000,000,000.
            clearUTCValue.add(utcCurrentTime - collectInterval * 1000L);
            clearUTCValue.add(utcCurrentTime);
            mapClearUTCFilters.put("values", clearUTCValue);
        } else {
            // Uncleared alarms carry clearUtc 0, so equality with 0 picks the alarms still active
            // at query time.
            mapClearUTCFilters.put("operator", "=");
            List<Long> clearUTCValue = new ArrayList<>(1);
            clearUTCValue.add(0L);
            mapClearUTCFilters.put("values", clearUTCValue);

        }
    }


    /**
     * 查询告警csn列表
     *
     * @param cloudsopAlarmQueryParam 查询条件
     * @return CloudsopAlarmCsnList csn列表
     * @throws ServiceException 服务异常
     */
    private CloudsopAlarmCsnList doRequestCurrentAlarmsCSNS(
            CloudsopAlarmQueryParam cloudsopAlarmQueryParam)
            throws ServiceException {
        // The 3-minute timeout is set only for this CSN query; the detail GETs are sent without
        // options.
        RestfulOptions options = new RestfulOptions();
        options.setRestTimeout(TIMEOUT);

        // Step 1: Build the connect condition
        RestfulParametes para = new RestfulParametes();
        para.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");

        LOGGER.info("JsonUtil.toJson(cloudsopAlarmQueryParam) = {}",
                JsonUtil.toJson(cloudsopAlarmQueryParam));

        // The body is the same JSON that was just logged, with the header above marking it as
        // UTF-8 JSON.
        para.setRawData(JsonUtil.toJson(cloudsopAlarmQueryParam));

        RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful()).post(
                CURRENT_ALARMS_CSNS, para, options);
        return RestRspUtil.getContent(response,
                                            CloudsopAlarmCsnList.class);
    }

    /**
     * 根据CSN列表，获取详情
     *
     * @param csnsList 所有csn列表
     * @return List 告警详情列表
     * @throws ServiceException 服务异常
     */
    private List<CloudsopAlarmDetails> doRequestCurrentAlarms(List<Long> csnsList)
            throws ServiceException {

        RestfulParametes parametesDetail = new RestfulParametes();
        parametesDetail.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");

        List<CloudsopAlarmDetails> cloudsopAlarmDetailsList = new ArrayList<>();

        //按照CSN列表进行分页
        int start = 0;
        //page与page之间不要有重叠
        int end = PAGE_SIZE;

        // Pages never overlap: each page starts at the previous end. Example with 450 CSNs:
        // [0,200), [200,400), then end is clamped by min to 450, giving [400,450). An empty list
        // skips the loop and returns an empty result.
        while (start < csnsList.size()) {
            end = Math.min(end, csnsList.size());

            // subList is a view of the caller's list; it is joined into the URL before the next
            // iteration moves on.
            List<Long> page = csnsList.subList(start, end);

            LOGGER.warn("page start from {} to {}",
                    start, end);

            // Joining with "&csns=" turns the template's single csns=%s into a repeated parameter,
            // for example csns=7&csns=5&csns=3. Locale.ENGLISH keeps the formatting independent of
            // the default locale.
            String detailURL = String.format(Locale.ENGLISH,
                    CURRENT_ALARMS,
                    StringUtils.join(page, "&csns="));

            LOGGER.info("get detail url = {}", detailURL);

            // Details from every page accumulate in one list, and the same header parameters are
            // reused for each GET.
            fillcloudsopAlarmDetailsList(cloudsopAlarmDetailsList,
                    detailURL,
                    parametesDetail);

            start = end;
            end += PAGE_SIZE;
        }


        return cloudsopAlarmDetailsList;
    }

    /**
     * Converts one detail page into CloudsopAlarmDetails and appends them to the caller's list. It
     * keeps only the CSN, alarm ID, MoDn, trail domain and the two UTC times, which are the fields
     * later read by fillInterruptTimeMap and getConnectionId.
     */
    void fillcloudsopAlarmDetailsList(List<CloudsopAlarmDetails> cloudsopAlarmDetailsList,
                                              String detailURL,
                                              RestfulParametes parametesDetail)
            throws ServiceException {

        // 查询告警的详情信息
        RestfulResponse responseDetail = new RestAdapter(RestfulBackendProxy.getRestful()).get(
                detailURL, parametesDetail);

        List<CloudsopAlarmRecord> responseList
                = RestRspUtil.getContentList(responseDetail, CloudsopAlarmRecord.class);

        // 取告警详情的服务Id，告警开始时间，告警清除时间和告警ID
        for (CloudsopAlarmRecord record : responseList) {
            // Alarm 101317 records whose additional information matches OutsideBrokenDesc are
            // logged and dropped, so they add no interrupt time. Every other record is kept.
            if ("101317".equals(record.getAlarmId()) && OutsideBrokenDesc.isMatched(record.getAdditionalInformation())) {
                LOGGER.warn("skip client alarm, csn: {}, outsideDesc: {}, addtiontionalInfomation: {}",
                        record.getCsn(), OutsideBrokenDesc.getDesc(), record.getAdditionalInformation());
            } else {
                LOGGER.info("CloudsopAlarmRecord record:{}", JsonUtil.toJson(record));

                CloudsopAlarmDetails alarmDetail = new CloudsopAlarmDetails();
                alarmDetail.setCsn(record.getCsn());
                alarmDetail.setAlarmId(record.getAlarmId());
                alarmDetail.setMoDn(record.getMoDn());
                // get the trailResType from extpparam
                alarmDetail.setTrailDomain(MapUtils.getString(record.getExtParams(), "TrailDomain", null));
                alarmDetail.setOccurUtc(record.getOccurUtc());
                alarmDetail.setClearUtc(record.getClearUtc());
                cloudsopAlarmDetailsList.add(alarmDetail);
            }
        }
    }

    /**
     * 填充每个连接的中断时间
     * 告警开始时间 < 告警清除时间 : 告警中断时间 = 告警清除时间 - 告警开始时间
     * 告警开始时间 > 告警清除时间 : 告警中断时间 = 当前系统时间 - 告警开始时间
     * 告警中断时间累加进interruptTimeMap中（单位：sec）
     * <p>
     * 所有的告警入参，都是utc
     *
     * @param interruptTimeMap           每个连接中断时间累计map
     * @param cloudsopAlarmRecordList    告警列表
     * @param isClear                    是否是已恢复的告警 true：已恢复 false：未恢复
     * @param utcCurrentTime             当前时间  输入参数一定是utc
     * @param patrolTaskInterval         查询的周期 单位：sec
     */
    private void fillInterruptTimeMap(Map<String, Double> interruptTimeMap,
                                      List<CloudsopAlarmDetails> cloudsopAlarmRecordList,
                                      Boolean isClear,
                                      long utcCurrentTime,
                                      int patrolTaskInterval) {
        // Each record adds its clamped duration to its connection's total. Records from both
        // passes land on the same keys, so a connection that had both a cleared alarm and an
        // active alarm gets one combined value.
        for (CloudsopAlarmDetails cloudsopAlarmRecord : cloudsopAlarmRecordList) {

            // MoDn is the base of the connection key, so a blank MoDn would produce a meaningless
            // key; the record is logged and skipped.
            if (StringUtils.isBlank(cloudsopAlarmRecord.getMoDn())) {
                LOGGER.error("cloudsopAlarmRecord.getMoDn() get an error content.cloudsopAlarmRecord:{}",
                        JsonUtil.toJson(cloudsopAlarmRecord));
                continue;
            }

            // 获取告警连接Id
            String uuid = getConnectionId(cloudsopAlarmRecord);
            LOGGER.info("uuid = {}", uuid);

            //告警的utc时间
            long occurUtc = cloudsopAlarmRecord.getOccurUtc();
            // Example with end 1,000,000 ms and a 900 s period: the window starts at 100,000. An
            // alarm that occurred at 50,000 and cleared at 400,000 is clamped to start at 100,000,
            // giving 300,000 ms. An alarm still active is measured up to 1,000,000, giving 900,000
            // ms.
            long clearUtc = cloudsopAlarmRecord.getClearUtc();

            // 查询的时间，这里也是使用的utc入参
            long periodForMillis = patrolTaskInterval * 1000L;

            // 告警发生时间早于本周期开始时，以本周期开始时间作为告警的开始时间来算
            long startTime = (occurUtc < (utcCurrentTime - periodForMillis)) ?
                    utcCurrentTime - periodForMillis : occurUtc;

            // 如果告警已清除，ending time就用clearUtc。否则ending time就是当前时间
            long endTime = isClear ? clearUtc : utcCurrentTime;

            // 中断时间（毫秒）
            double interruptTime = endTime - startTime;

            // The map stores seconds, so the earlier total is turned back into milliseconds before
            // adding. The cap applies to the sum: 300 s stored plus 700,000 ms gives 1,000,000 ms,
            // which is capped to 900,000 and stored as 900.0. The cap is fixed at 15 minutes
            // whatever the period length.
            if (interruptTimeMap.containsKey(uuid)) {

                // map中累计的是秒，换算为毫秒后再累加
                interruptTime = interruptTime
                        + interruptTimeMap.get(uuid) * 1000;
            }

            //中断时间最多为15min 这里计算的是毫秒
            interruptTime = (interruptTime > SECONDS_OF_15MIN * 1000.0) ? SECONDS_OF_15MIN * 1000.0 : interruptTime;

            // 按照连接累计中断时间
            interruptTimeMap.put(uuid, interruptTime / 1000);

        }

    }

    /**
     * 根据CloudsopAlarmDetails获取connectionId.
     *
     * @param cloudsopAlarmRecord CloudsopAlarmDetails
     * @return String connectionId
     */
    public String getConnectionId(CloudsopAlarmDetails cloudsopAlarmRecord) {
        // The key is MoDn plus "_conn", except for alarm 20, where MoDn is treated as a trail
        // resource ID.
        String serviceId = cloudsopAlarmRecord.getMoDn();

        if ("20".equals(cloudsopAlarmRecord.getAlarmId())) {
            String trailResId = serviceId;
            // For alarm 20 the trail domain is mapped to a type, then used with the MoDn to look
            // up the referenced controller service ID. If that lookup returns null or empty, MoDn
            // is kept.
            String trailNativeId = ServiceExchangeUtil.getTrailResType(cloudsopAlarmRecord.getTrailDomain());
            String controllerServiceId
                    = ServiceExchangeUtil.getRefControllerServiceId(trailResId, trailNativeId);

            serviceId = StringUtils.isEmpty(controllerServiceId) ?
                    serviceId : controllerServiceId;
        }

        // This suffixed string is the map key and the connection passed to
        // PerfBuildUtil.buildConnPerf, so alarms resolving to the same service share one total.
        return serviceId + "_conn";

    }
}
