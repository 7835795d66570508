/*
 * Runs one auto-monitoring round. It picks resource specification ids and keeps those whose stored
 * status row shows monitor status 1 for the matching monitor type. It stamps each kept id with one
 * shared random session id in the database, then hands the list to AutoMonitoringReqController.
 * Default runs start from every supported specification and keep type 1 rows; other runs start
 * from one solution's specifications and keep type 2 rows. The schedule time and time range are
 * only logged and exposed through getters.
 */
package com.misara.srv.sysconfig.emsconfig.automonitor;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.sysconfig.emsconfig.controller.AutoMonitoringReqController;
import com.misara.srv.sysconfig.emsconfig.model.ModelXMLReader;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.DataUtil;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringStatus;
import com.misara.srv.sysconfig.emsconfig.storagemgr.impl.AutoMonitorDBMgrImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Scheduled task that starts auto-monitoring for the resource specifications whose monitoring is started.
 */
public class AutoMonitorService implements Runnable {

    private static final Logger LOGGER = OssLogFactory.getLog(AutoMonitorService.class);

    //child thread variable
    private boolean isDefaultSync = false;

    private int iSolutionID;
    private String strScheduleTime;
    private int iTimeRange;

    //Only applicable for Custom - PFM Auto Monitoring
    private boolean isCustomAutoMon;

    /**
     * Values are fixed at construction; iSolutionID is read only when isDefaultSync is false.
     */
    public AutoMonitorService(boolean isDefaultSync ,int iSolutionID , String strSchTime , int iTimeRange , boolean isCustomAutoMon) {
        this.isDefaultSync = isDefaultSync;
        this.iSolutionID = iSolutionID;
        this.strScheduleTime = strSchTime;
        this.iTimeRange = iTimeRange;
        this.isCustomAutoMon = isCustomAutoMon;
    }

    public String getScheduleTime(){
        return this.strScheduleTime;
    }

    public int getTimeRange(){
        return this.iTimeRange;
    }

    @Override
    public void run() {
        LOGGER.info("Executing scheduled automonitoring - start");
        List<Integer> oResSpecList = null;
        if (this.isDefaultSync) {
            LOGGER.info("Default scheduled automonitoring...");
            oResSpecList = ModelXMLReader.getInstance().getAllSupportedResSpecs();
            AutoMonitorDBMgrImpl oAutoMonitorDBMgrImpl = AutoMonitorDBMgrImpl.getInstance();
            List<AutoMonitoringStatus> lstAutoMonitoringStatus = oAutoMonitorDBMgrImpl.getAutoMonitorStatusForAll(oResSpecList);
            oResSpecList = getStartedResSpec(lstAutoMonitoringStatus , 1);
        } else {
            LOGGER.info("User scheduled automonitoring...");
            oResSpecList = ModelXMLReader.getInstance().getSupportedResSpecsBasedOnSolution(this.iSolutionID);
            LOGGER.info("oResSpecList not null ...");
            AutoMonitorDBMgrImpl oAutoMonitorDBMgrImpl = AutoMonitorDBMgrImpl.getInstance();
            List<AutoMonitoringStatus> lstAutoMonitoringStatus = oAutoMonitorDBMgrImpl.getAutoMonitorStatusForAll(oResSpecList);
            oResSpecList = getStartedResSpec(lstAutoMonitoringStatus , 2);
        }
        LOGGER.info("Schedule info - Start time :{} , Time Interval :{}", this.strScheduleTime, this.iTimeRange);
        LOGGER.info("Scheduled/Default Auto Monitoring for ResSpecList {}.", oResSpecList);
        
        // One session id per run, drawn by DataUtil with bounds 1000 and 999999999, marks every
        // specification selected in this round with the same value.
        int iSessionID = DataUtil.getRandomNumber(1000,999999999);
        // getStartedResSpec never returns null, so this loop runs zero times when nothing is
        // selected, and autoMonitoring is still called with the empty list.
        for(Integer iResSpec : oResSpecList){
            AutoMonitorDBMgrImpl.getInstance().updateStartMonitorStatusSession(iResSpec , iSessionID);
        }
        AutoMonitoringReqController.getInstance().autoMonitoring(oResSpecList, this.isCustomAutoMon);
        LOGGER.info("Executing scheduled automonitoring - start");
    }

    /**
     * Keeps the spec ids of rows with the given monitor type and monitor status 1, preserving
     * input order and duplicates. Example: rows (spec 5, type 1, status 1), (spec 6, type 2,
     * status 1) and (spec 7, type 1, status 0) with monitoringType 1 give [5]. A null input yields
     * an empty list.
     */
    private List<Integer> getStartedResSpec(List<AutoMonitoringStatus> lstAutoMonitoringStatus , int monitoringType){
        LOGGER.info("Entering into getStartedResSpec...");
        List<Integer> oResSpecList = new ArrayList<Integer>();
        if (null != lstAutoMonitoringStatus) {
            for (int i = 0; i < lstAutoMonitoringStatus.size(); i++) {
                AutoMonitoringStatus oAutoMonitoringStatus = lstAutoMonitoringStatus.get(i);
                if (monitoringType == oAutoMonitoringStatus.getiMonitorType()) {
                    if (1 == oAutoMonitoringStatus.getiMonitorStatus()) {
                        int respec = oAutoMonitoringStatus.getiResSpecID();
                        LOGGER.info("Adding the respec {} to the list" , respec);
                        oResSpecList.add(respec);
                    }
                }
            }
        }
        LOGGER.info("Leaving  getStartedResSpec...");
        return oResSpecList;
    }
}
