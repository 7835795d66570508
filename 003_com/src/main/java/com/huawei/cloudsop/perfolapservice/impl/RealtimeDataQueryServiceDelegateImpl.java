/*
 * Serves real-time performance queries for resource indicators. Request threads register one
 * session per resource, type, period and indicator, and get back the samples buffered for it. A
 * background worker started by startup polls Kafka, converts the records and stores them in those
 * sessions. Two concurrent maps are shared by both sides: rtpDataMap holds the per-indicator
 * sessions, and kafkaSessionMap holds a single RTP_KEY entry listing type/period subscriptions.
 * doGetDatas wakes the worker through sync, while the collector's doGetResource calls act as a
 * heartbeat. Each worker cycle drops timed-out sessions and fills gaps between batches with error
 * samples.
 */
package com.huawei.cloudsop.perfolapservice.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.perfolapservice.delegate.RealtimeDataQueryServiceDelegate;
import com.huawei.cloudsop.perfolapservice.model.RTPData;
import com.huawei.cloudsop.perfolapservice.model.RTPDataResponse;
import com.huawei.cloudsop.perfolapservice.model.RTPRequest;
import com.misara.cbb.calculation.sdk.perfdata.bean.ResourceIndicatorValues;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.realtimedataquery.collector.RTPInstanceSyncUtil;
import com.misara.srv.realtimedataquery.config.RealTimeConfig;
import com.misara.srv.realtimedataquery.handler.KafkaConsumerHandler;
import com.misara.srv.realtimedataquery.handler.ResponseDataHandler;
import com.misara.srv.realtimedataquery.inventory.QueryInventoryData;
import com.misara.srv.realtimedataquery.model.KafkaSession;
import com.misara.srv.realtimedataquery.model.RTPResInfo;
import com.misara.srv.realtimedataquery.model.RTPSession;
import com.misara.srv.realtimedataquery.model.ResourceSession;
import com.misara.srv.realtimedataquery.model.RtpData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Component;

/**
 * 资源指标实时性能数据查询接口实现类
 */
@Component
public class RealtimeDataQueryServiceDelegateImpl
    implements RealtimeDataQueryServiceDelegate, Runnable {

    /**
     * The whole string must be 1 to 19 decimal digits: "123" passes, while "12a" and "" fail.
     */
    private static final String REGEX = "\\d{1,19}";

    private static final Logger LOGGER = OssLogFactory
        .getLogger(RealtimeDataQueryServiceDelegateImpl.class);

    /**
     * If the collector has not called doGetResource for more than this many milliseconds, a newly
     * requested indicator gets an ERR_SERVICE_DOWN sample.
     */
    private static final long TRAFFICCOLLSYNCTHRESHOLDINMILLISECOND = 8000;

    /**
     * One session per resource, type, period and indicator, written by request threads and by the
     * worker; while it is empty the worker blocks on sync.
     */
    private final Map<RTPResInfo, RTPSession> rtpDataMap;

    /**
     * Only the RTP_KEY entry is ever stored; its resource session list has one entry per type and
     * period.
     */
    private final Map<String, KafkaSession> kafkaSessionMap;

    /**
     * Monitor the worker waits on while no session exists; doGetDatas notifies it after
     * registering requests.
     */
    private final Object sync = new Object();

    /**
     * The worker waits on this monitor, with a timeout of the configured interval, after a poll
     * that returned no data.
     */
    private final Object waitObj = new Object();

    /**
     * Value written into gap-filling samples by fillLossData.
     */
    private static final double ERR_ERROR_VALUE_DEV = -1879048191;

    /**
     * Value returned for a new indicator when the collector heartbeat is stale.
     */
    private static final double ERR_SERVICE_DOWN = -1879048192;

    private static final int ZERO = 0;

    private static final long ONE_THOUSAND = 1000;

    private static QueryInventoryData queryInventoryData = new QueryInventoryData();

    private final Object lstSyncLockObj = new Object();

    /**
     * Guarded by lstSyncLockObj; it is set at construction, so no service-down sample is reported
     * within the first 8000 ms.
     */
    private Long lastTrafficCollSyncTime;

    private static KafkaConsumerHandler kafkaConsumerHandler = new KafkaConsumerHandler();

    private static RTPInstanceSyncUtil rtpInstanceSyncUtil = new RTPInstanceSyncUtil();

    private static final String RTP_KEY = "RTPKEY";

    /**
     * 构造
     */
    public RealtimeDataQueryServiceDelegateImpl() {
        rtpDataMap = new ConcurrentHashMap<>();
        kafkaSessionMap = new ConcurrentHashMap<>(1);
        lastTrafficCollSyncTime = System.currentTimeMillis();
    }

    /**
     * Runs under the instance lock, so it never overlaps doGetResourceById, removeTimeoutRequest
     * or populateRtpData. Requests are handled in array order, so if a later request fails
     * validation, the earlier ones stay registered and the exception discards the whole response.
     */
    @Override
    public synchronized List<RTPDataResponse> doGetDatas(HttpContext context, String requests)
        throws ServiceException {
        LOGGER.warn("The real-time performance request is {}", requests);
        // Input that JsonUtil cannot turn into an array yields null here, and the method returns
        // null instead of an empty list.
        final RTPRequest[] req = JsonUtil.fromJson(requests, RTPRequest[].class);
        if (null == req) {
            LOGGER.error("the request of RTP is illeagal or Null,please check it");
            return null;
        }
        List<RTPDataResponse> respLst = new ArrayList<>(req.length);
        for (RTPRequest request : req) {
            // Validation runs before any state change for this request.
            checkRequest(request);
            RTPDataResponse resp = new RTPDataResponse();
            resp.setResId(request.getResId());
            resp.setPeriod(request.getPeriod());

            // Copies buffered samples into resp, or registers a new, empty session for indicators
            // not seen before.
            dealRtpResponse(request, resp);

            // Also registers the type/period subscription, so the worker's Kafka poll covers this
            // request.
            dealKafkaSession(request);

            respLst.add(resp);
        }

        // Pushes the current instance set to the collector at once, without waiting for the next
        // worker cycle.
        rtpInstanceSyncUtil.syncInstance2Collector(rtpDataMap);
        // notifyAll needs the monitor held; it wakes a worker blocked in doRealTimeWork while the
        // map was empty.
        synchronized (sync) {
            sync.notifyAll();
        }
        LOGGER.warn("Real-time performance query ends.");
        return respLst;
    }

    /**
     * 处理实时性能数据返回信息
     *
     * @param request request
     * @param resp resp
     */
    private void dealRtpResponse(RTPRequest request, RTPDataResponse resp) {
        LOGGER.warn("start handle response");
        long currTime = System.currentTimeMillis();
        // 遍历指标
        List<String> indicators = request.getIndicators();
        for (String indicator : indicators) {
            RTPResInfo rtpRes = new RTPResInfo(request.getResId(), request.getType(),
                request.getPeriod(), indicator);
            // 判断指标是否已经在查询集合中
            if (rtpDataMap.containsKey(rtpRes)) {
                // 已经存在
                RTPSession session = rtpDataMap.get(rtpRes);
                // Refreshing the use time keeps the session from being removed by
                // removeTimeoutRequest.
                session.updateLastUTime();
                // 查询数据
                if (!session.getListRtpData().isEmpty()) {
                    // checkIfLoss replaces this list on each accepted poll, so the response
                    // carries only the latest batch, not a history.
                    List<RtpData> oRtpDataList = session.getListRtpData();
                    for (RtpData oRtpData : oRtpDataList) {
                        RTPData data = new RTPData();
                        data.setIndicator(indicator);
                        data.setTime(oRtpData.getTime());
                        data.setValue(oRtpData.getValue());
                        resp.getDatas().add(data);
                    }
                }
            } else {
                // 不存在，判断采集服务是否超时未同步
                if (checkRtpSessionSyncServiceDown()) {
                    RTPData oData = new RTPData();
                    oData.setTime(currTime);
                    oData.setIndicator(indicator);
                    oData.setValue(ERR_SERVICE_DOWN);
                    resp.getDatas().add(oData);
                }
                // The session is created empty either way, so the next collector sync and Kafka
                // poll include this indicator.
                rtpDataMap.put(rtpRes, new RTPSession());
            }
        }
        LOGGER.warn("end handle response.");
    }

    /**
     * 处理kafkaSessionMap
     *
     * @param request request
     */
    private void dealKafkaSession(RTPRequest request) {
        // 同步kafkaSessionMap信息
        String resType = request.getType();
        int period = request.getPeriod();
        // contains and indexOf use equals, so an existing matching entry has its time refreshed
        // and no duplicate is added.
        ResourceSession resourceSession = new ResourceSession(resType, period);
        if (!kafkaSessionMap.containsKey(RTP_KEY)) {
            KafkaSession kafkaSession = new KafkaSession();
            // A new Kafka session is marked as needing a connection before it is first used by the
            // worker.
            kafkaSession.setNeedConnect(true);
            List<ResourceSession> resourceSessions = new ArrayList<>();
            resourceSessions.add(resourceSession);
            kafkaSession.setResourceSessionList(resourceSessions);
            kafkaSessionMap.put(RTP_KEY, kafkaSession);
        } else {
            KafkaSession kafkaSession = kafkaSessionMap.get(RTP_KEY);
            List<ResourceSession> resourceSessions = kafkaSession.getResourceSessionList();
            if (resourceSessions.contains(resourceSession)) {
                resourceSessions.get(resourceSessions.indexOf(resourceSession)).updateLastUTime();
            } else {
                kafkaSession.getResourceSessionList().add(resourceSession);
            }
        }
    }

    /**
     * 实时性能异步任务主要执行逻辑
     */
    @Override
    public void run() {
        // 无限循环
        while (true) {
            // 执行主要逻辑
            doRealTimeWork();
        }
    }

    /**
     * 处理队列,kafka信息等
     */
    private void doRealTimeWork() {
        LOGGER.warn("Start a thread to obtain RTP data from the KafKa.");
        // The interval is read again on each cycle.
        final long interval = RealTimeConfig.getInstance().getInterval();
        // 轮询获得查询请求
        synchronized (sync) {
            // A while loop rather than an if, so the size is checked again after every wake-up
            // before work starts.
            while (ZERO >= rtpDataMap.size()) {
                try {
                    LOGGER.warn("wait to handle rtp request.");
                    sync.wait();
                } catch (InterruptedException e) {
                    LOGGER.error(e.getMessage(), e);
                }
                LOGGER.warn("start to handle rtp request.");
            }
        }
        // The finally block runs cleanup, the collector sync, the inventory check and the
        // subscription teardown even when polling throws; such an exception still propagates
        // afterwards.
        try {
            // 处理kafka session信息，即拉取kafka数据
            if (kafkaSessionMap.size() > ZERO) {
                // 进行链接和拉取消息动作
                // 注册kafka主题
                kafkaConsumerHandler.kafkaRegSubscribe(kafkaSessionMap, RTP_KEY);
                LOGGER.info("[pollAndDealKafkaData] pull and deal data start");
                List<ResourceIndicatorValues> oDatas = kafkaConsumerHandler
                    .pollAndDealKafkaData(kafkaSessionMap, RTP_KEY);
                LOGGER.info("[pollAndDealKafkaData] pull and deal data finish");
                dealResponseKafkaData(oDatas);
            }
        } finally {
            // rtp请求超时清理
            removeTimeoutRequest();
            // 向collector同步查询实例
            rtpInstanceSyncUtil.syncInstance2Collector(rtpDataMap);
            // 通知采集任务
            queryInventoryData.checkIfRtpChange(rtpDataMap);
            // 刷新链接，关闭链接
            kafkaConsumerHandler.destroyedSubscribe(kafkaSessionMap, RTP_KEY);
        }
        // 如果本次拉取不到数据则wait一段时间再继续拉取
        synchronized (waitObj) {
            // The worker pauses only when the session reports an empty poll; otherwise it starts
            // the next cycle at once.
            if (kafkaSessionMap.size() > ZERO && null != kafkaSessionMap.get(RTP_KEY)
                && kafkaSessionMap.get(RTP_KEY).isGetNoData()) {
                try {
                    waitObj.wait(interval);
                } catch (InterruptedException e) {
                    LOGGER.error(e.getMessage(), e);
                }
            }
        }
    }

    /**
     * 处理kafka返回的数据
     *
     * @param oDatas 待处理的kafka数据
     */
    private void dealResponseKafkaData(List<ResourceIndicatorValues> oDatas) {
        LOGGER.warn("Process the returned KafKa data.");
        // Groups converted samples by RTPResInfo; updateRtpData then keeps only keys that still
        // have a session.
        Map<RTPResInfo, List<RtpData>> datas = ResponseDataHandler.convertRtpData(oDatas);
        updateRtpData(datas);
    }

    /**
     * 检查是否超过阈值时间还没有和采集器同步
     *
     * @return boolean
     */
    private boolean checkRtpSessionSyncServiceDown() {
        boolean bServiceDown;
        long currTime = System.currentTimeMillis();
        synchronized (lstSyncLockObj) {
            // Example: last sync at 100000 and now at 109000 gives 9000 > 8000, so the service is
            // down; at 108000 the gap is exactly 8000, which is not down.
            bServiceDown =
                TRAFFICCOLLSYNCTHRESHOLDINMILLISECOND < currTime - lastTrafficCollSyncTime;
            if (bServiceDown && LOGGER.isWarnEnabled()) {
                LOGGER.warn(
                    "Traffic Collector Service down, Last Sync time:" + lastTrafficCollSyncTime);
            }
        }
        return bServiceDown;
    }

    @Override
    public List<RTPRequest> doGetResource(HttpContext context) throws ServiceException {
        // 记录获取请求最后时间
        synchronized (lstSyncLockObj) {
            lastTrafficCollSyncTime = System.currentTimeMillis();
        }
        // 获取实时性能查询实例
        return doGetResourceById(context, null);
    }

    @Override
    public synchronized List<RTPRequest> doGetResourceById(HttpContext context, String strResId)
        throws ServiceException {
        // A null id skips the format check; any other value must be 1 to 19 digits, or a
        // ServiceException is thrown.
        if (null != strResId && !strResId.matches(REGEX)) {
            throw new ServiceException("The format of res id is not right.");
        }
        List<RTPRequest> resLst = new ArrayList<>();
        boolean isAll = true;
        if (null != strResId && !"".equals(strResId)) {
            isAll = false;
        }
        resLst.addAll(getRTPList(strResId, isAll).values());
        return resLst;
    }

    /**
     * 获取请求对象
     *
     * @param strResId resId
     * @param isAll 是否获取所有
     * @return 指定的所有resourceId或愿指定ResourceId
     */
    private Map<String, RTPRequest> getRTPList(String strResId, boolean isAll) {
        Iterator<RTPResInfo> resItr = rtpDataMap.keySet().iterator();
        Map<String, RTPRequest> reqMap = new HashMap<>();
        while (resItr.hasNext()) {
            RTPResInfo res = resItr.next();
            // Indicators are merged by type, resource and period: type "7", resource "42" and
            // period 60 give key "7_42_60", and every indicator of that trio is added to one
            // RTPRequest.
            String key = res.getType() + '_' + res.getResId() + '_' + res.getPeriod();
            boolean isAdd = false;
            // With isAll false, only sessions whose resource id equals strResId are taken.
            if (isAll || res.getResId().equals(strResId)) {
                isAdd = true;
            }
            if (isAdd) {
                if (!reqMap.containsKey(key)) {
                    RTPRequest rtpReq = new RTPRequest();
                    rtpReq.setType(res.getType());
                    rtpReq.setResId(res.getResId());
                    rtpReq.setPeriod(res.getPeriod());
                    reqMap.put(key, rtpReq);
                }
                reqMap.get(key).addInicator(res.getIndicator());
            }
        }
        return reqMap;
    }

    private void checkRequest(RTPRequest req) throws ServiceException {
        // The resource id, the type and every indicator must each be 1 to 19 digits; the first
        // failure throws.
        if (!req.getResId().matches(REGEX)) {
            throw new ServiceException("The format of res id is not right.");
        }
        if (!req.getType().matches(REGEX)) {
            throw new ServiceException("The format of res type is not right.");
        }
        for (String ind : req.getIndicators()) {
            if (!ind.matches(REGEX)) {
                throw new ServiceException("The format of indicator is not right.");
            }
        }
    }

    /**
     * 删除超时请求
     */
    private synchronized void removeTimeoutRequest() {
        LOGGER.warn(
            "No request is received within one minute, and the timeout request is removed.");
        Iterator<Map.Entry<RTPResInfo, RTPSession>> itr = rtpDataMap.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry<RTPResInfo, RTPSession> entry = itr.next();
            RTPResInfo res = entry.getKey();
            RTPSession session = entry.getValue();
            if (session.isTimeout()) {
                LOGGER.warn("remove timeout RTPSession : {}", res);
                // Removing through the entry-set iterator removes the session from the concurrent
                // map itself.
                itr.remove();
            }
        }
        // 删除超时无效的kafka session
        if (null == kafkaSessionMap.get(RTP_KEY)
            || CollectionUtils.isEmpty(kafkaSessionMap.get(RTP_KEY).getResourceSessionList())) {
            return;
        }
        KafkaSession kafkaSession = kafkaSessionMap.get(RTP_KEY);
        List<ResourceSession> resourceSessions = kafkaSession.getResourceSessionList();
        for (Iterator<ResourceSession> iterator = resourceSessions.iterator(); iterator.hasNext(); ) {
            ResourceSession resourceSession = iterator.next();
            String resType = resourceSession.getResType();
            int period = resourceSession.getPeriod();
            if (resourceSession.isTimeout()) {
                LOGGER
                    .warn("remove timeout resourceSession : resType = {}, period = {}", resType, period);
                // Removal goes through the iterator, as needed while walking the list.
                iterator.remove();
            }
        }
    }

    /**
     * 更新rtpData信息
     *
     * @param dataMap dataMap
     */
    private void updateRtpData(Map<RTPResInfo, List<RtpData>> dataMap) {
        if (null != dataMap) {
            for (Map.Entry<RTPResInfo, List<RtpData>> mapEntry : dataMap.entrySet()) {
                // Samples for sessions that have already timed out are dropped.
                if (rtpDataMap.containsKey(mapEntry.getKey())) {
                    populateRtpData(mapEntry.getKey(), mapEntry.getValue());
                }
            }
        }
    }

    /**
     * 委托实现类初始化方法，该方法中启动拉取kafka信息工作线程
     */
    @PostConstruct
    public void startup() {
        LOGGER.warn("[RealtimeDataQueryServiceDelegateImpl] the thread start");
        // The worker thread runs this object's run loop; the name carries the start time in
        // milliseconds.
        Thread thread = new Thread(this, "rtp-consume-".concat(String.valueOf(System.currentTimeMillis())));
        thread.start();
        LOGGER.warn("this task completed");
    }

    /**
     * 委托实现类停止方法
     */
    public void stop() {
        // Only logs; the worker thread keeps running.
        LOGGER.info("[RealtimeDataQueryServiceDelegateImpl] the thread stop");
    }

    /**
     * populateRtpData
     *
     * @param key key
     * @param dataList dataList
     */
    private synchronized void populateRtpData(RTPResInfo key, List<RtpData> dataList) {
        int period = key.getPeriod();

        long oldCollectorTime = 0;
        // Defaults used when a list is empty: old time 0 means no earlier sample, and the new time
        // defaults to one period in milliseconds.
        long newCollectorTime = period * ONE_THOUSAND;
        // Copies are taken so the last old sample and the first new sample can be read.
        List<RtpData> oldRtpDataList = new ArrayList<>(rtpDataMap.get(key).getListRtpData());
        // The old list is non-empty and the new one is empty, with old 600000 and period 60:
        // (60000 - 600000) / 60000 - 1 = -10, so checkIfLoss logs an error and keeps the old
        // batch.
        if (CollectionUtils.isNotEmpty(oldRtpDataList)
            && null != oldRtpDataList.get(oldRtpDataList.size() - 1)) {
            oldCollectorTime = oldRtpDataList.get(oldRtpDataList.size() - 1).getTime();
        }
        List<RtpData> newRtpDataList = new ArrayList<>(dataList);
        if (CollectionUtils.isNotEmpty(newRtpDataList) && null != newRtpDataList.get(0)) {
            newCollectorTime = newRtpDataList.get(0).getTime();
        }
        // 是否有丢数据情况
        checkIfLoss(key, dataList, period, oldCollectorTime, newCollectorTime);
    }

    /**
     * 检查是否丢数据
     *
     * @param key 待处理KEY
     * @param dataList 数据
     * @param period 周期
     * @param oldCollectorTime 旧采集时间
     * @param newCollectorTime 新采集时间
     */
    private void checkIfLoss(RTPResInfo key, List<RtpData> dataList, int period, long oldCollectorTime,
        long newCollectorTime) {
        // Counts the periods missing between the last old sample and the first new one. With
        // period 60, old 600000 and new 780000: 180000 / 60000 - 1 = 2 are missing; with new
        // 660000 the count is 0.
        int lossDataCount = (int) ((newCollectorTime - oldCollectorTime)
            / (long) (period * ONE_THOUSAND)) - 1;

        // With no earlier sample there is nothing to compare, so the buffer is replaced by the new
        // batch, skipping duplicates by equals.
        if (lossDataCount == ZERO || oldCollectorTime == 0) {
            // 没有丢失数据
            rtpDataMap.get(key).getListRtpData().clear();
            for (RtpData data : dataList) {
                if (!rtpDataMap.get(key).getListRtpData().contains(data)) {
                    rtpDataMap.get(key).getListRtpData().add(data);
                }
            }
        } else if (lossDataCount > ZERO) {
            // 填补空缺数据
            fillLossData(key, dataList, period, oldCollectorTime, lossDataCount);
        } else {
            LOGGER
                .error("poll illegal data from collector. oldCollectorTime = {},newCollectorTime = {}",
                    oldCollectorTime, newCollectorTime);
        }
    }

    /**
     * 填补空缺数据
     *
     * @param key 待处理KEY
     * @param dataList 数据
     * @param period 周期
     * @param oldCollectorTime 旧采集时间
     * @param lossDataCount 空缺数量
     */
    private void fillLossData(RTPResInfo key, List<RtpData> dataList, int period,
        long oldCollectorTime, int lossDataCount) {
        // The previous batch is discarded; only the filler samples and the new batch remain.
        rtpDataMap.get(key).getListRtpData().clear();
        LOGGER.error("getRealTimeData loss {} datas, resId = {}, type = {}, period = {}, indicator = {}",
            lossDataCount, key.getResId(), key.getType(), key.getPeriod(), key.getIndicator());
        // With old 600000, period 60 and 2 missing, fillers are added at 660000 and 720000 with
        // ERR_ERROR_VALUE_DEV, and the new samples follow from 780000.
        for (int i = 1; i <= lossDataCount; i++) {
            RtpData lossData = new RtpData();
            lossData.setTime(oldCollectorTime + (long) (period * ONE_THOUSAND) * i);
            lossData.setValue(ERR_ERROR_VALUE_DEV);
            if (!rtpDataMap.get(key).getListRtpData().contains(lossData)) {
                rtpDataMap.get(key).getListRtpData().add(lossData);
            }
        }
        for (RtpData data : dataList) {
            if (!rtpDataMap.get(key).getListRtpData().contains(data)) {
                rtpDataMap.get(key).getListRtpData().add(data);
            }
        }
    }
}
