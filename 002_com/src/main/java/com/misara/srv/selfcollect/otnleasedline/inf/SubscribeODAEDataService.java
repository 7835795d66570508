package com.misara.srv.selfcollect.otnleasedline.inf;

/**
 * 订阅数据服务接口（告警、性能、定时任务）.发送数据到输出到ODAE.
 */
public interface SubscribeODAEDataService {
    /**
     * 计算并发送数据 .
     * @param timestamp 时间
     * @param period 时间间隔
     */
    void computeAndSendToODAE(long timestamp, int period);
}
