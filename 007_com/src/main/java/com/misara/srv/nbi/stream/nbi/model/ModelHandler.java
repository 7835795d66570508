/*
 * Runnable task that asks the shared model proxy singleton to reload its resource specifications,
 * then logs how many milliseconds the reload took.
 */
package com.misara.srv.nbi.stream.nbi.model;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

public class ModelHandler implements Runnable {

	private static final Logger LOG = OssLogFactory.getLog(ModelHandler.class);
	private final ModelInterface thisModelInterface;

	public ModelHandler() {
		thisModelInterface = ModelSrvProxy.getInstance();
	}

	private void refreshModel() {
		LOG.warn("start to refreshModel");
		thisModelInterface.refreshModel();
		LOG.warn("finished to refreshModel");

	}

	@Override
	public void run() {
		// Wall-clock timing covers the whole refresh, including its remote calls.
		long startTime = System.currentTimeMillis();
		refreshModel();
		long endTime = System.currentTimeMillis();
		long usedtime = endTime -startTime;
		LOG.info("refreshModel use time(ms) = {}",usedtime);
	}
}
