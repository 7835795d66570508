/*
 * Keeps one blocking queue of BatchRequest objects per EMS IP. When an IP is first registered, it
 * starts one BatchProcessingThread for it on ApplicationExecutorService. updateipBatchMap must be
 * called for an IP before addBatchRequest, which only enqueues into an existing queue and throws
 * NPMSException otherwise.
 */
package com.misara.srv.sysconfig.emsconfig.util;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.sysconfig.emsconfig.controller.EMSRequestController;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public final class IpBasedBatchProcessor {

	/**
	 * Keyed by EMS IP; getIpBatchMap returns this map itself, not a copy.
	 */
	private Map<String, BlockingQueue<BatchRequest>> ipBatchMap = new HashMap<>();
	private Set<String> batchIps;

	/**
	 * Registers emsIP once. A repeat call finds the key and does nothing, so there is at most one
	 * queue and one processing task per IP.
	 */
	public void updateipBatchMap(String emsIP) {
		batchIps = ipBatchMap.keySet();
		if (!batchIps.contains(emsIP)) {
			ipBatchMap.put(emsIP, new LinkedBlockingQueue<>());
			ApplicationExecutorService.getInstance().execute(new BatchProcessingThread(emsIP));
		}

	}

	private static IpBasedBatchProcessor instance = new IpBasedBatchProcessor();

	private static final Logger LOGGER = OssLogFactory.getLogger(EMSRequestController.class);
	
	private IpBasedBatchProcessor() {
		super();
	}

	/**
	 * get instance of IpBasedBatchProcessor
	 * 
	 * @return IpBasedBatchProcessor object
	 */
	public static IpBasedBatchProcessor getInstance() {
		return instance;
	}

	/**
	 * Routes by getEmsIPList. A LinkedBlockingQueue built with no capacity has capacity
	 * Integer.MAX_VALUE, so add does not block.
	 */
	public void addBatchRequest(BatchRequest batchRequest) throws NPMSException {
		String ipAddress = batchRequest.getEmsDetails().getEmsIPList();
		BlockingQueue<BatchRequest> blockingQueue = ipBatchMap.get(ipAddress);
		LOGGER.info(
				">>> BATCH ADDED TO QUEUE >>>  IP : {} , OPER TYPE: {} , SESSION ID: {} , VISTA NAME: {} ,, TOTAL RESOURCES: {}",
				ipAddress,
				batchRequest.getOperationType(),
				batchRequest.getVistaProgressHolder().getSessionId(),
				batchRequest.getVistaProgressHolder().getResSpecID(),
				batchRequest.getVistaProgressHolder().getTotalResourceCount());
		if (null != blockingQueue ) {
			blockingQueue.add(batchRequest);
			return;
		}
		// No queue is registered for this IP, so the exception carries the IP as its message.
		throw new NPMSException(ipAddress);
	}

	public Map<String, BlockingQueue<BatchRequest>> getIpBatchMap() {
		return ipBatchMap;
	}

}
