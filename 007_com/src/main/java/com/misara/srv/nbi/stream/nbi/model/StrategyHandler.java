/*
 * Runnable task that asks the shared strategy proxy singleton to reload strategy periods from the
 * remote service, logging start, end and the time taken in milliseconds.
 */
package com.misara.srv.nbi.stream.nbi.model;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

public class StrategyHandler implements Runnable {

	private static final Logger LOG = OssLogFactory.getLog(StrategyHandler.class);
	private final StrategyInterface thisStrategyInterface;

	public StrategyHandler() {
		thisStrategyInterface = StrategySrvProxy.getInstance();
	}

	private void refreshStrategy() {
		LOG.warn("start to refresh strategy");
		thisStrategyInterface.refreshStrategy();
		LOG.warn("finished to to refresh strategy");
	}

	@Override
	public void run() {
		// Timing covers the whole refresh, including the remote fetch and the map update.
		long startTime = System.currentTimeMillis();
		refreshStrategy();
		long endTime = System.currentTimeMillis();
		long usedtime = endTime -startTime;
		LOG.info("refreshStrategy use time(ms) = {}",usedtime);
	}
}
