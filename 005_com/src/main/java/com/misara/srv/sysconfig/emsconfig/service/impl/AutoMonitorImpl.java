/*
 * Serves auto-monitoring requests for resource specifications: it reads and updates specs and
 * properties through the ModelXMLReader singleton, starts, stops or interrupts monitoring
 * sessions, and answers paged queries for monitored, non-monitored, total, misaRa, success,
 * failure and custom resource details. Spec ID lists arrive as strings and are turned into lists
 * by AutoMonitorResourceMgr. Page number and display length become a row offset through getOffset.
 * Starting a run records the session through AutoMonitorDBMgrImpl and then queues the controller's
 * work on a single background thread. The detail queries build filter conditions for
 * InventoryRequestController and read, then reset, that singleton's shared empty flag.
 */
package com.misara.srv.sysconfig.emsconfig.service.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.trafficcollectorservice.model.UTrafficInstance;
import com.huawei.misara.model.FilterCondition;
import com.misara.app.automonitor.model.CustomAutoMonResDetailRsp;
import com.misara.cbb.data.inventory.InvFilter;
import com.misara.cbb.monitorinstance.automonitor.AutoMonitorRequest;
import com.misara.cbb.monitorinstance.automonitor.CustomAutoMonRequest;
import com.misara.cbb.monitorinstance.automonitor.CustomAutoMonRequestInfo;
import com.misara.cbb.perfinventory.model.sql.Filter;
import com.misara.cbb.sdk.number.NumberUtils;
import com.misara.srv.sysconfig.emsconfig.common.Constants;
import com.misara.srv.sysconfig.emsconfig.controller.AutoMonitoringReqController;
import com.misara.srv.sysconfig.emsconfig.controller.InventoryRequestController;
import com.misara.srv.sysconfig.emsconfig.controller.PerfInventoryFilterResp;
import com.misara.srv.sysconfig.emsconfig.model.ErrorInfo;
import com.misara.srv.sysconfig.emsconfig.model.ModelXMLReader;
import com.misara.srv.sysconfig.emsconfig.model.Solutions;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.CreateDetails;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.DataUtil;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.Properties;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.ResourceSpecs;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonFailureDetails;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitorOprMsg;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringResInfo;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringResInfoList;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringStatus;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.OperationMap;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.SessionStatistics;
import com.misara.srv.sysconfig.emsconfig.module.AutoMonitorConfigModule;
import com.misara.srv.sysconfig.emsconfig.service.inf.IAutoMonitorInterface;
import com.misara.srv.sysconfig.emsconfig.service.util.AutoMonitorResourceMgr;
import com.misara.srv.sysconfig.emsconfig.storagemgr.impl.AutoMonitorDBMgrImpl;
import com.misara.srv.sysconfig.emsconfig.util.ProgressStausController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * No scope annotation is shown, so Spring's default singleton scope applies and the two fields
 * below are shared by every caller of this bean.
 */
@Component("iAutoMonitorInterface")

public class AutoMonitorImpl implements IAutoMonitorInterface {

    private static final Logger LOGGER = OssLogFactory.getLog(AutoMonitorImpl.class);

    /**
     * Holds the operation most recently handed to the executor; each start request whose monitor
     * type is not 2 replaces it.
     */
    private AutomonitorOperation oInnerObj;
    
    /**
     * One worker thread means queued monitoring operations run one at a time, in submission order,
     * so a second start waits until the first run returns.
     */
    private ExecutorService oExecService = Executors.newSingleThreadExecutor();
    
    
    /**
     * Resource Interface Implementation
     * @return all resource specifications and KPIs
     */
    @Override
    public List<Solutions> getResource() {
        LOGGER.warn("Resource Details request Received!!")  ;
        return ModelXMLReader.getInstance().getAllResSpecAndKPI();
    }

    /**
     * Properties Interface Implementaion
     * @return the resource specification of the solution
     */    
    @Override
    public Solutions getProperties(int solnId, int resSpecID) {
        LOGGER.warn("Property Details request Received!!,solutionId:{} , resSpecId:{}",solnId,resSpecID);
        return ModelXMLReader.getInstance().getResourceSpec(solnId, resSpecID);
    }
    
    @Override
    public ErrorInfo configResource(List<Solutions> lst) {
        LOGGER.warn("Configure resource resuest recieved!!");
        return ModelXMLReader.getInstance().updateRes(lst);
    }
    
    /**
     * Auto monitoring Interface Implementation
     * @param oReq
     * @return session ID of a started operation, otherwise 0
     */
    @Override
    public int autoMonitoring(AutoMonitorRequest oReq) {
    	// This stays 0 unless the status is 1, so stop and interrupt requests return 0.
    	int iSessionID = 0;
        LOGGER.warn("Request to start / stop operation received!");
        // For status 0, 1 or 2 this list is iterated directly, so it must not be null.
        List<Integer> oList=oReq.getoData().getoResSpecIDList();
        
        // Status 1 starts monitoring: a session ID from DataUtil between 1000 and 999999999 is
        // written for every spec in the list before any work is queued, so status queries see the
        // new session straight away.
        if(1==oReq.getoData().getiMonitorStatus()) {
        	iSessionID = DataUtil.getRandomNumber(1000,999999999);
        	for(Integer iResSpec : oList) {
                AutoMonitorDBMgrImpl.getInstance().updateStartMonitorStatus(iResSpec,oReq,iSessionID);
        	}
        	// Monitor type 2 only records the start status and queues nothing; any other type
        	// hands the whole spec list to the background thread, and this method returns before
        	// that run finishes.
        	if(2!=oReq.getoData().getiMonitorType()) {
	        	oInnerObj = new AutomonitorOperation(oReq.getoData().getoResSpecIDList(),oReq.getoData().getisCustomAutoMon());
	        	oExecService.execute(oInnerObj);
        	}
        } else if(0==oReq.getoData().getiMonitorStatus()) {
        	for(Integer iResSpec : oList) {
            	AutoMonitorDBMgrImpl.getInstance().updateStopMonitorStatus(iResSpec);
            	String mainTableName = "tbl_automonitoring_" + iResSpec;
				AutoMonitoringReqController.getInstance().clearPreviousSessionInfo(iResSpec, mainTableName);
        	}
			AutoMonitorConfigModule.getInstance().stopscheduledAutoMonoitor(oReq.getiSolutionID());
        } else if(2==oReq.getoData().getiMonitorStatus()) {
        	for(Integer iResSpec : oList) {
        		int moniStatus = AutoMonitorDBMgrImpl.getInstance().getMonitoringStatusOfResSpec(oReq.getiSolutionID(), iResSpec);
        		if (moniStatus == Constants.IS_MONITERED && !AutoMonitorDBMgrImpl.getInstance().isMonitoringFinished(iResSpec)) {
        			ProgressStausController.getInstance().updateSessionStatisticsStatus(iResSpec, 2);
        			AutoMonitoringReqController.getInstance().setInterruptOpeartionMap(iResSpec, true);
        		}
        	}
        }
        
        return iSessionID;
    }
    @Override
    public ErrorInfo configProperties(Solutions sol) {
        LOGGER.warn("Configure property request recieved!!");
        return ModelXMLReader.getInstance().updateProp(sol);
    }
    
    
    /**
     * help to Get SessionID of the resource based on resSpecID
     * @param resspecid
     * @return session ID
     */
	@Override
	public int getSessionIDOfResource(String resspecid) {
	    AutoMonitorDBMgrImpl oAutoMonitorDBMgrImpl = AutoMonitorDBMgrImpl.getInstance();
		// Integer.parseInt throws NumberFormatException when the ID string is not a plain integer.
		return (oAutoMonitorDBMgrImpl.getSessionIDOfResource(Integer.parseInt(resspecid)));
	}
	
    /**
     * Auto monitoring Interface Implementation
     * @param resSpecIDList
     * @return List<SessionStatistics>list
     */
	  
	@Override
	public List<SessionStatistics> getSessionStatistics(String resSpecIDList) {
		// The result has one statistics entry per parsed ID, in input order. A null or empty list
		// gives an empty result, and any non-numeric item throws from parseInt.
		List<String> resList = AutoMonitorResourceMgr.getListfromString(resSpecIDList);
		List<SessionStatistics> sessionList = new ArrayList<>();
		if(resList != null && !resList.isEmpty()) {
			for(String str : resList) {
				AutoMonitorDBMgrImpl oAutoMonitorDBMgrImpl = AutoMonitorDBMgrImpl.getInstance();
				SessionStatistics oSessionStatistics = oAutoMonitorDBMgrImpl.getAutoMonitoringSessionStatistics(Integer.parseInt(str));
				sessionList.add(oSessionStatistics);
			}
		}
		return sessionList;
	}



	@Override
	 public List<UTrafficInstance> getMisaraSessionStatistics(String resSpecList) {
		List<String> resIDList = AutoMonitorResourceMgr.getListfromString(resSpecList);
		List<UTrafficInstance> misaRaInstanceList = new ArrayList<>();
	    // The IDs keep their order. Each ID triggers several count queries and may cause deletions
	    // through getDeletedMisaraSessionStats.
	    if (resIDList != null) {
		    for(String resId : resIDList) {
			    UTrafficInstance oMisaRaInstance = getMisaraSessionStats(Integer.parseInt(resId));
			    misaRaInstanceList.add(oMisaRaInstance);
		    }
	    }
		return misaRaInstanceList;

	}

	/**
	 * Collects non-monitored, total, misaRa and monitored counts for one spec. The misaRa
	 * count may delete stale rows as a side effect when monitoring has finished.
	 */
	private UTrafficInstance getMisaraSessionStats(Integer resSpecID) {
        
        UTrafficInstance oMisaRaInstance = new UTrafficInstance();
        
        oMisaRaInstance.setNonMonitoredInstanceCount(getnonMonitoredInstancesCount(resSpecID));
        oMisaRaInstance.setTotalInstanceCount(getTotalResourceCount(resSpecID));
        oMisaRaInstance.setMisaRaInstanceCount(getDeletedMisaraSessionStats(String.valueOf(resSpecID)));
        
        oMisaRaInstance.setResSpecID(resSpecID);
        oMisaRaInstance.setMonitoredInstanceCount(getMonitoredInstancesCount(resSpecID));
        return oMisaRaInstance;
	}

	/**
	 * Returns the stored misaRa count for a spec. Once monitoring has finished, it first deletes
	 * rows for instances that are no longer monitored.
	 */
	public int getDeletedMisaraSessionStats(String resSpecID) {
		int resid = Integer.parseInt(resSpecID);
		// A monitor status of 0 counts as finished. getStatusInfo must return a non-null status
		// here.
		boolean isMonitoringFinished = AutoMonitorDBMgrImpl.getInstance().getStatusInfo(resid).getiMonitorStatus() == 0 ? true : false;
		LOGGER.info("getDeletedMisaraSessionStats:resSpecID is {},the MonitoringFinished is {}",resSpecID,isMonitoringFinished);
		if(!isMonitoringFinished) {
			LOGGER.info("getDeletedMisaraSessionStats isMonitoringFinished is false");
			// While monitoring is still running, the stored count is returned as is and nothing is
			// deleted.
			return AutoMonitorDBMgrImpl.getInstance().getMisaraSessionStatistics(resid,0);
		} else {
			//get autoMoniotring traffic Instance
			int autoMonitorResNum = 0;
			// Both ID lists are fetched as one page sized to their counts: page 1 with length n
			// gives offset 1*n - n = 0. For example, a count of 40 reads rows 0 to 39 in a single
			// query.
			int monitoredInstanceCount = getMonitoredInstancesCount(resid);
			int autoMonitorInstanceCount = AutoMonitorDBMgrImpl.getInstance().getMisaraSessionStatistics(resid,0);
			List<Long> autoMonitorResidList = getMisaraResourceResInsIds(resid,1,autoMonitorInstanceCount);
			List<Long> monitoredResidList = getMonitoredInstances(resid,1,monitoredInstanceCount);
			if(!CollectionUtils.isEmpty(autoMonitorResidList) && !CollectionUtils.isEmpty(monitoredResidList)) {
				// An ID that is in the misaRa list but not among the monitored instances is
				// deleted from this spec's stored rows. The count is then read again, so the
				// return value reflects those deletions.
				autoMonitorResidList.removeAll(monitoredResidList);
				LOGGER.warn("DeletedMisaraInstance size:{}",autoMonitorResidList.size());
				for(Long trafficResInsID:autoMonitorResidList) {
					AutoMonitorDBMgrImpl.getInstance().deleteResInfoDeletedByResID(trafficResInsID, resid);
				}
				autoMonitorResNum = AutoMonitorDBMgrImpl.getInstance().getMisaraSessionStatistics(resid,0);
				return autoMonitorResNum;
			} else {
				// When either list is empty nothing is deleted and 0 is returned. For example, a
				// spec with misaRa rows but no monitored instances reports 0.
				return autoMonitorResNum;
			}

		}
	}

	
	private List<Long> getMisaraResourceResInsIds(int resSpecID, int pageNo, int displayLength){
		// For example, page 3 with length 20 gives a limit of 20 and an offset of 40.
		int offSet = getOffset(pageNo,displayLength);
		LOGGER.info("The limit and offset of getMisaraResourceResInsIds is Limit:{},Offset:{}",displayLength,offSet);
		AutoMonitorDBMgrImpl oAutoMonitorDBMgrImpl = AutoMonitorDBMgrImpl.getInstance();
		return oAutoMonitorDBMgrImpl.getMisaraResourceResInsIds(resSpecID,displayLength, offSet);
	}
	
	private List<Long> getMonitoredInstances(int resSpecID, int pgNo, int displaylength){
		InventoryRequestController oInventoryRequestController = InventoryRequestController.getInstance();
	    // No user filter is passed. From the returned map, only the list stored under this spec ID
	    // is read.
	    Map<Integer,List<AutoMonitoringResInfo>> filteredPrefInvData = oInventoryRequestController.
	    		getPerfInvDataByFilterCondition(resSpecID, pgNo, displaylength, null);
	    List<Long> mointoredInstances=new ArrayList<>();
	    if(!filteredPrefInvData.isEmpty()) {
	    	for(AutoMonitoringResInfo autoMonitoringResInfo : filteredPrefInvData.get(resSpecID)) {
	    		mointoredInstances.add(autoMonitoringResInfo.getResInsId());
	    	}
	    }
	    LOGGER.info("monitoredInstances size:{}", mointoredInstances.size());
 		return mointoredInstances;
	}
	private List<AutoMonitoringResInfo> getnonMonitoredInstances(int resSpecID, int displayLength, int offset,
			AutoMonitoringResInfo filterParsed) {
		AutoMonitoringReqController oAutoMonitoringReqController = new AutoMonitoringReqController();
        InventoryRequestController oInventoryRequestController = InventoryRequestController.getInstance();
 
        ResourceSpecs resSpecInfo = ModelXMLReader.getInstance().getResourceSpecification(resSpecID);
        // The filter is first built from the spec's property definitions. The next call adds the
        // is-monitor condition to the same Filter object, so the criteria SQL produced afterwards
        // contains both conditions.
        Filter filter = oAutoMonitoringReqController.createFilterBasedOnProperty(resSpecInfo, resSpecID);
        oAutoMonitoringReqController.createFilterBasedOnPropertyisMonitor(filter,resSpecID);
        String strFilter = filter.prepareCriteriaSQL();
        // When the filter has dependent conditions, the criteria SQL is wrapped with them, and
        // that wrapped SQL is what goes into the condition.
        if (!filter.getDependentList().isEmpty()) {
            strFilter = filter.prepareDependentSql(strFilter);
        }

        InvFilter invFilter = oInventoryRequestController.constructFilterCondition(resSpecID, filterParsed);
        
        // The condition carries both the SQL string and the Filter object, plus the user's
        // InvFilter, limit and offset.
        FilterCondition condition = new FilterCondition();
        condition.setResourceId(resSpecID);
        condition.setLimit(displayLength);
        condition.setOffset(offset);
        condition.setStrFilter(strFilter);
        condition.setFilter(filter);
        condition.setInvFilter(invFilter);
        
        PerfInventoryFilterResp perfInvFilterResp = oInventoryRequestController.getFilteredInventoryRespLimit(condition); 
        Map<Integer,List<AutoMonitoringResInfo>> filtered = new HashMap<>();
        // Raw data is built only while the offset is within the total record count. With 50
        // records and length 20, page 3 (offset 40) is built, but page 4 (offset 60) leaves the
        // map empty and an empty list is returned.
        if(offset<=perfInvFilterResp.getTotalRecords()){
        	filtered = oAutoMonitoringReqController.generateCreateRawDataForAddedInv(resSpecID,perfInvFilterResp);
        	if(!filtered.isEmpty()) {
        		LOGGER.info("filtered perf inventory response is not null..");
        		Map<Integer, List<CreateDetails>> aEndzEndRawData = new HashMap<>();
        		InvFilter resinsidfilter =  InventoryRequestController.setresinsidFilter(resSpecID,filtered);
        		// The mapping call receives the filtered map, a fresh empty map and an ID filter
        		// made from the filtered data. That second map is not read again in this method.
        		oInventoryRequestController.canDynamicResSpecResIdMapping(resSpecID, oAutoMonitoringReqController.getPropertyName(resSpecID), filtered,aEndzEndRawData,resinsidfilter);
        	}
        }
        List<AutoMonitoringResInfo> oAutoMonitoringResInfoList = new ArrayList<>();
        if(!filtered.isEmpty()) {
        	// Lists from every key of the map are joined into one flat result list.
        	Set<Map.Entry<Integer, List<AutoMonitoringResInfo>>> entrySet = filtered.entrySet();
            Iterator<Map.Entry<Integer, List<AutoMonitoringResInfo>>> itr = entrySet.iterator();
            while(itr.hasNext())
            {
              Map.Entry<Integer, List<AutoMonitoringResInfo>>autoMonList = itr.next();
              oAutoMonitoringResInfoList.addAll(autoMonList.getValue());
            }
            // The EMS name check looks only at the first element. If its EMS name does not contain
            // the requested name, the whole page is dropped. StringUtils.contains returns false
            // when the first element's EMS name is null, so that also drops the page.
            if (filterParsed != null && filterParsed.getEmsName() != null
                    && !filterParsed.getEmsName().isEmpty()
                    && !StringUtils.contains(oAutoMonitoringResInfoList.get(0).getEmsName(),
                            filterParsed.getEmsName())) {
                oAutoMonitoringResInfoList = new ArrayList<>();
            }
            // The controller singleton's empty flag is checked only when data was found. It is
            // reset to false here so that it does not carry over into the next query.
            if(oInventoryRequestController.getEmpty()) {
                oAutoMonitoringResInfoList = new ArrayList<>();
                oInventoryRequestController.setEmpty(false);
            }
        }
        return oAutoMonitoringResInfoList;
	}
    //static inner class
    static class AutomonitorOperation implements Runnable{
		private List<Integer> oResSpecIDList;
		private boolean isCustomAutoMon;

		AutomonitorOperation(List<Integer> oResSpecIDList,boolean isCustomAutoMon) {
			this.oResSpecIDList = oResSpecIDList;
			this.isCustomAutoMon = isCustomAutoMon;
		}
		@Override
		public void run() {
			AutoMonitoringReqController.getInstance().autoMonitoring(oResSpecIDList,isCustomAutoMon);
		}
		
	}
	@Override
	public OperationMap getOprMsgDetails(String resSpecIDList) {
		OperationMap oOperationMap = new OperationMap();
		AutoMonitorDBMgrImpl oAutoMonitorDBMgrImpl = AutoMonitorDBMgrImpl.getInstance();
		// When the ID string parses to null, an OperationMap with no map set is returned.
		List<Integer> resSpecIDLst = AutoMonitorResourceMgr.getListIntfromString(resSpecIDList);
		if (resSpecIDLst != null) {
			Map<String, List<AutoMonitorOprMsg>> oprMsg = oAutoMonitorDBMgrImpl
					.getAutoMonitorOperationStatus(resSpecIDLst);
			oOperationMap.setOperationMap(oprMsg);
		}
		return oOperationMap;
	}
	@Override
	public List<AutoMonitoringStatus> getStatusInfo(String resSpecIDList) {
		List<AutoMonitoringStatus> lstAutoMonitoringStatus = new ArrayList<>();
		List<Integer> resSpecidList = AutoMonitorResourceMgr.getListIntfromString(resSpecIDList);
		if (resSpecidList != null) {
			// One status is added per ID, in input order. Whatever the DB manager returns,
			// including null, is added as is.
			resSpecidList.forEach(resSpecid -> {
				AutoMonitoringStatus oAutoMonitoringStatus = getStatusInfoForResSpecID(resSpecid);
				lstAutoMonitoringStatus.add(oAutoMonitoringStatus);
			});
		}
		return lstAutoMonitoringStatus;
	}
    
	private AutoMonitoringStatus getStatusInfoForResSpecID(Integer resSpecID) {
		AutoMonitorDBMgrImpl oAutoMonitorDBMgrImpl = AutoMonitorDBMgrImpl.getInstance();
		return oAutoMonitorDBMgrImpl.getStatusInfo(resSpecID);
	}
	
    /**
     * Takes offset before limit, which is the reverse of the order getResourceDetailsFailure
     * passes to the DB manager.
     */
    public List<AutoMonitoringResInfo> getResourceDetailsSuccess(int resSpecID, int operationType, int offSet,int limit,AutoMonitoringResInfo filter) {
    	AutoMonitorDBMgrImpl oAutoMonitorDBMgrImpl = AutoMonitorDBMgrImpl.getInstance();
    	return oAutoMonitorDBMgrImpl.getResourceDetailsSuccess(resSpecID,operationType,offSet,limit,filter);
    }

	@Override
	public List<AutoMonitoringResInfo> getMisaraResourceDetails(int resSpecID) {
    	AutoMonitorDBMgrImpl oAutoMonitorDBMgrImpl = AutoMonitorDBMgrImpl.getInstance();
    	return oAutoMonitorDBMgrImpl.getMisaraResourceDetails(resSpecID);
	}

	@Override
	public AutoMonitoringResInfoList getnonMonitoredResourceDetails(int resSpecID, int pageNo, int displayLength,AutoMonitoringResInfo filter) {
    	// The page is converted to an offset first. The non-monitored query then applies the
    	// offset-within-total check before building rows.
    	int offset = getOffset(pageNo,displayLength);
		List<AutoMonitoringResInfo> oAutoMonitoringResInfolst = getnonMonitoredInstances(resSpecID,displayLength,offset,filter);
    	AutoMonitoringResInfoList oAutoMonitoringResInfoList = new AutoMonitoringResInfoList();
    	oAutoMonitoringResInfoList.setoAutoMonitoringResInfolst(oAutoMonitoringResInfolst);
    	return oAutoMonitoringResInfoList;
	}

	@Override
	public AutoMonitoringResInfoList getMonitoredResourceDetails(int resSpecID, int pgNo, int displaylength,AutoMonitoringResInfo filterParsed) {
		InventoryRequestController oInventoryRequestController = InventoryRequestController.getInstance();
		// Unlike the non-monitored query, this filter uses only the is-monitor condition and not
		// the spec's property filter.
		Filter filter = AutoMonitoringReqController.getInstance().createFilterBasedOnisMonitor(resSpecID);
        String strFilter = filter.prepareCriteriaSQL();
        if (!filter.getDependentList().isEmpty()) {
            strFilter = filter.prepareDependentSql(strFilter);
        }
		InvFilter invFilter = oInventoryRequestController.constructFilterCondition(resSpecID,filterParsed);
		int offset = getOffset(pgNo, displaylength);
		
		FilterCondition condition = new FilterCondition();
        condition.setResourceId(resSpecID);
        condition.setLimit(displaylength);
        condition.setOffset(offset);
        condition.setStrFilter(strFilter);
        condition.setFilter(filter);
        condition.setInvFilter(invFilter);
        
    	PerfInventoryFilterResp perfInvFilterResp = oInventoryRequestController.getFilteredInventoryRespLimit(condition);
    	AutoMonitoringReqController oAutoMonitoringReqController = new AutoMonitoringReqController();
    	// Raw data is generated without comparing the offset to the total record count.
    	Map<Integer,List<AutoMonitoringResInfo>> filtered  = oAutoMonitoringReqController.generateTotalRawDataForMonInst(perfInvFilterResp, resSpecID);
    	AutoMonitoringResInfoList oAutoMonitoringResInfoList = new AutoMonitoringResInfoList();
    	if(!filtered.isEmpty()) {
	    	Set<Map.Entry<Integer, List<AutoMonitoringResInfo>>> entrySet = filtered.entrySet();
	        Iterator<Map.Entry<Integer, List<AutoMonitoringResInfo>>> itr = entrySet.iterator();
			Map<Integer, List<CreateDetails>> aEndzEndRawData = new HashMap<>();
			InvFilter resinsidfilter =  InventoryRequestController.setresinsidFilter(resSpecID,filtered);
			// The dynamic ID mapping runs on the filtered map before it is flattened into the
			// response list.
			oInventoryRequestController.canDynamicResSpecResIdMapping(resSpecID, oAutoMonitoringReqController.getPropertyName(resSpecID), filtered,aEndzEndRawData,resinsidfilter);
        	while(itr.hasNext())
            {
              Map.Entry<Integer, List<AutoMonitoringResInfo>>autoMonList = itr.next();
              oAutoMonitoringResInfoList.getoAutoMonitoringResInfolst().addAll(autoMonList.getValue());
            }
          // Same rule as the non-monitored query: only the first row's EMS name is tested, and a
          // mismatch replaces the result with an empty list.
          if (filterParsed != null && filterParsed.getEmsName() != null
                  && !filterParsed.getEmsName().isEmpty()
                  && !StringUtils.contains(oAutoMonitoringResInfoList
                          .getoAutoMonitoringResInfolst().get(0).getEmsName(),
                          filterParsed.getEmsName())) {
              oAutoMonitoringResInfoList = new AutoMonitoringResInfoList();
          }
    	  // The shared empty flag is consumed and cleared here, and only when rows were found.
    	  if(oInventoryRequestController.getEmpty()) {
              oAutoMonitoringResInfoList = new AutoMonitoringResInfoList();
              oInventoryRequestController.setEmpty(false);
          }
    	}
    	return oAutoMonitoringResInfoList;
	}

	@Override
	public AutoMonitoringResInfoList getTotalResourceDetails(int resSpecID, int pgNo, int displaylength, AutoMonitoringResInfo filterParsed) {
        if(LOGGER.isInfoEnabled()) {
		    LOGGER.info("AutoMonitorImpl: getTotalResourceDetails for resSpecID: {}, pageNo: {}, disLength :{}, filter :{}", resSpecID, pgNo, displaylength, filterParsed);
        } 
		int offset = getOffset(pgNo,displaylength);
    	AutoMonitoringReqController oAutoMonitoringReqController = new AutoMonitoringReqController();
        InventoryRequestController oInventoryRequestController = InventoryRequestController.getInstance();
        // An empty Filter and an empty SQL string are passed, so only the InvFilter built from the
        // user's filter narrows the total list.
        Filter filter = new Filter();
        
        InvFilter invFilter = oInventoryRequestController.constructFilterCondition(resSpecID,filterParsed);
        FilterCondition condition = new FilterCondition();
        condition.setResourceId(resSpecID);
        condition.setLimit(displaylength);
        condition.setOffset(offset);
        condition.setStrFilter("");
        condition.setFilter(filter);
        condition.setInvFilter(invFilter);
        
    	PerfInventoryFilterResp perfInvFilterResp = oInventoryRequestController.getFilteredInventoryRespLimit(condition);
    	Map<Integer,List<AutoMonitoringResInfo>> filtered = oAutoMonitoringReqController.generateTotalRawData(perfInvFilterResp,resSpecID);    	
    	// The mapping runs only when raw data exists. An empty result skips both the mapping and
    	// the empty-flag reset below.
    	if(!filtered.isEmpty()) {
    		Map<Integer, List<CreateDetails>> aEndzEndRawData = new HashMap<>();
    		InvFilter resinsidfilter =  InventoryRequestController.setresinsidFilter(resSpecID,filtered);
    		oInventoryRequestController.canDynamicResSpecResIdMapping(resSpecID, oAutoMonitoringReqController.getPropertyName(resSpecID), filtered,aEndzEndRawData,resinsidfilter);
    	}
    	
    	AutoMonitoringResInfoList oAutoMonitoringResInfoList = new AutoMonitoringResInfoList();
    	if(!filtered.isEmpty()) {
	    	Set<Map.Entry<Integer, List<AutoMonitoringResInfo>>> entrySet = filtered.entrySet();
	        Iterator<Map.Entry<Integer, List<AutoMonitoringResInfo>>> itr = entrySet.iterator();
        	while(itr.hasNext())
            {
              Map.Entry<Integer, List<AutoMonitoringResInfo>>autoMonList = itr.next();
              oAutoMonitoringResInfoList.getoAutoMonitoringResInfolst().addAll(autoMonList.getValue());
            }
          if (filterParsed != null && filterParsed.getEmsName() != null
                  && !filterParsed.getEmsName().isEmpty()
                  && !StringUtils.contains(oAutoMonitoringResInfoList
                          .getoAutoMonitoringResInfolst().get(0).getEmsName(),
                          filterParsed.getEmsName())) {
              oAutoMonitoringResInfoList = new AutoMonitoringResInfoList();
          }
    	  if(oInventoryRequestController.getEmpty()) {
              oAutoMonitoringResInfoList = new AutoMonitoringResInfoList();
              oInventoryRequestController.setEmpty(false);
          }
    	}
    	return oAutoMonitoringResInfoList;
	}
	
	/**
	 * Helper function to check whether filter is empty or not.
	 * @return empty properties , true/false
	 * 
	 */
	@Override
	public boolean checkForFilter(String resSpecIDList) {
        List<Integer> resSpecIDLst = AutoMonitorResourceMgr.getListIntfromString(resSpecIDList);
        boolean isempty = false;
        int noOfEmptyResSpec = 0;
        int sizeOfResSpec = 0;
        if(resSpecIDLst!=null) {
        	sizeOfResSpec =resSpecIDLst.size();
        	for (int i=0;i<sizeOfResSpec;i++) {
        		int resspec = resSpecIDLst.get(i);
        		LOGGER.info("resspec:{}",resspec);
        		// The spec returned here must be non-null, because its property list is read
        		// straight away.
        		ResourceSpecs oResourceSpecs = ModelXMLReader.getInstance().getResourceSpecification(resspec);
              	List<Properties> oLstProperties = oResourceSpecs.getpropList();
              	// A spec counts as empty when it has no properties, or when at least one property
              	// value is null or empty. The break stops at the first such value. For example,
              	// with specs 1 and 2, where only spec 1 has an empty value, the count is 1 of 2
              	// and the result is false.
              	if(oLstProperties!=null && !oLstProperties.isEmpty()) {
              		for(Properties properties : oLstProperties) {
                		String value = properties.getValues();
                		if (!(null != value && !value.isEmpty())) {
                			LOGGER.info("value is empty");
                			noOfEmptyResSpec++;
                			break;
                		}
                	}
              	}else {
              		LOGGER.info("value is empty");
                	noOfEmptyResSpec++;
                }
              }
        	}
		// Returns true when the empty count equals the number of specs. The count increases at
		// most once per spec that has an empty property value. A
		// null or empty ID list gives 0 == 0, which is true.
		if (noOfEmptyResSpec==sizeOfResSpec) {
			isempty = true;
		}
		return isempty;		
	}

	@Override
	public List<AutoMonitoringResInfo> getMisaraResourceDetailsBatch(int resSpecID, int pageNo, int displayLength,
			AutoMonitoringResInfo filter) {
		// For example, page 2 with length 50 gives a limit of 50 and an offset of 50.
		int offSet = getOffset(pageNo, displayLength);
		LOGGER.info("The limit and offset is Limit:{},Offset:{}", displayLength, offSet);
		AutoMonitorDBMgrImpl oAutoMonitorDBMgrImpl = AutoMonitorDBMgrImpl.getInstance();
    	return oAutoMonitorDBMgrImpl.getMisaraResourceDetailsBatch(resSpecID,filter, displayLength, offSet);
	}

	/**
	 * take pageNo/displayLength as input parameter and returns offSet.
	 *
	 * @param pageNo
	 * @param displayLength
	 * @return offSet
	 */
	public static int getOffset(int pageNo, int displayLength) {
		// Equivalent to (pageNo - 1) * displayLength. Page 1 gives 0, and page 3 with length 25
		// gives 50. Page 0 gives a negative offset, and the int product can overflow for very
		// large inputs.
		return (((pageNo * displayLength) - displayLength));
	}
	
	@Override
	public List<AutoMonitoringResInfo> getResourceDetails(int resspecid, int operationtype,String pageNo, String displayLength,AutoMonitoringResInfo filter) {
		// If both strings parse to 0, the offset is 0 and a limit of 0 is passed on unchanged.
		int limit = NumberUtils.parseInteger(displayLength, 0);
    	int pgNo = NumberUtils.parseInteger(pageNo, 0);
		int offSet = getOffset(pgNo, limit);
		LOGGER.info("The limit and offset is Limit:{},Offset:{}", limit, offSet);
		return getResourceDetailsSuccess(resspecid, operationtype,offSet,limit,filter);
	}

	@Override
	public List<AutoMonFailureDetails> getResourceDetailsFailure(int resspecid, int operationtype,int pgNo, int displaylength,AutoMonFailureDetails filter) {
		int offSet = getOffset(pgNo, displaylength);
    	AutoMonitorDBMgrImpl oAutoMonitorDBMgrImpl = AutoMonitorDBMgrImpl.getInstance();
    	// Unlike the success query, the limit is passed before the offset.
    	return oAutoMonitorDBMgrImpl.getResourceDetailsFailure(resspecid, operationtype, displaylength, offSet, filter);
	}
	private int getMonitoredInstancesCount(int resSpecID) {
    	Map<String, Object> mapSqlFilter = new HashMap<>();
    	// The domain restriction for this spec is added to the map, which then serves as the only
    	// SQL filter for the monitored count.
    	AutoMonitorDBMgrImpl.getInstance().loadFilterBasedOnDomain(resSpecID, mapSqlFilter);
    	
    	return InventoryRequestController.getInstance().getTotalResourceCount(resSpecID,mapSqlFilter, Constants.InventoryRecordType.MONITORED);
	}
    private int getnonMonitoredInstancesCount(int iResSpecID) {
    	AutoMonitoringReqController oAutoMonitorReqController = new AutoMonitoringReqController();

        ResourceSpecs resSpecInfo = ModelXMLReader.getInstance().getResourceSpecification(iResSpecID);
        Filter filter = oAutoMonitorReqController.createFilterBasedOnProperty(resSpecInfo, iResSpecID);
    	Map<String, Object> mapSqlFilter = new HashMap<>();
    	// The spec's property filter is turned into map entries first, and the domain restriction
    	// is added to the same map. Unlike the non-monitored list query, no is-monitor condition
    	// is added here; the NON_MONITORED record type is passed instead.
    	InventoryRequestController.prepareFilterMap(filter, mapSqlFilter);
    	AutoMonitorDBMgrImpl.getInstance().loadFilterBasedOnDomain(iResSpecID, mapSqlFilter);
    	return InventoryRequestController.getInstance().getTotalResourceCount(iResSpecID,mapSqlFilter,Constants.InventoryRecordType.NON_MONITORED);
	}
    private int getTotalResourceCount(int resid) {
    	Map<String, Object> mapSqlFilter = new HashMap<>();
    	AutoMonitorDBMgrImpl.getInstance().loadFilterBasedOnDomain(resid, mapSqlFilter);
    	// A null record type asks for the count of every record of this spec under the domain
    	// restriction.
    	return InventoryRequestController.getInstance().getTotalResourceCount(resid,mapSqlFilter, null);
    }


	/** process the custom auto monitoring request and return the session ID */
	@Override
	public int processCustomAutoMonReq(CustomAutoMonRequest customAutoMonReq) {
		LOGGER.warn("Request to start / stop custom operation received!");
		int sessionID = 0;
		List<CustomAutoMonRequestInfo> customAutoMonRequestInfos = customAutoMonReq.getCustomAutoMonRequestInfos();
		// The controller processes the list before the emptiness check, so a null or empty list
		// still reaches it.
		AutoMonitoringReqController.getInstance().processCustomAutoMonRequest(customAutoMonRequestInfos);
		if(CollectionUtils.isNotEmpty(customAutoMonRequestInfos)) {
			// The session ID comes only from the first request entry's spec. When there are no
			// entries, 0 is returned.
			sessionID = AutoMonitorDBMgrImpl.getInstance().getSessionIDOfResource(customAutoMonRequestInfos.get(0).getresSpecID());
		}
		return sessionID;
	}

	@Override
	public CustomAutoMonResDetailRsp getResourcesForCustomAutoMon(int resSpecID, int operation, String itrPos,
			String displayLength, AutoMonitoringResInfo filterParsed) {
		CustomAutoMonResDetailRsp customAutoMonResDetailRsp = new CustomAutoMonResDetailRsp();
	
		int limit = NumberUtils.parseInteger(displayLength, 0);
    	int pgNo = NumberUtils.parseInteger(itrPos, 0);
		// itrPos is used as a page number. For example, itrPos 2 with length 10 reads from offset
		// 10, and 2 is echoed back as the iteration position.
		int offSet = getOffset(pgNo, limit);
		LOGGER.info("The limit and offset is Limit:{},Offset:{}", limit, offSet);
		customAutoMonResDetailRsp.setCustomAutoMonResInfos(AutoMonitorDBMgrImpl.getInstance().
        		getResourceDetailsCustomAutoTable(resSpecID, operation, offSet, limit, filterParsed));
		customAutoMonResDetailRsp.setItrPos(pgNo);
		customAutoMonResDetailRsp.setOperation(operation);
		// The total is counted with the same spec, operation and filter but without paging, so
		// callers can work out how many pages there are.
		int totalResCount = AutoMonitorDBMgrImpl.getInstance().getTotalCountForCustom(resSpecID, operation, filterParsed);
		customAutoMonResDetailRsp.setTotalResCount(totalResCount);
		return customAutoMonResDetailRsp;
	}
}
