package com.misara.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.bsp.roa.host.RestHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.net.http.HttpResponse;

class Part007Test {
    private static RestHost host;

    @BeforeAll
    static void start() throws Exception {
        host = Launcher.start(0, "007_com");
    }

    @AfterAll
    static void stop() {
        host.stop();
    }

    private static HttpResponse<String> call(String method, String path, String body) throws Exception {
        return call(method, path, body, "application/json");
    }

    private static HttpResponse<String> call(String method, String path, String body, String type) throws Exception {
        return HostCalls.call(host, method, "/rest" + path, body, type);
    }

    @Test
    void healthCheckAnswers() throws Exception {
        assertEquals(200, call("GET", "/nbibridgeservice/v1/healthcheck", null).statusCode());
    }

    @Test
    void historyDataRequestIsCheckedBeforeAnyQuery() throws Exception {
        String path = "/v1/performance/historydata/data";
        assertEquals(400, call("POST", path, "{\"indicatorColumns\":{\"column\":[{\"alias\":\"1\"}]}}").statusCode());
        assertEquals(400, call("POST", path, "{\"resSpec\":\"12\",\"indicatorColumns\":{\"column\":[]},"
            + "\"timeRange\":{\"startTime\":\"02-01-2026 00:00:00.000\",\"endTime\":\"01-01-2026 00:00:00.000\"}}").statusCode());
    }

    @Test
    void streamSubscriptionRefusesTimeTopics() throws Exception {
        HttpResponse<String> response = call("POST", "/v1/performance/stream?resourceSpec=a_TIME&periodSeconds=900", null);
        assertEquals(200, response.statusCode());
        assertTrue(response.body().contains("\"errorCode\":-4"), response.body());
    }

    @Test
    void alarmsAreConvertedFromTheirFormField() throws Exception {
        HttpResponse<String> response = call("POST", "/tutraffic/app-nbi/v1/reciever/alarm", "");
        assertEquals(200, response.statusCode());
        assertEquals("{\"ret\":1}", response.body());
        assertEquals("{\"ret\":0}", call("POST", "/tutraffic/app-nbi/v1/reciever/alarm", "newAlarm=%5B%5D").body());
    }

    @Test
    void socketAlarmIsRefusedWithoutLicense() throws Exception {
        assertEquals(403, call("POST", "/tutraffic/app-nbi/v1/reciever/nbisocketalarm", "x").statusCode());
    }

    @Test
    void alarmNotificationGivesTheWebsocketAddressOfItsStream() throws Exception {
        HttpResponse<String> response = call("POST", "/nbibridgeservice/v1/supercontrollerinstoperservice/alarmnotification",
            "<input><stream>urn:chinamobile.restconf:alarm</stream></input>", "application/xml");
        assertEquals(200, response.statusCode());
        assertTrue(response.body().contains("<notification-stream-identifier>wss://127.0.0.1:13849/nbi/alarm/cmcc"),
            response.body());
    }

    @Test
    void historyNbiStatusAnswers() throws Exception {
        HttpResponse<String> response = call("GET", "/misara/history-nbi/v1/data/status", null);
        assertEquals(200, response.statusCode());
        assertTrue(response.body().contains("NBI App IEMHistoryData is UP"), response.body());
    }

    @Test
    void historyViewRequestWithForbiddenCharactersIsRefused() throws Exception {
        assertEquals(400, call("POST", "/misara/history-nbi/v1/data/Historydata", "{\"a\":\"<b>\"}", "text/plain")
            .statusCode());
    }

    @Test
    void markInfoOfTheOtherModelGivesItsOwnWebsocketAddress() throws Exception {
        HttpResponse<String> response = call("POST", "/tutraffic/app-nbi/v1/reciever/markInfo?info=sd-utn.restconf", "");
        assertEquals(200, response.statusCode());
        assertTrue(response.body().contains("wss://127.0.0.1:13849/nbi/alarm/cucc"), response.body());
    }

    @Test
    void streamUnsubscriptionRefusesPeriodsThatAreNotAggregated() throws Exception {
        HttpResponse<String> response = call("DELETE", "/v1/performance/stream?resourceSpec=12&periodSeconds=7200", null);
        assertEquals(200, response.statusCode());
        assertTrue(response.body().contains("\"errorCode\":-4") && response.body().contains(":7200"), response.body());
    }

    @Test
    void idMappingRefusesIdsOutsideTheirPatternBeforeAnyInventoryQuery() throws Exception {
        String path = "/v1/performance/inventory/idmapping?resType=";
        assertEquals(400, call("POST", path + "12", "[\"ok-1\",\"not/ok\"]").statusCode());
        assertEquals(400, call("POST", path + "x1", "[\"ok-1\"]").statusCode());
    }
}
