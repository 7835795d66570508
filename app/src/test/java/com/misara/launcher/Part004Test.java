package com.misara.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.bsp.roa.host.RestHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

class Part004Test {
    private static RestHost host;

    private static final HttpClient CLIENT = HttpClient.newHttpClient();

    @BeforeAll
    static void start() throws Exception {
        host = Launcher.start(0, "004_com");
    }

    @AfterAll
    static void stop() {
        host.stop();
    }

    private static HttpResponse<String> call(String method, String path, String body) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + host.getPort() + "/rest" + path))
            .header("Content-Type", "application/json")
            .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body))
            .build();
        return CLIENT.send(request, HttpResponse.BodyHandlers.ofString());
    }

    @Test
    void serviceInfoNamesTheService() throws Exception {
        HttpResponse<String> info = call("GET", "/analyzerleasedlineservice/v1/analyzerleasedlineservice/getServiceInfo", null);
        assertEquals(200, info.statusCode());
        assertEquals("AnalyzerLeasedlineService", info.body().replace("\"", ""));
    }

    @Test
    void expansionTopsAreAnEmptyMap() throws Exception {
        HttpResponse<String> tops = call("GET", "/analyzerleasedlineservice/v1/expansionservice/queryTops?currentQryTime=1", null);
        assertEquals(200, tops.statusCode());
        assertEquals("{}", tops.body());
    }

    @Test
    void otnAutoMonitorRefusesAnUnknownAction() throws Exception {
        HttpResponse<String> rsp = call("POST", "/analyzerleasedlineservice/v1/otnautomonitor/operateOTNAutoMonitor",
            "{\"uuid\":\"line-1\",\"action\":\"pause\"}");
        assertEquals(200, rsp.statusCode());
        assertTrue(rsp.body().contains("action invalid"), rsp.body());
    }

    @Test
    void crossDomainAutoMonitorRefusesAnEmptyServiceList() throws Exception {
        HttpResponse<String> rsp = call("POST",
            "/analyzerleasedlineservice/v1/crossdomainautomonitorresource/operateAutoMonitor?operationType=start",
            "{\"serviceList\":[]}");
        assertEquals(200, rsp.statusCode());
        assertTrue(rsp.body().contains("Invalid request"), rsp.body());
    }

    @Test
    void testTemplateWithAReservedReflectorPortIsRefused() throws Exception {
        HttpResponse<String> rsp = call("POST", "/analyzerleasedlinewebsite/v1/testtemplateserviceweb/addTestTemplate",
            "{\"templateName\":\"t1\",\"reflectorPort\":900}");
        assertEquals(400, rsp.statusCode());
    }

    @Test
    void alarmEventsAreNoneWithoutAFaultService() throws Exception {
        HttpResponse<String> rsp = call("POST", "/analyzerleasedlinewebsite/v1/leasedlinealarmresourceweb/getAlarmEvent",
            "{\"dateFrom\":1,\"dateTo\":2,\"endNum\":10,\"resInsId\":[\"l1\"],\"resTypeId\":\"13020\",\"severityList\":[1]}");
        assertEquals(200, rsp.statusCode());
        assertEquals("{\"result\":[],\"total\":0}", rsp.body());
    }

    @Test
    void northProxyNodeMepWithoutNodeInfoIsNotFound() throws Exception {
        HttpResponse<String> rsp = call("POST", "/analyzerleasedlineservice/v1/northproxydataservice/queryNodeMep", "{\"neId\":\"ne-1\"}");
        assertEquals(404, rsp.statusCode());
    }

    @Test
    void northProxyModifyMepWithoutServiceIsNotFound() throws Exception {
        HttpResponse<String> rsp = call("POST", "/analyzerleasedlineservice/v1/northproxyoperationservice/modifyMep?neId=ne-1", "{}");
        assertEquals(404, rsp.statusCode());
    }

    @Test
    void kafkaIpConfigRefusesAnEmptyListAndPagesNoControllers() throws Exception {
        String base = "/analyzerleasedlinewebsite/v1/kafkaipconfigserviceweb/";
        assertEquals(400, call("POST", base + "configKafkaIp", "[]").statusCode());
        HttpResponse<String> page = call("GET", base + "getKafkaConfig?pageNum=1&pageSize=10", null);
        assertEquals(200, page.statusCode());
        assertTrue(page.body().contains("\"total\":0"), page.body());
    }

    @Test
    void leasedlineParamNeedsAGroupAndSkipsAnEmptyUpdate() throws Exception {
        String base = "/analyzerleasedlinewebsite/v1/leasedlineparamserviceweb/";
        assertEquals(400, call("GET", base + "queryParamConfig?param=period_type", null).statusCode());
        HttpResponse<String> update = call("PUT", base + "updateParamConfig", "{\"func\":\"basic_period\"}");
        assertEquals(200, update.statusCode());
        assertEquals("{}", update.body());
    }

    @Test
    void manualExportReadsTheFileTypeOfTheWebsiteCall() throws Exception {
        HttpResponse<String> rsp = call("POST", "/analyzerleasedlineservice/v1/exporttask/manual?exportFileType=PDF"
            + "&exportBusinessType=BASIC&reportId=r1", "{\"column\":[{\"name\":\"r13020_p1002\"}],\"period\":\"15m\","
            + "\"dateFrom\":1,\"dateTo\":2,\"resources\":[{\"resTypeId\":\"13020\"}]}");
        assertTrue(rsp.body().contains("OriginalFileType.PDF"), rsp.body());
    }

    @Test
    void ageManageRemovesAgedExportFiles() throws Exception {
        File folder = new File(System.getProperty("user.dir"), "var/commonExport");
        File aged = new File(folder, "aged-report.zip");
        assertTrue(folder.isDirectory() || folder.mkdirs());
        assertTrue(aged.isFile() || aged.createNewFile());
        assertTrue(aged.setLastModified(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L));
        call("GET", "/analyzerleasedlineservice/v1/exporttask/ageManage", null);
        assertTrue(!aged.exists());
    }
}
