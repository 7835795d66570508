package com.misara.srv.alarm.generator;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.alarm.generator.service.IAlarmGeneratorSrv;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Starts and stops the generator service with the module lifecycle; with no service set, both
 * steps do nothing.
 */
@Component
public class AlarmGeneratorModule {

	public static final String APP_NAME = "com.misara.srv.alarm.generator";
	
	private final static Logger LOGGER = OssLogFactory.getLogger(AlarmGeneratorModule.class);
	
	private IAlarmGeneratorSrv service;
	
	/**
	 * Calls startup only when setService has already supplied a service.
	 */
	/**
	 * Runs init on a thread of its own: the generator waits in startup until the threshold
	 * configuration can be read from the database, which must not hold up the start of the host.
	 */
	@PostConstruct
	void start() {
		Thread starter = new Thread(this::init, APP_NAME);
		starter.setDaemon(true);
		starter.start();
	}

	protected void init() {
		LOGGER.info("init {}", getClass());
		if (null != service) {
			service.startup();
		}
	}
	
	@PreDestroy
	protected void destroy() {
		LOGGER.info("destroy {}", getClass());
	    if (null != service) {
	    	service.shutdown();
	    }
	}
	
	@Autowired
	public void setService(IAlarmGeneratorSrv service) {
		this.service = service;
	}
}
