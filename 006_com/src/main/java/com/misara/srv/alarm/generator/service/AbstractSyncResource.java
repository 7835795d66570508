/*
 * Base for resource sync tasks run as a Runnable; run calls updateResource and only logs a
 * ServiceException message instead of rethrowing it.
 */
package com.misara.srv.alarm.generator.service;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;

public abstract class AbstractSyncResource implements Runnable{
	private final static Logger LOGGER=  OssLogFactory.getLogger(AbstractSyncResource.class);
	
	public abstract boolean updateResource()throws ServiceException;
	public abstract long getIntervalOfSync();
	@Override
	public void run() {
		try {
			// The boolean result is ignored here, and unchecked exceptions still propagate out of
			// run.
			updateResource();
		} catch (ServiceException e) {
			LOGGER.error(e.getMessage());
		}
	}

}
