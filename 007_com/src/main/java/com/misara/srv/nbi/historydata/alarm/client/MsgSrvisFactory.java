/*
 * Keeps one process-wide registry of client message services, keyed by integer id, and pushes
 * alarm messages to them. sendAlarm takes a JSON alarm batch. Alarms whose userData holds
 * typeid=12000 have their detailed information sent to every registered client. The batch is then
 * converted by convertAlarmInfo into northbound JSON objects, and each object goes only to clients
 * whose login name and host match a logged-in user record and whose stored filter accepts it by
 * severity, location and resource. Titles and additional-info text are built from localized
 * strings, with threshold ranges parsed from interval notation such as [60,80) in the additional
 * information. Registration, sending, login checks and shutdown all share srvisMap, and emptying
 * it through shutdownSrvis or shutdownAll cancels the alarm subscription.
 */
package com.misara.srv.nbi.historydata.alarm.client;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.RestTransferUtil;
import com.misara.cbb.sdk.json.JSONParser;
import com.misara.srv.nbi.historydata.alarm.common.DBInfoUtil;
import com.misara.srv.nbi.historydata.alarm.common.NBII18nUtil;
import com.misara.srv.nbi.historydata.alarm.model.ClientTypeModel;
import com.misara.srv.nbi.historydata.service.impl.AlarmDataFromPlat;
import com.misara.srv.nbi.historydata.service.impl.AlarmDataFromPlatData;
import com.misara.srv.nbi.historydata.service.impl.RestSendServiceSocket;

import java.net.Socket;
import java.rmi.ServerException;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 客户端通信信息服务的工厂类，每一个客户端对应一个客户端通信信息服务主要实现告警信息推送等功能
 */
public final class MsgSrvisFactory {

    private static final Logger LOG = OssLogFactory.getLog(MsgSrvisFactory.class);
    private static final String RING_CORE = "核心";
    private static final String RING_AGG = "汇聚";
    private static final String RING_ACCESS = "接入";
    private static final String EQUAL = "=";
    /**
     * Matches one CJK ideograph in the range U+4E00 to U+9FA5. checkIsChinese uses a match to
     * decide whether a localized fragment is joined directly or after a space.
     */
    private static final String REGEX_CHINESE = "[\\u4e00-\\u9fa5]";
    private static final int TWO = 2;
    private static final String USER_DATA = "userDataMap";
    private static final String ORIG_SEVERITY = "origSeverity";
    /**
     * Marker searched as a plain substring, both in the raw batch text and in each alarm's
     * userData. Its presence sends the alarm down the unfiltered broadcast path in sendAlarm
     * instead of the filtered path.
     */
    private static final String TYPE_ID_12000 = "typeid=12000";

    /**
     * 工厂的单例对象
     */
    private static MsgSrvisFactory msf = new MsgSrvisFactory();
    /**
     * Read and incremented only in createMsgSrvisID, which is synchronized on the class, so
     * concurrent callers get distinct values until the int wraps past Integer.MAX_VALUE.
     */
    private static int srvisNum;
    /**
     * Maps each service's getId() to the service. Being a ConcurrentHashMap, it can be iterated by
     * alarmSend and the login checks while services are added or removed, and that iteration never
     * throws ConcurrentModificationException.
     */
    private final Map<Integer, ClientMsgSrvis> srvisMap = new ConcurrentHashMap<>();

    private boolean isClear = false;

    /**
     * A concrete subclass keeps the generic type List<AlarmDataFromPlat> available at runtime, so
     * JSONParser can read a JSON array directly into that list type.
     */
    private static final class ResultListReference extends TypeReference<List<AlarmDataFromPlat>> {
    }

    // 单例化，防止多次创建【保证生成唯一的服务】
    private MsgSrvisFactory() {
    }

    /**
     * 获取工厂的单例模式
     *
     * @return MsgSrvisFactory 工厂的单例对象
     */
    public static MsgSrvisFactory getInstance() {
        // The instance is created during class initialization, so every caller gets the same
        // object without any locking.
        return msf;
    }

    /**
     * 创建客户端通信服务并登记
     *
     * @param socket socket服务对象
     * @return ClientMsgSrvis 新建的客户端通信服务对象
     */
    ClientMsgSrvis srtClientMsgSrvis(Socket socket) {
        // The service is put under its own getId(). A service whose id is already present replaces
        // the earlier map entry.
        ClientMsgSrvis sls = new ClientMsgSrvis(socket);
        srvisMap.put(sls.getId(), sls);
        LOG.warn("client msg srv size is {}", srvisMap.size());
        return sls;
    }

    /**
     * 转化主备告警信息
     *
     * @param alarmInfo 告警信息
     * @return 转换后的告警数组
     */
    private JSONArray convertAlarmInfo(String alarmInfo) {
        LOG.info("alarmInfo is {}", alarmInfo);

        // replace removes every occurrence of the prefix, not only a leading one, so the rest can
        // be parsed as a JSON array of alarms.
        String alarms = alarmInfo.replace("newAlarm=", "");
        JSONArray jsonarray = new JSONArray();
        AlarmDataFromPlatData[] alarmDataFromPlats = null;
        try {
            alarmDataFromPlats = RestTransferUtil.transferResponse(alarms, AlarmDataFromPlatData[].class);
        } catch (ServiceException e) {
            LOG.error("RestTransferUtil transfer alarmInfo fail.", e);
            // On a parse failure an empty array is returned, so alarmSend forwards nothing for
            // this batch.
            return jsonarray;
        }
        for (AlarmDataFromPlatData alarmDataFromPlat : alarmDataFromPlats) {
            JSONObject obj = new JSONObject();
            String userDataStr = alarmDataFromPlat.getUserData();
            // The raw userData string is kept on the object so the filter step can parse typeid
            // and uuid from it later; alarmSend strips it before the object is sent.
            obj.put(USER_DATA, userDataStr);
            Map<String, String> moiMap = convertSimpleUserData(userDataStr);
            // convertSimpleUserData returns an empty map for null or empty text, or text without
            // '=', so alarms lacking key=value userData are dropped here.
            if (moiMap.isEmpty()) {
                LOG.warn("user data is empty");
                continue;
            }
            // Alarms of resource type 12000 are sent to every client unconverted by sendAlarm.
            if (userDataStr.contains(TYPE_ID_12000)) {
                continue;
            }
            String serviceType = moiMap.get("typename");
            // ObjectType
            findJSONObject(alarmDataFromPlat, obj, serviceType);

            // Category 2 is reported as status 0, and any other category passes through unchanged.
            // For example, category 1 gives "1" and category 2 gives "0".
            Integer alarmStatus = alarmDataFromPlat.getCategory();
            if (2 == alarmStatus) {
                alarmStatus = 0;
            }

            obj.put("alarmStatus", String.valueOf(alarmStatus));
            String indicatorname = moiMap.get("indicatorname");
            findAlarmDataFromPlat(alarmDataFromPlat, obj, serviceType, indicatorname);
            jsonarray.add(obj);
        }
        isClear = !isClear;
        return jsonarray;
    }

    /**
     * Copies the identity fields of one alarm into obj and writes "" for each null or empty value,
     * so every key is present for consumers. Note the source of each field: neUID comes from
     * nativeMoDn, objectUID from moDn, objectName from nativeMoName and locationInfo from moi.
     */
    private void findJSONObject(AlarmDataFromPlatData alarmDataFromPlat, JSONObject obj, String serviceType) {

        if (StringUtils.isNotEmpty(serviceType)) {
            obj.put("ObjectType", serviceType);
        } else {
            obj.put("ObjectType", "");
        }

        String neType = alarmDataFromPlat.getProductName();
        if (StringUtils.isEmpty(neType)) {
            obj.put("neType", "");
        } else {
            obj.put("neType", neType);
        }
        String neUID = alarmDataFromPlat.getNativeMoDn();
        if (StringUtils.isEmpty(neUID)) {
            obj.put("neUID", "");
        } else {
            obj.put("neUID", neUID);
        }
        String neName = alarmDataFromPlat.getMeName();
        if (StringUtils.isEmpty(neName)) {
            obj.put("neName", "");
        } else {
            obj.put("neName", neName);
        }
        String objectUID = alarmDataFromPlat.getMoDn();
        if (StringUtils.isEmpty(objectUID)) {
            obj.put("objectUID", "");
        } else {
            obj.put("objectUID", objectUID);
        }
        String objectName = alarmDataFromPlat.getNativeMoName();
        if (StringUtils.isEmpty(objectName)) {
            obj.put("objectName", "");
        } else {
            obj.put("objectName", objectName);
        }
        String locationInfo = alarmDataFromPlat.getMoi();
        if (StringUtils.isEmpty(locationInfo)) {
            locationInfo = "";
            obj.put("locationInfo", locationInfo);
        } else {
            obj.put("locationInfo", locationInfo);
        }
        // Severity is stored as a string because filterAlarmByCondition looks it up in a set of
        // strings. For example, severity 3 becomes "3" and matches a filter entry "3".
        Integer origSeverity = alarmDataFromPlat.getSeverity();
        if (null == origSeverity) {
            obj.put(ORIG_SEVERITY, "");
        } else {
            obj.put(ORIG_SEVERITY, String.valueOf(origSeverity));
        }
    }

    /**
     * Adds the descriptive fields. The title is built by convertTitle only when alarmName is
     * non-empty, and alarmName itself is not part of that title. alarmType is the localized text
     * for the numeric severity.
     */
    private void findAlarmDataFromPlat(AlarmDataFromPlatData alarmDataFromPlat, JSONObject obj, String serviceType,
        String indicatorname) {
        String alarmTitle = alarmDataFromPlat.getAlarmName();
        if (StringUtils.isEmpty(alarmTitle)) {
            obj.put("alarmTitle", "");
        } else {
            obj.put("alarmTitle", convertTitle(alarmDataFromPlat, serviceType, indicatorname));
        }
        Integer alarmType = alarmDataFromPlat.getSeverity();
        if (null == alarmType) {
            obj.put("alarmType", "");
        } else {
            obj.put("alarmType", getAlarmType(alarmType));
        }
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        // occurUtc is taken as epoch milliseconds and printed in the JVM default time zone; for
        // example, 0 gives 1970-01-01 00:00:00 when that zone is UTC.
        SimpleDateFormat sf =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault(Locale.Category.FORMAT));
        String eventTime = sf.format(new Date(alarmDataFromPlat.getOccurUtc()));
        obj.put("eventTime", eventTime);
        String alarmId = alarmDataFromPlat.getAlarmId();
        if (null == alarmId) {
            obj.put("alarmId", "");
        } else {
            obj.put("alarmId", alarmId);
        }
        Integer specificProblemID = alarmDataFromPlat.getReasonId();
        if (null == specificProblemID) {
            obj.put("specificProblemID", "");
        } else {
            obj.put("specificProblemID", specificProblemID.toString());
        }
        String specificProblem = alarmDataFromPlat.getProbableCause();
        if (null == specificProblem) {
            obj.put("specificProblem", "");
        } else {
            obj.put("specificProblem", specificProblem);
        }
        // 层次和资源类型

        String layer = getNeLayer(alarmDataFromPlat);

        String addInfo = alarmDataFromPlat.getAdditionalInformation();
        if (null == addInfo) {
            obj.put("addInfo", "");
        } else {
            // The same alarm is passed twice: the first argument supplies the additional
            // information text and the second supplies nativeMoDn for the resource-type label.
            obj.put("addInfo", getAddInfo(alarmDataFromPlat, alarmDataFromPlat, indicatorname, layer));
        }

        obj.put("layer", getNeLayer(alarmDataFromPlat));
        // holderType and alarmCheck are always sent as empty strings.
        obj.put("holderType", "");
        obj.put("alarmCheck", "");
    }

    /**
     * 层次获取
     *
     * @param alarmDataFromPlat 告警信息
     * @return 层次
     */
    private String getNeLayer(AlarmDataFromPlatData alarmDataFromPlat) {
        // A nativeMoDn of exactly "PWTrail" gives layer "27" before moc is examined. A null moc
        // gives "".
        String serviceType = alarmDataFromPlat.getNativeMoDn();
        if ("PWTrail".equals(serviceType)) {
            return "27";
        }
        String objectType = alarmDataFromPlat.getMoc();
        if (objectType == null) {
            LOG.warn("ObjectType is null");
            return "";
        }
        String layer = "";
        // Layer "25" is chosen when moc holds "CORE" (case-insensitive) or the core ring word,
        // then "26" for the aggregation markers and "27" for the access markers. An object type
        // with none of them keeps the empty layer.
        if (objectType.toUpperCase(Locale.ENGLISH).contains("CORE") || objectType.contains(RING_CORE)) {
            // Checks run in order, so a moc such as "CoreAccess" gets "25". "AggrRing" is
            // upper-cased to "AGGRRING" and gets "26".
            layer = "25";
        } else {
            if (objectType.toUpperCase(Locale.ENGLISH).contains("AGGR") || objectType.contains(RING_AGG)) {
                layer = "26";
            } else {
                if (objectType.toUpperCase(Locale.ENGLISH).contains("ACCESS") || objectType.contains(RING_ACCESS)) {
                    layer = "27";
                } else {
                    LOG.info("unknow Object Type = {}", objectType);
                }
            }
        }
        return layer;
    }

    /**
     * 告警带筛选条件转发
     *
     * @param alarmInfo 告警信息
     * @throws ServerException 异常参数
     */
    public void sendAlarm(String alarmInfo)
        throws ServerException {
        // Null and empty input are both rejected with java.rmi.ServerException before any filter
        // or client is read.
        if (StringUtils.isEmpty(alarmInfo)) {
            throw new ServerException("alarm msg is empty!");
        }

        // Keyed by user id; each value maps a condition name such as alarmlevel to its allowed
        // values.
        Map<String, Map<String, Set<String>>> filterInfoMap = DBInfoUtil.getInstance().getFilterInfoMap();
        // 用户过滤条件
        LOG.warn("filterInfoMap is {}", JSON.toJSONString(filterInfoMap));

        // The batch is parsed into AlarmDataFromPlat objects only when the marker appears
        // somewhere in its raw text.
        if (alarmInfo.contains(TYPE_ID_12000)) {
            // 解析为 List<AlarmDataFromPlat> 对象
            List<AlarmDataFromPlat> lstAlarms;
            lstAlarms = JSONParser.create().readValue(alarmInfo, new ResultListReference());
            for (AlarmDataFromPlat alarmData : lstAlarms) {
                // StringUtils.contains returns false for null userData, so those alarms are
                // skipped here and left to the filtered path.
                if (!StringUtils.contains(alarmData.getUserData(), TYPE_ID_12000)) {
                    continue;
                }
                // Each marked alarm goes to every registered client with no user or filter check.
                // convertAlarmInfo skips the same alarms, so they are not sent a second time by
                // alarmSend.
                for (Map.Entry<Integer, ClientMsgSrvis> entry : srvisMap.entrySet()) {
                    // 用户Session信息
                    ClientMsgSrvis sender = entry.getValue();
                    LOG.info("send add realTime alarm is {}",
                        JSON.toJSONString(alarmData.getDetailedInformation()));
                    // 单个用户信息推送
                    sender.addRealTimeAlarm(alarmData.getDetailedInformation());
                }
            }
        }

        // All other alarms of the batch are converted to the northbound format and sent only to
        // users whose filters match.
        alarmSend(alarmInfo, filterInfoMap);
    }

    /**
     * Pairs each converted alarm with each registered client and each logged-in user record. The
     * alarm is sent when the record's key equals the client's lowercased login name, its value
     * equals the client's host ignoring case, and the user's filter accepts it.
     */
    private void alarmSend(String alarmInfo, Map<String, Map<String, Set<String>>> filterInfoMap) {
        // 告警消息 北向格式转换 OSS->传统
        JSONArray resultArr = convertAlarmInfo(alarmInfo);
        // 用户登录的客户端信息
        List<Map<String, String>> allUser = DBInfoUtil.getInstance().getUserList();
        LOG.info("user msg is {}", JSON.toJSONString(allUser));
        // 读取所有用户ID
        Map<String, String> user2Id = userName2Id(filterInfoMap);

        // The loops run alarms × clients × user records. A client is sent an alarm once for every
        // matching user record, so two identical records mean two sends.
        for (Object object : resultArr) {
            JSONObject obj = (JSONObject) object;
            // 用户定义
            String userDataMap = (String) obj.get("userDataMap");
            // 循环按过滤条件，推送数据
            for (Map.Entry<Integer, ClientMsgSrvis> entry : srvisMap.entrySet()) {
                for (Map<String, String> user : allUser) {
                    // 用户Session信息
                    ClientMsgSrvis sender = entry.getValue();
                    String userClient = sender.getLoginUserName().toLowerCase(Locale.ENGLISH);
                    // 转换成小写地址
                    String hostIp = sender.getHost().toLowerCase(Locale.ENGLISH);
                    if (user.containsKey(userClient) && hostIp.equalsIgnoreCase(user.get(userClient))) {
                        // 用户ID
                        String userId = user2Id.get(userClient);
                        // 过滤条件
                        Map<String, Set<String>> filterCondition = filterInfoMap.get(userId);
                        // 恢复上次推送前移除的用户自定义消息
                        if (StringUtils.isNotEmpty(userDataMap)) {
                            obj.put("userDataMap", userDataMap);
                        }
                        if (filterAlarmByCondition(obj, userId, filterCondition)) {
                            // Removed just before sending, so clients receive the alarm without
                            // the raw userData; object and obj are the same instance.
                            obj.remove("userDataMap");
                            LOG.info("user {} send add realTime alarm success!", userId);
                            // 单个用户信息推送
                            sender.addRealTimeAlarm(object.toString());
                        }
                    }
                }
            }
        }
        LOG.warn("client msg srv size is {}", srvisMap.size());
        LOG.warn("send to alarm,size is {}", resultArr.size());
    }

    /**
     * 按过滤条件进行转发
     *
     * @param obj             消息
     * @param uid             用户ID
     * @param filterCondition 设置过的用户过滤条件
     * @return 是否转发
     */
    private boolean filterAlarmByCondition(JSONObject obj, String uid, Map<String, Set<String>> filterCondition) {

        // 用户去掉过滤条件的，直接不进行转发
        if (null == filterCondition) {
            // A user with no stored conditions, including a user name with no id in user2Id, gets
            // nothing.
            return false;
        }
        // 告警级别
        String alarmLev = (String) obj.get(ORIG_SEVERITY);
        // The severity must be in the alarmlevel set; a missing or empty set rejects every alarm.
        Set<String> alarmLevList = filterCondition.get("alarmlevel");
        LOG.info("send msg obj is {}", JSON.toJSONString(obj));
        LOG.info("use {} filter condition is {}", uid, JSON.toJSONString(filterCondition));
        if (CollectionUtils.isEmpty(alarmLevList) || !alarmLevList.contains(alarmLev)) {
            LOG.info("level is {} , levels {} is not contain alarmlevel {}",
                CollectionUtils.isNotEmpty(alarmLevList) ? "not empty" : "empty", JSON.toJSONString(alarmLevList),
                alarmLev);
            return false;
        }
        // 告警位置信息
        String alarmLocationStr = (String) obj.get("locationInfo");

        // Location matching is a case-insensitive substring test. For example, locationInfo
        // "Site=A1, Board=3" matches the filter entry "site=a1". A missing or empty set rejects
        // the alarm.
        Set<String> alarmLocationList = filterCondition.get("alarmlocationinfo");

        boolean isContainLocation = false;
        if (CollectionUtils.isNotEmpty(alarmLocationList)) {
            for (String location : alarmLocationList) {
                if (StringUtils.isNotEmpty(alarmLocationStr) && alarmLocationStr.toLowerCase(Locale.ENGLISH)
                    .contains(location.toLowerCase(Locale.ENGLISH))) {
                    isContainLocation = true;
                    break;
                }
                LOG.info("location {} is not contain alarmLoction {}", alarmLocationStr, location);
            }
        } else {
            LOG.info("location msg is empty");
            return false;
        }

        // Reached even when no location matched; forwardResource still evaluates the resource
        // check and then returns false.
        return forwardResource(obj, uid, filterCondition, isContainLocation);
    }

    /**
     * Accepts only when both the location result and the resource result are true. The resource
     * check runs in every case, including its possible database lookup.
     */
    private boolean forwardResource(JSONObject obj, String uid, Map<String, Set<String>> filterCondition,
        boolean isContainLocation) {
        boolean isContainResource = isContainResource(obj, uid, filterCondition);
        boolean status = false;
        // 包含资源
        if (isContainLocation && isContainResource) {
            status = true;
            LOG.warn("user {} filter msg success!", uid);
        } else {
            LOG.warn("user {} Location is {}, Resouce is {}", uid, isContainLocation, isContainResource);
        }
        return status;
    }

    /**
     * Parses typeid from the userData on obj. An alarmIsSelectAll entry "root" accepts any type,
     * and an entry equal to typeid accepts that type. For example, typeid 12001 with the set
     * {"12001"} passes with no per-resource lookup.
     */
    private boolean isContainResource(JSONObject obj, String uid, Map<String, Set<String>> filterCondition) {
        // 真实的告警哪些用户自定义消息
        String userDataStr = (String) obj.get(USER_DATA);
        Map<String, String> userDataMap = convertSimpleUserData(userDataStr);
        // 资源类型ID
        String typeid = userDataMap.get("typeid");

        Set<String> alarmIsSelAllList = filterCondition.get("alarmIsSelectAll");
        boolean isContainResource = false;
        if (CollectionUtils.isNotEmpty(alarmIsSelAllList)) {
            for (String alarmIs : alarmIsSelAllList) {
                if (StringUtils.isNotEmpty(alarmIs) && ("root".equals(alarmIs) || alarmIs.equals(typeid))) {
                    isContainResource = true;
                    break;
                }
                LOG.info("SelAll {} is not contain type {}", alarmIs, typeid);
            }
        } else {
            LOG.info("SelAll msg is empty ");
        }
        // Without a select-all match, the alarm falls back to the per-resource selection stored
        // for this user and type.
        if (!isContainResource) {
            isContainResource = isContainResource(uid, userDataMap, typeid);
        }
        return isContainResource;
    }

    /**
     * Returns false when typeid is missing. Otherwise the alarm's uuid from userData must be in
     * the resource set the user selected for that type.
     */
    private boolean isContainResource(String uid, Map<String, String> userDataMap, String typeid) {
        boolean isContainResource = false;
        // 从用户配置表中查出，该类委托下面选中的资源
        if (StringUtils.isNotEmpty(typeid)) {
            // 用户过滤筛选条件细化
            Set<String> selectRes = DBInfoUtil.getInstance().getUserSelectResList(uid, typeid);
            if (CollectionUtils.isNotEmpty(selectRes) && selectRes.contains(userDataMap.get("uuid"))) {
                isContainResource = true;
            } else {
                LOG.info("select res is {} or select res {} is not contain uuid {}",
                    CollectionUtils.isNotEmpty(selectRes) ? "not empty" : "empty", JSON.toJSONString(selectRes),
                    userDataMap.get("uuid"));
            }

        } else {
            LOG.info("type id is lose!");
        }
        return isContainResource;
    }

    /**
     * Only users that have both filter conditions and basic user data get an entry. Names are
     * lowercased to match the lowercased login names used in alarmSend, and if two ids share a
     * lowercased name, the last one iterated wins.
     */
    private Map<String, String> userName2Id(Map<String, Map<String, Set<String>>> filterInfoMap) {
        Map<String, String> user2Id = new HashMap<>();
        // 用户基本配置信息
        Map<String, Map<String, String>> userInfo = DBInfoUtil.getInstance().getUserDataMap();
        for (Map.Entry<String, Map<String, Set<String>>> entry : filterInfoMap.entrySet()) {
            String uid = entry.getKey();
            Map<String, String> userData = userInfo.get(uid);
            if (null != userData) {
                user2Id.put(userData.get("userName").toLowerCase(Locale.ENGLISH), uid);
            }
        }
        LOG.warn("user id is {}", JSON.toJSONString(user2Id));
        return user2Id;
    }

    /**
     * 停止所有客户端通信，断开socket
     */
    void shutdownAll() {
        // Each service is shut down before the map is cleared, and then the alarm subscription is
        // cancelled.
        for (MsgSrvisIntrfs msi : srvisMap.values()) {
            msi.shutdown();
        }
        // 每次shutDown后进行map的清理
        srvisMap.clear();
        // 停止告警推送
        unregAlarmFromOss();
    }

    /**
     * 取消订阅OSS告警
     */
    private void unregAlarmFromOss() {
        // A new RestSendServiceSocket is created for each cancellation call.
        RestSendServiceSocket restSendServiceSocket = new RestSendServiceSocket();
        restSendServiceSocket.undoSubscribe();
    }

    /**
     * 停止指定iD的客户端的通信服务
     *
     * @param msiID 客户端通信对象序号
     */
    void shutdownSrvis(int msiID) {
        MsgSrvisIntrfs msi = srvisMap.get(msiID);
        if (null != msi) {
            msi.shutdown();
        }
        // The remove runs even when no service had this id. If the map is then empty, the
        // subscription is cancelled again.
        srvisMap.remove(msiID);
        if (srvisMap.isEmpty()) {
            // 没有客户端时停止告警推送
            unregAlarmFromOss();
        }

    }

    /**
     * 清理同一用户在同一种客户端上的其他登录对象
     *
     * @param loginId 当前登录的客户端通信对象序号
     * @param user 操作员
     * @param clientType 客户端类型
     */
    public void clearSameUserLogin(int loginId, String user, ClientTypeModel clientType) {
        // 需要移除的MsgSrcvisID
        List<Integer> loginIdList = new ArrayList<>();
        // Collects the ids of other services with the same user name (compared case-sensitively)
        // and the same client type value, excluding loginId itself. The removals follow the scan.
        for (Map.Entry<Integer, ClientMsgSrvis> id : srvisMap.entrySet()) {
            String loginUserName = id.getValue().getLoginUserName();
            if (user.equals(loginUserName) && loginId != id.getKey()) {
                ClientTypeModel clientTypeModel = id.getValue().getClientType();
                if (clientType.getValue().equals(clientTypeModel.getValue())) {
                    loginIdList.add(id.getKey());
                }
            }
        }

        for (Integer id : loginIdList) {
            srvisMap.remove(id);
            LOG.error("remove client id= {}", id);
        }
    }

    /**
     * 验证同一个用户登录不能超过两个
     *
     * @param user 操作员
     * @param clientType 客户端类型
     * @return true/false  是否可以登录　　
     */
    public boolean checkUserAndClientType(String user, ClientTypeModel clientType) {
        // Counts existing services for the user across all client types. The result is true while
        // that count is at most two; for example, 2 sessions give true and 3 give false. The
        // client-type match is only logged and does not change the result.
        int loginNum = 0;
        boolean isLogin = false;
        for (Map.Entry<Integer, ClientMsgSrvis> id : srvisMap.entrySet()) {
            String loginUserName = id.getValue().getLoginUserName();
            if (user.equals(loginUserName)) {
                loginNum++;
                ClientTypeModel clientTypeModel = id.getValue().getClientType();
                if (clientType.getValue().equals(clientTypeModel.getValue())) {
                    isLogin = true;
                }
            }
        }
        LOG.debug("isLogin is {}", isLogin);
        return loginNum <= TWO;
    }

    /**
     * Locks on the class, not on the singleton, so the counter is guarded even for callers that
     * hold no instance.
     */
    static synchronized int createMsgSrvisID() {
        return srvisNum++;
    }

    /**
     * Splits on exactly ", " and then on the first '='. For example, "typeid=12000, uuid=ab" gives
     * {typeid=12000, uuid=ab}, and "a=b=c" gives key a with value "b=c". A later duplicate key
     * overwrites the earlier one. A piece without '=' makes substring throw.
     */
    private Map<String, String> convertSimpleUserData(String userDataStr) {
        Map<String, String> resultMap = new HashMap<>();
        if (null == userDataStr || userDataStr.isEmpty() || !userDataStr.contains(EQUAL)) {
            return resultMap;
        }
        String[] userDatas = userDataStr.split(", ");
        for (String property : userDatas) {
            int splitIndex = property.trim().indexOf('=');
            String key = property.substring(0, splitIndex);
            String value = property.substring(splitIndex + 1);
            resultMap.put(key, value);
        }
        return resultMap;
    }

    /**
     * 将返回值转为map,针出现value中包含",",'=',"'%',等情况时的特殊处理
     *
     * @param userDataStr 用户自定义消息次块
     * @return key/value 键值对
     */
    public Map<String, String> convertUserData(String userDataStr) {
        // Same split as convertSimpleUserData, but a piece without '=' is treated as a value that
        // contained ", ". It is appended to the previous key's value without that separator, so
        // "name=x, y, id=1" gives name="xy" and id="1".
        Map<String, String> resultMap = new HashMap<>();
        if (null == userDataStr || userDataStr.isEmpty() || !userDataStr.contains(EQUAL)) {
            return resultMap;
        }
        String skey = "";
        String svalue = "";
        String[] userDatas = userDataStr.split(", ");
        for (String property : userDatas) {
            if (property.trim().contains(EQUAL)) {
                int splitIndex = property.trim().indexOf('=');
                String key = property.substring(0, splitIndex);
                String value = property.substring(splitIndex + 1);
                resultMap.put(key, value);
                skey = key;
                svalue = value;
            } else {
                // "="后面出现了','
                svalue = svalue + property;
                resultMap.put(skey, svalue);
            }
        }
        return resultMap;
    }

    /**
     * Joins the typename, the indicator name, the localized Title1 text, the localized text for
     * "origSeverity" plus perceivedSeverity (for example "origSeverity1"), and the localized
     * Title2 text. The typename is added as is; the other parts go through checkIsChinese for
     * spacing. perceivedSeverity is used here, while the origSeverity field uses getSeverity.
     */
    private String convertTitle(AlarmDataFromPlatData alarmData, String serviceType, String indicatorName) {
        // 告警自定义标题,alarmType <title2>
        // 资源类型 <type> 自定义告警次块 typename
        // 物理量 <indicatorName> 自定义告警次块 indicatorname
        // 总称告警级别 <origSeverity> 原始告警级别origSeverity 此处需要做同一个国际化
        if (null == alarmData) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // <type>,资源类型
        if (null != serviceType) {
            sb.append(serviceType);
        }
        // <indicatorName>物理量
        if (StringUtils.isNotEmpty(indicatorName)) {
            sb.append(checkIsChinese(indicatorName.trim()));
        }

        Integer origSeverity = alarmData.getPerceivedSeverity();
        // "Title1:产生了
        String title1 = NBII18nUtil.getInstance().getI18nString("Title1");
        sb.append(checkIsChinese(title1));
        if (null != origSeverity) {
            // origSeverity
            String severity = NBII18nUtil.getInstance().getI18nString(ORIG_SEVERITY + origSeverity);
            sb.append(checkIsChinese(severity));
        }
        // Title2:告警
        String title2 = NBII18nUtil.getInstance().getI18nString("Title2");
        sb.append(checkIsChinese(title2));
        return sb.toString();
    }

    /**
     * Parts containing an ideograph are joined directly, and other non-empty parts get a leading
     * space so that words stay separated. Empty input gives "".
     */
    private String checkIsChinese(String parameter) {
        if (StringUtils.isNotEmpty(parameter)) {
            if (containsChinese(parameter)) {
                return parameter;
            } else {
                return ' ' + parameter;
            }
        }
        LOG.error("paratemeter is empty");
        return "";
    }

    private static boolean containsChinese(String strPara) {
        // 判断是否包含汉字
        Pattern pattern = Pattern.compile(REGEX_CHINESE);
        // NFKC folds compatibility forms, such as full-width characters, before the range test.
        // The pattern is compiled again on each call.
        String newStrPara = Normalizer.normalize(strPara, Normalizer.Form.NFKC);
        if (pattern.matcher(newStrPara).find()) {
            return true;
        }
        LOG.error("[Commoninfo]: invalid para!");
        return false;
    }

    /**
     * 获取告警类型的国际化描述
     *
     * @param alarmType 告警类型
     * @return String
     */
    private String getAlarmType(Integer alarmType) {

        StringBuilder sb = new StringBuilder();
        if (null != alarmType) {
            // The text is looked up under "alarmType" plus the number; a null type gives "".
            sb.append(NBII18nUtil.getInstance().getI18nString("alarmType" + alarmType));
        }
        return sb.toString();
    }

    /**
     * 取出参数
     *
     * @param alarmData  主设备告警信息
     * @param alarmDataFromPlat 用于取资源类型的告警信息
     * @param indicatorName 物理量
     * @param layer      层次信息
     * @return addInfo
     */

    private String getAddInfo(AlarmDataFromPlatData alarmData, AlarmDataFromPlatData alarmDataFromPlat,
        String indicatorName, String layer) {

        // Output is built in this order: the raw additional information plus ',', then a
        // resource-type label chosen by nativeMoDn, then the trimmed indicator name, then the
        // parsed range text. For example, "[60,80]" on an L2Link in layer "25" with indicator CPU
        // gives "[60,80]," + CORE label + "CPU" + "biggerEqual 60%,lesserEqual 80%" in localized
        // words.
        StringBuffer sb = new StringBuffer();
        String addInfo = alarmData.getAdditionalInformation();
        String str = addInfo + ',';
        sb.append(str);

        String resType = alarmDataFromPlat.getNativeMoDn();
        if (null != resType) {
            switch (resType) {
                case "Ring":
                    // 环网
                    sb.append(NBII18nUtil.getInstance().getI18nString("RingType"));
                    break;
                case "PWTrail":
                    // LTE
                    sb.append(NBII18nUtil.getInstance().getI18nString("LTE"));
                    break;
                case "L2Link":
                    // layer is never null here because getNeLayer returns "" instead of null. An
                    // empty or other layer only logs a warning.
                    switch (layer) {
                        case "25":
                            sb.append(NBII18nUtil.getInstance().getI18nString("CORE"));

                            break;
                        case "26":
                            sb.append(NBII18nUtil.getInstance().getI18nString("AGGR"));
                            break;
                        case "27":
                            sb.append(NBII18nUtil.getInstance().getI18nString("ACCESS"));
                            break;
                        default:
                            LOG.warn("layer is error");
                            break;
                    }
                    break;
                default:
                    LOG.warn("resType is error");
                    break;
            }
        }

        // 拼接上物理量
        if (StringUtils.isNotEmpty(indicatorName)) {
            sb.append(indicatorName.trim());
        }
        try {
            forwardAddInfo(sb, addInfo);
        } catch (ArrayIndexOutOfBoundsException e) {
            LOG.warn("addInfo has no range value");
        }
        return sb.toString();
    }

    /**
     * 取出参数
     *
     * @param sb 拼接结果
     * @param addInfo 附加信息
     */
    private void forwardAddInfo(StringBuffer sb, String addInfo) {
        // Chooses the range form from its brackets. Both square brackets mean a closed range. Both
        // round brackets, with neither end empty, mean an open range, so "(60,80)" gives bigger
        // 60% and lesser 80%. Every other form goes to the half-open and one-sided handlers.
        if (StringUtils.isNotEmpty(addInfo)) {
            if (addInfo.contains("[") && addInfo.contains("]")) {
                // 两边都为等于
                List<String> strLis = getTwo("\\[", "\\]", addInfo);
                sb.append(appendTwo(strLis.get(0), strLis.get(1), EQUAL));
                return;
            }
            if (addInfo.contains("(") && addInfo.contains(")") && !addInfo.contains(",)") && !addInfo.contains("(,")) {
                // 两边都为不等于
                List<String> strList = getTwo("\\(", "\\)", addInfo);
                String strTwoList = appendTwo(strList.get(0), strList.get(1), null);
                sb.append(strTwoList);
                return;
            }
            if (findBiggerEqualOrBigger(sb, addInfo)) {
                return;
            }
            findLessEqualOrLess(sb, addInfo);
        }
    }

    /**
     * Handles ranges closed or open at the top and open at the bottom. For example, "(,65.0]"
     * gives lesserEqual 65.0%, "(60,80]" gives bigger 60% and lesserEqual 80%, and "(,65.0)" gives
     * lesser 65.0%.
     */
    private void findLessEqualOrLess(StringBuffer sb, String addInfo) {
        if (addInfo.contains("]")) {
            if (addInfo.contains("(,")) {
                // maxValue 小于等于或<
                List<String> strList = getOne("", "\\]", addInfo);
                sb.append(appendOne(strList.get(0), strList.get(1), EQUAL));
            } else if (addInfo.contains("(")) {
                // minValue不等于，maxValue包含等于
                List<String> strList = getTwo("\\(", "\\]", addInfo);
                sb.append(appendTwoHalfOpen(strList.get(0), strList.get(1), null));
            }
        } else if (addInfo.contains(")") && addInfo.contains("(,")) {
            // 格式为(,maxValue)
            List<String> strList = getOne("", "\\)", addInfo);
            sb.append(appendOne(strList.get(0), strList.get(1), null));
        }
    }

    /**
     * Handles ranges with a lower bound. For example, "[65.0,)" gives biggerEqual 65.0%, "[60,80)"
     * gives biggerEqual 60% and lesser 80%, and "(65.0,)" gives bigger 65.0%.
     */
    private boolean findBiggerEqualOrBigger(StringBuffer sb, String addInfo) {
        // Any addInfo with "[" that did not also contain "]" ends here, and true is returned even
        // if neither inner branch appended anything. Because of that, findLessEqualOrLess never
        // sees "[" input.
        if (addInfo.contains("[")) {
            if (addInfo.contains(",)")) {
                // minValue大于等于或>
                List<String> strList = getOne("\\[", "", addInfo);
                sb.append(appendOne(strList.get(0), strList.get(1), EQUAL));
            } else if (addInfo.contains(")")) {
                // 格式为[minValue,maxValue)
                // minValue大于等于或>，maxValue小于
                List<String> strList = getTwo("\\[", "\\)", addInfo);
                sb.append(appendTwoHalfOpen(strList.get(0), strList.get(1), EQUAL));
            }
            return true;

        } else if (addInfo.contains("(") && addInfo.contains(",)")) {
            // 格式为(minValue, )
            List<String> strList = getOne("\\(", "", addInfo);
            sb.append(appendOne(strList.get(0), strList.get(1), null));
            return true;
        }
        return false;
    }

    /**
     * EQUAL selects a closed lower and open upper bound, as in [a,b); any other value selects an
     * open lower and closed upper bound, as in (a,b]. Each bound is followed by '%'.
     */
    private String appendTwoHalfOpen(String front, String after, String equal) {
        if (EQUAL.equals(equal)) {
            // 大于等于 minValue，小于 maxValue
            String mString = NBII18nUtil.getInstance().getI18nString("biggerEqual");
            String nString = NBII18nUtil.getInstance().getI18nString("lesser");
            return checkIsChinese(mString) + ' ' + front + '%' + ',' + checkIsChinese(nString) + ' ' + after + '%';
        }
        // 大于 minValue，小于等于 maxValue
        String mString = NBII18nUtil.getInstance().getI18nString("bigger");
        String nString = NBII18nUtil.getInstance().getI18nString("lesserEqual");
        return checkIsChinese(mString) + ' ' + front + '%' + ',' + checkIsChinese(nString) + ' ' + after + '%';

    }

    /**
     * A non-empty front means a lower bound, and otherwise after is used as the upper bound. EQUAL
     * chooses the inclusive wording.
     */
    private String appendOne(String front, String after, String equal) {
        if (EQUAL.equals(equal)) {
            // 等于
            // 大于等于，[65.0,)
            if (StringUtils.isNotEmpty(front)) {
                String nString = NBII18nUtil.getInstance().getI18nString("biggerEqual");
                return checkIsChinese(nString) + ' ' + front + '%';
            }
            // 小于等于，(,65.0]
            String mString = NBII18nUtil.getInstance().getI18nString("lesserEqual");
            return checkIsChinese(mString) + ' ' + after + '%';

        }
        // 不等于
        // 大于（65.0,)
        if (StringUtils.isNotEmpty(front)) {
            String nString = NBII18nUtil.getInstance().getI18nString("bigger");
            return checkIsChinese(nString) + ' ' + front + '%';

        }
        // 小于，(,65.0)
        String mString = NBII18nUtil.getInstance().getI18nString("lesser");
        return checkIsChinese(mString) + ' ' + after + '%';

    }

    private String appendTwo(String front, String after, String equal) {
        // Equal bounds collapse to a single "equal" phrase whatever the bracket type, so "[70,70]"
        // gives equal 70%.
        if (front.equals(after)) {
            return checkIsChinese(NBII18nUtil.getInstance().getI18nString("equal")) + ' ' + front + '%';
        }
        // 两边都为等于
        if (EQUAL.equals(equal)) {
            String mString = NBII18nUtil.getInstance().getI18nString("biggerEqual");
            String nString = NBII18nUtil.getInstance().getI18nString("lesserEqual");
            return checkIsChinese(mString) + ' ' + front + '%' + ','
                + checkIsChinese(nString) + ' ' + after + '%';
        }
        // 两边都为不等于
        String mString = NBII18nUtil.getInstance().getI18nString("bigger");
        String nString = NBII18nUtil.getInstance().getI18nString("lesser");
        return checkIsChinese(mString) + ' ' + front + '%' + ',' + checkIsChinese(nString) + ' '
            + after + '%';
    }

    /**
     * front and after are regexes, so brackets arrive escaped. With a front, "[65.0,)" splits to
     * "65.0,)" and then to ["65.0", ")"], giving lower bound 65.0 and a null upper bound. With no
     * front, "(,65.0]" splits on "(" and then on ",", giving a null lower bound and upper bound
     * 65.0.
     */
    private List<String> getOne(String front, String after, String addInfo) {
        List<String> strLis = new ArrayList<>();
        if (StringUtils.isNotEmpty(front)) {
            String[] arr0 = addInfo.split(front);
            String[] arr1 = arr0[1].split(",");
            strLis.add(arr1[0]);
            if (StringUtils.isNotEmpty(after)) {
                String[] arr2 = arr1[1].split(after);
                strLis.add(arr2[0]);
            } else {
                strLis.add(null);
            }
        } else {
            String[] arr0 = addInfo.split("\\(");
            String[] arr1 = arr0[1].split(",");
            String[] arr2 = arr1[1].split(after);
            strLis.add(null);
            strLis.add(arr2[0]);
        }
        return strLis;
    }

    /**
     * Text before the first front bracket is ignored. For "[60,80]", splitting gives "60,80]",
     * then ["60", "80]"], then "80", so the result is [60, 80]. A missing comma or bracket throws
     * ArrayIndexOutOfBoundsException, which getAddInfo catches.
     */
    private List<String> getTwo(String front, String after, String addInfo) {
        String[] arr0 = addInfo.split(front);
        String[] arr1 = arr0[1].split(",");
        List<String> strLis = new ArrayList<>();
        strLis.add(arr1[0]);
        String[] arr2 = arr1[1].split(after);
        strLis.add(arr2[0]);
        return strLis;
    }
}
