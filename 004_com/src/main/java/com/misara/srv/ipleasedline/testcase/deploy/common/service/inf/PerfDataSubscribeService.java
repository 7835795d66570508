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
     * @param periodSecond
     * @param resTypesForCtrl
     */
    void subscribe(int periodSecond, Map<String, List<PerfDataSubscribeKey.MonitoringResTypeEnum>> resTypesForCtrl);

    /**
     * 退订
     * @param periodSecond
     * @param resTypesForCtrl
     */
    void unsubscribe(int periodSecond, Map<String, List<PerfDataSubscribeKey.MonitoringResTypeEnum>> resTypesForCtrl);
}
