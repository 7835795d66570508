/*
 * Starts the program with the parts 002_com and 004_com, then drives the adapter service's REST
 * jobs over HTTP through HostCalls. Their effects are checked through the program's Kafka topics,
 * its database and a file under the var path. Helpers create controllers at the system access
 * service, post alarms to the fault service, insert interruption rows and wait for matching Kafka
 * records. One host serves every test and is stopped once at the end. Each test builds its ids
 * with System.nanoTime, so records left on the same topics and tables by other tests or runs do
 * not match.
 */
package com.misara.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.roa.host.RestHost;
import com.huawei.bsp.roa.host.Settings;
import com.misara.cbb.common.util.SysEnvironment;

import java.io.IOException;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.Predicate;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Calls the REST jobs of 002_com through the started program over HTTP, with 004_com, whose leased
 * line services its self collection asks.
 */
class Part002Test {
    /**
     * Prefix of every path passed to call; other services are reached through HostCalls directly
     * with their full paths.
     */
    private static final String BASE = "/rest/analyzeradapterservice/v1";

    /** The topic of the leased line connections' indicators that the self collection jobs compute. */
    private static final String CONN_TOPIC = "topic_collect_u2kpms_10013030";

    /**
     * Shared by all tests; here it only parses JSON and builds small JSON objects.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * Set once in start and used by every request; the tests share this one running program and
     * its state.
     */
    private static RestHost host;

    @BeforeAll
    static void start() throws Exception {
        // Runs once for the class, so data left by one test, such as the configured period, is
        // still there for the tests that follow.
        host = Launcher.start(0, "002_com", "004_com");
    }

    @AfterAll
    static void stop() {
        host.stop();
    }

    private static HttpResponse<String> call(String method, String path, String body)
        throws IOException, InterruptedException {
        // Every request sent through this helper carries the JSON content type.
        return HostCalls.call(host, method, BASE + path, body, "application/json");
    }

    /** Accesses a new controller of the product at the system access service; answers its id. */
    private static String controller(String product) throws Exception {
        // nanoTime keeps each controller id unique across tests and runs; the id serves as both
        // systemId and name.
        String id = "p002-" + product + "-" + System.nanoTime();
        String body = "{\"systemId\":\"" + id + "\",\"name\":\"" + id + "\",\"productName\":\"" + product + "\"}";
        assertEquals(200, HostCalls.call(host, "POST", "/rest/system-access/v1/systeminstances", body, "application/json")
            .statusCode());
        return id;
    }

    private static Properties kafka() {
        Properties props = new Properties();
        // The broker list comes from the program's settings and is empty when the setting is
        // unset.
        props.put("bootstrap.servers", Settings.get("kafka.servers", ""));
        props.put("key.serializer", "org.apache.kafka.common.serialization.StringSerializer");
        props.put("value.serializer", "org.apache.kafka.common.serialization.StringSerializer");
        props.put("key.deserializer", "org.apache.kafka.common.serialization.StringDeserializer");
        props.put("value.deserializer", "org.apache.kafka.common.serialization.StringDeserializer");
        // A new group id for each client means no committed offsets, so auto.offset.reset decides
        // where reading starts. The same properties serve producers and consumers, each using the
        // serializer or deserializer keys it needs.
        props.put("group.id", "part002test-" + System.nanoTime());
        props.put("auto.offset.reset", "earliest");
        return props;
    }

    /**
     * The first record of the topic that matches, waiting up to 90 seconds; the record is sent to the
     * input topic again each second, as a consumer that has just started reads only new records.
     */
    private static JsonNode awaitRecord(String topic, Predicate<JsonNode> match, String inputTopic, String input)
        throws Exception {
        try (KafkaConsumer<String, String> consumer = new KafkaConsumer<>(kafka());
            KafkaProducer<String, String> producer = new KafkaProducer<>(kafka())) {
            consumer.subscribe(List.of(topic));
            // 90 seconds in all; each round sends the input once, if there is one, then polls for
            // up to a second.
            long end = System.currentTimeMillis() + 90000;
            while (System.currentTimeMillis() < end) {
                if (inputTopic != null) {
                    // get() waits for the broker's acknowledgement, so a failed send ends the wait
                    // with an exception instead of passing unnoticed.
                    producer.send(new ProducerRecord<>(inputTopic, input)).get();
                }
                for (ConsumerRecord<String, String> record : consumer.poll(Duration.ofSeconds(1))) {
                    // Every record on the topic must be JSON, since readTree throws on any other
                    // record and ends the wait with that error.
                    JsonNode value = MAPPER.readTree(record.value());
                    if (match.test(value)) {
                        return value;
                    }
                }
            }
        }
        // Reached only after the deadline passes without a matching record.
        throw new AssertionError("no matching record on " + topic);
    }

    private static JsonNode json(HttpResponse<String> response) throws IOException {
        // The status is asserted before parsing, with the body as the failure message, so a
        // refused call shows its error text rather than a JSON parse error.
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
        // The ne1 driver paths answer inside a data field. asInt(-1) makes a missing status fail
        // the comparison with 0 instead of reading as 0.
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
        // The timeout must be 18000 as answered by the service, and the task uuid only has to be
        // non-empty.
        assertEquals(18000, answer.path("timeout").asLong());
        assertTrue(answer.path("taskUuid").asText().length() > 0);
    }

    @Test
    void perfDetailUri() throws Exception {
        String body = "{\"input\":{\"filterPolicy\":[{\"guiType\":\"LEASEDLINE_SLA_DETAIL\",\"objectNames\":[\"l1\",\"otn\"]}]}}";
        // The url takes the first object name as leasedlineId and the second as serviceType,
        // upper-casing the second in the path: otn gives OTN.
        JsonNode url = json(call("POST", "/perfdetailuri", body)).path("output").path("guiUrls").get(0);
        assertEquals("/analyzerleasedlinewebsite/OTN/Enterprise/pages/leasedlineDetails.html?leasedlineId=l1&serviceType=otn",
            url.path("url").asText());
        // A body without input is answered with 500.
        assertEquals(500, call("POST", "/perfdetailuri", "{}").statusCode());
    }

    @Test
    void syncAllDetailAndStatus() throws Exception {
        JsonNode detail = json(call("GET", "/synctask/syncall/detail", null));
        // Three entries, the third of type VPN. asBoolean(true) as the default makes a missing
        // syning field fail the check for false.
        assertEquals(3, detail.size());
        assertEquals("VPN", detail.get(2).path("resType").asText());
        assertEquals(false, json(call("GET", "/synctask/syncall/status", null)).path("syning").asBoolean(true));
    }

    @Test
    void syncAllAndIncrementalNeedTheSuperScene() throws Exception {
        // the settings deploy the ip scene only, where no composed VPN is synced
        assertEquals("START_FAILED", call("POST", "/synctask/action/syncall", null).body());
        // Only the status of the incremental sync is checked, not its body.
        assertEquals(200, call("POST", "/synctask/action/syncincr", null).statusCode());
    }

    @Test
    void kafkaIpConfigStartsTheConsumersOfTheControllersTopics() throws Exception {
        // The owner must be a known controller, because an unknown owner makes the service refuse
        // the whole list, as the next test shows.
        String owner = controller("NCE-T");
        // The 15 minute period is set first, because the stream checked below is the 15 minute
        // one, 15 * 60 = 900 seconds.
        assertEquals(200, call("POST", "/ressetting/configperiod?period=15", null).statusCode());
        assertEquals(200, call("POST", "/kafkaip/config", "[{\"owner\":\"" + owner + "\",\"kafkaIp\":\"localhost\"}]")
            .statusCode());
        // The same owner is posted a second time with another address; the check below only needs
        // some stored entry that pairs the owner with 127.0.0.1.
        assertEquals(200, call("POST", "/kafkaip/config", "[{\"owner\":\"" + owner + "\",\"kafkaIp\":\"127.0.0.1\"}]")
            .statusCode());
        boolean stored = false;
        for (JsonNode config : json(call("GET", "/kafkaip/config", null))) {
            stored |= owner.equals(config.path("owner").asText()) && "127.0.0.1".equals(config.path("kafkaIp").asText());
        }
        assertTrue(stored);

        // the controller's IP interface stream of 15 minutes goes to the data set of its EMS type
        String uuid = "if-" + System.nanoTime();
        // Input goes to perf_stream_2080_900. The output must appear on topic_collect_u2kpms_2080
        // with the value as a number, period 900 and the time id as a long.
        JsonNode data = awaitRecord("topic_collect_u2kpms_2080", value -> uuid.equals(value.path("res_ins_id").asText()),
            "perf_stream_2080_900",
            "{\"time_id\":\"1700000000\",\"datas\":[{\"uuid\":\"" + uuid + "\",\"r2080_i10125\":\"2.5\"}]}");
        assertEquals(2.5, data.path("r2080_i10125").asDouble());
        assertEquals(900, data.path("period").asInt());
        assertEquals(1700000000L, data.path("time_id").asLong());

        // the raw topics of conf/rawtopic.json are copied to their data sets
        String raw = "{\"uuid\":\"" + uuid + "\",\"r2080_i10125\":\"1\"}";
        // The input record is a JSON object whose value field holds the raw text; the copy on the
        // data set topic is that text itself, matched by its top-level uuid.
        awaitRecord("topic_telemetry_data_res_2080_0", value -> uuid.equals(value.path("uuid").asText()),
            "telemetry_data_res_2080", MAPPER.createObjectNode().put("value", raw).toString());

        // a record larger than its data set takes (1 MB) is not copied, and the copying goes on after it;
        // one is sent for each of the two copying services that the addresses above started
        Properties large = kafka();
        // gzip and a 4194304-byte request limit let the producer send the record of about 2 MB
        // that the program must pass over.
        large.put("compression.type", "gzip");
        large.put("max.request.size", "4194304");
        try (KafkaProducer<String, String> producer = new KafkaProducer<>(large)) {
            for (int i = 0; i < 2; i++) {
                producer.send(new ProducerRecord<>("telemetry_data_res_2080", MAPPER.createObjectNode()
                    .put("value", "{\"uuid\":\"" + "x".repeat(2000000) + "\"}").toString())).get();
                // The pause after each send gives the copying services time to reach the large
                // record before the next one is sent.
                Thread.sleep(5000);
            }
        }
        // A small record sent afterwards must still reach the data set, showing that the copying
        // went on past the large ones.
        String later = "{\"uuid\":\"later-" + uuid + "\"}";
        awaitRecord("topic_telemetry_data_res_2080_0", value -> ("later-" + uuid).equals(value.path("uuid").asText()),
            "telemetry_data_res_2080", MAPPER.createObjectNode().put("value", later).toString());
    }

    @Test
    void kafkaIpConfigRefusesTheWholeListForOneUnknownOwner() throws Exception {
        String owner = controller("NCE-T");
        HttpResponse<String> response = call("POST", "/kafkaip/config",
            "[{\"owner\":\"" + owner + "\",\"kafkaIp\":\"127.0.0.1\"},{\"owner\":\"nobody\",\"kafkaIp\":\"127.0.0.1\"}]");
        // The whole post fails with 500 and names the unknown owner. The known owner from the same
        // list must not be stored either.
        assertEquals(500, response.statusCode());
        assertTrue(response.body().contains("invalid owner nobody"), response.body());
        assertTrue(!call("GET", "/kafkaip/config", null).body().contains(owner));
        // An empty list is refused as well.
        assertEquals(500, call("POST", "/kafkaip/config", "[]").statusCode());
    }

    @Test
    void subscriptionsAreStoredAndMovedToANewPeriod() throws Exception {
        String ctrl = controller("NCE-T");
        // NE data is subscribed only where the super scene is deployed alone
        assertEquals(200, call("POST", "/perfdatasubscribe", "[{\"controllerId\":\"" + ctrl
            + "\",\"monitoringResType\":\"OTN_VUNI\",\"periodSeconds\":900},{\"controllerId\":\"" + ctrl
            + "\",\"monitoringResType\":\"NE\",\"periodSeconds\":900}]").statusCode());
        // Only the OTN_VUNI entry is stored: 900 seconds, KAFKA as the source, marked successful.
        assertEquals(List.of(ctrl + "_OTN_VUNI_900_KAFKA_true"), subscriptions(ctrl));

        // Switching to 5 and back to 15 adds a 300-second record beside the 900-second one.
        // subscriptions lists them in that order because it sorts by period_seconds.
        assertEquals(200, call("POST", "/ressetting/configperiod?period=5", null).statusCode());
        assertEquals(200, call("POST", "/ressetting/configperiod?period=15", null).statusCode());
        assertEquals(List.of(ctrl + "_OTN_VUNI_300_KAFKA_true", ctrl + "_OTN_VUNI_900_KAFKA_true"), subscriptions(ctrl));

        // An entry without a controller id is answered with 400.
        assertEquals(400, call("POST", "/perfdatasubscribe", "[{\"monitoringResType\":\"PW\"}]").statusCode());
    }

    /** The stored subscriptions of the controller, as id_type_period_source_successful. */
    private static List<String> subscriptions(String ctrl) throws Exception {
        List<String> found = new ArrayList<>();
        // Reads the program's database directly with the db settings, passing the controller id as
        // a query parameter.
        try (Connection connection = DriverManager.getConnection(Settings.get("db.url", ""), Settings.get("db.user", ""),
            Settings.get("db.password", "")); PreparedStatement statement = connection.prepareStatement(
                "SELECT * FROM perfdata_subscribe_record WHERE controller_id = ? ORDER BY period_seconds")) {
            statement.setString(1, ctrl);
            ResultSet rows = statement.executeQuery();
            while (rows.next()) {
                // The columns are joined with underscores in the order the javadoc names. The rows
                // come sorted by period_seconds, and the list comparisons in the tests rely on
                // that order.
                found.add(String.join("_", rows.getString("controller_id"), rows.getString("res_type_name"),
                    rows.getString("period_seconds"), rows.getString("data_source_type"),
                    String.valueOf(rows.getBoolean("successful"))));
            }
        }
        return found;
    }

    @Test
    void kafkaNbiTextSwitchesFollowTheStartedChannels() throws Exception {
        // Template of a channel body: String.format fills in the status and the topic. Both
        // channels use the uuid p002.
        String channel = "{\"uuid\":\"p002\",\"status\":\"%s\",\"subscription-info\":[{\"topic\":\"%s\"}]}";
        // The switch file the job writes under the var path, with one topic,flag line per topic.
        Path file = Paths.get(SysEnvironment.getVarPath(), "odae", "csv_otnkafkanbitext_switch", "csv_otnkafkanbitext_switch.csv");
        openChannel(String.format(channel, "start", "performance_fiber_5min"));
        assertEquals(200, call("POST", "/selfcollect/kafkanbitext?timestamp=1700000000000&timeInterval=15", null).statusCode());
        // Two seconds pass between the first run and opening the second channel.
        Thread.sleep(2000);
        openChannel(String.format(channel, "start", "performance_ochtrail_5min"));
        assertEquals(200, call("POST", "/selfcollect/kafkanbitext?timestamp=1700000000000&timeInterval=15", null).statusCode());
        String expected = "performance_ochtrail_5min,1";
        // Polls up to 50 times, 100 ms apart, about five seconds, because the file may be written
        // after the call returns.
        for (int i = 0; i < 50 && !(Files.exists(file) && Files.readString(file).contains(expected)); i++) {
            Thread.sleep(100);
        }
        List<String> lines = Files.readAllLines(file);
        // After the second run the file must mark ochtrail 1 and fiber and leasedline 0.
        assertTrue(lines.contains(expected) && lines.contains("performance_fiber_5min,0")
            && lines.contains("performance_leasedline_15min,0"), lines.toString());
    }

    private static void openChannel(String channel) throws Exception {
        assertEquals(200, HostCalls.call(host, "POST", "/rest/v1/nbikafka/kafkachannel", channel, "application/json")
            .statusCode());
    }

    @Test
    void forwardSendsTheRecordsToTheTopic() throws Exception {
        String topic = "p002_forward";
        String uuid = "f-" + System.nanoTime();
        // The body is a JSON array. The record for this uuid must arrive on the named topic with v
        // = 1, and with no input topic awaitRecord only polls.
        assertEquals(200, call("POST", "/selfcollect/forward?topic=" + topic, "[{\"uuid\":\"" + uuid + "\",\"v\":1}]")
            .statusCode());
        assertEquals(1, awaitRecord(topic, value -> uuid.equals(value.path("uuid").asText()), null, null).path("v").asInt());
    }

    @Test
    void secondLevelSamplingFlagsOfTheInventoryTrails() throws Exception {
        String och = "p002-och-" + System.nanoTime();
        String ots = "p002-ots-" + System.nanoTime();
        // Adds the och id as resType 7017 and the ots id as resType 7013 to the inventory before
        // the two sampling jobs run.
        assertEquals(200, HostCalls.call(host, "POST", "/rest/perfinvolapanlyservice/v1/inventory/sync",
            "{\"operType\":\"add\",\"inventories\":[{\"resType\":\"7017\",\"innerId\":\"" + och
                + "\"},{\"resType\":\"7013\",\"innerId\":\"" + ots + "\"}]}", "application/json").statusCode());
        assertEquals(200, call("POST", "/selfcollect/ochtrailsecondlvlsample?timestamp=1700000000000&timeInterval=5", null)
            .statusCode());
        assertEquals(200, call("POST", "/selfcollect/otstrailsecondlvlsample?timestamp=1700000000000&timeInterval=5", null)
            .statusCode());
        // pub/second_level_config.json turns second level sampling on for both
        assertEquals(1, awaitRecord("topic_data_res_1007017_5", value -> och.equals(value.path("res_ins_id").asText()), null,
            null).path("r1007017_i10001").asInt());
        // Each trail's record carries 1 under its indicator key, on the topic named after its
        // resource type and period 5.
        assertEquals(1, awaitRecord("topic_data_res_1007013_5", value -> ots.equals(value.path("res_ins_id").asText()), null,
            null).path("r1007013_i10001").asInt());
    }

    @Test
    void interruptTimeOfAConnectionWithAnUnclearedAlarm() throws Exception {
        String conn = "p002-conn-" + System.nanoTime();
        long now = System.currentTimeMillis();
        // Alarm 101325 on the connection, raised 300000 ms (five minutes) before now and never
        // cleared; the fault service answers such a post with 202.
        assertEquals(202, HostCalls.call(host, "POST", "/rest/fault/v1/alarms", "[{\"alarmId\":\"101325\",\"moDn\":\"" + conn
            + "\",\"category\":1,\"occurUtc\":" + (now - 300000) + "}]", "application/json").statusCode());
        // The job runs at now with interval 900.
        assertEquals(200, call("POST", "/selfcollect/interrupttime?timestamp=" + now + "&timeInterval=900", null).statusCode());
        // Records are matched by the connection id plus _conn. The has check skips other records
        // of the same connection that lack this indicator.
        JsonNode data = awaitRecord(CONN_TOPIC, value -> (conn + "_conn").equals(value.path("res_ins_id").asText())
            && value.has("r10013030_i10002"), null, null);
        // 300 seconds is the age of the uncleared alarm at now.
        assertEquals(300.0, data.path("r10013030_i10002").asDouble());
    }

    /** Runs an SQL update with the values on the program's database. */
    private static void update(String sql, Object... values) throws Exception {
        try (Connection connection = DriverManager.getConnection(Settings.get("db.url", ""), Settings.get("db.user", ""),
            Settings.get("db.password", "")); PreparedStatement statement = connection.prepareStatement(sql)) {
            // JDBC parameters are numbered from 1, so values[0] fills the first placeholder.
            for (int i = 0; i < values.length; i++) {
                statement.setObject(i + 1, values[i]);
            }
            statement.executeUpdate();
        }
    }

    @Test
    void autoInstanceReportsTheInstancesThat004Started() throws Exception {
        String started = "p002-svc-" + System.nanoTime();
        // A row marking a successful, finished start of the service in 004's auto monitor table.
        update("INSERT INTO leasedline_otn_auto_monitor (serviceId, action, status, step) VALUES (?, 'start', 'success', 'finished')",
            started);
        assertEquals(200, call("POST", "/selfcollect/autoinstance?timestamp=1700000000000&timeInterval=15", null).statusCode());
        JsonNode data = awaitRecord(CONN_TOPIC, value -> (started + "_conn").equals(value.path("res_ins_id").asText()), null, null);
        // The started service is reported with 1, and time_id keeps the job's timestamp as given.
        assertEquals(1, data.path("r10013030_i10003").asInt());
        assertEquals(1700000000000L, data.path("time_id").asLong());
    }

    @Test
    void cutoverTimeCountsTheAlarmWithinTheInterruptionAndUpdates004() throws Exception {
        String line = "p002-line-" + System.nanoTime();
        long now = System.currentTimeMillis();
        long minute = 60000;
        // Interruption from 120 to 60 minutes before now.
        update("INSERT INTO leasedline_interrupt_time (leasedlineId, leasedlineName, startTime, endTime) VALUES (?, ?, ?, ?)",
            line, line, now - 120 * minute, now - 60 * minute);
        // an alarm of the line from 90 to 70 minutes ago: 20 minutes within the interruption
        String alarm = "{\"alarmId\":\"101325\",\"moDn\":\"" + line + "\",\"matchKey\":\"" + line + "\",";
        assertEquals(202, HostCalls.call(host, "POST", "/rest/fault/v1/alarms",
            "[" + alarm + "\"category\":1,\"occurUtc\":" + (now - 90 * minute) + "}]", "application/json").statusCode());
        assertEquals(202, HostCalls.call(host, "POST", "/rest/fault/v1/alarms",
            "[" + alarm + "\"category\":2,\"clearUtc\":" + (now - 70 * minute) + "}]", "application/json").statusCode());

        assertEquals(200, call("POST", "/selfcollect/cutovertime?timestamp=" + now + "&timeInterval=15", null).statusCode());
        JsonNode day = awaitRecord(CONN_TOPIC, value -> (line + "_conn").equals(value.path("res_ins_id").asText())
            && value.has("r10013030_i10004"), null, null);
        // 1200 = the 20 minutes the alarm spends within the interruption, in seconds.
        assertEquals(1200, day.path("r10013030_i10004").asInt());
        JsonNode record = null;
        // Polls 004's year data up to 50 times, 100 ms apart, until this line's record shows
        // calculateStatus 1.
        for (int i = 0; i < 50 && (record == null || record.path("calculateStatus").asInt() != 1); i++) {
            Thread.sleep(100);
            for (JsonNode year : json(HostCalls.call(host, "GET", "/rest/analyzerleasedlineservice/v1/interruptTime/queryYearData",
                null, "application/json"))) {
                // Keeps the last entry of this line; entries of other lines leave record as it
                // was.
                record = line.equals(year.path("leasedlineId").asText()) ? year : record;
            }
        }
        assertEquals(1200, record.path("realInterruptTime").asInt());
        assertEquals(1, record.path("calculateStatus").asInt());
        // the next run finds the record finished: it counts the 20 minutes, not the hour of the record
        assertEquals(1200, cutoverDayTotal(line, now + 1));
    }

    /** Inserts an interruption of the line from start to end minutes before now. */
    private static void interruption(String line, long now, long start, long end) throws Exception {
        // start and end count minutes back from now, so start must be the larger for the interval
        // to run forward.
        update("INSERT INTO leasedline_interrupt_time (leasedlineId, leasedlineName, startTime, endTime) VALUES (?, ?, ?, ?)",
            line, line, now - start * 60000, now - end * 60000);
    }

    /** Reports an alarm of the line raised and cleared the given minutes before now. */
    private static void clearedAlarm(String line, long now, long occur, long clear) throws Exception {
        String alarm = "{\"alarmId\":\"101325\",\"moDn\":\"" + line + "\",\"matchKey\":\"" + line + "\",";
        // Raising and clearing are two posts of the same alarm sharing the matchKey: category 1
        // with occurUtc, category 2 with clearUtc.
        assertEquals(202, HostCalls.call(host, "POST", "/rest/fault/v1/alarms",
            "[" + alarm + "\"category\":1,\"occurUtc\":" + (now - occur * 60000) + "}]", "application/json").statusCode());
        assertEquals(202, HostCalls.call(host, "POST", "/rest/fault/v1/alarms",
            "[" + alarm + "\"category\":2,\"clearUtc\":" + (now - clear * 60000) + "}]", "application/json").statusCode());
    }

    /** Runs the cutover time job at now; answers the day total that it sends for the line. */
    private static int cutoverDayTotal(String line, long now) throws Exception {
        assertEquals(200, call("POST", "/selfcollect/cutovertime?timestamp=" + now + "&timeInterval=15", null).statusCode());
        // Matching time_id against now picks this run's record, so a record that an earlier run
        // sent for the same line is not counted.
        return awaitRecord(CONN_TOPIC, value -> (line + "_conn").equals(value.path("res_ins_id").asText())
            && value.path("time_id").asLong() == now && value.has("r10013030_i10004"), null, null).path("r10013030_i10004").asInt();
    }

    @Test
    void cutoverTimeCountsAlarmsReportedOutOfTimeOrder() throws Exception {
        String line = "p002-order-" + System.nanoTime();
        long now = System.currentTimeMillis();
        // Interruptions from 120 to 100 and from 60 to 40 minutes ago.
        interruption(line, now, 120, 100);
        interruption(line, now, 60, 40);
        // the later alarm is reported first; each lies 10 minutes within one interruption
        clearedAlarm(line, now, 55, 45);
        clearedAlarm(line, now, 115, 105);
        // The alarms from 55 to 45 and from 115 to 105 each lie 10 minutes within one
        // interruption: 20 minutes in all, 1200 seconds.
        assertEquals(1200, cutoverDayTotal(line, now));
    }

    @Test
    void cutoverTimeStoresAnInterruptionCrossedOnlyByTheSecondAlarm() throws Exception {
        String line = "p002-second-" + System.nanoTime();
        long now = System.currentTimeMillis();
        // Interruptions from 300 to 250 and from 120 to 60 minutes ago.
        interruption(line, now, 300, 250);
        interruption(line, now, 120, 60);
        // the first alarm lies between the interruptions, the second 20 minutes within the later one
        clearedAlarm(line, now, 200, 180);
        clearedAlarm(line, now, 90, 70);
        // The alarm from 200 to 180 overlaps neither interruption; the alarm from 90 to 70
        // overlaps the later one for 20 minutes, giving 1200 seconds.
        assertEquals(1200, cutoverDayTotal(line, now));
        JsonNode record = null;
        for (int i = 0; i < 50 && (record == null || record.path("calculateStatus").asInt() != 1); i++) {
            Thread.sleep(100);
            for (JsonNode year : json(HostCalls.call(host, "GET", "/rest/analyzerleasedlineservice/v1/interruptTime/queryYearData",
                null, "application/json"))) {
                // Picks the record of the later interruption by its start, 120 minutes = 7200000
                // ms before now.
                record = line.equals(year.path("leasedlineId").asText()) && year.path("startTime").asLong() == now - 7200000
                    ? year : record;
            }
        }
        assertEquals(1200, record.path("realInterruptTime").asInt());
        assertEquals(1, record.path("calculateStatus").asInt());
    }

    @Test
    void delayDataSendsTheClientLatenciesOfTheController() throws Exception {
        String client = "p002-client-" + System.nanoTime();
        // Publishes the controller's client list: this client with latency 120, and a second
        // client with the suffix -unmeasured whose latency must not change the value sent for the
        // first.
        assertEquals(200, HostCalls.call(host, "PUT", "/netdata/clientsrvs/1.14/service_client_detail.json",
            "[{\"uuid\":\"" + client + "\",\"srv_name\":\"c\",\"latency\":120},{\"uuid\":\"" + client
                + "-unmeasured\",\"latency\":4294967295}]", "application/json").statusCode());
        assertEquals(200, call("POST", "/selfcollect/delaydata?timestamp=1700000000000&timeInterval=15", null).statusCode());
        JsonNode data = awaitRecord(CONN_TOPIC, value -> (client + "_conn").equals(value.path("res_ins_id").asText()), null, null);
        // The latency arrives as a double under the client id plus _conn.
        assertEquals(120.0, data.path("r10013030_i10008").asDouble());
    }

    @Test
    void licenseSync() throws Exception {
        // Only the status of the license sync is checked.
        assertEquals(200, call("POST", "/license/syncall", null).statusCode());
    }
}
