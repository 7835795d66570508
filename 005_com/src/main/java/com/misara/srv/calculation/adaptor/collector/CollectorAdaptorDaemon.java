/*
 * Loads the model-mapping XML files into ModelMapInfo: init() parses the main mapping file and
 * then the self-monitor file, so both land in the same static resource-type map, while destroy()
 * does nothing.
 */
package com.misara.srv.calculation.adaptor.collector;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.calculation.adaptor.collector.model.ModelMapInfo;
import com.misara.srv.calculation.adaptor.collector.util.PerformConfig;

public class CollectorAdaptorDaemon {

    private static final Logger LOGGER = OssLogFactory.getLog(CollectorAdaptorDaemon.class);

    public CollectorAdaptorDaemon() {
        String log = "called to CollectorAdaptorDaemon";
        LOGGER.info(log);
    }

    protected void init() {
        loadMappingXML();
    }

    private void loadMappingXML() {
        LOGGER.warn("Loading Mode Mapping xml.");
        ModelMapInfo.loadModeMapFromXML(PerformConfig.XML_FILE_PATH);
        LOGGER.warn("Loading SelfMonitor Mapping xml.");
        // Resource types that already came from the main file are merged into their stored entries
        // rather than replaced.
        ModelMapInfo.loadModeMapFromXML(PerformConfig.SELF_MONITOR_XML_FILE_PATH);
    }

    protected void destroy() {
    }
}
