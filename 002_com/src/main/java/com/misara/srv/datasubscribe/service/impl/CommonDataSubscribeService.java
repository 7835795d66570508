/*
 * Runs subscribe and unsubscribe requests for keys that may span many controllers. Each key is
 * first checked against the stored records, so only keys whose state would change go on. The
 * remaining keys are grouped by controller, and each controller's details are looked up. The
 * factory then picks a per-controller service and applies the action, running controllers in
 * parallel. The resulting records are enriched with controller name and product, then merged back
 * through the DAO.
 */
package com.misara.srv.datasubscribe.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.PerfDataSubscribeKey;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.constant.Symbol;
import com.misara.mbbcbb.southapi.qry.model.SystemInstance;
import com.misara.mbbcbb.southapi.qry.service.ControllerQryService;
import com.misara.srv.datasubscribe.dao.PerfdataSubscribeDao;
import com.misara.srv.datasubscribe.model.PerfdataSubscribeRecord;
import com.misara.srv.datasubscribe.service.inf.PerfdataSubscribeService;
import com.misara.srv.datasubscribe.utils.SubscribeServiceFactory;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.jdbc.UncategorizedSQLException;
import org.springframework.stereotype.Service;

/**
 * 带订阅流程的服务设计模式
 *
 */
@Service("commonDataSubscribeService")
public class CommonDataSubscribeService implements PerfdataSubscribeService {

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(
        CommonDataSubscribeService.class);

    @Autowired
    private PerfdataSubscribeDao perfdataSubscribeDao;

    @Autowired
    private SubscribeServiceFactory subscribeServiceFactory;

    /**
     * Failures for one controller, such as a missing service or a ServiceException, are logged and
     * yield an empty list, so the other controllers in the same batch still proceed.
     */
    private static List<PerfdataSubscribeRecord> subscribeForOneCtrl(
        List<PerfDataSubscribeKey> needSubscribeKeys, PerfdataSubscribeService subscribeService) {
        if (CollectionUtils.isEmpty(needSubscribeKeys)) {
            return Collections.emptyList();
        }
        if (subscribeService == null) {
            LOGGER.error("no subscribeservice for controller {}",
                needSubscribeKeys.get(0).getControllerId());
            return Collections.emptyList();
        }
        try {
            return subscribeService.subscribe(needSubscribeKeys);
        } catch (ServiceException e) {
            LOGGER.error("subscribe to controller failed", e);
            return Collections.emptyList();
        }
    }

    /**
     * Mirrors subscribeForOneCtrl for removal. A null service comes from a controller whose
     * details could not be queried, because doAction builds services only for present controller
     * details.
     */
    private static List<PerfdataSubscribeRecord> unSubscribeForOneCtrl(
        List<PerfDataSubscribeKey> unSubscribeKeys, PerfdataSubscribeService subscribeService) {
        if (CollectionUtils.isEmpty(unSubscribeKeys)) {
            return Collections.emptyList();
        }
        if (subscribeService == null) {
            LOGGER.error("no subscribeservice for controller {}",
                unSubscribeKeys.get(0).getControllerId());
            return Collections.emptyList();
        }
        try {
            return subscribeService.unsubscribe(unSubscribeKeys);
        } catch (ServiceException e) {
            LOGGER.error("unsubscribe to controller failed", e);
            return Collections.emptyList();
        }
    }

    @Override
    public List<PerfdataSubscribeRecord> subscribe(
        List<PerfDataSubscribeKey> perfDataSubscribeKeys) throws ServiceException {
        // This throws BAD_REQUEST before any lookup. That also guarantees the controller id and
        // resource type are set, which groupingBy and the record-key building rely on.
        checkAndThrow(perfDataSubscribeKeys);
        // Passing false keeps keys with no stored record, an unsubscribed record, or an
        // unsuccessful record, so failed subscriptions are retried.
        List<PerfDataSubscribeKey> needSubscribeKeys = getSubscribedKeysByStatus(perfDataSubscribeKeys,
            false);
        LOGGER.warn("will subscribe: {}", JsonUtil.toJson(needSubscribeKeys));
        return doAction(needSubscribeKeys, CommonDataSubscribeService::subscribeForOneCtrl);
    }

    private List<PerfdataSubscribeRecord> doAction(List<PerfDataSubscribeKey> needActionKeys,
        BiFunction<List<PerfDataSubscribeKey>, PerfdataSubscribeService, List<PerfdataSubscribeRecord>> action) {
        // Keys are grouped per controller so that each controller's service gets one batch call.
        Map<String, List<PerfDataSubscribeKey>> needActionKeysForCtrl = needActionKeys
            .stream()
            .collect(Collectors.groupingBy(PerfDataSubscribeKey::getControllerId));
        Map<String, Optional<SystemInstance>> controllerDetails = getControllerDetails(
            needActionKeysForCtrl.keySet());
        // Controllers whose query failed or returned null have no entry here. Their group receives
        // a null service and contributes no records.
        Map<String, PerfdataSubscribeService> actionServices = controllerDetails.values()
            .stream()
            .filter(Optional::isPresent)
            .map(Optional::get)
            .collect(Collectors.toMap(SystemInstance::getSystemId,
                subscribeServiceFactory::getSubscribeService));
        // Controllers are processed concurrently. Each group's returned records are flattened into
        // one list, and the order across controllers is not fixed.
        List<PerfdataSubscribeRecord> actionRecords = needActionKeysForCtrl.entrySet()
            .parallelStream()
            .flatMap(entry -> action.apply(entry.getValue(), actionServices.get(entry.getKey()))
                .stream())
            .map(record -> fillControllerInfo(controllerDetails, record))
            .collect(Collectors.toList());
        // Only UncategorizedSQLException is caught here. In that case the records are still
        // returned to the caller even though they were not persisted.
        try {
            perfdataSubscribeDao.batchMergeSubscribeRecords(actionRecords);
        } catch (UncategorizedSQLException e) {
            LOGGER.error("batchMergeSubscribeRecords error", e.getMessage());
        }
        return actionRecords;
    }

    /**
     * This mutates the record passed in. When the controller's Optional is empty, the name and
     * product fields keep whatever the per-controller service set.
     */
    private PerfdataSubscribeRecord fillControllerInfo(
        Map<String, Optional<SystemInstance>> controllerDetails, PerfdataSubscribeRecord record) {
        Optional<SystemInstance> controllerDetail = controllerDetails.get(record.getControllerId());
        controllerDetail.ifPresent(controller -> {
            record.setControllerName(controller.getName());
            record.setProductName(controller.getProductName());
            record.setProductVersion(controller.getVersion());
        });
        return record;
    }

    private Map<String, Optional<SystemInstance>> getControllerDetails(
        Set<String> controllerIds) {
        // Every id gets an entry, because a ServiceException or a null result becomes
        // Optional.empty. Queries for different ids run in parallel.
        return controllerIds.parallelStream()
            .collect(Collectors.toMap(Function.identity(), id -> {
                try {
                    return Optional.ofNullable(ControllerQryService.qryController(id));
                } catch (ServiceException e) {
                    LOGGER.error("query controller details failed", e);
                    return Optional.empty();
                }
            }));
    }

    private void checkAndThrow(List<PerfDataSubscribeKey> perfDataSubscribeKeys)
        throws ServiceException {
        // A single bad key rejects the whole request, including any valid keys in it.
        if (perfDataSubscribeKeys.stream().anyMatch(
            key -> StringUtils.isEmpty(key.getControllerId()) || key.getMonitoringResType() == null
        )) {
            LOGGER.error("invalid subscribe request: {}", JsonUtil.toJson(perfDataSubscribeKeys));
            throw new ServiceException(null, HttpStatus.BAD_REQUEST.value());
        }
    }

    /**
     * Compares each requested key with the current stored record of the same key. Passing true
     * selects keys that can be unsubscribed, and passing false selects keys that need subscribing.
     */
    private List<PerfDataSubscribeKey> getSubscribedKeysByStatus(
        List<PerfDataSubscribeKey> perfDataSubscribeKeys, boolean isSubscribed) {
        List<PerfdataSubscribeRecord> subscribedRecords = perfdataSubscribeDao
            .getSubscribeRecords();
        // Collectors.toMap throws IllegalStateException if two stored records share the same key.
        Map<String, PerfdataSubscribeRecord> subscribeRecordMap = subscribedRecords.stream()
            .collect(Collectors.toMap(PerfdataSubscribeRecord::getKey, Function.identity()));
        return perfDataSubscribeKeys.stream()
            .filter(subscribeKey -> {
                // The key is built as controller id, resource type name and period seconds, joined
                // by the underline symbol. It only finds a record if getKey produces that same
                // joined form. For example, controller c1, type NE and period 300 join those three
                // values.
                String recordKey = StringUtils.join(Arrays.asList(subscribeKey.getControllerId(),
                    subscribeKey.getMonitoringResType().name(), subscribeKey.getPeriodSeconds()),
                    Symbol.UNDERLINE.getValue());
                PerfdataSubscribeRecord subscribeRecord = subscribeRecordMap.get(recordKey);
                // Only successful, currently subscribed records count, so a failed or already
                // removed subscription is not unsubscribed again.
                if (isSubscribed) {
                    return subscribeRecord != null && subscribeRecord.isSuccessful()
                        && subscribeRecord.isSubscribed() == isSubscribed;
                } else {
                    // For example, a record that is subscribed but unsuccessful passes, so
                    // subscribe sends it again.
                    return subscribeRecord == null ||
                        subscribeRecord.isSubscribed() == isSubscribed
                        || !subscribeRecord.isSuccessful();
                }
            })
            .collect(Collectors.toList());
    }

    @Override
    public List<PerfdataSubscribeRecord> unsubscribe(
        List<PerfDataSubscribeKey> perfDataSubscribeKeys) throws ServiceException {
        // The flow is the same as subscribe, but with true, so only keys backed by a successful
        // active record reach the controller services.
        checkAndThrow(perfDataSubscribeKeys);
        List<PerfDataSubscribeKey> needUnsubscribeKeys = getSubscribedKeysByStatus(
            perfDataSubscribeKeys, true);
        LOGGER.warn("will unsubscribe: {}", JsonUtil.toJson(needUnsubscribeKeys));
        return doAction(needUnsubscribeKeys, CommonDataSubscribeService::unSubscribeForOneCtrl);
    }
}
