package com.misara.mbbcbb.selfcollect.manager;

import com.huawei.bsp.roa.host.Settings;
import com.huawei.cloudsop.odaehelper.api.conn.DatasetConnHelper;
import com.huawei.cloudsop.odaehelper.api.conn.stream.IStreamDatasetConn;
import com.huawei.cloudsop.odaehelper.api.exception.DatasetNotFoundException;
import com.huawei.cloudsop.odaehelper.api.exception.ServerException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the self-collect library's connection manager: keeps one open stream data set
 * connection for each topic, whose sends wait for the brokers at most kafka.producer.max.block.ms,
 * and closes them all on release.
 */
public final class StreamConnManager {
    private static final StreamConnManager INSTANCE = new StreamConnManager();

    private final Map<String, IStreamDatasetConn<Object, Object>> conns = new ConcurrentHashMap<>();

    private StreamConnManager() {
    }

    public static StreamConnManager getInstance() {
        return INSTANCE;
    }

    /**
     * The open connection to the topic, made on first use.
     */
    public synchronized IStreamDatasetConn<Object, Object> getConn(String topic)
        throws ServerException, DatasetNotFoundException {
        IStreamDatasetConn<Object, Object> conn = conns.get(topic);
        if (conn == null) {
            Map<String, Object> config = new HashMap<>();
            config.put("max.block.ms", Settings.get("kafka.producer.max.block.ms", "10000"));
            conn = DatasetConnHelper.getInstance().createStreamConn(topic, config);
            conns.put(topic, conn);
        }
        return conn;
    }

    /**
     * Drops the connection of a topic after a failure, so the next use opens a new one.
     */
    public synchronized void releaseConn(String topic) {
        IStreamDatasetConn<Object, Object> conn = conns.remove(topic);
        if (conn != null) {
            conn.close();
        }
    }

    public synchronized void releaseAllConn() {
        conns.values().forEach(IStreamDatasetConn::close);
        conns.clear();
    }
}
