/*
 * Provides the module's lifecycle hooks. init passes the string "30" to CollectorService.pushAlarm
 * and schedules a StrategyHandler task on a daemon timer. destroy only writes log lines.
 */
package com.misara.app.automonitor.main;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.app.report.collector.CollectorService;
import com.misara.app.report.strategy.StrategyHandler;
import com.misara.srv.sysconfig.emsconfig.common.Constants;

import java.util.Timer;

public class AutoMonitorROAModule {
    private static final Logger LOGGER = OssLogFactory.getLog("AutoMonitorROAModule");

    protected void init() {
        LOGGER.warn("=====init inventory module start=====");
        try {
        	CollectorService.getInstance().pushAlarm("30");
        	StrategyHandler sh = new StrategyHandler();
        	// The daemon flag means this timer does not keep the JVM running by itself. The task
        	// first runs after THREE_SECOND and then repeats every TEN_MINUTE_IN_MILLISEC.
        	Timer t = new Timer(true);
        	LOGGER.warn("[Commoninfo]:ReportAppModule call to Timer.scheduleAtFixedRate  30 sec interval");
		t.scheduleAtFixedRate(sh,
				Constants.THREE_SECOND,
				Constants.TEN_MINUTE_IN_MILLISEC);
		LOGGER.warn(
				"[Commoninfo]:com.misara.srv.inventoryadaptor.finishedevent finish.");
	} catch (IllegalStateException | IllegalArgumentException e) {
		LOGGER.error("[ServiceException]: ReportAppModule.init(),exp is {}", e.getMessage());
	}
        LOGGER.info("=====init inventory module end=====");

    }

    protected void destroy() {
        LOGGER.info("=====destroy inventory module start=====");
        LOGGER.info("=====destroy inventory module end=======");
    }

}
