package com.misara.srv.alarm.generator;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.alarm.generator.service.IAlarmGeneratorSrv;

/**
 * Starts and stops the generator service with the module lifecycle; with no service set, both
 * steps do nothing.
 */
public class AlarmGeneratorModule {

	public static final String APP_NAME = "com.misara.srv.alarm.generator";
	
	private final static Logger LOGGER = OssLogFactory.getLogger(AlarmGeneratorModule.class);
	
	private IAlarmGeneratorSrv service;
	
	/**
	 * Calls startup only when setService has already supplied a service.
	 */
	protected void init() {
		LOGGER.info("init {}", getClass());
		if (null != service) {
			service.startup();
		}
	}
	
	protected void destroy() {
		LOGGER.info("destroy {}", getClass());
	    if (null != service) {
	    	service.shutdown();
	    }
	}
	
	public void setService(IAlarmGeneratorSrv service) {
		this.service = service;
	}
}
