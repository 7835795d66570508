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

class Part006Test {
    private static RestHost host;

    @BeforeAll
    static void start() throws Exception {
        host = Launcher.start(0, "006_com");
    }

    @AfterAll
    static void stop() {
        host.stop();
    }

    private static HttpResponse<String> call(String method, String path, String body) throws Exception {
        return HostCalls.call(host, method, "/rest" + path, body, "application/json");
    }

    @Test
    void healthCheckAnswers() throws Exception {
        assertEquals(200, call("GET", "/perfalarmmgmtservice/v1/health", null).statusCode());
    }

    @Test
    void applicationAlarmsAreQueuedOnlyWhenTheyCanBeRead() throws Exception {
        String alarms = URLEncoder.encode("[{\"alarmId\":\"1\",\"alarmName\":\"a\",\"severity\":2}]", StandardCharsets.UTF_8);
        HttpResponse<String> queued = call("POST", "/perfalarmmgmtservice/v1/receiver/apps?alarmMsgs=" + alarms, null);
        assertEquals("{\"errCode\":0}", queued.body());
        assertEquals("{\"errCode\":1}", call("POST", "/perfalarmmgmtservice/v1/receiver/apps?alarmMsgs=x", null).body());
    }

    @Test
    void alarmTypeFilterRefusesScriptsAndUnknownTypes() throws Exception {
        String path = "/perfalarmmgmtwebsite/v1/alarmfilterwebresource/updateAlarmType";
        assertEquals(403, call("POST", path, "{\"userId\":\"1\",\"filter\":\"f\",\"selectedTypes\":[\"<script>\"]}").statusCode());
        assertEquals("false", call("POST", path, "{\"userId\":\"1\",\"filter\":\"f\",\"selectedTypes\":[\"9\"]}").body());
    }

    @Test
    void certificateDetectionParamsAreChecked() throws Exception {
        assertEquals(400, call("POST", "/perfalarmmgmtwebsite/v1/certificatedetection/updateCertDetectionParams",
            "{\"period\":\"abc\",\"alarmThreshold\":\"1\"}").statusCode());
    }

    @Test
    void backupBeginIsAcknowledged() throws Exception {
        HttpResponse<String> response = call("POST", "/perfalarmmgmtservice/v1/backup/backupBeginNotify", "{\"taskId\":\"t1\"}");
        assertEquals(200, response.statusCode());
        assertTrue(response.body().contains("\"backupFlag\":\"1\""), response.body());
    }

    @Test
    void historyDataLinkNeedsAnAlarm() throws Exception {
        assertEquals(400, call("POST", "/perfalarmmgmtwebsite/v1/perfalarmmgmtwebsite/getHistoryDataUrl", "{}").statusCode());
    }
}
