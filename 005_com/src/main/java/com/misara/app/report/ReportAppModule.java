/*
 * Starts the report module's background work. init first asks the collector singleton to poll
 * alarms every 30 seconds, then runs a StrategyHandler on a timer: first after 30 seconds, then
 * every five minutes. The security filter is only held here for injection through its getter and
 * setter.
 */
package com.misara.app.report;

import com.misara.app.report.collector.CollectorService;
import com.misara.app.report.strategy.StrategyHandler;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;

import java.util.Timer;

public class ReportAppModule {
	private static final MisaRaLogger LOGGER = MisaRaLoggerFactory
			.getLogger(ReportAppModule.class);

	protected void init() {
		CollectorService.getInstance().pushAlarm("30");

		StrategyHandler sh = new StrategyHandler();

		// The timer thread is a daemon, so it does not keep the JVM running at shutdown.
		Timer timer = new Timer(true);

		LOGGER.warn("[Commoninfo]:ReportAppModule call to Timer.scheduleAtFixedRate  30 sec interval");
		// (job,delay,period)
		timer.scheduleAtFixedRate(sh, 30 * 1000, 5L * 60 * 1000);
		LOGGER.warn("[Commoninfo]:com.misara.srv.inventoryadaptor.finishedevent finish.");
	}

	protected void destroy() {
	}

	private ReportSecurityURLFilter reportSecurityURLFilter;

	public ReportSecurityURLFilter getReportSecurityURLFilter() {
		return reportSecurityURLFilter;
	}

	public void setReportSecurityURLFilter(
			ReportSecurityURLFilter reportSecurityURLFilter) {
		this.reportSecurityURLFilter = reportSecurityURLFilter;
	}

}
