/*
 * Logs a message when init or destroy is called and does nothing else; both are protected, so only
 * subclasses or same-package code can call them.
 */
package com.misara.srv.sysconfig.strategy.modelloader;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

public class MisaRaPerfStrategyModule {
    private static final Logger LOGGER = OssLogFactory.getLogger(MisaRaPerfStrategyModule.class);

    protected void init() {
        LOGGER.info("Starting Model Module init");
    }

    protected void destroy() {
        LOGGER.info("destroy Model Module init");
    }
}
