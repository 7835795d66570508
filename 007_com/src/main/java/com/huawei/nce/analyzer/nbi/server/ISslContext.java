package com.huawei.nce.analyzer.nbi.server;

import com.huawei.bsp.remoteservice.exception.ServiceException;

import javax.net.ssl.SSLContext;

/**
 * Builds the TLS context used for every accepted connection; failure aborts server start.
 */
public interface ISslContext {

    /**
     * Security socket layer context in common base building
     *
     * @return  SSLContext
     * @throws ServiceException throw it when the context cannot be created
     */
    SSLContext getSSLContext() throws ServiceException;
}
