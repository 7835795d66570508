/*
 * Holds one TLS connection to the alarm-forwarding server and exchanges text lines over it. init()
 * first reads the server address, port, read timeout and character encoding from the system
 * configuration REST service. It then opens the socket with host-name checking and wraps its
 * streams in a line reader and an auto-flushing writer. send() and receive() share those streams,
 * so init() must succeed before either is called. reConnect() closes everything and repeats
 * init(), which reads the configuration again.
 */
package com.misara.srv.alarm.generator.service.alarm.fowarding;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.pubbean.para.SysCfgPara;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.SocketException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.io.LineIterator;

/**
 * 告警转发SOCKET客户端
 *
 */
public class SocketClient {
    private static final Logger LOGGER = OssLogFactory.getLogger(SocketClient.class);
    private String host;
	private int port;	
	private SSLSocket socket;
	private boolean available;
	private int timeoutMills;
    private String encodeType;
	
	private BufferedReader in; 
	private PrintWriter out; 
	
	/**
	 * Fetches the named configuration group and indexes its entries by name, where a later entry
	 * with the same name replaces an earlier one. On any status other than 200, host, port,
	 * timeout and encoding keep their previous values, so a reconnect reuses the old settings.
	 */
	private void initConfig(){
        try {
            RestfulParametes restfulParametes = new RestfulParametes();
            restfulParametes.put("fun", "alarmForwardServerConfig");
            RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful()).get("/rest/misara/svc-sysconfig/v1/paraconfig", restfulParametes);
            if(response.getStatus() == 200){
                List<SysCfgPara> params = JsonUtil.fromJson(response.getResponseContent(), new ListTypeReference());
                Map<String, SysCfgPara> maps = new HashMap<String, SysCfgPara>();
                for(SysCfgPara param : params){
                    maps.put(param.getName(), param);
                }
                host = maps.get("ip").getValue();
                port = Integer.parseInt(maps.get("port").getValue());
                // The value goes to setSoTimeout in milliseconds, so a blocked read waits at most
                // that long; 0 means it waits without limit.
                timeoutMills = Integer.parseInt(maps.get("timeout").getValue());
                encodeType = maps.get("encodeType").getValue();
            }
        } catch (ServiceException e) {
           LOGGER.error("initConfig failed!", e);
        }
        
    }
	
	/**
	 * Opens the socket and its streams and sets available to true only after every step has
	 * succeeded; an I/O failure becomes a ServiceException.
	 */
	private void initClient() throws ServiceException {
        LOGGER.info("init client ...");
        SSLSocketFactory sslSocketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();

        // the socket stays open after init; close() releases it
        try {
            Socket skt = sslSocketFactory.createSocket(host, port);
            if (skt instanceof SSLSocket) {
                socket = (SSLSocket) skt;
            }
            SSLParameters sslParameters = socket.getSSLParameters();
            // With the HTTPS identification algorithm, the TLS handshake checks that the server
            // certificate matches the configured host name.
            sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
            socket.setSSLParameters(sslParameters);
            socket.setSoTimeout(timeoutMills);
            in = new BufferedReader(new InputStreamReader(socket.getInputStream(), encodeType));
            // The writer's autoflush acts only on println, so send(), which uses print, flushes
            // explicitly.
            out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), encodeType), true);
            available = true;
        } catch (IOException e) {
            LOGGER.error("init client failed.");
            throw new ServiceException("Socket Client Init Failed!");
        }
    }
	
	/**
	 * close() runs first so the old streams are released; if init() then fails, the client stays
	 * closed with available false.
	 */
	public void reConnect() throws SocketException, ServiceException{
        close();
        init();
    }
	
	
	public void send(String msg){
        out.print(msg);
        out.flush();
        LOGGER.debug("Msg sent:{}", msg);
    }
	
	public void close(){
        // Before any socket has been created there is nothing to release; available is cleared in
        // finally, so it becomes false even when a close throws.
        if(socket != null){
            try {
                in.close();
                out.close();
                socket.close();
            } catch (IOException e) {
               LOGGER.error("Close socket failed");
            }finally{
                available = false;
            }
        }
    }
	
	/**
	 * Reads one line, without its line ending, through a new LineIterator over the shared reader.
	 * When no further line is available, the NoSuchElementException is logged and passed on;
	 * HeartbeatTask's loop catches it as a general Exception.
	 */
	public String receive() throws IOException{
        String response = null;
        // the iterator is not closed, as that would close the socket's reader
        try {
            LineIterator lineIterator = new LineIterator(in);
            response = lineIterator.nextLine();
            char[] responseArray = null;
            if(null != response){
                responseArray = response.toCharArray();
            }
            LOGGER.debug("Got response, MSG:{}", responseArray);
        }catch(NoSuchElementException e){
            LOGGER.error("Receive msg failed.", e.getMessage());
            throw e;
        }
        return response;
    }

    public void init() throws ServiceException {
        initConfig();
        initClient();
    }

    public boolean isAvailable() {
        return available;
    }

    /**
     * A named subclass keeps the full List<SysCfgPara> type at runtime, so the JSON reader builds
     * SysCfgPara elements rather than plain maps.
     */
    private static final class ListTypeReference extends TypeReference<List<SysCfgPara>> {
        
    }
}
