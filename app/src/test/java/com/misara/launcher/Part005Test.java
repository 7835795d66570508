package com.misara.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.bsp.roa.host.RestHost;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The REST operations of 005_com, called over HTTP on the started program.
 */
class Part005Test {
    private static final String SERVICE = "/trafficcollectorservice/v1/";

    private static RestHost host;

    @BeforeAll
    static void start() throws Exception {
        host = Launcher.start(0, "005_com");
    }

    @AfterAll
    static void stop() {
        host.stop();
    }

    private static HttpResponse<String> call(String method, String path, String body) throws Exception {
        return HostCalls.call(host, method, "/rest" + path, body, "application/json");
    }

    @Test
    void healthChecksAnswer() throws Exception {
        assertEquals(200, call("POST", SERVICE + "trafficcollectorservicehealth/healthCheck", "").statusCode());
        assertEquals("TrafficCollectorWebsite!",
            call("GET", "/trafficcollectorwebsite/v1/trafficcollectorwebsite/getServiceInfo", "").body());
    }

    @Test
    void backupBeginNeedsATaskId() throws Exception {
        String path = SERVICE + "collectorplatformbackupoperation/pmdataBackupBeginNotify";
        HttpResponse<String> begun = call("POST", path, "{\"taskId\":\"t1\"}");
        assertEquals(200, begun.statusCode());
        assertTrue(begun.body().contains("\"backupFlag\":\"1\""), begun.body());
        assertEquals(500, call("POST", path, "{\"taskId\":\"\"}").statusCode());
    }

    @Test
    void emptyInstanceRequestIsRefusedWithCode100() throws Exception {
        HttpResponse<String> response = call("POST", "/misara/svc-perfconfig/v1/instance/create", "{}");
        assertTrue(response.body().contains("\"errorCode\":100"), response.body());
    }

    @Test
    void strategyQueryAnswersAtTheCallersPath() throws Exception {
        HttpResponse<String> response = call("GET",
            "/misaRa/svc-sysconfig/v1/strategy?strategytype=1&strategysource=1", "");
        assertEquals(200, response.statusCode());
        assertTrue(response.body().contains("\"result\""), response.body());
    }

    @Test
    void instanceCountOnlyForLongjingModels() throws Exception {
        HttpResponse<String> response = call("GET",
            SERVICE + "instancecountservice/getInstanceCount?resourceTypeId=1&period=1&modelType=other", "");
        assertTrue(response.body().contains("\"retCode\":\"fail\""), response.body());
    }

    @Test
    void emptyRealTimeOperationFails() throws Exception {
        HttpResponse<String> response = call("POST", "/misara/svc-sysconfig/v1/realtimeoperation/notify", "[]");
        assertTrue(response.body().contains("\"errorCode\":1"), response.body());
    }

    @Test
    void automonitorFilterCheckGoesFromTheWebResourceToTheService() throws Exception {
        HttpResponse<String> response = call("GET", "/misara/app/automonitor/checkForFilter?resSpecIDList=abc", "");
        assertEquals(200, response.statusCode());
        assertEquals("true", response.body());
    }
}
