package com.huawei.misara.srv.syncoinv.platinumservice.realtime.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;

/**
 * @描述: 长连接建立
 * @类名: WSConnectionService
 */
public interface WSConnectionService {

    /**
     * 建立websocket连接：判断是否建立连接，已经建立则跳过，没有则创建
     * @throws ServiceException
     */
    void openConnection() throws ServiceException;
}
