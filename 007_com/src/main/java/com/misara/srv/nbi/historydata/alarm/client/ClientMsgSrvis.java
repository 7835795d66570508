/*
 * Represents one connected client socket. It wraps a SocketClient for reads and writes and keeps
 * two unbounded queues, one for command responses and one for real-time alarm messages. Producers
 * call addResponseMsg and addRealTimeAlarm. The sender thread drains both queues with 10 ms polls
 * and writes through writeMsg, while the receiver thread calls readMsg and refreshes
 * lastHeartBeatTime. A fair single-permit semaphore lets only one write reach the socket at a
 * time. The available flag, set true in the constructor only when socket initialization succeeds,
 * tells both threads whether to keep running.
 */
package com.misara.srv.nbi.historydata.alarm.client;

import com.alibaba.fastjson.JSON;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.nbi.historydata.alarm.model.ClientTypeModel;
import com.misara.srv.nbi.historydata.alarm.model.Msg;
import com.misara.srv.nbi.historydata.alarm.model.MsgTypeModel;
import com.misara.srv.nbi.historydata.alarm.model.ResponseModel;
import com.misara.srv.nbi.historydata.service.impl.RestSendServiceSocket;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * 客户端消息服务
 *
 */
public class ClientMsgSrvis implements MsgSrvisIntrfs, RealTimeClientInterface {
    private static final Logger LOG = OssLogFactory.getLog(ClientMsgSrvis.class);
    /**
     * response
     */
    private final BlockingQueue<ResponseModel> responseQ = new LinkedBlockingQueue<>();

    /**
     * 告警消息队列
     */
    private final BlockingQueue<Msg> dataMsgQ = new LinkedBlockingQueue<>();

    /**
     * 客户端IP
     */
    private String host;

    /**
     * 最近的心跳时间
     */
    long lastHeartBeatTime = System.currentTimeMillis();

    /**
     * 最近一次发送消息的时间
     */

    long lastMsgSendTime = System.currentTimeMillis();

    /**
     * 服务实例名
     */
    private String name;

    /**
     * 用户名
     */
    private String loginUserName;

    /**
     * 是否已经成功登录;
     */
    private boolean loginState;

    /**
     * 登录失败次数
     */
    private int loginFailTimes;

    /**
     * 客户端标识
     */
    private int id;

    /**
     * 客户端类型
     */
    private ClientTypeModel clientType = ClientTypeModel.UN_LOGIN;

    /**
     * 记录客户端最近一条已发送实时告警
     */
    private String lastSendRealTimeAlarm;
    /**
     * 对象锁，确保一致性
     */
    private final Semaphore objLock = new Semaphore(1, true);
    /**
     * 数据读写
     */
    private final SocketClient socketClient;
    /**
     * 服务可用
     */
    private boolean available;

    /**
     * TEN is the poll timeout in milliseconds, and ONE_HUNDRED_EIGHTY times THOUSAND gives the
     * 180000 ms idle limit used by isLongTimeNoReq.
     */
    private static final int TEN = 10;
	private static final int ONE_HUNDRED_EIGHTY = 180;
	private static final long THOUSAND = 1000;

    public ClientMsgSrvis(Socket socket) {
        setHost(socket.getInetAddress().getHostAddress());
        socketClient = new SocketClient(socket, getHost());
        // On a failed init the object is still returned, with available false, id 0 and name null,
        // so whichever thread checks isAvailable first shuts it down.
        if (!socketClient.init()) {
            LOG.warn("[{}] Socket init fail,exit", getHost());
            return;
        }

        available = true;
        id = MsgSrvisFactory.createMsgSrvisID();
        // Built while clientType is still UN_LOGIN; setName rebuilds it for another type.
        name = getHost() + "_" + clientType.getValue() + "_" + id;
        LOG.warn("host[{}] socketClient init succ", getHost());
    }

    private boolean addDataMsg(Msg msg) {
        try {
            // put on an unbounded LinkedBlockingQueue does not wait for space. If interrupted, the
            // message is not queued, yet the method still returns true.
            dataMsgQ.put(msg);
        } catch (InterruptedException e) {
            LOG.error("",e);
        }

        return true;
    }

    Msg getDataMsg() {
        Msg msg = null;

        try {
            // Waits at most 10 ms and returns null when the queue is empty, so the sender loop can
            // go back and check for responses.
            msg = dataMsgQ.poll(TEN, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            LOG.error("",e);

        }

        return msg;
    }

    public boolean addResponseMsg(ResponseModel response) {
        LOG.error("succ add one response[{}]", response.toString());

        try {
            responseQ.put(response);
        } catch (InterruptedException e) {
            LOG.error("",e);
        }

        return true;
    }

    ResponseModel getResponseMsg() {
        ResponseModel response = null;
        try {
            // Returns null after a 10 ms wait on an empty queue, or after an interrupt.
            response = responseQ.poll(TEN, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            LOG.error("",e);
        }

        return response;
    }

    @Override
    public Msg readMsg() {
        Msg msg = null;
        try {
            // Returns null when SocketClient returns null and when it throws an I/O error. The
            // receiver thread counts consecutive nulls to decide when to drop the client.
            msg = socketClient.readMsg();
		} catch (UnsupportedEncodingException e) {
            LOG.error("socketClient readMsg UnsupportedEncodingException.",e);
		} catch (IOException e) {
            LOG.error("socketClient readMsg IOException.");
        }

        return msg;
    }

    @Override
    public void shutdown() {
        // Clears both queues, closes the socket and marks the service unavailable, so both threads
        // leave their loops on their next check. It then releases objLock, which a writer blocked
        // in acquire can take.
        responseQ.clear();
        dataMsgQ.clear();
        socketClient.close();
        setAvailable(false);
        objLock.release();
    }

    @Override
    public void writeMsg(Msg m) {
        if (m == null) {
            return;
        }

        try {
            // If acquire is interrupted, no permit is held, and the method returns without
            // releasing and without updating lastMsgSendTime.
            objLock.acquire();
            socketClient.writeMsg(m);

		} catch (IOException e) {
            LOG.error("socketClient writeMsg fail!");
            // After an IOException the service is shut down, and execution then continues to the
            // timestamp update and release below.
            shutdown();
        } catch (InterruptedException e) {
            LOG.error("obj Lock fail.");
            return;
        }

        lastMsgSendTime = System.currentTimeMillis();
        objLock.release();
    }

    boolean isAvailable() {
        return available;
    }

    @Override
    public boolean addRealTimeAlarm(String realTimeAlarm) {
        Msg msg = new Msg();
        msg.setBody(realTimeAlarm);
        msg.setMsgType(MsgTypeModel.REAL_TIME_ALARM);
        LOG.info("add realtime alarm data msg {}", JSON.toJSONString(msg));
        return addDataMsg(msg);
    }

    boolean isLongTimeNoReq() {
        // True once more than 180000 ms have passed since lastHeartBeatTime, which the receiver
        // thread refreshes after each processed message.
        if (System.currentTimeMillis() - lastHeartBeatTime > ONE_HUNDRED_EIGHTY * THOUSAND) {
            LOG.error("Did not receive a heartbeat within 180s, close the connection");
            return true;
        }

        return false;
    }

    int getresponseQsize() {
        // The sender thread checks this first, so it only polls responseQ when a response is
        // waiting.
        return responseQ.size();
    }

    private void setHost(String host) {
        this.host = host;
    }

    public void setName(ClientTypeModel clientTypeModel) {
        // Example: host h, a type whose value is T, and id 7 give "h_T_7".
        this.name = getHost() + "_" + clientTypeModel.getValue() + "_" + id;
    }

    String getLoginUserName() {
        return loginUserName;
    }

    void setLastSendRealTimeAlarm(String realTimeAlarm) {
        this.lastSendRealTimeAlarm = realTimeAlarm;
    }

    @Override
    public int getRealTimeAlarmListSize() {
        // Counts queued alarm messages only; responses are not included.
        return dataMsgQ.size();
    }

    public void unregAlarmFromOss() {
        // A new RestSendServiceSocket is built on each call.
        RestSendServiceSocket restSendServiceSocket = new RestSendServiceSocket();
        restSendServiceSocket.undoSubscribe();
    }

    public void regAlarmFromOss() {
        RestSendServiceSocket restSendServiceSocket = new RestSendServiceSocket();
        // Unsubscribes before subscribing, so calling this again first cancels the previous
        // subscription.
        restSendServiceSocket.undoSubscribe();
        restSendServiceSocket.doSubscribe();
    }

    public String getHost() {
        return host;
    }

    public String getLastSendRealTimeAlarm() {
        return lastSendRealTimeAlarm;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public String getName() {
        return name;
    }

    public void setLoginUserName(String loginUserName) {
        this.loginUserName = loginUserName;
    }

    public boolean isLoginState() {
        return loginState;
    }

    public void setLoginState(boolean loginState) {
        this.loginState = loginState;
    }

    public int getLoginFailTimes() {
        return loginFailTimes;
    }

    public void setLoginFailTimes(int loginFailTimes) {
        this.loginFailTimes = loginFailTimes;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ClientTypeModel getClientType() {
        return clientType;
    }

    public void setClientType(ClientTypeModel clientType) {
        this.clientType = clientType;
    }
}
