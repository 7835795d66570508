/*
 * Provides the database access layer for auto-monitoring. It covers per-resource-spec tables of
 * monitored instances, failure details, session statistics, operation messages, templates, period
 * info and custom monitoring tables. Nearly every method follows one pattern: fetch
 * IAutoMonitorDBMapper from DaoManager, skip the statement when it is null, and catch the MyBatis
 * and Spring data exceptions, logging them and returning a fallback value instead of throwing. The
 * fallbacks differ per method (null, an empty list, 0, false, -1 or the status code 101), so
 * callers must check each method's fallback. Table names are built from a resource spec id with
 * the prefixes "tbl_automonitoring_" and "tbl_customautomon_", and free-text filters become SQL
 * fragments handed to the mapper as strings. Large failure lists are sent to the mapper in slices
 * of at most 1000 entries.
 */
package com.misara.srv.sysconfig.emsconfig.storagemgr.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.mybatis.session.MapperManager;
import com.misara.cbb.monitorinstance.automonitor.AutoMonitorRequest;
import com.misara.srv.sysconfig.emsconfig.common.Constants;
import com.misara.srv.sysconfig.emsconfig.controller.AutoMonitoringReqController;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.AutoMoniSuccessData;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.DataUtil;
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
import com.misara.srv.sysconfig.emsconfig.storagemgr.inf.IAutoMonitorDB;
import com.misara.srv.sysconfig.emsconfig.storagemgr.inf.IAutoMonitorDBMapper;
import com.misara.srv.sysconfig.ftp.service.impl.DaoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.exceptions.PersistenceException;
import org.mybatis.spring.MyBatisSystemException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.jdbc.BadSqlGrammarException;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * Spring component that also exposes a static shared instance through getInstance. In both forms,
 * mapper lookups go through DaoManager rather than through the injected MapperManager.
 */
@Component
public final class AutoMonitorDBMgrImpl implements IAutoMonitorDB {
    private static final Logger LOGGER = OssLogFactory.getLog(AutoMonitorDBMgrImpl.class);

    /**
     * Created eagerly when the class loads. The private constructor only logs, so this instance
     * holds no MapperManager unless setMapperManager is called on it.
     */
    private static final AutoMonitorDBMgrImpl INSTANCE = new AutoMonitorDBMgrImpl();

    /**
     * Filled by setMapperManager and returned by getMapperManager. getMapper does not read it.
     */
    private MapperManager mapperManager;

    private AutoMonitorDBMgrImpl() {
        LOGGER.info("Event Monitor DB Manager Init !!!!");
    }

    /**
     * Resolves the mapper through the DaoManager singleton. Every database method here calls this
     * on each invocation instead of caching the mapper, and treats a null result as "skip the
     * statement".
     */
    public <T> T getMapper(Class<T> type) {
        return DaoManager.getInstance().getMapper(type);

    }

    /**
     * The container calls this on the instance it manages to inject a MapperManager. The value is
     * only stored.
     */
    @Autowired
    public void setMapperManager(MapperManager mapperManager) {
        this.mapperManager = mapperManager;
    }

    /**
     * Returns the eagerly built INSTANCE, which is the same object on every call.
     */
    public static AutoMonitorDBMgrImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean clearPreviousSessionDelInfo(final String tableName, final Integer status) {

        try {
            IAutoMonitorDBMapper oMapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (null != oMapper) {
                oMapper.clearPreviousSessionDelInfo(tableName, status);
            }
            return true;
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("Failed to delete previous session deleted info from : {} ",
                    tableName);
            return false;
        }
    }

    @Override
    public boolean clearFailureDetailsInfo(final Integer resSpecID) {

        try {
            IAutoMonitorDBMapper oMapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (null != oMapper) {
                oMapper.clearFailureDetailsInfo(resSpecID);
            }
            return true;
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("Failed to clear previous session failure details for: {} ", resSpecID);
            return false;
        }
    }

    @Override
    public List<AutoMonitoringResInfo> getAMCreatedInstanceInfo(final String tableName,
            final Integer status) {

        List<AutoMonitoringResInfo> autoMonitoringResInfos = new ArrayList<>();
        try {
            IAutoMonitorDBMapper oMapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (oMapper != null) {
                autoMonitoringResInfos =
                        oMapper.getAMCreatedInstanceInfo(tableName, status);
            }
            return autoMonitoringResInfos;
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("Failed to get autoMonitorring created instnace details from: {} ",
                    tableName);
            return null;
        }
    }

    @Override
    public AutoMonitoringStatus getStatusInfo(final Integer resSpecID) {

        AutoMonitoringStatus oAutoMonitoringStatus = new AutoMonitoringStatus();
        try {
            IAutoMonitorDBMapper oMapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (null != oMapper) {
                oAutoMonitoringStatus = oMapper.getStatusInfo(resSpecID);
            }
            return oAutoMonitoringStatus;
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("Failed to getStatusInfo for resSpecID :{}", resSpecID);
            return null;
        }
    }

    /**
     * Builds the same table name as getTableNAme (resSpecID 42 gives "tbl_automonitoring_42") and
     * asks the mapper for the EMS ids in it. Returns an empty list if there is no mapper and null
     * on failure. A null resSpecID turns the suffix into "null" through string concatenation.
     */
    public List<Long> getUniqueEmsID(final Integer resSpecID) {
        String strTableName = "tbl_automonitoring_" + resSpecID;
        List<Long> emsIDArr = new ArrayList<>();

        try {
            IAutoMonitorDBMapper oMapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (null != oMapper) {
                emsIDArr = oMapper.getUniqueEmsID(strTableName);
            }
            return emsIDArr;
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("Failed to getUniqueEmsID for resSpecID : {}", resSpecID);
            LOGGER.error("The exception is :{}", e.getMessage());
            return null;
        }
    }

    @Override
    public List<AutoMonitoringTemplateInfo> loadTemplateInfoForResSpecID(final Integer resSpecID) {

        List<AutoMonitoringTemplateInfo> autoMoniTempInfo = null;

        try {
            IAutoMonitorDBMapper oMapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (null != oMapper) {
                autoMoniTempInfo = oMapper.loadTemplateInfoForResSpecID(resSpecID);
            }
            return autoMoniTempInfo;
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("Failed to get autoMonitorring template information for : {} ",
                    resSpecID);
            return null;
        }
    }

    /**
     * Period-filtered variant that calls the mapper's loadTemplateInfoByPeriod with resSpecID and
     * currentPeriod. It returns null on a missing mapper or a caught failure.
     */
    public List<AutoMonitoringTemplateInfo> loadTemplateInfoForResSpecID(int resSpecID,
            int currentPeriod) {
        List<AutoMonitoringTemplateInfo> autoMoniTempInfo = null;
        try {
            IAutoMonitorDBMapper oMapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (null != oMapper) {
                autoMoniTempInfo = oMapper.loadTemplateInfoByPeriod(resSpecID, currentPeriod);
            }
            return autoMoniTempInfo;
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("Failed to get autoMonitorring template information for : {} ",
                    resSpecID);
            return null;
        }
    }

    @Override
    public SessionStatistics getAutoMonitoringSessionStatistics(final Integer resSpecID) {

        SessionStatistics oSessionStatistics = null;

        try {
            IAutoMonitorDBMapper oMapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (null != oMapper) {
                oSessionStatistics = oMapper.getAutoMonitoringSessionStatistics(resSpecID);
            }
            return oSessionStatistics;
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("getAutoMonitoringSessionStatistics occur Exception : {}", e.getMessage());
            return oSessionStatistics;
        }
    }

    @Override
    public List<AutoMonitoringResInfo> getResourceDetailsSuccess(int resId, int operationType,
            int offSet, int limit, AutoMonitoringResInfo filter) {
        LOGGER.info("Entering into getResourceDetailsSuccess");
        List<AutoMonitoringResInfo> lstAutoMonitoringResInfo = null;
        try {
            LOGGER.info("Fetching from DB..pgNo:{},limit:{}", offSet, limit);
            String tableName = getTableNAme(resId);
            String whrClauseStr = getWhereClauseForFilter(filter);
            IAutoMonitorDBMapper oMapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (null != oMapper) {
                // getSessionIDOfResource is evaluated as an argument, so its own query runs before
                // the main one. If it fails it falls back to 0 by itself and does not abort this
                // call.
                lstAutoMonitoringResInfo = oMapper.getResourceDetailsSuccess(
                        getSessionIDOfResource(resId), operationType, tableName, offSet, limit,
                        whrClauseStr);
            }

        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("getResourceDetailsSuccess occur Exception : {}", e.getMessage());
            return lstAutoMonitoringResInfo;
        }
        LOGGER.info("Exiting getResourceDetailsSuccess");
        return lstAutoMonitoringResInfo;
    }

    /**
     * Turns each non-empty filter field into an "and <column> like'%value%'" part, in the fixed
     * order ems_name, ems_res_id, ems_ne_name, ems_res_name, then the template condition. For
     * example, emsName "ab" and emsResName "x" give "and ems_name like'%ab%'and ems_res_name
     * like'%x%'". A null filter, or one whose fields are all null or empty, yields an empty
     * string. Every part starts with "and ", so the result never opens a WHERE clause by itself.
     */
    private String getWhereClauseForFilter(AutoMonitoringResInfo resInfoFilter) {
        StringBuffer whrClause = new StringBuffer();
        if (resInfoFilter == null) {
            return whrClause.toString();
        }
        populateData(resInfoFilter.getEmsName(), "ems_name like", whrClause);
        populateData(resInfoFilter.getEmsResId(), "ems_res_id like", whrClause);
        populateData(resInfoFilter.getEmsNeName(), "ems_ne_name like",
                whrClause);
        populateData(resInfoFilter.getEmsResName(), "ems_res_name like",
                whrClause);

        // The template name is resolved to ids by DataUtil.getTemplateIDsByName. The returned text
        // is placed between parentheses after Constants.TEMPLATE_ID_IN without passing through
        // escapeSqlLiteral.
        String templateName = resInfoFilter.getTemplateName();
        if (null != templateName && !templateName.isEmpty()) {
            String templateIds = DataUtil.getTemplateIDsByName(templateName);
            whrClause.append("and ");
            whrClause.append(Constants.TEMPLATE_ID_IN);
            whrClause.append("(");
            whrClause.append(templateIds);
            whrClause.append(")");
        }
        return whrClause.toString();
    }

    /**
     * Appends one condition only when filter is non-null and non-empty. The value passes through
     * escapeSqlLiteral and is wrapped in % wildcards, so it matches as a substring. For example,
     * filter "o'k" with "ems_name like" appends "and ems_name like'%o''k%'".
     */
    private void populateData(String filter, String constructFilter, StringBuffer whrClause) {
        if (filter != null && !filter.isEmpty()) {
            whrClause.append("and ");
            whrClause.append(constructFilter);
            whrClause.append("'%");
            whrClause.append(escapeSqlLiteral(filter));
            whrClause.append("%'");
        }
    }

    // Doubles backslashes and single quotes so filter text cannot close the SQL string literal
    private static String escapeSqlLiteral(String value) {
        // Worked example: the input a\'b first becomes a\\'b and then a\\''b.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Maps a resource spec id to its main table name by plain concatenation. For example, 42 gives
     * "tbl_automonitoring_42" and -3 gives "tbl_automonitoring_-3".
     */
    @Override
    public String getTableNAme(int resSpecID) {
        return "tbl_automonitoring_" + resSpecID;
    }


    @Override
    public List<AutoMonFailureDetails> getResourceDetailsFailure(int resSpecID, int operationType,
            int displaylength, int offSet, AutoMonFailureDetails filter) {
        LOGGER.info("Entering into getResourceDetailsFailure");
        List<AutoMonFailureDetails> lstAutoMonitoringFailureDetails = new ArrayList<>();
        try {
            LOGGER.info("Trying to get from DB..pgNo:{},offset:{}", displaylength, offSet);
            IAutoMonitorDBMapper oMapper = this.getMapper(IAutoMonitorDBMapper.class);
            String whrClauseStr = getWhereClauseForFailureFilter(filter);
            if (null != oMapper) {
                lstAutoMonitoringFailureDetails = oMapper.getResourceDetailsFailure(resSpecID,
                        operationType, displaylength, offSet, whrClauseStr);
            }
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("get getResourceDetails occur Exception {}", e.getMessage());
            return lstAutoMonitoringFailureDetails;
        }
        LOGGER.info("Leaving getResourceDetailsFailure");
        return lstAutoMonitoringFailureDetails;
    }

    /**
     * Uses the same "and <column> like'%value%'" scheme as getWhereClauseForFilter, but over
     * ems_info, ems_res_id, ems_ne_name, ems_res_name and failurereason. StringUtils.isNotEmpty
     * skips both null and empty values. For example, ems_info "a" with failurereason "t" gives
     * "and ems_info like'%a%'and failurereason like'%t%'". A null filter returns an empty string.
     */
    private String getWhereClauseForFailureFilter(AutoMonFailureDetails filter) {
        StringBuilder whrClause = new StringBuilder();
        if (filter != null) {
            String emsInfo = filter.getEms_info();
            if (StringUtils.isNotEmpty(emsInfo)) {
                whrClause.append("and ems_info like'%");
                whrClause.append(escapeSqlLiteral(emsInfo));
                whrClause.append("%'");
            }
            String emsResId = filter.getEms_res_id();
            if (StringUtils.isNotEmpty(emsResId)) {
                whrClause.append("and ems_res_id like'%");
                whrClause.append(escapeSqlLiteral(emsResId));
                whrClause.append("%'");
            }
            String emsNeName = filter.getEms_ne_name();
            if (StringUtils.isNotEmpty(emsNeName)) {
                whrClause.append("and ems_ne_name like'%");
                whrClause.append(escapeSqlLiteral(emsNeName));
                whrClause.append("%'");
            }
            String emsResName = filter.getEms_res_name();
            if (StringUtils.isNotEmpty(emsResName)) {
                whrClause.append("and ems_res_name like'%");
                whrClause.append(escapeSqlLiteral(emsResName));
                whrClause.append("%'");
            }
            String failurereason = filter.getFailurereason();
            if (StringUtils.isNotEmpty(failurereason)) {
                whrClause.append("and failurereason like'%");
                whrClause.append(escapeSqlLiteral(failurereason));
                whrClause.append("%'");
            }
            String templateName = filter.getTemplate_name();
            if (StringUtils.isNotEmpty(templateName)) {
                String templateIds = DataUtil.getTemplateIDsByName(templateName);
                whrClause.append("and ");
                whrClause.append(Constants.TEMPLATE_ID_IN);
                whrClause.append("(");
                whrClause.append(templateIds);
                whrClause.append(")");
            }
        }
        return whrClause.toString();
    }

    @Override
    public int getSessionIDOfResource(int resspecid) {
        LOGGER.info("Entering into getTimeIDOfResource");
        Integer sessionID = 0;
        try {

            IAutoMonitorDBMapper oMapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (oMapper != null) {
                sessionID = oMapper.getSessionIDOfResource(resspecid);
            }
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("Failed to get getSessionIDOfResource for : {}", resspecid);
            return sessionID;
        }
        LOGGER.info("Exiting gettimeIDOfResource");
        return sessionID;
    }

    @Override
    public int getMisaraSessionStatistics(int resSpecID, int operationType) {
        LOGGER.info("Entering into getMisaraSessionStatistics");
        int count = 0;
        try {
            String tablename = getTableNAme(resSpecID);
            IAutoMonitorDBMapper oMapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (null != oMapper) {
                count = (oMapper.getMisaraSessionStatistics(operationType, tablename));
            }
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("Failed to get getResourceDetails ", resSpecID, e.getMessage());
            return count;
        }
        LOGGER.info("Exiting getMisaraSessionStatistics");
        return count;
    }

    @Override
    public boolean clearPreviousSessionStatisticsInfo(final Integer resSpecID) {

        try {
            IAutoMonitorDBMapper oMapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (null != oMapper) {
                oMapper.clearPreviousSessionStatisticsInfo(resSpecID);
            }
            return true;
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("Failed to clear previous session failure details for: {} ", resSpecID);
            return false;
        }
    }

    @Override
    public boolean clearOperationMessage(final Integer resSpecID) {

        try {
            IAutoMonitorDBMapper oMapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (null != oMapper) {
                oMapper.clearOperationMessage(resSpecID);
            }
            return true;
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("Failed to clear previous session operation message for: {} ", resSpecID);
            return false;
        }
    }

    @Override
    public Integer getCurrentOperationSequence(final Integer resSpecID) {

        Integer operationSequence = 0;
        try {
            IAutoMonitorDBMapper oMapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (null != oMapper) {
                operationSequence = oMapper.getCurrentOperationSequence(resSpecID);
            }
            // Normalising a mapper null to 0 keeps null reserved for the failure path.
            if (null == operationSequence) {
                operationSequence = 0;
            }
            return operationSequence;
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("Failed to getCurrentOperationSequence ", resSpecID);
            return null;
        }
    }

    @Override
    public void addNewOperationMessage(final AutoMonitorOprMsg amMessage) {

        try {
            IAutoMonitorDBMapper oMapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (null != oMapper) {
                oMapper.insertCurrentOperationInfo(amMessage);
            }
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("Failed to insert New OperationMessage for {}, {message} {}",
                    amMessage.getResSpecID(), amMessage.getOperationDetails());
        }
    }

    @Override
    public void insertSessionStatisticsInfo(final SessionStatistics sessionStatistics) {

        IAutoMonitorDBMapper oMapper = this.getMapper(IAutoMonitorDBMapper.class);
        if (null != oMapper) {
            oMapper.insertSessionStatisticsInfo(sessionStatistics);
        }
    }

    @Override
    public void updateSessionStatisticsInfo(final SessionStatistics sessionInfo) {

        try {
            IAutoMonitorDBMapper oMapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (null != oMapper) {
                oMapper.updateSessionStatisticsInfo(sessionInfo);
            }
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("Failed to update session info for: {} ", sessionInfo.getResspecid());

        }
    }

    @Override
    public boolean isMonitoringFinished(int resSpecID) {

        int status = 0;
        try {
            IAutoMonitorDBMapper oMapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (null != oMapper) {
                status = oMapper.isMonitoringFinished(resSpecID);
            }
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("Failed to get status of : {} ", resSpecID);
            return false;
        }
        return status == Constants.ONE.intValue();
    }

    @Override
    public int updateStartMonitorStatus(final Integer iResSpec, AutoMonitorRequest oReq,
            int iSessionID) {

        int iStatus = Constants.SUCCESS;
        try {
            IAutoMonitorDBMapper oMapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (null != oMapper) {
                oMapper.updateStartMonitorStatus(iResSpec, oReq.getoData().getiMonitorStatus(),
                        oReq.getoData().getiMonitorType(), oReq.getoData().getStrTime(),
                        oReq.getoData().getiTimeRange(), iSessionID,
                        BooleanUtils.toInteger(oReq.getoData().getisCustomAutoMon()));
            }
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("DB execution failed... {}", e.getMessage());
            iStatus = 101;
        }

        return iStatus;
    }


    @Override
    public List<AutoMonitoringStatus> getAutoMonitorStatus(final int iSolutionID,
            final int iAutoMonStart, final int iAutoMonSchedule) {

        List<AutoMonitoringStatus> oList = null;
        try {
            IAutoMonitorDBMapper oMapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (null != oMapper) {
                oList = oMapper.getAutoMonitorStatus(iSolutionID, iAutoMonStart, iAutoMonSchedule);
            }
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("DB execution failed...");
        }

        return oList;
    }

    @Override
    public List<AutoMonitoringStatus> getAutoMonitorStatusForAll(List<Integer> oResSpecList) {

        List<AutoMonitoringStatus> oList = null;

        try {
            IAutoMonitorDBMapper oMapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (null != oMapper) {
                oList = oMapper.getAutoMonitorStatusForAll(oResSpecList);
            }
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("DB execution failed...", e.getMessage());
        }


        return oList;
    }

    @Override
    public int updateStopMonitorStatus(final Integer iResSpec) {

        int iStatus = Constants.SUCCESS;
        try {
            IAutoMonitorDBMapper oMapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (null != oMapper) {
                oMapper.updateStopMonitorStatus(iResSpec);
            }
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("DB execution failed...");
            iStatus = 101;
        }

        return iStatus;
    }

    @Override
    public void createResSpecTable(final String strTableName) {

        try {
            IAutoMonitorDBMapper oMapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (null != oMapper) {
                oMapper.createResSpecTable(strTableName);
            }
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("Table creation occur Exception : {}", e.getMessage());
        }
    }

    @Override
    public void insertTemplateData(final List<AutoMonitorTmplDetails> oTmplList) {

        try {
            IAutoMonitorDBMapper oMapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (null != oMapper) {
                oMapper.insertTemplateData(oTmplList);
            }
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("Template data insertion failed...");
        }
    }

    /**
     * Has no exception handling: mapper exceptions propagate to the caller, while a missing mapper
     * silently skips the insert.
     */
    public void insertTemplateInfo(final AutoMonitorTmplDetails oTmpl) {

        IAutoMonitorDBMapper oMapper = this.getMapper(IAutoMonitorDBMapper.class);
        if (null != oMapper) {
            oMapper.insertTemplateInfo(oTmpl);
        }
    }

    /**
     * As in insertTemplateInfo, exceptions from the insert reach the caller, and a missing mapper
     * skips it.
     */
    public void insertAutoMonitorStatusInfo(final AutoMonitoringStatus oDefStatus) {

        IAutoMonitorDBMapper oMapper = this.getMapper(IAutoMonitorDBMapper.class);
        if (null != oMapper) {
            oMapper.insertAutoMonitorStatusInfo(oDefStatus);
        }
    }

    @Override
    public void insertAutoMoniSuccessData(final AutoMoniSuccessData oAutoMoniSuccData) {

        try {
            IAutoMonitorDBMapper oMapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (null != oMapper) {
                oMapper.insertAutoMoniSuccessData(oAutoMoniSuccData);
            }
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("AutoMonitor Success Data insertion occur Exception : {}", e.getMessage());
        }
    }

    @Override
    public void updateAutoMoniCreatedDataToDelete(final AutoMoniSuccessData oAutoMoniSuccData) {

        try {
            IAutoMonitorDBMapper oMapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (null != oMapper) {
                oMapper.updateAutoMoniCreatedDataToDelete(oAutoMoniSuccData);
            }
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("AutoMonitor deleted Data updation occur Exception : {}", e.getMessage());
        }
    }

    @Override
    public void deleteFailedDataFromSuccessTable(
            final List<FailureDetails> failureDetails, String tableName,
            int uiSessionID, int templateID) {

        try {
            IAutoMonitorDBMapper oMapper = this.getMapper(IAutoMonitorDBMapper.class);

            if (null != failureDetails && !failureDetails.isEmpty()) {
                int size = failureDetails.size();
                int fromIndex = Constants.ZERO;
                // The first slice ends at whichever is smaller, size or 1000.
                int toIndex = (size < 1000) ? size : 1000;
                // Trace for size 2500: the slices are [0,1000), [1000,2000) and [2000,2500). After
                // the third pass both indexes are 2500, so fromIndex < toIndex fails and the loop
                // stops. For size 1000 the single slice [0,1000) leaves both indexes at 1000, and
                // the loop ends after one pass.
                do {
                    LOGGER.info("deleteFailedDataFromSuccessTable batch fromIndex{}, toIndex{}, "
                            + "size{}.", fromIndex, toIndex, size);
                    // subList is only a view of failureDetails. Copying it gives the mapper a
                    // standalone list for this slice.
                    List<FailureDetails> tmpEventList =
                            new ArrayList<>(failureDetails.subList(fromIndex, toIndex));

                    // The null check sits inside the loop, so with no mapper the loop still walks
                    // every slice but executes nothing.
                    if (null != oMapper) {
                        oMapper.deleteFailedDataFromSuccessTable(tmpEventList, tableName,
                                uiSessionID, templateID);
                    }
                    fromIndex = toIndex;
                    toIndex += 1000;
                    // Clamping to size keeps the last slice from running past the end of the list.
                    toIndex = (size < toIndex) ? size : toIndex;
                } while (toIndex <= size && fromIndex < toIndex);
            }
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("AutoMonitor success data deletion occur Exception : {}", e.getMessage());
        }

    }

    @Override
    public void insertFailureInformation(final List<FailureDetails> failureDetails,
            Integer resSpecID, final String operationType, int templateID) {
        // -1 marks an unrecognised operation type and is never passed to the mapper.
        int operType = -1;
        if (operationType.equalsIgnoreCase("CREATE")) {
            operType = Constants.CREATED;
        } else if (operationType.equalsIgnoreCase("DELETE")) {
            operType = Constants.DELETED;
        }
        if (-1 == operType) {
            LOGGER.error("AutoMonitor failure data insertion failed invalid"
                    + " operation Type :{} .", operationType);
            return;
        }
        try {
            IAutoMonitorDBMapper oMapper = this.getMapper(IAutoMonitorDBMapper.class);

            if (null != failureDetails && !failureDetails.isEmpty()) {
                int size = failureDetails.size();
                int fromIndex = Constants.ZERO;
                int toIndex = (size < 1000) ? size : 1000;
                do {
                    LOGGER.info("insertFailureInformation batch fromIndex{}, toIndex{}, size{}.",
                            fromIndex, toIndex, size);
                    List<FailureDetails> tmpEventList =
                            new ArrayList<>(failureDetails.subList(fromIndex, toIndex));
                    if (null != oMapper) {
                        oMapper.insertFailureInformation(tmpEventList, resSpecID, operType,
                                templateID);
                    }
                    fromIndex = toIndex;
                    toIndex += 1000;
                    toIndex = (size < toIndex) ? size : toIndex;
                } while (toIndex <= size && fromIndex < toIndex);
            }
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("AutoMonitor failure data insertion occur Exception : {}", e.getMessage());
        }
    }

    @Override
    public void updateResourceNameInfoFromMainTable(final String tableName,
            final Integer resSpecID) {
        try {
            IAutoMonitorDBMapper oMapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (null != oMapper) {
                oMapper.updateResourceNameInfoFromMainTable(tableName, resSpecID);
            }
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("AutoMonitor updateResourceNameInfoFromMainTable updation occur Exception :"
                    + " {}", e.getMessage());
        }
    }

    @Override
    public Map<String, List<AutoMonitorOprMsg>> getAutoMonitorOperationStatus(
            final List<Integer> resSpecIDLst) {

        Map<String, List<AutoMonitorOprMsg>> opMaps = new HashMap<String, List<AutoMonitorOprMsg>>();
        try {
            IAutoMonitorDBMapper oMapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (null != oMapper) {
                for (Integer resSpecID : resSpecIDLst) {
                    List<AutoMonitorOprMsg> autoStatusList = oMapper
                            .getAutoMonitorOperationStatus(resSpecID);
                    opMaps.put(String.valueOf(resSpecID), autoStatusList);
                }
            }
            return opMaps;
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("Failed to get getResourceDetails ", resSpecIDLst, e.getMessage());
            return opMaps;
        }
    }

    @Override
    public List<AutoMonitoringResInfo> getMisaraResourceDetails(final int resSpecID) {

        List<AutoMonitoringResInfo> oResourceDetails = null;
        try {
            String tableName = getTableNAme(resSpecID);
            IAutoMonitorDBMapper oMapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (null != oMapper) {
                oResourceDetails = oMapper.getMisaraResourceDetails(0,
                        tableName);
            }
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("Exception String : {}", e.getMessage());
        }
        return oResourceDetails;
    }

    @Override
    public void makeDeleteFailedInstanceAsCreateSuccess(final List<FailureDetails> failureDetails,
            final String tableName, final int iSessionID, final int templateID) {

        try {
            IAutoMonitorDBMapper oMapper = this.getMapper(IAutoMonitorDBMapper.class);

            if (null != failureDetails && !failureDetails.isEmpty()) {
                int size = failureDetails.size();
                int fromIndex = Constants.ZERO;
                int toIndex = (size < 1000) ? size : 1000;
                do {

                    LOGGER.info("makeDeleteFailedInstanceAsCreateSuccess batch fromIndex{}, "
                            + "toIndex{}, size{}.", fromIndex, toIndex, size);
                    List<FailureDetails> tmpEventList =
                            new ArrayList<>(failureDetails.subList(fromIndex, toIndex));

                    if (null != oMapper) {
                        oMapper.makeDeleteFailedInstanceAsCreateSuccess(tmpEventList, tableName,
                                iSessionID, templateID);
                    }
                    fromIndex = toIndex;
                    toIndex += 1000;
                    toIndex = (size < toIndex) ? size : toIndex;
                } while (toIndex <= size && fromIndex < toIndex);
            }
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error(
                    "AutoMonitor makeDeleteFailedInstanceAsCreateSuccess updation Exception : {}",
                    e.getMessage());
        }
    }

    @Override
    public String getTemplateNameFromTemplateID(final int templateID) {

        String templateName = "";
        try {
            IAutoMonitorDBMapper oMapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (null != oMapper) {
                templateName = oMapper.getTemplateNameFromTemplateID(templateID);
            }
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error(
                    "AutoMonitor getTemplateNameFromTemplateID fetching occur Exception : {}",
                    e.getMessage());
        }
        return templateName;
    }

    @Override
    public Integer getU2000ResListFromTemplateID(final int templateID) {

        Integer resID = -1;
        try {
            IAutoMonitorDBMapper oMapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (null != oMapper) {
                resID = oMapper.getU2000ResListFromTemplateID(templateID);
            }
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error(
                    "AutoMonitor getU2000ResListFromTemplateID fetching occur Exception : {}",
                    e.getMessage());
        }
        return resID;
    }

    @Override
    public List<Integer> getTemplateIdByU2kResTypeId(final int u2000restypeid) {
        List<Integer> templateIdList = null;
        try {
            IAutoMonitorDBMapper oMapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (null != oMapper) {
                templateIdList = oMapper.getTemplateIdByU2kResTypeId(u2000restypeid);
            }
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error(
                    "AutoMonitor getTemplateIdByU2kResTypeId fetching occur Exception : {}",
                    e.getMessage());
        }
        return templateIdList;
    }

    /**
     * Adds a "domainType" entry holding the supported-domain list to mapFilterCondition, which the
     * caller owns and this method mutates. The entry is added only when the list is non-empty and
     * does not contain "all"; otherwise the map is left untouched. Adding the entry replaces any
     * existing "domainType" value. Each call creates a new AutoMonitoringReqController to obtain
     * the list.
     */
    public void loadFilterBasedOnDomain(final int resSpecID,
            final Map<String, Object> mapFilterCondition) {
        AutoMonitoringReqController oAutoMonitoringReqController =
                new AutoMonitoringReqController();
        List<String> domainSupported =
                oAutoMonitoringReqController.getSupportedDomain(resSpecID);
        if (!domainSupported.isEmpty() && !domainSupported.contains("all")) {
            mapFilterCondition.put("domainType", domainSupported);
        }
    }

    @Override
    public List<AutoMonitoringResInfo> getMisaraResourceDetailsBatch(int resSpecID,
            AutoMonitoringResInfo filter, int limit, int offSet) {

        LOGGER.info("Entering into getMisaraResourceDetailsBatch");
        List<AutoMonitoringResInfo> oResourceDetails = null;
        try {
            String tableName = getTableNAme(resSpecID);
            LOGGER.info("table name to query is :{}", tableName);
            StringBuilder whrClause = new StringBuilder();
            if (filter != null) {
                strAppend("ems_name like", filter.getEmsName(), whrClause);
                strAppend("ems_res_id like", filter.getEmsResId(), whrClause);
                strAppend("ems_ne_name like", filter.getEmsNeName(), whrClause);
                strAppend("ems_res_name like", filter.getEmsResName(),
                        whrClause);
            }
            String whrClauseStr = whrClause.toString();
            IAutoMonitorDBMapper oMapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (oMapper != null) {
                oResourceDetails = oMapper.getMisaraResourceDetailsBatch(0,
                        tableName, limit, offSet, whrClauseStr);
            }
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("Exception String : {}", e.getMessage());
        }
        LOGGER.info("Exiting getMisaraResourceDetailsBatch");
        return oResourceDetails;
    }


    /**
     * Uses the builder's length to pick the connector: the first non-empty value gets "where " and
     * later ones get "and ". The builder must therefore start empty for the first condition to
     * open the clause. Values pass through escapeSqlLiteral and are wrapped in % wildcards for a
     * substring match.
     */
    private void strAppend(String name, String value, StringBuilder whrClause) {
        if (null != value && !value.isEmpty()) {
            if (whrClause.length() != 0) {
                whrClause.append("and ");
            } else {
                whrClause.append("where ");
            }
            whrClause.append(name);
            whrClause.append("'%");
            whrClause.append(escapeSqlLiteral(value));
            whrClause.append("%'");
        }
    }

    @Override
    public boolean checkFailedMessageAvailable(final String messageToCheck,
            final int resSpecID) {
        boolean isRecordAvailable = false;
        String message = messageToCheck;
        try {
            message = "%" + message + "%";
            IAutoMonitorDBMapper oMapper = this.getMapper(IAutoMonitorDBMapper.class);

            if (null != oMapper) {
                Integer count = oMapper.checkFailedMessageAvailable(message, resSpecID);

                if (count != null && count > 0) {
                    isRecordAvailable = true;
                }
            }
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("Failed to get checkFailedMessageAvailable for: {} ", resSpecID);
            isRecordAvailable = false;
        }
        return isRecordAvailable;
    }

    @Override
    public int getMonitoringStatusOfResSpec(final int iSolutionID,
            final Integer iResSpec) {
        int status = 0;
        try {
            IAutoMonitorDBMapper mapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (null != mapper) {
                Integer value = mapper.getMonitoringStatusOfResSpec(iSolutionID, iResSpec);
                if (null != value) {
                    status = value.intValue();
                }
            }
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error(
                    "Failed to get getMonitoringStatusOfResSpec for: iSolutionID{}, iResSpec{}. ",
                    iSolutionID, iResSpec);
            status = 0;
        }

        return status;
    }

    @Override
    public List<Integer> getInprogressResSpec() {
        List<Integer> status = new ArrayList<>();
        try {
            IAutoMonitorDBMapper mapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (mapper != null) {
                status = mapper.getInprogressResSpec(1,
                        Constants.IS_MONITERED);
            }
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("Failed to get getInprogressResSpec on startup");
            status = new ArrayList<>();
        }

        return status;
    }

    @Override
    public void clearInprogressInstanceInformation(String mainTableName, int sessionID) {
        try {
            IAutoMonitorDBMapper mapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (mapper != null) {
                mapper.clearInprogressInstanceInformation(mainTableName, sessionID);
            }
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("Failed to clearInprogressInstanceInformation on startup : mainTableName"
                    + " {}, timeID {}", mainTableName, sessionID);
        }

    }

    @Override
    public void updateStartMonitorStatusSession(final Integer iResSpec, final int iSessionID) {

        try {
            IAutoMonitorDBMapper mapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (mapper != null) {
                mapper.updateStartMonitorStatusSession(iResSpec, iSessionID);
            }
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("Failed to updateStartMonitorStatusSession on schedule : iResSpec {},"
                    + " iTimeID {}", iResSpec, iSessionID);
        }
    }

    /**
     * Loads all period info template rows in one call. Returns null when the mapper is missing or
     * the query fails.
     */
    public List<AutoMonitorPeriodInfodetails> getPeriodInfoTemplateData() {
        List<AutoMonitorPeriodInfodetails> periodInfoTemplateData = null;
        try {
            IAutoMonitorDBMapper mapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (null != mapper) {
                periodInfoTemplateData = mapper.getPeriodInfoTemplateData();
            }
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("get GranualData occur Exception : {}",
                    e.getMessage());
        }
        return periodInfoTemplateData;
    }

    public void insertPeriodInfoTemplateData(List<AutoMonitorPeriodInfodetails> prdInfolList) {
        // CollectionUtils.isEmpty covers both null and empty lists, so the mapper never receives
        // an empty batch from this method.
        if (CollectionUtils.isEmpty(prdInfolList)) {
            LOGGER.warn("The prdInfolList is empty!");
            return;
        }
        try {
            IAutoMonitorDBMapper mapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (null != mapper) {
                mapper.insertPeriodInfoTemplateData(prdInfolList);
            }
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("Insert Period Info Template Data occur Exception : {}",
                    e.getMessage());
        }

    }

    /**
     * Deletes the period info rows for one resource spec. Caught failures are logged and
     * swallowed.
     */
    public void deletePeriodInfoTemplateData(int resSpecID) {
        try {
            IAutoMonitorDBMapper mapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (null != mapper) {
                mapper.deletePeriodInfoTemplateData(resSpecID);
            }
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("delete Period Info Template Data occur Exception : {}",
                    e.getMessage());
        }

    }


    /**
     * Deletes the template rows for one resource spec through the mapper's deleteTemplateData.
     * Caught failures are logged and swallowed.
     */
    public void deleteTemplateData(int resSpecID) {
        try {
            IAutoMonitorDBMapper mapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (null != mapper) {
                mapper.deleteTemplateData(resSpecID);
            }
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("delete Period Info Template Data occur Exception : {}", e.getMessage());
        }

    }


    /**
     * Queries the main table for resId, named as getTableNAme would name it, by emsID and
     * templateID. Returns an empty list when the mapper is missing and null on a caught failure.
     */
    public List<AutoMonitoringResInfo> getResList(int resId, int emsID, int templateID) {
        String strTableName = "tbl_automonitoring_" + resId;
        List<AutoMonitoringResInfo> lstAutoMonitoringResInfo = new ArrayList<>();
        try {
            IAutoMonitorDBMapper mapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (null != mapper) {
                lstAutoMonitoringResInfo = mapper.getResList(strTableName, emsID, templateID);
            }
            return lstAutoMonitoringResInfo;
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("Failed to getResList for resSpecID :{}", e.getMessage());
            return null;
        }
    }

    /**
     * Returns true when the delete ran or no mapper exists. Returns false only on a caught
     * failure.
     */
    public boolean deleteFromTableResInfo(int resId, int emsID, int templateID) {
        String strTableName = "tbl_automonitoring_" + resId;
        try {
            IAutoMonitorDBMapper mapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (mapper != null) {
                mapper.deleteFromTableResInfo(strTableName, emsID, templateID);
            }
            return true;
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("Failed to deleteFromTable for resSpecID :{}", resId);
            return false;
        }
    }

    /**
     * Inserts the whole resList into the main table for resId in one mapper call. Returns true
     * unless a caught failure occurs; in that case the exception object is logged as well.
     */
    public boolean insertResInfoDetailsInDB(List<AutoMonitoringResInfo> resList, int resId) {
        String strTableName = "tbl_automonitoring_" + resId;
        try {
            IAutoMonitorDBMapper mapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (null != mapper) {
                mapper.insertResInfoDetailsInDB(strTableName, resList);
            }
            return true;
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("Failed to deleteFromTable for resSpecID :{}", resId);
            LOGGER.error("Failed to deleteFromTable for resSpecID :{}", e);
            return false;
        }
    }


    /**
     * Takes the full table name from the caller, whereas the custom-table readers build
     * "tbl_customautomon_<id>" themselves. Failures are logged with the name and swallowed.
     */
    public void createAutoMonCustomTable(String strTableName) {
        try {
            IAutoMonitorDBMapper oMapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (oMapper != null) {
                oMapper.createAutoMonCustomTable(strTableName);
            }
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("Table creation failed : {}", strTableName);
            LOGGER.error("Table creation occur Exception : {}", e.getMessage());
        }
    }


    /**
     * Copies each entry of resList into a new CustomAutoMonResInfo through addToList before the
     * insert, so the mapper works on fresh objects holding only the nine copied fields. resList
     * must be non-null, because a NullPointerException from the copy loop is not among the caught
     * types. Caught failures are logged and swallowed.
     */
    public void insCustomAutomMonDetailsInDB(List<CustomAutoMonResInfo> resList, int resId) {
        String strTableName = "tbl_customautomon_" + resId;
        try {
            List<CustomAutoMonResInfo> insertList = new ArrayList<>();
            addToList(insertList, resList);
            IAutoMonitorDBMapper oMapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (oMapper != null) {
                oMapper.insCustomAutomMonDetailsInDB(strTableName, insertList);
            }
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("Failed to load data  for resSpecID : {}", resId);
            LOGGER.error("Failed to load data for resSpecID : {}", e);
        }
    }

    /**
     * Copies nine properties per element, field by field, and appends each copy to list in input
     * order. resList must be non-null.
     */
    private void addToList(List<CustomAutoMonResInfo> list,
            List<CustomAutoMonResInfo> resList) {
        for (CustomAutoMonResInfo resInfo : resList) {
            CustomAutoMonResInfo info = new CustomAutoMonResInfo();
            info.setEmsResId(resInfo.getEmsResId());
            info.setEmsId(resInfo.getEmsId());
            info.setEmsName(resInfo.getEmsName());
            info.setEmsNeId(resInfo.getEmsNeId());
            info.setEmsNeName(resInfo.getEmsNeName());
            info.setEmsResName(resInfo.getEmsResName());
            info.setIsMonitered(resInfo.getIsMonitered());
            info.setResInsId(resInfo.getResInsId());
            info.setUpdateTime(resInfo.getUpdateTime());
            list.add(info);
        }

    }

    /**
     * Chooses the query by isMonitered. Constants.IS_NOT_MONITERED reads the custom table alone,
     * and Constants.IS_MONITERED reads it together with the main automonitoring table for the same
     * resId; any other value returns an empty list. For example, resId 5 uses
     * "tbl_customautomon_5" and, for monitored, also "tbl_automonitoring_5". The filter fragment
     * starts with "and ". Returns null on a caught failure.
     */
    public List<AutoMonitoringResInfo> getResListForCusAutoMon(int resId, int isMonitered,
            AutoMonitoringResInfo filter) {
        String strTableName = "tbl_customautomon_" + resId;
        List<AutoMonitoringResInfo> lstAutoMonitoringResInfo = new ArrayList<>();
        try {
            IAutoMonitorDBMapper mapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (mapper != null) {
                String whrClauseStr = getWhereClauseForFilter(filter);
                if (isMonitered == Constants.IS_NOT_MONITERED.intValue()) {
                    lstAutoMonitoringResInfo =
                            mapper.getResListForCusAutoMon(strTableName, isMonitered, whrClauseStr);
                } else if (isMonitered == Constants.IS_MONITERED.intValue()) {
                    String autoMonTable = "tbl_automonitoring_" + resId;
                    lstAutoMonitoringResInfo = mapper.getDelResListForCusAutoMon(strTableName,
                            autoMonTable, whrClauseStr);
                }
            }
            return lstAutoMonitoringResInfo;
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("Failed to getResList for resSpecID : {} {}", resId, e.getMessage());
            return null;
        }
    }

    /**
     * Makes the same table choice as getResListForCusAutoMon but filters by the given id list
     * instead of text. isMonitered is compared with equals against the Integer constants, so a
     * null isMonitered throws an uncaught NullPointerException.
     */
    public List<AutoMonitoringResInfo> getResListForCusAutoMonfromResinsID(int resId,
            Integer isMonitered, List<Integer> emsResInfoList) {
        String strTableName = "tbl_customautomon_" + resId;
        List<AutoMonitoringResInfo> lstAutoMonitoringResInfo = new ArrayList<>();
        try {
            IAutoMonitorDBMapper mapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (null != mapper) {
                if (isMonitered.equals(Constants.IS_NOT_MONITERED)) {
                    lstAutoMonitoringResInfo = mapper.getResListForCusAutoMonfromEmsResID(
                            strTableName, emsResInfoList);
                } else if (isMonitered.equals(Constants.IS_MONITERED)) {
                    String autoMontable = "tbl_automonitoring_" + resId;
                    lstAutoMonitoringResInfo = mapper.getDelResListForCusAutoMonfromEmsResID(
                            strTableName, autoMontable, emsResInfoList);
                }
            }
            return lstAutoMonitoringResInfo;
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("Failed to getResList for resSpecID : {}", e.getMessage());
            return null;
        }
    }

    /**
     * Truncates whatever table name the caller supplies. Failures are logged and swallowed.
     */
    public void truncateTable(String strTableName) {
        try {
            IAutoMonitorDBMapper mapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (null != mapper) {
                mapper.truncateTable(strTableName);
            }
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("Failed to load data : {}", e.getMessage());
        }
    }

    /**
     * Pages through the custom table for resSpecID. Constants.CREATED reads that table alone, and
     * Constants.DELETED reads it with the main automonitoring table; both results are copied by
     * convertMapperToObj. Any other operation, a missing mapper or a caught failure returns null.
     * This catch omits DuplicateKeyException, so that exception reaches the caller.
     */
    public List<CustomAutoMonResInfo> getResourceDetailsCustomAutoTable(int resSpecID,
            int operation, int offSet, int limit, AutoMonitoringResInfo filterParsed) {

        LOGGER.info("Entering into getResourceDetailsCustomAutoTable");
        List<CustomAutoMonResInfo> lstAutoMonitoringResInfo = null;
        try {
            LOGGER.info("Fetching from DB..pgNo:{},limit:{}", offSet, limit);
            String tableName = "tbl_customautomon_" + resSpecID;
            String whrClauseStr = getWhereClauseForFilter(filterParsed);
            IAutoMonitorDBMapper oMapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (null != oMapper) {
                if (operation == Constants.CREATED.intValue()) {
                    List<CustomAutoMonResInfo> resourceDetailsCustomAutoTable =
                            oMapper.getResourceDetailsCustomAutoTable(tableName, operation, offSet,
                                    limit, whrClauseStr);
                    lstAutoMonitoringResInfo = convertMapperToObj(resourceDetailsCustomAutoTable);

                } else if (operation == Constants.DELETED.intValue()) {
                    String autuMonTable = "tbl_automonitoring_" + resSpecID;
                    List<CustomAutoMonResInfo> resourceDetailsCustomAutoTable =
                            oMapper.getDelResourceDetailsCustomAutoTable(tableName, autuMonTable,
                                    offSet, limit, whrClauseStr);
                    lstAutoMonitoringResInfo = convertMapperToObj(resourceDetailsCustomAutoTable);

                }
            }
        } catch (PersistenceException | BadSqlGrammarException | MyBatisSystemException e) {
            LOGGER.error("Failed to get getResourceDetails ", resSpecID);
            LOGGER.error("Exception String : {}", e.getMessage());
        }
        LOGGER.info("Exiting getResourceDetailsSuccess");
        return lstAutoMonitoringResInfo;
    }

    /**
     * Creates a new list sized to the input and copies the same nine fields as addToList into
     * fresh objects. The input must be non-null because its size is read first.
     */
    private List<CustomAutoMonResInfo> convertMapperToObj(
            List<CustomAutoMonResInfo> resourceDetailsCustomAutoTable) {
        List<CustomAutoMonResInfo> customAutoMonResInfos = new ArrayList<>(resourceDetailsCustomAutoTable.size());
        for (CustomAutoMonResInfo mapperObj : resourceDetailsCustomAutoTable) {
            CustomAutoMonResInfo info = new CustomAutoMonResInfo();
            info.setEmsResId(mapperObj.getEmsResId());
            info.setEmsId(  mapperObj.getEmsId());
            info.setEmsName( mapperObj.getEmsName());
            info.setEmsNeId(mapperObj.getEmsNeId());
            info.setEmsNeName(mapperObj.getEmsNeName());
            info.setEmsResName(mapperObj.getEmsResName());
            info.setIsMonitered(mapperObj.getIsMonitered());
            info.setResInsId(mapperObj.getResInsId());
            info.setUpdateTime(mapperObj.getUpdateTime());
            customAutoMonResInfos.add(info);
        }

        return customAutoMonResInfos;
    }

    /**
     * Branches on Constants.IS_NOT_MONITERED and Constants.IS_MONITERED, not on CREATED and
     * DELETED as getResourceDetailsCustomAutoTable does. The not-monitored branch counts the
     * filtered custom table. The monitored branch switches tableName to the main automonitoring
     * table and counts it without the filter. Any other value, a missing mapper or a caught
     * failure returns 0, and DuplicateKeyException is not caught.
     */
    public int getTotalCountForCustom(int resSpecID, int operation,
            AutoMonitoringResInfo filterParsed) {
        int totalResCount = 0;
        LOGGER.info("Entering into getTotalCountForCustom");
        try {
            LOGGER.info("Fetching from DB..resSpecID:{},operation:{}", resSpecID, operation);
            String tableName = "tbl_customautomon_" + resSpecID;
            String whrClauseStr = getWhereClauseForFilter(filterParsed);
            IAutoMonitorDBMapper oMapper = this.getMapper(IAutoMonitorDBMapper.class);

            if (null != oMapper) {
                if (operation == Constants.IS_NOT_MONITERED.intValue()) {
                    totalResCount =
                            oMapper.getTotalCountForCustom(tableName, operation, whrClauseStr);
                } else if (operation == Constants.IS_MONITERED.intValue()) {
                    tableName = "tbl_automonitoring_" + resSpecID;
                    totalResCount = oMapper.getTotalCountFromAutoMon(tableName);
                }

            }
        } catch (PersistenceException | BadSqlGrammarException | MyBatisSystemException e) {
            LOGGER.error("Failed to get getResourceDetails : {}", resSpecID);
            LOGGER.error("Exception String : {}", e.getMessage());
        }
        LOGGER.info("Exiting getResourceDetailsSuccess");
        return totalResCount;
    }

    /**
     * Removes the custom monitoring status for resSpec. Failures are logged and swallowed.
     */
    public void deleteFromCustomMonStatus(int resSpec) {
        try {
            IAutoMonitorDBMapper oMapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (oMapper != null) {
                oMapper.deleteFromCustomMonStatus(resSpec);
            }
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("Custo automon status deletion occur Exception : {}", e.getMessage());
        }
    }

    /**
     * Inserts the given status for resSpec without checking for an existing row. A
     * DuplicateKeyException is caught and only logged.
     */
    public void insCustomMonStatus(int resSpec, int status) {
        try {
            IAutoMonitorDBMapper oMapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (null != oMapper) {
                oMapper.insCustomMonStatus(resSpec, status);
            }
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("Custo automon status insertion occur Exception : {}", e.getMessage());
        }
    }

    /**
     * Loads all template rows. Returns null when the mapper is missing or the query fails.
     */
    public List<AutoMonitoringTemplateInfo> loadTemplateDetails() {

        List<AutoMonitoringTemplateInfo> autoMoniTempInfo = null;
        try {
            IAutoMonitorDBMapper oMapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (null != oMapper) {
                autoMoniTempInfo = oMapper.loadTemplateDetails();
            }
            return autoMoniTempInfo;
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("Failed to loadTemplateDetails.");
            return null;
        }
    }


    /**
     * Deletes the rows for one resource instance id from the main table named by getTableNAme.
     * Caught failures are logged and swallowed.
     */
    public void deleteResInfoDeletedByResID(long resInsID, final int resSpecID) {

        try {
            String tableName = getTableNAme(resSpecID);
            IAutoMonitorDBMapper mapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (mapper != null) {
                mapper.deleteResInfoDeletedByResID(resInsID, tableName);
            }
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("Failed to delete PMS delete Data");
            LOGGER.error("Exception String : {}", e.getMessage());
        }
    }

    /**
     * Pages instance ids out of the main table using limit and offSet, passing 0 as the mapper's
     * first argument, as getMisaraResourceDetailsBatch does. Returns null when the mapper is
     * missing or the query fails.
     */
    public List<Long> getMisaraResourceResInsIds(int resSpecID, int limit, int offSet) {

        LOGGER.info("Entering into getMisaraResourceResInsIds");
        List<Long> misaraResourceResInsIds = null;
        try {
            String tableName = getTableNAme(resSpecID);
            LOGGER.info("table name to query is :{}", tableName);
            IAutoMonitorDBMapper mapper = this.getMapper(IAutoMonitorDBMapper.class);
            if (mapper != null) {
                misaraResourceResInsIds =
                        mapper.getMisaraResourceResInsIds(0, tableName,
                                limit, offSet);
            }

        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException e) {
            LOGGER.error("Exception String : {}", e.getMessage());
        }
        LOGGER.info("Exiting getMisaraResourceResInsIds");
        return misaraResourceResInsIds;
    }

    /**
     * Returns the MapperManager stored by setMapperManager, or null if it was never set on this
     * instance.
     */
    public MapperManager getMapperManager() {
        return mapperManager;
    }

}
