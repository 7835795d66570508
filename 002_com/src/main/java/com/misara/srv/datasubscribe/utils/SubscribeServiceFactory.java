/*
 * Picks which subscription service handles a controller's performance data. getSubscribeService
 * asks PerfDataSourceTypeUtils for the controller's data source type and maps SOCKET, KAFKA and
 * PMS_TEXT_NBI to the matching injected bean; every other case yields null.
 */
package com.misara.srv.datasubscribe.utils;

import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.mbbcbb.southapi.qry.model.PerfDataSourceType;
import com.misara.mbbcbb.southapi.qry.model.SystemInstance;
import com.misara.mbbcbb.southapi.qry.utils.PerfDataSourceTypeUtils;
import com.misara.srv.datasubscribe.service.inf.PerfdataSubscribeService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class SubscribeServiceFactory {
    private static final MisaRaLogger LOGGER =
            MisaRaLoggerFactory.getLogger(SubscribeServiceFactory.class);

    /**
     * The three fields share one interface and are told apart only by their Spring qualifier
     * names, so each qualifier must match a registered bean name.
     */
    @Autowired
    @Qualifier("NCEKafkaSubscribeService")
    private PerfdataSubscribeService nceKafkaSubscribeService;

    @Autowired
    @Qualifier("NCESocketSubscribeService")
    private PerfdataSubscribeService nceSocketSubscribeService;

    @Autowired
    @Qualifier("NCEPmsTextSubscribeService")
    private PerfdataSubscribeService ncePmsTextSubscribeService;

    public PerfdataSubscribeService getSubscribeService(SystemInstance controller) {
        PerfDataSourceType perfDataSourceType = PerfDataSourceTypeUtils.getDataType(controller);
        // A null type and any unmapped enum value both log the controller's product name and
        // version and return null, so callers must check the result before subscribing.
        if(perfDataSourceType == null){
            LOGGER.error("unsupported controller {} {}", controller.getProductName(), controller.getVersion());
            return null;
        }

        switch (perfDataSourceType) {
            case SOCKET:
                return nceSocketSubscribeService;
            case KAFKA:
                return nceKafkaSubscribeService;
            case PMS_TEXT_NBI:
                return ncePmsTextSubscribeService;
            default:
                LOGGER.error("unsupported controller {} {}", controller.getProductName(), controller.getVersion());
                return null;
        }
    }
}
