package com.misara.srv.nbi.stream.producer.util;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.nbi.stream.producer.DataHolder;

/**
 * Handles a producer thread that died of an uncaught failure: the failure is logged and, for a
 * data processor, a new processor takes its place.
 */
public class ProducerExpHandler implements Thread.UncaughtExceptionHandler {
    private static final Logger LOG = OssLogFactory.getLogger(ProducerExpHandler.class);

    private final ProducerConstants.ExpHandlerType type;

    public ProducerExpHandler(ProducerConstants.ExpHandlerType type) {
        this.type = type;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        LOG.error("thread {} stopped by an uncaught exception", thread.getName(), e);
        // Only a data processor gets a replacement. Any other type is logged and nothing more.
        if (type == ProducerConstants.ExpHandlerType.CACHE_DATA_PROCESSOR) {
            DataHolder.getInstance().reInitilizeThread();
        }
    }
}
