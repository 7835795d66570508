package com.misara.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.bsp.roa.host.RestHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.net.URLEncoder;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

/**
 * 003_com's jobs through the started host: real-time queries, history queries, export tasks and the file
 * download servlet. The data stores and collectors they reach are not there, so calls that need them
 * are checked up to the answer of their own checks.
 */
class Part003Test {
    private static RestHost host;

    @BeforeAll
    static void start() throws Exception {
        host = Launcher.start(0, "003_com");
    }

    @AfterAll
    static void stop() {
        host.stop();
    }

    private static HttpResponse<String> call(String method, String path, String body) throws Exception {
        return HostCalls.call(host, method, path, body, "application/json");
    }

    private static String q(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    @Test
    void healthCheckAnswers() throws Exception {
        assertEquals(200, call("GET", "/rest/perfolapservice/v1/healthcheck", null).statusCode());
    }

    @Test
    void textExportOfAPeriodWithoutTasksAnswersNoContent() throws Exception {
        assertEquals(204, call("POST", "/rest/perfolapservice/v1/nbi/text/export-tasks/5", "").statusCode());
    }

    @Test
    void realtimeQueryRegistersTheResourceForTheCollector() throws Exception {
        String request = "[{\"resId\":\"11\",\"type\":\"2\",\"period\":60,\"indicators\":[\"3\",\"4\"]}]";
        HttpResponse<String> datas = call("GET", "/rest/misara/svc-realtime/v1/datas?request=" + q(request), null);
        assertEquals(200, datas.statusCode());
        assertTrue(datas.body().contains("\"resId\":\"11\""), datas.body());
        String resource = call("GET", "/rest/misara/svc-realtime/v1/resource/11", null).body();
        assertTrue(resource.contains("\"indicators\":[\"3\",\"4\"]") || resource.contains("\"indicators\":[\"4\",\"3\"]"), resource);
        assertEquals(500, call("GET", "/rest/misara/svc-realtime/v1/resource/abc", null).statusCode());
    }

    @Test
    void webQuerySessionsStartHandShakeAndStop() throws Exception {
        String started = call("POST", "/rest/misara/svc-rtpquery/v1/start",
            "[{\"resId\":\"12\",\"type\":\"2\",\"period\":60,\"indicators\":[\"3\"],\"resName\":\"r\"}]").body();
        assertTrue(started.matches("\\{\"mo\":\\[\\{\"requestID\":[1-9][0-9]*}]}"), started);
        assertEquals("false", call("GET", "/rest/misara/svc-rtpquery/v1/handshake?rtpQuerySessionID=0", null).body());
        call("POST", "/rest/misara/svc-rtpquery/v1/other/start",
            "{\"uuid\":\"77\",\"req\":[{\"resId\":\"13\",\"type\":\"2\",\"period\":60,\"indicators\":[\"3\"]}]}");
        assertEquals("true", call("GET", "/rest/misara/svc-rtpquery/v1/other/handshake?rtpQuerySessionID=77", null).body());
        assertTrue(call("GET", "/rest/misara/svc-rtpquery/v1/datas?rtpquerysessionid=77", null).body().contains("\"resId\":\"13\""));
        assertEquals(200, call("DELETE", "/rest/misara/svc-rtpquery/v1/other/stop?rtpquerysessionid=77", null).statusCode());
    }

    @Test
    void openApiQueryOfAnUnknownPeriodFails() throws Exception {
        String answer = call("POST", "/rest/misara/svc-realtime/v1/api/NE/start",
            "{\"period\":\"per5min\",\"metricsNameList\":[\"m\"],\"uuidList\":[\"u\"]}").body();
        assertTrue(answer.contains("\"retCode\":\"Failed\""), answer);
    }

    @Test
    void historyQueriesCheckTheirRequests() throws Exception {
        String answer = call("POST", "/rest/perfolapservice/v2/historydata/datas",
            "{\"resSpecType\":\"1\",\"startTime\":200,\"endTime\":100,\"period\":300}").body();
        assertTrue(answer.contains("\"errorCode\":1001"), answer);
        assertEquals(400, call("GET", "/rest/misara/svc-history/v1/datas/history/data?request="
            + q("{\"type\":\"1\",\"period\":300}"), null).statusCode());
        assertEquals(400, call("POST", "/rest/perfolapservice/v1/historicaldata",
            "{\"huaweiNceCommonPmInsightsdatainput\":{}}").statusCode());
    }

    @Test
    void textExportResourcesAreListed() throws Exception {
        HttpResponse<String> answer = call("GET", "/rest/perfolapservice/v1/nbi/resources", null);
        assertEquals(200, answer.statusCode());
        assertEquals("[]", answer.body());
    }

    @Test
    void exportTasksAreCheckedAndQueried() throws Exception {
        assertEquals(400, call("GET", "/rest/perfolapservice/v1/webdump/export-tasks/9?resType=" + "x".repeat(37), null)
            .statusCode());
        assertTrue(call("GET", "/rest/perfolapservice/v1/webdump/export-tasks/9?resType=NE", null).body()
            .contains("\"status\":\"failed\""));
        HttpResponse<String> created = call("POST", "/rest/perfolapservice/v1/webdump/export-tasks?resType=NE",
            "{\"exportTask\":{\"resType\":\"NE\",\"period\":\"HOUR\",\"domain\":\"IP\",\"metrics\":[\"a\"],"
                + "\"dateRanges\":{\"startTime\":1,\"endTime\":2}}}");
        assertEquals(400, created.statusCode());
        assertTrue(created.body().contains("retInfo"), created.body());
        assertEquals(200, call("GET", "/rest/perfolapservice/v1/dump/export-tasks/9", null).statusCode());
    }

    @Test
    void fileOfAnUnfinishedExportIsRefused() throws Exception {
        HttpResponse<String> servlet = call("GET", "/rest/perfolapservice/v1/export-tasks/42/files", null);
        assertEquals(500, servlet.statusCode());
        assertTrue(servlet.body().contains("the exportId is illegal"), servlet.body());
        HttpResponse<String> web = call("GET", "/rest/perfolapservice/v1/webdump/export-tasks/42/file?resType=NE", null);
        assertEquals(500, web.statusCode());
        assertTrue(web.body().contains("the exportId is illegal"), web.body());
    }
}
