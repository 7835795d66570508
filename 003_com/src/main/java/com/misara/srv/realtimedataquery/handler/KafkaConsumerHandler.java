/*
 * Manages each KafkaSession in a shared map keyed by session key: kafkaRegSubscribe creates and
 * subscribes a consumer when a session asks for a connection, pollAndDealKafkaData drains what
 * that consumer returns into one list sorted by collect time, and destroyedSubscribe tears the
 * consumer down and drops the session once it has no resource sessions left. Polling yields data
 * only after a successful subscribe, because it checks the regSubResult flag set there. The
 * handler holds no state of its own; all state lives in the map and its sessions.
 */
package com.misara.srv.realtimedataquery.handler;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.cbb.calculation.sdk.perfdata.bean.ListWindowOfResIndValue;
import com.misara.cbb.calculation.sdk.perfdata.bean.ResourceIndicatorValues;
import com.misara.cbb.calculation.sdk.util.LJKafkaConsumer;
import com.misara.cbb.calculation.sdk.util.ODAEKafkaConsumer;
import com.misara.srv.realtimedataquery.model.KafkaSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

public class KafkaConsumerHandler {
    private static final Logger LOGGER = OssLogFactory.getLogger(KafkaConsumerHandler.class);

    /**
     * Number of empty polls tolerated in dealKafkaData; the loop exits on the fourth, since the
     * counter is pre-incremented and compared with greater-than.
     */
    private static final int PROTECTED_TRY_TIME = 3;

    private static final int ZERO = 0;

    /**
     * <p>需要连接时为会话创建消费者并预约数据
     * @param kafkaSessionMap kafkaSessionMap
     * @param key key
     */
    public void kafkaRegSubscribe(Map<String, KafkaSession> kafkaSessionMap, String key) {
        // Only sessions present in the map and flagged needConnect get a new consumer; on failure
        // the flags stay unchanged, so a later call tries again with a fresh consumer.
        if ((null != kafkaSessionMap.get(key)) && (kafkaSessionMap.get(key).isNeedConnect())) {
            // kafka开始预约数据
            KafkaSession kafkaSession = kafkaSessionMap.get(key);
            LJKafkaConsumer kafkaConsumer = new LJKafkaConsumer();
            // 开始预约数据
            if (kafkaConsumer.regSubscribeSEC()) {
                kafkaSession.setConsumer(kafkaConsumer);
                kafkaSession.setNeedConnect(false);
                kafkaSession.setRegSubResult(true);
            } else {
                LOGGER.error("[PollRealTimeKafkaData] RegSubscribe kafka data failed!  connFailReason = {}",
                        kafkaConsumer.getErrorMsg());
            }

        }

    }

    /**
     * <p>拉取会话对应的kafka数据
     * @param kafkaSessionMap
     * @param key
     * @return List<ResourceIndicatorValues>
     */
    public List<ResourceIndicatorValues> pollAndDealKafkaData(Map<String, KafkaSession> kafkaSessionMap, String key) {
        KafkaSession kafkaSession = kafkaSessionMap.get(key);
        List<ResourceIndicatorValues> oDatas = new ArrayList<>();
        if (null == kafkaSession) {
            LOGGER.error("kafkaSession is Null Please Check it");
            return oDatas;
        }
        // Sessions not yet subscribed return the empty list without polling and without setting
        // getNoData.
        boolean regSubResult = kafkaSession.isRegSubResult();
        if (regSubResult) {
            LJKafkaConsumer kafkaConsumer = kafkaSession.getConsumer();
            LOGGER.warn("[pollAndDealKafkaData] pull perf data start");
            // 拉取预约数据
            ListWindowOfResIndValue resp = kafkaConsumer.pollPerfData();
            // A null response, window or data list, and an empty data list, all mark the session
            // with getNoData and return the empty list.
            LOGGER.warn("[pollAndDealKafkaData] pull perf data end");
            // 原始数据校验点
            if ((null == resp) || (null == resp.getListWindow()) || (null == resp.getListWindow().getData())) {
                LOGGER.error("[PollRealTimeKafkaData] Getting realtime data return null");
                kafkaSession.setGetNoData(true);
                return oDatas;
            } else if (ZERO >= resp.getListWindow().getData().size()) {
                LOGGER.warn("[PollRealTimeKafkaData] Getting realtime data size is 0");
                kafkaSession.setGetNoData(true);
                return oDatas;
            }
            // 处理kafka预约的数据
            dealKafkaData(resp.getListWindow().getData(), kafkaConsumer, oDatas);
        }
        return oDatas;
    }

    /**
     * <p>继续拉取数据并按采集时间排序
     * @param datas ResourceIndicatorValues列表
     * @param kafkaConsumer 消费者对象
     * @param oDatas 结果数据
     */
    public void dealKafkaData(List<ResourceIndicatorValues> datas, LJKafkaConsumer kafkaConsumer,
            List<ResourceIndicatorValues> oDatas) {
        int protectedTryTime = 0;
        // The caller's list receives the first batch and every later one, and is sorted ascending
        // by collect time (compared as doubles) at the end; convertRtpData measures gaps against
        // the last stored point of each series, so it relies on that order.
        oDatas.addAll(datas);
        LOGGER.warn("[PollRealTimeKafkaData] data.size: {}, oDatas is : {}", datas.size(),
                ODAEKafkaConsumer.marshalObj2Str(datas));
        // The empty-poll counter is never reset by a non-empty poll, so at most four empty polls
        // in total are allowed, while non-empty polls have no limit.
        while (true) {
            ListWindowOfResIndValue resp = kafkaConsumer.pollPerfData();
            if ((null == resp) || (null == resp.getListWindow()) || (null == resp.getListWindow().getData())
                    || (ZERO >= resp.getListWindow().getData().size())) {
                // 一直拉去数据 直至数据为0 或者超过保护尝试次数
                if (++protectedTryTime > PROTECTED_TRY_TIME) {
                    break;
                }
                continue;
            }
            oDatas.addAll(resp.getListWindow().getData());
            LOGGER.warn("[PollRealTimeKafkaData] data.size: {}, oDatas is : {}",
                    resp.getListWindow().getData().size(),
                    ODAEKafkaConsumer.marshalObj2Str(resp.getListWindow().getData()));
        }
        // 排序
        oDatas.sort((x, y) -> Double.compare(x.getId().getCollectTime(), y.getId().getCollectTime()));
    }

    /**
     * <p>当资源会话列表为空的情况下取消预约
     * @param kafkaSessionMap kafka数据缓存Map,一张表维护一个与kafka的会话
     * @param key kafka的session会话的key
     */
    public void destroyedSubscribe(Map<String, KafkaSession> kafkaSessionMap, String key) {
        // Removal happens only when the session's resource session list is null or empty; a
        // session without a consumer is still removed from the map.
        if (null != kafkaSessionMap.get(key)) {
            KafkaSession kafkaSession = kafkaSessionMap.get(key);
            if (null == kafkaSession) {
                LOGGER.error("kafkaSession is null, please check it");
                return;
            }
            if (CollectionUtils.isEmpty(kafkaSession.getResourceSessionList())) {
                // 取消预约
                LJKafkaConsumer consumer = kafkaSession.getConsumer();
                if (null != consumer) {
                    consumer.destroyedSubscribe();
                    LOGGER.warn("kafkaConsumer is destroyedSubscribe success");
                }
                kafkaSessionMap.remove(key);

            }
        }

    }

}
