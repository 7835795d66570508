/*
 * Starts one host with the 001_com and 003_com parts and drives it over HTTP, Kafka, the file
 * connections and the database, asserting on the status codes and JSON or CSV bodies. Most tests
 * first write rows into the history tables through HostCalls.putHistory, each with fresh ids from
 * unique() and a period-aligned time from uniqueTime(). They then query those rows back through
 * one of the history, dump, NBI or model endpoints. The shared host is started once before all
 * tests and stopped after them, and every test goes through call(), so tests share the same
 * running stores.
 */
package com.misara.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.bsp.roa.host.RestHost;
import com.huawei.bsp.roa.host.Settings;
import com.huawei.cloudsop.odaehelper.api.conn.DatasetConnHelper;
import com.huawei.cloudsop.odaehelper.api.conn.file.FileEvent;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringSerializer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.net.URLEncoder;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ThreadLocalRandom;

/**
 * 003_com's jobs through the started host: real-time queries (with data from Kafka), history queries and
 * dump exports of rows put into the history store, export tasks and the file download servlet, the NBI exports and
 * the real-time open API through the installation's scene files (001_com answers the checked domains).
 */
class Part003Test {
    /**
     * Length of the 5 minute period in milliseconds. It aligns times to period starts and is the
     * step between consecutive rows of a resource.
     */
    private static final long PERIOD = 300000L;

    /**
     * Set once in start() and used by every call(); the tests rely on it being started before any
     * of them runs.
     */
    private static RestHost host;

    /**
     * Runs once for the class, so all tests talk to the same running host and its stores.
     */
    @BeforeAll
    static void start() throws Exception {
        host = Launcher.start(0, "001_com", "003_com");
    }

    @AfterAll
    static void stop() {
        // Shuts the shared host down after the last test. Stores filled by the tests are not
        // cleared here, so tests keep apart by using fresh ids.
        host.stop();
    }

    /**
     * Every request goes out with content type application/json. The body may be null for GET and
     * DELETE, and the test reads both the status code and the body of the returned response.
     */
    private static HttpResponse<String> call(String method, String path, String body) throws Exception {
        return HostCalls.call(host, method, path, body, "application/json");
    }

    /**
     * History and realtime GET requests carry their JSON in a query parameter, so quotes, braces
     * and brackets must be percent-encoded in UTF-8.
     */
    private static String urlEncoded(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** Puts rows {res id, time, indicator 1} into the 5 minute table of resource type 1. */
    private static void putHistory(Object[]... rows) throws Exception {
        // Widens each {id, time, value} row to {id, time, "ne-" + id, value}. Property 1 of
        // resource a therefore reads "ne-a..." in the answers, as the history and report tests
        // expect from the inventory column.
        HostCalls.putHistory("tbl_data_res_1_5", "r1_p1, r1_i1",
            Arrays.stream(rows).map(row -> new Object[] {row[0], row[1], "ne-" + row[0], row[2]}).toArray(Object[][]::new));
    }

    /** Puts rows {res id, time, name, CPU usage} into the 5 minute table of the NEs (resource type 1010). */
    private static void putNe(Object[]... rows) throws Exception {
        HostCalls.putHistory("tbl_data_res_1010_5", "r1010_p1002, r1010_i10101", rows);
    }

    /** A filter of the res ids a and b, as the history requests carry it. */
    private static String resFilter(String a, String b) {
        // Builds a dataFilter with the single condition c1: res_ins_id in_list ('a','b'). For
        // example, resFilter("5", "7") gives a value of ('5','7'), and resFilter(a, a) narrows the
        // query to one resource.
        return "{\"dataFilter\":{\"criteria\":\"c1\",\"condList\":[{\"id\":\"c1\",\"name\":\"res_ins_id\","
            + "\"operator\":\"in_list\",\"value\":\"('" + a + "','" + b + "')\"}]}}";
    }

    /**
     * Derives a digit string from System.nanoTime() modulo 10^12 plus one. Tests use it as
     * resource id and name part, so rows of one run do not mix with rows left by earlier calls.
     */
    private static String unique() {
        return String.valueOf(System.nanoTime() % 1_000_000_000_000L + 1);
    }

    /**
     * Picks a random millisecond time above 1_500_000_000_000 and floors it to a multiple of
     * PERIOD. For example, 1_500_000_123_456 / 300000 = 5_000_000, times 300000 gives
     * 1_500_000_000_000, so rows land on period starts.
     */
    private static long uniqueTime() {
        return (1_500_000_000_000L + ThreadLocalRandom.current().nextLong(100_000_000_000L)) / PERIOD * PERIOD;
    }

    @Test
    void healthCheckAnswers() throws Exception {
        // Returns only the status; a 200 means the host's REST layer is up and routes the
        // healthcheck path.
        assertEquals(200, call("GET", "/rest/perfolapservice/v1/healthcheck", null).statusCode());
    }

    /**
     * The configuration refresh registers the 5 minute job; the data platform's pipeline (the dump export of the
     * period's history rows, put into the job's data set as the platform would) feeds it; the job writes the file.
     */
    @Test
    void textExportJobWritesTheFileOfThePeriodFromTheHistoryRows() throws Exception {
        // The POST to export-tasks/0 must answer 204 before any rows are written, as the job's
        // configuration is loaded by this refresh.
        assertEquals(204, call("POST", "/rest/perfolapservice/v1/nbi/text/export-tasks/0", "").statusCode());
        // Waits while the clock is in the last 30 seconds of a period, i.e. the remainder of the
        // time over 300000 is above 270000. This keeps timeId, the start of the previous period,
        // from going stale before the job runs.
        while (System.currentTimeMillis() % PERIOD > PERIOD - 30000) {
            Thread.sleep(1000);
        }
        // Floors now to the start of the current period and steps one period back. For example,
        // 1_700_000_123_000 floors to 1_700_000_100_000 and gives timeId 1_699_999_800_000.
        long timeId = System.currentTimeMillis() / PERIOD * PERIOD - PERIOD;
        String a = "t" + unique();
        putHistory(new Object[] {a, timeId, 12.5}, new Object[] {a + "b", timeId, 7.0});
        // The columnsFilter turns time_id into epoch milliseconds and keeps res_ins_id and r1_i1.
        // The dump's CSV thus holds exactly the columns the text job reads, and headFill false
        // leaves out the header line.
        String dump = call("POST", "/rest/odae/v1/dump/export", "{\"datasetName\":\"tbl_data_res_1_5\",\"startTime\":\""
            + timeId + "\",\"endTime\":\"" + (timeId + PERIOD) + "\",\"headFill\":\"false\",\"columnsFilter\":"
            + "\"CAST(EXTRACT(EPOCH FROM time_id) * 1000 AS BIGINT), res_ins_id, r1_i1\"}").body();
        // replaceAll swaps the whole body for the captured exportId digits. If the body has no
        // exportId, it is left unchanged and the key becomes an unusable name, so the get(0) on
        // the next line fails.
        String key = "dump_" + dump.replaceAll(".*\"exportId\":\"(\\d+)\".*", "$1") + ".csv";
        // Reads the dump file back through the file connection by its key. get(0) assumes the
        // export wrote one event under that key.
        FileEvent dumped = DatasetConnHelper.getInstance().createFileConn("odae_dump_export_csv", Map.of())
            .readEvents("default", Map.of("key", key)).get(0);
        // Hands the dump's stream to the job's data set under the name <timeId>.csv, which the job
        // reads for that period.
        DatasetConnHelper.getInstance().createFileConn("nbi_text_1_5", Map.of())
            .sendEvent(new FileEvent(dumped.getIs(), timeId + ".csv", "default"));
        // Export-tasks/5 triggers the 5 minute job, which turns the period's data set into the
        // text file.
        assertEquals(204, call("POST", "/rest/perfolapservice/v1/nbi/text/export-tasks/5", "").statusCode());
        // The file name carries the period start in UTC as yyyyMMddHHmm followed by Z. The
        // formatter's zone is set so the name does not depend on the machine's zone.
        SimpleDateFormat utc = new SimpleDateFormat("yyyyMMddHHmm");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        File file = new File(Settings.get("hfs.root", ""), "nbi/text/PM_IG1_5_" + utc.format(new Date(timeId)) + "Z_01.csv");
        String text = "";
        // Polls up to 50 times, 200 ms apart, for at most about 10 seconds. It stops as soon as
        // the second row appears, since the job writes the file after the 204 answer.
        for (int i = 0; i < 50 && !text.contains(a + "b"); i++) {
            Thread.sleep(200);
            text = file.exists() ? Files.readString(file.toPath()) : "";
        }
        // Each row shows as "<id>,<value>", so the value column directly follows the id column.
        assertTrue(text.contains("CollectionTime") && text.contains(a + ",12.5") && text.contains(a + "b,7.0"), text);
        // The settings ask for the collection time column and not for the file creation time line.
        assertTrue(text.startsWith("CollectionTime,"), text);
    }

    @Test
    void realtimeQueryRegistersTheResourceForTheCollector() throws Exception {
        // One request for resource 11 of type 2 at a 60 second period with indicators 3 and 4. The
        // datas call answers for it and also registers it, which the resource lookup below checks.
        String request = "[{\"resId\":\"11\",\"type\":\"2\",\"period\":60,\"indicators\":[\"3\",\"4\"]}]";
        HttpResponse<String> datas = call("GET", "/rest/misara/svc-realtime/v1/datas?request=" + urlEncoded(request), null);
        assertEquals(200, datas.statusCode());
        assertTrue(datas.body().contains("\"resId\":\"11\""), datas.body());
        String resource = call("GET", "/rest/misara/svc-realtime/v1/resource/11", null).body();
        // The registered indicators are kept in no fixed order, so either order is accepted.
        assertTrue(resource.contains("\"indicators\":[\"3\",\"4\"]") || resource.contains("\"indicators\":[\"4\",\"3\"]"), resource);
        // A non-numeric resource id is answered with 500, not with an empty resource.
        assertEquals(500, call("GET", "/rest/misara/svc-realtime/v1/resource/abc", null).statusCode());
    }

    @Test
    void webQuerySessionsStartHandShakeAndStop() throws Exception {
        String started = call("POST", "/rest/misara/svc-rtpquery/v1/start",
            "[{\"resId\":\"12\",\"type\":\"2\",\"period\":60,\"indicators\":[\"3\"],\"resName\":\"r\"}]").body();
        // The start answer holds exactly one mo entry whose requestID has no leading zero and is
        // at least 1.
        assertTrue(started.matches("\\{\"mo\":\\[\\{\"requestID\":[1-9][0-9]*}]}"), started);
        // Session 0 was never started, so the handshake answers false.
        assertEquals("false", call("GET", "/rest/misara/svc-rtpquery/v1/handshake?rtpQuerySessionID=0", null).body());
        // The other/start path takes the session id from the request's uuid, here 77. The
        // handshake, datas and stop below address the session by that id.
        call("POST", "/rest/misara/svc-rtpquery/v1/other/start",
            "{\"uuid\":\"77\",\"req\":[{\"resId\":\"13\",\"type\":\"2\",\"period\":60,\"indicators\":[\"3\"]}]}");
        assertEquals("true", call("GET", "/rest/misara/svc-rtpquery/v1/other/handshake?rtpQuerySessionID=77", null).body());
        assertTrue(call("GET", "/rest/misara/svc-rtpquery/v1/datas?rtpquerysessionid=77", null).body().contains("\"resId\":\"13\""));
        // Stopping an existing session answers 200.
        assertEquals(200, call("DELETE", "/rest/misara/svc-rtpquery/v1/other/stop?rtpquerysessionid=77", null).statusCode());
    }

    /** The open API names resources, metrics and periods as its model mapping does; the data comes from Kafka. */
    @Test
    void openApiQueryAnswersTheMetricsOfTheResourcesByTheirUuid() throws Exception {
        String a = unique();
        String b = unique();
        // Registers both NEs with a commonUuid of cu<innerId>. The open API takes uuids and maps
        // them to inner ids, so without this sync neither uuid would resolve.
        call("POST", "/rest/perfinvolapanlyservice/v1/inventory/sync", "{\"operType\":\"add\",\"inventories\":["
            + "{\"resType\":\"NE\",\"innerId\":\"" + a + "\",\"commonUuid\":\"cu" + a + "\"},"
            + "{\"resType\":\"NE\",\"innerId\":\"" + b + "\",\"commonUuid\":\"cu" + b + "\"}]}");
        String path = "/rest/misara/svc-realtime/v1/api/NE/";
        // The metric list includes cpu, which the model mapping does not know, so the whole start
        // is answered with retCode Failed.
        String wrong = call("POST", path + "start", "{\"period\":\"minutely\",\"metricsNameList\":[\"cpuUsage\","
            + "\"cpu\"],\"uuidList\":[\"cu" + a + "\"]}").body();
        assertTrue(wrong.contains("\"retCode\":\"Failed\""), wrong);
        String started = call("POST", path + "start", "{\"period\":\"minutely\",\"metricsNameList\":[\"cpuUsage\"],"
            + "\"uuidList\":[\"cu" + a + "\",\"cu" + b + "\"]}").body();
        // The collectTaskId is a bare number in the answer, so the pattern captures digits without
        // quotes and the result is used as the session id.
        String session = started.replaceAll(".*\"collectTaskId\":(\\d+).*", "$1");
        assertTrue(started.contains("\"retCode\":\"Success\""), started);
        Map<String, Object> config = Map.of("bootstrap.servers", Settings.get("kafka.servers", "127.0.0.1:9092"));
        String datas = "";
        try (KafkaProducer<String, String> producer = new KafkaProducer<>(config, new StringSerializer(),
            new StringSerializer())) {
            // Up to 60 rounds of one second each: query first, then send. The loop ends as soon as
            // an answer shows 61.5, and each record's collectTime advances by 60000 so every round
            // sends a new minute.
            for (int i = 0; i < 60 && !datas.contains("61.5"); i++) {
                datas = call("GET", path + "datas?period=minutely&rtpQuerySessionId=" + session, null).body();
                // The record names resource type 1010 and indicator 10101 for b only. The get()
                // waits until the broker acknowledges the send before sleeping.
                producer.send(new ProducerRecord<>(Settings.get("kafka.topic.realtime", "topic_data_res_realtime"),
                    "{\"id\":{\"resourceSpecID\":1010,\"resourceID\":" + b + ",\"period\":60,\"collectTime\":"
                        + (1_700_000_000_000L + i * 60000L) + "},\"indicators\":[10101],\"indicatorValues\":[61.5]}")).get();
                Thread.sleep(1000);
            }
        }
        // Indicator 10101 of type 1010 is answered under the metric name cpuUsage and the uuid
        // cu<b>.
        assertTrue(datas.contains("{\"uuid\":\"cu" + b + "\",\"datas\":[{\"metrics\":\"cpuUsage\",\"metricsValue\":61.5"),
            datas);
        // Resource a is in the session but got no data, so it is answered with an empty datas list
        // rather than left out.
        assertTrue(datas.contains("{\"uuid\":\"cu" + a + "\",\"datas\":[]}"), datas);
        assertEquals(200, call("DELETE", path + "stop?rtpQuerySessionId=" + session, null).statusCode());
        // After stop the session is gone, and a datas call answers rtpdatas as null.
        assertTrue(call("GET", path + "datas?period=minutely&rtpQuerySessionId=" + session, null).body()
            .contains("\"rtpdatas\":null"));
    }

    /** The NBI web dump names the columns as its scene's indicator groups do, in the task and in the file. */
    @Test
    void webDumpExportsTheRowsOfTheStoreUnderTheNbiNames() throws Exception {
        String a = unique();
        String b = unique();
        long t0 = uniqueTime();
        // The third row lies at t0 + 3 periods, outside the range from t0 to t0 + PERIOD, so the
        // file must hold only the first two rows. The row at the end time t0 + PERIOD is expected
        // in, so the end is inclusive here.
        putNe(new Object[] {a, t0, "ne-a", 12.5}, new Object[] {b, t0 + PERIOD, "ne-b", 33.25},
            new Object[] {b, t0 + 3 * PERIOD, "ne-b", 1.0});
        HttpResponse<String> created = call("POST", "/rest/perfolapservice/v1/webdump/export-tasks?resType=NE",
            "{\"exportTask\":{\"resType\":\"NE\",\"period\":\"FIVE_MINUTES\",\"domain\":\"IP\",\"dimensions\":"
                + "[\"ne_id\",\"ne_name\"],\"metrics\":[\"cpu_usage\"],\"dateRanges\":{\"startTime\":" + t0
                + ",\"endTime\":" + (t0 + PERIOD) + "},\"dimensionFilters\":{\"filters\":[{\"name\":\"ne_id\","
                + "\"operator\":\"in\",\"value\":\"('" + a + "','" + b + "')\"}]}}}");
        // Creating a webdump task answers 201, and the body carries the exportId in quotes.
        assertEquals(201, created.statusCode());
        String id = created.body().replaceAll(".*\"exportId\":\"(\\d+)\".*", "$1");
        // The status is read right after creation and must already be success, so the export
        // finishes before the call answers.
        assertTrue(call("GET", "/rest/perfolapservice/v1/webdump/export-tasks/" + id + "?resType=NE", null).body()
            .contains("\"status\":\"success\""));
        String file = call("GET", "/rest/perfolapservice/v1/webdump/export-tasks/" + id + "/file?resType=NE", null).body();
        // The header uses the NBI names ne_id, ne_name and cpu_usage, and the rows come in time
        // order. Carriage returns are removed so the check holds for both CRLF and LF line ends.
        assertEquals("ne_id,ne_name,cpu_usage\n" + a + ",ne-a,12.5\n" + b + ",ne-b,33.25\n", file.replace("\r", ""));
    }

    /** The historical data of the scene's model files (of the domains checked in 001_com), by resource id. */
    @Test
    void historicalDataAnswersTheRowsOfTheStoreUnderTheModelNames() throws Exception {
        // Connects with the db.* settings, falling back to the local defaults given here, and
        // closes the connection at the end of the block.
        try (Connection db = DriverManager.getConnection(Settings.get("db.url", "jdbc:mariadb://127.0.0.1:3306/misara"),
            Settings.get("db.user", "misara"), Settings.get("db.password", ""))) {
            // Marks ip as a checked domain for appId part003. ON DUPLICATE KEY UPDATE lets the
            // insert run again on a database that already holds the row.
            db.createStatement().executeUpdate("INSERT INTO checked_domains_info (appId, checkedDomains, updateTime) "
                + "VALUES ('part003', 'ip', 0) ON DUPLICATE KEY UPDATE checkedDomains = 'ip'");
        }
        String a = unique();
        String b = unique();
        long t0 = uniqueTime();
        putNe(new Object[] {a, t0, "ne-a", 12.5}, new Object[] {b, t0, "ne-b", 33.25});
        // The request and answer times are ISO strings in UTC with milliseconds, so the
        // formatter's zone is fixed.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        String answer = call("POST", "/rest/perfolapservice/v1/historicaldata", "{\"huaweiNceCommonPmInsightsdatainput\":"
            + "{\"resType\":\"NE\",\"period\":\"per5min\",\"startTime\":\"" + iso.format(new Date(t0)) + "\",\"endTime\":\""
            + iso.format(new Date(t0 + PERIOD)) + "\",\"indicators\":[\"CPU Usage\"],\"resIds\":[\"" + a + "\",\"" + b
            + "\"]}}").body();
        // Checks a's full row: resName from the NE name column, period and generation time echoed,
        // an empty dimension list, and CPU Usage as the indicator name for value 12.5.
        assertTrue(answer.contains("{\"resId\":\"" + a + "\",\"resName\":\"ne-a\",\"period\":\"per5min\",\"generationTime\":\""
            + iso.format(new Date(t0)) + "\",\"dimensions\":{\"dimension\":[]},\"indicators\":{\"indicator\":[{\"name\":"
            + "\"CPU Usage\",\"value\":12.5}]}}"), answer);
        assertTrue(answer.contains("\"resId\":\"" + b + "\",\"resName\":\"ne-b\""), answer);
    }

    @Test
    void historyQueriesAndLatestTimeAnswerTheRowsOfTheStore() throws Exception {
        String a = unique();
        String b = unique();
        long t0 = uniqueTime();
        // A time far after any uniqueTime() value. The unfiltered latest-time query must answer
        // it, whatever other rows the store already holds.
        long latest = 2_100_000_000_000L;
        // Two rows at t0, a second row of a at t0 + PERIOD, and b's row at the late time, which
        // falls outside the queried range.
        putHistory(new Object[] {a, t0, 1.5}, new Object[] {b, t0, 2.5}, new Object[] {a, t0 + PERIOD, 3.5},
            new Object[] {b, latest, 0.5});
        String request = "{\"type\":\"1\",\"period\":300,\"startTime\":" + t0 + ",\"endTime\":" + (t0 + PERIOD)
            + ",\"indicators\":[\"1\"],\"properties\":[\"1\"],\"filter\":" + resFilter(a, b) + "}";
        String datas = call("GET", "/rest/misara/svc-history/v1/datas?request=" + urlEncoded(request), null).body();
        // Rows are grouped by time, and within a time a comes before b. Property 1 answers ne-<id>
        // from the name column that putHistory inserted.
        assertTrue(datas.contains("{\"time\":" + t0 + ",\"rows\":[{\"resId\":\"" + a + "\",\"inventory\":{\"1\":\"ne-" + a
            + "\"},\"data\":{\"1\":1.5}},{\"resId\":\"" + b + "\""), datas);
        assertTrue(datas.contains("{\"time\":" + (t0 + PERIOD) + ",\"rows\":[{\"resId\":\"" + a + "\""), datas);
        assertTrue(datas.contains("\"data\":{\"1\":3.5}"), datas);
        assertEquals(String.valueOf(latest), call("GET", "/rest/misara/svc-history/v1/latestdatatime/resspec/1?period=5",
            null).body());
        // Filtered to a alone, the latest time is a's second row at t0 + PERIOD, not b's late row.
        assertEquals(String.valueOf(t0 + PERIOD), call("GET", "/rest/misara/svc-history/v1/latestdatatime/resspec/1?period=5"
            + "&request=" + urlEncoded(resFilter(a, a)), null).body());
        // A period that is not a number is refused with 400.
        assertEquals(400, call("GET", "/rest/misara/svc-history/v1/latestdatatime/resspec/1?period=x", null).statusCode());
    }

    /** A condition id that begins another (c1, c10) names only its own condition. */
    @Test
    void historyQueryFilterTellsApartConditionIdsThatBeginOneAnother() throws Exception {
        String a = unique();
        String b = unique();
        long t0 = uniqueTime();
        putHistory(new Object[] {a, t0, 1.5}, new Object[] {b, t0, 2.5});
        // The criteria "c1 and c10" must keep the two ids apart, as c1 is a prefix of c10. c10
        // keeps rows whose indicator 1 is above 2, so of a (1.5) and b (2.5) only b remains.
        String request = "{\"type\":\"1\",\"period\":300,\"startTime\":" + t0 + ",\"endTime\":" + t0
            + ",\"indicators\":[\"1\"],\"filter\":{\"dataFilter\":{\"criteria\":\"c1 and c10\",\"condList\":[{\"id\":"
            + "\"c1\",\"name\":\"res_ins_id\",\"operator\":\"in_list\",\"value\":\"('" + a + "','" + b + "')\"},{\"id\":"
            + "\"c10\",\"name\":\"1\",\"operator\":\"greater_than\",\"value\":\"2\"}]}}}";
        String datas = call("GET", "/rest/misara/svc-history/v1/datas?request=" + urlEncoded(request), null).body();
        // The answer holds b alone, and its inventory is empty because the request asks for no
        // properties.
        assertTrue(datas.contains("\"rows\":[{\"resId\":\"" + b + "\",\"inventory\":{},\"data\":{\"1\":2.5}}]"), datas);
    }

    /** A begins_with filter of a property matches the rows whose value starts with the given text. */
    @Test
    void historyQueryFiltersAPropertyByItsBeginning() throws Exception {
        String a = unique();
        String b = unique();
        long t0 = uniqueTime();
        // Property 1 holds each resource's id followed by 1, so a's value begins with a.
        HostCalls.putHistory("tbl_data_res_1_5", "r1_p1, r1_i1", new Object[] {a, t0, a + "1", 1.5},
            new Object[] {b, t0, b + "1", 2.5});
        String request = "{\"type\":\"1\",\"period\":300,\"startTime\":" + t0 + ",\"endTime\":" + t0
            + ",\"indicators\":[\"1\"],\"filter\":{\"invFilter\":{\"criteria\":\"p1\",\"condList\":[{\"id\":\"p1\","
            + "\"name\":\"1\",\"operator\":\"begins_with\",\"value\":\"" + a + "\"}]}}}";
        String datas = call("GET", "/rest/misara/svc-history/v1/datas?request=" + urlEncoded(request), null).body();
        assertTrue(datas.contains("\"rows\":[{\"resId\":\"" + a + "\",\"inventory\":{},\"data\":{\"1\":1.5}}]"), datas);
    }

    /** A history request that names the resource type and its properties is answered as one by their ids. */
    @Test
    void historyDataRequestByNamesAnswersTheRowsOfTheStore() throws Exception {
        String a = unique();
        long t0 = uniqueTime();
        putNe(new Object[] {a, t0, "ne-a", 12.5});
        // The request names the type NE and the property showName. The host maps them to ids
        // before answering, and res_ins_id limits the answer to a.
        String answer = call("POST", "/rest/perfolapservice/v2/historydata/datas", "{\"resSpecType\":\"NE\",\"attrType\":1,"
            + "\"startTime\":" + t0 + ",\"endTime\":" + t0 + ",\"period\":300,\"indicators\":[\"10101\"],\"invProperties\":"
            + "[\"showName\"],\"dqFilter\":{\"invFilter\":{\"criteria\":\"c1\",\"condList\":[{\"id\":\"c1\",\"name\":"
            + "\"res_ins_id\",\"operator\":\"in_list\",\"value\":\"('" + a + "')\"}]}}}").body();
        assertTrue(answer.contains("\"resId\":\"" + a + "\"") && answer.contains("12.5"), answer);
    }

    /** The top N of an indicator: the ordered query pages the rows and reports the range's end as its total. */
    @Test
    void topNQueryAnswersTheHighestRows() throws Exception {
        String a = unique();
        String b = unique();
        long t0 = uniqueTime();
        putNe(new Object[] {a, t0, "ne-a", 8.5}, new Object[] {b, t0, "ne-b", 9.5});
        // Orders indicator 10101 descending and asks for range 1 to 1. Of a at 8.5 and b at 9.5
        // only the highest, b, is returned.
        String answer = call("POST", "/rest/misara/svc-history/v1/datas/topndata", "{\"type\":\"1010\",\"period\":300,"
            + "\"startTime\":" + t0 + ",\"endTime\":" + t0 + ",\"indicators\":[\"10101\"],\"order\":{\"type\":\"desc\","
            + "\"column\":{\"name\":\"10101\",\"type\":\"data\"}},\"range\":{\"start\":1,\"end\":1},\"filter\":"
            + resFilter(a, b) + "}").body();
        assertTrue(answer.contains("\"rows\":[{\"resId\":\"" + b + "\",\"inventory\":{},\"data\":{\"10101\":9.5}}]"), answer);
    }

    @Test
    void dumpExportAnswersTheRowsOfTheStoreByPageAndAsAFile() throws Exception {
        String a = unique();
        String b = unique();
        long t0 = uniqueTime();
        putHistory(new Object[] {a, t0, 4.5}, new Object[] {b, t0 + PERIOD, 5.5});
        // The dump names the table directly and lists raw column names. The filter limits it to a
        // and b, and the range spans both rows.
        String created = call("POST", "/rest/perfolapservice/v1/dump/export-tasks", "{\"type\":\"tbl_data_res_1_5\","
            + "\"period\":300,\"startTime\":" + t0 + ",\"endTime\":" + (t0 + PERIOD) + ",\"indicators\":[\"res_ins_id\","
            + "\"r1_i1\"],\"filter\":" + resFilter(a, b) + "}").body();
        String id = created.replaceAll(".*\"exportId\":\"(\\d+)\".*", "$1");
        assertTrue(call("GET", "/rest/perfolapservice/v1/dump/export-tasks/" + id, null).body()
            .contains("\"status\":\"success\""));
        // The page asks for row 1 only, yet total counts both rows of the export.
        String page = call("GET", "/rest/perfolapservice/v1/dump/export-tasks/" + id + "/data?start=1&end=1", null).body();
        assertTrue(page.contains("\"header\":[\"res_ins_id\",\"r1_i1\"]") && page.contains("\"total\":2"), page);
        // The files servlet serves the finished export as CSV with one "<id>,<value>" line per
        // row.
        String file = call("GET", "/rest/perfolapservice/v1/export-tasks/" + id + "/files", null).body();
        assertTrue(file.contains(a + ",4.5") && file.contains(b + ",5.5"), file);
    }

    /** The user-defined report aggregates the rows of each resource: their average, and their last values. */
    @Test
    void userDefineReportAnswersTheAverageAndTheLastValuesOfEachResource() throws Exception {
        String a = unique();
        String b = unique();
        long t0 = uniqueTime();
        putHistory(new Object[] {a, t0, 1.0}, new Object[] {a, t0 + PERIOD, 3.0}, new Object[] {b, t0, 5.0},
            new Object[] {b, t0 + PERIOD, 9.0});
        String path = "/rest/misara/svc-history/v1/datas/userdefine/report?request=";
        String request = "{\"type\":\"1\",\"period\":300,\"startTime\":" + t0 + ",\"endTime\":" + (t0 + PERIOD)
            + ",\"filter\":" + resFilter(a, b) + ",";
        // aggregationType 1 averages each resource's rows: a gives (1.0 + 3.0) / 2 = 2.0, and b
        // gives (5.0 + 9.0) / 2 = 7.0.
        String average = call("GET", path + urlEncoded(request + "\"properties\":[\"1\"],\"indicators\":[{\"indicatorId\":\"1\","
            + "\"aggregationType\":\"1\"}]}"), null).body();
        // %1$s reuses the first argument, the id, inside the inventory value. A Double argument
        // formats as, for example, 2.0.
        String row = "{\"resId\":\"%s\",\"inventory\":{\"1\":\"ne-%1$s\"},\"data\":{\"1\":%s}}";
        assertTrue(average.contains(String.format(row, a, 2.0)) && average.contains(String.format(row, b, 7.0)), average);
        // aggregationType 5 with lastColumns takes each resource's value at its latest time: 3.0
        // for a and 9.0 for b.
        String last = call("GET", path + urlEncoded(request + "\"lastColumns\":[\"1\"],\"indicators\":[{\"indicatorId\":\"1\","
            + "\"aggregationType\":\"5\"}]}"), null).body();
        assertTrue(last.contains(String.format(row, a, 3.0)) && last.contains(String.format(row, b, 9.0)), last);
    }

    @Test
    void dumpExportAnswersTheAverageOfEachResource() throws Exception {
        String a = unique();
        String b = unique();
        long t0 = uniqueTime();
        putHistory(new Object[] {a, t0, 1.0}, new Object[] {a, t0 + PERIOD, 3.0}, new Object[] {b, t0, 5.0},
            new Object[] {b, t0 + PERIOD, 9.0});
        // The stat avg(r1_i1), grouped by res_ins_id, gives one line per resource: 2.0 for a and
        // 7.0 for b.
        String created = call("POST", "/rest/perfolapservice/v1/dump/export-tasks", "{\"type\":\"tbl_data_res_1_5\","
            + "\"period\":300,\"startTime\":" + t0 + ",\"endTime\":" + (t0 + PERIOD) + ",\"indicators\":[\"res_ins_id\"],"
            + "\"stat\":[{\"name\":\"r1_i1\",\"formula\":\"avg(r1_i1)\"}],\"groupBy\":[\"res_ins_id\"],\"filter\":"
            + resFilter(a, b) + "}").body();
        String id = created.replaceAll(".*\"exportId\":\"(\\d+)\".*", "$1");
        assertTrue(call("GET", "/rest/perfolapservice/v1/dump/export-tasks/" + id, null).body()
            .contains("\"status\":\"success\""));
        String file = call("GET", "/rest/perfolapservice/v1/export-tasks/" + id + "/files", null).body();
        assertTrue(file.contains(a + ",2.0") && file.contains(b + ",7.0"), file);
    }

    /** The new model's average leaves out the empty values of each resource. */
    @Test
    void newModelOlapAnswersTheAverageOfEachResource() throws Exception {
        String a = unique();
        String b = unique();
        long t0 = uniqueTime();
        // b's second value is null, so its average must be 5.0 from the single present value, not
        // 2.5.
        putHistory(new Object[] {a, t0, 1.0}, new Object[] {a, t0 + PERIOD, 3.0}, new Object[] {b, t0, 5.0},
            new Object[] {b, t0 + PERIOD, null});
        String answer = call("POST", "/rest/misara/svc-history/v1/datas/newmodel/olap", "{\"type\":\"tbl_data_res_1_5\","
            + "\"startTime\":" + t0 + ",\"endTime\":" + (t0 + PERIOD) + ",\"properties\":[\"res_ins_id\"],\"groupBy\":"
            + "[\"res_ins_id\"],\"stat\":[{\"name\":\"r1_i1\",\"formula\":\"avg(r1_i1)\"}],\"filter\":" + resFilter(a, b) + "}")
            .body();
        // Values are answered as strings, keyed by the column names of the request.
        assertTrue(answer.contains("{\"res_ins_id\":\"" + a + "\",\"r1_i1\":\"2.0\"}")
            && answer.contains("{\"res_ins_id\":\"" + b + "\",\"r1_i1\":\"5.0\"}"), answer);
    }

    /** A data filter on indicator 10008 of resource type 11030 compares its value rounded to two decimals. */
    @Test
    void olapQueryFiltersIndicator10008ByItsRoundedValue() throws Exception {
        String a = unique();
        String b = unique();
        long t0 = uniqueTime();
        // 3.126 rounds to 3.13 and 3.121 rounds to 3.12. The filter below on 3.13 must keep only
        // a, while its raw value 3.126 is still answered.
        HostCalls.putHistory("tbl_data_res_11030_5", "r11030_i10008", new Object[] {a, t0, 3.126}, new Object[] {b, t0, 3.121});
        String request = "{\"type\":\"11030\",\"period\":300,\"startTime\":" + t0 + ",\"endTime\":" + t0
            + ",\"indicators\":[\"10008\"],\"filter\":{\"dataFilter\":{\"criteria\":\"c1 and c2\",\"condList\":[{\"id\":"
            + "\"c1\",\"name\":\"res_ins_id\",\"operator\":\"in_list\",\"value\":\"('" + a + "','" + b + "')\"},{\"id\":"
            + "\"c2\",\"name\":\"10008\",\"operator\":\"equal\",\"value\":\"3.13\"}]}}}";
        String answer = call("GET", "/rest/misara/svc-history/v1/datas/olap?request=" + urlEncoded(request), null).body();
        assertTrue(answer.contains("\"rows\":[{\"resId\":\"" + a + "\",\"inventory\":{},\"data\":{\"10008\":3.126}}]"),
            answer);
    }

    @Test
    void realtimeQueryAnswersTheDataOfTheKafkaTopic() throws Exception {
        String resId = unique();
        // The request is encoded once and reused for every poll of the loop.
        String request = urlEncoded("[{\"resId\":\"" + resId + "\",\"type\":\"2\",\"period\":60,\"indicators\":[\"3\"]}]");
        Map<String, Object> config = Map.of("bootstrap.servers", Settings.get("kafka.servers", "127.0.0.1:9092"));
        String datas = "";
        try (KafkaProducer<String, String> producer = new KafkaProducer<>(config, new StringSerializer(),
            new StringSerializer())) {
            // Same polling as the open API test: query, then send a record for this resource at a
            // new minute, for up to 60 one-second rounds until 42.5 shows.
            for (int i = 0; i < 60 && !datas.contains("42.5"); i++) {
                datas = call("GET", "/rest/misara/svc-realtime/v1/datas?request=" + request, null).body();
                producer.send(new ProducerRecord<>(Settings.get("kafka.topic.realtime", "topic_data_res_realtime"),
                    "{\"id\":{\"resourceSpecID\":2,\"resourceID\":" + resId + ",\"period\":60,\"collectTime\":"
                        + (1_700_000_000_000L + i * 60000L) + "},\"indicators\":[3],\"indicatorValues\":[42.5]}")).get();
                Thread.sleep(1000);
            }
        }
        assertTrue(datas.contains("\"indicator\":\"3\"") && datas.contains("\"value\":42.5"), datas);
    }

    @Test
    void historyQueriesCheckTheirRequests() throws Exception {
        // The start time after the end time is answered with errorCode 1001 in the body rather
        // than by status.
        String answer = call("POST", "/rest/perfolapservice/v2/historydata/datas",
            "{\"resSpecType\":\"1\",\"startTime\":200,\"endTime\":100,\"period\":300}").body();
        assertTrue(answer.contains("\"errorCode\":1001"), answer);
        // A request without start and end times is refused with 400.
        assertEquals(400, call("GET", "/rest/misara/svc-history/v1/datas/history/data?request="
            + urlEncoded("{\"type\":\"1\",\"period\":300}"), null).statusCode());
        // An empty input object is refused with 400.
        assertEquals(400, call("POST", "/rest/perfolapservice/v1/historicaldata",
            "{\"huaweiNceCommonPmInsightsdatainput\":{}}").statusCode());
    }

    @Test
    void textExportResourcesAreListed() throws Exception {
        HttpResponse<String> answer = call("GET", "/rest/perfolapservice/v1/nbi/resources", null);
        assertEquals(200, answer.statusCode());
        // The resource list names types by a display name, here "Resource type 1".
        assertTrue(answer.body().contains("\"resTypeName\":\"Resource type 1\""), answer.body());
    }

    @Test
    void exportTasksAreCheckedAndQueried() throws Exception {
        // A resType of 37 characters is refused with 400 before the task is looked up.
        assertEquals(400, call("GET", "/rest/perfolapservice/v1/webdump/export-tasks/9?resType=" + "x".repeat(37), null)
            .statusCode());
        // An unknown export id is answered with status failed rather than an error status.
        assertTrue(call("GET", "/rest/perfolapservice/v1/webdump/export-tasks/9?resType=NE", null).body()
            .contains("\"status\":\"failed\""));
        // A period of HOUR with an unknown metric a is refused with 400. The body carries retInfo
        // describing the refusal.
        HttpResponse<String> created = call("POST", "/rest/perfolapservice/v1/webdump/export-tasks?resType=NE",
            "{\"exportTask\":{\"resType\":\"NE\",\"period\":\"HOUR\",\"domain\":\"IP\",\"metrics\":[\"a\"],"
                + "\"dateRanges\":{\"startTime\":1,\"endTime\":2}}}");
        assertEquals(400, created.statusCode());
        assertTrue(created.body().contains("retInfo"), created.body());
        // The plain dump task lookup answers 200 even for an unknown id.
        assertEquals(200, call("GET", "/rest/perfolapservice/v1/dump/export-tasks/9", null).statusCode());
    }

    @Test
    void fileOfAnUnfinishedExportIsRefused() throws Exception {
        // No export 42 exists, so both file paths answer 500 with the same message instead of an
        // empty file.
        HttpResponse<String> servlet = call("GET", "/rest/perfolapservice/v1/export-tasks/42/files", null);
        assertEquals(500, servlet.statusCode());
        assertTrue(servlet.body().contains("the exportId is illegal"), servlet.body());
        HttpResponse<String> web = call("GET", "/rest/perfolapservice/v1/webdump/export-tasks/42/file?resType=NE", null);
        assertEquals(500, web.statusCode());
        assertTrue(web.body().contains("the exportId is illegal"), web.body());
    }
}
