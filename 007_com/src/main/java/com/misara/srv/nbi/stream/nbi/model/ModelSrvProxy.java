/*
 * Lazily created singleton that caches the IDs of resource specifications known to the sysconfig
 * model service and answers membership checks on them. A refresh first lists the solutions over
 * REST, then fetches each solution's detail and gathers its specifications. Only after these calls
 * does it take the write lock and add the IDs to the shared set. Checks take the read lock, so
 * they run together but wait while a refresh writes. Checked remote failures are logged and leave
 * fewer specifications rather than raising.
 */
package com.misara.srv.nbi.stream.nbi.model;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.biz.rest.RestAdapter;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.Restful;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.misara.cbb.sysconfig.model.sdk.PerfSolutionInfo;
import com.misara.cbb.sysconfig.model.sdk.PerformanceSolution;
import com.misara.cbb.sysconfig.model.sdk.ResourceSpecification;
import com.misara.srv.nbi.stream.nbi.util.StreamConst;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class ModelSrvProxy implements ModelInterface {

	
	private static final Logger LOG = OssLogFactory.getLog(ModelSrvProxy.class);
	private final ReadWriteLock readWriteLock = new ReentrantReadWriteLock();
	private final Lock readLock = readWriteLock.readLock();
	private final Lock writeLock = readWriteLock.writeLock();
	/**
	 * Each refresh adds IDs to this set and nothing here removes them; it is guarded by the
	 * read-write lock.
	 */
	private final Set<Integer> allresourceSpec;
	
	private ModelSrvProxy() {
		allresourceSpec = new HashSet<Integer>();
	}

	/**
	 * The fetch runs before the write lock is taken, so checks are not held up by the remote
	 * calls; only the ID merge holds the lock.
	 */
	public void refreshModel() {
		Collection<ResourceSpecification> allResourceSpecs;
		try {
			allResourceSpecs = getAllresourceSpecForModel();
			writeLock.lock();
			for(ResourceSpecification thisResourceSpec : allResourceSpecs) {
				this.allresourceSpec.add(thisResourceSpec.getID());
			}
		}finally {
			writeLock.unlock();
		}
	}

	private Collection<ResourceSpecification> getAllresourceSpecForModel() {
		return getResourceSpecList();
	}

	/**
	 * True only if some refresh has added this ID, so every check is false before the first
	 * refresh.
	 */
	public boolean isValidResourceSpec(int thisResourceSpec) {
		readLock.lock();
		try {
			return this.allresourceSpec.contains(thisResourceSpec);
		}finally {
			readLock.unlock();
		}
	}
	
	
	/**
	 * The holder class is initialised on the first call, so the JVM creates the single instance
	 * lazily and only once.
	 */
	public static ModelSrvProxy getInstance() {
		return SingletonHolder.INSHOLDER;
	}

	
	private static class SingletonHolder {
		private static final ModelSrvProxy INSHOLDER = new ModelSrvProxy();
	}


	/**
	 * A checked failure while listing solutions yields an empty list. A failure for one solution
	 * is absorbed in getResourceSpecifications, so the remaining solutions still contribute.
	 */
	private Collection<ResourceSpecification> getResourceSpecList() {

		List<PerfSolutionInfo> solutions;
		List<ResourceSpecification> resspec;
		List<ResourceSpecification> resspecList = new ArrayList<ResourceSpecification>();
		try {
			solutions = getSupportedSolutions();
			if (null == solutions || solutions.isEmpty()) {
				LOG.error("Can not find any solution");
				return resspecList;
			}
			LOG.info("Start to get ResourceSpec from model");

			for (PerfSolutionInfo sol : solutions) {
				LOG.info("Solution id: {},name: {}", sol.getID(), sol.getName());
				resspec = getResourceSpecifications(sol.getID());
				resspecList.addAll(resspec);
			}
		} catch (ServiceException|MisaRaException e) {
			LOG.error("Error while getting resource specification.");
		}
		return resspecList;
	}
	
	/**
	 * When StreamConst accepts the response, its body is parsed as a list of PerfSolutionInfo;
	 * otherwise the body text becomes the MisaRaException message. A null body also makes the
	 * parser throw MisaRaException.
	 */
	private List<PerfSolutionInfo> getSupportedSolutions() throws ServiceException, MisaRaException {
		LOG.info("getSupportedSolutions from model service");
		String restUrl = "/rest/misaRa/svc-sysconfig/v1/model/solution";
		RestfulParametes restfulParametes = new RestfulParametes();
		RestfulOptions option = new RestfulOptions();
		option.setRestTimeout(1800000);
		Restful restful = RestfulBackendProxy.getRestful();
		RestAdapter restadapter = new RestAdapter(restful);
		RestfulResponse response = restadapter.get(restUrl, restfulParametes, option);
		if (StreamConst.isRestfulRspOK(restUrl, response)) {
			return JSONParser.parseObjectList(response.getResponseContent(), new ResultReference());
		}
		throw new MisaRaException(response.getResponseContent());
	}
	
	/**
	 * Captures the full generic type List<PerfSolutionInfo> so Jackson builds typed elements
	 * instead of maps.
	 */
	private static class ResultReference extends TypeReference<List<PerfSolutionInfo>>
    {
    };
    
	/**
	 * An unfetchable solution, or one with no specifications, gives an empty list, so it does not
	 * abort the overall refresh.
	 */
	private List<ResourceSpecification> getResourceSpecifications(int solutionID) {

		LOG.info("getResourceSpecifications from model service for Solution ID {}", solutionID);
		List<ResourceSpecification> solutionInfo = new ArrayList<ResourceSpecification>();
		
		try {
			PerformanceSolution perfSolution = getSolutionBySID(solutionID);
			if (null != perfSolution && null != perfSolution.getResSpecifications()) {
				solutionInfo.addAll(perfSolution.getResSpecifications());
			}
		} catch (ServiceException|MisaRaException e) {
			LOG.error("EXCEPTION :getResourceSpecifications");
		}
		return solutionInfo;
	}
	
	/**
	 * The ID is appended to the base path, so solution 7 becomes .../model/solution/7. Each parsed
	 * specification has parseNameValueList called on it before the solution is returned.
	 */
	private PerformanceSolution getSolutionBySID(int solutionID) throws ServiceException, MisaRaException  {
		LOG.info("getSolutionBySID from model service for Solution ID {}", solutionID);
		String strURL = "/rest/misaRa/svc-sysconfig/v1/model/solution/";
		strURL = strURL + solutionID;
		RestfulParametes restfulParametes = new RestfulParametes();
		RestfulOptions option = new RestfulOptions();
		option.setRestTimeout(1800000);
		Restful restful = RestfulBackendProxy.getRestful();
		RestAdapter restadapter = new RestAdapter(restful);
		RestfulResponse response = restadapter.get(strURL, restfulParametes, option);
		if (StreamConst.isRestfulRspOK(strURL, response)) {
			PerformanceSolution solutionInfo = JSONParser.parseObject(response.getResponseContent(), PerformanceSolution.class);
			if (solutionInfo != null && solutionInfo.getResSpecifications() != null) {
				List<ResourceSpecification> rsList = solutionInfo.getResSpecifications();
				for (ResourceSpecification rs: rsList) {
					rs.parseNameValueList();
				}
			}
			return solutionInfo;
		}
		throw new MisaRaException(response.getResponseContent());
	}
}
