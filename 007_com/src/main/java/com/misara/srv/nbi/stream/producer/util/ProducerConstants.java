package com.misara.srv.nbi.stream.producer.util;

import com.misara.srv.nbi.historydata.util.NbiAppPropMgr;

/**
 * Sizes and timings of the stream data producer; the data set limit and the consumer pause can be
 * set in the northbound application properties.
 */
public final class ProducerConstants {
    /** Batches of stream events waiting for the data processors. */
    public static final int CACHE_DATA_HOLDER_QUEUE_SIZE = 1000;

    /** Data processor threads taking batches from the queue. */
    public static final int CACHE_DATA_PROCESSOR_THREAD_COUNT = 4;

    /** Ids sent to the id service in one request. */
    public static final int UUID_GENERATOR_BATCH_SIZE = 1000;

    /** Records of one resource type sent to Kafka in one message at most. */
    public static final int KAFKA_DATA_BATCH_SIZE = 1000;

    private static final int DEFAULT_MAX_DATASET_NUM = 50;

    private static final int DEFAULT_THREAD_SLEEP_SECONDS = 1;

    private ProducerConstants() {
    }

    /** The threads whose uncaught failures a handler deals with. */
    public enum ExpHandlerType {
        /**
         * Only this type gets a replacement thread from ProducerExpHandler. A type added here
         * would only be logged.
         */
        CACHE_DATA_PROCESSOR
    }

    /** Topics one consumer group reads at most (MAX_DATASET_NUM). */
    public static int getMaxDatasetNumSize() {
        // 50 is the default handed over for MAX_DATASET_NUM.
        return NbiAppPropMgr.getInstance().getCfgValue("MAX_DATASET_NUM", DEFAULT_MAX_DATASET_NUM);
    }

    /** Seconds a consumer pauses between reads (THREAD_SLEEP_TIME). */
    public static int getThreadSleepTime() {
        // 1 second is the default handed over for THREAD_SLEEP_TIME.
        return NbiAppPropMgr.getInstance().getCfgValue("THREAD_SLEEP_TIME", DEFAULT_THREAD_SLEEP_SECONDS);
    }
}
