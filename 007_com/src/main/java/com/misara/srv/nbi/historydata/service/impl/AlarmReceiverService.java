/*
 * Receives alarm traffic over HTTP and passes it on. Form-encoded posts are URL-decoded and
 * converted in the CUCC format. Raw bodies and forwarded messages go to the message service when
 * the IS_ENABLE_SOCKET_NBI_ALARM setting is 0. receiveMarkInfo returns a wss address for the
 * caller's protocol and starts the websocket server once, on the single-thread executor, guarded
 * by LOCK and isStart. The setters and init must run before receiveMarkInfo, and destroy stops the
 * server on shutdown.
 */
package com.misara.srv.nbi.historydata.service.impl;

import com.alibaba.fastjson.JSON;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.bsp.util.ReaderHelpper;
import com.huawei.nce.analyzer.nbi.server.IServer;
import com.huawei.nce.analyzer.nbi.server.websocket.WebSocketServer;
import com.huawei.nce.analyzer.nbi.server.websocket.handler.WebSocketBusCMCC;
import com.huawei.nce.analyzer.nbi.server.websocket.handler.WebSocketBusCUCC;
import com.misara.srv.nbi.historydata.alarm.ConfigReader;
import com.misara.srv.nbi.historydata.alarm.client.MsgSrvisFactory;
import com.misara.srv.nbi.historydata.service.inf.IAlarmReceiverService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.rmi.ServerException;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.PreDestroy;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.LineIterator;
import org.apache.commons.lang3.StringUtils;

public class AlarmReceiverService implements IAlarmReceiverService {
    private static final Logger LOG = OssLogFactory.getLogger(AlarmReceiverService.class);
    private static final String CMCC = "CMCC";
    private static final String OUT_TYPE = "CUCC";
    private static final Charset UTF_8 = StandardCharsets.UTF_8;
    private static final String CMCC_REQUEST_HEAD = "chinamobile.restconf";
    private static final String CUCC_REQUEST_HEAD = "sd-utn.restconf";
    /**
     * Static, so one lock is shared by every instance of this class, while the isStart flag it
     * guards belongs to each instance.
     */
    private static final Object LOCK = new Object();
    private static final int TASK_SIZE = 1;
    /**
     * Becomes true once the server task has been submitted and is never reset; volatile lets other
     * threads see the change.
     */
    private volatile boolean isStart;
    private ExecutorService executorService;
    private WebSocketServer websocketServer;
    private WebSocketBusCMCC cmccHandler;
    private WebSocketBusCUCC cuccHandler;

    /**
     * Must run before receiveMarkInfo, which submits to this executor; its single pool thread is
     * the one that runs the websocket server. The handler installed here is JVM-wide and logs
     * failures of any thread that has no handler of its own.
     */
    public void init() {
        this.executorService = Executors.newFixedThreadPool(1);
        Thread.setDefaultUncaughtExceptionHandler(new AlarmReceiverService.DefaultUncaughtExceptionHandler());
    }

    @PreDestroy
    protected void destroy() {
        LOG.info("AlarmReceiverService destroy begin");
        if (null != this.websocketServer) {
            this.websocketServer.stop();
        }

        LOG.info("AlarmReceiverService destroy end");
    }

    /**
     * Reads the body line by line, URL-decodes each line on its own and joins the lines with no
     * separator. A body newAlarm=%7B%22a%22%3A1%7D becomes newAlarm={"a":1}, then {"a":1} once
     * every newAlarm= is removed; plus signs also turn into spaces. An empty body, or a read
     * failure before any data arrives, returns 1 without conversion. Otherwise the converter's
     * result is returned.
     */
    @Override
    public int recieveAlarm(HttpContext httpContext) throws ServiceException {
        LOG.debug("recieveAlarm start ");
        HttpServletRequest request = httpContext.getHttpServletRequest();
        LOG.debug("recieveAlarm context decode start");
        int ret = 1;
        StringBuilder tempData = new StringBuilder();
        try (InputStream input = request.getInputStream()) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(input, UTF_8));
            ReaderHelpper readerHelper = new ReaderHelpper(reader);
            String line = readerHelper.getLine();
            while (line != null) {
                tempData.append(URLDecoder.decode(line, "UTF-8"));
                line = readerHelper.getLine();
            }
        } catch (IOException e) {
            LOG.error("Get HttpRequestData exception");
        }

        LOG.debug("recieveAlarm context decode end");
        if (Objects.toString(tempData.toString(),"").isEmpty()) {
            return ret;
        }
        // CMCC and OUT_TYPE are fixed and differ, so this branch runs for every non-empty body.
        if (!CMCC.equals(OUT_TYPE)) {
            LOG.debug("recieveAlarm data convert start");

            AlarmDataConvert convert = new AlarmDataConvert();
            ret = convert.convertCUCC(tempData.toString().replace("newAlarm=", ""));
        }
        return ret;
    }

    /**
     * Unlike recieveAlarm, this method joins the lines without URL-decoding. It forwards the body
     * only when the switch reads 0, which is also the default when the setting is absent. The
     * result is 1 in every case, and send failures are only logged.
     */
    @Override
    public int recieveAlarmSocket(HttpContext httpContext) {
        LOG.warn("recieveAlarmSocket start ");
        HttpServletRequest request = httpContext.getHttpServletRequest();
        LOG.info("recieveAlarmSocket context decode start");
        int ret = 1;
        StringBuffer tempData = new StringBuffer();
        try (InputStream input = request.getInputStream()) {
            String line = "";
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(input, UTF_8))) {
                LineIterator lineIterator = new LineIterator(reader);
                while (lineIterator.hasNext()) {
                    line = lineIterator.next();
                    tempData.append(line);
                }
            }
        } catch (IOException e) {
            LOG.error("Get HttpRequestData exception");
        }

        LOG.info("recieveAlarmSocket context decode end");

        String nbiSocketSwitch = ConfigReader.getInstance().getCfgValue("IS_ENABLE_SOCKET_NBI_ALARM", "0");
        if ("0".equals(nbiSocketSwitch.trim())) {
            try {
                LOG.info("send alarm data is {}", JSON.toJSONString(tempData));
                MsgSrvisFactory.getInstance().sendAlarm(tempData.toString());
            } catch (ServerException e) {
                LOG.error("sendSocketAlarm fail.", e);
            }
        }
        return ret;
    }

    /**
     * Passes the message on unchanged, under the same switch as recieveAlarmSocket.
     */
    @Override
    public void receiveForwardAlarm(String alarmMsgs) {
        String nbiSocketSwitch = ConfigReader.getInstance().getCfgValue("IS_ENABLE_SOCKET_NBI_ALARM", "0");
        if ("0".equals(nbiSocketSwitch.trim())) {
            try {
                MsgSrvisFactory.getInstance().sendAlarm(alarmMsgs);
            } catch (ServerException e) {
                LOG.error("sendSocketAlarm fail.", e);
            }
        }
    }

    @Override
    public String receiveMarkInfo(HttpContext httpContext) {
        HttpServletRequest request = httpContext.getHttpServletRequest();
        String websocketAddr = "";
        String info = request.getParameter("info");
        String ip = this.websocketServer.getServerIpFactory().getServerIp();
        int wssPort = this.websocketServer.getWssPort();
        LOG.warn("receive thirdPart request head info is: {}", info);
        if (!StringUtils.isEmpty(info)) {
            if (info.contains("chinamobile.restconf")) {
                websocketAddr = "wss://" + ip + ":" + wssPort + cmccHandler.getWsUrl();
            } else if (info.contains("sd-utn.restconf")) {
                websocketAddr = "wss://" + ip + ":" + wssPort + cuccHandler.getWsUrl();
            }
        }
        LOG.warn("return wss link is: {}", websocketAddr);
        // 启动websocket服务
        synchronized (AlarmReceiverService.LOCK) {
            if (!this.isStart) {
                LOG.warn("NBI websocket server thread start");
                WebSocketThread websocketThread = new WebSocketThread(
                    this.websocketServer);
                this.executorService.execute(websocketThread);
                this.isStart = true;
                LOG.warn("NBI websocket server thread end");
            }
        }
        return websocketAddr;
    }

    public void setWebsocketServer(WebSocketServer websocketServer) {
        this.websocketServer = websocketServer;
    }

    public void setCmccHandler(WebSocketBusCMCC cmccHandler) {
        this.cmccHandler = cmccHandler;
    }

    public void setCuccHandler(WebSocketBusCUCC cuccHandler) {
        this.cuccHandler = cuccHandler;
    }

    /**
     * Installed by init as the process-wide default; it logs only the thread name and the
     * throwable.
     */
    static class DefaultUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
        @Override
        public void uncaughtException(Thread thread, Throwable e) {
            String msg = thread.getName() + " uncaught excep occured";
            LOG.error(msg, e);
        }
    }

    /**
     * Runs on the executor's single thread, renaming that thread before calling start.
     */
    static class WebSocketThread implements Runnable {
        private final IServer websocketServer;

        @Override
        public void run() {
            Thread.currentThread().setName("ptnWebSocket");
            this.websocketServer.start();
        }

        WebSocketThread(IServer websocketServer) {
            this.websocketServer = websocketServer;
        }
    }

}
