/*
 * Declares the storage contract for automatic monitoring per resource specification. It covers
 * clearing a previous session's data, reading status, templates and session statistics, paging
 * success and failure details, recording operation messages, and switching monitoring on and off.
 * Several methods differ from the IAutoMonitorDBMapper statement of the same name in arguments or
 * return type. They return a boolean, an int or a map where the statement returns void, a list or
 * takes a different key, so results do not pass straight through from those statements.
 */
package com.misara.srv.sysconfig.emsconfig.storagemgr.inf;

import com.misara.cbb.monitorinstance.automonitor.AutoMonitorRequest;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.AutoMoniSuccessData;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.FailureDetails;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonFailureDetails;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitorOprMsg;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitorTmplDetails;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringResInfo;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringStatus;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringTemplateInfo;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.SessionStatistics;

import java.util.List;
import java.util.Map;

/**
 * 类功能描述：数据库接口
 *
 */

public interface IAutoMonitorDB {

    /**
     * Returns a boolean, whereas the mapper statement of the same name returns void.
     */
    public boolean clearPreviousSessionDelInfo(String resInstTable, Integer status);

    public boolean clearFailureDetailsInfo(Integer resSpecID);

    public List<AutoMonitoringResInfo> getAMCreatedInstanceInfo(String resInstTable, Integer status);

    public AutoMonitoringStatus getStatusInfo(Integer resSpecID);

    public List<AutoMonitoringTemplateInfo> loadTemplateInfoForResSpecID(Integer resSpecID);

    /**
     * Keyed by resource specification id, while the mapper's getAutoMonitoringSessionStatistics
     * takes a session id.
     */
    public SessionStatistics getAutoMonitoringSessionStatistics(Integer resSpecID);

    /**
     * offSet and limit page the result, and filter narrows it by the fields it carries.
     */
    public List<AutoMonitoringResInfo> getResourceDetailsSuccess(int resSpecID,
            int operationType, int offSet, int limit, AutoMonitoringResInfo filter);

    /**
     * Maps a resource specification id to the table name that success-detail queries read from.
     */
    public String getTableNAme(int resSpecID);

    /**
     * displaylength sits in the position the mapper statement binds as limit, followed by offSet
     * in the same order.
     */
    public List<AutoMonFailureDetails> getResourceDetailsFailure(int resSpecID,
            int operationType, int displaylength, int offSet, AutoMonFailureDetails filter);

    public int getSessionIDOfResource(int resSpecID);

    /**
     * Returns a count for the given resource specification and operation.
     */
    public int getMisaraSessionStatistics(int resSpecID, int operation);

    public boolean clearPreviousSessionStatisticsInfo(Integer resSpecID);

    public boolean clearOperationMessage(Integer resSpecID);

    public Integer getCurrentOperationSequence(Integer resSpecID);

    public void addNewOperationMessage(AutoMonitorOprMsg oprMsg);

    public void insertSessionStatisticsInfo(SessionStatistics oSessionStatics);

    public void updateSessionStatisticsInfo(SessionStatistics oSessionStatics);

    /**
     * Answers for a resource specification, while the mapper's isMonitoringFinished takes a
     * session id and returns an int.
     */
    public boolean isMonitoringFinished(int resSpecID);

    /**
     * Takes the whole AutoMonitorRequest plus the new session id and returns an int. The mapper's
     * updateStartMonitorStatus instead binds status, type, schedule time, time range, session id
     * and a custom flag one by one and returns void.
     */
    public int updateStartMonitorStatus(Integer resSpecID, AutoMonitorRequest oAutoMonitorReq,
        int sessionIdNew);

    /**
     * iAutoMonStart and iAutoMonSchedule select the statuses of the given solution by monitor
     * status and monitor type.
     */
    public List<AutoMonitoringStatus> getAutoMonitorStatus(int iSolutionID, int iAutoMonStart,
            int iAutoMonSchedule);

    public List<AutoMonitoringStatus> getAutoMonitorStatusForAll(List<Integer> oResSpecList);

    public int updateStopMonitorStatus(Integer resSpecID);

    public void createResSpecTable(String resInstTable);

    public void insertTemplateData(List<AutoMonitorTmplDetails> list);

    public void insertAutoMoniSuccessData(AutoMoniSuccessData oAutoMoniSuccessData);

    public void updateAutoMoniCreatedDataToDelete(AutoMoniSuccessData oAutoMoniSuccessData);

    public void deleteFailedDataFromSuccessTable(List<FailureDetails> failureDetails,
            String resInstTable, int uiSessionID, int templateID);

    /**
     * operationType is a String here, but the mapper binds the operation type as an int under the
     * key operType.
     */
    public void insertFailureInformation(List<FailureDetails> failureDetails, Integer resSpecID,
            String operationType, int templateID);

    public void updateResourceNameInfoFromMainTable(String resInstTable, Integer resSpecID);

    /**
     * The mapper's getAutoMonitorOperationStatus answers for one resource specification at a time,
     * while this takes a list and returns the messages grouped under String keys.
     */
    public Map<String, List<AutoMonitorOprMsg>> getAutoMonitorOperationStatus(
            List<Integer> oResSpecList);

    public List<AutoMonitoringResInfo> getMisaraResourceDetails(int resSpecID);

    public void makeDeleteFailedInstanceAsCreateSuccess(List<FailureDetails> failureDetails,
            String resInstTable, int iSessionID, int templateID);

    public String getTemplateNameFromTemplateID(int iTemplateID);

    public Integer getU2000ResListFromTemplateID(int iTemplateID);

    public List<Integer> getTemplateIdByU2kResTypeId(int resTypeID);

    public List<AutoMonitoringResInfo> getMisaraResourceDetailsBatch(int resSpecID,
            AutoMonitoringResInfo oSearch, int iLimit, int iOffSet);

    /**
     * resSpecID selects which failures are searched for strMessage.
     */
    public boolean checkFailedMessageAvailable(String strMessage, int resSpecID);

    /**
     * Returns an int here, while the mapper statement returns Integer, which MyBatis leaves null
     * when no row matches.
     */
    public int getMonitoringStatusOfResSpec(int iSolutionID, Integer ResSpecID);

    /**
     * Takes no arguments, while the mapper statement of the same name filters by a status and a
     * monitoring flag.
     */
    public List<Integer> getInprogressResSpec();

    public void clearInprogressInstanceInformation(String resInstTable, int iSessionID);

    public void updateStartMonitorStatusSession(Integer ResSpecID, int sessionID);
}
