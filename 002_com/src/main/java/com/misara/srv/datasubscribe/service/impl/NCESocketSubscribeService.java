/*
 * Subscribes and unsubscribes performance data on controllers through the REST forward proxy, and
 * reports each outcome as PerfdataSubscribeRecord objects. subscribe groups keys by controller and
 * then by access port, builds one DataSubscriptionParam per port aimed at the LVS virtual IP,
 * POSTs it, and turns each data filter into a record flagged subscribed, with successful set from
 * the reply. unsubscribe selects stored records from the DAO whose keys match, groups them by
 * subscription ID and sends one DELETE per ID, flipping those records to unsubscribed. Both return
 * an empty list when NCE_SUPER.isOnlyContained() is false or the key list is null or empty.
 */
package com.misara.srv.datasubscribe.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.DataFilter;
import com.huawei.clouddragon.analyzeradapterservice.model.DataSubscriptionOperResult;
import com.huawei.clouddragon.analyzeradapterservice.model.DataSubscriptionParam;
import com.huawei.clouddragon.analyzeradapterservice.model.DestinationInfo;
import com.huawei.clouddragon.analyzeradapterservice.model.PerfDataSubscribeKey;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.utils.SceneUtil;
import com.misara.mbbcbb.constant.Symbol;
import com.misara.mbbcbb.southapi.forward.model.ForwardRequest;
import com.misara.mbbcbb.southapi.forward.model.ForwardResponse;
import com.misara.mbbcbb.southapi.forward.service.RestForwardProxy;
import com.misara.mbbcbb.southapi.forward.setting.RestForwardDefine;
import com.misara.mbbcbb.southapi.forward.utils.ForwardResponseUtil;
import com.misara.mbbcbb.southapi.qry.model.PerfDataSourceType;
import com.misara.srv.datasubscribe.dao.PerfdataSubscribeDao;
import com.misara.srv.datasubscribe.model.MonitoringResTypeExt;
import com.misara.srv.datasubscribe.model.PerfdataSubscribeRecord;
import com.misara.srv.datasubscribe.service.inf.PerfdataSubscribeService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 通过REST接口向NCE订阅性能数据
 *
 */
@Service("NCESocketSubscribeService")
public class NCESocketSubscribeService implements PerfdataSubscribeService {

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(NCESocketSubscribeService.class);

    /**
     * Sent as appName in every DataSubscriptionParam built by subscribeToCtrl.
     */
    private static final String THIS_APP_NAME = "Analyze_LineAssurance";

    /**
     * 无效端口
     */
    private static final int INVALID_PORT = 0;

    /**
     * Provides the destination IP; when it is empty, subscribeToCtrl reports every key of that
     * controller as failed without sending any request.
     */
    @Autowired
    private LvsIPHolder lvsIPHolder;

    /**
     * Only unsubscribe reads it, to find stored records for the requested keys.
     */
    @Autowired
    private PerfdataSubscribeDao perfdataSubscribeDao;

    /**
     * Expands each key into one DataFilter per EMS resource type ID of its MonitoringResTypeExt,
     * all sharing the key's period, so one key can yield several filters.
     */
    private static List<DataFilter> convertToDataFilters(List<PerfDataSubscribeKey> subscribeKeys) {
        return subscribeKeys.stream()
                .flatMap(key -> {
                    try {
                        MonitoringResTypeExt monitoringResTypeExt = MonitoringResTypeExt
                                .fromMonitoringResType(key.getMonitoringResType());
                        List<String> resTypeIds = monitoringResTypeExt.getEmsResTypeIds();
                        return resTypeIds.stream().map(id -> {
                            // The single period entry is in milliseconds, e.g. 300 s becomes
                            // 300000; the param overload of buildSubscribeRecords reads back only
                            // index 0 and divides by 1000.
                            DataFilter dataFilter = new DataFilter();
                            dataFilter.setResourceType(id);
                            // 秒耗时转换为毫秒
                            dataFilter.setPeriods(Arrays.asList(key.getPeriodSeconds().intValue() * 1000));
                            return dataFilter;
                        });
                    } catch (ServiceException e) {
                        // A key whose type lookup throws contributes no filters, so the remaining
                        // keys are still converted.
                        LOGGER.error("convertToDataFilters failed", e);
                        return Stream.empty();
                    }
                }).collect(Collectors.toList());
    }

    /**
     * Maps a key to the access port of its monitoring type; a failed lookup is logged and returns
     * INVALID_PORT (0) instead of throwing.
     */
    private static Integer getPort(PerfDataSubscribeKey subscribeKey) {
        try {
            MonitoringResTypeExt monitoringResTypeExt = MonitoringResTypeExt
                    .fromMonitoringResType(subscribeKey.getMonitoringResType());
            return monitoringResTypeExt.getOdaeAccessPort();
        } catch (ServiceException e) {
            LOGGER.error("get odaeaccessport failed", e);
            return INVALID_PORT;
        }
    }

    /**
     * Returns records covering every controller in the input; remote failures show up through each
     * record's successful flag rather than being thrown.
     */
    @Override
    public List<PerfdataSubscribeRecord> subscribe(List<PerfDataSubscribeKey> perfDataSubscribeKeys) {
        // 一体化组网场景下不进行订阅
        if (!SceneUtil.DeployScene.NCE_SUPER.isOnlyContained()) {
            LOGGER.warn("integrated deployment situation, dont need subscription");
            return Collections.emptyList();
        }

        if (CollectionUtils.isEmpty(perfDataSubscribeKeys)) {
            return Collections.emptyList();
        }

        // Keys are split per controller and each group is handled on a parallel stream, so
        // subscribeToCtrl can run concurrently for different controllers.
        Map<String, List<PerfDataSubscribeKey>> subscribeKeysForCtrl = perfDataSubscribeKeys.stream()
                .collect(Collectors.groupingBy(PerfDataSubscribeKey::getControllerId));
        return subscribeKeysForCtrl.entrySet().parallelStream()
                .flatMap(entry -> subscribeToCtrl(entry.getKey(), entry.getValue()).stream())
                .collect(Collectors.toList());
    }

    private List<PerfdataSubscribeRecord> subscribeToCtrl(String controllerId,
            List<PerfDataSubscribeKey> subscribeKeys) {
        if (StringUtils.isEmpty(lvsIPHolder.getLvsVirtualIp())) {
            LOGGER.error("no lvs_virtual_ip");
            // Without a destination IP no request is sent; the records come out with subscribed
            // true and successful false, the state that SubscribeRetryTask.retrySubscribe filters
            // on.
            return buildSubscribeRecords(controllerId, subscribeKeys, false);
        }


        // Keys are grouped by access port because each request carries a single destination port,
        // e.g. two keys on one port and one key on another give two requests.
        Map<Integer, List<PerfDataSubscribeKey>> subscribeKeysForPort = subscribeKeys.stream()
                .collect(Collectors.groupingBy(NCESocketSubscribeService::getPort));

        Map<Integer, List<DataFilter>> dataFilterForPort = subscribeKeysForPort.entrySet().stream()
                .filter(entry -> entry.getKey() != null).collect(Collectors.toMap(entry -> entry.getKey(),
                        entry -> NCESocketSubscribeService.convertToDataFilters(entry.getValue())));

        // Each port group becomes one request whose destination is the LVS virtual IP plus that
        // port, carrying the group's filters.
        List<DataSubscriptionParam> subscriptionParams = dataFilterForPort.entrySet().stream().map(entry -> {
            DestinationInfo destination = new DestinationInfo();
            destination.setType(DestinationInfo.TypeEnum.ODAE);
            destination.setIp(lvsIPHolder.getLvsVirtualIp());
            destination.setPort(entry.getKey());

            DataSubscriptionParam subscriptionParam = new DataSubscriptionParam();
            subscriptionParam.setAppName(THIS_APP_NAME);
            subscriptionParam.setDestination(destination);
            subscriptionParam.setDataFilters(entry.getValue());
            return subscriptionParam;
        }).collect(Collectors.toList());

        // Requests for one controller are also sent in parallel; each yields a stream of records,
        // and the streams are flattened into one list.
        return subscriptionParams.parallelStream().flatMap(param -> doSubscribe(controllerId, param))
                .collect(Collectors.toList());
    }

    /**
     * Sends one subscription POST and maps the result onto one record per data filter; the
     * non-success branches and a ServiceException still return records, marked unsuccessful,
     * instead of an empty result.
     */
    private Stream<PerfdataSubscribeRecord> doSubscribe(String controllerId, DataSubscriptionParam param) {
        try {
            LOGGER.warn("will subscribe to {}: {}", controllerId, JsonUtil.toJson(param));
            ForwardRequest forwardRequest = buildForwardRequest(param);
            ForwardResponse forwardResponse = RestForwardProxy.post(controllerId,
                    "/rest/unicollectdataservice/v1/data-subscription", forwardRequest);
            // Only a successful forward with a non-empty body is parsed; anything else falls to
            // the else branch.
            if (ForwardResponseUtil.isSuccessMsg(forwardResponse) && StringUtils.isNotEmpty(forwardResponse.getMsg())) {
                DataSubscriptionOperResult subscriptionOperResult = JsonUtil.fromJson(forwardResponse.getMsg(),
                        DataSubscriptionOperResult.class);

                // 失败时由NCE返回的错误信息
                if (subscriptionOperResult.getStatus()) {
                    LOGGER.warn("subscribe success: {}", forwardRequest.getPayload());
                    // Success also requires the controller's own status flag; the parsed result is
                    // passed on so the records carry its subscription ID, which unsubscribe later
                    // needs.
                    return buildSubscribeRecords(controllerId, param, subscriptionOperResult, true);
                } else {
                    LOGGER.error("controller return failed when subscribe: {}", subscriptionOperResult.getErrorMsg());
                    // A rejected request still has a parsed result, so its subscription ID, if
                    // any, is copied onto the failed records.
                    return buildSubscribeRecords(controllerId, param, subscriptionOperResult, false);
                }
            } else {
                // 网络请求问题或未认证情况
                LOGGER.error("invalid reponse of subscribe request: {}", JsonUtil.toJson(forwardResponse));
                // No parsed result here, so these records get no subscription ID and unsubscribe
                // will later handle them as ID-less.
                return buildSubscribeRecords(controllerId, param, null, false);
            }
        } catch (ServiceException e) {
            LOGGER.error("subscribe request to controller failed", e);
            return buildSubscribeRecords(controllerId, param, null, false);
        }
    }

    /**
     * Builds records straight from keys when no request could be made; unlike the param overload,
     * it sets no data handle and no subscription ID.
     */
    private List<PerfdataSubscribeRecord> buildSubscribeRecords(String controllerId,
            List<PerfDataSubscribeKey> subscribeKeys, boolean success) {
        return subscribeKeys.stream().flatMap(key -> {
            try {
                List<String> emsResTypeIds = MonitoringResTypeExt.fromMonitoringResType(key.getMonitoringResType())
                        .getEmsResTypeIds();
                return emsResTypeIds.stream().map(emsResTypeId -> {
                    PerfdataSubscribeRecord subscribeRecord = new PerfdataSubscribeRecord();
                    subscribeRecord.setControllerId(controllerId);
                    subscribeRecord.setResTypeName(key.getMonitoringResType().name());
                    subscribeRecord.setDataSourceType(PerfDataSourceType.SOCKET.name());
                    subscribeRecord.setSourceResTypeId(emsResTypeId);
                    subscribeRecord.setSubscribed(true);
                    subscribeRecord.setSuccessful(success);
                    subscribeRecord.setPeriodSeconds(key.getPeriodSeconds());
                    subscribeRecord.setUpdateTime(System.currentTimeMillis());

                    return subscribeRecord;
                });
            } catch (ServiceException e) {
                // Keys whose type can't be resolved produce no record, and this path does not log.
                return Stream.empty();
            }
        }).collect(Collectors.toList());
    }

    /**
     * Builds one record per data filter of the sent parameter, mapping each filter's resource type
     * back to its monitoring type name.
     */
    private Stream<PerfdataSubscribeRecord> buildSubscribeRecords(String controllerId, DataSubscriptionParam param,
            DataSubscriptionOperResult subscriptionOperResult, boolean success) {
        return param.getDataFilters().stream().map(dataFilter -> {
            try {
                PerfdataSubscribeRecord subscribeRecord = new PerfdataSubscribeRecord();
                subscribeRecord.setControllerId(controllerId);
                subscribeRecord.setResTypeName(
                        MonitoringResTypeExt.fromEmsResTypeId(dataFilter.getResourceType()).name());
                subscribeRecord.setDataSourceType(PerfDataSourceType.SOCKET.name());
                subscribeRecord.setSourceResTypeId(dataFilter.getResourceType());
                subscribeRecord.setSubscribed(true);
                subscribeRecord.setSuccessful(success);
                // The data handle records where data is delivered: the destination IP and port
                // joined by a colon.
                subscribeRecord
                        .setDataHandle(param.getDestination().getIp() + ":" + param.getDestination().getPort());
                // Reads back the period set by convertToDataFilters, e.g. 300000 ms gives 300 s.
                subscribeRecord.setPeriodSeconds(dataFilter.getPeriods().get(0) / 1000);
                subscribeRecord.setUpdateTime(System.currentTimeMillis());

                // A null result means no reply was parsed, so the subscription ID stays unset.
                if (subscriptionOperResult != null) {
                    subscribeRecord.setSubscribeId(subscriptionOperResult.getSubscriptionId());
                }

                return subscribeRecord;
            } catch (ServiceException e) {
                LOGGER.error("buildSubscribeRedords failed", e);
                // A filter whose type can't be mapped back becomes null here and is removed by the
                // filter below, so it yields no record.
                return null;
            }
        }).filter(Objects::nonNull);
    }

    /**
     * Wraps the parameter as a JSON payload for a synchronous HTTPS forward.
     */
    private ForwardRequest buildForwardRequest(DataSubscriptionParam param) {
        ForwardRequest forwardRequest = new ForwardRequest();
        forwardRequest.setFormat(RestForwardDefine.ContentFormat.JSON);
        forwardRequest.setInvokeMode(RestForwardDefine.InvokeMode.SYNC_MODE);
        forwardRequest.setPayload(JsonUtil.toJson(param));
        forwardRequest.setProtocol(RestForwardDefine.RestProtocal.HTTPS);
        return forwardRequest;
    }

    /**
     * Unlike subscribe, this looks up stored records and unsubscribes by their subscription IDs,
     * so keys without a matching stored record are ignored.
     */
    @Override
    public List<PerfdataSubscribeRecord> unsubscribe(List<PerfDataSubscribeKey> perfDataSubscribeKeys) {
        if (!SceneUtil.DeployScene.NCE_SUPER.isOnlyContained()) {
            return Collections.emptyList();
        }

        if (CollectionUtils.isEmpty(perfDataSubscribeKeys)) {
            return Collections.emptyList();
        }

        // Builds each key's lookup string from controller ID, monitoring type name and period
        // seconds joined with Symbol.UNDERLINE, to compare against
        // PerfdataSubscribeRecord.getKey(); duplicate keys collapse in the set.
        Set<String> subscribeRecordIds = perfDataSubscribeKeys.stream().map(
                key -> StringUtils.join(Arrays.asList(key.getControllerId(), key.getMonitoringResType().name(),
                        key.getPeriodSeconds()), Symbol.UNDERLINE.getValue()))
                .collect(Collectors.toSet());

        // Every stored record matching a key is selected, so one key can match several records,
        // e.g. one per EMS resource type ID.
        List<PerfdataSubscribeRecord> perfdataSubscribeRecords = perfdataSubscribeDao.getSubscribeRecords().stream()
                .filter(record -> subscribeRecordIds.contains(record.getKey())).collect(Collectors.toList());

        // 记录可能没有订阅ID，HashMap允许null键
        Map<String, List<PerfdataSubscribeRecord>> subscribeRecordsById = new HashMap<>();
        // Records from one subscribe request share an ID, so grouping lets a single DELETE cover
        // them all; ID-less records form one group of their own.
        perfdataSubscribeRecords.forEach(record -> subscribeRecordsById
                .computeIfAbsent(record.getSubscribeId(), id -> new ArrayList<>()).add(record));
        // Groups are processed on a parallel stream, and the updated records are gathered into one
        // list.
        return subscribeRecordsById.entrySet().parallelStream()
                .flatMap(entry -> unSubscribeToCtrl(entry.getKey(), entry.getValue()).stream())
                .collect(Collectors.toList());
    }

    /**
     * Deletes one subscription on the controller and marks its records unsubscribed, successful
     * only if the controller confirms.
     */
    private List<PerfdataSubscribeRecord> unSubscribeToCtrl(String subscribeId,
            List<PerfdataSubscribeRecord> subscribeRecords) {
        if (subscribeId == null) {
            LOGGER.error("subscribeId is null for {}", JsonUtil.toJson(subscribeRecords));
            // With no ID there is nothing to delete remotely, so the records are simply marked as
            // successfully unsubscribed.
            return buildUnSubscribeRecords(subscribeRecords, true);
        }

        try {
            // The group is never empty because it was created by add, and the first record's
            // controller is used for the whole group.
            LOGGER.warn("will unsubscribe to {}: subscribeId:{}", subscribeRecords.get(0).getControllerId(),
                    subscribeId);
            ForwardResponse forwardResponse = RestForwardProxy.delete(subscribeRecords.get(0).getControllerId(),
                    "/rest/unicollectdataservice/v1/data-subscription/" + subscribeId, new ForwardRequest());
            // Same acceptance rule as doSubscribe: a successful forward, a non-empty body and a
            // true status.
            if (ForwardResponseUtil.isSuccessMsg(forwardResponse) && StringUtils.isNotEmpty(forwardResponse.getMsg())) {
                DataSubscriptionOperResult subscriptionOperResult = JsonUtil.fromJson(forwardResponse.getMsg(),
                        DataSubscriptionOperResult.class);

                // 失败时由NCE返回的错误信息
                if (subscriptionOperResult.getStatus()) {
                    LOGGER.warn("unsubscribe success: {}", JsonUtil.toJson(subscribeRecords));
                    return buildUnSubscribeRecords(subscribeRecords, true);
                } else {
                    LOGGER.error("controller return failed when unsubscribe: {}",
                            subscriptionOperResult.getErrorMsg());
                    return buildUnSubscribeRecords(subscribeRecords, false);
                }
            } else {
                // 网络请求问题或未认证情况
                LOGGER.error("invalid reponse of unsubscribe request: {}", JsonUtil.toJson(forwardResponse));
                // A failed or empty response leaves the records unsubscribed and unsuccessful, the
                // state that SubscribeRetryTask.retryUnSubscribe filters on.
                return buildUnSubscribeRecords(subscribeRecords, false);
            }
        } catch (ServiceException e) {
            LOGGER.error("unsubscribe request to controller failed", e);
            return buildUnSubscribeRecords(subscribeRecords, false);
        }
    }

    /**
     * Updates the given records in place and returns the same list, so the caller's objects change
     * too.
     */
    private List<PerfdataSubscribeRecord> buildUnSubscribeRecords(List<PerfdataSubscribeRecord> subscribeRecords,
            boolean success) {
        subscribeRecords.stream().forEach(record -> {
            record.setSubscribed(false);
            record.setSuccessful(success);
        });
        return subscribeRecords;
    }
}
