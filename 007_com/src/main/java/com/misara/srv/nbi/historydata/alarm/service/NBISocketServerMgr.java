package com.misara.srv.nbi.historydata.alarm.service;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.roa.host.Settings;
import com.misara.cbb.common.util.AESTool;
import com.misara.srv.nbi.historydata.alarm.CertificateConfigNorthAlarm;
import com.misara.srv.nbi.historydata.alarm.SslUtil;
import com.misara.srv.nbi.historydata.alarm.client.MsgSrvisThreadMgr;
import com.misara.srv.nbi.util.NodeJsonUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

/**
 * The northbound alarm socket server: listens on the node's address at the port set by
 * nbi.alarm.port and gives each client that connects its own reader and sender threads. With an SSL
 * type other than "0" (ResetSocketTimer hands on the one of the system parameter LOCAL_ALMSRV_DETAILS,
 * "ip,ssl") it listens with TLS 1.2 and client certificates, from the north alarm certificate store of
 * CertificateConfigNorthAlarm.
 */
public class NBISocketServerMgr {
    private static final Logger LOG = OssLogFactory.getLogger(NBISocketServerMgr.class);

    private static final int BACKLOG = 50;

    private ServerSocket serverSocket;

    private Thread acceptThread;

    private final String sslType;

    /** A server without SSL for the SSL type "0", else with it. */
    public NBISocketServerMgr(String sslType) {
        this.sslType = sslType;
    }

    /** Opens the server socket and starts accepting clients on a thread of its own. */
    public void start() {
        try {
            // With 0 the system picks a free port, as the test does. getPort then reports the port
            // actually bound.
            int port = Settings.getInt("nbi.alarm.port", 31232);
            InetAddress address = InetAddress.getByName(NodeJsonUtil.getLocalIp());
            // Only the exact string "0" gives a plain socket. Any other value, null included,
            // takes the TLS branch.
            if ("0".equals(sslType)) {
                serverSocket = new ServerSocket(port, BACKLOG, address);
            } else {
                SSLServerSocket sslSocket = (SSLServerSocket) sslContext().getServerSocketFactory()
                    .createServerSocket(port, BACKLOG, address);
                // A client whose certificate the trust store does not accept fails the handshake.
                sslSocket.setNeedClientAuth(true);
                serverSocket = sslSocket;
            }
        } catch (IOException | GeneralSecurityException | RuntimeException e) {
            LOG.error("NBI alarm socket server cannot listen", e);
            return;
        }
        LOG.warn("NBI alarm socket server listens on port {}", serverSocket.getLocalPort());
        acceptThread = new Thread(this::acceptClients, "NBI_Alarm_Socket_Server");
        // As a daemon the accept thread does not keep the JVM alive.
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    private static SSLContext sslContext() throws IOException, GeneralSecurityException {
        CertificateConfigNorthAlarm cert = CertificateConfigNorthAlarm.getInstance();
        SSLContext context = SSLContext.getInstance("TLSv1.2");
        // The key store password is kept encrypted and is decrypted just for this init call.
        context.init(SslUtil.getKeyManagers(cert.getKeyStorePath(), cert.getKeyStoreType(),
            AESTool.decrypt(cert.getKeyStorePass())),
            SslUtil.getPEMTrustManagers(cert.getTrustStorePath(), cert.getTrustStoreType()), new SecureRandom());
        return context;
    }

    private void acceptClients() {
        // This local copy keeps the loop on the socket it started with, even if the field changes.
        ServerSocket server = serverSocket;
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                LOG.warn("NBI alarm client connected from {}", socket.getInetAddress());
                // The client socket passes on to MsgSrvisThreadMgr here. This class never closes
                // client sockets itself.
                MsgSrvisThreadMgr.srtMsgSrvisThread(socket);
            } catch (IOException e) {
                // close() makes a blocked accept throw. The failure is logged only while the
                // socket is still open, so a shutdown stays quiet.
                if (!server.isClosed()) {
                    LOG.error("NBI alarm socket accept failed", e);
                }
            }
        }
    }

    /** The port listened on, or -1 when the server is not listening. */
    public int getPort() {
        return serverSocket == null || serverSocket.isClosed() ? -1 : serverSocket.getLocalPort();
    }

    /** Stops accepting clients and closes the connected ones. */
    public void close() throws IOException {
        if (serverSocket != null) {
            serverSocket.close();
        }
        // This runs even when no server socket was ever opened.
        MsgSrvisThreadMgr.stopSrvisThread();
    }
}
