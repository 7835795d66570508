package com.misara.srv.nbi.stream;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.nbi.stream.nbi.model.ModelHandler;
import com.misara.srv.nbi.stream.nbi.model.StrategyHandler;
import com.misara.srv.nbi.stream.nbi.model.SubscriptionLoader;
import com.misara.srv.nbi.stream.nbi.tracker.Tracker;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;

/**
 * Primary module entry point for the NBI. Schedules the model, strategy,
 * tracker and subscription tasks.
 */
@Component
public class StreamNBIModule {

	/** the logger */
	private static final Logger LOG = OssLogFactory
			.getLog(StreamNBIModule.class);

	/** the executor that runs the scheduled tasks */
	private final ScheduledExecutorService service = Executors
			.newScheduledThreadPool(5);

	/**
	 * this method will schedule the model, strategy, tracker and
	 * subscription tasks
	 * 
	 */
	@PostConstruct
	public void init() {
		LOG.warn("Stream NBI Module Starting");

		// Model and strategy start at once; the subscription loader and tracker are delayed by
		// five units so they run after the first model and strategy passes begin.
		this.initModel();
		this.initStrategy();
		this.initTracker();
		this.initSubscriptions();

		LOG.warn("Stream NBI Module Started");

	}

	private void initSubscriptions() {
		SubscriptionLoader thisSubscriptionLoader = new SubscriptionLoader();
		// One-shot task after five seconds; it is not repeated.
		this.service.schedule(thisSubscriptionLoader, 5l, TimeUnit.SECONDS);
	}

	private void initModel() {
		ModelHandler thisModelHandler = new ModelHandler();
		// Fixed delay means each run starts 60 minutes after the previous one ends, so a slow run
		// never overlaps the next.
		this.service.scheduleWithFixedDelay(thisModelHandler, 0l, 60l,
				TimeUnit.MINUTES);
	}

	private void initStrategy() {
		StrategyHandler thisStrategyHandler = new StrategyHandler();
		this.service.scheduleWithFixedDelay(thisStrategyHandler, 0l, 60l,
				TimeUnit.MINUTES);
	}

	private void initTracker() {
		LOG.warn("Initializing the subscription tracker.");

		Tracker thisSubscriptionTracker = new Tracker();
		// First run after five minutes, then every 60 minutes after each run finishes.
		this.service.scheduleWithFixedDelay(thisSubscriptionTracker, 5l, 60l,
				TimeUnit.MINUTES);

		LOG.warn("Initializing the subscription tracker completed.");

	}

	/**
	 * this method will shut down the scheduled tasks
	 * 
	 */
	protected void destroy() {
		// Stops new runs but lets a run in progress finish; pending one-shot tasks still run under
		// the default executor policy.
		this.service.shutdown();
	}

}
