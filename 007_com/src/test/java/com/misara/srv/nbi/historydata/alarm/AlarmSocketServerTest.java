/*
 * Starts a plain server on a free port, sends one heartbeat frame and reads the reply;
 * DataOutputStream and DataInputStream give big-endian fields of 2, 1, 4 and 2 bytes before the
 * UTF-8 body.
 */
package com.misara.srv.nbi.historydata.alarm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.misara.srv.nbi.historydata.alarm.service.NBISocketServerMgr;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * The alarm socket server as a client sees it: a framed request (start sign -1, type byte,
 * timestamp, body length, body) gets a framed answer of the same layout.
 */
class AlarmSocketServerTest {
    @Test
    void heartBeatIsAnsweredWithItsRequestId() throws Exception {
        // Port 0 lets the system pick a free port, which getPort then reports.
        System.setProperty("nbi.alarm.port", "0");
        // SSL type 0 gives a plain socket, so no certificates are needed.
        NBISocketServerMgr server = new NBISocketServerMgr("0");
        server.start();
        try (Socket socket = new Socket("127.0.0.1", server.getPort())) {
            socket.setSoTimeout(10000);
            byte[] body = "reqHeartBeat;reqId=7".getBytes(StandardCharsets.UTF_8);
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            out.writeShort(-1);
            out.writeByte(8);
            out.writeInt(0);
            out.writeShort(body.length);
            out.write(body);
            out.flush();

            DataInputStream in = new DataInputStream(socket.getInputStream());
            assertEquals(-1, in.readShort());
            assertEquals(8, in.readByte());
            in.readInt();
            byte[] answer = new byte[in.readShort()];
            in.readFully(answer);
            // The reply spells reqID in its own case and ends with a semicolon, whatever the
            // request wrote.
            assertEquals("reqHeartBeat;reqID=7;", new String(answer, StandardCharsets.UTF_8));
        } finally {
            server.close();
            // Cleared so later tests see the default port again.
            System.clearProperty("nbi.alarm.port");
        }
    }
}
