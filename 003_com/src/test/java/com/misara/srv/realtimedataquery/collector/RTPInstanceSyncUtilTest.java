/*
 * Starts a local HTTP server at the collector's notify path and points the rest.port property at
 * it, so RTPInstanceSyncUtil sends its instance list there. The handler records each body and
 * fails the first two calls in two different ways. The test calls syncInstance2Collector with one
 * unchanged map until three bodies have arrived, then checks that the third still names the
 * resource. The previous rest.port value is put back afterwards.
 */
package com.misara.srv.realtimedataquery.collector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.misara.srv.realtimedataquery.model.RTPResInfo;
import com.misara.srv.realtimedataquery.model.RTPSession;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

class RTPInstanceSyncUtilTest {
    /**
     * The collector first drops the connection, then answers 500, then takes the list: the unchanged
     * list is sent again after each failure.
     */
    @Test
    void listIsSentAgainAfterAFailedSync() throws Exception {
        // The server's handler threads append while the test thread reads the size, so the list
        // must be thread-safe.
        List<String> bodies = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, which is read back later through getAddress.
        HttpServer collector = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        collector.createContext("/rest/misara/svc-sysconfig/v1/realtimeoperation/notify", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // On the first call the exchange is closed without any headers, so the client sees a
            // dropped connection instead of an HTTP status.
            if (bodies.size() == 1) {
                exchange.close();
                return;
            }
            byte[] answer = "{\"errorCode\":0}".getBytes(StandardCharsets.UTF_8);
            // The second call gets 500, and the third and every later call get 200, all with the
            // same small JSON body.
            exchange.sendResponseHeaders(bodies.size() == 2 ? 500 : 200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        collector.start();
        // The current value is kept so that the finally block can put it back.
        String port = System.getProperty("rest.port");
        System.setProperty("rest.port", String.valueOf(collector.getAddress().getPort()));
        try {
            RTPInstanceSyncUtil util = new RTPInstanceSyncUtil();
            Map<RTPResInfo, RTPSession> rtpDataMap = Map.of(new RTPResInfo("11", "2", 60, "3"), new RTPSession());
            // Calls repeat until three bodies are recorded or 100 rounds of 100 ms pass, roughly
            // ten seconds, so the test does not depend on one request arriving per call.
            for (int i = 0; i < 100 && bodies.size() < 3; i++) {
                util.syncInstance2Collector(rtpDataMap);
                Thread.sleep(100);
            }
            assertEquals(3, bodies.size(), bodies.toString());
            assertTrue(bodies.get(2).contains("\"resId\":\"11\""), bodies.get(2));
        } finally {
            // setProperty does not accept a null value, so a property that was absent before is
            // cleared instead.
            if (port == null) {
                System.clearProperty("rest.port");
            } else {
                System.setProperty("rest.port", port);
            }
            collector.stop(0);
        }
    }
}
