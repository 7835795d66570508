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

/**
 * Service contract for auto-monitoring: resource and solution configuration, session statistics,
 * status lookups and paged resource queries.
 */
public interface IAutoMonitorInterface {

    List<Solutions> getResource();

    Solutions getProperties(int ResourceID,int page);

    ErrorInfo configProperties(Solutions sol);

    ErrorInfo configResource(List<Solutions> sol);

    int  autoMonitoring(AutoMonitorRequest autoMonitor);

    int getSessionIDOfResource(String ReourceID);

    List<SessionStatistics> getSessionStatistics(String SessnID);

    List<UTrafficInstance> getMisaraSessionStatistics(String SessionID);

    OperationMap getOprMsgDetails(String OprMapId);

    List<AutoMonitoringStatus> getStatusInfo(String instID);

    List<AutoMonitoringResInfo> getMisaraResourceDetails(int id);

    /**
     * Takes offset, limit and a caller-supplied total count, with resInfo carrying the filter
     * criteria for the page.
     */
    AutoMonitoringResInfoList getTotalResourceDetails(int offset, int limit,int totalCount, AutoMonitoringResInfo resInfo);

    /**
     * Same paging inputs as the total query, narrowed to failed resources of the given
     * failureType.
     */
    List<AutoMonFailureDetails> getResourceDetailsFailure(int offset,int limit,int totalRecord, int failureType,AutoMonFailureDetails resInfo);

    boolean checkForFilter(String filter);

    List<AutoMonitoringResInfo> getMisaraResourceDetailsBatch(int startID, int EndID, int count, AutoMonitoringResInfo resInfo);

    List<AutoMonitoringResInfo> getResourceDetails(int startID, int EndID, String resSpecID,String recID, AutoMonitoringResInfo resInfo);

    AutoMonitoringResInfoList getnonMonitoredResourceDetails(int offset, int limit,int totalCount, AutoMonitoringResInfo resInfo);

    int processCustomAutoMonReq(CustomAutoMonRequest customMonrequest);

    /**
     * Page and count select the slice; orderBy and order control sorting of the returned
     * resources.
     */
    CustomAutoMonResDetailRsp getResourcesForCustomAutoMon(int page, int count,String orderBy, String order, AutoMonitoringResInfo resInfo);

    AutoMonitoringResInfoList getMonitoredResourceDetails(int offset, int limit,int totalCount, AutoMonitoringResInfo resInfo);
}
