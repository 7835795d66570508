/*
 * Runs a background thread that keeps the alarm-forwarding connection alive: every ten seconds it
 * sends a heartbeat line through a SocketClient and waits for the same text to come back. The only
 * state carried between cycles is a counter of unanswered heartbeats. A matching reply resets the
 * counter to zero. Once it reaches three, the next cycle reconnects the client instead of sending.
 * The SocketClient must be initialised before start(), and stopTask() ends the loop once the
 * current cycle's sleep finishes.
 */
package com.misara.srv.alarm.generator.service.alarm.fowarding;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.io.IOException;
import java.net.SocketException;
import java.util.concurrent.TimeUnit;

/**
 * 心跳发送任务。
 * 如果连续3次发心跳都失败会尝试重新连接到服务器
 */
public class HeartbeatTask extends Thread {
    
    /**
     * Number of unanswered heartbeats that switches the loop from sending to reconnecting, so
     * about three 10-second cycles pass without a reply before a reconnect.
     */
    private final static int MAX_FAIL_NUM = 3;
    /**
     * The reply is compared with this text after trim(), because the reader hands back lines with
     * the CRLF already removed.
     */
    private final static String HEARTBEATMSG = "[heart]\r\n";
    private static final Logger LOGGER = OssLogFactory.getLogger(HeartbeatTask.class);
    private final SocketClient socketClient;
    /**
     * Heartbeats sent since the last good reply or reconnect; it goes up before the send, so a
     * failed send, a wrong reply and a missing reply all count.
     */
    private int heartbeatNum;
    private boolean isRun = true;
    
    public HeartbeatTask(SocketClient socketClient){
        super("HeartbeatTask");
        this.socketClient = socketClient; 
    }
    
    @Override
    public void run() {
        //定时器发心跳
        while(isRun){
            // Any exception raised while sending or reconnecting is logged and swallowed, so one
            // failure never ends the thread.
            try {
                if(heartbeatNum < MAX_FAIL_NUM){
                    heartbeating();
                }else{
                    reConnect();
                }
            } catch (Exception e) {
                LOGGER.error("Heartbeat Task failed.", e.getMessage());
            }
            // The wait also follows a failure or a reconnect, so retries are spaced ten seconds
            // apart.
            waiting10Secs();
        }
        
    }

    private void waiting10Secs() {
        try {
            TimeUnit.MILLISECONDS.sleep(10000);
        } catch (InterruptedException e) {
           LOGGER.error("Interrupt", e.getMessage());
        }
    }
    
    private void heartbeating() {
        try{
            LOGGER.debug("heartbeating...");
            
            heartbeatNum += 1;
            socketClient.send(HEARTBEATMSG);
            
            String response = socketClient.receive();
            // Example: after two failed cycles heartbeatNum is 2, and this send makes it 3; a
            // matching reply sets it back to 0, while anything else makes the next cycle
            // reconnect.
            if(HEARTBEATMSG.trim().equals(response)){
                //收到心跳回复，将发送次数归0
                heartbeatNum = 0;
                LOGGER.debug("heartbeated!");
            }
        }catch (IOException e){
            LOGGER.error("Heartbeat failed:");
        }
    }
    
    private void reConnect(){
        LOGGER.info("Start Reconnect...");
        try {
            socketClient.reConnect();
            // Reset only when both close and init succeed; on failure it stays at 3, so every
            // following cycle tries to reconnect again.
            heartbeatNum = 0;
            LOGGER.info("Reconnected!");
        } catch (SocketException | ServiceException e) {
            LOGGER.error("Reconnected failed:", e.getMessage());
        }
    }

    protected void stopTask() {
        isRun = false;
    }
}
