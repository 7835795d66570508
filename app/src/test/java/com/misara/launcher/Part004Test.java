package com.misara.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.bsp.roa.host.RestHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.net.http.HttpResponse;

class Part004Test {
    private static RestHost host;

    @BeforeAll
    static void start() throws Exception {
        host = Launcher.start(0, "004_com");
    }

    @AfterAll
    static void stop() {
        host.stop();
    }

    private static HttpResponse<String> call(String method, String path, String body) throws Exception {
        return HostCalls.call(host, method, "/rest" + path, body, "application/json");
    }

    @Test
    void serviceInfoNamesTheService() throws Exception {
        HttpResponse<String> info = call("GET", "/analyzerleasedlineservice/v1/analyzerleasedlineservice/getServiceInfo", null);
        assertEquals(200, info.statusCode());
        assertEquals("AnalyzerLeasedlineService", info.body().replace("\"", ""));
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
    void expansionAnswersEmptyResults() throws Exception {
        String base = "/analyzerleasedlineservice/v1/expansionservice/";
        for (String path : new String[] {"queryTops?currentQryTime=1", "getExpansionParam", "queryStatistics?currentQryTime=1",
            "queryBottleneckTbls?leasedLineId=l1&currentQryTime=1", "queryTrend?leasedLineId=l1&currentQryTime=1"}) {
            HttpResponse<String> rsp = call("GET", base + path, null);
            assertEquals(200, rsp.statusCode(), path);
            assertEquals("{}", rsp.body(), path);
        }
        assertEquals("{}", call("POST", base + "queryTables", "{}").body());
        assertEquals(200, call("POST", base + "configExpansionParam", "{}").statusCode());
    }

    @Test
    void faultDiagnosisChecksItsInputsAndReportsAnUnknownTaskAsFailed() throws Exception {
        String service = "/analyzerleasedlineservice/v1/faultdiagnosisservice/";
        HttpResponse<String> result = call("GET", service + "qryRouteCheckTaskResult?taskId=no-such-task", null);
        assertEquals(200, result.statusCode());
        assertTrue(result.body().contains("\"state\":\"FAILED\""), result.body());
        assertEquals(400, call("GET", service + "qryOutsideCpeFault", null).statusCode());
        HttpResponse<String> web = call("POST", "/analyzerleasedlinewebsite/v1/faultdiagnosiswebservice/createRouteCheckTask",
            "{\"cacheKey\":\"no-such-key\",\"connectionId\":\"c1\"}");
        assertEquals(400, web.statusCode());
        assertTrue(web.body().contains("1000006"), web.body());
    }

    @Test
    void interruptTimeSkipsAnEmptyBatchAndNeedsLeasedLines() throws Exception {
        assertEquals("{}", call("POST", "/analyzerleasedlineservice/v1/interruptTime/batchUpdateData", "[]").body());
        HttpResponse<String> create = call("POST", "/analyzerleasedlinewebsite/v1/interrupttimeresourceweb/create",
            "{\"leasedlineIds\":[],\"startTime\":1,\"endTime\":2}");
        assertEquals(200, create.statusCode());
        assertEquals("{\"errMsg\":\"null leasedlineIds\",\"status\":1}", create.body());
    }

    @Test
    void historyDataWithoutOneResourceIsEmptyAndTheWebsiteDomainIsIp() throws Exception {
        HttpResponse<String> rsp = call("POST", "/analyzerleasedlineservice/v1/history/datas?queryName=q1",
            "{\"period\":\"15m\",\"needThreshold\":false,\"resources\":[],\"dateFrom\":1,\"dateTo\":2}");
        assertEquals(200, rsp.statusCode());
        assertTrue(rsp.body().contains("\"objList\":[]") && rsp.body().contains("\"total\":0"), rsp.body());
        assertEquals("IP", call("GET", "/analyzerleasedlinewebsite/v1/leasedlinedataresourceweb/getDomain", null).body());
    }

    @Test
    void domainDataChecksTimesAndColumns() throws Exception {
        HttpResponse<String> rsp = call("POST", "/analyzerleasedlineservice/v1/leasedlinedomainresource/queryDomainData",
            "{\"ctlId\":\"c1\",\"resTypeId\":\"13020\",\"period\":\"15m\",\"startTime\":5,\"endTime\":1}");
        assertTrue(rsp.body().contains("start time bigger then end time"), rsp.body());
        HttpResponse<String> web = call("POST", "/analyzerleasedlinewebsite/v1/leasedlinedomainresourceweb/queryHistoryTrend",
            "{\"ctlId\":\"c1\",\"resTypeId\":\"1060\",\"period\":\"15m\",\"startTime\":1,\"endTime\":2}");
        assertTrue(web.body().contains("req no indicatorCols and inventoryCols"), web.body());
    }

    @Test
    void slaStatisticsRefusesAnIllegalColumn() throws Exception {
        String path = "/analyzerleasedlinewebsite/v1/slastaticsticsdataresourceweb/getSLAStatisticsInfo?queryName=q1";
        String body = "{\"statisticColumn\":[\"%s\"],\"period\":\"15m\",\"dateFrom\":1,\"dateTo\":2,\"resTypeId\":\"13020\"}";
        assertEquals(400, call("POST", path, String.format(body, "i10019;")).statusCode());
        HttpResponse<String> rsp = call("POST", path, String.format(body, "i10019"));
        assertEquals(200, rsp.statusCode());
        assertTrue(rsp.body().contains("\"overThreshold\""), rsp.body());
    }

    @Test
    void testCasesNeedIdsAndAKnownMonitorMode() throws Exception {
        HttpResponse<String> rsp = call("DELETE", "/analyzerleasedlineservice/v1/testcases/deleteTestCases?autoMonitor=e2e&ids=%5B%5D", null);
        assertEquals(200, rsp.statusCode());
        assertTrue(rsp.body().contains("leasedLineIds is empty"), rsp.body());
        assertEquals(400, call("DELETE",
            "/analyzerleasedlinewebsite/v1/testcaseserviceweb/deleteTestCases?monitorMode=bogus&ids=%5B1%5D", null).statusCode());
    }

    @Test
    void testTemplatesByNameNeedAPage() throws Exception {
        assertEquals(400, call("GET", "/analyzerleasedlineservice/v1/testtemplateservice/getTestTemplates?templateName=t1", null)
            .statusCode());
    }

    @Test
    void topoOfNoLeasedLinesIsEmptyAndNeedsAnOrderedTimeRange() throws Exception {
        HttpResponse<String> web = call("POST", "/analyzerleasedlinewebsite/v1/topodataresourceweb/getTopoDataInfo?queryName=q1",
            "{\"startTime\":1,\"endTime\":2,\"leasedLineIds\":[]}");
        assertEquals(200, web.statusCode());
        assertEquals("{\"linkList\":null,\"nodeList\":[]}", web.body());
        assertEquals(400, call("POST", "/analyzerleasedlineservice/v1/topodataresource/getTopoDataInfo",
            "{\"startTime\":2,\"endTime\":2,\"leasedLineIds\":[1]}").statusCode());
    }

    @Test
    void ftpConfigDeleteRefusesANonNumericIdThroughTheWebsite() throws Exception {
        HttpResponse<String> rsp = call("DELETE", "/analyzerleasedlineservice/v1/ftpconfig?id=abc", null);
        assertTrue(rsp.body().contains("id is invalid"), rsp.body());
        HttpResponse<String> web = call("DELETE", "/analyzerleasedlinewebsite/v1/transmissionwebsiteresource/delete?id=abc", null);
        assertEquals(500, web.statusCode());
        assertTrue(web.body().contains("1000007"), web.body());
    }

    @Test
    void crossDomainAutoMonitorWebsiteChecksItsRequest() throws Exception {
        String base = "/analyzerleasedlinewebsite/v1/crossdomainautomonitorresourceweb/";
        assertTrue(call("GET", base + "queryStatus", null).body().contains("Invalid taskId"));
        HttpResponse<String> rsp = call("POST", base + "operateAutoMonitor?action=start", "{\"serviceList\":[]}");
        assertEquals(200, rsp.statusCode());
        assertTrue(rsp.body().contains("\"status\":\"FAILED\"") && rsp.body().contains("Invalid request"), rsp.body());
    }

    @Test
    void websiteManualExportRefusesAQuoteInALikeValue() throws Exception {
        HttpResponse<String> rsp = call("POST", "/analyzerleasedlinewebsite/v1/exportserviceweb/manualExport?exportFileType=PDF",
            "{\"column\":[{\"name\":\"c\"}],\"period\":\"15m\",\"dateFrom\":1,\"dateTo\":2,\"resources\":[{\"filter\":"
            + "{\"invFilter\":{\"condList\":[{\"operator\":\"like\",\"value\":\"'a;b'\"}]}}}]}");
        assertEquals(400, rsp.statusCode());
        assertTrue(rsp.body().contains("Invalid queryCondition"), rsp.body());
    }

    @Test
    void leasedlineParamRefusesAnUnsupportedPeriod() throws Exception {
        assertEquals(400, call("POST", "/analyzerleasedlineservice/v1/paramconfig",
            "{\"func\":\"basic_period\",\"config\":[{\"name\":\"period_type\",\"value\":\"7m\"}]}").statusCode());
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
