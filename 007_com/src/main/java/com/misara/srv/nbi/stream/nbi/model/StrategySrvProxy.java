/*
 * Lazily created singleton that caches, per resource specification ID, the set of periods in
 * seconds that configured strategies allow, and answers whether a spec and period pair is allowed.
 * A refresh fetches every strategy from the sysconfig strategy service and walks its indicator
 * task filters and condition period lists. It builds a fresh map outside the lock, then merges it
 * into the shared map under the write lock. Lookups take the read lock. A failed or non-200 fetch
 * leaves the shared map unchanged, since an empty map merges nothing.
 */
package com.misara.srv.nbi.stream.nbi.model;

import com.huawei.bsp.biz.rest.RestAdapter;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.Restful;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.misara.cbb.sysconfig.strategy.sdk.IndicatorFilter;
import com.misara.cbb.sysconfig.strategy.sdk.IndicatorFilterCondition;
import com.misara.cbb.sysconfig.strategy.sdk.IndicatorTaskFilter;
import com.misara.cbb.sysconfig.strategy.sdk.ResponseGetStrategy;
import com.misara.cbb.sysconfig.strategy.sdk.Strategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class StrategySrvProxy implements StrategyInterface {

	private static final Logger LOG = OssLogFactory.getLog(StrategySrvProxy.class);
	private final ReadWriteLock readWriteLock = new ReentrantReadWriteLock();
	private final Lock readLock = readWriteLock.readLock();
	private final Lock writeLock = readWriteLock.writeLock();
	/**
	 * Maps a resource spec ID to its allowed periods in seconds; only non-empty period sets are
	 * stored.
	 */
	private final Map<Integer, Set<Integer>> allStrategies;

	private StrategySrvProxy() {
		allStrategies = new HashMap<Integer, Set<Integer>>();
	}

	public void refreshStrategy() {
		Map<Integer, Set<Integer>> theseStrategies = getStartegyFromStrategyServer();
		writeLock.lock();
		try {
			updateStrategy(theseStrategies);	
		}finally {
			writeLock.unlock();
		}
	}

	/**
	 * Merges rather than replaces. A spec already present gets the new periods added to its set, a
	 * new spec is stored with the incoming set itself, and a null or empty incoming set is only
	 * logged. For example, stored {60} with incoming {300} gives {60, 300}.
	 */
	private void updateStrategy(Map<Integer, Set<Integer>> theseStrategies) {
		for(Map.Entry<Integer, Set<Integer>> thisResourceSpec : theseStrategies.entrySet()) {
			if(allStrategies.containsKey(thisResourceSpec.getKey())) {
				if(null !=thisResourceSpec.getValue() && !thisResourceSpec.getValue().isEmpty()) {
					allStrategies.get(thisResourceSpec.getKey()).addAll(thisResourceSpec.getValue());
				}else {
					LOG.warn("No Strategy found for the resource specification ={}",thisResourceSpec.getKey());
				}
			}else {
				if(null !=thisResourceSpec.getValue() && !thisResourceSpec.getValue().isEmpty()) {
					allStrategies.put(thisResourceSpec.getKey(), thisResourceSpec.getValue());
				}else {
					LOG.warn("No Strategy found for the resource specification ={}",thisResourceSpec.getKey());
				}
			}
		}
	}

	private Map<Integer, Set<Integer>> getStartegyFromStrategyServer() {
		return getStrategy();
	}

	/**
	 * False for an unknown spec; otherwise the period's membership decides, so a spec with {60,
	 * 300} accepts 300 but not 900.
	 */
	public boolean isValidStrategy(int thisResourceSpec , int thisPeriodInSeconds) {
		readLock.lock();
		try {
			return this.allStrategies.containsKey(thisResourceSpec)?this.allStrategies.get(thisResourceSpec).contains(thisPeriodInSeconds):false;
		}finally {
			readLock.unlock();
		}
	}

	/**
	 * The holder class is initialised on the first call, creating the single instance lazily.
	 */
	public static StrategySrvProxy getInstance() {
		return  InsHolder.INSTANCEHOLDER;
	}

	private static class InsHolder {
		private static final StrategySrvProxy INSTANCEHOLDER = new StrategySrvProxy();
	}
	
	
	/**
	 * This method is used to get the strategy periods
	 * of every resource spec from the strategy service
	 * 
	 * @return map of resource specification id to periods in seconds
	 */
	public Map<Integer, Set<Integer>> getStrategy() {
		LOG.warn("get strategy started");
		Map<Integer, Set<Integer>> strategy = getStrategyFromModel();
		LOG.warn("get strategy end");
		return strategy;
	}

	/**
	 * @return map of resource specification id to periods in seconds
	 */
	private Map<Integer, Set<Integer>> getStrategyFromModel() {

		Map<Integer, Set<Integer>> tempStrategyMap = new HashMap<Integer, Set<Integer>>();
		List<Strategy> lstStrategy = getAllStrategyFromStrategyMgr();
		if (null != lstStrategy && !lstStrategy.isEmpty()) {
			// Several filters, in one or more strategies, may name the same spec; their periods
			// are unioned into one set. A NumberFormatException from a malformed period drops that
			// filter's periods, and the loop moves on.
			for (Strategy strategy : lstStrategy) {
				for (IndicatorTaskFilter res : strategy.getIndicatorTaskFilters()) {
					int resSpecid = res.getResourceSpecificationID();
					try {
						Set<Integer> periods = tempStrategyMap.get(resSpecid);
						if (null == periods) {
							tempStrategyMap.put(resSpecid, getResPeriods(res));
						} else {
							periods.addAll(getResPeriods(res));
						}
					} catch (NumberFormatException e) {
						LOG.error("EXCEPTION :Error while get period array from sysconfig,");
						LOG.error("use default period array for resSpec");
					}
				}
			}
		} else {
			LOG.error("Stategy list received from sysconfig is null or empty");
		}
		return tempStrategyMap;
	}

	/**
	 * Flattens every filter condition's period list into one set of seconds; a null filter gives
	 * an empty set.
	 */
	private Set<Integer> getResPeriods(IndicatorTaskFilter res) {
		Set<Integer> periods = new HashSet<Integer>();
		if (null != res) {
			for (IndicatorFilter indis : res.getKPIFilter()) {
				for (IndicatorFilterCondition indi : indis.getIndicatorFilterConditions()) {
					String period = indi.getPeriodList();
					periods.addAll(parsePeriodArray(period));
				}
			}
		}
		return periods;
	}
	
	
	/**
	 * Requests all strategies with strategysource set to -1. Only status 200 is parsed; any other
	 * status or a ServiceException returns an empty list, which the caller logs as no strategies.
	 */
	private List<Strategy> getAllStrategyFromStrategyMgr() {
		String uri = "/rest/misaRa/svc-sysconfig/v1/strategy";
		RestfulParametes restfulParametes = new RestfulParametes();
		restfulParametes.put("strategysource", String.valueOf(-1));
		 List<Strategy> lstStrategy = new ArrayList<Strategy>();
		try {
			RestfulOptions option = new RestfulOptions();
			option.setRestTimeout(1800000);
			Restful restful = RestfulBackendProxy.getRestful();
			RestAdapter restadapter = new RestAdapter(restful);
			RestfulResponse response = restadapter.get(uri, restfulParametes, option);
	
			if (200 == response.getStatus()) {
				ResponseGetStrategy strategyResp = com.misara.cbb.sdk.json.JSONParser.parseObject(response.getResponseContent(), ResponseGetStrategy.class);
				if (null != strategyResp) {
					lstStrategy = strategyResp.getResponse();
				}
			}
		}catch(ServiceException e) {
			LOG.warn("Can't find strategy from sysconfig");
		}
		return lstStrategy;
	}

	// periods ending in "s" are seconds, all others are minutes
	private Set<Integer> parsePeriodArray(String sPeriod) {
		Set<Integer> parsedPeriods = new HashSet<Integer>();
		// A condition without a period list gives no periods.
		String[] periods = null == sPeriod ? new String[0] : sPeriod.split(",");
		// Entries are split on commas, so "15s,5" gives 15 and 5 × 60 = 300 seconds. A seconds
		// entry keeps the text before its first "s" untrimmed, so " 15s" reaches parseInt with a
		// space and throws NumberFormatException.
		for (String p : periods) {
			if (p.endsWith("s")) {
				parsedPeriods.add(Integer.parseInt(p.substring(0, p.indexOf("s"))));
			} else {
				parsedPeriods.add(Integer.parseInt(p.trim()) * 60);
			}
		}
		return parsedPeriods;
	}
}
