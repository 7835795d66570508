/*
 * Starts alarm polling once per flag state. pushAlarm schedules a new PushAlarmService on one
 * shared single-thread scheduler at the given period in seconds, then sets a static flag so later
 * calls skip scheduling. A separate static lock flag is only stored and read through getLock and
 * setLock.
 */
package com.misara.app.report.collector;

import com.misara.app.report.service.inf.ICollectorService;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.springframework.stereotype.Component;

@Component("collectService")
public class CollectorService implements ICollectorService {

	private static CollectorService instance = new CollectorService();

	private CollectorService() {
	}
	private static boolean syncLock = false;
	private static boolean pushIsOn = false;

	private static void setPushIsOn(boolean pushison) {
		pushIsOn = pushison;
	}
	
	private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(CollectorService.class);
	private static ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();

	public static CollectorService getInstance() {
		return instance;
	}

	public static boolean getLock() {
		return syncLock;
	}

	public static void setLock(boolean s) {
		syncLock = s;
	}

	@Override
	public void pushAlarm(String period) {
		LOGGER.info("[Commoninfo]: pushIsOn: {}", pushIsOn);
		if (!pushIsOn) {
			PushAlarmService pushAlarmService = new PushAlarmService();
			// "30" gives a poll every 30 seconds, and the first poll runs at once. A non-numeric
			// period throws NumberFormatException, and a non-positive one throws
			// IllegalArgumentException. In both cases the flag stays false.
			service.scheduleAtFixedRate(pushAlarmService, 0, Long.parseLong(period), TimeUnit.SECONDS);
			setPushIsOn(true);
		}
	}
}
