/*
 * Holds one monitor-instance task (session ID, task type, flags) with the monitor instances it
 * carries, and regroups those instances by resource type and EMS ID. populateResTypeResourceMap is
 * the entry point. For each instance it works out the target resource type IDs, reuses or
 * JSON-copies the instance per type, and splits its resources by dsrc ID. When isPonInstance is 0
 * it also rewrites the indicator list through getIndicatorIdList. Set resInfoList and
 * isPonInstance before calling, since both steer the result; equality and hashing look only at
 * session ID and task type.
 */
package com.misara.srv.sysconfig.emsconfig.instancemgr.model;

import com.huawei.bsp.deploy.util.StringUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.monitorinstance.model.MonitorInstance;
import com.misara.cbb.monitorinstance.model.MonitorInstanceResource;
import com.misara.srv.calculation.adaptor.collector.service.ResMappingService;
import com.misara.srv.sysconfig.emsconfig.common.Constants;
import com.misara.srv.sysconfig.emsconfig.controller.ResSpecToIndicatorManager;
import com.misara.srv.sysconfig.emsconfig.controller.ResSpecToResourceTypeManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;

public class MonitorInstanceTask {
    private long sessionID;

    private static final Logger LOGGER = OssLogFactory.getLog(MonitorInstanceTask.class);
    /**
     * Fills the map as resType -> emsID -> instances, creating inner maps and lists on demand. For
     * example, if raw type 10 maps to ["10","20","21"] and the resources carry dsrc IDs A and B,
     * the result is {20:{A,B},21:{A,B}}. It also mutates resInfoList: each mapped instance's type
     * ID is overwritten, and copies for extra types are appended. A second call would feed the
     * mapped IDs through the mapping again. A null or empty resInfoList leaves the map untouched.
     */
    public void populateResTypeResourceMap(Map<Integer, Map<String, List<MonitorInstance>>> mapResTypeResList) {
        if (null == this.resInfoList || this.resInfoList.isEmpty()) {
            return;
        }

        List<MonitorInstance> listEmsMonInstance = new ArrayList<MonitorInstance>();

        for (MonitorInstance moniIns : resInfoList) {
            int rawResTypeId = moniIns.getResTypeID();
            List<String> listType = new ArrayList<String>();

            // With isPonInstance 0, type IDs come from the EMS mapping; any other value keeps only
            // the raw type ID.
            if (isPonInstance == 0) {

                // convert Type
                listType = ResSpecToResourceTypeManager.getinstance().getEMSResType(String.valueOf(rawResTypeId));

                if (null == listType || listType.isEmpty()) {
                    LOGGER.error("listType is null or empty. resSpecID : {}", rawResTypeId);
                    continue;
                }
                // The raw ID itself is dropped so only the mapped EMS types remain, e.g.
                // ["10","20","21"] becomes ["20","21"] for raw type 10.
                listType.remove(String.valueOf(rawResTypeId));
                LOGGER.info("Resource Type Mappins misaraResSpecID : {}, EmsResSourceSpecs:{}", rawResTypeId, listType);
                List<String> upgradeResSpecs = UpgradeResSpecMgr.getInstance().findUpgradeResSpecsAsString();
                listType.removeAll(upgradeResSpecs);
                LOGGER.info("After removing Upgrade ResSpecs : Resource Type Mappins misaraResSpecID : {}, EmsResSourceSpecs:{}", rawResTypeId, listType);

                // If filtering leaves the list empty, the inner loop adds nothing, and the
                // instance stays in resInfoList with its raw type.
                listType = handlePreciseMonitorResTypeFiltering(moniIns.getPeriod(), listType);
            } else {
                listType.add(String.valueOf(rawResTypeId));
            }

            boolean isFirst = true;
            // The first type reuses the original instance; every later type gets a deep copy made
            // by a JSON round trip. Each copy is kept aside and appended after the outer loop.
            // Appending while resInfoList is being iterated would throw
            // ConcurrentModificationException.
            MonitorInstance emsMonIns = null;

            for (String strResSpecID : listType) {
                emsMonIns = moniIns;
                if (!isFirst) {
                    String jsonMonInstance = JsonUtil.toJson(moniIns);
                    emsMonIns = JsonUtil.fromJson(jsonMonInstance, MonitorInstance.class);
                    listEmsMonInstance.add(emsMonIns);
                }
                isFirst = false;

                // parseInt throws NumberFormatException if a mapped type ID is not numeric.
                emsMonIns.setResTypeID(Integer.parseInt(strResSpecID));

                int iResSpecID = emsMonIns.getResTypeID();

                Map<String, List<MonitorInstanceResource>> emsResList = splitResListByEmsId(emsMonIns.getResList());

                // Creates the per-type map first so the get(iResSpecID) calls below never return
                // null.
                if (!mapResTypeResList.containsKey(iResSpecID)) {
                    Map<String, List<MonitorInstance>> lstInstance = new HashMap<String, List<MonitorInstance>>();
                    mapResTypeResList.put(iResSpecID, lstInstance);
                }
                Set<Map.Entry<String, List<MonitorInstanceResource>>> entrySet = emsResList.entrySet();
                Iterator<Map.Entry<String, List<MonitorInstanceResource>>> itr = entrySet.iterator();
            // Each dsrc group becomes a fresh MonitorInstance holding only that group's resources,
            // with the type, period and indicators copied from emsMonIns.
            while(itr.hasNext())
            {
                Map.Entry<String,List<MonitorInstanceResource>> monitorInsList = itr.next();
                String emsID = monitorInsList.getKey();
                MonitorInstance emsMonInsance = new MonitorInstance();
                emsMonInsance.setResTypeID(iResSpecID);
                emsMonInsance.setIndicatorIDList(emsMonIns.getIndicatorIDList());
                emsMonInsance.setPeriod(emsMonIns.getPeriod());
                emsMonInsance.setResList(monitorInsList.getValue());
                if (0 == isPonInstance) {
                    // Indicator translation needs both the raw type (to look up the mapping) and
                    // the target EMS type (to pick the sub-map).
                    String indicatorStr = getIndicatorIdList(rawResTypeId, iResSpecID, emsMonIns.getIndicatorIDList());
                    emsMonInsance.setIndicatorIDList(indicatorStr);
                } else {
                    emsMonInsance.setIndicatorIDList(emsMonIns.getIndicatorIDList());
                }

                if (!mapResTypeResList.get(iResSpecID).containsKey(emsID)) {
                    List<MonitorInstance> lstInstance = new ArrayList<MonitorInstance>();
                    mapResTypeResList.get(iResSpecID).put(emsID, lstInstance);
                }

                mapResTypeResList.get(iResSpecID).get(emsID).add(emsMonInsance);
                }
            }
        }
        // Appends the copies only now, so resInfoList ends with one instance per mapped type for
        // each instance that was processed.
        resInfoList.addAll(listEmsMonInstance);
    }

    /**
     * Translates comma-separated source indicators to EMS indicators for one source/EMS type pair,
     * then strips the SNMP indicators listed for that EMS type. If either mapping level is
     * missing, it returns the input unchanged. For example, input "1,2" with mapping {1:{100,101},
     * 2:{101}} and SNMP set {101} yields "100". Source indicators with no mapping are dropped. The
     * output order follows HashSet iteration, not input order, and an empty result becomes "".
     */
    private String getIndicatorIdList(int misaRaResourceTypeId, int emsResourceTypeId, String misaRaIndicators) {
        LOGGER.warn("misara indicators is: {}", misaRaIndicators);
        String processedIndicators = misaRaIndicators;
        Map<Integer, Map<Integer, Set<Integer>>> emsResUtraIndiEmsIndiMap = resMappingService.getEMSIndicatorsByuTrafficResTypeID(misaRaResourceTypeId);
        if (MapUtils.isEmpty(emsResUtraIndiEmsIndiMap)) {
            LOGGER.warn("Failed to get the value for utrffic resource type: {} in model mapping config file", misaRaResourceTypeId);
            return processedIndicators;
        }

        Map<Integer, Set<Integer>> misaRaIndiEmsIndiMap = emsResUtraIndiEmsIndiMap.get(emsResourceTypeId);
        if (MapUtils.isEmpty(misaRaIndiEmsIndiMap)) {
            LOGGER.warn("Failed to get the value of misara indicator and ems indicator map for ems resource type: {}", emsResourceTypeId);
            return processedIndicators;
        }

        String[] utraIndiArray = misaRaIndicators.split(",");
        Set<Integer> emsIndicators = new HashSet<>();
        for (String utraIndi : utraIndiArray) {
            // Each token is parsed with parseInt, so a non-numeric token throws
            // NumberFormatException.
            Set<Integer> tmpIndi = misaRaIndiEmsIndiMap.get(Integer.parseInt(utraIndi));
            if (null != tmpIndi) {
                emsIndicators.addAll(tmpIndi);
            }
        }

        Set<Integer> snmpIndis = new HashSet<>();
        List<ResSpec> resSepAndInids = UpgradeResSpecMgr.getInstance().findSNMPIndicatorsForResSpec();
        if (CollectionUtils.isNotEmpty(resSepAndInids)) {
            // Several ResSpec entries may share the same ID; their indicator lists are unioned.
            for (ResSpec res : resSepAndInids) {
                if (res.getResSpecID() == emsResourceTypeId) {
                    LOGGER.warn("Found the corresponding indicator for: {}", emsResourceTypeId);
                    if (CollectionUtils.isNotEmpty(res.getIndiIDs())) {
                        snmpIndis.addAll(res.getIndiIDs());
                    }
                }
            }
        } else {
            LOGGER.warn("No SNMP Indicators Found from resspec model.....");
        }

        LOGGER.info("Will remove follow snmp indicators: {}", JsonUtil.toJson(snmpIndis));
        emsIndicators.removeAll(snmpIndis);
        if (!emsIndicators.isEmpty()) {
            processedIndicators = StringUtil.join(emsIndicators, ",");
        } else {
            processedIndicators = "";
        }
        LOGGER.warn("after process, the indicators is: {}", processedIndicators);
        return processedIndicators;
    }

    /**
     * Groups resources by dsrc ID, keeping input order within each group. Resources with a null
     * dsrc ID are logged and left out. A null resList throws at the for-each.
     */
    private Map<String, List<MonitorInstanceResource>> splitResListByEmsId(List<MonitorInstanceResource> resList) {
        Map<String, List<MonitorInstanceResource>> emsResList = new HashMap<String, List<MonitorInstanceResource>>();

        for (MonitorInstanceResource moniInstance : resList) {
            String emsID = moniInstance.getDsrcID();
            if (null == emsID) {
                LOGGER.error("removed instance from list as we cannot find emsID of resource ResID : {}, NeID : {}.",
                moniInstance.getResID(), moniInstance.getNeId());
                continue;
            }
            if (null == emsResList.get(emsID)) {
                List<MonitorInstanceResource> moniInstnceList = new ArrayList<MonitorInstanceResource>();
                emsResList.put(emsID, moniInstnceList);
            }
            emsResList.get(emsID).add(moniInstance);
        }
        return emsResList;
    }
    
    /**
     * Any period other than -1 returns the same list object unchanged. With -1, it returns a new
     * list holding only the four spec IDs named below, in input order.
     */
    private List<String> handlePreciseMonitorResTypeFiltering(long lPeriod,List<String> listType){
    	if(-1 != lPeriod){
    		return listType;
    	}
    	
    	List<String> listTypeFiltered = new ArrayList<String>();
    	
        for (String strResSpecID : listType) {
			if ("30007".equals(strResSpecID) || 
				"30004".equals(strResSpecID) || 
				"30014".equals(strResSpecID) || 
				"1005".equals(strResSpecID)	) {
				listTypeFiltered.add(strResSpecID);
			}
        }
        
        convertIndiID("1001", 1);
        return listTypeFiltered;
    }

    /**
     * Maps comma-separated indicator IDs to EMS indicators for a resource spec, removes the input
     * IDs from the result, de-duplicates and rejoins with commas. For example, "1,2" with a
     * returned ["1","5","5","6"] gives "5,6" in HashSet order. If nothing is returned, the input
     * string comes back unchanged.
     */
    private String convertIndiID(String strIndiIDList, int iResSpecID) {

        String[] arrStr = strIndiIDList.split(",");
        List<String> oList = Arrays.asList(arrStr);

        List<String> emsIndicatorLst = ResSpecToIndicatorManager.getinstance().getEMSIndicators(String.valueOf(iResSpecID), oList);
        String strNewIndiIDList = strIndiIDList;

        if (null != emsIndicatorLst && !emsIndicatorLst.isEmpty()) {
            emsIndicatorLst.removeAll(oList);
            Set<String> setEmsIndicators = new HashSet<String>(emsIndicatorLst);
            emsIndicatorLst.clear();
            emsIndicatorLst.addAll(setEmsIndicators);
            strNewIndiIDList = StringUtil.join(emsIndicatorLst, ",");
        } else {
            LOGGER.error("indicator Converiotn failed : {}, resSpecID : {}", strIndiIDList, iResSpecID);
        }
        LOGGER.info("indicator Mapping  Indicators : {}, resSpecID : {}, EMS Indicators : {}", strIndiIDList, iResSpecID, strNewIndiIDList);
        return strNewIndiIDList;
    }

    /**
     * Creates a monitor instance task.
     *
     * @param sessionID the session ID
     * @param taskType the task type
     * @param isResListEmptry whether the resource list is empty
     */
    public MonitorInstanceTask(long sessionID, Constants.MonitorInstanceTaskType taskType, boolean isResListEmptry) {
        this.sessionID = sessionID;
        this.taskType = taskType;
        this.resListEmptry = isResListEmptry;
    }

    /**
     * Together with sessionID, this is the only field that equals and hashCode consider.
     */
    private Constants.MonitorInstanceTaskType taskType;

    private boolean resListEmptry = false;

    // 0: resource types are mapped to EMS types; otherwise the raw type is used
    private int isPonInstance = 0;

    private boolean isForcibleDeletionType = false;

    private ResMappingService resMappingService = new ResMappingService();
    /**
     * setResInfoList stores the caller's list by reference, so the appends in
     * populateResTypeResourceMap show up in that list.
     */
    private List<MonitorInstance> resInfoList = new ArrayList<MonitorInstance>();

    public void setSessionID(long sessionID) {
        this.sessionID = sessionID;
    }

    public void setTaskType(Constants.MonitorInstanceTaskType taskType) {
        this.taskType = taskType;
    }

    public void setResListEmptry(boolean resListEmptry) {
        this.resListEmptry = resListEmptry;
    }

    public void setIsPonInstance(int isPonInstance) {
        this.isPonInstance = isPonInstance;
    }

    public void setForcibleDeletionType(boolean isForcibleDeletionType) {
        this.isForcibleDeletionType = isForcibleDeletionType;
    }

    public void setResInfoList(List<MonitorInstance> resInfoList) {
        this.resInfoList = resInfoList;
    }

    public long getSessionID() {
        return sessionID;
    }

    public Constants.MonitorInstanceTaskType getTaskType() {
        return taskType;
    }

    public boolean isResListEmptry() {
        return resListEmptry;
    }

    public int getIsPonInstance() {
        return isPonInstance;
    }

    public boolean isForcibleDeletionType() {
        return isForcibleDeletionType;
    }

    public List<MonitorInstance> getResInfoList() {
        return resInfoList;
    }

    /**
     * Two tasks are equal when their session IDs match and their task types are equal or both
     * null. Flags and instance lists are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof MonitorInstanceTask))
            return false;
        MonitorInstanceTask other = (MonitorInstanceTask) o;
        if (!other.canEqual(this))
            return false;
        if (this.getSessionID() != other.getSessionID())
            return false;
        final Object this$taskType = this.getTaskType();
        final Object other$taskType = other.getTaskType();
        if (this$taskType == null ? other$taskType != null : !this$taskType.equals(other$taskType))
            return false;
        return true;
    }

    /**
     * Lets a subclass that overrides this refuse equality with plain MonitorInstanceTask objects,
     * keeping equals symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof MonitorInstanceTask;
    }

    @Override
    public int hashCode() {
        // Folds the long session ID's high and low halves into an int and uses 43 for a null task
        // type, matching the fields equals compares.
        final int PRIME = 59;
        int result = 1;
        final long $sessionID = this.getSessionID();
        result = result * PRIME + (int) ($sessionID >>> 32 ^ $sessionID);
        final Object $taskType = this.getTaskType();
        result = result * PRIME + ($taskType == null ? 43 : $taskType.hashCode());
        return result;
    }
}
