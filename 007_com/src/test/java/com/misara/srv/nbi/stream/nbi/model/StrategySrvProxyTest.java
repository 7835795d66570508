/*
 * Serves one strategy from a local HTTP server and checks that StrategySrvProxy, after
 * refreshStrategy, treats resource 1010 with period 300 as valid. In the served body, one filter
 * condition carries periodList 5 and the next carries only an indicator id. The condition without
 * periods must not clear the period that the one before it gave the resource.
 */
package com.misara.srv.nbi.stream.nbi.model;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * The periods of the strategies as read from the strategy service.
 */
class StrategySrvProxyTest {
    @Test
    void conditionWithoutPeriodsLeavesTheOtherPeriodsOfItsResource() throws Exception {
        byte[] body = ("{\"response\":[{\"indicatorTaskFilters\":[{\"resourceSpecificationID\":1010,\"KPIFilter\":["
            + "{\"indicatorFilterConditions\":[{\"periodList\":\"5\"},{\"indicatorID\":10102}]}]}]}]}")
            .getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/rest/misaRa/svc-sysconfig/v1/strategy", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // rest.port is cleared in the finally block, not restored.
        System.setProperty("rest.port", String.valueOf(server.getAddress().getPort()));
        try {
            StrategySrvProxy.getInstance().refreshStrategy();
            assertTrue(StrategySrvProxy.getInstance().isValidStrategy(1010, 300));
        } finally {
            System.clearProperty("rest.port");
            server.stop(0);
        }
    }
}
