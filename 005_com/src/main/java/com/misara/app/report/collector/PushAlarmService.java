/*
 * Fetches alarm statistics over REST and keeps the latest result in a static list. Each run sends
 * a GET to the topology alarm endpoint and converts the JSON body into AlarmStatistics objects. It
 * then replaces the list reference that getAlarmList returns. On a ServiceException the previous
 * list is kept and only an error is logged.
 */
package com.misara.app.report.collector;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.misara.app.report.model.collector.AlarmStatistics;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class PushAlarmService implements Runnable {
	private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(PushAlarmService.class);
	static private PushAlarmService instance = new PushAlarmService();

	private static List<AlarmStatistics> alarmList = new ArrayList<AlarmStatistics>();

	public static List<AlarmStatistics> getAlarmList() {
		return alarmList;
	}

	public static PushAlarmService getInstance() {
		return instance;
	}

	@Override
	public void run() {
		getAlarm();
	}

	private void getAlarm() {
		// Only ServiceException is caught here. Any other exception leaves run, and a
		// ScheduledExecutorService then suppresses later runs of this task.
		try {
			RestfulParametes p = new RestfulParametes();
			RestfulResponse response = RestfulProxy.get("/rest/misara/svc-alarm/v1/alarm/topoalarm", p);
			LOGGER.debug("[ResponseObj]: response: {}", response.getResponseContent());
			// The reference is replaced, not the contents, so a caller still holding the old list
			// keeps seeing the old data.
			alarmList = JsonUtil.jsonToList(response.getResponseContent(), AlarmStatistics.class);
		} catch (ServiceException e) {
			LOGGER.error("[ServiceException]: getAlarm failed\n exp is {}", e.getMessage());
		}
	}
}
