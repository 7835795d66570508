/*
 * Creates performance-monitoring instances on remote controllers for the devices and IP interfaces
 * of leased-line test cases, and later applies each controller's reported outcome. Creation turns
 * a test case into NE and IP_INTERFACE resources, groups them by owner (controller) id, sends one
 * create request per resource, saves a database record and caches a session-keyed InstanceCache.
 * queryPerformanceInstanceStatus needs that cache entry: it polls the controller by session id
 * and, once the session is finished, marks surviving resources monitored and finalises every
 * record. The collection period is loaded once and shared by all threads through a synchronized
 * getter.
 */
package com.misara.srv.ipleasedline.testcase.deploy.perfinstance.service.impl;

import com.alibaba.fastjson.JSON;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.PeriodInfo;
import com.huawei.cloudsop.analyzerleasedlineservice.model.SuperControllerInstance;
import com.huawei.cloudsop.analyzerleasedlineservice.model.SuperControllerInstanceError;
import com.huawei.cloudsop.analyzerleasedlineservice.model.SuperControllerInstanceResponse;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.utils.SceneUtil;
import com.misara.mbbcbb.common.utils.TypeReferenceUtil;
import com.misara.mbbcbb.southapi.forward.model.ForwardRequest;
import com.misara.mbbcbb.southapi.forward.model.ForwardResponse;
import com.misara.mbbcbb.southapi.forward.service.RestForwardProxy;
import com.misara.mbbcbb.southapi.forward.utils.ForwardResponseUtil;
import com.misara.mbbcbb.southapi.qry.model.PerfDataSourceType;
import com.misara.mbbcbb.southapi.qry.utils.PerfDataSourceTypeUtils;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.mbbcbb.syncinv.setting.leasedline.TP;
import com.misara.srv.ipleasedline.testcase.dao.PerfInstanceRecordDao;
import com.misara.srv.ipleasedline.testcase.deploy.perfinstance.model.InstanceCache;
import com.misara.srv.ipleasedline.testcase.deploy.perfinstance.model.PerfInstanceResource;
import com.misara.srv.ipleasedline.testcase.deploy.perfinstance.service.inf.PerfInstanceService;
import com.misara.srv.ipleasedline.testcase.deploy.utils.PerfInstUtil;
import com.misara.srv.ipleasedline.testcase.model.LeasedLineTest;
import com.misara.srv.ipleasedline.testcase.model.PerfInstanceRecord;
import com.misara.srv.ipleasedline.testcase.prepare.utils.QueryResUtil;
import com.misara.srv.ipleasedline.testcase.setting.ConstantsUtils;
import com.misara.srv.ipleasedline.testcase.utils.DomainUrlUtils;
import com.misara.srv.ipleasedline.testcase.utils.TestCaseInvUtils;
import com.misara.srv.parammgr.service.inf.ParamMgrService;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.collections4.map.HashedMap;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class PerfInstanceServiceImpl implements PerfInstanceService {
    private static final Logger LOGGER = LoggerFactory.getLogger(PerfInstanceServiceImpl.class);
    /**
     * An error reason containing either phrase means the instance already existed on the
     * controller, which getFailedResUuid does not count as a failure.
     */
    private static final List<String> ALREADY_EXISTS = Arrays.asList("The instance already exists", "实例已存在");
    /**
     * Lazily filled by getPeriodInfo and reused by every create request; the parallel streams
     * below share it, so it is read only through the synchronized getter.
     */
    private PeriodInfo periodInfo;

    @Autowired
    private ParamMgrService paramMgrService;

    @Autowired
    private PerfInstanceRecordDao perfInstanceRecordDao;

    @Autowired
    private PerfInstanceInvService perfInstanceInvService;

    /**
     * Returns true only for a non-empty error reason that contains one of the ALREADY_EXISTS
     * phrases; a null or empty reason returns false.
     */
    private static boolean isInstanceExisted(SuperControllerInstanceError superControllerInstanceError) {
        if (StringUtils.isNotEmpty(superControllerInstanceError.getErrReason())
                && (superControllerInstanceError.getErrReason().contains(ALREADY_EXISTS.get(0))
                || superControllerInstanceError.getErrReason().contains(ALREADY_EXISTS.get(1)))) {
            LOGGER.info("queryPerformanceInstanceStatus {}", superControllerInstanceError.getErrReason());
            return true;
        }
        return false;
    }

    /**
     * Synchronized because parallel creation threads call this at the same time. A null period is
     * not cached, so the parameter service is asked again on the next call and null is passed to
     * buildSuperControllerInst meanwhile. A non-numeric period makes Integer.parseInt throw
     * NumberFormatException.
     */
    private synchronized PeriodInfo getPeriodInfo() {
        if (periodInfo == null) {
            String periodStr = paramMgrService.queryPeriod();
            if (periodStr == null) {
                LOGGER.error("collection period is null!");
                return null;
            }
            int period = Integer.parseInt(periodStr);
            LOGGER.warn("[createPerformanceInstanceTask]: collection period = {}m", period);
            periodInfo = new PeriodInfo();
            periodInfo.setPeriod(new BigDecimal(period));
        }
        return periodInfo;
    }

    /**
     * 给网管创建性能实例
     *
     * @param controllerId          网管owner_id
     * @param perfInstanceResources 与网管owner_id相对应的资源信息（已按照owner_id分组）
     */
    private void createPerfInstToController(String controllerId, List<PerfInstanceResource> perfInstanceResources) {
        // Returns on an empty list; otherwise each resource is turned into a request, and
        // resources for which buildSuperControllerInst returns null are dropped before sending.
        if (CollectionUtils.isEmpty(perfInstanceResources)) {
            return;
        }

        // 获取性能实例创建信息（针对每条资源）
        List<SuperControllerInstance> allResInfo = perfInstanceResources.stream()
                .map(res -> PerfInstUtil.buildSuperControllerInst(res, getPeriodInfo()))
                .filter(Objects::nonNull).collect(Collectors.toList());

        // 创建性能实例
        allResInfo.parallelStream().forEach(resInfo -> {
            // Each resource is sent in its own request, so each gets its own session id, its own
            // database record and its own single-entry cache entry.
            try {
                //给网管发送消息
                SuperControllerInstanceResponse response = PerfInstUtil.sendCreateReqToController(controllerId, resInfo);
                // The session id becomes both the cache key and a field of the saved record;
                // queryPerformanceInstanceStatus later uses it to find the session on the
                // controller.
                String sessionId = response.getSessionID();
                // 保存性能实例
                List<PerfInstanceRecord> perfInstanceRecords =
                        batchSaveToDB(Collections.singletonList(resInfo), sessionId, controllerId, Optional.empty());

                // 放入缓存
                InstanceCache instanceCache = putToCache(controllerId, perfInstanceResources,
                        Collections.singletonList(resInfo), sessionId, perfInstanceRecords);

                // 仅在NCE_SUPER场景下更新资源的数据来源ID
                if (SceneUtil.DeployScene.NCE_SUPER.isOnlyContained()) {
                    // Only in the NCE_SUPER deploy scene are inventory data-source ids updated;
                    // the data source type is looked up from the controller id.
                    updateDsrcResId(response.getIdMap(), instanceCache,
                            PerfDataSourceTypeUtils.getDataType(controllerId));
                }
            } catch (ServiceException e) {
                // A failed send still leaves a trace: the record is saved with a null session id
                // and result FAIL, and nothing is cached, so this resource is never polled.
                LOGGER.error("createPerfInstInTestcase fail. errorMsg", e);
                batchSaveToDB(Collections.singletonList(resInfo), null, controllerId,
                        Optional.of(PerfInstanceRecord.RESULT.FAIL));
            }
        });
    }

    /**
     * 更新资源的数据来源ID
     *
     * @param uuidFDNMap          uuid与dsrcResId的映射
     * @param instanceCache       性能实例缓存信息
     * @param perfDataSourceType  性能数据来源类型
     */
    private void updateDsrcResId(Map<String, String> uuidFDNMap, InstanceCache instanceCache,
                                 PerfDataSourceType perfDataSourceType) throws ServiceException {
        // SOCKET uses the uuid-to-id map returned by the controller; KAFKA uses each cached uuid
        // as its own id; any other type updates nothing.
        if (perfDataSourceType == PerfDataSourceType.SOCKET) {
            // 数据来源为socket时，使用网管返回的uuid与FDN映射
            updateDsrcResId(uuidFDNMap, instanceCache);
        } else if (perfDataSourceType == PerfDataSourceType.KAFKA) {
            // 数据来源为kafka时，dsrcResId即为uuid本身
            Map<String, String> uuidToSelfMap = instanceCache.getUuidResTypeMap()
                    .keySet().stream().collect(Collectors.toMap(Function.identity(), Function.identity()));
            // Example: a cache holding uuids u1 and u2 gives {u1:u1, u2:u2}, so each resource's
            // dsrcResId becomes its own uuid.
            updateDsrcResId(uuidToSelfMap, instanceCache);
        }
    }

    /**
     * 更新dsrcResId
     *
     * @param uuidDsrcResIdMap uuid -> dsrcResId映射
     * @param instanceCache    网管性能实例缓存
     */
    private void updateDsrcResId(Map<String, String> uuidDsrcResIdMap, InstanceCache instanceCache)
            throws ServiceException {
        // A null or empty map returns before any inventory call.
        if (MapUtils.isEmpty(uuidDsrcResIdMap)) {
            return;
        }

        // Outer key is resource type, inner map is resource long id to dsrcResId, so the inventory
        // update can be done type by type in one call.
        Map<PerfInstanceResource.PerfInstanceResType, Map<String, String>> invTypeAndIdMap =
                new HashedMap(uuidDsrcResIdMap.size());
        // 按资源类型归组，以便统一更新资源的dsrcResId
        uuidDsrcResIdMap.entrySet().stream().forEach(uuidFDNPair -> {
            String uuid = uuidFDNPair.getKey();
            // Both lookups go through this session's cache; a uuid the cache does not know is
            // logged and skipped rather than failing the batch.
            PerfInstanceResource.PerfInstanceResType resType = instanceCache.getUuidResTypeMap().get(uuid);
            String resLongId = instanceCache.getUuidLongIdMap().get(uuid);
            if (resType == null) {
                LOGGER.error("resType of {}:{} is null", uuid, resLongId);
                return;
            }
            if (resLongId == null) {
                LOGGER.error("resLongId of {}:{} is null", uuid, resType.getValue());
                return;
            }

            String fdn = uuidFDNPair.getValue();
            // computeIfAbsent already stores the inner map, so putIfAbsent just returns it.
            // Example: u1 of type NE with long id L1 and value F1 gives {NE: {L1: F1}}.
            invTypeAndIdMap.putIfAbsent(resType, invTypeAndIdMap.computeIfAbsent(resType, type -> new HashMap<>()))
                    .put(resLongId, fdn);
        });

        // A single call covers all resource types gathered for this session.
        TestCaseInvUtils.updateInvDsrcResId(invTypeAndIdMap);
    }

    /**
     * 将网管返回的性能实例信息放入缓存
     *
     * @param controllerId            网管ID
     * @param perfInstanceResources   （与网管相对应）创建性能实例使用的资源信息
     * @param resInfoList             网管要求创建的性能实例信息
     * @param sessionId               网管会话ID
     * @param perfInstanceRecords     保存到数据库后的实例信息
     */
    private InstanceCache putToCache(String controllerId, List<PerfInstanceResource> perfInstanceResources,
                                     List<SuperControllerInstance> resInfoList, String sessionId,
                                     List<PerfInstanceRecord> perfInstanceRecords) {
        // Built as a one-entry map keyed by session id, because putInstanceCache merges a whole
        // map into the shared cache.
        Map<String, InstanceCache> instanceSessionRedisMap = new HashMap<>();
        InstanceCache instanceCache = new InstanceCache();
        instanceSessionRedisMap.put(sessionId, instanceCache);
        // Creation time and owner id are stored so that later polling knows when the session
        // started and which controller to query.
        instanceCache.setCreateTime(System.currentTimeMillis());
        instanceCache.setOwnerId(controllerId);

        // Records whose id lookup failed were dropped by batchSaveToDB, so their uuid maps to a
        // null record id here. Collectors.toMap throws IllegalStateException if two records share
        // a uuid.
        Map<String, Long> recordIdOfUUid = perfInstanceRecords.stream()
                .collect(Collectors.toMap(PerfInstanceRecord::getResUUID, PerfInstanceRecord::getId));

        // Only resources with a relative long id (the referenced TP of an IP interface) are kept,
        // keyed by their own long id.
        Map<String, String> relativeIdMap = perfInstanceResources.stream()
                .filter(res -> res.getRelativeResLongId() != null)
                .collect(Collectors.toMap(PerfInstanceResource::getResLongId,
                        PerfInstanceResource::getRelativeResLongId));

        resInfoList.stream().forEach(res -> {
            String resTypeId = res.getResTypeID().toString();
            String resUuid = res.getResUUID();
            // The first extended attribute's value is read as the resource long id; a request with
            // no extended attributes is logged and left out of the cache.
            if (res.getExtAttribute().isEmpty()) {
                LOGGER.error("ExtAttribute is empty for {}:{}", resTypeId, resUuid);
                return;
            }
            String resLongId = res.getExtAttribute().get(0).getValue();
            instanceCache.getUuidLongIdMap().put(res.getResUUID(), resLongId);
            // Records the database id so that status updates after polling can target this record
            // by id alone.
            instanceCache.getUuidRecordIdMap().put(resUuid, recordIdOfUUid.get(resUuid));
            PerfInstanceResource.PerfInstanceResType resType =
                    PerfInstanceResource.PerfInstanceResType.ofValue(resTypeId);
            if (resType == null) {
                LOGGER.error("unsupported restype: {}", resTypeId);
            }
            instanceCache.getUuidResTypeMap().put(resUuid, resType);
            // Only IP interfaces keep a relative long id; setStatusToMonitored later marks that
            // related resource as monitored too.
            if (PerfInstanceResource.PerfInstanceResType.IP_INTERFACE == resType) {
                instanceCache.getRelativeResLongIdMap().put(resUuid, relativeIdMap.get(resLongId));
            }
        });

        // Written only after all per-uuid maps are filled, so other readers never see a half-built
        // entry.
        putInstanceCache(instanceSessionRedisMap);
        return instanceCache;
    }

    /**
     * 批量保存多个性能实例到数据库
     *
     * @param resList   要保存的性能实例
     * @param sessionId 会话ID
     * @param result    创建在网管中的结果，为空则结果为初始未完成状态
     * @param controllerId 网管id
     * @return 保存成功的性能实例
     */
    private List<PerfInstanceRecord> batchSaveToDB(List<SuperControllerInstance> resList, String sessionId,
                                                   String controllerId,
                                                   Optional<PerfInstanceRecord.RESULT> result) {
        // An empty result yields records in the initial unfinished state; a given result (FAIL on
        // send errors) is stored at once.
        List<PerfInstanceRecord> instanceRecords = resList.stream()
                .map(instance -> PerfInstUtil.fillPerfInstanceRecord(sessionId, controllerId, instance, result))
                .collect(Collectors.toList());

        // Records whose saveToDB returns null are filtered out, so the returned list can be
        // shorter than resList.
        return instanceRecords.parallelStream()
                .map(this::saveToDB)
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
    }

    /**
     * 获取性能实例缓存
     *
     * @return 性能实例缓存
     */
    @Override
    public Map<String, InstanceCache> getInstanceCache() {
        // Delegates to PerfInstUtil, which holds the shared session-to-cache store.
        return PerfInstUtil.getInstanceCache();
    }

    /**
     * 更新性能实例缓存
     *
     * @param data 更新的数据
     */
    @Override
    public void putInstanceCache(Map<String, InstanceCache> data) {
        // Merges the given session entries into the shared store held by PerfInstUtil.
        PerfInstUtil.putInstanceCache(data);
    }

    /**
     * 删除性能实例缓存
     *
     * @param sessionId 会话ID
     */
    @Override
    public void deleteInstanceCache(String sessionId) {
        // Removes a single session's entry from the shared store by session id.
        PerfInstUtil.deleteInstanceCache(sessionId);
    }

    /**
     * 创建性能实例
     *
     * @param leasedLineTest 用例信息
     */
    @Override
    public void createPerfInstInTestcase(LeasedLineTest leasedLineTest) {
        // Collects the core properties of the test case's devices per role (device long id,
        // interface long id, owner id, referenced TP long id); null means the interface uuid could
        // not be resolved.
        Map<ConstantsUtils.DevRole, Map<ConstantsUtils.InstPropName, String>> devInvs =
                PerfInstUtil.getDevInfCorePara(leasedLineTest.getDevIfUuid());
        if (devInvs == null) {
            LOGGER.error("leasedLineTest.devIfUuid is null!");
            return;
        }

        // Keyed by long id, so a device shared by two roles yields a single NE resource instead of
        // two create requests.
        Map<String, PerfInstanceResource> perfInstanceResources = new HashedMap(devInvs.values().size());
        for (Map<ConstantsUtils.InstPropName, String> dev : devInvs.values()) {
            String devLongId = dev.get(ConstantsUtils.InstPropName.DEV_LONGID);
            String ifLongId = dev.get(ConstantsUtils.InstPropName.IPINF_LONGID);
            String ownerId = dev.get(ConstantsUtils.InstPropName.OWNER_ID);
            String refTpLongId = dev.get(ConstantsUtils.InstPropName.REF_TP_LONG_ID);
            // NE resources carry no relative id; the IP_INTERFACE resource carries the referenced
            // TP long id as its relative id and the device long id.
            perfInstanceResources.put(devLongId, new PerfInstanceResource(
                PerfInstanceResource.PerfInstanceResType.NE, devLongId, null, devLongId, ownerId));
            perfInstanceResources.put(ifLongId, new PerfInstanceResource(
                PerfInstanceResource.PerfInstanceResType.IP_INTERFACE, ifLongId, refTpLongId, devLongId, ownerId));
        }

        // Processed synchronously here; only batchCreatePerfInstsInTestcases moves the work off
        // the caller's thread.
        createPerfInstances(perfInstanceResources);
    }

    /**
     * Runs on the performanceInstanceExecutor pool so the caller returns at once. Test cases are
     * handled one after another, with parallelism only inside each case.
     */
    @Override
    @Async("performanceInstanceExecutor")
    public void batchCreatePerfInstsInTestcases(List<? extends LeasedLineTest> testcases) {
        for (LeasedLineTest y1731Test : testcases) {
            createPerfInstInTestcase(y1731Test);
        }
    }

    /**
     * The record's fields are converted to a map and used as query criteria, so exactly one
     * matching row is needed. Zero or several matches (for example two identical records in one
     * batch) return null, and the record is dropped by the caller.
     */
    private Long getPerfInstanceRecordId(PerfInstanceRecord record) {
        // 获取保存到数据库后的ID
        List<PerfInstanceRecord> records = perfInstanceRecordDao.getPerfInstanceRecord(
            TypeReferenceUtil.fromJson(JsonUtil.toJson(record), Map.class,
                String.class, Object.class));
        if (CollectionUtils.isEmpty(records)) {
            LOGGER.error("records is empty");
            return null;
        }
        if (records.size() > 1) {
            LOGGER.error("records.size: {} != 1. record: {}", records.size(), JsonUtil.toJson(record));
            return null;
        }
        return records.get(0).getId();
    }

    /**
     * 保存性能实例为数据库中
     *
     * @param record 要保存的性能实例
     * @return 保存成功的性能实例
     */
    private PerfInstanceRecord saveToDB(PerfInstanceRecord record) {
        // The insert's return value is not used; the id is found by querying again with the same
        // field values.
        perfInstanceRecordDao.addPerfInstanceRecord(record);
        Long recordId = getPerfInstanceRecordId(record);
        if (recordId == null) {
            return null;
        }
        // Sets the id on the passed object, which putToCache then maps from uuid to record id.
        record.setId(recordId);
        return record;
    }

    /**
     * 创建性能实例
     *
     * @param perfInstanceResources 资源信息
     */
    private void createPerfInstances(Map<String, PerfInstanceResource> perfInstanceResources) {
        // 根据ownerId对性能实例进行分组
        Map<String, List<PerfInstanceResource>> perfInstResOfCtrl = perfInstanceResources.values()
                .stream().collect(Collectors.groupingBy(PerfInstanceResource::getOwnerId));
        // Controllers are processed in parallel, and each processes its own resources in parallel
        // as well, so DAO and cache calls run concurrently.
        perfInstResOfCtrl.entrySet().parallelStream()
                .forEach((entry) -> createPerfInstToController(entry.getKey(), entry.getValue()));
    }

    /**
     * 通过性能实例ID查询网管中该实例的状态，当查询到实例创建完毕后更新资源状态和数据库
     *
     * @param sessionId     网管会话ID
     * @param instanceCache 实例缓存信息
     * @return 查询结果
     */
    @Override
    public SuperControllerInstanceResponse queryPerformanceInstanceStatus(String sessionId,
                                                                          InstanceCache instanceCache)
            throws ServiceException {
        // 查询远程网管，返回结果
        ForwardResponse forwardResponse = RestForwardProxy.get(instanceCache.getOwnerId(),
                String.format(DomainUrlUtils.getUrlByOwnerId(instanceCache.getOwnerId(),
                        "query_performance_instance_status_url"), sessionId), new ForwardRequest());
        // An unsuccessful forward returns null, and neither the records nor the inventory are
        // changed.
        if (!ForwardResponseUtil.isSuccessMsg(forwardResponse)) {
            LOGGER.error("queryPerformanceInstanceStatus filed, request ServiceException.");
            return null;
        }

        LOGGER.warn("queryPerformanceInstanceStatus rpcReturnInfo: {}", JSON.toJSONString(forwardResponse));
        // The response body is parsed into the controller's session response; nothing is updated
        // until the controller reports the session finished.
        String msg = forwardResponse.getMsg();
        SuperControllerInstanceResponse superControllerInstanceResponse =
                JsonUtil.fromJson(msg, SuperControllerInstanceResponse.class);
        // 网管中实例创建完毕后，更新成功与失败资源的状态及数据库记录
        if (superControllerInstanceResponse.getFinished()) {
            // Monitored resources are handled before failed ones. If setStatusToMonitored throws,
            // the ServiceException propagates and no records are finalised for this poll.
            Set<String> failedResUuids = getFailedResUuid(superControllerInstanceResponse, instanceCache);
            handleMonitoredRes(instanceCache, failedResUuids);
            handleNotMonitoredRes(instanceCache, failedResUuids, superControllerInstanceResponse);
        }
        return superControllerInstanceResponse;
    }

    /**
     * 更新实例创建失败的资源的数据库记录
     *
     * @param instanceCache                  实例缓存
     * @param failedResUuids                 失败的资源UUID
     * @param superControllerInstanceResponse 网管返回的实例错误响应
     */
    private void handleNotMonitoredRes(InstanceCache instanceCache, Set<String> failedResUuids,
                                       SuperControllerInstanceResponse superControllerInstanceResponse) {
        // Indexes the controller's per-resource errors by uuid; Collectors.toMap throws
        // IllegalStateException if two errors share a uuid.
        Map<String, SuperControllerInstanceError> errorMap =
                superControllerInstanceResponse.getSessionInfo().stream().collect(Collectors.toMap(
                        SuperControllerInstanceError::getResUUID, Function.identity()));
        // Each failed uuid updates its record by id to finished with result FAIL; error code and
        // reason are copied only when the controller sent an error entry for that uuid.
        failedResUuids.parallelStream().forEach(uuid -> {
            if (!instanceCache.getUuidResTypeMap().containsKey(uuid)) {
                LOGGER.error("unrecgnized res uuid: {}", uuid);
            }
            LOGGER.warn("{}:{} instance creat failed", instanceCache.getUuidResTypeMap().get(uuid).getName(), uuid);
            PerfInstanceRecord record = new PerfInstanceRecord();
            record.setId(instanceCache.getUuidRecordIdMap().get(uuid));
            record.setFinished(Boolean.TRUE.toString());
            record.setResult(PerfInstanceRecord.RESULT.FAIL.name());
            SuperControllerInstanceError error = errorMap.get(uuid);
            if (error != null) {
                record.setErrorCode(String.valueOf(error.getErrorCode()));
                record.setErrReason(error.getErrReason());
            }
            // The update is keyed by the record id taken from the cache, so it relies on
            // putToCache having stored it.
            perfInstanceRecordDao.updatePerfInstanceRecord(
                    TypeReferenceUtil.fromJson(JsonUtil.toJson(record), Map.class, String.class, Object.class));
        });
    }

    /**
     * 处理被监控资源的资源信息
     *
     * @param instanceCache      实例缓存
     * @param failedResUuids 失败的资源UUID
     */
    private void handleMonitoredRes(InstanceCache instanceCache, Set<String> failedResUuids) throws ServiceException {
        // 过滤得到被监控资源
        List<String> monitoredResUuids = instanceCache.getUuidResTypeMap().keySet().stream()
                .filter(uuid -> !failedResUuids.contains(uuid))
                .collect(Collectors.toList());
        // 将被监控资源的状态更新为monitored
        setStatusToMonitored(instanceCache, monitoredResUuids);
        // 更新数据库实例表中的完成状态
        monitoredResUuids.parallelStream().forEach(uuid -> {
            // Each monitored resource's record is set to finished with result SUCCESS.
            PerfInstanceRecord record = new PerfInstanceRecord();
            record.setId(instanceCache.getUuidRecordIdMap().get(uuid));
            record.setFinished(Boolean.TRUE.toString());
            record.setResult(PerfInstanceRecord.RESULT.SUCCESS.name());
            perfInstanceRecordDao.updatePerfInstanceRecord(TypeReferenceUtil.fromJson(
                JsonUtil.toJson(record), Map.class, String.class, Object.class));
        });
    }

    /**
     * 将被监控资源的状态更新为monitored
     *
     * @param instanceCache         实例缓存
     * @param monitoredResUuids 被监控资源的UUID
     */
    private void setStatusToMonitored(InstanceCache instanceCache, List<String> monitoredResUuids)
            throws ServiceException {
        // longIdUUidMap maps long id to uuid for the session's own resources; resLongIdByType
        // groups long ids under their resource type value.
        Map<String, String> longIdUUidMap = new HashMap<>(monitoredResUuids.size());
        Map<String, Set<String>> resLongIdByType =
                new HashMap<>(PerfInstanceResource.PerfInstanceResType.values().length);
        monitoredResUuids.stream().forEach(uuid -> {
            PerfInstanceResource.PerfInstanceResType perfInstanceResType = instanceCache.getUuidResTypeMap().get(uuid);
            String longId = instanceCache.getUuidLongIdMap().get(uuid);
            // Example: an IP_INTERFACE uuid u2 with long id L2 and relative T1 gives {IP_INTERFACE
            // value: {L2}, relative type value: {T1}} and {L2: u2}.
            Set<String> longIdsOfResType = resLongIdByType.computeIfAbsent(perfInstanceResType.getValue(),
                key -> new HashSet<>(monitoredResUuids.size()));
            longIdsOfResType.add(longId);
            longIdUUidMap.put(longId, uuid);

            String relativeResLongId = instanceCache.getRelativeResLongIdMap().get(uuid);
            // Related resources are added by long id only and get no uuid entry in longIdUUidMap.
            if (StringUtils.isNotEmpty(relativeResLongId)) { // 获取相关资源进行标记
                LeasedlineResType relativeResType = perfInstanceResType.getRelativeResType();
                Set<String> relativeLongIds = resLongIdByType.computeIfAbsent(relativeResType.getValue(),
                        key -> new HashSet<>(monitoredResUuids.size()));
                relativeLongIds.add(relativeResLongId);
            }
        });

        // Marks the gathered resources monitored first, then setIpOpticalPortStatus derives more
        // resources from the same grouping.
        perfInstanceInvService.updateMonitorStatus(resLongIdByType, longIdUUidMap, true);
        setIpOpticalPortStatus(resLongIdByType);
    }

    /**
     * Only the TP group is used: each TP id is resolved to its main physical interface and that
     * interface's common uuid, and the results are marked monitored as IP interfaces.
     */
    private void setIpOpticalPortStatus(Map<String, Set<String>> resLongIdByType) throws ServiceException {
        Map<String, Set<String>> physicalInfIdByType = new HashMap<>();
        Map<String, String> interfaceLongIdByType = new HashMap<>();
        resLongIdByType.entrySet().stream().forEach(entry -> {
            if (entry.getKey().equals(LeasedlineResType.TP.getValue())) {
                // One set per TP group is passed to dealUuid, which stores it under the
                // IPINTERFACE key on the first success; later additions land in the same set.
                Set<String> physicalInfId = new HashSet<>(entry.getValue().size());
                entry.getValue().stream().forEach(uuid -> dealUuid(uuid, physicalInfIdByType,
                    interfaceLongIdByType, physicalInfId));
            }
        });

        LOGGER.warn("updateIpOpticalPort Parameter physicalInfIdByType is {}. interfaceLongIdByType is {}",
            JsonUtil.toJson(physicalInfIdByType), JsonUtil.toJson(interfaceLongIdByType));
        // Called even when no TP group exists, in which case both maps are empty.
        perfInstanceInvService.updateMonitorStatus(physicalInfIdByType, interfaceLongIdByType, true);
    }

    private void dealUuid(String uuid, Map<String, Set<String>> physicalInfIdByType,
                          Map<String, String> interfaceLongIdByType,
                          Set<String> physicalInfId) {
        // Two lookups in sequence: the TP's main interface id, then the common uuid of that
        // interface. An empty result at either step skips the id silently.
        Map<String, Map<String, Object>> tpDatas = QueryResUtil.queryTpPhysicalInfIdFromGP(uuid);
        if (MapUtils.isNotEmpty(tpDatas)) {
            String physicalUuId = (String) tpDatas.get(uuid).get(TP.MAIN_INF_ID.getName());
            Map<String, Map<String, Object>> interfaceDatas =
                QueryResUtil.queryInterfaceCommonIdFromGP(physicalUuId);
            if (MapUtils.isNotEmpty(interfaceDatas)) {
                String interfaceCommonuuid =
                    (String) interfaceDatas.get(physicalUuId).get(InventorySetting.COMMON.COMMONUUID.getName());
                // Both ids must be non-empty; otherwise the TP is logged and nothing is added.
                if (StringUtils.isEmpty(physicalUuId) || StringUtils.isEmpty(interfaceCommonuuid)) {
                    LOGGER.error("physicalUuId or interfaceCommonuuid is empty."
                            + "uuid is {}. ipInterface uuid is {}.", uuid, physicalUuId);
                } else {
                    physicalInfId.add(physicalUuId);
                    // Maps the physical interface id to its common uuid, which updateMonitorStatus
                    // receives as its id-to-uuid map.
                    interfaceLongIdByType.put(physicalUuId, interfaceCommonuuid);
                    physicalInfIdByType.putIfAbsent(LeasedlineResType.IPINTERFACE.getValue(), physicalInfId);
                }
            }
        }
    }

    private Set<String> getFailedResUuid(SuperControllerInstanceResponse superControllerInstanceResponse,
                                         InstanceCache instanceCache) {
        // Errors that only say the instance already exists are ignored; any other error counts as
        // a failure.
        Predicate<SuperControllerInstanceError> instanceExistedError = PerfInstanceServiceImpl::isInstanceExisted;
        Predicate<SuperControllerInstanceError> notInstanceExistedError = instanceExistedError.negate();
        List<String> faildFdn = superControllerInstanceResponse.getSessionInfo().stream().filter(notInstanceExistedError)
                .map(SuperControllerInstanceError::getResUUID).collect(Collectors.toList());
        // If no error remains, nothing failed and every cached resource counts as monitored.
        if (faildFdn.isEmpty()) {
            return Collections.emptySet();
        }

        // A single real error marks every cached uuid of the session as failed. Example: errors
        // for u1 ("already exists") and u2 (other reason) make both u1 and u2 failed.
        return instanceCache.getUuidResTypeMap().keySet();
    }
}
