/*
 * Sends changes in the set of real-time resource infos to a collector service over REST.
 * syncInstance2Collector compares the map's keys with the last list it saw. Only when they differ
 * does it swap in the new list and give a task to a static two-thread pool. That task groups the
 * keys into one request per type, resId and period and posts them. An HTTP failure or exception
 * sets the remembered list to null, so the next call resends whatever it gets. The volatile list
 * is the only state shared between calling threads and pool threads, and the pool is shut down in
 * the @PreDestroy hook.
 */
package com.misara.srv.realtimedataquery.collector;

import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.cloudsop.perfolapservice.model.RTPFailureResource;
import com.huawei.cloudsop.perfolapservice.model.RTPRequest;
import com.huawei.cloudsop.perfolapservice.model.RTPResponse;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.realtimedataquery.model.RTPResInfo;
import com.misara.srv.realtimedataquery.model.RTPSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.PreDestroy;

public class RTPInstanceSyncUtil {

	private static final int THREAD_COUNT = 2;
	/**
	 * The pool is static, so it is shared by every instance. With two threads, two queued sync
	 * tasks can run at the same time.
	 */
	private static final ExecutorService FIXEDTHREADPOOL = Executors.newFixedThreadPool(THREAD_COUNT);
	private static final String SYNC_INSTANCE_URL = "/rest/misara/svc-sysconfig/v1/realtimeoperation/notify";
	private static final Logger LOGGER = OssLogFactory.getLogger(RTPInstanceSyncUtil.class);
	/**
	 * Error codes read from RTPResponse; any other code is logged as illegal.
	 */
	private static final int SUCCESS = 0;
	private static final int FAILED = 1;

	/**
	 * Read and written by callers, and set to null by pool threads on failure. It starts empty, so
	 * a first call with an empty map sends nothing.
	 */
	private volatile List<RTPResInfo> currentRTPResInfos = new ArrayList<>();

	/**
	 * For example, if the current list is [a, b] and the new keys are [b, a], the sizes match and
	 * containsAll holds, so nothing is sent. New keys [a, b, c] differ in size and trigger a sync,
	 * and a null current list always triggers one.
	 */
	public void syncInstance2Collector(Map<RTPResInfo, RTPSession> rtpDataMap) {

		// A snapshot of the keys, used both for the comparison and as the next current list. The
		// task itself still receives the map.
		List<RTPResInfo> newRTPResInfos = new ArrayList<>(rtpDataMap.keySet());
		if (null == currentRTPResInfos || !equalList(newRTPResInfos, currentRTPResInfos)) {
			List<RTPResInfo> oldRTPResInfos = currentRTPResInfos;
			currentRTPResInfos = newRTPResInfos;
			FIXEDTHREADPOOL.execute(() -> syncTask(rtpDataMap, oldRTPResInfos, newRTPResInfos));
		}
	}

	/**
	 * real sync task
	 * 
	 * @param rtpDataMap
	 * @param oldRTPResInfos
	 * @param newRTPResInfos
	 */
	private void syncTask(Map<RTPResInfo, RTPSession> rtpDataMap, List<RTPResInfo> oldRTPResInfos,
			List<RTPResInfo> newRTPResInfos) {
		LOGGER.warn(
				"RTP instance had been modify need to sync collector start,old Rtp Sessions is {}, new Rtp Sessions is {}",
				JsonUtil.toJson(oldRTPResInfos), JsonUtil.toJson(newRTPResInfos));
		// rebuild RTPRequests by remove the same RTPRequest
		List<RTPRequest> tempRTPRequests = getTempRTPRequests(rtpDataMap);

		// send modify instance to collector
		sendModifyInstance2Collector(tempRTPRequests);

		LOGGER.warn("[syncInstance2Collector] RTP instance had been modify need to sync collector end");
	}

	/**
	 * send modify instance to collector
	 * 
	 * @param tempRTPRequests
	 */
	private void sendModifyInstance2Collector(List<RTPRequest> tempRTPRequests) {
		RestfulParametes restfulParametes = new RestfulParametes();
		// The body is the JSON array of grouped requests.
		restfulParametes.setRawData(JsonUtil.toJson(tempRTPRequests));
		restfulParametes.putHttpContextHeader("Content-Type", "application/json");
		LOGGER.warn("[syncInstance2Collector] RTP instance send to Collector,Rtp Sessions is {}, ",
				JsonUtil.toJson(tempRTPRequests));
		RestfulOptions option = new RestfulOptions();
		// The pool thread blocks until the post returns or this timeout passes, holding one of the
		// two threads meanwhile.
		option.setRestTimeout(1800000);

		// A failure clears currentRTPResInfos, so the next call sends the whole list again.
		try {
			RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful())
					.post(SYNC_INSTANCE_URL, restfulParametes, option);

			// Only HTTP 200 leads to parsing the body as an RTPResponse.
			if (isRestfulRspOK(SYNC_INSTANCE_URL, response)) {
				RTPResponse syncRTPResopnse = JsonUtil.fromJson(response.getResponseContent(), RTPResponse.class);
				dealRTPResponse(syncRTPResopnse);
			} else {
				LOGGER.error("[syncInstance2Collector] sync Modified RTP to Collector failed,the response is not OK");
				currentRTPResInfos = null;
			}
		} catch (ServiceException e) {
			LOGGER.error("[syncInstance2Collector] send RTP Request to Collector failed, please check it", e);
			currentRTPResInfos = null;
		}
	}

	/**
	 * sync instance to collector response
	 * 
	 * @param syncRTPResponse
	 */
	private void dealRTPResponse(RTPResponse syncRTPResponse) {
		// A FAILED code logs each failed resource but leaves the current list in place, so those
		// resources are not resent until the keys change again.
		if (syncRTPResponse.getErrorCode() == SUCCESS) {
			LOGGER.warn(
					"[syncInstance2Collector] RTP instance had been modify need to sync collector success and finish");

		} else if (syncRTPResponse.getErrorCode() == FAILED) {
			LOGGER.warn("[syncInstance2Collector] send RTP Request to Collector is not success");
			List<RTPFailureResource> rtpFailedResources = syncRTPResponse.getFailureList();
			for (RTPFailureResource rtpFailedResource : rtpFailedResources) {
				LOGGER.error("send RTP Request to Collector failed, resId is {}, type is {}, period is {}",
						rtpFailedResource.getResId(), rtpFailedResource.getType(), rtpFailedResource.getPeriod());
			}
		} else {
			LOGGER.warn(
					"[syncInstance2Collector] send RTP Request to Collector error Code is illegal, error Code is {}",
					syncRTPResponse.getErrorCode());
		}
	}

	/**
	 * group the RTP resource infos into RTP requests by type, resId and period
	 * 
	 * @param rtpDataMap
	 * @return
	 */
	private List<RTPRequest> getTempRTPRequests(Map<RTPResInfo, RTPSession> rtpDataMap) {
		// For example, infos with type "cpu", resId "r1" and period 5 share the key "cpu_r1_5" and
		// become one request holding both indicators. The result follows HashMap iteration order,
		// not the map's order.
		List<RTPRequest> tempRTPRequests = new ArrayList<>();
		Map<String, RTPRequest> tempReqMap = new HashMap<>();
		Iterator<RTPResInfo> resItr = rtpDataMap.keySet().iterator();

		while (resItr.hasNext()) {
			RTPResInfo res = resItr.next();
			String key = res.getType() + "_" + res.getResId() + "_"
					+ res.getPeriod();
			if (!tempReqMap.containsKey(key)) {
				RTPRequest rtqRequest = new RTPRequest();
				rtqRequest.setType(res.getType());
				rtqRequest.setResId(res.getResId());
				rtqRequest.setPeriod(res.getPeriod());
				tempReqMap.put(key, rtqRequest);
			}
			tempReqMap.get(key).addInicator(res.getIndicator());
		}
		tempRTPRequests.addAll(tempReqMap.values());
		return tempRTPRequests;
	}

	/**
	 * compare the two List attribute
	 * 
	 * @param list1
	 * @param list2
	 * @param <T>
	 * @return
	 */
	private <T> boolean equalList(List<T> list1, List<T> list2) {
		// Order is ignored: with equal sizes, [a, b] and [b, a] compare as equal.
		if (list1.size() != list2.size()) {
			return false;
		}
		// contains all elements in another
		return list1.containsAll(list2);
	}

	/**
	 * Any status other than 200, including other 2xx codes, is treated as failure and logged with
	 * the response body.
	 */
	private static boolean isRestfulRspOK(String uri, RestfulResponse rsp) {
		if (null == rsp) {
			LOGGER.error("Invalid arg input, rsp is null");
			return false;
		}

		if (200 == rsp.getStatus()) {
			return true;
		}
		LOGGER.error("call " + uri + " failed  http code: " + rsp.getStatus() + " response content: "
				+ rsp.getResponseContent());
		return false;
	}

	@PreDestroy
	private void destroy() {
		// shutdown lets queued syncs finish but accepts no new tasks, so a later
		// syncInstance2Collector call would have its task rejected by the executor.
		FIXEDTHREADPOOL.shutdown();
	}

}
