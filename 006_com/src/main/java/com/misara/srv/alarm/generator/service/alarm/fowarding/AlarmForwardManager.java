/*
 * Moves alarms out of the alarm service in two ways. Static helpers parse an alarm's user data and
 * additional information, keep alarms whose user data contains one of four typeid substrings, and
 * post them as JSON to a transferAlarm REST endpoint, singly or in batches of up to 1000. The
 * singleton side forwards messages over a socket. init polls the parameter-config service in the
 * background until it answers 200, then calls start when ip, port and connectStatus allow. start
 * builds a bounded queue, a SocketClient, a heartbeat and a pool of workers that take queued
 * messages and send them. addMsg2Queue feeds the queue, and stop tears everything down. isStarted
 * is read and written under the AlarmForwardManager.class lock so that these calls and the workers
 * agree on whether forwarding is running.
 */
package com.misara.srv.alarm.generator.service.alarm.fowarding;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.misara.cbb.common.exception.MisaRaException;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.dataquery.common.StatDataExt;
import com.misara.cbb.pubbean.para.SysCfgPara;
import com.misara.srv.alarm.generator.common.Alarm;
import com.misara.srv.alarm.generator.common.AlarmInfoNew;
import com.misara.srv.alarm.generator.service.alarm.fowarding.model.ForwardingMsg;
import com.misara.srv.alarm.model.AlarmProxyInfo;
import com.misara.srv.alarm.sender.AlarmProxy;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * alarm forwarding manager.
 */
public final class AlarmForwardManager {
    private static final Logger LOGGER = OssLogFactory.getLogger(AlarmForwardManager.class);
    /**
     * Keys looked up in the map that convertUserData builds from an alarm's user data.
     */
    private static final String RES_ID = "res_ins_id";
    private static final String INDICATOR = "indicator";
    private static final String UUID = "uuid";
    private static final String PERIOD = "period";
    /**
     * Batch limit for the list form of send2ProactiveMaintain. For example, 2500 qualifying alarms
     * are posted as 1000, 1000 and 500.
     */
    private static final int ONE_PACKET = 1000;
    /**
     * Queried with fun=alarmForwardServerConfig by checkSupported, start and init.
     */
    private static final String URL_PARACONFIG = "/rest/misara/svc-sysconfig/v1/paraconfig";

    /**
     * Created once at class load, so getInstance hands every caller the same manager.
     */
    private static AlarmForwardManager instance = new AlarmForwardManager();
    /**
     * socketClient, scheduledExecutorService, queue and ht stay null until start runs. The worker
     * threads read socketClient and queue outside the class lock.
     */
    private SocketClient socketClient;
    private ScheduledExecutorService scheduledExecutorService;
    private ArrayBlockingQueue<ForwardingMsg> queue;
    private boolean isStarted = false;
    private HeartbeatTask ht;

    private AlarmForwardManager() {

    }

    /**
     * get instance.
     * @return the singleton manager
     */
    public static AlarmForwardManager getInstance() {
        return instance;
    }

    /**
     * send the alarm to alarm proactive maintain service.
     * @param alarmInfos alarm uid
     */
    public static void send2ProactiveMaintain(List<String> alarmInfos) {
        // Copying into a HashSet drops duplicate keys. Alarms are then visited in hash order, not
        // list order, so batch contents do not follow the input order.
        Set<String> alarmSet = new HashSet<>(alarmInfos);

        LOGGER.warn("send2ProactiveMaintain begin: {}", alarmSet.size());
        List<Alarm> alarmList = new ArrayList<>();
        int num = 0;
        for (String key : alarmSet) {
            double value;
            // Each key is resolved through AlarmProxy. Entries with no AlarmInfo are skipped.
            AlarmProxyInfo alarmData = AlarmProxy.getInstance().getAlarmInfoByKey(key);
            AlarmInfoNew alarminfo = alarmData.getAlarmInfo();
            if (null == alarmData.getAlarmInfo()) {
                continue;
            }
            // getDataFromAlamInfo returns null when the user data has no parsable period or when
            // the additional information cannot be cut at '=' and ','. Such alarms are skipped.
            StatDataExt data = getDataFromAlamInfo(alarminfo);
            if (null == data || null == alarminfo.getUserData()) {
                continue;
            }

            String userDataStr = alarminfo.getUserData();
            // Uses the same four typeid substrings as needSend2ProactiveMaintain and the
            // single-alarm send.
            if (!userDataStr.contains("typeid=8003") && !userDataStr.contains("typeid=8018")
                    && !userDataStr.contains("typeid=8019") && !userDataStr.contains("typeid=11013")) {
                continue;
            }

            if (null == alarminfo.getAdditionalInformation()) {
                LOGGER.info("alarm error with wrong period or eventTime: {}", JsonUtil.toJson(alarminfo));
                continue;
            }

            // Splitting on both ',' and '=' must give exactly four tokens, and the number at index
            // 1 becomes the value. For example, "a=12.5,b=300" splits into [a, 12.5, b, 300] and
            // yields 12.5.
            String[] splits = alarminfo.getAdditionalInformation().split(",|=");
            if (splits.length != 4) {
                LOGGER.info("alarm error with wrong period or eventTime: {}", JsonUtil.toJson(alarminfo));
                continue;
            }

            try {
                value = Double.valueOf(splits[1]);
            } catch (NumberFormatException e) {
                LOGGER.warn("alarm error with wrong period or eventTime: {}", alarminfo.getAdditionalInformation());
                value = 0;
                continue;
            }
            // num counts only the alarms actually built, and that count is the one logged at the
            // end.
            num++;
            Alarm alarm = new Alarm();
            alarm.setIndicator(data.getIndicator());
            alarm.setResId(data.getResId());
            alarm.setResTypeId(alarmData.getResTypeId());
            alarm.setNeName(alarminfo.getMeName());
            alarm.setUuid(data.getUuid());
            alarm.setLevel(alarminfo.getSeverity());
            alarm.setValue(value);
            alarm.setPeriod(alarmData.getPeriod());
            alarmList.add(alarm);
            // send4KAlarms turns the list into a JSON string before posting and returns only after
            // the post. Clearing and refilling the same list afterwards therefore does not change
            // what was sent.
            if (ONE_PACKET == alarmList.size()) {
                send4KAlarms(alarmList);
                alarmList.clear();
            }
        }

        // Posts the remainder that did not fill a full batch of 1000.
        if (!CollectionUtils.isEmpty(alarmList)) {
            send4KAlarms(alarmList);
            alarmList.clear();
        }
        LOGGER.warn("send2ProactiveMaintain end: {}", num);
    }

    /**
     * check the supported indicator.
     * @param resSrecId the net element type
     * @param indicator the indicator
     * @return has the indicator
     */
    public static boolean checkSupported(String resSrecId, String indicator) {
        // Stays null and yields false when the call throws ServiceException, the status is not
        // 200, or the returned list is empty.
        String supportedInds = null;

        try {

            RestfulParametes restfulParametes = new RestfulParametes();
            restfulParametes.put("fun", "alarmForwardServerConfig");
            restfulParametes.put("name", resSrecId);
            RestfulResponse response = RestfulProxy.get(URL_PARACONFIG, restfulParametes);
            if (response.getStatus() == HttpURLConnection.HTTP_OK) {
                List<SysCfgPara> params = JsonUtil.fromJson(response.getResponseContent(),
                        new TypeReference<List<SysCfgPara>>() {
                        });
                if (!params.isEmpty()) {
                    // Only the first returned parameter's value is consulted.
                    supportedInds = params.get(0).getValue();
                }
            } else {
                LOGGER.error("init node type failed with error code of: {}", response.getStatus());
            }
        } catch (ServiceException e) {
            LOGGER.error("init node type failed!", e);
        }

        // Matching is a substring test on that value, not an exact match against separate items.
        return (null != supportedInds) && supportedInds.contains(indicator);
    }

    /**
     * Builds a StatDataExt from the res_ins_id, indicator, uuid and period entries of the user
     * data. Any exception turns the whole result into null.
     */
    private static StatDataExt getDataFromAlamInfo(AlarmInfoNew alarm) {
        StatDataExt data = null;
        try {
            data = new StatDataExt();
            String usDataStr = alarm.getUserData();
            Map<String, String> userDataMap = convertUserData(usDataStr);
            String resid = userDataMap.get(RES_ID);
            String indi = userDataMap.get(INDICATOR);
            String uuid = userDataMap.get(UUID);
            String period = userDataMap.get(PERIOD);
            data.setUuid(uuid);
            data.setIndicator(indi);
            data.setResId(resid);
            // A missing or non-numeric period makes Integer.parseInt throw, so the method returns
            // null.
            data.setPeriodMinute(Integer.parseInt(period));
            String addInfo = alarm.getAdditionalInformation();
            if (null != addInfo && addInfo.indexOf('=') > -1) {
                // The value is the text between the first '=' and the first ','. For example,
                // "x=3.5,y=1" gives 3.5. With no ',', or a ',' before the first '=', substring
                // throws and the result is null.
                String dataValue = addInfo.substring(addInfo.indexOf('=') + 1, addInfo.indexOf(','));
                // Text that is not a number becomes 0 here rather than failing.
                double value = NumberUtils.toDouble(dataValue, 0);
                data.setValue(value);
            }
        } catch (Exception e) {
            LOGGER.error("getDataFromAlamInfo failed.", e);
            data = null;
        }
        return data;
    }

    /**
     * convert the data.
     * @param userDataStr String
     * @return Map
     */
    public static Map<String, String> convertUserData(String userDataStr) {
        Map<String, String> resultMap = new HashMap<>();
        // Null input, empty input and input with no '=' all give an empty map.
        if (null == userDataStr || userDataStr.isEmpty() || -1 == userDataStr.indexOf('=')) {
            return resultMap;
        }
        // Splits only on comma followed by a space. So "a=1,b=2" stays one piece, with key a and
        // value "1,b=2".
        String[] userDatas = userDataStr.split(", ");

        String skey = "";
        String svalue = "";
        for (String property : userDatas) {
            // A piece without '=' is glued onto the previous value with the separator removed, and
            // that key is rewritten. For example, "a=1, x, b=2" gives a="1x" and b="2". If such a
            // piece comes first, it is stored under the empty key.
            if (property.trim().indexOf("=") != -1) {
                int splitIndex = property.trim().indexOf("=");
                String key = property.substring(0, splitIndex);
                String value = property.substring(splitIndex + 1, property.length());
                resultMap.put(key, value);
                skey = key;
                svalue = value;
            } else {
                svalue = svalue + property;
                resultMap.put(skey, svalue);
            }
        }
        return resultMap;
    }

    /**
     * check whether the alarm should be sent to alarm proactive maintain service.
     * @param alarm alarm info
     * @return true if the alarm is of a forwarded type.
     */
    public static boolean needSend2ProactiveMaintain(AlarmInfoNew alarm) {
        // Returns true only when getDataFromAlamInfo succeeds and the user data contains one of
        // the four typeid substrings.
        StatDataExt data = getDataFromAlamInfo(alarm);
        if (null != data && null != alarm.getUserData()) {
            String userDataStr = alarm.getUserData();
            return userDataStr.contains("typeid=8003") || userDataStr.contains("typeid=8018")
                    || userDataStr.contains("typeid=8019") || userDataStr.contains("typeid=11013");
        }
        return false;
    }

    /**
     * send the alarm to alarm proactive maintain service.
     * @param alarm alarm info
     * @return send result.
     */
    public static boolean send2ProactiveMaintain(AlarmInfoNew alarm) {
        // Stays false unless the typeid and indicator checks pass. It is set after the try, so a
        // failed post still returns true. The result reports that the alarm was of a forwarded
        // kind, not that delivery worked.
        boolean is4KNbiAlarm = false;
        StatDataExt data = getDataFromAlamInfo(alarm);
        if (null != data && null != alarm.getUserData()) {
            String userDataStr = alarm.getUserData();
            if (userDataStr.contains("typeid=8003") || userDataStr.contains("typeid=8018")
                    || userDataStr.contains("typeid=8019") || userDataStr.contains("typeid=11013")) {
                // && binds tighter than ||. So indicator "10001" passes with any of the four
                // typeids, while "10002" passes only together with typeid=8003.
                if ("10001".equals(data.getIndicator()) || userDataStr.contains("typeid=8003")
                        && "10002".equals(data.getIndicator())) {

                    Alarm crcAlarm = new Alarm();
                    crcAlarm.setIndicator(data.getIndicator());
                    crcAlarm.setResId(data.getResId());
                    crcAlarm.setUuid(data.getUuid());
                    crcAlarm.setNeName(alarm.getMeName());
                    crcAlarm.setEventTime(alarm.getOccurTime());
                    crcAlarm.setLevel(alarm.getSeverity());

                    Map<String, String> userDataMap = new HashMap<>();
                    // Value and period are sent as a nested JSON string in usagedata, not as
                    // fields of the alarm object.
                    userDataMap.put("DV", String.valueOf(data.getValue()));
                    userDataMap.put("PERIOD", String.valueOf(data.getPeriodMinute()));
                    crcAlarm.setUsagedata(JsonUtil.toJson(userDataMap));

                    String url = "/rest/misara/svc-alarm/v1/receiver/portlinkagg/transferAlarm";
                    RestfulParametes restParas = new RestfulParametes();
                    restParas.putHttpContextHeader("content-Type", "application/json");
                    restParas.setRawData(JsonUtil.toJson(crcAlarm));
                    try {
                        RestfulResponse res = RestfulProxy.post(url, restParas);
                        // A non-200 reply is turned into ServiceException so it shares the single
                        // log line with transport failures. Nothing is retried, and the caller is
                        // not told.
                        if (res.getStatus() != 200) {
                            throw new ServiceException();
                        }
                    } catch (ServiceException e) {
                        LOGGER.error("send alarm to proactivemaintainservice failed");
                    }
                    is4KNbiAlarm = true;
                }

            }
        }
        return is4KNbiAlarm;
    }

    /**
     * send the alarm to alarm proactive maintain service.
     * @param alarmList alarm info
     */

    public static void send4KAlarms(List<Alarm> alarmList) {
        // Posts to the same endpoint as the single-alarm send, but with the whole list as a JSON
        // array. A failure is only logged, so the batch is lost.
        String url = "/rest/misara/svc-alarm/v1/receiver/portlinkagg/transferAlarm";
        RestfulParametes restParas = new RestfulParametes();
        restParas.putHttpContextHeader("content-Type", "application/json");
        restParas.setRawData(JsonUtil.toJson(alarmList));
        try {
            RestfulResponse res = RestfulProxy.post(url, restParas);
            if (res.getStatus() != 200) {
                throw new ServiceException();
            }
        } catch (ServiceException e) {
            LOGGER.error("send alarm to proactivemaintainservice failed");
        }
    }

    /**
     * Each typeid substring must appear together with its paired number. That number may occur
     * anywhere in the user data, not only in the indicator entry.
     */
    public static boolean is4KNbiAlarm(AlarmInfoNew alarm) {
        String userData = alarm.getUserData();
        return null != userData
                && (userData.contains("typeid=8003") && userData.contains("11002")
                || userData.contains("typeid=8018") && userData.contains("11001")
                || userData.contains("typeid=8019") && userData.contains("11001")
                || userData.contains("typeid=11013") && userData.contains("10001"));
    }

    /**
     * add the msg to queue.
     * @param msg message to forward
     */
    public void addMsg2Queue(ForwardingMsg msg) {
        // Shares the class lock with start, stop and the workers' running check. A message is
        // discarded without a log when forwarding is not started or the socket is not available.
        synchronized (AlarmForwardManager.class) {
            if (isStarted && socketClient.isAvailable()) {
                // offer drops the message when the bounded queue is full instead of blocking.
                if (!queue.offer(msg)) {
                    LOGGER.warn("Forwarding queue is full, message dropped.");
                }
            }
        }
    }

    private void startHeartbeat() {
        // The heartbeat works on the same SocketClient as the workers and is stopped by stop
        // through ht.
        ht = new HeartbeatTask(socketClient);
        ht.start();
    }

    /**
     * Starts threadSize identical workers. Each one checks isStarted under the class lock on every
     * pass and exits once stop clears it.
     */
    private void startForwardingTask(int threadSize) {
        for (int i = 0; i < threadSize; i++) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    boolean isRunning = true;
                    while (isRunning) {
                        synchronized (AlarmForwardManager.class) {
                            if (!isStarted) {
                                isRunning = false;
                                continue;
                            }
                        }
                        // When the socket is down, the worker sleeps 10 seconds and checks again
                        // instead of taking messages. Queued messages wait during that time.
                        if (socketClient.isAvailable()) {
                            try {
                                LOGGER.debug("Begin to take task...");
                                // take blocks until a message arrives. An interrupt from
                                // shutdownNow lands in the catch, and the next pass sees isStarted
                                // false and ends the loop.
                                ForwardingMsg alarm = queue.take();
                                LOGGER.debug("Got task, now sending..");
                                // The message is sent as its toString form.
                                socketClient.send(alarm.toString());
                                LOGGER.debug("Sending successed!");
                            } catch (InterruptedException e) {
                                LOGGER.error("Send msg failed", e.getMessage());
                            }
                        } else {
                            try {
                                LOGGER.error("Connection not avaliable, now sleeping 10s...");
                                // An interrupt during this sleep is also logged, and the loop then
                                // rechecks isStarted.
                                TimeUnit.MILLISECONDS.sleep(10000);
                                LOGGER.error("Wakeing up!");
                            } catch (InterruptedException e) {
                                LOGGER.error("Sleeping failed.", e.getMessage());
                            }
                        }
                    }
                }
            };

            scheduledExecutorService.submit(task);
        }
    }

    private void initThreadPool(int poolSize) {
        // start sizes the pool to the worker count, so each worker has its own thread.
        scheduledExecutorService = Executors.newScheduledThreadPool(poolSize);
    }

    /**
     * start task.
     * @throws MisaRaException if reading the forward configuration fails
     */
    public void start() throws MisaRaException {
        LOGGER.info("Alarm forward task starting...");
        synchronized (AlarmForwardManager.class) {
            // Only the first call while stopped does any work. Repeated calls return without
            // rebuilding anything.
            if (!isStarted) {
                isStarted = true;

                try {
                    // Defaults are a pool of 5 and a queue capacity of 500. They stay in effect
                    // when the config reply is not 200 or lacks either name.
                    String poolSizeStr = "5";
                    String blockQueueSizeStr = "500";
                    RestfulParametes restfulParametes = new RestfulParametes();
                    restfulParametes.put("fun", "alarmForwardServerConfig");
                    RestfulResponse response = RestfulProxy.get(URL_PARACONFIG, restfulParametes);
                    if (response.getStatus() == HttpURLConnection.HTTP_OK) {
                        List<SysCfgPara> params = JsonUtil.fromJson(response.getResponseContent(),
                                new ResultReference());
                        Map<String, SysCfgPara> maps = new HashMap<>();
                        for (SysCfgPara param: params) {
                            // If a name appears more than once, the last parameter with that name
                            // wins.
                            maps.put(param.getName(), param);
                        }
                        // A 200 reply missing either name keeps the default for that entry.
                        if (maps.containsKey("blockQueueSize")) {
                            blockQueueSizeStr = maps.get("blockQueueSize").getValue();
                        }
                        if (maps.containsKey("alarmPoolSize")) {
                            poolSizeStr = maps.get("alarmPoolSize").getValue();
                        }
                    }
                    // Queue capacity comes from blockQueueSize. Once it is full, addMsg2Queue
                    // drops new messages.
                    queue = new ArrayBlockingQueue<>(Integer.parseInt(blockQueueSizeStr));
                    socketClient = new SocketClient();
                    int poolSize = Integer.parseInt(poolSizeStr);
                    initThreadPool(poolSize);
                    // The heartbeat and the workers are started before socketClient.init() runs.
                    // They hold the client before it is initialised and go by its isAvailable
                    // answer.
                    startHeartbeat();
                    startForwardingTask(poolSize);
                    socketClient.init();
                    LOGGER.error("Alarm forward task started.");
                } catch (ServiceException e) {
                    // Resetting the flag lets a later start call try again after a config failure.
                    isStarted = false;
                    LOGGER.error("Alarm forward task started failed!", e);
                    throw new MisaRaException("start third alarm system connect failed");
                }
            }
        }
    }

    /**
     * stop task.
     */
    public void stop() {
        // Clearing isStarted first under the lock means workers that wake from take or sleep exit,
        // and addMsg2Queue stops accepting.
        synchronized (AlarmForwardManager.class) {
            if (isStarted) {
                LOGGER.info("Alarm forward task stop...");
                isStarted = false;
                // Messages still queued are discarded, not sent.
                queue.clear();
                socketClient.close();
                ht.stopTask();
                // shutdownNow interrupts workers blocked in queue.take() so they see the stop.
                scheduledExecutorService.shutdownNow();
                LOGGER.info("Alarm forward task stopped.");
            }
        }
    }

    /**
     * init task.
     */
    public void init() {
        // The lookup runs on a one-thread executor so init returns at once.
        ExecutorService fixedThreadPool = Executors.newFixedThreadPool(1);
        fixedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                String host = null;
                String portStr = null;
                String connectStatus = null;
                RestfulParametes restfulParametes = new RestfulParametes();
                restfulParametes.put("fun", "alarmForwardServerConfig");
                RestfulResponse response = null;
                try {
                    response = RestfulProxy.get(URL_PARACONFIG, restfulParametes);
                } catch (ServiceException e) {
                    LOGGER.error("init AlarmForwardManager failed!", e);
                }
                // Retries every 10 seconds with no limit until the config service is reached and
                // returns 200.
                while (response == null || response.getStatus() != HttpURLConnection.HTTP_OK) {
                    try {
                        LOGGER.warn("get alarmForwardServerConfig failed，10s latter try agin.");
                        TimeUnit.SECONDS.sleep(10);
                        response = RestfulProxy.get(URL_PARACONFIG, restfulParametes);
                    } catch (InterruptedException e) {
                        LOGGER.error("get alarmForwardServerConfig and sleep error");
                    } catch (ServiceException e) {
                        LOGGER.error("init AlarmForwardManager failed!", e);
                    }
                }
                // Parameters are indexed by name, and ip, port and connectStatus are read from
                // that index.
                List<SysCfgPara> params = JsonUtil.fromJson(response.getResponseContent(),
                        new TypeReference<List<SysCfgPara>>() {
                        });
                Map<String, SysCfgPara> maps = new HashMap<>();
                for (SysCfgPara param: params) {
                    maps.put(param.getName(), param);
                }
                host = maps.get("ip").getValue();
                portStr = maps.get("port").getValue();
                connectStatus = maps.get("connectStatus").getValue();
                LOGGER.error("host: {}, portStr: {}, alarmPoolSize: {}", host, portStr, connectStatus);

                // start is called only when ip and port are non-empty and connectStatus is exactly
                // "start". Otherwise init ends without connecting.
                if (!StringUtils.isEmpty(host) && !StringUtils.isEmpty(portStr) && "start".equals(connectStatus)) {
                    try {
                        start();
                    } catch (MisaRaException e) {
                        LOGGER.error("init start third alarm system connect failed");
                    }
                }
            }
        });

        // shutdown lets the submitted task run to completion and then frees the thread.
        fixedThreadPool.shutdown();
    }

    /**
     * Named subclass that gives start the List<SysCfgPara> generic type for JSON parsing.
     */
    static class ResultReference extends TypeReference<List<SysCfgPara>> {
    }
}
