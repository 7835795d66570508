package com.huawei.cloudsop.odaehelper.api.conn.stream;

import com.huawei.cloudsop.odaehelper.api.exception.ServerException;

/**
 * Stand-in for the data set helper's connection to a stream data set: sends records to it.
 */
public interface IStreamDatasetConn<K, V> {
    void sendEvent(StreamEvent<K, V> event) throws ServerException;

    void close();
}
