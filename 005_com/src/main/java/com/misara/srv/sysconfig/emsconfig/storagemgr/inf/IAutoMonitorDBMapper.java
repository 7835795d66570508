/*
 * Binds the auto-monitoring SQL statements to Java calls through MyBatis: each method name selects
 * a mapped statement, and the @Param names are the keys that statement reads each argument by. The
 * statements cover instance tables named at call time, failure details, session statistics,
 * operation messages, monitor status rows, templates and their period info, custom monitoring
 * tables and resource lists. Many take a table name and a ready-made where-clause as plain String
 * parameters, so callers build those first. Return types decide how MyBatis shapes each result:
 * lists for many rows, a single object or boxed value for one row, and int or boolean for counts.
 */
package com.misara.srv.sysconfig.emsconfig.storagemgr.inf;

import com.misara.srv.sysconfig.emsconfig.model.automonitoring.AutoMoniSuccessData;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.FailureDetails;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonFailureDetails;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitorOprMsg;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitorPeriodInfodetails;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitorTmplDetails;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringResInfo;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringStatus;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringTemplateInfo;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.CustomAutoMonResInfo;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.SessionStatistics;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 类功能描述：数据库接口
 *
 */

public interface IAutoMonitorDBMapper {

    public void clearPreviousSessionDelInfo(@Param("tableName") String resInstTable,
            @Param("status") Integer status);

    public void clearFailureDetailsInfo(@Param("resSpecID") Integer resSpecID);

    /**
     * The Java name type is bound under status, the same key clearPreviousSessionDelInfo uses.
     */
    public List<AutoMonitoringResInfo> getAMCreatedInstanceInfo(
            @Param("tableName") String resInstTable, @Param("status") Integer type);

    public List<AutoMonitoringTemplateInfo> loadTemplateInfoForResSpecID(
            @Param("resSpecID") Integer resSpecID);

    public List<Integer> getResSpecIDList();

    public SessionStatistics getAutoMonitoringSessionStatistics(Integer sessionID);

    /**
     * The first argument is bound as session_ID with an underscore, unlike the sessionID and
     * iSessionID keys of other statements here.
     */
    public List<AutoMonitoringResInfo> getResourceDetailsSuccess(
            @Param("session_ID") int sessionID,
            @Param("operationType") int operationType, @Param("tableName") String tableName,
            @Param("offSet") int offSet, @Param("limit") int limit,
            @Param("whrClauseStr") String whrClauseStr);

    public List<AutoMonFailureDetails> getResourceDetailsFailure(
            @Param("resSpecID") int resSpecID, @Param("operationType") int operationType,
            @Param("limit") int limit, @Param("offSet") int offSet,
            @Param("whrClauseStr") String whrClauseStr);

    /**
     * With a primitive int return, MyBatis throws a BindingException when the select finds no row
     * instead of returning null.
     */
    public int getSessionIDOfResource(int resSpecID);

    /**
     * The table key here is lowercase tablename, as in getMisaraResourceDetails and the count
     * statements, while most others use tableName; the key must match the SQL character for
     * character.
     */
    public int getMisaraSessionStatistics(@Param("operationType") int operation,
            @Param("tablename") String tableName);

    public void clearPreviousSessionStatisticsInfo(Integer resSpecID);

    public void clearOperationMessage(Integer resSpecID);

    /**
     * The boxed Integer return lets a select with no matching row come back as null rather than
     * raising an exception.
     */
    public Integer getCurrentOperationSequence(Integer resSpecID);

    public void insertCurrentOperationInfo(AutoMonitorOprMsg oprMsg);

    public void insertSessionStatisticsInfo(SessionStatistics oSessionStatics);

    public void updateSessionStatisticsInfo(SessionStatistics oSessionStatics);

    /**
     * Takes a session id and returns a primitive int, so a select with no row raises the same
     * BindingException as getSessionIDOfResource.
     */
    public int isMonitoringFinished(int sessionID);

    public void updateStopMonitorStatus(Integer resSpecID);

    /**
     * All seven values arrive as separate parameters under lowercase keys such as resspecid and
     * monitorstatus; schtime is the only String among them.
     */
    public void updateStartMonitorStatus(@Param("resspecid") Integer resspecid,
            @Param("monitorstatus") int monitorstatus,
            @Param("monitortype") int monitortype, @Param("schtime") String schtime,
            @Param("timerange") int timerange, @Param("sessionid") int sessionid,
            @Param("customMon") int customMon);

    public void createResSpecTable(@Param("tableName") String resInstTable);

    public void insertTemplateData(List<AutoMonitorTmplDetails> list);

    public void insertTemplateInfo(AutoMonitorTmplDetails oTmplDetails);

    public void insertAutoMonitorStatusData(List<AutoMonitoringStatus> list);

    public void insertAutoMonitorStatusInfo(AutoMonitoringStatus oMoniStatus);

    public void insertAutoMoniSuccessData(
            @Param("oAutoMoniSuccData") AutoMoniSuccessData oAutoMoniSuccData);

    public void updateAutoMoniCreatedDataToDelete(
            @Param("oAutoMoniSuccData") AutoMoniSuccessData oAutoMoniSuccessData);

    /**
     * The SQL sees the keys, not the Java names: resType is bound as sessionID and resSpecIDNew as
     * templateID.
     */
    public void deleteFailedDataFromSuccessTable(@Param("failureDetails") List<FailureDetails> oFailLst,
            @Param("tableName") String resInstTable,
            @Param("sessionID") int resType,
            @Param("templateID") int resSpecIDNew);

    /**
     * Again bound by key rather than Java name: the int resInstTable reaches the SQL as operType
     * and sesIdFlag as templateID.
     */
    public void insertFailureInformation(@Param("failureDetails") List<FailureDetails> oFailLst,
            @Param("resSpecID") Integer resSpecID,
            @Param("operType") int resInstTable,
            @Param("templateID") int sesIdFlag);

    public List<AutoMonitorOprMsg> getAutoMonitorOperationStatus(Integer resSpecID);

    public void updateResourceNameInfoFromMainTable(
            @Param("tableName") String resInstTable,
            @Param("resSpecID") Integer resSpecID);

    public AutoMonitoringStatus getStatusInfo(Integer resSpecID);

    public List<AutoMonitoringResInfo> getMisaraResourceDetails(
            @Param("operationType") int operationType,
            @Param("tablename") String resInstTable);

    public List<AutoMonitoringStatus> getAutoMonitorStatus(@Param("iSolutionID") int solutionID,
            @Param("iAutoMonStart") int autoMonStart, @Param("iAutoMonSchedule") int autoMonSchedule);

    /**
     * resType is bound as iSessionID and resSpecID as templateID, so the statement reads them
     * under those keys.
     */
    public void makeDeleteFailedInstanceAsCreateSuccess(
            @Param("failureDetails") List<FailureDetails> failureDetails,
            @Param("tableName") String tableName,
            @Param("iSessionID") int resType,
            @Param("templateID") int resSpecID);

    public String getTemplateNameFromTemplateID(int iTemplateID);

    public Integer getU2000ResListFromTemplateID(int iTemplateID);

    public List<Integer> getTemplateIdByU2kResTypeId(int resTypeID);

    public int getnonMonitoredInstancesCount(@Param("tablename") String resInstTable,
            @Param("strFilter") String strFilter, @Param("ismonitor") String iMonitoredCount);

    public int getMonitoredInstancesCount(@Param("tablename") String resInstTable,
            @Param("ismonitor") String iMonitoredCount);

    public int getTotalResourceCount(@Param("tablename") String resInstTable);

    public List<AutoMonitoringResInfo> getMisaraResourceDetailsBatch(
            @Param("operationType") int operationType,
            @Param("tableName") String resInstTable, @Param("limit") int limit,
            @Param("offSet") int offSet, @Param("whrClauseStr") String whrClauseStr);

    /**
     * The list reaches the statement under the key oResSpecList.
     */
    public List<AutoMonitoringStatus> getAutoMonitorStatusForAll(
            @Param("oResSpecList") List<Integer> resSpecList);

    public int getResInsId(@Param("tablename") String resInstTable,
            @Param("limit") int limit, @Param("offSet") int offSet,
            @Param("strFilter") String strFilter);

    public Long getBeginTime(@Param("tablename") String resInstTable,
            @Param("limit") int limit, @Param("offSet") int offSet,
            @Param("strFilter") String strFilter);

    /**
     * The boxed Integer gives null when the select finds no row; the int iOpt is bound as
     * resSpecID.
     */
    public Integer checkFailedMessageAvailable(@Param("messageToCheck") String strMessage,
            @Param("resSpecID") int iOpt);

    public Integer getMonitoringStatusOfResSpec(@Param("iSolutionID") int iSolutionID,
            @Param("iResSpec") Integer ResSpecID);

    public List<Integer> getInprogressResSpec(@Param("status") int status,
            @Param("ismonitoring") Integer iMonitoring);

    public void clearInprogressInstanceInformation(@Param("tableName") String resInstTable,
            @Param("sessionID") int iSessionID);

    public void updateStartMonitorStatusSession(@Param("iResSpec") Integer ResSpecID,
            @Param("iSessionID") int iSessionID);

    public List<AutoMonitoringTemplateInfo> loadTemplateInfoByPeriod(
            @Param("resSpecID") int resSpecID, @Param("period") int iPeriod);

    public void createAutoMonCustomTable(@Param("tableName") String strTableName);

    /**
     * For an insert, MyBatis turns the affected row count into this boolean, true when at least
     * one row was written; inserting three rows returns true, zero rows false.
     */
    public boolean insCustomAutomMonDetailsInDB(@Param("strTableName") String strTableName,
            @Param("insList") List<CustomAutoMonResInfo> oToBeInsertedList);

    //获取U2000上的所有资源给用户展示，提供用户选择工作
    public List<AutoMonitoringResInfo> getResListForCusAutoMon(
            @Param("tableName") String strTableName, @Param("isMonitered") int iIsMonitored,
            @Param("whrClauseStr") String whrClauseStr);

    //获取U2000上的所有资源给用户展示，提供用户选择工作
    public List<AutoMonitoringResInfo> getResListForCusAutoMonfromEmsResID(
            @Param("tableName") String strTableName,
            @Param("emsResIdList") List<Integer> additionList);

    //删除指定的表中的数据
    public void truncateTable(@Param("tableName") String strTableName);

    public List<CustomAutoMonResInfo> getResourceDetailsCustomAutoTable(
            @Param("tableName") String strTableName,
            @Param("operation") int iOpertaion, @Param("offSet") int offSet,
            @Param("limit") int limit,
            @Param("whrClauseStr") String strWherClause);

    public int getTotalCountForCustom(@Param("tableName") String strTableName,
            @Param("operation") int iOpertaion,
            @Param("whrClauseStr") String strWherClause);

    public void deleteFromCustomMonStatus(@Param("iResSpec") Integer resSpecID);

    public void insertPeriodInfoTemplateData(List<AutoMonitorPeriodInfodetails> periodInfoList);

    public void deletePeriodInfoTemplateData(@Param("resSpecID") int iResSpec);

    public void updatePeriodInfoRecords(@Param("iResSpec") Integer iResSpec);

    public void deletePeriodInfoRecodrs(@Param("iResSpec") Integer iResSpec);

    public void deleteTemplateData(@Param("resSpecID") Integer iResSpec);

    /**
     * A single-object return makes MyBatis give null for no row and throw TooManyResultsException
     * if the statement yields more than one.
     */
    public AutoMonitorPeriodInfodetails getPeriodInfoRecords(
            @Param("templateID") Integer iTemplateID);

    public List<AutoMonitorPeriodInfodetails> getPeriodInfoTemplateData();

    public void insCustomMonStatus(@Param("iResSpec") Integer iResSpec,
            @Param("status") Integer iStatus);

    public List<CustomAutoMonResInfo> getDelResourceDetailsCustomAutoTable(
            @Param("tableName") String strTableName,
            @Param("autuMonTable") String strAutoMonTable,
            @Param("offSet") int offSet,
            @Param("limit") int limit,
            @Param("whrClauseStr") String strWherClause);

    public String getGranularity(@Param("templateID") Integer iTemplateID,
            @Param("iResSpec") Integer iResServiceSpec);

    //获取U2000上的所有资源给用户展示，提供用户选择工作
    public List<AutoMonitoringResInfo> getDelResListForCusAutoMon(
            @Param("tableName") String strTableName,
            @Param("autoMonTabe") String strAutoMonTable,
            @Param("whrClauseStr") String strWhrClause);

    public List<AutoMonitoringResInfo> getDelResListForCusAutoMonfromEmsResID(
            @Param("tableName") String strTableName,
            @Param("autoMonTable") String strAutoMonTable,
            @Param("emsResIdList") List<Integer> deletionList);

    public int getTotalCountFromAutoMon(@Param("tableName") String strAutoMonTable);

    public void updatePeriodInfoForGranularity(
            @Param("updateList") List<AutoMonitorPeriodInfodetails> updateList);

    /**
     * Uses the key strTableName, unlike the tableName key of the custom-table statements above;
     * getResList and deleteFromTableResInfo read the same key.
     */
    public List<Long> getUniqueEmsID(@Param("strTableName") String strAutoMonTable);

    List<AutoMonitoringResInfo> getResList(
            @Param("strTableName") String strTableName, @Param("emsID") int emsid,
            @Param("templateID") int iTemplateID);

    public void deleteFromTableResInfo(@Param("strTableName") String strTableName,
            @Param("emsID") int emsid, @Param("templateID") int iTemplateID);

    public void insertResInfoDetailsInDB(@Param("strTableName") String strTableName,
            List<AutoMonitoringResInfo> first);

    public List<AutoMonitoringTemplateInfo> loadTemplateDetails();

    /**
     * Returns instance ids as Long values, one page at a time through limit and offSet;
     * deleteResInfoDeletedByResID takes one such id as a primitive long.
     */
    public List<Long> getMisaraResourceResInsIds(
            @Param("operationType") int operationType,
            @Param("tableName") String resInstTable, @Param("limit") int limit,
            @Param("offSet") int offSet);

    public void deleteResInfoDeletedByResID(@Param("resInsID") long resInsID,
            @Param("tableName") String resInstTable);
}
