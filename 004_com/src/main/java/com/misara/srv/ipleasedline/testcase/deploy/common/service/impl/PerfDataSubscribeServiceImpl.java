/*
 * Subscribes controllers to periodic performance data by posting subscription keys to the analyzer
 * adapter REST endpoint. Each key combines a controller id, a monitoring resource type and a
 * period in seconds. The service remembers the keys that were accepted and sends only new ones on
 * later calls. Keys from a rejected post are not recorded, so the next call sends them again.
 */
package com.misara.srv.ipleasedline.testcase.deploy.common.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.analyzerleasedlineservice.model.PerfDataSubscribeKey;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.resthelper.SecurityRestfulProxy;
import com.misara.mbbcbb.common.utils.RestRspUtil;
import com.misara.mbbcbb.constant.Symbol;
import com.misara.srv.ipleasedline.testcase.deploy.common.service.inf.PerfDataSubscribeService;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 性能数据订阅服务
 *
 */
@Service
public class PerfDataSubscribeServiceImpl implements PerfDataSubscribeService {
    private static final Logger LOGGER = LoggerFactory.getLogger(PerfDataSubscribeServiceImpl.class);
    private static final String SUBSCRIBE_URL = "/rest/analyzeradapterservice/v1/perfdatasubscribe";
    /**
     * Accepted keys in string form, held for the bean's lifetime. It is a concurrent set but is
     * also written only inside the synchronized block.
     */
    private final Set<String> subscribedKeys = new ConcurrentSkipListSet<>();


    /**
     * Builds the string form of a key from controller id, resource type name and period, so keys
     * with the same three values map to the same string.
     */
    private static String getSubscribeKeyStr(PerfDataSubscribeKey key) {
        return StringUtils.join(new Object[] {Arrays.<Serializable>asList(key.getControllerId(),
                key.getMonitoringResType().name(), key.getPeriodSeconds()), Symbol.UNDERLINE});
    }


    @Override
    public void subscribe(int periodSecond,
            Map<String, List<PerfDataSubscribeKey.MonitoringResTypeEnum>> resTypesForCtrl) {
        // A null or empty map returns without any REST call.
        if (MapUtils.isEmpty(resTypesForCtrl)) {
            return;
        }
        List<PerfDataSubscribeKey> subscribeKeys = convertToSubscribeKeys(periodSecond, resTypesForCtrl);
        // Locking on this makes the filter, post and record steps atomic, so two concurrent calls
        // cannot both post the same new key.
        synchronized (this) {
            try {
                // If every key was already accepted, the call returns without posting.
                List<PerfDataSubscribeKey> needSubscribeKeys = removeSubscribedKeys(subscribeKeys);
                if (CollectionUtils.isEmpty(needSubscribeKeys)) {
                    return;
                }
                RestfulParametes restfulParametes = new RestfulParametes();
                restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
                restfulParametes.setRawData(JsonUtil.toJson(needSubscribeKeys));
                RestfulResponse restResponse = SecurityRestfulProxy.post(SUBSCRIBE_URL, restfulParametes);
                // Only a good response records the keys. Recording the full list is harmless
                // because keys already recorded are simply added again to the set.
                if (RestRspUtil.isGoodRsp(restResponse)) {
                    subscribeKeys.stream()
                            .forEach(key -> subscribedKeys.add(getSubscribeKeyStr(key)));
                } else {
                    LOGGER.error("subscibe {} failed", restfulParametes.getRawData());
                }
            } catch (ServiceException e) {
                LOGGER.error("subscibe perfdata failed", e);
            }
        }
    }

    private List<PerfDataSubscribeKey> removeSubscribedKeys(List<PerfDataSubscribeKey> subscribeKeys) {
        return subscribeKeys.stream()
                .filter(key -> !subscribedKeys.contains(getSubscribeKeyStr(key)))
                .collect(Collectors.toList());
    }

    /**
     * Makes one key per distinct resource type for each controller, all sharing periodSecond. For
     * example, {"c1": [A, A, B]} with 300 gives two keys: c1/A/300 and c1/B/300.
     */
    private List<PerfDataSubscribeKey> convertToSubscribeKeys(int periodSecond,
            Map<String, List<PerfDataSubscribeKey.MonitoringResTypeEnum>> resTypesForCtrl) {
        return resTypesForCtrl.entrySet().stream()
                .flatMap(entry -> {
                    String controllerId = entry.getKey();
                    // The HashSet drops duplicate types in one controller's list, so the request
                    // never repeats a key.
                    Set<PerfDataSubscribeKey.MonitoringResTypeEnum> noRepeatTypes = new HashSet<>(entry.getValue());
                    return noRepeatTypes.stream()
                            .map(resType -> {
                                PerfDataSubscribeKey subscribeKey = new PerfDataSubscribeKey();
                                subscribeKey.setControllerId(controllerId);
                                subscribeKey.setMonitoringResType(resType);
                                subscribeKey.setPeriodSeconds(periodSecond);
                                return subscribeKey;
                            });
                })
                .collect(Collectors.toList());
    }

    /**
     * 取消订阅
     *
     * @param periodSecond  订阅周期
     * @param resTypesForCtrl 资源类型
     */
    @Override
    public void unsubscribe(int periodSecond, Map<String, List<PerfDataSubscribeKey.MonitoringResTypeEnum>> resTypesForCtrl) {

    }
}
