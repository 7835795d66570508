/*
 * Keeps the state of real-time performance queries in memory and passes the work on to REST
 * services. startQuery and startQueryOther register a request list under a session id, reusing the
 * id when an equal list is already registered and counting its callers. handShake refreshes a
 * session's last-seen time, querySingleRTPDataBySessionID fetches data for a session, and
 * stopQuery releases one caller. A daemon timer runs HandShakeTask every minute to drop sessions
 * whose last handshake is over five minutes old and to send keep-alives for sessions opened
 * through startQueryOther. The handShakeTime monitor guards all the static session maps.
 */
package com.misara.srv.rtpqueryweb.as.sbi;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.perfolapservice.model.RTPQueryStartRsp;
import com.huawei.cloudsop.perfolapservice.model.RTPerfDataReq;
import com.huawei.cloudsop.perfolapservice.model.RTPerfDataReqOther;
import com.huawei.cloudsop.perfolapservice.model.RTPerfDataRsp;
import com.huawei.cloudsop.perfolapservice.model.ResultObj;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.rtpqueryweb.as.util.OperationLogs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class RestService
{
    /**
     * Guards only counter in nextValue, so new ids can be taken without holding the session-map
     * lock.
     */
    private static final Object LOCK = new Object();

    private static final Logger LOGGER = OssLogFactory.getLogger(RestService.class);

    /**
     * Eager singleton: loading the class runs the constructor, which starts the handshake timer.
     */
    private static RestService instance = new RestService();

    private static final long PERIOD = 60000;

    /**
     * 300000 ms is five minutes; with a check every 60000 ms, a session is dropped between five
     * and about six minutes after its last handshake.
     */
    private static final int HANDSHAKE_TIMEOUT = 300000;

    /**
     * Last session id handed out; it starts at 0, so the first nextValue result is 1.
     */
    private static int counter = 0;

    /**
     * Maps a session id to the request list it was opened with; callers sending an equal list
     * share one session.
     */
    private static Map<Integer, List<RTPerfDataReq>> realtimeMap = new HashMap<Integer, List<RTPerfDataReq>>();

    /**
     * Number of start calls that currently share a session; stopQuery lowers it and removes the
     * session once it would drop below 1.
     */
    private static Map<Integer, Integer> reqNumMap = new HashMap<Integer, Integer>();

    /**
     * Collections.synchronizedMap locks on the map itself, so the synchronized (handShakeTime)
     * blocks use the same lock as its own methods; those blocks also guard realtimeMap, reqNumMap
     * and needCloseSession.
     */
    private static Map<Integer, Long> handShakeTime = Collections
            .synchronizedMap(new HashMap<Integer, Long>());

    /**
     * Sessions opened by startQueryOther; their test instances are deleted on the test manager
     * when the session stops and get keep-alives while it runs.
     */
    private static Set<Integer> needCloseSession = new HashSet<Integer>();

    // 通信服务，实时指标查询
    private static final int TYPE_ID = 3020;

    /**
     * twamp(实时指标)保活的计数周期，计数达到该值时发送保活
     */
    private static final int TWAMP_SENDPERIOD = 5;

    /**
     * twamp保活计数，每 PERIOD 毫秒加1，达到 TWAMP_SENDPERIOD 时发送保活并重置为1
     */
    private static int tickTwampCur = 1;

    private RestService()
    {
        // A daemon timer does not keep the JVM running; the first check runs at once and then one
        // runs every PERIOD.
        Timer timer = new Timer(true);
        timer.schedule(new HandShakeTask(), 0, PERIOD);
    }

    public static RestService getInstance()
    {
        return instance;
    }

    private static int iBaseSessionOffset = (int)System.currentTimeMillis();

    /**
     * Asks the test manager to delete the test instance whose id is the session id; a failure is
     * only logged, because the local session state has already been removed.
     */
    private static void sendStopSignal(String uuid)
    {
        RestfulParametes restfulParametes = new RestfulParametes();
        try
        {
            LOGGER.info("sendStopSignal  uuid: {}", uuid);
            restfulParametes.put("tempInvId", uuid);
            restfulParametes.put("resTypeID", JsonUtil.toJson(TYPE_ID));
            RestfulProxy.delete("/rest/sqm/network/testmgr/RTPTest", restfulParametes);
        }
        catch (ServiceException e)
        {
            LOGGER.error("get rtpdata from srv failed");
        }
    }

    /**
     * Refreshes only sessions that exist, so an unknown or expired id returns false rather than
     * creating a new entry.
     */
    private static boolean updateHandshakeTime(int sessionId, long newTime)
    {
        synchronized (handShakeTime)
        {
            if (handShakeTime.containsKey(sessionId))
            {
                handShakeTime.put(sessionId, newTime);
                return true;
            }
            else
                return false;
        }
    }

    /**
     * Callers hold the handShakeTime lock. Removes the session from every map, and sends a DELETE
     * only for sessions opened by startQueryOther.
     */
    private static void handleStop(int sessionID)
    {
        if (realtimeMap.containsKey(sessionID))
            realtimeMap.remove(sessionID);

        if (reqNumMap.containsKey(sessionID))
            reqNumMap.remove(sessionID);

        handShakeTime.remove(sessionID);

        if (needCloseSession.contains(sessionID))
        {
            sendStopSignal(String.valueOf(sessionID));
            needCloseSession.remove(sessionID);
        }
    }

    // 任务
    static class HandShakeTask extends TimerTask
    {
        /**
         * Handshake check, run by the timer thread under the handShakeTime lock for the whole
         * pass, so starts and stops wait while its REST calls run.
         */
        @Override
        public void run()
        {
            synchronized (handShakeTime)
            {
                if (!handShakeTime.isEmpty())
                {
                    LOGGER.info("HandShakeTask handShakeTime is not Empty");
                    // 遍历副本，handleStop 会从 handShakeTime 中删除会话
                    for (Map.Entry<Integer, Long> entry : new ArrayList<Map.Entry<Integer, Long>>(
                            handShakeTime.entrySet()))
                    {
                        int session = entry.getKey();
                        long time = entry.getValue();
                        long current = System.currentTimeMillis();
                        long diff = current - time;
                        LOGGER.info("HandShakeTask current time is {} diff:{}", current, diff);
                        // Example: last handshake at 0 ms; a check at 300000 ms gives diff 300000,
                        // which is not greater, so the session is kept; a check at 360000 ms drops
                        // it.
                        if (current - time > HANDSHAKE_TIMEOUT)
                        {
                            LOGGER.info("Handshake timeout,session id is:{}", session);
                            handleStop(session);
                            if (needCloseSession.contains(session))
                            {
                                LOGGER.info("HandShakeTask needCloseSession contains session:{}",
                                        session);
                                sendStopSignal(String.valueOf(session));
                                needCloseSession.remove(session);
                            }
                            LOGGER.info("HandShakeTask needCloseSession don't contains session:{}",
                                    session);
                        }

                        LOGGER.info("HandShakeTask Handshake is not timeout,session id is:{}",
                                session);
                    }
                }
                // Called on every run, even with no sessions, so the keep-alive tick keeps moving.
                sendTwampOnline();
            }
        }

        /**
         * 对需要关闭的会话所对应的twamp发送保活请求，计数达到 TWAMP_SENDPERIOD 时发送一次
         */
        private void sendTwampOnline()
        {
            try
            {
                LOGGER.warn("try twamp online:{}", tickTwampCur);
                // Starting from 1, runs bring the tick to 2, 3, 4 and then 5, so a keep-alive goes
                // out every fourth run, which is every four minutes.
                tickTwampCur++;
                if (tickTwampCur != TWAMP_SENDPERIOD)
                {
                    return;
                }
                tickTwampCur = 1;

                // Presized with the total request count of the sessions.
                List<String> onlineTwampId = new ArrayList<String>(getSize(needCloseSession));
                int resTypeId = 0;
                for (Integer session : needCloseSession)
                {
                    List<RTPerfDataReq> request = realtimeMap.get(session);
                    if (null == request)
                    {
                        return;
                    }
                    for (RTPerfDataReq req : request)
                    {
                        // Only the type of the last request seen is kept, and all ids are posted
                        // under that one type.
                        resTypeId = Integer.parseInt(req.getType());
                        onlineTwampId.add(req.getResId());
                    }
                }
                if (onlineTwampId.isEmpty())
                {
                    return;
                }

                RestfulParametes restfulParametes = new RestfulParametes();
                restfulParametes.put("tempInvIdList", JsonUtil.toJson(onlineTwampId));
                restfulParametes.put("resTypeID", JsonUtil.toJson(resTypeId));
                restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
                RestfulProxy.post("/rest/sqm/network/testmgr/alive", restfulParametes);
                LOGGER.warn("handshake to twamp({}):{}", resTypeId, onlineTwampId.toString());
                return;
            }
            catch (ServiceException e)
            {
                LOGGER.error("handshake to twamp error");
            }
        }

        /**
         * Adds up the request counts of the given sessions in realtimeMap to size the id list.
         */
        private int getSize(Set<Integer> needCloseSession)
        {
            int size = 0;

            for (Integer session : needCloseSession)
            {
                List<RTPerfDataReq> request = realtimeMap.get(session);
                if (null == request)
                {
                    break;
                }
                size += request.size();
            }
            return size;
        }
    }

    /**
     * Opens a session, or joins the one already holding an equal request list, and records a
     * browse operation log. req must not be empty, because the resource name of its first element
     * is logged.
     */
    public ResultObj startQuery(HttpContext context, List<RTPerfDataReq> req)
    {
        LOGGER.warn("startQuery req is:{}", req);
        int session = 0;
        synchronized (handShakeTime)
        {
            // containsValue uses List.equals, so the lists match element by element through
            // RTPerfDataReq equality, not by identity.
            if (realtimeMap.containsValue(req))
            {
                session = getSessionIdByReq(req);
                // Example: a second caller with the same list raises the count from 1 to 2, so the
                // first stopQuery only lowers it back to 1.
                reqNumMap.put(session, reqNumMap.get(session) + 1);
            }
            else
            {
                LOGGER.warn("startQuery req get new sessionid");
                session = nextValue();
                realtimeMap.put(session, req);
                reqNumMap.put(session, 1);
            }
            LOGGER.warn("startQuery sessionid is:{}", session);

            // Both new and joined sessions restart the handshake timeout here.
            handShakeTime.put(session, System.currentTimeMillis());
        }

        RTPQueryStartRsp rsp = new RTPQueryStartRsp();
        rsp.setRequestID(session);
        ResultObj result = new ResultObj();
        result.setMo(Arrays.asList(rsp));

        String ipfpmUuid = req.get(0).getResName();
        OperationLogs.writeBrowseLogs("com.misara.app.sbf.ui.main.realtimeperfquery",
                "com.misara.app.sbf.ui.main.startquery",
                "com.misara.app.sbf.ui.main.startquery",
                ipfpmUuid,
                true, context);

        return result;
    }

    /**
     * Like startQuery, but a new session takes its id from the caller's uuid, which must parse as
     * an int, and it is marked for a stop DELETE and for keep-alives. No operation log is written.
     */
    public ResultObj startQueryOther(RTPerfDataReqOther reqOther)
    {
        LOGGER.warn("startQueryOther req is:{}", reqOther);
        int session = 0;
        synchronized (handShakeTime)
        {
            if (realtimeMap.containsValue(reqOther.getReq()))
            {
                session = getSessionIdByReq(reqOther.getReq());
                reqNumMap.put(session, reqNumMap.get(session) + 1);
            }
            else
            {
                LOGGER.warn("startQueryOther req get new sessionid");
                session = Integer.parseInt(reqOther.getUuid());
                realtimeMap.put(session, reqOther.getReq());
                reqNumMap.put(session, 1);
                needCloseSession.add(session);
            }
            LOGGER.info("startQueryOther sessionid is:{}", session);

            handShakeTime.put(session, System.currentTimeMillis());
        }

        RTPQueryStartRsp rsp = new RTPQueryStartRsp();
        rsp.setRequestID(session);
        ResultObj result = new ResultObj();
        result.setMo(Arrays.asList(rsp));

        return result;
    }

    /**
     * Releases one caller; only the last one really stops the session.
     */
    public void stopQuery(int rtpQuerySessionID)
    {
        LOGGER.info("stopQuery req,session is:{}", rtpQuerySessionID);
        synchronized (handShakeTime)
        {
            if (reqNumMap.containsKey(rtpQuerySessionID) && reqNumMap.get(rtpQuerySessionID) > 1)
            {
                reqNumMap.put(rtpQuerySessionID, reqNumMap.get(rtpQuerySessionID) - 1);
            }
            else
            {
                // Also reached for ids that are not registered, which leaves nothing to remove.
                handleStop(rtpQuerySessionID);
            }
        }
    }

    public boolean handShake(int rtpQuerySessionID)
    {
        // nextValue never issues 0, and getSessionIdByReq returns 0 when it finds no match.
        if (rtpQuerySessionID == 0)
        {
            return false;
        }
        long current = System.currentTimeMillis();
        LOGGER.info("handshake req,session is:{};time is:{}", rtpQuerySessionID, current);

        return updateHandshakeTime(rtpQuerySessionID, current);
    }

    public List<RTPerfDataRsp> querySingleRTPDataBySessionID(int rtpQuerySessionID)
    {
        List<RTPerfDataRsp> rsp = null;
        // A copy taken under the lock lets the slow REST call run without holding it.
        for (Map.Entry<Integer, List<RTPerfDataReq>> entry : snapshotRealtime())
        {
            int session = entry.getKey();
            if (session != rtpQuerySessionID)
            {
                continue;
            }
            List<RTPerfDataReq> req = entry.getValue();
            LOGGER.info("req: {}", req);
            rsp = getRTPerfData(req);
            LOGGER.info("rsp: {}", rsp);
            // Null covers an unknown session, a failed call and an empty result alike.
            if (rsp == null || rsp.isEmpty())
            {
                rsp = null;
            }
            break;
        }
        return rsp;
    }

    private static List<Map.Entry<Integer, List<RTPerfDataReq>>> snapshotRealtime()
    {
        synchronized (handShakeTime)
        {
            return new ArrayList<Map.Entry<Integer, List<RTPerfDataReq>>>(realtimeMap.entrySet());
        }
    }

    /**
     * Sends the request list as JSON in the "request" parameter and parses the reply into a list;
     * a ServiceException is logged and gives null.
     */
    private List<RTPerfDataRsp> getRTPerfData(List<RTPerfDataReq> req)
    {
        List<RTPerfDataRsp> rsp = null;
        RestfulParametes restfulParametes = new RestfulParametes();
        try
        {
            String reqString = JsonUtil.toJson(req);
            LOGGER.info("get rtperfdata by req: {}", reqString);
            restfulParametes.put("request", reqString);
            RestfulResponse response = RestfulProxy.get("/rest/misara/svc-realtime/v1/datas",
                    restfulParametes);
            rsp = JsonUtil.jsonToList(response.getResponseContent(),
                    RTPerfDataRsp.class);
            LOGGER.info("get rtpdata  from service: {}", response.getResponseContent());
            LOGGER.info("get rsp rtpdata  from service: {}", rsp);
        }
        catch (ServiceException e)
        {
            LOGGER.error("get rtpdata from srv failed");
        }
        return rsp;
    }

    /**
     * 生成一个唯一正整数：@return [1-int_max]
     */
    private int nextValue()
    {
        // Example: at counter Integer.MAX_VALUE, the increment wraps to a negative value, so the
        // ids start again at 1; results stay in 1 to Integer.MAX_VALUE.
        synchronized (LOCK)
        {
            int result = ++counter;
            if (result < 0)
            {
                counter = 1;
                result = 1;
            }
            return result;
        }
    }

    /**
     * Callers hold the handShakeTime lock and call this only after containsValue has matched. It
     * scans the map in order and returns the first key whose list is equal, or 0 if none is.
     */
    private int getSessionIdByReq(List<RTPerfDataReq> req)
    {
        int session = 0;
        for (Map.Entry<Integer, List<RTPerfDataReq>> entry : realtimeMap.entrySet())
        {
            if (req.equals(entry.getValue()))
            {
                session = entry.getKey();
                break;
            }
        }
        return session;
    }
}
