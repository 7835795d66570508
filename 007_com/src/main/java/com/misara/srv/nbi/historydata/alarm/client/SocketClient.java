package com.misara.srv.nbi.historydata.alarm.client;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.nbi.historydata.alarm.model.Msg;
import com.misara.srv.nbi.historydata.alarm.model.MsgTypeModel;
import com.misara.srv.nbi.historydata.util.NbiAppPropMgr;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

/**
 * the class of socket client, which read msg from socket and write msg to
 * socket.
 *
 */
public class SocketClient {
    private static final Logger LOG = OssLogFactory.getLog(SocketClient.class);
    private static final int NINE = 9;
    private static final int DEFAULT_BODY_LENGTH = 256;
    private final Socket socket;
    private InputStream input;
    private OutputStream output;
    private BufferedInputStream bis;
    private BufferedOutputStream bos;
    private String host;
    /**
     * -1 means init has never been called; init() then falls back to a timeout of 0.
     */
    private int timeOut = -1;
    private boolean initFlag;

    /**
     * the constructor of SocketClient.
     *
     * @param socket
     */
    SocketClient(Socket socket, String host) {
        this.socket = socket;
        setHost(host);
    }

    /**
     * initialize the socket object.
     *
     * @return initialize result
     */
    public synchronized boolean init() {
        if (timeOut == -1) {
            // A read timeout of 0 makes reads block with no limit.
            return init(0);
        } else {
            return init(timeOut);
        }
    }

    /**
     * initialize the socket object.
     *
     * @param timeout the timeout of socket
     * @return initialize result
     */
    public synchronized boolean init(int timeout) {
        timeOut = timeout;
        if (socket == null) {
            return false;
        }
        try {
            socket.setTcpNoDelay(true);
            // A non-zero value makes blocking reads throw SocketTimeoutException after that many
            // milliseconds.
            socket.setSoTimeout(timeout);
            socket.setKeepAlive(true);
            // get the socket input stream
            input = socket.getInputStream();
            // get the socket output stream
            output = socket.getOutputStream();
            bis = new BufferedInputStream(input);
            bos = new BufferedOutputStream(output);
            initFlag = true;
        } catch (SocketException e) {
            // SocketException
            initFlag = false;
            // On failure both directions are shut down while the socket stays open; closing it is
            // left to close().
            if (socket.isConnected()) {
                try {
                    socket.shutdownInput();
                    socket.shutdownOutput();
                } catch (IOException e1) {
                    LOG.error("init failed");
                }
            }
        } catch (IOException e) {
            // IOException
            LOG.error("init socket fail! IO error!");
            initFlag = false;
            if (socket.isConnected()) {
                try {
                    socket.shutdownInput();
                } catch (IOException e1) {
                    LOG.error("shutdownInput:");
                }
                try {
                    socket.shutdownOutput();
                } catch (IOException e2) {
                    LOG.error("shutdownOutput:");
                }
            }
        }
        return initFlag;
    }

    /**
     * get msg from the socket input.
     *
     * @return msg
     */
    Msg readMsg() throws UnsupportedEncodingException, IOException {
        // The header is always 9 bytes: start sign (2), message type (1), timestamp (4), body
        // length (2).
        byte[] inputB = new byte[NINE];
        DataInputStream dis = new DataInputStream(bis);
        // available() never returns a negative number, so this branch is never taken and readFully
        // always blocks for the header.
        if ((dis.available() < 0) && (bis.available() < 0)) {
            LOG.warn("msg is null");
            return null;
        } else {
            dis.readFully(inputB);
        }

        ByteArrayInputStream bais = new ByteArrayInputStream(inputB);
        DataInputStream ois = new DataInputStream(bais);
        // readShort sign-extends, so a start sign sent as 0xFFFF reads as -1.
        int startSign = ois.readShort();
        LOG.warn("startSign is {}", startSign);
        // the start sign of every message is -1
        if (startSign != -1) {
            LOG.error("Read startSign data is not in conformity with the specification,"
                            + "should be [{}],rather than[{}]",
                    -1, startSign);
            return null;
        }

        Msg msg = new Msg();
        int msgType = ois.readByte();
        msg.setMsgType(MsgTypeModel.getMsgTypeValue(msgType));
        int timeStamp = ois.readInt();
        msg.setTimeStamp(timeStamp);
        // Signed 16-bit value: lengths above 32767 come back negative and are rejected below.
        int bodylength = ois.readShort();
        // The limit defaults to 256 bytes when "maxBodyLength" is not configured.
        int maxBodyLength =
                NbiAppPropMgr.getInstance().getCfgValue("maxBodyLength", DEFAULT_BODY_LENGTH);
        if (bodylength > maxBodyLength) {
            LOG.error("bodylength too long");
            return null;
        }
        if (bodylength < 0) {
            LOG.error("bodylength is negative");
            return null;
        }
        byte[] bodyBytes = new byte[bodylength];
        try {
            // On a read timeout the socket is closed and the exception rethrown, so a partly
            // filled body is never parsed and its rest is never read as a header.
            dis.readFully(bodyBytes);
        } catch (SocketTimeoutException e) {
            LOG.error("dis readFully error", e);
            close();
            throw e;
        }
        msg.newBodyfromBytes(bodyBytes);
        bais.close();
        return msg;
    }

    /**
     * write msg to socket output.
     *
     * @param msg with message
     * @throws IOException during the communication, if an I/O error occurs
     */
    void writeMsg(Msg msg) throws IOException {
        // The header is built in memory first and written in one call ahead of the body, in the
        // same 9-byte layout readMsg expects.
        ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream(NINE);
        DataOutputStream oos = new DataOutputStream(byteOutStream);

        // write start sign
        oos.writeShort(-1);

        // write msgType
        oos.writeByte(msg.getMsgType().getValue());

        // write timestamp
        oos.writeInt(Msg.creatMsgTimeStamp());

        // write bodyLen
        oos.writeShort(msg.getBodyLenNow());

        bos.write(byteOutStream.toByteArray());
        bos.write(msg.getBodyBytes());
        byteOutStream.close();
        // Nothing reaches the peer until this flush, because bos buffers all writes.
        bos.flush();
    }

    /**
     * Close the socket.
     */
    public synchronized void close() {
        initFlag = false;

        try {
            // Fields set only by a successful init may be null here, so each is checked before use.
            if (bis != null) {
                bis.close();
            }
        } catch (IOException e) {
            LOG.error(" bis.close:");
        }
        try {
            if (bos != null) {
                bos.close();
            }
        } catch (IOException e) {
            LOG.error(" bos.close:");
        }
        try {
            if (input != null) {
                input.close();
            }
        } catch (IOException e) {
            LOG.error(" input.close:");
        }
        try {
            if (output != null) {
                output.close();
            }
        } catch (IOException e) {
            LOG.error("output.close:");
        }
        try {
            socket.close();
        } catch (IOException e) {
            LOG.error(" socket.close:");
        }

    }

    /**
     * set the host name.
     *
     * @param host
     */
    private void setHost(String host) {
        this.host = host;
    }

    public synchronized boolean isInitFalg() {
        return initFlag;
    }

    public String getHost() {
        return host;
    }

}
