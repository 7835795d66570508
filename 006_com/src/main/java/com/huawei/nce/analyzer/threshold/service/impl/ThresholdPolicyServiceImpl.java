/*
 * Serves threshold policy requests: a paged listing that hides some policies and filters by
 * domain, plus delete, status change, update and insert of policies, and a lookup of resource
 * properties from configuration. Each write gets a ThresholdPolicyMapper from the mapper proxy,
 * runs its database steps, writes an operational log entry marked success or failure, and turns
 * database errors into ServiceException. After a successful write, updateThresholdRule hands a
 * rule reload to a shared pool of five threads, choosing the task by whether the resource type id
 * is numeric. The pool is made in init and shut down in destroy, so writes depend on init having
 * run.
 */
package com.huawei.nce.analyzer.threshold.service.impl;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ExceptionArgs;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.model.CommonuuidAndResInsId;
import com.huawei.clouddragon.perfalarmmgmtservice.model.PolicyObject;
import com.huawei.clouddragon.perfalarmmgmtservice.model.ResourceProp;
import com.huawei.clouddragon.perfalarmmgmtservice.model.TemplateThresholdInfo;
import com.huawei.clouddragon.perfalarmmgmtservice.model.ThresholdPolicy;
import com.huawei.clouddragon.perfalarmmgmtservice.model.ThresholdPolicyAlterPara;
import com.huawei.clouddragon.perfalarmmgmtservice.model.ThresholdStatusUpdatePara;
import com.huawei.nce.analyzer.threshold.db.ThresholdPolicyMapper;
import com.huawei.nce.analyzer.threshold.model.AppointObject;
import com.huawei.nce.analyzer.threshold.model.IndicatorInfo;
import com.huawei.nce.analyzer.threshold.model.ResAndUuidInfo;
import com.huawei.nce.analyzer.threshold.model.ThresholdPolicyInfo;
import com.huawei.nce.analyzer.threshold.model.UpdateIndicatorInfo;
import com.huawei.nce.analyzer.threshold.service.inf.IThresholdPolicyService;
import com.huawei.nce.analyzer.threshold.task.NewModelThresholdRule;
import com.huawei.nce.analyzer.utils.CheckParamsUtil;
import com.huawei.nce.analyzer.utils.ConfigUtil;
import com.huawei.nce.analyzer.utils.IndicatorDomainUtil;
import com.huawei.nce.analyzer.utils.LinkageUtil;
import com.huawei.nce.analyzer.utils.LogUtil;
import com.huawei.nce.analyzer.utils.ThresholdUpdateUtil;
import com.misara.cbb.common.log.LogLevel;
import com.misara.cbb.common.log.LogResult;
import com.misara.cbb.sdk.uuid.UUIDUtil;
import com.misara.srv.alarm.threshold.db.model.TemplateThresholdInfoEntity;
import com.misara.srv.alarm.threshold.task.ThresholdRuleTask;
import com.misara.srv.alarm.util.DBMapperProxy;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * update threshold policy information service impl
 */
@Service
public class ThresholdPolicyServiceImpl implements IThresholdPolicyService {

    private static final Logger LOGGER = OssLogFactory.getLogger(ThresholdPolicyServiceImpl.class);

    /**
     * Used twice: as the pre-alarm threshold type that isHidePolicy hides, and as the error-type
     * argument that status-change failures pass to getModifyStatusDetail.
     */
    private static final int ERR_TYPE_2 = 2;

    /**
     * Threshold type whose updates also run LinkageUtil.linkageProcess.
     */
    private static final int THRESHOLD_TYPE_3 = 3;

    /**
     * Operation name written to the operational log for every status-change outcome.
     */
    private static final String OPERA_STATUS = "status";

    /**
     * Stays null until init runs, so an earlier call to updateThresholdRule would throw
     * NullPointerException.
     */
    private ExecutorService execService;

    @PostConstruct
    public void init() {
        int workThreads = 5;
        long aliveTime = 0L;
        // Core and maximum size are both five and the queue is an unbounded LinkedBlockingQueue,
        // so extra reloads wait in the queue instead of adding threads. The zero keep-alive has no
        // effect because core threads do not time out by default.
        execService = new ThreadPoolExecutor(workThreads, workThreads, aliveTime, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    @PreDestroy
    public void destroy() {
        if (execService != null) {
            // shutdown lets queued reloads finish but takes no new ones; a later execute throws
            // RejectedExecutionException, which updateThresholdRule logs.
            execService.shutdown();
        }
    }

    /**
     * Reads every matching policy, removes hidden ones, keeps those shown for appId, then cuts the
     * requested 1-based page out of the kept list in memory.
     */
    @Override
    public PolicyObject getThresholdPolicy(String resTypeId, Integer pageSize, Integer page,
            String templateName, String appId)
            throws ServiceException {

        ThresholdPolicyMapper thresholdPolicyMapper =
                DBMapperProxy.getInstance().getSilenceMapper(ThresholdPolicyMapper.class);

        LOGGER.warn("[SQL_Query]get parameters is : resTypeId={}, size={}, page={}, templateName={}", resTypeId,
                pageSize, page, templateName);

        // Offset of the first item: page 3 with pageSize 20 gives 40. Page 0 or a negative page
        // gives a negative value, clamped to 0, so the first page comes back. page and pageSize
        // are unboxed here, so null for either throws NullPointerException.
        int pg = Math.max((page - 1) * pageSize, 0);
        List<ThresholdPolicy> result = null;
        int total = 0;
        try {
            // All matching policies are read, so that total counts every policy kept by the hiding
            // and domain filtering below, and the page is cut from the kept ones.
            List<ThresholdPolicy> rst =
                    thresholdPolicyMapper.getThresholdPolicy(resTypeId, Integer.MAX_VALUE, 0, templateName);
            //告警类型为过早预警告警(type=2)需要隐藏
            rst.removeIf(this::isHidePolicy);
            // Keeps a policy only when IndicatorDomainUtil says its template may be shown for this
            // appId and resource type.
            result = rst.stream()
                    .filter(ins -> IndicatorDomainUtil.getInstance().checkPolicyShow(appId, ins.getTemplateId(),
                            resTypeId))
                    .collect(Collectors.toList());
            // Total is taken before paging. For example, with 45 kept policies, page 3 and
            // pageSize 20, total is 45 and the data holds items 41 to 45.
            total = result.size();
            result = result.stream().skip(pg).limit(pageSize).collect(Collectors.toList());
        } catch (SQLException e) {
            // A database failure becomes HTTP 500 with a fixed message.
            ServiceException err = new ServiceException("Get Policy Error");
            err.setHttpCode(500);
            throw err;
        }
        // The requested page and pageSize are echoed back unchanged, not the clamped offset.
        PolicyObject policyObject = new PolicyObject();
        policyObject.setPage(page);
        policyObject.setPageSize(pageSize);
        policyObject.setData(result);
        policyObject.setTotal(total);
        return policyObject;
    }

    /**
     * Enabled policies (status 1) are never hidden. Otherwise a policy is hidden when its type is
     * "2020" or "5005" and its threshold type is the pre-alarm type 2, or when its type is "2050"
     * or "7002" at any threshold type. For example, status 0, type "5005" and threshold type 2 is
     * hidden, while threshold type 1 is shown.
     */
    private boolean isHidePolicy(ThresholdPolicy policy) {
        final int preAlarmType = ERR_TYPE_2;
        if(policy.getStatus() == 1){
            return false;
        }
        if (("2020".equals(policy.getResTypeId()) || "5005".equals(policy.getResTypeId()))
                && policy.getThresholdType() == preAlarmType) {
            return true;
        } else {
            return "2050".equals(policy.getResTypeId()) || "7002".equals(policy.getResTypeId());
        }
    }

    /**
     * The catch turns SQLException into ServiceException, which is listed in rollbackFor, so the
     * three deletes below are rolled back together on failure.
     */
    @Override
    @Transactional(rollbackFor = {ServiceException.class, SQLException.class})
    public void deleteThresholdPolicy(HttpContext context, List<String> templateIds) throws ServiceException {
        LOGGER.info("[SQL_Query]delete parameters is : templateIds={}", templateIds);
        ThresholdPolicyMapper thresholdPolicyMapper =
                DBMapperProxy.getInstance().getSilenceMapper(ThresholdPolicyMapper.class);
        try {
            // Only ids the mapper reports as not default go on; default templates in the request
            // are skipped without an error.
            List<String> templateIdNotDefault =
                    thresholdPolicyMapper.getTemplateIdNotDefault(templateIds);

            // Instances, templates and single thresholds are all deleted by the same filtered id
            // list.
            thresholdPolicyMapper.deleteThresholdInstanceByTemplateId(templateIdNotDefault);
            thresholdPolicyMapper.deleteThresholdTemplateByTemplateId(templateIdNotDefault);
            thresholdPolicyMapper.deleteSingleThresholdByTemplateId(templateIdNotDefault);

            String detail = LogUtil.getDeleteDetail(templateIdNotDefault);
            LogUtil.writeOperationalLog(context, "delete", detail, LogLevel.MINOR,
                    LogResult.SUCCESSFUL);
        } catch (SQLException e) {
            // The failure entry lists every requested id, not the filtered ones.
            String detail = LogUtil.getDeleteDetail(templateIds);
            LogUtil.writeOperationalLog(context, "delete", detail, LogLevel.MINOR,
                    LogResult.FAILURE);
            ServiceException err = new ServiceException("Delete Policy Error");
            err.setHttpCode(500);
            throw err;
        }

        // The reload uses the resource type of the first requested id only; with an empty or null
        // list there is no reload.
        if (CollectionUtils.isNotEmpty(templateIds)) {
            String resType = thresholdPolicyMapper.getResTypeByTemplateId(templateIds.get(0));
            updateThresholdRule(resType);
        }
    }

    /**
     * Unlike the other writes this method is not transactional. A null or empty id list is logged
     * as a failure with error type 1 and returns without throwing.
     */
    @Override
    public void updateThresholdStatus(HttpContext context, ThresholdStatusUpdatePara updatePara)
            throws ServiceException {
        if (updatePara.getTemplateIds() != null && !updatePara.getTemplateIds().isEmpty()) {
            LOGGER.warn("[SQL_Query]Select parameters is {}, {}, {}", updatePara.getResTypeId(),
                    updatePara.getTemplateIds(), updatePara.getStatus());
            ThresholdPolicyMapper thresholdPolicyMapper =
                    DBMapperProxy.getInstance().getSilenceMapper(ThresholdPolicyMapper.class);

            try {
                // 部分阈值无法启用
                checkCanChangeStatus(updatePara.getTemplateIds(), thresholdPolicyMapper);

                thresholdPolicyMapper.updateThresholdStatus(updatePara);
                String detail = LogUtil.getModifyStatusDetail(updatePara.getTemplateIds(), updatePara.getStatus(), 0);
                LogUtil.writeOperationalLog(context, OPERA_STATUS, detail, LogLevel.MINOR, LogResult.SUCCESSFUL);
            } catch (SQLException e) {
                String detail = LogUtil.getModifyStatusDetail(updatePara.getTemplateIds(), updatePara.getStatus(), ERR_TYPE_2);
                LogUtil.writeOperationalLog(context, OPERA_STATUS, detail, LogLevel.MINOR, LogResult.FAILURE);
                ServiceException err = new ServiceException();
                err.setExceptionArgs(
                        new ExceptionArgs(null, new String[] {"threshold.updateFailed"}, null, null));
                err.setHttpCode(500);
                throw err;
            } catch (ServiceException e) {
                String detail = LogUtil.getModifyStatusDetail(updatePara.getTemplateIds(), updatePara.getStatus(), ERR_TYPE_2);
                LogUtil.writeOperationalLog(context, OPERA_STATUS, detail, LogLevel.MINOR, LogResult.FAILURE);
                throw e;
            }

            // The reload runs only after the update and its success log.
            updateThresholdRule(updatePara.getResTypeId());
        } else {
            String detail = LogUtil.getModifyStatusDetail(updatePara.getTemplateIds(), updatePara.getStatus(), 1);
            LogUtil.writeOperationalLog(context, OPERA_STATUS, detail, LogLevel.MINOR, LogResult.FAILURE);
            LOGGER.error("update parameters is null or empty");
        }
    }

    /**
     * rejects the change when a disabled template has neither fixed objects nor filter combinations
     */
    private void checkCanChangeStatus(List<String> templateIds, ThresholdPolicyMapper mapper)
            throws ServiceException {
        // Collects the refused ids so the error can name all of them, not just the first.
        List<String> unEnableIds = new ArrayList<>();
        for (String templateId : templateIds) {
            ThresholdPolicyInfo policyInfo = new ThresholdPolicyInfo();
            // Each template's stored configuration content is parsed; content that cannot be
            // parsed fails the whole request.
            policyInfo.setCfgContent(mapper.getCfgContntByTemplateId(templateId));
            try {
                policyInfo.parseCfgContent();
            } catch (JsonProcessingException e) {
                LOGGER.error("Template CfgContent parse Error: {}", templateId);
                throw new ServiceException("Template CfgContent parse Error: " + templateId);
            }
            boolean hasFixObjs = policyInfo.getCfgContentInfo().getThresholdApply().getHasFixObjs();
            boolean hasFilterComb = policyInfo.getCfgContentInfo().getThresholdApply().getHasFilterComb();
            // The decision uses the stored status, not the requested one. For example, template A
            // with status 0 and neither fixed objects nor a filter combination is refused, while
            // template B with status 1 passes.
            int status = mapper.getStatusByTemplateId(templateId);
            if (status == 0 && !hasFixObjs && !hasFilterComb) {
                unEnableIds.add(templateId);
            }
        }
        if (!unEnableIds.isEmpty()) {
            // Template names for the refused ids go into the reason arguments next to the message
            // key.
            List<String> templateName = mapper.getPolicyNameByTemplateId(unEnableIds);
            ServiceException e = new ServiceException();
            String[] reasonArgs = {"threshold.updateNotAllowed", templateName.toString()};
            e.setExceptionArgs(new ExceptionArgs(null, reasonArgs, null, null));
            throw e;
        }
    }

    /**
     * Validates the request, updates the policy row, then syncs indicators and appointed objects,
     * runs linkage for threshold type 3, and logs the result. The mapper and util calls all run
     * inside one transaction that rolls back on ServiceException.
     */
    @Override
    @Transactional(rollbackFor = {ServiceException.class, SQLException.class})
    public void updateThresholdPolicy(HttpContext context, ThresholdPolicyAlterPara thresholdPolicyAlterPara)
            throws ServiceException {
        LOGGER.error("update resTypeid: {}",thresholdPolicyAlterPara.getThresholdPolicy().getResTypeId());
        ThresholdPolicyMapper thresholdPolicyMapper =
                DBMapperProxy.getInstance().getSilenceMapper(ThresholdPolicyMapper.class);

        try {
            CheckParamsUtil.checkParmas(thresholdPolicyAlterPara);

            thresholdPolicyMapper
                    .updateThresholdPolicy(thresholdPolicyAlterPara.getThresholdPolicy());

            // A null or empty indicator list leaves the stored indicators untouched, just as an
            // empty object list does below.
            if (thresholdPolicyAlterPara.getAppointIndicator() != null
                    && thresholdPolicyAlterPara.getAppointIndicator().size() > 0) {
                updateIndicators(thresholdPolicyMapper, thresholdPolicyAlterPara);
            }
            if (thresholdPolicyAlterPara.getAppointObject() != null
                    && thresholdPolicyAlterPara.getAppointObject().size() > 0) {
                updateAppointObject(thresholdPolicyMapper, thresholdPolicyAlterPara);
            }
            if (thresholdPolicyAlterPara.getThresholdPolicy().getThresholdType() == THRESHOLD_TYPE_3) {
                LinkageUtil.linkageProcess(thresholdPolicyAlterPara);
            }
            String detail = LogUtil.getUpdateDetail(thresholdPolicyAlterPara.getThresholdPolicy().getTemplateName(), true);
            LogUtil.writeOperationalLog(context, "modify", detail, LogLevel.MINOR, LogResult.SUCCESSFUL);
        } catch (ServiceException e) {
            String detail = LogUtil.getUpdateDetail(thresholdPolicyAlterPara.getThresholdPolicy().getTemplateName(), false);
            LogUtil.writeOperationalLog(context, "modify", detail, LogLevel.MINOR, LogResult.FAILURE);
            LOGGER.error("{}", e.getMessage());
            throw e;
        }

        // The reload is scheduled after the success log, outside the try.
        updateThresholdRule(thresholdPolicyAlterPara.getThresholdPolicy().getResTypeId());
    }

    /**
     * Loads the template's stored indicators and lets ThresholdUpdateUtil split them, together
     * with the requested ones, into insert, update and delete lists.
     */
    private void updateIndicators(ThresholdPolicyMapper thresholdPolicyMapper,
            ThresholdPolicyAlterPara thresholdPolicyAlterPara) {
        List<IndicatorInfo> indicatorList =
                thresholdPolicyMapper
                        .getIndicatorInfoList(thresholdPolicyAlterPara.getThresholdPolicy().getTemplateId());

        UpdateIndicatorInfo indicatorInfo = ThresholdUpdateUtil
                .getInsertIndicator(indicatorList, thresholdPolicyAlterPara.getAppointIndicator());
        List<TemplateThresholdInfo> insertList = indicatorInfo.getInsertList();
        List<TemplateThresholdInfo> updateList = indicatorInfo.getUpdateList();
        List<IndicatorInfo> deleteList = indicatorInfo.getDeleteList();

        insertIndicator(insertList, thresholdPolicyMapper, thresholdPolicyAlterPara.getThresholdPolicy());
        updateIndicator(updateList, thresholdPolicyMapper, thresholdPolicyAlterPara.getThresholdPolicy());
        // Deletion needs a non-empty list; the insert and update helpers check their own lists for
        // emptiness.
        if (CollectionUtils.isNotEmpty(deleteList)) {
            thresholdPolicyMapper
                    .deleteIndicator(deleteList, thresholdPolicyAlterPara.getThresholdPolicy().getTemplateId());
        }
    }

    /**
     * Matches the requested common uuids against the template's stored objects, deletes the stored
     * objects that drop out, and inserts the new ones.
     */
    private void updateAppointObject(ThresholdPolicyMapper thresholdPolicyMapper,
            ThresholdPolicyAlterPara alterPara) {
        List<String> objUuidList = new java.util.ArrayList<>();
        List<String> objResIdList = new java.util.ArrayList<>();
        setAppOintObjectList(alterPara, objUuidList, objResIdList);

        List<String> oldUuidList = new java.util.ArrayList<>();
        List<String> oldResIdList = new java.util.ArrayList<>();
        List<ResAndUuidInfo> resIdAndComId = null;
        try {
            resIdAndComId =
                    thresholdPolicyMapper.getResIdAndComId(alterPara.getThresholdPolicy().getTemplateId());
        } catch (SQLException e) {
            // When this read fails, resIdAndComId stays null, both old lists stay empty, and
            // nothing stored is deleted.
            LOGGER.error("failed to update ,because failed to get oldIdlist {}", e.getMessage());
        }

        if (CollectionUtils.isNotEmpty(resIdAndComId)) {
            for (ResAndUuidInfo info : resIdAndComId) {
                // Builds the pattern r[0-9]*_p[0-9]*, which matches() tests against the whole
                // column, so "r12_p3" and even "r_p" match. Matching rows, or any row when the
                // policy's resource type id is not numeric, go to the uuid list; others go to the
                // resource id list. For example, "col5" under a numeric type adds its resId.
                String regex = "[0-9]*";
                StringBuilder regexMatch = new StringBuilder();
                regexMatch.append('r').append(regex).append("_p").append(regex);
                if (info.getResColumn().matches(regexMatch.toString()) || !LinkageUtil
                        .isNumber(alterPara.getThresholdPolicy().getResTypeId())) {
                    oldUuidList.add(info.getUuid());
                } else {
                    oldResIdList.add(info.getResId());
                }
            }
        }
        // Deletion candidates come from both old lists, each passed with the requested uuids to
        // getDifferenceList.
        List<String> deleteObjlist = ThresholdUpdateUtil.getDifferenceList(oldUuidList, objUuidList);
        deleteObjlist.addAll(ThresholdUpdateUtil.getDifferenceList(oldResIdList, objUuidList));
        // Insert candidates are worked out from the requested uuids against the old uuids, then
        // turned into AppointObject rows for this policy.
        List<CommonuuidAndResInsId> insertObjlist =
                ThresholdUpdateUtil.getInsertObjectList(objUuidList, oldUuidList, alterPara.getAppointObject());
        List<AppointObject> appointObjects =
                ThresholdUpdateUtil.getAppointObjects(alterPara.getThresholdPolicy(), insertObjlist);
        LOGGER.warn("delete list is: {}", deleteObjlist);
        // Deletes run before inserts, and each runs only on a non-empty list.
        if (CollectionUtils.isNotEmpty(deleteObjlist)) {
            thresholdPolicyMapper.deleteAppointObject(deleteObjlist);
        }
        LOGGER.warn("insert list is: {}", appointObjects);
        if (CollectionUtils.isNotEmpty(appointObjects)) {
            thresholdPolicyMapper.insertAppointObject(appointObjects);
        }
    }

    /**
     * Fills the two lists in the same order as the request's appointed objects; the caller makes
     * sure that list is non-null.
     */
    private void setAppOintObjectList(ThresholdPolicyAlterPara thresholdPolicyAlterPara,
            List<String> objUuidList, List<String> objResIdList) {
        List<CommonuuidAndResInsId> cidAndResId = thresholdPolicyAlterPara.getAppointObject();
        for (CommonuuidAndResInsId cr : cidAndResId) {
            objUuidList.add(cr.getCommonuuid());
            objResIdList.add(cr.getResInsId());
        }
    }

    /**
     * Converts the indicators into entities tagged with the policy's template id and inserts them
     * in one call; an empty conversion result inserts nothing.
     */
    private void insertIndicator(List<TemplateThresholdInfo> insertList,
            ThresholdPolicyMapper thresholdPolicyMapper, ThresholdPolicy thresholdPolicy) {
        List<TemplateThresholdInfoEntity> entities =
                ThresholdUpdateUtil.setInfo2Entity(insertList, thresholdPolicy.getTemplateId());
        if (CollectionUtils.isNotEmpty(entities)) {
            LOGGER.warn("indicators size is {}", entities.size());
            thresholdPolicyMapper.insertAppointIndicator(entities);
        } else {
            LOGGER.warn("entities is null");
        }
    }

    /**
     * Same conversion as insertIndicator, but the entities update existing indicator rows.
     */
    private void updateIndicator(List<TemplateThresholdInfo> updateList,
            ThresholdPolicyMapper thresholdPolicyMapper, ThresholdPolicy thresholdPolicy) {
        List<TemplateThresholdInfoEntity> entities =
                ThresholdUpdateUtil.setInfo2Entity(updateList, thresholdPolicy.getTemplateId());
        if (CollectionUtils.isNotEmpty(entities)) {
            LOGGER.warn("indicators size is {}", entities.size());
            thresholdPolicyMapper.updateAppointIndicator(entities);
        } else {
            LOGGER.warn("entities is null");
        }
    }

    /**
     * Checks the policy count, the name and the parameters, gives the policy a fresh template id,
     * and inserts the policy, its indicators and its appointed objects in one transaction.
     */
    @Override
    @Transactional(rollbackFor = {ServiceException.class, SQLException.class})
    public void insertThresholdPolicy(HttpContext context, ThresholdPolicyAlterPara thresholdPolicyAlterPara)
            throws ServiceException {

        try {
            CheckParamsUtil.checkPolicyNum();
            CheckParamsUtil.checkPolicyName(thresholdPolicyAlterPara.getThresholdPolicy());
            CheckParamsUtil.checkParmas(thresholdPolicyAlterPara);

            ThresholdPolicy thresholdPolicy = thresholdPolicyAlterPara.getThresholdPolicy();

            // Set on the request's own policy object before any insert, so the indicator and
            // object rows built below use the new id.
            thresholdPolicy.setTemplateId(UUIDUtil.generateGUID());

            ThresholdPolicyMapper thresholdPolicyMapper =
                    DBMapperProxy.getInstance().getSilenceMapper(ThresholdPolicyMapper.class);
            thresholdPolicyMapper.addThresholdPolicy(thresholdPolicy);

            insertIndicator(thresholdPolicyAlterPara.getAppointIndicator(), thresholdPolicyMapper, thresholdPolicy);
            List<AppointObject> objectList = ThresholdUpdateUtil
                    .getAppointObjects(thresholdPolicy, thresholdPolicyAlterPara.getAppointObject());
            // Appointed objects are inserted only when the built list is non-empty.
            if (CollectionUtils.isNotEmpty(objectList)) {
                thresholdPolicyMapper.insertAppointObject(objectList);
            }
            String detail = LogUtil.getInsertDetail(thresholdPolicyAlterPara.getThresholdPolicy().getTemplateName(), true);
            LogUtil.writeOperationalLog(context, "add", detail, LogLevel.MINOR, LogResult.SUCCESSFUL);
        } catch (SQLException e) {
            String detail = LogUtil.getInsertDetail(thresholdPolicyAlterPara.getThresholdPolicy().getTemplateName(), false);
            LogUtil.writeOperationalLog(context, "add", detail, LogLevel.MINOR, LogResult.FAILURE);
            LOGGER.error("SQLException", e.getMessage());
            throw new ServiceException("insert data error");
        }

        // The reload runs only after a successful insert.
        updateThresholdRule(thresholdPolicyAlterPara.getThresholdPolicy().getResTypeId());
    }

    /**
     * reloads the threshold rule tasks asynchronously
     */
    void updateThresholdRule(String resType) {
        // A numeric resource type reloads both the rule and range tasks of ThresholdRuleTask; any
        // other value reloads NewModelThresholdRule.
        Runnable runnable = () -> {
            if (LinkageUtil.isNumber(resType)) {
                ThresholdRuleTask task = new ThresholdRuleTask();
                task.doInitTask();
                task.doInitRangeTask();
            } else {
                NewModelThresholdRule newModelThresholdRule = new NewModelThresholdRule();
                newModelThresholdRule.doInitTask();
            }
        };
        try {
            // execute returns at once, so the caller does not wait for the rules to reload. A
            // rejection is only logged, and the write that scheduled it still succeeds.
            execService.execute(runnable);
        } catch (RejectedExecutionException e) {
            LOGGER.error("execService.submit error", e);
        }
    }

    /**
     * get resource property list
     */
    @Override
    public List<ResourceProp> getPropertyList(String resTypeId)
            throws ServiceException {
        LOGGER.warn("[Config]get config by resTypeId {}", resTypeId);
        Map<String, ResourceProp> resMap = ConfigUtil.getResourceMap();
        if (resMap.isEmpty()) {
            LOGGER.error("config file is empty");
            throw new ServiceException("config file is empty");
        }
        List<ResourceProp> propLists;
        if (resTypeId == null || resTypeId.isEmpty()) {
            // Copies the map's values into a new list, so the returned list is separate from the
            // configuration map.
            propLists = new ArrayList<>(resMap.values());
        } else {
            propLists = new ArrayList<>();
            propLists.add(resMap.get(resTypeId));
        }
        return propLists;
    }
}
