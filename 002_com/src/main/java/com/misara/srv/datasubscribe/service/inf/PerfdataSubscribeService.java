package com.misara.srv.datasubscribe.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.PerfDataSubscribeKey;
import com.misara.srv.datasubscribe.model.PerfdataSubscribeRecord;

import java.util.List;

/**
 * Two implementations of this contract are picked by data source type in SubscribeServiceFactory,
 * so callers must not assume which transport handles a given key list.
 */
public interface PerfdataSubscribeService {

    /**
     * 性能订阅
     *
     * @param key 订阅键列表
     * @return 订阅记录列表
     * @throws ServiceException ServiceException
     */
    List<PerfdataSubscribeRecord> subscribe(List<PerfDataSubscribeKey> key) throws ServiceException;

    /**
     * 性能退订
     *
     * @param key 订阅键列表
     * @return 订阅记录列表
     * @throws ServiceException ServiceException
     */
    List<PerfdataSubscribeRecord> unsubscribe(List<PerfDataSubscribeKey> key) throws ServiceException;
}
