package com.misara.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.bsp.roa.host.RestHost;
import com.huawei.bsp.roa.host.Settings;
import com.huawei.nce.analyzer.nbi.server.IrSslContext;
import com.misara.cbb.common.util.AESTool;
import com.misara.srv.nbi.historydata.alarm.CertificateConfigNorthAlarm;
import com.misara.srv.nbi.historydata.alarm.SslUtil;
import com.misara.srv.nbi.historydata.util.TimeConvertor;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.apache.kafka.common.serialization.StringSerializer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.net.http.WebSocket;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.time.Duration;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

class Part007Test {
    /**
     * Login name from the settings, or empty when unset; it names the registered alarm user and is
     * sent in every socket login, so the two must agree.
     */
    private static final String USER = Settings.get("nbi.login.user", "");

    /**
     * Set once by start and stopped by stop; every call goes through it, so no test can run before
     * start has returned.
     */
    private static RestHost host;

    @BeforeAll
    static void start() throws Exception {
        // 001_com keeps the system parameter that starts the alarm socket server (here with SSL), 006_com
        // the alarm users whose addresses may log in; both are set before the server's first check (10 s).
        // 003_com answers the history data queries from its store.
        host = Launcher.start(0, "001_com", "003_com", "006_com", "007_com");
        // The GET reads the parameter as a plain (cipher=false) value and its answer is not
        // checked; the POST that follows writes the value the alarm server reads.
        String param = "/misara/svc-sysconfig/v1/paraconfig";
        call("GET", param + "/sec?fun=LOCAL_ALMSRV&name=LOCAL_ALMSRV_DETAILS&initvalue=&cipher=false", null);
        call("POST", param, "[{\"fun\":\"LOCAL_ALMSRV\",\"name\":\"LOCAL_ALMSRV_DETAILS\",\"value\":\"127.0.0.1,1\"}]");
        String users = "/misara/svc-alarm/v1/alarmUser";
        // The user is only inserted when the list lacks the quoted address, so reruns against the
        // same store add no duplicate; the check is a plain substring match on the body.
        if (!call("GET", users + "/getAlarmData", null).body().contains("\"127.0.0.1\"")) {
            // Port 31232 is also the default of nbi.alarm.port, which the socket tests connect to.
            call("PUT", users + "/InsertAlarmData?userIP=127.0.0.1&userPort=31232&userName=" + USER, null);
        }
    }

    @AfterAll
    static void stop() {
        host.stop();
    }

    private static HttpResponse<String> call(String method, String path, String body) throws Exception {
        // Requests without a body pass null here.
        return call(method, path, body, "application/json");
    }

    private static HttpResponse<String> call(String method, String path, String body, String type) throws Exception {
        // Example: "/v1/performance/stream" is sent as "/rest/v1/performance/stream".
        return HostCalls.call(host, method, "/rest" + path, body, type);
    }

    @Test
    void healthCheckAnswers() throws Exception {
        assertEquals(200, call("GET", "/nbibridgeservice/v1/healthcheck", null).statusCode());
    }

    @Test
    void historyDataRequestIsCheckedBeforeAnyQuery() throws Exception {
        String path = "/v1/performance/historydata/data";
        // The first body has neither resSpec nor timeRange; the second has an empty column list
        // and an end time a day before its start; both must give 400.
        assertEquals(400, call("POST", path, "{\"indicatorColumns\":{\"column\":[{\"alias\":\"1\"}]}}").statusCode());
        assertEquals(400, call("POST", path, "{\"resSpec\":\"12\",\"indicatorColumns\":{\"column\":[]},"
            + "\"timeRange\":{\"startTime\":\"02-01-2026 00:00:00.000\",\"endTime\":\"01-01-2026 00:00:00.000\"}}").statusCode());
    }

    @Test
    void historyDataAnswersTheRowsOfTheHistoryStoreThatMeetItsIndicatorFilter() throws Exception {
        // A quarter hour of 2001 that no other test writes, in the 15 minute table of the NEs (resource type 1010).
        long time = 978307200000L + ThreadLocalRandom.current().nextInt(30000) * 900000L;
        // Try-with-resources closes the statement and connection before the REST query; with
        // JDBC's default auto-commit each executeUpdate is visible once it returns.
        try (Connection db = DriverManager.getConnection(Settings.get("db.history.url", ""), Settings.get("db.history.user", ""),
            Settings.get("db.history.password", "")); PreparedStatement insert = db.prepareStatement("INSERT INTO "
                + "tbl_data_res_1010_15 (row_id, res_ins_id, __time, r1010_p1001, r1010_p1002, r1010_i10101) "
                + "VALUES (?, ?, to_timestamp(? / 1000.0), ?, 'site', ?)")) {
            // Two rows at the same time: i=1 gives "NE 1" with 4.5, i=2 gives "NE 2" with 9.0; the
            // time in row_id keeps ids unique across runs.
            for (int i = 1; i <= 2; i++) {
                insert.setString(1, "nbi-" + time + "-" + i);
                insert.setString(2, "ne-" + i);
                insert.setLong(3, time);
                insert.setString(4, "NE " + i);
                insert.setDouble(5, i * 4.5);
                insert.executeUpdate();
            }
        }
        // The same milliseconds in the service's time format, used as both start and end, so the
        // range holds only the inserted instant.
        String at = TimeConvertor.convertDateTimeFormat(time);
        // Filter c1 keeps rows whose indicator 10101 is greater than 5.
        String answer = call("POST", "/v1/performance/historydata/data", "{\"resSpec\":\"1010\",\"indicatorColumns\":"
            + "{\"column\":[{\"alias\":\"10101\"}]},\"indicatorFilter\":{\"filterExpression\":\"c1\",\"filterCondition\":"
            + "[{\"conditionID\":\"c1\",\"columnName\":\"10101\",\"operator\":\"greater_than\",\"comparisonValue\":\"5\"}]},"
            + "\"timeRange\":{\"startTime\":\"" + at + "\",\"endTime\":\"" + at + "\"}}").body();
        // 4.5 fails and 9.0 passes, so one row is expected; "attribtue" is matched exactly as the
        // service writes it.
        assertTrue(answer.contains("\"rowCount\":1,") && answer.contains("\"rows\":[{\"time\":\"" + at
            + "\",\"attribtue\":[\"NE 2\",\"site\"],\"indicators\":[{\"values\":\"9.0\"}]}]"), answer);
    }

    @Test
    void streamSubscriptionIsKeptUntilItsUnsubscription() throws Exception {
        String path = "/v1/performance/stream?resourceSpec=nbi_test_topic";
        // Subscribing to a named topic must answer errorCode 0 and say the topic is subscribed.
        HttpResponse<String> response = call("POST", path, null);
        assertTrue(response.body().contains("\"errorCode\":0") && response.body().contains("nbi_test_topic is subscription"),
            response.body());
        assertTrue(call("DELETE", path, null).body().contains("\"errorCode\":0,\"message\":\"nbi_test_topic is not subscription"));
        // A resource spec of a_TIME with period 900 must be refused with -4, and so must
        // unsubscribing spec 12 with period 7200, whose answer echoes the period.
        assertTrue(call("POST", "/v1/performance/stream?resourceSpec=a_TIME&periodSeconds=900", null).body()
            .contains("\"errorCode\":-4"));
        response = call("DELETE", "/v1/performance/stream?resourceSpec=12&periodSeconds=7200", null);
        assertTrue(response.body().contains("\"errorCode\":-4") && response.body().contains(":7200"), response.body());
    }

    @Test
    void alarmSocketClientLogsInOverSslAndReceivesForwardedAlarms() throws Exception {
        // The default port matches the one registered for the user in start.
        try (Socket socket = connect(Settings.getInt("nbi.alarm.port", 31232))) {
            // Type 1 is a login request and the reply comes as type 2; a wrong key gives FAIL on
            // the same connection, which then still accepts a login.
            write(socket, 1, "reqLoginAlarm;user=" + USER + ";key=wrong;type=msg");
            assertEquals("ackLoginAlarm;result=FAIL;resDesc=login fail,user name or passwd not correct.", read(socket, 2));
            write(socket, 1, "reqLoginAlarm;user=" + USER + ";key=" + Settings.get("nbi.login.password", "") + ";type=msg");
            assertEquals("ackLoginAlarm;result=SUCC;resDesc=null", read(socket, 2));
            // A typeid=12000 alarm; its detailedInformation text is what the client must receive.
            String alarms = "[{\"userData\":\"typeid=12000\",\"detailedInformation\":\"board 1 of ne-7 is down\"}]";
            // The batch goes as the URL-encoded form field alarmMsgs.
            assertEquals(200, call("POST", "/tutraffic/app-nbi/v1/reciever/forwardalarms",
                "alarmMsgs=" + URLEncoder.encode(alarms, StandardCharsets.UTF_8), "application/x-www-form-urlencoded")
                .statusCode());
            // Forwarded alarms arrive as type 0 frames whose body is the detailedInformation text;
            // read blocks up to the 60 s socket timeout.
            assertEquals("board 1 of ne-7 is down", read(socket, 0));
        }
    }

    @Test
    void otherAlarmsOfABatchWithAType12000AlarmAreStillFiltered() throws Exception {
        try (Socket socket = connect(Settings.getInt("nbi.alarm.port", 31232))) {
            write(socket, 1, "reqLoginAlarm;user=" + USER + ";key=" + Settings.get("nbi.login.password", "") + ";type=msg");
            assertEquals("ackLoginAlarm;result=SUCC;resDesc=null", read(socket, 2));
            // The alarm of type 1 has no severity, so no user's filter lets it through.
            String alarms = "[{\"userData\":\"typeid=12000\",\"detailedInformation\":\"board 2 of ne-7 is down\"},"
                + "{\"userData\":\"typeid=1\",\"category\":1,\"detailedInformation\":\"port 3 of ne-7 is down\"}]";
            String next = "[{\"userData\":\"typeid=12000\",\"detailedInformation\":\"board 2 of ne-7 is up\"}]";
            // The mixed batch is posted first, then the next one, so their alarms are expected in
            // that order.
            for (String batch : List.of(alarms, next)) {
                assertEquals(200, call("POST", "/tutraffic/app-nbi/v1/reciever/forwardalarms",
                    "alarmMsgs=" + URLEncoder.encode(batch, StandardCharsets.UTF_8), "application/x-www-form-urlencoded")
                    .statusCode());
            }
            // The two reads expect "down" then "up" with nothing between them, so a forwarded type
            // 1 alarm would break the order.
            assertEquals("board 2 of ne-7 is down", read(socket, 0));
            assertEquals("board 2 of ne-7 is up", read(socket, 0));
        }
    }

    @Test
    void alarmWebsocketClientOfTheInstallationCertificateReceivesItsQueryNotifications() throws Exception {
        // The markInfo answer body is the websocket address itself.
        String address = call("POST", "/tutraffic/app-nbi/v1/reciever/markInfo?info=chinamobile.restconf", "").body();
        // The certificate store of the README's start step (SSL_ROOT) serves the client as well.
        HttpClient client = HttpClient.newBuilder().sslContext(new IrSslContext().getSSLContext()).build();
        // Completed by the first text frame only; a completed future ignores later calls.
        CompletableFuture<String> received = new CompletableFuture<>();
        WebSocket.Listener listener = new WebSocket.Listener() {
            @Override
            public CompletionStage<?> onText(WebSocket webSocket, CharSequence data, boolean last) {
                received.complete(data.toString());
                // Returning null without calling request means no further frame is asked for after
                // the one that the default onOpen requested.
                return null;
            }
        };
        WebSocket socket = null;
        // A failed handshake is retried 500 ms apart, 21 attempts in all; a TimeoutException from
        // get is not caught and ends the test at once.
        for (int i = 0; socket == null; i++) {
            try {
                socket = client.newWebSocketBuilder().buildAsync(URI.create(address), listener).get(10, TimeUnit.SECONDS);
            } catch (ExecutionException e) {
                if (i == 20) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
        // The server adds the client to those it notifies after the handshake.
        Thread.sleep(1000);
        // A port known to the id generator and the inventory: its history query is answered on the websocket.
        String ids = call("POST", "/utrafficinvidgenservice/v3/ids", "{\"exids\":[{\"exid\":\"NE=5,PORT=1\"}]}").body();
        // The greedy patterns take the last uuid and longid in the body; if a key is missing,
        // replaceAll returns the whole body unchanged.
        String uuid = ids.replaceAll(".*\"uuid\":\"([^\"]+)\".*", "$1");
        String longId = ids.replaceAll(".*\"longid\":\"([^\"]+)\".*", "$1");
        // The port's longid becomes the innerId of an added inventory entry, so the history query
        // below can resolve it.
        call("POST", "/perfinvolapanlyservice/v1/inventory/sync", "{\"operType\":\"add\",\"inventories\":[{\"resType\":"
            + "\"PTN_Ethernetport\",\"innerId\":\"" + longId + "\",\"properties\":{\"dsrcID\":\"1\"}}]}");
        // A delay query for the port over a 30-minute window with granularity 0; the HTTP answer
        // carries the query id, the websocket the notification.
        String answer = call("POST", "/nbibridgeservice/v1/supercontrollerinstoperservice/historydatas", "<input>"
            + "<perf-query-conditions><perf-query-condition-list><check-object-type>2</check-object-type><check-object>"
            + uuid + "</check-object><check-point>p-1</check-point><granularity>0</granularity>"
            + "<start-time>2026-12-12T00:00:00Z</start-time><end-time>2026-12-12T00:30:00Z</end-time><perf-codes>"
            + "<perf-code-list><perf-code>delay</perf-code></perf-code-list></perf-codes></perf-query-condition-list>"
            + "</perf-query-conditions></input>", "application/xml").body();
        // (?s) lets the dots span the lines of the XML answer.
        String queryId = answer.replaceAll("(?s).*<query-id>([^<]+)</query-id>.*", "$1");
        // The answer is the assertion message, so a failure shows which query id was expected.
        assertTrue(received.get(30, TimeUnit.SECONDS).contains(queryId), answer);
        // Closing first checks that the connection ends normally.
        socket.sendClose(WebSocket.NORMAL_CLOSURE, "").get(10, TimeUnit.SECONDS);
        WebSocket.Builder other = client.newWebSocketBuilder();
        // An address with "/x" appended is not served, so its handshake must fail.
        assertThrows(ExecutionException.class,
            () -> other.buildAsync(URI.create(address + "/x"), listener).get(10, TimeUnit.SECONDS));
    }

    /**
     * Connects with TLS once the server listens (it starts on its timer's first check of the parameter);
     * the north alarm store of the README's start step serves the client too.
     */
    private static Socket connect(int port) throws Exception {
        // The client uses the same key store and trust store as the north alarm server; the key
        // store password is stored encrypted and decrypted with AESTool.
        CertificateConfigNorthAlarm cert = CertificateConfigNorthAlarm.getInstance();
        SSLContext context = SSLContext.getInstance("TLSv1.2");
        context.init(SslUtil.getKeyManagers(cert.getKeyStorePath(), cert.getKeyStoreType(),
            AESTool.decrypt(cert.getKeyStorePass())), SslUtil.getPEMTrustManagers(cert.getTrustStorePath(),
            cert.getTrustStoreType()), null);
        // Up to 61 attempts one second apart, as the server only listens once its timer has seen
        // the parameter.
        for (int i = 0;; i++) {
            try {
                Socket socket = context.getSocketFactory().createSocket("127.0.0.1", port);
                // Reads fail after 60 s instead of blocking the test forever.
                socket.setSoTimeout(60000);
                return socket;
            } catch (IOException e) {
                if (i == 60) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
    }

    /** A frame of the alarm socket interface: start sign -1, type, timestamp, body length, body. */
    private static void write(Socket socket, int type, String body) throws IOException {
        // The length goes out as a short, so the body must fit 16 bits.
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        out.writeShort(-1);
        out.writeByte(type);
        // The timestamp field is written as 0; read skips it.
        out.writeInt(0);
        out.writeShort(bytes.length);
        out.write(bytes);
        out.flush();
    }

    private static String read(Socket socket, int type) throws IOException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        // The start sign and type are checked by assertions, so a frame of another type fails the
        // test instead of being skipped.
        assertEquals(-1, in.readShort());
        assertEquals(type, in.readByte());
        in.readInt();
        // readFully blocks until the whole body has arrived or the socket timeout ends the wait.
        byte[] body = new byte[in.readShort()];
        in.readFully(body);
        return new String(body, StandardCharsets.UTF_8);
    }

    @Test
    void alarmsAreConvertedFromTheirFormField() throws Exception {
        // An empty body must give 200 with ret 1; newAlarm=%5B%5D, the URL-encoded "[]", gives ret
        // 0.
        HttpResponse<String> response = call("POST", "/tutraffic/app-nbi/v1/reciever/alarm", "");
        assertEquals(200, response.statusCode());
        assertEquals("{\"ret\":1}", response.body());
        assertEquals("{\"ret\":0}", call("POST", "/tutraffic/app-nbi/v1/reciever/alarm", "newAlarm=%5B%5D").body());
    }

    @Test
    void socketAlarmIsRefusedWithoutLicense() throws Exception {
        // The socket alarm entry must refuse with 403.
        assertEquals(403, call("POST", "/tutraffic/app-nbi/v1/reciever/nbisocketalarm", "x").statusCode());
    }

    @Test
    void alarmNotificationGivesTheWebsocketAddressOfItsStream() throws Exception {
        // Alarm stream subscription must answer with the wss address of its stream.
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
        // The status text names the history data application as up.
        assertTrue(response.body().contains("NBI App IEMHistoryData is UP"), response.body());
    }

    @Test
    void historyViewRequestWithForbiddenCharactersIsRefused() throws Exception {
        // A body holding angle brackets, sent as text/plain, must be refused with 400.
        assertEquals(400, call("POST", "/misara/history-nbi/v1/data/Historydata", "{\"a\":\"<b>\"}", "text/plain")
            .statusCode());
    }

    @Test
    void markInfoOfTheOtherModelGivesItsOwnWebsocketAddress() throws Exception {
        // The sd-utn model gets the "cucc" path of the same host and port.
        HttpResponse<String> response = call("POST", "/tutraffic/app-nbi/v1/reciever/markInfo?info=sd-utn.restconf", "");
        assertEquals(200, response.statusCode());
        assertTrue(response.body().contains("wss://127.0.0.1:13849/nbi/alarm/cucc"), response.body());
    }

    @Test
    void idMappingRefusesIdsOutsideTheirPatternBeforeAnyInventoryQuery() throws Exception {
        String path = "/v1/performance/inventory/idmapping?resType=";
        // One id with a slash fails the whole list, and a resType of "x1" fails even with a valid
        // id.
        assertEquals(400, call("POST", path + "12", "[\"ok-1\",\"not/ok\"]").statusCode());
        assertEquals(400, call("POST", path + "x1", "[\"ok-1\"]").statusCode());
    }

    @Test
    void forwardedAlarmWithARangeOpenBelowAndClosedAboveIsConverted() throws Exception {
        // An additionalInformation range open below and closed above must still be accepted with
        // 200.
        String alarms = "[{\"userData\":\"typeid=1\",\"category\":1,\"additionalInformation\":\"(10,20]\"}]";
        assertEquals(200, call("POST", "/tutraffic/app-nbi/v1/reciever/forwardalarms",
            "alarmMsgs=" + URLEncoder.encode(alarms, StandardCharsets.UTF_8), "application/x-www-form-urlencoded")
            .statusCode());
    }

    @Test
    void alarmSocketLoginWithATrailingSeparatorIsAnswered() throws Exception {
        try (Socket socket = connect(Settings.getInt("nbi.alarm.port", 31232))) {
            // The same login as above with a trailing ";" must still succeed.
            write(socket, 1, "reqLoginAlarm;user=" + USER + ";key=" + Settings.get("nbi.login.password", "") + ";type=msg;");
            assertEquals("ackLoginAlarm;result=SUCC;resDesc=null", read(socket, 2));
        }
    }

    @Test
    void historyQueryOfAPortMissingFromTheInventoryIsAnswered() throws Exception {
        // A random port number gives an exid that has an id but was never synced to the inventory.
        String exid = "NE=6,PORT=" + ThreadLocalRandom.current().nextInt(1000000);
        String ids = call("POST", "/utrafficinvidgenservice/v3/ids", "{\"exids\":[{\"exid\":\"" + exid + "\"}]}").body();
        String uuid = ids.replaceAll(".*\"uuid\":\"([^\"]+)\".*", "$1");
        HttpResponse<String> response = call("POST", "/nbibridgeservice/v1/supercontrollerinstoperservice/historydatas",
            "<input><perf-query-conditions><perf-query-condition-list><check-object-type>2</check-object-type><check-object>"
            + uuid + "</check-object><check-point>p-1</check-point><granularity>0</granularity>"
            + "<start-time>2026-12-12T00:00:00Z</start-time><end-time>2026-12-12T00:30:00Z</end-time><perf-codes>"
            + "<perf-code-list><perf-code>delay</perf-code></perf-code-list></perf-codes></perf-query-condition-list>"
            + "</perf-query-conditions></input>", "application/xml");
        // The query must still answer 200 with a query id.
        assertEquals(200, response.statusCode(), response.body());
        assertTrue(response.body().contains("<query-id>"), response.body());
    }

    @Test
    void streamRecordsAreStillForwardedAfterRecordsWhoseResourceIdIsNotANumber() throws Exception {
        // Subscribes spec 12 with period 900, whose input and output topics are used below.
        String path = "/v1/performance/stream?resourceSpec=12&periodSeconds=900";
        call("POST", path, null);
        // A quarter-hour time on the same base as the history test.
        long time = 978307200000L + ThreadLocalRandom.current().nextInt(30000) * 900000L;
        Properties kafka = new Properties();
        kafka.put("bootstrap.servers", Settings.get("kafka.servers", ""));
        kafka.put("key.serializer", StringSerializer.class.getName());
        kafka.put("value.serializer", StringSerializer.class.getName());
        kafka.put("key.deserializer", StringDeserializer.class.getName());
        kafka.put("value.deserializer", StringDeserializer.class.getName());
        // A group id unique to this run, so the consumer shares no offsets with earlier runs.
        kafka.put("group.id", "part007test-" + time);
        // Template: %s is the resource id, %d the time_id.
        String record = "{\"res_ins_id\":\"%s\",\"time_id\":\"%d\",\"period\":\"900\",\"r12_i7\":\"1.5\"}";
        try (KafkaConsumer<String, String> consumer = new KafkaConsumer<>(kafka);
            KafkaProducer<String, String> producer = new KafkaProducer<>(kafka)) {
            // Output topic of the stream; records are sent to topic_data_res_12_15.
            consumer.subscribe(List.of("PMDATA_12_15"));
            assertTrue(forwarded(consumer, producer, String.format(record, "101", time), time));
            // Records whose resource id is not a number, for ten seconds: each of the data processors reads some.
            for (int i = 0; i < 10; i++) {
                // get() waits for each send's acknowledgement; one second between sends spreads
                // the bad records over ten seconds.
                producer.send(new ProducerRecord<>("topic_data_res_12_15", String.format(record, "ne-1", time))).get();
                Thread.sleep(1000);
            }
            // The next quarter hour, so a match cannot come from the first record's output.
            assertTrue(forwarded(consumer, producer, String.format(record, "101", time + 900000), time + 900000));
        } finally {
            // Unsubscribes even when an assertion fails.
            call("DELETE", path, null);
        }
    }

    /** Sends the record to the stream's topic each second (the stream reads only new records) until it is forwarded. */
    private static boolean forwarded(KafkaConsumer<String, String> consumer, KafkaProducer<String, String> producer,
        String record, long time) throws Exception {
        // At most 60 sends, each followed by a one-second poll, so it gives up after about a
        // minute.
        for (int i = 0; i < 60; i++) {
            producer.send(new ProducerRecord<>("topic_data_res_12_15", record)).get();
            for (ConsumerRecord<String, String> output : consumer.poll(Duration.ofSeconds(1))) {
                // Matched by its time_id text, which tells the two expected outputs apart.
                if (output.value().contains("\"time_id\":\"" + time + "\"")) {
                    return true;
                }
            }
        }
        // False lets the caller's assertTrue report the missing forward.
        return false;
    }
}
