/*
 * Buffers batches of stream events, keyed by topic, in a bounded queue and drains them with a
 * fixed pool of DataProcessor workers. The first getInstance call builds the single instance,
 * which creates the pool and starts one worker per pool thread. Producers then call
 * addCacheDataToQueue while each worker blocks in getCacheDataToQueue. The queue is static, so
 * every caller and worker shares it.
 */
package com.misara.srv.nbi.stream.producer;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.odaehelper.api.conn.stream.StreamEvent;
import com.misara.srv.nbi.stream.producer.util.ProducerConstants;
import com.misara.srv.nbi.stream.producer.util.ProducerExpHandler;
import com.misara.srv.nbi.stream.producer.util.ProducerThreadFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public final class DataHolder {

    /**
     * Capacity is CACHE_DATA_HOLDER_QUEUE_SIZE; once it is full, new batches are refused rather
     * than waited on (see addCacheDataToQueue).
     */
    private static LinkedBlockingQueue<Map<String, List<StreamEvent<Object, Object>>>> cacheDataQueue = new LinkedBlockingQueue<Map<String, List<StreamEvent<Object, Object>>>>(
            ProducerConstants.CACHE_DATA_HOLDER_QUEUE_SIZE);

    private static final Logger LOG = OssLogFactory.getLogger(DataHolder.class);

    private static DataHolder dataHolderInstance;

    private final ExecutorService executor;

    /**
     * The pool size and the number of submitted workers both come from
     * CACHE_DATA_PROCESSOR_THREAD_COUNT, so each worker holds one pool thread for its whole loop.
     */
    private DataHolder() {
        ProducerExpHandler expHandler = new ProducerExpHandler(ProducerConstants.ExpHandlerType.CACHE_DATA_PROCESSOR);
        ProducerThreadFactory threadFactory = new ProducerThreadFactory("Cache_Data_Processor", expHandler);
        executor = Executors.newFixedThreadPool(ProducerConstants.CACHE_DATA_PROCESSOR_THREAD_COUNT, threadFactory);
        createDataProcessorThread();
        LOG.info("Initialized InvDataLoaderManager, created the executor to execute the job");
    }

    /**
     * create DataProcessorThread
     */
    private void createDataProcessorThread() {
        for (int i = 1; i <= ProducerConstants.CACHE_DATA_PROCESSOR_THREAD_COUNT; ++i) {
            LOG.warn("DataProcessorThread :{}, created successfully.", i);
            DataProcessor dataProcessorThread = new DataProcessor();
            executor.execute(dataProcessorThread);
        }
    }

    /**
     * Submits one extra worker to the same fixed pool; it starts only when a pool thread is free,
     * because the pool never grows past its fixed size.
     */
    public void reInitilizeThread() {
        LOG.error("New dataProcessorThread created as an excepetion caught");
        DataProcessor dataProcessorThread = new DataProcessor();
        executor.execute(dataProcessorThread);
    }

    public static DataHolder getInstance() {
        // Locking on the class makes concurrent first calls create only one instance, and so only
        // one pool.
        synchronized (DataHolder.class) {
            if (dataHolderInstance == null) {
                dataHolderInstance = new DataHolder();
            }
            return dataHolderInstance;
        }
    }

    /**
     * A null list is ignored. Each call wraps its topic and list in a new one-entry map, so each
     * queue item carries one topic.
     */
    public void addCacheDataToQueue(String topicName, List<StreamEvent<Object, Object>> cacheData) {
        if (cacheData != null) {
            try {
                Map<String, List<StreamEvent<Object, Object>>> topicDatas = new HashMap<String, List<StreamEvent<Object, Object>>>();
                topicDatas.put(topicName, cacheData);
                // add does not block: on a full queue it throws IllegalStateException, which is
                // caught below, and this batch is dropped after logging.
                cacheDataQueue.add(topicDatas);
            } catch (IllegalStateException e) {
                LOG.error("InterruptedException received while waiting to getCacheDataToQueue");
            }
        }
    }

    /**
     * Blocks until a batch is available; if the waiting thread is interrupted it returns null,
     * which DataProcessor.run skips.
     */
    Map<String, List<StreamEvent<Object, Object>>> getCacheDataToQueue() {
        Map<String, List<StreamEvent<Object, Object>>> cacheData = null;
        try {
            cacheData = cacheDataQueue.take();
        } catch (InterruptedException e) {
            LOG.error("InterruptedException received while waiting to getCacheDataToQueue : {}", e.getMessage());
        }
        return cacheData;
    }

    public boolean isQueueEmpty() {
        return cacheDataQueue.isEmpty();
    }

}
