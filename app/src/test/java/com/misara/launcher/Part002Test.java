package com.misara.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.roa.host.RestHost;

import java.io.IOException;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Calls the REST jobs of 002_com through the started program over HTTP.
 */
class Part002Test {
    private static final String BASE = "/rest/analyzeradapterservice/v1";

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private static RestHost host;

    @BeforeAll
    static void start() throws Exception {
        host = Launcher.start(0, "002_com");
    }

    @AfterAll
    static void stop() {
        host.stop();
    }

    private static HttpResponse<String> call(String method, String path, String body)
        throws IOException, InterruptedException {
        return HostCalls.call(host, method, BASE + path, body, "application/json");
    }

    private static JsonNode json(HttpResponse<String> response) throws IOException {
        assertEquals(200, response.statusCode(), response.body());
        return MAPPER.readTree(response.body());
    }

    @Test
    void serviceInfo() throws Exception {
        HttpResponse<String> response = call("GET", "/analyzeradapterservice/serviceinfo", null);
        assertEquals(200, response.statusCode());
        assertTrue(response.body().contains("AnalyzerAdapterService"));
    }

    @Test
    void driverProductConnectionAndStatus() throws Exception {
        assertEquals("NCE-Super",
            json(call("GET", "/driver/ne1/v1/access/productcommparammodel", null)).path("data").get(0).path("productName").asText());
        assertEquals(0, json(call("GET", "/driver/ne1/v1/connection", null)).path("data").path("status").asInt(-1));
        assertEquals(0, json(call("GET", "/driver/ne1/v1/status", null)).path("data").path("status").asInt(-1));
    }

    @Test
    void receiveMessage() throws Exception {
        assertEquals(200, call("POST", "/driver/ne1/v1/message", "{\"topic\":\"other\",\"systemId\":\"s1\"}").statusCode());
    }

    @Test
    void syncInvStartsOneTask() throws Exception {
        JsonNode answer = json(call("POST", "/adapterinvcollector/syncinv", "{\"syncResType\":\"LeasedLine\"}"));
        assertEquals(18000, answer.path("timeout").asLong());
        assertTrue(answer.path("taskUuid").asText().length() > 0);
    }

    @Test
    void perfDetailUri() throws Exception {
        String body = "{\"input\":{\"filterPolicy\":[{\"guiType\":\"LEASEDLINE_SLA_DETAIL\",\"objectNames\":[\"l1\",\"otn\"]}]}}";
        JsonNode url = json(call("POST", "/perfdetailuri", body)).path("output").path("guiUrls").get(0);
        assertEquals("/analyzerleasedlinewebsite/OTN/Enterprise/pages/leasedlineDetails.html?leasedlineId=l1&serviceType=otn",
            url.path("url").asText());
        assertEquals(500, call("POST", "/perfdetailuri", "{}").statusCode());
    }

    @Test
    void syncAllDetailAndStatus() throws Exception {
        JsonNode detail = json(call("GET", "/synctask/syncall/detail", null));
        assertEquals(3, detail.size());
        assertEquals("VPN", detail.get(2).path("resType").asText());
        assertEquals(false, json(call("GET", "/synctask/syncall/status", null)).path("syning").asBoolean(true));
    }

    @Test
    void syncAllAndIncrementalNeedTheSuperScene() throws Exception {
        // the settings deploy the ip scene only, where no composed VPN is synced
        assertEquals("START_FAILED", call("POST", "/synctask/action/syncall", null).body());
        assertEquals(200, call("POST", "/synctask/action/syncincr", null).statusCode());
    }

    @Test
    void kafkaIpConfigRefusesAnEmptyList() throws Exception {
        HttpResponse<String> response = call("POST", "/kafkaip/config", "[]");
        assertEquals(500, response.statusCode());
        assertTrue(response.body().contains("invalid param kafkaConfigs"));
    }

    @Test
    void selfCollectComputationsAreStarted() throws Exception {
        for (String job : new String[] {"interrupttime", "routeconfig", "ochtrailsecondlvlsample",
            "otstrailsecondlvlsample", "autoinstance", "cutovertime", "delaydata", "kafkanbitext"}) {
            assertEquals(200, call("POST", "/selfcollect/" + job + "?timestamp=1700000000000&timeInterval=15", null).statusCode(), job);
        }
    }

    @Test
    void licenseSync() throws Exception {
        assertEquals(200, call("POST", "/license/syncall", null).statusCode());
    }
}
