/*
 * Exercises the launched host over HTTP: every request goes through call, which adds the "/rest"
 * prefix and a JSON content type, and each test checks status codes and body text of the
 * leased-line service and website resources. The host is started once before all tests and stopped
 * once after them, so all tests share its state and stores. Many tests first write rows straight
 * into the history store or the main database over JDBC, sync inventory through the inventory
 * endpoint, or publish a Kafka notification, and then read the result back through REST. Ids carry
 * the RUN suffix or a random number so that rows from other runs sharing the same stores do not
 * match. Asynchronous tasks are polled with bounded sleep loops.
 */
package com.misara.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.bsp.roa.host.RestHost;
import com.huawei.bsp.roa.host.Settings;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringSerializer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipInputStream;

/**
 * Test order is not fixed, so each test builds its own data and never relies on what another test
 * left, apart from the shared host.
 */
class Part004Test {
    /** Names of this run, so that rows left by an earlier run do not count. */
    private static final String RUN = Long.toString(System.nanoTime(), 36);

    /**
     * Set in start and used by every call; getPort is read from it later for raw byte downloads,
     * so no fixed port is assumed.
     */
    private static RestHost host;

    @BeforeAll
    static void start() throws Exception {
        // Both module names are passed to one host; the tests reach the service and website
        // resources of these modules through the same port.
        host = Launcher.start(0, "004_com", "003_com");
    }

    @AfterAll
    static void stop() {
        // Runs once after every test of the class, so data stored by tests stays in the databases;
        // the unique names keep it from matching later runs.
        host.stop();
    }

    /**
     * Callers pass null as the body for GET and DELETE; the path is given without "/rest", which
     * is added here.
     */
    private static HttpResponse<String> call(String method, String path, String body) throws Exception {
        return HostCalls.call(host, method, "/rest" + path, body, "application/json");
    }

    /** The first group of the pattern in the text. */
    private static String find(String regex, String text) {
        // The regex must hold at least one group, because group 1 is returned.
        Matcher matcher = Pattern.compile(regex).matcher(text);
        // On no match the whole text is the failure message, so the body that was answered shows
        // in the report.
        assertTrue(matcher.find(), text);
        return matcher.group(1);
    }

    @Test
    void serviceInfoNamesTheService() throws Exception {
        // The service name is answered as a JSON string, hence the quotes are stripped before
        // comparing.
        HttpResponse<String> info = call("GET", "/analyzerleasedlineservice/v1/analyzerleasedlineservice/getServiceInfo", null);
        assertEquals(200, info.statusCode());
        assertEquals("AnalyzerLeasedlineService", info.body().replace("\"", ""));
    }

    @Test
    void otnAutoMonitorRefusesAnUnknownAction() throws Exception {
        // "pause" is not an accepted action; the refusal comes back with status 200 and the reason
        // in the body, not as an HTTP error.
        HttpResponse<String> rsp = call("POST", "/analyzerleasedlineservice/v1/otnautomonitor/operateOTNAutoMonitor",
            "{\"uuid\":\"line-1\",\"action\":\"pause\"}");
        assertEquals(200, rsp.statusCode());
        assertTrue(rsp.body().contains("action invalid"), rsp.body());
    }

    @Test
    void crossDomainAutoMonitorRefusesAnEmptyServiceList() throws Exception {
        // An empty serviceList is checked before any task is made, and the answer is again 200
        // with the reason in the body.
        HttpResponse<String> rsp = call("POST",
            "/analyzerleasedlineservice/v1/crossdomainautomonitorresource/operateAutoMonitor?operationType=start",
            "{\"serviceList\":[]}");
        assertEquals(200, rsp.statusCode());
        assertTrue(rsp.body().contains("Invalid request"), rsp.body());
    }

    @Test
    void crossDomainAutoMonitorOfALineWithoutConnectionsFinishesAndTheLineIsStartedAgain() throws Exception {
        String base = "/analyzerleasedlineservice/v1/crossdomainautomonitorresource/";
        // The service id is new for each run and is not in the inventory, so the task finds no
        // connections for it.
        String start = "{\"serviceList\":[{\"serviceId\":\"l2-" + RUN + "\",\"serviceType\":\"L2VPN\"}]}";
        // The start answer holds the task id that queryStatus takes as requestId.
        String taskId = find("\"taskId\":\"([^\"]+)\"", call("POST", base + "operateAutoMonitor?operationType=start", start).body());
        String status = "";
        // Up to 50 polls 100 ms apart, about five seconds in all; the loop ends early once the
        // status text shows FINISHED.
        for (int i = 0; i < 50 && !status.contains("\"status\":\"FINISHED\""); i++) {
            Thread.sleep(100);
            status = call("GET", base + "queryStatus?requestId=" + taskId, null).body();
        }
        // The one line without connections counts as failed, and the task still reaches FINISHED.
        assertTrue(status.contains("\"failedCount\":1") && status.contains("\"status\":\"FINISHED\""), status);
        // A second start of the same line after the first task has finished is accepted, so a
        // finished task does not block a new one.
        String again = call("POST", base + "operateAutoMonitor?operationType=start", start).body();
        assertTrue(again.contains("\"status\":\"SUCCESS\""), again);
    }

    @Test
    void alarmEventsOfALineWithoutAlarmsAreNone() throws Exception {
        // Line "l1" has no alarms in the chosen window of 1 to 2 ms.
        HttpResponse<String> rsp = call("POST", "/analyzerleasedlinewebsite/v1/leasedlinealarmresourceweb/getAlarmEvent",
            "{\"dateFrom\":1,\"dateTo\":2,\"endNum\":10,\"resInsId\":[\"l1\"],\"resTypeId\":\"13020\",\"severityList\":[1]}");
        assertEquals(200, rsp.statusCode());
        // Exact text is compared, so the order of the keys result and total in the answer matters.
        assertEquals("{\"result\":[],\"total\":0}", rsp.body());
    }

    @Test
    void northProxyNodeMepWithoutNodeInfoIsNotFound() throws Exception {
        // The node "ne-1" has no stored node information, which the resource answers with 404.
        HttpResponse<String> rsp = call("POST", "/analyzerleasedlineservice/v1/northproxydataservice/queryNodeMep", "{\"neId\":\"ne-1\"}");
        assertEquals(404, rsp.statusCode());
    }

    @Test
    void northProxyModifyMepWithoutServiceIsNotFound() throws Exception {
        // No service is known for "ne-1", so modifyMep answers 404 before looking at the empty
        // body.
        HttpResponse<String> rsp = call("POST", "/analyzerleasedlineservice/v1/northproxyoperationservice/modifyMep?neId=ne-1", "{}");
        assertEquals(404, rsp.statusCode());
    }

    @Test
    void kafkaIpConfigRefusesAnEmptyListAndANegativePage() throws Exception {
        String base = "/analyzerleasedlinewebsite/v1/kafkaipconfigserviceweb/";
        // An empty list of Kafka addresses is refused with 400.
        assertEquals(400, call("POST", base + "configKafkaIp", "[]").statusCode());
        // A page number below zero is refused with 400 as well.
        assertEquals(400, call("GET", base + "getKafkaConfig?pageNum=-1&pageSize=10", null).statusCode());
    }

    @Test
    void kafkaIpConfigThatTheAdapterServiceDoesNotStoreIsAnError() throws Exception {
        // the adapter service that stores it (002_com) is not started here
        assertEquals(500, call("POST", "/analyzerleasedlinewebsite/v1/kafkaipconfigserviceweb/configKafkaIp",
            "[{\"owner\":\"ctl-" + RUN + "\",\"kafkaIp\":\"127.0.0.1\"}]").statusCode());
    }

    /**
     * Every expansion query answers 200 with an empty object when there is no data, and
     * configuring an empty parameter object is accepted.
     */
    @Test
    void expansionAnswersEmptyResults() throws Exception {
        String base = "/analyzerleasedlineservice/v1/expansionservice/";
        // Each path carries only the least query parameters it needs; the path is the failure
        // message of its own asserts.
        for (String path : new String[] {"queryTops?currentQryTime=1", "getExpansionParam", "queryStatistics?currentQryTime=1",
            "queryBottleneckTbls?leasedLineId=l1&currentQryTime=1", "queryTrend?leasedLineId=l1&currentQryTime=1"}) {
            HttpResponse<String> rsp = call("GET", base + path, null);
            assertEquals(200, rsp.statusCode(), path);
            assertEquals("{}", rsp.body(), path);
        }
        // queryTables takes its query as a POST body and also answers "{}".
        assertEquals("{}", call("POST", base + "queryTables", "{}").body());
        assertEquals(200, call("POST", base + "configExpansionParam", "{}").statusCode());
    }

    @Test
    void faultDiagnosisChecksItsInputsAndReportsAnUnknownTaskAsFailed() throws Exception {
        String service = "/analyzerleasedlineservice/v1/faultdiagnosisservice/";
        // An unknown task id is not a 404: it is reported with status 200 and state FAILED.
        HttpResponse<String> result = call("GET", service + "qryRouteCheckTaskResult?taskId=no-such-task", null);
        assertEquals(200, result.statusCode());
        assertTrue(result.body().contains("\"state\":\"FAILED\""), result.body());
        // qryOutsideCpeFault called without any of its parameters is refused with 400.
        assertEquals(400, call("GET", service + "qryOutsideCpeFault", null).statusCode());
        // The cache key has never been made by qryLevelTopo, so creating a route check task from
        // it fails.
        HttpResponse<String> web = call("POST", "/analyzerleasedlinewebsite/v1/faultdiagnosiswebservice/createRouteCheckTask",
            "{\"cacheKey\":\"no-such-key\",\"connectionId\":\"c1\"}");
        assertEquals(400, web.statusCode());
        // The body carries the error code 1000006 along with the 400 status.
        assertTrue(web.body().contains("1000006"), web.body());
    }

    @Test
    void historyDataWithoutOneResourceIsEmptyAndTheWebsiteDomainIsIp() throws Exception {
        // With an empty resources list there is nothing to query, so the answer holds an empty
        // objList and a total of 0.
        HttpResponse<String> rsp = call("POST", "/analyzerleasedlineservice/v1/history/datas?queryName=q1",
            "{\"period\":\"15m\",\"needThreshold\":false,\"resources\":[],\"dateFrom\":1,\"dateTo\":2}");
        assertEquals(200, rsp.statusCode());
        assertTrue(rsp.body().contains("\"objList\":[]") && rsp.body().contains("\"total\":0"), rsp.body());
        // getDomain answers the bare text IP, without JSON quotes.
        assertEquals("IP", call("GET", "/analyzerleasedlinewebsite/v1/leasedlinedataresourceweb/getDomain", null).body());
    }

    /** Puts rows of two resources (41 twice, 42) into the history store's 5 minute table of type 1; gives their time. */
    private static long putHistoryRows() throws Exception {
        // an hour of 2001 that no other run uses
        long time = 978307200000L + ThreadLocalRandom.current().nextLong(100000) * 3600000L;
        // Connection settings come from Settings with empty defaults, so the history store has to
        // be configured for these tests; both resources are closed by try-with-resources.
        try (Connection db = DriverManager.getConnection(Settings.get("db.history.url", ""),
            Settings.get("db.history.user", ""), Settings.get("db.history.password", ""));
            PreparedStatement insert = db.prepareStatement("INSERT INTO tbl_data_res_1_5 (row_id, res_ins_id, __time, "
                + "r1_p1, r1_i1) VALUES (?, ?, to_timestamp(? / 1000.0), ?, ?)")) {
            // Each row is {resource id, time in ms, value}: resource 41 at time and 300000 ms
            // (five minutes) later with 1.5 and 3.5, and resource 42 at time with 2.5.
            Object[][] rows = {{"41", time, 1.5}, {"41", time + 300000, 3.5}, {"42", time, 2.5}};
            for (Object[] row : rows) {
                // The row id joins RUN, the resource and the time, e.g. RUN + "41-" + time, so
                // each of the three rows gets its own id.
                insert.setString(1, RUN + row[0] + "-" + row[1]);
                insert.setString(2, (String) row[0]);
                // The time is bound in milliseconds and the statement divides it by 1000.0, since
                // to_timestamp takes seconds.
                insert.setLong(3, (Long) row[1]);
                // Column r1_p1 gets the name "line-41" or "line-42" and r1_i1 gets the number; the
                // data query below reads both back.
                insert.setString(4, "line-" + row[0]);
                insert.setDouble(5, (Double) row[2]);
                insert.executeUpdate();
            }
        }
        return time;
    }

    /**
     * Uses the 5 minute rows of putHistoryRows and the window from time to time + 600000 ms (ten
     * minutes), which holds all three rows.
     */
    @Test
    void historyDataAnswersTheLatestRowOfEachResourcePutInTheHistoryStore() throws Exception {
        long time = putHistoryRows();
        // icolumn and pcolumn hold "1", which the answer names r1_i1 and r1_p1.
        String body = "{\"period\":\"5m\",\"needThreshold\":false,\"column\":[],\"resources\":[{\"resTypeId\":\"1\","
            + "\"icolumn\":[\"1\"],\"pcolumn\":[\"1\"]}],\"dateFrom\":" + time + ",\"dateTo\":" + (time + 600000) + "}";
        String data = call("POST", "/analyzerleasedlineservice/v1/history/datas?queryName=q1", body).body();
        // A total of 2 means one entry for each of the two resources, not one for each of the
        // three rows.
        assertTrue(data.contains("\"total\":2"), data);
        // 3.5 is the later row of 41 and 1.5 the earlier one, so seeing 3.5 without 1.5 shows that
        // only the latest row of each resource is answered.
        assertTrue(data.contains("\"r1_i1\":3.5") && data.contains("\"r1_p1\":\"line-42\"")
            && !data.contains("\"r1_i1\":1.5"), data);
        // The trend asks for resource 41 alone over the same ten minutes, so both of its rows are
        // expected and nothing of 42.
        String trend = call("POST", "/analyzerleasedlineservice/v1/history/queryHistoryTrend?queryName=q1", "{\"period\":\"5m\","
            + "\"resTypeId\":\"1\",\"resInsId\":\"41\",\"indicators\":[\"1\"],\"startTime\":" + time + ",\"endTime\":"
            + (time + 600000) + "}").body();
        // one row of each time of line 41
        assertTrue(trend.contains("\"res_ins_id\":\"41\"") && trend.contains("\"r1_i1\":1.5") && trend.contains("\"r1_i1\":3.5")
            && !trend.contains("\"42\""), trend);
    }

    /**
     * Both requests are refused by checks on the request itself, so no data is needed.
     */
    @Test
    void domainDataChecksTimesAndColumns() throws Exception {
        // startTime 5 is after endTime 1.
        HttpResponse<String> rsp = call("POST", "/analyzerleasedlineservice/v1/leasedlinedomainresource/queryDomainData",
            "{\"ctlId\":\"c1\",\"resTypeId\":\"13020\",\"period\":\"15m\",\"startTime\":5,\"endTime\":1}");
        assertTrue(rsp.body().contains("start time bigger then end time"), rsp.body());
        // The request names neither indicator nor inventory columns.
        HttpResponse<String> web = call("POST", "/analyzerleasedlinewebsite/v1/leasedlinedomainresourceweb/queryHistoryTrend",
            "{\"ctlId\":\"c1\",\"resTypeId\":\"1060\",\"period\":\"15m\",\"startTime\":1,\"endTime\":2}");
        assertTrue(web.body().contains("req no indicatorCols and inventoryCols"), web.body());
    }

    /**
     * Uses the 15 minute table of type 13020; the window of 1800000 ms (thirty minutes) covers
     * both times at which rows are written.
     */
    @Test
    void slaStatisticsCountsTheLinesOverTheThresholdAndRefusesAnIllegalColumn() throws Exception {
        // two leased lines of an hour of 2001 in the history store, line 72 once over 0 of two rows
        long time = 978307200000L + ThreadLocalRandom.current().nextLong(100000) * 3600000L;
        // Same history store settings as putHistoryRows; the value goes into column r13020_i10019.
        try (Connection db = DriverManager.getConnection(Settings.get("db.history.url", ""),
            Settings.get("db.history.user", ""), Settings.get("db.history.password", ""));
            PreparedStatement insert = db.prepareStatement("INSERT INTO tbl_data_res_13020_15 (row_id, res_ins_id, __time, "
                + "r13020_i10019) VALUES (?, ?, to_timestamp(? / 1000.0), ?)")) {
            Object[][] rows = {{"71", time, 0.0}, {"72", time, 0.0}, {"72", time + 900000, 2.0}};
            for (Object[] row : rows) {
                // The "sla" part keeps these row ids apart from the other tests that write to the
                // same table with the same RUN.
                insert.setString(1, RUN + "sla" + row[0] + "-" + row[1]);
                insert.setString(2, (String) row[0]);
                insert.setLong(3, (Long) row[1]);
                insert.setDouble(4, (Double) row[2]);
                insert.executeUpdate();
            }
        }
        String path = "/analyzerleasedlinewebsite/v1/slastaticsticsdataresourceweb/getSLAStatisticsInfo?queryName=q1";
        // %s is filled in with the statistic column name by String.format below.
        String body = "{\"statisticColumn\":[\"%s\"],\"period\":\"15m\",\"dateFrom\":" + time + ",\"dateTo\":" + (time + 1800000)
            + ",\"resTypeId\":\"13020\"}";
        // A column name with a trailing semicolon, "i10019;", is refused with 400 before any query
        // runs.
        assertEquals(400, call("POST", path, String.format(body, "i10019;")).statusCode());
        assertEquals("{\"normal\":1,\"overThreshold\":1}", call("POST", path, String.format(body, "i10019")).body());
    }

    /** Puts two leased lines, 81 named "it's-RUN" at 3 and 82 named "line-RUN" at 8, of an hour of 2001 into the history store; gives their time. */
    private static long putNamedLineRows() throws Exception {
        // A base time plus a random whole number of hours: nextLong(100000) gives 0 to 99999,
        // times 3600000 ms each, so concurrent runs seldom pick the same hour.
        long time = 978307200000L + ThreadLocalRandom.current().nextLong(100000) * 3600000L;
        // r13020_p1002 takes the line name and r13020_i10019 the number, both in the 15 minute
        // table of type 13020.
        try (Connection db = DriverManager.getConnection(Settings.get("db.history.url", ""),
            Settings.get("db.history.user", ""), Settings.get("db.history.password", ""));
            PreparedStatement insert = db.prepareStatement("INSERT INTO tbl_data_res_13020_15 (row_id, res_ins_id, __time, "
                + "r13020_p1002, r13020_i10019) VALUES (?, ?, to_timestamp(? / 1000.0), ?, ?)")) {
            // Each row is {resource id, name, value}; the name of 81 holds a single quote, which
            // the filter tests need to quote and match.
            Object[][] rows = {{"81", "it's-" + RUN, 3.0}, {"82", "line-" + RUN, 8.0}};
            for (Object[] row : rows) {
                // Both rows share the same time, so "named", the resource and the time make each
                // row id unique within the run.
                insert.setString(1, RUN + "named" + row[0] + "-" + time);
                insert.setString(2, (String) row[0]);
                insert.setLong(3, time);
                insert.setString(4, (String) row[1]);
                insert.setDouble(5, (Double) row[2]);
                insert.executeUpdate();
            }
        }
        return time;
    }

    /** A query of the lines' names and largest values, grouped by line, with one condition on a column of a formula. */
    private static String namedLineQuery(long time, String name, String operator, String value) {
        // The name, operator and value are put into the JSON text as they are, so they must hold
        // no double quote or backslash.
        return "{\"column\":[{\"name\":\"res_ins_id\"},{\"name\":\"r13020_p1002\",\"formula\":\"max(r13020_p1002)\"},"
            + "{\"name\":\"r13020_i10019\",\"formula\":\"max(r13020_i10019)\"}],\"groupBy\":[\"res_ins_id\"],\"period\":\"15m\","
            + "\"dateFrom\":" + time + ",\"dateTo\":" + (time + 600000) + ",\"resources\":[{\"resTypeId\":\"13020\",\"icolumn\":[],"
            + "\"pcolumn\":[\"1002\"],\"filter\":{\"dataFilter\":{\"criteria\":\"c1\",\"condList\":[{\"id\":\"c1\",\"name\":\""
            + name + "\",\"operator\":\"" + operator + "\",\"value\":\"" + value + "\"}]}}}]}";
    }

    /** The query with a condition on a column of a formula that both lines meet and a condition on a plain column of line 81. */
    private static String lineQueryOf81(long time) {
        // Works by text replacement on the exact output of namedLineQuery; if that text changes,
        // replace finds nothing and the query keeps only condition c1 without failing.
        return namedLineQuery(time, "10019", ">", "1").replace("\"criteria\":\"c1\",\"condList\":[", "\"criteria\":\"c1 and c2\","
            + "\"condList\":[{\"id\":\"c2\",\"name\":\"res_ins_id\",\"operator\":\"=\",\"value\":\"'81'\"},");
    }

    /**
     * The three queries check a number condition on a formula column, a quoted text condition on a
     * formula column, and a mixed pair of conditions joined by and.
     */
    @Test
    void historyDataOfAFormulaColumnIsFilteredByANumberOrAQuotedText() throws Exception {
        long time = putNamedLineRows();
        String path = "/analyzerleasedlineservice/v1/history/datas?queryName=q1";
        // max(r13020_i10019) > 5 holds for 82 (8) and not for 81 (3), so only 82 is left.
        String over = call("POST", path, namedLineQuery(time, "10019", ">", "5")).body();
        assertTrue(over.contains("\"total\":1") && over.contains("\"res_ins_id\":\"82\""), over);
        // The value is quoted with single quotes around a name that holds one itself, e.g.
        // 'it's-RUN'; only 81 has that name.
        String named = call("POST", path, namedLineQuery(time, "1002", "=", "'it's-" + RUN + "'")).body();
        assertTrue(named.contains("\"total\":1") && named.contains("\"res_ins_id\":\"81\""), named);
        // Both lines meet > 1 (3 and 8); the added res_ins_id = '81' leaves only 81.
        String both = call("POST", path, lineQueryOf81(time)).body();
        assertTrue(both.contains("\"total\":1") && both.contains("\"res_ins_id\":\"81\""), both);
    }

    @Test
    void testCasesNeedIdsAndAKnownMonitorMode() throws Exception {
        // %5B%5D is the URL encoding of [], an empty id list; it is refused with 200 and the
        // reason in the body.
        HttpResponse<String> rsp = call("DELETE", "/analyzerleasedlineservice/v1/testcases/deleteTestCases?autoMonitor=e2e&ids=%5B%5D", null);
        assertEquals(200, rsp.statusCode());
        assertTrue(rsp.body().contains("leasedLineIds is empty"), rsp.body());
        // %5B1%5D is [1]; the list is not empty, but the monitor mode "bogus" is unknown, which is
        // a 400.
        assertEquals(400, call("DELETE",
            "/analyzerleasedlinewebsite/v1/testcaseserviceweb/deleteTestCases?monitorMode=bogus&ids=%5B1%5D", null).statusCode());
    }

    @Test
    void topoOfNoLeasedLinesIsEmptyAndNeedsAnOrderedTimeRange() throws Exception {
        // With no leased lines the website answers an empty node list and no link list at all.
        HttpResponse<String> web = call("POST", "/analyzerleasedlinewebsite/v1/topodataresourceweb/getTopoDataInfo?queryName=q1",
            "{\"startTime\":1,\"endTime\":2,\"leasedLineIds\":[]}");
        assertEquals(200, web.statusCode());
        // Exact text is compared, so linkList has to be null and not an empty array.
        assertEquals("{\"linkList\":null,\"nodeList\":[]}", web.body());
        // startTime equal to endTime is refused, so the range has to be strictly ordered.
        assertEquals(400, call("POST", "/analyzerleasedlineservice/v1/topodataresource/getTopoDataInfo",
            "{\"startTime\":2,\"endTime\":2,\"leasedLineIds\":[1]}").statusCode());
    }

    @Test
    void crossDomainAutoMonitorWebsiteChecksItsRequest() throws Exception {
        String base = "/analyzerleasedlinewebsite/v1/crossdomainautomonitorresourceweb/";
        // queryStatus called without a taskId names the missing id in its answer.
        assertTrue(call("GET", base + "queryStatus", null).body().contains("Invalid taskId"));
        // The website resource takes the operation as action, where the service resource takes
        // operationType.
        HttpResponse<String> rsp = call("POST", base + "operateAutoMonitor?action=start", "{\"serviceList\":[]}");
        assertEquals(200, rsp.statusCode());
        // Unlike the service resource, the website answer also carries the status FAILED.
        assertTrue(rsp.body().contains("\"status\":\"FAILED\"") && rsp.body().contains("Invalid request"), rsp.body());
    }

    @Test
    void websiteManualExportRefusesAQuoteInALikeValue() throws Exception {
        // The like value 'a;b' holds a semicolon; the request is refused before any export task is
        // made.
        HttpResponse<String> rsp = call("POST", "/analyzerleasedlinewebsite/v1/exportserviceweb/manualExport?exportFileType=PDF",
            "{\"column\":[{\"name\":\"c\"}],\"period\":\"15m\",\"dateFrom\":1,\"dateTo\":2,\"resources\":[{\"filter\":"
            + "{\"invFilter\":{\"condList\":[{\"operator\":\"like\",\"value\":\"'a;b'\"}]}}}]}");
        assertEquals(400, rsp.statusCode());
        assertTrue(rsp.body().contains("Invalid queryCondition"), rsp.body());
    }

    @Test
    void leasedlineParamRefusesAnUnsupportedPeriod() throws Exception {
        // period_type 7m is not one of the periods accepted for basic_period, so the config is
        // refused with 400.
        assertEquals(400, call("POST", "/analyzerleasedlineservice/v1/paramconfig",
            "{\"func\":\"basic_period\",\"config\":[{\"name\":\"period_type\",\"value\":\"7m\"}]}").statusCode());
    }

    @Test
    void ageManageRemovesAgedExportFiles() throws Exception {
        // The folder is taken relative to the working directory of the test JVM, which the host is
        // expected to share.
        File folder = new File(System.getProperty("user.dir"), "var/commonExport");
        File aged = new File(folder, "aged-report.zip");
        assertTrue(folder.isDirectory() || folder.mkdirs());
        // An existing file from an earlier run is reused instead of failing on createNewFile.
        assertTrue(aged.isFile() || aged.createNewFile());
        // 2 * 24 * 3600 * 1000L is 172800000 ms, two days; the last factor is long, so the product
        // is taken in long arithmetic.
        assertTrue(aged.setLastModified(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L));
        // The answer of ageManage is ignored; only its effect on the file is checked.
        call("GET", "/analyzerleasedlineservice/v1/exporttask/ageManage", null);
        assertTrue(!aged.exists());
    }

    @Test
    void testTemplatesAreAddedListedUpdatedAndDeleted() throws Exception {
        String web = "/analyzerleasedlinewebsite/v1/testtemplateserviceweb/";
        String list = "/analyzerleasedlineservice/v1/testtemplateservice/getTestTemplates?pageNo=1&pageSize=10&templateName=";
        String name = "tpl-" + RUN;
        // A template with reflector port 900 is refused with 400.
        assertEquals(400, call("POST", web + "addTestTemplate", "{\"templateName\":\"t1\",\"reflectorPort\":900}").statusCode());
        // The list query without pageNo and pageSize is refused with 400.
        assertEquals(400, call("GET", list.replace("pageNo=1&pageSize=10&", "") + name, null).statusCode());
        String template = "{\"templateName\":\"" + name + "\",\"reflectorPort\":862,\"dataSize\":64}";
        // Success is answered with null errorMsg and retCode.
        assertEquals("{\"errorMsg\":null,\"retCode\":null}", call("POST", web + "addTestTemplate", template).body());
        // Adding the same template name a second time is answered with retCode 00000002 instead of
        // a new template.
        assertTrue(call("POST", web + "addTestTemplate", template).body().contains("\"retCode\":\"00000002\""));
        String found = call("GET", list + name, null).body();
        // The name is new for the run, so exactly one template matches it.
        assertTrue(found.contains("\"totalNum\":1") && found.contains("\"dataSize\":64"), found);
        // The numeric id of the template is taken from the list, since the add answer does not
        // carry it.
        String id = find("\"id\":(\\d+)", found);
        // The update is matched by id and changes reflectorPort and dataSize.
        assertEquals(200, call("PUT", web + "updateTestTemplate",
            "{\"id\":" + id + ",\"templateName\":\"" + name + "\",\"reflectorPort\":2000,\"dataSize\":128}").statusCode());
        assertTrue(call("GET", list + name, null).body().contains("\"dataSize\":128"));
        // ids is the URL-encoded JSON array [id].
        assertEquals(200, call("DELETE", web + "deleteTestTemplates?ids=%5B" + id + "%5D", null).statusCode());
        assertTrue(call("GET", list + name, null).body().contains("\"totalNum\":0"));
    }

    @Test
    void interruptTimesAreCreatedQueriedUpdatedAndDeleted() throws Exception {
        String web = "/analyzerleasedlinewebsite/v1/interrupttimeresourceweb/";
        // One page of up to 100000 rows, newest start time first, so the rows of this run are on
        // the one page.
        String query = "{\"page\":{\"startRow\":0,\"length\":100000},\"orders\":[{\"column\":\"startTime\",\"order\":\"desc\"}]}";
        String lineA = "a-" + RUN;
        String lineB = "b-" + RUN;
        // One create stores a row for each of the two lines, here both from 1000 to 5000.
        assertEquals("{\"errMsg\":\"\",\"status\":0}", call("POST", web + "create",
            "{\"leasedlineIds\":[\"" + lineA + "\",\"" + lineB + "\"],\"startTime\":1000,\"endTime\":5000}").body());
        // A second time of lineA from 2000 to 3000 lies inside its first one and is refused with
        // status 1.
        assertTrue(call("POST", web + "create", "{\"leasedlineIds\":[\"" + lineA + "\"],\"startTime\":2000,\"endTime\":3000}")
            .body().contains("\"status\":1"));
        // Matches one flat JSON object that holds lineA's leasedlineId; [^}]* keeps the match
        // inside a single row without nested braces.
        String rowA = "\\{[^}]*\"leasedlineId\":\"" + lineA + "\"[^}]*\\}";
        // The inner find takes the whole row of lineA, the outer one its numeric id.
        String id = find("\"id\":(\\d+)", find("(" + rowA + ")", call("POST", web + "queryData", query).body()));
        // New times from now to 9000 ms later replace those of lineA's row.
        long start = System.currentTimeMillis();
        String times = "\"startTime\":" + start + ",\"endTime\":" + (start + 9000);
        assertTrue(call("PUT", web + "update", "{\"id\":" + id + "," + times + "}").body().contains("\"status\":0"));
        // The row is read again to see that the update was stored.
        String row = find("(" + rowA + ")", call("POST", web + "queryData", query).body());
        assertTrue(row.contains("\"startTime\":" + start), row);
        // batchUpdateData finds the row by the line name read from it, not by id; its answer is
        // ignored.
        call("POST", "/analyzerleasedlineservice/v1/interruptTime/batchUpdateData", "[{\"leasedlineName\":\""
            + find("\"leasedlineName\":\"([^\"]*)", row) + "\"," + times + ",\"realInterruptTime\":42,\"calculateStatus\":1}]");
        // The year data has to hold the new times followed by realInterruptTime 42 and
        // calculateStatus 1, in that key order.
        assertTrue(call("GET", "/analyzerleasedlineservice/v1/interruptTime/queryYearData", null).body()
            .contains(times + ",\"realInterruptTime\":42,\"calculateStatus\":1"));
        // Deleting by id removes the row of lineA only.
        call("DELETE", web + "delete?id=" + id, null);
        String left = call("POST", web + "queryData", query).body();
        // lineB's row from the same create is left.
        assertTrue(!left.contains(lineA) && left.contains(lineB), left);
    }

    @Test
    void paramConfigIsStoredAndReadBackByGroupAndName() throws Exception {
        String service = "/analyzerleasedlineservice/v1/paramconfig";
        String web = "/analyzerleasedlinewebsite/v1/leasedlineparamserviceweb/";
        String func = "f-" + RUN;
        // queryParamConfig without a group is refused with 400.
        assertEquals(400, call("GET", web + "queryParamConfig?param=period_type", null).statusCode());
        // An update with no config list changes nothing and answers an empty object.
        assertEquals("{}", call("PUT", web + "updateParamConfig", "{\"func\":\"" + func + "\"}").body());
        // The func is new for the run, so a and b are the only parameters of it.
        call("POST", service, "{\"func\":\"" + func + "\",\"config\":[{\"name\":\"a\",\"value\":\"1\"},{\"name\":\"b\",\"value\":\"2\"}]}");
        // The update names only a; b keeps its value, so an update merges by name.
        call("PUT", web + "updateParamConfig", "{\"func\":\"" + func + "\",\"config\":[{\"name\":\"a\",\"value\":\"3\"}]}");
        // Reading by func shows a changed to 3 and b still 2, in name order.
        assertEquals("{\"config\":[{\"name\":\"a\",\"value\":\"3\"},{\"name\":\"b\",\"value\":\"2\"}],\"func\":\"" + func + "\"}",
            call("GET", service + "?func=" + func, null).body());
        // group with param returns only the named parameter of that group.
        assertEquals("{\"config\":[{\"name\":\"b\",\"value\":\"2\"}],\"func\":\"" + func + "\"}",
            call("GET", web + "queryParamConfig?group=" + func + "&param=b", null).body());
    }

    @Test
    void oneNorthTransferServerIsAddedUpdatedAndDeleted() throws Exception {
        String base = "/analyzerleasedlineservice/v1/ftpconfig";
        // Clears servers of earlier runs: splitting on "\"id\":" leaves each piece after the first
        // starting with an id, e.g. "7,\"userName\"..." gives 7 after replaceAll drops the first
        // non-digit and all after it.
        for (String left : call("GET", base, null).body().split("\"id\":")) {
            // The empty-string check keeps charAt(0) from throwing; the first piece starts with
            // the opening bracket or brace and is never taken as an id.
            if (Character.isDigit(left.isEmpty() ? ' ' : left.charAt(0))) {
                call("DELETE", base + "?id=" + left.replaceAll("\\D.*", ""), null);
            }
        }
        // accountType, protocol, port and directories are sent as one server; only the user name
        // changes later.
        String server = "{\"accountType\":5,\"transferIPAddress\":\"127.0.0.1\",\"transferProtocol\":\"SFTP\",\"port\":22,"
            + "\"homeDir\":\"/data\",\"workDir\":\"data/in\",\"userName\":\"u1\",\"passWord\":\"Secret_1\"}";
        assertEquals(200, call("POST", base, server).statusCode());
        // While one server is stored, adding another is refused with 505.
        assertEquals(505, call("POST", base, server.replace("u1", "u2")).statusCode());
        String stored = call("GET", base, null).body();
        // The stored server is listed with its user name but without the password.
        assertTrue(stored.contains("\"userName\":\"u1\"") && !stored.contains("Secret_1"), stored);
        String id = find("\"id\":(\\d+)", stored);
        // The server text has one opening brace, so the replace puts "\"id\":" + id first in the
        // object, and the update also changes the user to u2.
        assertEquals(200, call("PUT", base, server.replace("{", "{\"id\":" + id + ",").replace("u1", "u2")).statusCode());
        // The website resource shows the same stored server, with userName directly before
        // workDir.
        assertTrue(call("GET", "/analyzerleasedlinewebsite/v1/transmissionwebsiteresource/get", null).body()
            .contains("\"userName\":\"u2\",\"workDir\""));
        // A non-numeric id is answered with "id is invalid" in the body.
        assertTrue(call("DELETE", base + "?id=abc", null).body().contains("id is invalid"));
        call("DELETE", base + "?id=" + id, null);
        // With no server left the list answers an empty body, not an empty array.
        assertEquals("", call("GET", base, null).body());
    }

    @Test
    void monitorStrategyIsSetAndReadAndTestCasesArePaged() throws Exception {
        String base = "/analyzerleasedlineservice/v1/testcases/";
        // strategyPeriod 7 is refused with 400.
        assertEquals(400, call("GET", base + "setMonitorStrategy?strategyPeriod=7&testTemplateId=t", null).statusCode());
        // Of the two strategies set, the later one (period 3, template b-RUN) is the one read
        // back.
        call("GET", base + "setMonitorStrategy?strategyPeriod=1&testTemplateId=a-" + RUN, null);
        call("GET", base + "setMonitorStrategy?strategyPeriod=3&testTemplateId=b-" + RUN, null);
        assertTrue(call("GET", "/analyzerleasedlinewebsite/v1/testcaseserviceweb/getMonitorStrategy", null).body()
            .endsWith("\"monitorStrategy\":\"3\",\"templateName\":\"b-" + RUN + "\"}"));
        // 987654321 lies outside the random line ranges of this class (500000000 to 899999999 and
        // first + 1), so no stored case matches it.
        HttpResponse<String> page = call("GET", base + "getTestCaseList?pageNo=1&pageSize=10&leasedLineId=987654321&testType=TwampTest", null);
        assertTrue(page.body().contains("\"curPageViewList\":[]") && page.body().contains("\"recordSum\":0"), page.body());
    }

    @Test
    void aStoredTwampTestCaseIsListedStartedOnItsControllerAndDeleted() throws Exception {
        String controller = "ctl-" + RUN;
        // The controller has to be known to the system access resource before test cases on it can
        // be started.
        call("POST", "/system-access/v1/systeminstances", "{\"systemId\":\"" + controller + "\",\"productName\":\"NCE-IP\"}");
        // A random line from 700000000 to 799999999, so repeated runs seldom reuse one.
        long line = 700000000L + ThreadLocalRandom.current().nextInt(100000000);
        // The case is written straight into the database in the STOPPED state, without a device
        // type.
        storeTwampCase(line, controller, null, "STOPPED");
        String base = "/analyzerleasedlineservice/v1/testcases/";
        String list = base + "getTestCaseList?pageNo=1&pageSize=10&testType=TwampTest&leasedLineId=" + line;
        String page = call("GET", list, null).body();
        // The list shows the stored connection and controller, so the case read back is the one
        // written.
        assertTrue(page.contains("\"connectionId\":\"conn-" + RUN + "\"") && page.contains("\"srcDeviceOwnerId\":\"" + controller)
            && page.contains("\"testStatus\":\"STOPPED\""), page);
        // started on the source controller it stays running; a line of no test case starts none
        call("POST", base + "operateTestCases?opReq=start&autoMonitor=E2E", "{\"leasedLineIds\":[" + line + ", 1]}");
        // The line of this run is now RUNNING; the second line id 1 has no case and does not stop
        // the operation.
        page = call("GET", list, null).body();
        assertTrue(page.contains("\"testStatus\":\"RUNNING\""), page);
        // ids holds leased line ids, so all cases of the line are deleted.
        call("DELETE", base + "deleteTestCases?autoMonitor=e2e&ids=%5B" + line + "%5D", null);
        assertTrue(call("GET", list, null).body().contains("\"recordSum\":0"));
    }

    @Test
    void stoppingTheTwampTestCasesOfALineGoesOnPastACaseWhoseControllerIsGone() throws Exception {
        String controller = "ctl-stop-" + RUN;
        call("POST", "/system-access/v1/systeminstances", "{\"systemId\":\"" + controller + "\",\"productName\":\"NCE-IP\"}");
        long line = 700000000L + ThreadLocalRandom.current().nextInt(100000000);
        // the first case on a controller that was removed, the second on one that is there
        storeTwampCase(line, "gone-" + RUN, null, "RUNNING");
        // Both cases are RUNNING before the stop.
        storeTwampCase(line, controller, null, "RUNNING");
        String base = "/analyzerleasedlineservice/v1/testcases/";
        // A single stop covers all cases of the line.
        call("POST", base + "operateTestCases?opReq=stop&autoMonitor=E2E", "{\"leasedLineIds\":[" + line + "]}");
        String page = call("GET", base + "getTestCaseList?pageNo=1&pageSize=10&testType=TwampTest&leasedLineId=" + line, null).body();
        // The case of the removed controller stays RUNNING and the other becomes STOPPED, so the
        // stop goes on after the first one fails.
        assertTrue(page.contains("\"testStatus\":\"RUNNING\"") && page.contains("\"testStatus\":\"STOPPED\""), page);
        call("DELETE", base + "deleteTestCases?autoMonitor=e2e&ids=%5B" + line + "%5D", null);
    }

    @Test
    void anUndeployedTwampTestCaseStartedAgainStoresTheSenderPortOfItsController() throws Exception {
        String controller = "ctl-port-" + RUN;
        call("POST", "/system-access/v1/systeminstances", "{\"systemId\":\"" + controller + "\",\"productName\":\"NCE-IP\"}");
        long line = 700000000L + ThreadLocalRandom.current().nextInt(100000000);
        // Reads the sender port stored in the extension row of the line's test case.
        String port = "SELECT e.srcUdpPort FROM leasedline_twamp_test_ext e JOIN leasedline_test t ON t.id = e.id WHERE t.leasedLineId = ?";
        // The main database defaults come from Settings; the same settings are used by
        // storeTwampCase, which opens its own connection.
        try (Connection db = DriverManager.getConnection(Settings.get("db.url", "jdbc:mariadb://127.0.0.1:3306/misara"),
            Settings.get("db.user", "misara"), Settings.get("db.password", ""))) {
            // A source device type of "NE" and the UNDEPLOYED state are stored.
            storeTwampCase(line, controller, "NE", "UNDEPLOYED");
            // the sender port of an earlier deployment
            try (PreparedStatement insert = db.prepareStatement("INSERT INTO leasedline_twamp_test_ext (id, reflectorPort, "
                + "srcUdpPort) SELECT id, 862, 5000 FROM leasedline_test WHERE leasedLineId = ?")) {
                // The line id is bound as text, as storeTwampCase stores it.
                insert.setString(1, String.valueOf(line));
                insert.executeUpdate();
            }
            String base = "/analyzerleasedlineservice/v1/testcases/";
            // Starting the undeployed case deploys it again on its controller.
            call("POST", base + "operateTestCases?opReq=start&autoMonitor=E2E", "{\"leasedLineIds\":[" + line + "]}");
            // the controller's stand-in creates each source test on port 863
            try (PreparedStatement select = db.prepareStatement(port)) {
                // Exactly one extension row is expected for the line.
                select.setString(1, String.valueOf(line));
                try (ResultSet row = select.executeQuery()) {
                    assertTrue(row.next());
                    // 863 replaces the 5000 written before, so the start stores the port it got
                    // from the controller.
                    assertEquals(863, row.getInt(1));
                }
            }
            // Removes the cases so that later runs do not see them.
            call("DELETE", base + "deleteTestCases?autoMonitor=e2e&ids=%5B" + line + "%5D", null);
        }
    }

    /** Stores a TWAMP test case of the line whose two ends are on the controller, in the given status. */
    private static void storeTwampCase(long line, String controller, String srcDeviceType, String status) throws Exception {
        // Both the source and the target owner are the same controller; srcTestId 11 and
        // reflectorId 12 are fixed, and the connection id is conn-RUN.
        try (Connection db = DriverManager.getConnection(Settings.get("db.url", "jdbc:mariadb://127.0.0.1:3306/misara"),
            Settings.get("db.user", "misara"), Settings.get("db.password", ""));
            PreparedStatement insert = db.prepareStatement("INSERT INTO leasedline_test (testType, leasedLineId, tenantId, "
                + "tenantName, connectionId, monitorModel, srcDeviceOwnerId, targetDeviceOwnerId, srcDeviceType, srcTestId, "
                + "reflectorId, testStatus) VALUES ('TwampTest', ?, 't1', 'tenant', ?, 'E2E', ?, ?, ?, 11, 12, ?)")) {
            // The line id is stored as text.
            insert.setString(1, String.valueOf(line));
            insert.setString(2, "conn-" + RUN);
            insert.setString(3, controller);
            insert.setString(4, controller);
            // Callers pass null when the case has no device type.
            insert.setString(5, srcDeviceType);
            insert.setString(6, status);
            insert.executeUpdate();
        }
    }

    /** A resource of the inventory sync: its type, id and properties (JSON members). */
    private static String item(String type, String id, String properties) {
        // properties must be one or more valid JSON members; showName is always the id, and the
        // trailing comma is stripped by the caller after the last item.
        return "{\"resType\":\"" + type + "\",\"innerId\":\"" + id + "\",\"properties\":{\"showName\":\"" + id + "\","
            + properties + "}},";
    }

    /**
     * Syncs two leased lines (first, first + 1) to the inventory, each with a connection (c{line}-{RUN}) of one L3VPN
     * segment between two NEs of the controller, each end a TP on an IP interface.
     */
    private static void syncLeasedLines(long first, String controller) throws Exception {
        // Nine items per line: LEASEDLINE, CONNECTION, SEGMENT, and an NE, TP and IPINTERFACE for
        // each of the ends a and z, eighteen in all.
        StringBuilder items = new StringBuilder();
        for (long line : new long[] {first, first + 1}) {
            // e.g. first = 800000123 gives id "800000123-RUN", connection "c800000123-RUN" and NEs
            // "nea800000123-RUN" and "nez800000123-RUN".
            String id = line + "-" + RUN;
            items.append(item("LEASEDLINE", String.valueOf(line), "\"tenantId\":\"1\",\"tenantName\":\"tenant\","
                + "\"serviceDetailType\":\"L3VPN\",\"composedvpnId\":\"vpn" + id + "\",\"e2eMonitoredStatus\":\"0\""));
            // segmentOrder names the one segment on both sides of the semicolon, and the ends of
            // the connection are the ends of that segment.
            items.append(item("CONNECTION", "c" + id, "\"leasedlineId\":\"" + line + "\",\"leasedLineName\":\"line" + line
                + "\",\"aEndDevId\":\"nea" + id + "\",\"aEndDevTpId\":\"tpa" + id + "\",\"zEndDevId\":\"nez" + id
                + "\",\"zEndDevTpId\":\"tpz" + id + "\",\"segmentOrder\":\"s" + id + ";s" + id + "\""));
            items.append(item("SEGMENT", "s" + id, "\"connectionId\":\"c" + id + "\",\"serviceType\":\"L3VPN\","
                + "\"aEndWorkNeId\":\"nea" + id + "\",\"aEndWrokTpId\":\"tpa" + id + "\",\"zEndWorkNeId\":\"nez" + id
                + "\",\"zEndWorkTpId\":\"tpz" + id + "\""));
            for (String end : new String[] {"a", "z"}) {
                // Each NE is up and carries the controller key, so the controller can be found
                // from it.
                items.append(item("NE", "ne" + end + id, "\"operStatus\":\"up\",\"controllerkey\":\"" + controller + "\""));
                // Each TP points at its own IP interface through masterTrafficInfId.
                items.append(item("TP", "tp" + end + id, "\"neId\":\"ne" + end + id + "\",\"ipAddress\":\"10.0.0.1\","
                    + "\"masterTrafficInfId\":\"if" + end + id + "\""));
                items.append(item("IPINTERFACE", "if" + end + id, "\"neid\":\"ne" + end + id + "\""));
            }
        }
        // substring drops the last trailing comma; the list is never empty here, since two lines
        // are always added.
        call("POST", "/perfinvolapanlyservice/v1/inventory/sync", "{\"operType\":\"add\",\"inventories\":["
            + items.substring(0, items.length() - 1) + "]}");
    }

    @Test
    void twampTestCasesAreAddedForTwoLeasedLinesOfTheInventory() throws Exception {
        String controller = "ctl-add-" + RUN;
        call("POST", "/system-access/v1/systeminstances", "{\"systemId\":\"" + controller + "\",\"productName\":\"NCE-IP\"}");
        // A line from 800000000 to 899999999 and the one after it; these ranges keep clear of the
        // other tests.
        long first = 800000000L + ThreadLocalRandom.current().nextInt(100000000);
        syncLeasedLines(first, controller);
        // The twamp parameters apply to both lines.
        String added = call("POST", "/analyzerleasedlineservice/v1/testcases/batchAddTestCases", "{\"leasedLineIds\":[" + first
            + "," + (first + 1) + "],\"monitorMode\":\"E2E\",\"twampNEParams\":{\"dataSize\":64,\"dsField\":0,\"frequency\":1,\"reflectorPort\":862,\"timeout\":5,"
            + "\"twampPeriod\":\"INTERVAL1S\"}}").body();
        // Counts the occurrences of "success":true as pieces minus one; this holds while the body
        // goes on after the last match, because split drops trailing empty pieces.
        assertEquals(2, added.split("\"success\":true").length - 1, added);
        for (long line : new long[] {first, first + 1}) {
            String page = call("GET", "/analyzerleasedlineservice/v1/testcases/getTestCaseList?pageNo=1&pageSize=10&testType=TwampTest"
                + "&leasedLineId=" + line, null).body();
            // Each line gets exactly one case with its name, its connection and the controller of
            // its NEs.
            assertTrue(page.contains("\"recordSum\":1") && page.contains("\"leasedLineName\":\"line" + line + "\"")
                && page.contains("\"connectionId\":\"c" + line + "-" + RUN + "\"") && page.contains("\"srcDeviceOwnerId\":\""
                + controller + "\""), page);
        }
        // the composed VPN of the first line is deleted with its test cases, that of no line is left as it is
        String vpn = call("DELETE", "/analyzerleasedlineservice/v1/testcases/composedvpn", "{\"verifyObjectIds\":[\"vpn" + first
            + "-" + RUN + "\",\"no-vpn\"]}").body();
        // The first line's VPN is answered by its line name with no restrictions, and no-vpn is
        // echoed by id.
        assertTrue(vpn.contains("\"name\":\"" + first + "\",\"restrictions\":[]") && vpn.contains("\"id\":\"no-vpn\""), vpn);
        String list = "/analyzerleasedlineservice/v1/testcases/getTestCaseList?pageNo=1&pageSize=10&testType=TwampTest&leasedLineId=";
        // The cases of the first line are gone and those of the second line are kept.
        assertTrue(call("GET", list + first, null).body().contains("\"recordSum\":0"));
        assertTrue(call("GET", list + (first + 1), null).body().contains("\"recordSum\":1"));
    }

    @Test
    void levelTopologyOfAConnectionIsCachedForItsRouteCheck() throws Exception {
        String controller = "ctl-topo-" + RUN;
        call("POST", "/system-access/v1/systeminstances", "{\"systemId\":\"" + controller + "\",\"productName\":\"NCE-IP\"}");
        // Same range as the other 700000000 tests; a clash needs the same random number in the
        // same run.
        long first = 700000000L + ThreadLocalRandom.current().nextInt(100000000);
        syncLeasedLines(first, controller);
        String service = "/analyzerleasedlineservice/v1/faultdiagnosisservice/";
        String id = first + "-" + RUN;
        // Only the SEGMENT level is asked for, over a time range of 1 to 2.
        String topo = call("POST", service + "qryLevelTopo?connId=c" + id + "&type=E2E", "{\"startTime\":1,\"endTime\":2,"
            + "\"period\":\"15m\",\"timeAxisBeginTime\":1,\"timeAxisEndTime\":2,\"topoLevel\":[\"SEGMENT\"]}").body();
        // The answer nests levelTopo, segment and WORK_AZ, and holds the z-end NE and the
        // controller it was synced with.
        assertTrue(topo.contains("\"levelTopo\":{\"segment\":{\"WORK_AZ\":{\"nodes\"") && topo.contains("\"neId\":\"nez" + id + "\"")
            && topo.contains("\"ctrlId\":\"" + controller + "\""), topo);
        // The cacheKey of the topology is what createRouteCheckTask needs; an unknown key is
        // refused with 400, as an earlier test shows.
        String task = call("POST", service + "createRouteCheckTask", "{\"cacheKey\":\"" + find("\"cacheKey\":\"([^\"]+)", topo)
            + "\",\"connectionId\":\"c" + id + "\"}").body();
        assertTrue(task.contains("\"result\":\"SUCCESS\""), task);
        // the link probes of the connectivity check stay detecting here: the task runs on
        String result = call("GET", service + "qryRouteCheckTaskResult?taskId=" + find("\"taskId\":\"([^\"]+)", task), null).body();
        // The task is queried once, at once, and is still RUNNING.
        assertTrue(result.contains("\"state\":\"RUNNING\""), result);
    }

    @Test
    void connectionTopologyOfTwoSegmentsEndsAtTheZEndOfTheLastSegment() throws Exception {
        String controller = "ctl-ends-" + RUN;
        call("POST", "/system-access/v1/systeminstances", "{\"systemId\":\"" + controller + "\",\"productName\":\"NCE-IP\"}");
        // A line from 500000000 to 599999999, apart from the ranges of the other inventory tests.
        long line = 500000000L + ThreadLocalRandom.current().nextInt(100000000);
        String id = line + "-" + RUN;
        // two segments from the source side: a (A to M) and b (M to Z)
        StringBuilder items = new StringBuilder(item("LEASEDLINE", String.valueOf(line), "\"composedvpnId\":\"vpn" + id + "\""));
        // segmentOrder lists sa and sb, comma-separated, before the semicolon and sb alone after
        // it.
        items.append(item("CONNECTION", "c" + id, "\"leasedlineId\":\"" + line + "\",\"segmentOrder\":\"sa" + id + ",sb" + id
            + ";sb" + id + "\""));
        // Each row is {segment, a-end, z-end}: sa goes from a to m and sb from m to z, so NE m is
        // added once for each segment.
        for (String[] seg : new String[][] {{"sa", "a", "m"}, {"sb", "m", "z"}}) {
            items.append(item("SEGMENT", seg[0] + id, "\"connectionId\":\"c" + id + "\",\"serviceType\":\"L3VPN\","
                + "\"aEndWorkNeId\":\"ne" + seg[1] + id + "\",\"aEndWrokTpId\":\"tp" + seg[1] + seg[0] + id + "\","
                + "\"zEndWorkNeId\":\"ne" + seg[2] + id + "\",\"zEndWorkTpId\":\"tp" + seg[2] + seg[0] + id + "\""));
            for (String end : new String[] {seg[1], seg[2]}) {
                items.append(item("NE", "ne" + end + id, "\"operStatus\":\"up\",\"controllerkey\":\"" + controller + "\""));
                // TP ids join end and segment, e.g. tpmsa and tpmsb, so the shared NE m has one TP
                // per segment.
                items.append(item("TP", "tp" + end + seg[0] + id, "\"neId\":\"ne" + end + id + "\""));
            }
        }
        // The trailing comma of the last item is stripped, as in syncLeasedLines.
        call("POST", "/perfinvolapanlyservice/v1/inventory/sync", "{\"operType\":\"add\",\"inventories\":["
            + items.substring(0, items.length() - 1) + "]}");
        String topo = call("POST", "/analyzerleasedlineservice/v1/faultdiagnosisservice/qryLevelTopo?connId=c" + id + "&type=E2E",
            "{\"startTime\":1,\"endTime\":2,\"period\":\"15m\",\"timeAxisBeginTime\":1,\"timeAxisEndTime\":2,"
            + "\"topoLevel\":[\"CONNECTION\"]}").body();
        // The connection level ends at z, the z-end of the last segment, and does not show m.
        assertTrue(topo.contains("\"neId\":\"nez" + id + "\"") && !topo.contains("\"neId\":\"nem" + id + "\""), topo);
    }

    @Test
    void monitoringOfLeasedLinesAddedToTheInventoryIsStartedWithTheTemplateOfTheStrategy() throws Exception {
        String controller = "ctl-auto-" + RUN;
        call("POST", "/system-access/v1/systeminstances", "{\"systemId\":\"" + controller + "\",\"productName\":\"NCE-IP\"}");
        long first = 600000000L + ThreadLocalRandom.current().nextInt(100000000);
        // Two lines, first and first + 1, from 600000000 to 699999999.
        syncLeasedLines(first, controller);
        String template = "auto-" + RUN;
        // The template is new for the run, so the strategy set below points to it and to no other.
        call("POST", "/analyzerleasedlinewebsite/v1/testtemplateserviceweb/addTestTemplate", "{\"templateName\":\"" + template
            + "\",\"reflectorPort\":862,\"dataSize\":64,\"dsField\":0,\"frequency\":1,\"timeout\":5,\"twampPeriod\":\"INTERVAL1S\","
            + "\"priority8021\":7,\"y1731Period\":\"INTERVAL1S\"}");
        // Strategy period 1 with this template is what the automatic start uses.
        call("GET", "/analyzerleasedlineservice/v1/testcases/setMonitorStrategy?strategyPeriod=1&testTemplateId=" + template, null);
        // the inventory sync tells of the two leased lines added
        try (KafkaProducer<String, String> producer = new KafkaProducer<>(Map.of("bootstrap.servers",
            Settings.get("kafka.servers", "127.0.0.1:9092")), new StringSerializer(), new StringSerializer())) {
            // get() waits until the send is acknowledged, so the notification is written before
            // polling starts; closing the producer ends the try.
            producer.send(new ProducerRecord<>("nce_analyzer_leasedline_syncinv_notify", "{\"eventType\":\"LEASEDLINE_INV_CHG\","
                + "\"msg\":{\"resType\":\"LEASEDLINE\",\"modifyType\":\"ADD\",\"resInsIds\":[\"" + first + "\",\"" + (first + 1)
                + "\"]}}")).get();
        }
        String list = "/analyzerleasedlineservice/v1/testcases/getTestCaseList?pageNo=1&pageSize=10&testType=TwampTest&leasedLineId=";
        String page = "";
        // Up to 45 polls one second apart; each asks for the automatic start and then checks the
        // second line, ending once it has one case.
        for (int i = 0; i < 45 && !page.contains("\"recordSum\":1"); i++) {
            Thread.sleep(1000);
            call("GET", "/analyzerleasedlineservice/v1/testtemplateservice/startAutoMonitorIPLeasedLine", null);
            page = call("GET", list + (first + 1), null).body();
        }
        // The case of first + 1 is made on its own connection.
        assertTrue(page.contains("\"recordSum\":1") && page.contains("\"connectionId\":\"c" + (first + 1) + "-" + RUN), page);
        // The first line is checked once, after the second one has its case.
        assertTrue(call("GET", list + first, null).body().contains("\"recordSum\":1"));
    }

    @Test
    void manualExportWritesAReportFileThatIsDownloaded() throws Exception {
        String base = "/analyzerleasedlineservice/v1/exporttask/";
        // two leased lines of an hour of 2001 in the history store's 15 minute table of their type
        long time = 978307200000L + ThreadLocalRandom.current().nextLong(100000) * 3600000L;
        try (Connection db = DriverManager.getConnection(Settings.get("db.history.url", ""),
            Settings.get("db.history.user", ""), Settings.get("db.history.password", ""));
            PreparedStatement insert = db.prepareStatement("INSERT INTO tbl_data_res_13020_15 (row_id, res_ins_id, __time, "
                + "r13020_p1002, r13020_p1004) VALUES (?, ?, to_timestamp(? / 1000.0), ?, ?)")) {
            // Two rows at the same time; row ids RUN + "51" and RUN + "52".
            for (String line : new String[] {"51", "52"}) {
                insert.setString(1, RUN + line);
                insert.setString(2, line);
                insert.setLong(3, time);
                // p1002 gets the name "line-RUN-51" or "line-RUN-52", which the CSV has to hold.
                insert.setString(4, "line-" + RUN + "-" + line);
                insert.setString(5, line);
                insert.executeUpdate();
            }
        }
        // Only column r13020_p1002 is exported, over ten minutes from time.
        String query = "{\"column\":[{\"name\":\"r13020_p1002\"}],\"period\":\"15m\",\"dateFrom\":" + time + ",\"dateTo\":"
            + (time + 600000) + ",\"resources\":[{\"resTypeId\":\"13020\",\"pcolumn\":[\"1002\"],\"icolumn\":[]}]}";
        // The PDF export is answered with text naming OriginalFileType.PDF, unlike the CSV export
        // below, which answers a task id.
        assertTrue(call("POST", base + "manual?exportFileType=PDF&exportBusinessType=BASIC&reportId=IPLeasedLine", query)
            .body().contains("OriginalFileType.PDF"));
        // The body of the CSV request is the task id itself, used as taskRecordid.
        String taskId = call("POST", base + "manual?exportFileType=CSV&exportBusinessType=BASIC&reportId=IPLeasedLine", query).body();
        String status = "";
        // Up to 50 polls 100 ms apart, ending on SUCCESS or FAILED; the process answer is the bare
        // state.
        for (int i = 0; i < 50 && !status.equals("SUCCESS") && !status.equals("FAILED"); i++) {
            Thread.sleep(100);
            status = call("GET", base + "process?taskRecordid=" + taskId, null).body();
        }
        assertEquals("SUCCESS", status);
        // Read as a string, the download is only searched for the parts of the file name.
        HttpResponse<String> file = call("GET", base + "download?taskRecordid=" + taskId, null);
        assertEquals(200, file.statusCode());
        assertTrue(file.body().contains("IPLeasedLine_15_") && file.body().contains(".csv"), file.body());
        // the zipped CSV holds the inventory values of the two lines
        byte[] zip = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + host.getPort()
            + "/rest" + base + "download?taskRecordid=" + taskId)).build(), HttpResponse.BodyHandlers.ofByteArray()).body();
        // The bytes are fetched again as a byte array, since decoding them as a string would
        // change binary data.
        try (ZipInputStream entries = new ZipInputStream(new ByteArrayInputStream(zip))) {
            // Moves to the first entry; readAllBytes then reads up to the end of that entry only.
            entries.getNextEntry();
            String csv = new String(entries.readAllBytes(), StandardCharsets.UTF_8);
            // The CSV quotes each name.
            assertTrue(csv.contains("\"line-" + RUN + "-51\"") && csv.contains("\"line-" + RUN + "-52\""), csv);
        }
    }

    /** The CSV file of a manual export of the query, once its task has ended; "FAILED" when the task failed. */
    private static String exportedCsv(String query) throws Exception {
        // Same export and polling as manualExportWritesAReportFileThatIsDownloaded.
        String base = "/analyzerleasedlineservice/v1/exporttask/";
        String taskId = call("POST", base + "manual?exportFileType=CSV&exportBusinessType=BASIC&reportId=IPLeasedLine", query).body();
        String status = "";
        for (int i = 0; i < 50 && !status.equals("SUCCESS") && !status.equals("FAILED"); i++) {
            Thread.sleep(100);
            status = call("GET", base + "process?taskRecordid=" + taskId, null).body();
        }
        // Besides FAILED, any state still shown after the 50 polls is returned, so callers see it
        // as the message of their failing assert.
        if (!status.equals("SUCCESS")) {
            return status;
        }
        // The zip is fetched as raw bytes straight from the host's port.
        byte[] zip = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + host.getPort()
            + "/rest" + base + "download?taskRecordid=" + taskId)).build(), HttpResponse.BodyHandlers.ofByteArray()).body();
        try (ZipInputStream entries = new ZipInputStream(new ByteArrayInputStream(zip))) {
            // Only the first entry of the zip is read.
            entries.getNextEntry();
            return new String(entries.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    void manualExportOfAFormulaColumnIsFilteredByANumberOrAQuotedText() throws Exception {
        long time = putNamedLineRows();
        String over = exportedCsv(namedLineQuery(time, "10019", ">", "5"));
        assertTrue(over.contains("\"line-" + RUN + "\"") && !over.contains("it's-" + RUN), over);
        String named = exportedCsv(namedLineQuery(time, "1002", "=", "'it's-" + RUN + "'"));
        assertTrue(named.contains("\"it's-" + RUN + "\"") && !named.contains("line-" + RUN), named);
        String both = exportedCsv(lineQueryOf81(time));
        assertTrue(both.contains("\"it's-" + RUN + "\"") && !both.contains("line-" + RUN), both);
    }

    @Test
    void otnBatchMonitoringIsRecordedAndQueried() throws Exception {
        String base = "/analyzerleasedlineservice/v1/otnautomonitor/";
        // Stopping two lines of this run that were never started.
        String taskId = find("\"taskId\":\"([^\"]+)\"", call("POST", base + "batchOperateAutoMonitor",
            "{\"taskType\":\"stop\",\"serviceIdList\":[\"s1-" + RUN + "\",\"s2-" + RUN + "\"]}").body());
        // two lines never started are stopped already
        String stopped = call("GET", base + "queryBatchMonitorStatus?taskId=" + taskId, null).body();
        // Both count as successes and the task is FINISHED on the first query, without polling.
        assertTrue(stopped.contains("\"totalCount\":2") && stopped.contains("\"successCount\":2")
            && stopped.contains("\"status\":\"FINISHED\""), stopped);
        // two lines that the inventory does not hold fail to start
        taskId = find("\"taskId\":\"([^\"]+)\"", call("POST", base + "batchOperateAutoMonitor",
            "{\"taskType\":\"start\",\"serviceIdList\":[\"t1-" + RUN + "\",\"t2-" + RUN + "\"]}").body());
        // Queried once, right after the start, and expected to be FINISHED already.
        String started = call("GET", base + "queryBatchMonitorStatus?taskId=" + taskId, null).body();
        // Lines not in the inventory count as failed.
        assertTrue(started.contains("\"failedCount\":2") && started.contains("\"status\":\"FINISHED\""), started);
    }

    @Test
    void websiteManualExportChecksTheLikeValuesOfEveryResource() throws Exception {
        String like = "{\"filter\":{\"invFilter\":{\"condList\":[{\"operator\":\"like\",\"value\":\"%s\"}]}}}";
        // The % signs are in the format argument, not in the format string, so String.format keeps
        // them; the first resource is acceptable and only the second holds a semicolon.
        HttpResponse<String> rsp = call("POST", "/analyzerleasedlinewebsite/v1/exportserviceweb/manualExport?exportFileType=PDF",
            "{\"column\":[{\"name\":\"c\"}],\"period\":\"15m\",\"dateFrom\":1,\"dateTo\":2,\"resources\":["
            + String.format(like, "'%ab%'") + "," + String.format(like, "'a;b'") + "]}");
        // The whole request is refused because of the second resource, so every resource is
        // checked, not only the first.
        assertEquals(400, rsp.statusCode());
        assertTrue(rsp.body().contains("Invalid queryCondition"), rsp.body());
    }

    @Test
    void exportProcessOfAnUnknownTaskIsEmpty() throws Exception {
        // An unknown task record id answers 200 with an empty body, which the polling loops above
        // read as a state that is neither SUCCESS nor FAILED.
        HttpResponse<String> rsp = call("GET", "/analyzerleasedlineservice/v1/exporttask/process?taskRecordid=none-" + RUN, null);
        assertEquals(200, rsp.statusCode());
        assertEquals("", rsp.body());
    }
}
