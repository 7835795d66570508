/*
 * Declares the auto-monitoring service contract over resource specifications: reading and
 * configuring solutions, starting standard and custom auto-monitoring, and querying sessions,
 * operation messages, status and paged resource details. Several queries take their resource
 * specification ids as one String. The paged detail queries take a single int id, a page number, a
 * page length and an AutoMonitoringResInfo or AutoMonFailureDetails carrying filter values.
 */
package com.misara.srv.sysconfig.emsconfig.service.inf;

import com.huawei.cloudsop.trafficcollectorservice.model.UTrafficInstance;
import com.misara.app.automonitor.model.CustomAutoMonResDetailRsp;
import com.misara.cbb.monitorinstance.automonitor.AutoMonitorRequest;
import com.misara.cbb.monitorinstance.automonitor.CustomAutoMonRequest;
import com.misara.srv.sysconfig.emsconfig.model.ErrorInfo;
import com.misara.srv.sysconfig.emsconfig.model.Solutions;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonFailureDetails;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringResInfo;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringResInfoList;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringStatus;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.OperationMap;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.SessionStatistics;

import java.util.List;

public interface IAutoMonitorInterface {

    /**
     * Returns solutions as a list and takes no filter argument.
     */
    List<Solutions> getResource();

    /**
     * Looks up one Solutions by the pair of solution id and resource specification id.
     */
    Solutions getProperties(int solnId,int resSpecID);

    /**
     * configProperties applies one solution and configResource applies a list of them; both report
     * the outcome as ErrorInfo and declare no checked exception.
     */
    ErrorInfo configProperties(Solutions sol);

    ErrorInfo configResource(List<Solutions> sol);

    int  autoMonitoring(AutoMonitorRequest autoMonitor);

    /**
     * Takes the resource specification id as a String, unlike the paged queries that take it as an
     * int, and returns a session id as an int.
     */
    int getSessionIDOfResource(String resSpecID);

    /**
     * resSpecIDList is a single String; AutoMonitorResourceMgr.getListfromString in the util
     * package parses such text as a JSON array, e.g. ["1","2"].
     */
    List<SessionStatistics> getSessionStatistics(String resSpecIDList);

    List<UTrafficInstance> getMisaraSessionStatistics(String resSpecList);

    OperationMap getOprMsgDetails(String resSpecIDList);

    List<AutoMonitoringStatus> getStatusInfo(String resSpecIDList);

    List<AutoMonitoringResInfo> getMisaraResourceDetails(int id);

    /**
     * Takes the resource specification id, page number and display length, with resInfo carrying
     * the filter criteria for the page.
     */
    AutoMonitoringResInfoList getTotalResourceDetails(int resSpecID, int pageNo,int displayLength, AutoMonitoringResInfo resInfo);

    /**
     * Same paging inputs as the total query, narrowed to resources whose operation of the given
     * operationType failed.
     */
    List<AutoMonFailureDetails> getResourceDetailsFailure(int resSpecID,int operationType,int pageNo, int displayLength,AutoMonFailureDetails resInfo);

    boolean checkForFilter(String resSpecIDList);

    List<AutoMonitoringResInfo> getMisaraResourceDetailsBatch(int resSpecID, int pageNo, int displayLength, AutoMonitoringResInfo resInfo);

    /**
     * Unlike the other paged queries, page number and page length arrive here as Strings.
     */
    List<AutoMonitoringResInfo> getResourceDetails(int resSpecID, int operationType, String pageNo,String displayLength, AutoMonitoringResInfo resInfo);

    AutoMonitoringResInfoList getnonMonitoredResourceDetails(int resSpecID, int pageNo,int displayLength, AutoMonitoringResInfo resInfo);

    int processCustomAutoMonReq(CustomAutoMonRequest customMonrequest);

    /**
     * resSpecID and operation select the resources; itrPos (page number) and displayLength select
     * the page of the returned resources.
     */
    CustomAutoMonResDetailRsp getResourcesForCustomAutoMon(int resSpecID, int operation,String itrPos, String displayLength, AutoMonitoringResInfo resInfo);

    AutoMonitoringResInfoList getMonitoredResourceDetails(int resSpecID, int pageNo,int displayLength, AutoMonitoringResInfo resInfo);
}
