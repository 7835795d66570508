package com.huawei.misara.srv.syncoinv.platinumservice.realtime.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.MessageBody;

/**
 * @描述: socket消息处理
 * @类名: WSMessageHandleService
 */
public interface WSMessageHandleService {

    /**
     * webSocket消息处理
     * @param messageBody
     * @throws ServiceException
     */
    void onMessage(MessageBody messageBody) throws ServiceException;
}
