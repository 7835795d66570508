package com.misara.mbbcbb.selfcollect.producer;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.odaehelper.api.conn.stream.StreamEvent;
import com.huawei.cloudsop.odaehelper.api.exception.DatasetNotFoundException;
import com.huawei.cloudsop.odaehelper.api.exception.ServerException;
import com.misara.mbbcbb.selfcollect.manager.StreamConnManager;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the self-collect library's producer: sends records, each as one JSON text, to the
 * stream data set (topic) named by the caller, over the connections of StreamConnManager.
 */
public final class OdaeProducerProxy {
    private static final OdaeProducerProxy STREAM_PRODUCER = new OdaeProducerProxy();

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private OdaeProducerProxy() {
    }

    public static OdaeProducerProxy getStreamProducer() {
        return STREAM_PRODUCER;
    }

    /**
     * Sends every record; the first failure stops the sending and is thrown.
     */
    public void send(String topic, List<Map<String, Object>> datas) throws ServiceException {
        if (datas == null || datas.isEmpty()) {
            return;
        }
        try {
            for (Map<String, Object> data : datas) {
                StreamConnManager.getInstance().getConn(topic).sendEvent(new StreamEvent<>(MAPPER.writeValueAsString(data)));
            }
        } catch (ServerException | DatasetNotFoundException | JsonProcessingException e) {
            StreamConnManager.getInstance().releaseConn(topic);
            throw new ServiceException("sending to topic " + topic + " failed", e);
        }
    }
}
