/*
 * Checks that AlarmForwardManager asks again for its forward configuration when the first request
 * gets no answer. The test finds a free port and calls init while nothing listens there, then
 * waits two seconds. It then starts a server on that port that answers with a configuration and
 * opens a latch when asked. The latch must open within 20 seconds.
 */
package com.misara.srv.alarm.generator.service.alarm.fowarding;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class AlarmForwardManagerTest {
    @Test
    void forwardConfigIsAskedAgainWhenTheConfigServiceIsNotReachedAtFirst() throws Exception {
        int port;
        // Opening and at once closing a ServerSocket on port 0 gives a free port number that the
        // server can bind later.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty("rest.port", String.valueOf(port));
        try {
            // nothing answers on the port when the configuration is first asked for
            AlarmForwardManager.getInstance().init();
            // The two seconds give init time to make its first request, which fails, before any
            // server exists.
            Thread.sleep(2000);
            CountDownLatch asked = new CountDownLatch(1);
            HttpServer config = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            config.createContext("/rest/misara/svc-sysconfig/v1/paraconfig", exchange -> {
                // The answer holds an empty ip and port and connectStatus stop.
                byte[] body = ("[{\"name\":\"ip\",\"value\":\"\"},{\"name\":\"port\",\"value\":\"\"},"
                    + "{\"name\":\"connectStatus\",\"value\":\"stop\"}]").getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
                asked.countDown();
            });
            config.start();
            try {
                assertTrue(asked.await(20, TimeUnit.SECONDS), "the forward configuration was not asked for again");
            } finally {
                config.stop(0);
            }
        } finally {
            System.clearProperty("rest.port");
        }
    }
}
