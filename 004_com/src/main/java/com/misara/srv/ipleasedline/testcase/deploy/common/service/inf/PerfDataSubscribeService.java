package com.misara.srv.ipleasedline.testcase.deploy.common.service.inf;

import com.huawei.cloudsop.analyzerleasedlineservice.model.PerfDataSubscribeKey;

import java.util.List;
import java.util.Map;

/**
 * 性能订阅刷新接口
 */
public interface PerfDataSubscribeService {


    /**
     * 订阅
     * @param resType
     * @param subscribeKeys
     */
    void subscribe(int resType, Map<String, List<PerfDataSubscribeKey.MonitoringResTypeEnum>> subscribeKeys);

    /**
     * 退订
     * @param resType
     * @param subscribeKeys
     */
    void unsubscribe(int resType, Map<String, List<PerfDataSubscribeKey.MonitoringResTypeEnum>> subscribeKeys);
}
