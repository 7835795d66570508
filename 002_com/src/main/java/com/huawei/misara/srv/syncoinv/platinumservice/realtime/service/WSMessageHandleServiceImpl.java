/*
 * Filters incoming websocket messages by topic and hands each service-topic message to a
 * WSMessageResolveTask that runs off the caller's thread. The payload is flattened to a string and
 * passed with the sending system's id.
 */
package com.huawei.misara.srv.syncoinv.platinumservice.realtime.service;

import com.huawei.clouddragon.analyzeradapterservice.model.MessageBody;
import com.huawei.misara.srv.syncoinv.platinumservice.realtime.inf.WSMessageHandleService;
import com.huawei.misara.srv.syncoinv.platinumservice.realtime.task.WSMessageResolveTask;
import com.misara.cbb.common.util.JsonUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * @描述: socket消息处理实现
 * @类名: WSMessageHandleServiceImpl
 */
@Service("wsMessageHandleService")
public class WSMessageHandleServiceImpl implements WSMessageHandleService {

    /**
     * LOGGER
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(WSMessageHandleServiceImpl.class);

    /**
     * 订阅主题
     */
    private static final String NOTIFY_TOPIC_SERVICE = "service";

    /**
     * 仅处理service主题的消息，消息内容异步解析
     * @param messageBody
     */
    @Override
    public void onMessage(final MessageBody messageBody) {
        // The whole message body is logged before filtering, so messages with rejected topics also
        // appear in the log.
        LOGGER.warn("Receive message info: {}", JsonUtil.toJson(messageBody));

        // 1. 获取消息主题
        final String topic = messageBody.getTopic();

        // 2. 非service消息，不做处理
        if (!NOTIFY_TOPIC_SERVICE.equals(topic)) {
            // The comparison is exact and case-sensitive. A null topic is rejected here without a
            // NullPointerException, because equals is called on the constant.
            LOGGER.warn("Invalid topic : {}", topic);
            return;
        }

        // 3. 异步解析消息
        String systemId = messageBody.getSystemId();
        final Object message = messageBody.getMessage();
        // String.valueOf turns a null payload into the text "null" rather than failing, so the
        // task always receives a non-null string.
        String msg = String.valueOf(message);

        // A new single-thread executor is created for each message. Calling shutdown right after
        // execute lets the queued task finish, refuses further tasks, and lets the thread end once
        // the task is done.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new WSMessageResolveTask(systemId, msg));
        executor.shutdown();

    }

}
