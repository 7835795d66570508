package com.misara.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.roa.host.RestHost;
import com.huawei.bsp.roa.host.Settings;
import com.misara.srv.sysconfig.emsconfig.module.AutoMonitorConfigModule;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The REST operations of 005_com, called over HTTP on the started program.
 */
class Part005Test {
    /**
     * Prefix of the collector service endpoints used by the health, backup, resource mapping and
     * instance count tests.
     */
    private static final String SERVICE = "/trafficcollectorservice/v1/";

    /**
     * Prefix of the FTP account endpoints used by the SFTP account test.
     */
    private static final String FTP = "/misara/app/sysconfig/ftpconfig/";

    /**
     * Prefix of the gRPC template endpoints, shared by grpcTemplateIds and both template tests.
     */
    private static final String GRPC = "/trafficcollectorwebsite/v1/grpcinfomanagerweb/";

    /**
     * Only this user name and SFTP_PASSWORD pass the SFTP server's password check, so an account
     * sent with them tests successfully and any other password is refused.
     */
    private static final String SFTP_USER = "sftpuser";

    /**
     * Sent as both the password and its confirmation in the valid SFTP account.
     */
    private static final String SFTP_PASSWORD = "Sftp_Pass9x";

    /** The FTP accounts file that the FTP account jobs rewrite; it is given back as it was after the tests. */
    private static final Path FTP_CONFIG = Paths.get("module/srv_sysconfig/com.misara.srv.sysconfig/config/ftpconfig.xml");

    /**
     * Bytes of FTP_CONFIG read before the program starts, written back unchanged in stop.
     */
    private static byte[] ftpConfig;

    /**
     * Set by start and used by call for every request, so no test can run before start.
     */
    private static RestHost host;

    /**
     * Read by the SFTP test for the port actually bound, since it is configured with port 0.
     */
    private static SshServer sftpServer;

    @BeforeAll
    static void start() throws Exception {
        // Read before the launcher starts, so the saved copy cannot include changes made by the
        // FTP account jobs.
        ftpConfig = Files.readAllBytes(FTP_CONFIG);
        // The NEs' auto monitoring instances of earlier runs are not in this run's inventory: start without them.
        try (Connection db = DriverManager.getConnection(Settings.get("db.url", "jdbc:mariadb://127.0.0.1:3306/misara"),
            Settings.get("db.user", "misara"), Settings.get("db.password", "")); Statement drop = db.createStatement()) {
            // Dropping the table only if it exists lets the first run, which has no such table, go
            // through as well.
            drop.execute("DROP TABLE IF EXISTS tbl_automonitoring_1010");
        }
        // Both parts run in the one host that every call goes to.
        host = Launcher.start(0, "001_com", "005_com");
        sftpServer = SshServer.setUpDefaultServer();
        sftpServer.setHost("127.0.0.1");
        // Port 0 lets the system choose a free port; getPort after start gives the one bound.
        sftpServer.setPort(0);
        SimpleGeneratorHostKeyProvider keys = new SimpleGeneratorHostKeyProvider();
        // The host key is generated by the provider, so no key file has to be prepared for the
        // test.
        keys.setAlgorithm("EC");
        sftpServer.setKeyPairProvider(keys);
        // Each login is checked against the fixed pair; a wrong password makes the connection
        // attempt, and so testSFTP, fail.
        sftpServer.setPasswordAuthenticator((user, password, session) -> SFTP_USER.equals(user)
            && SFTP_PASSWORD.equals(password));
        // Only the SFTP subsystem is offered to clients.
        sftpServer.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
        // Each run gets a new empty temporary directory as the root of the files the SFTP clients
        // see.
        sftpServer.setFileSystemFactory(new VirtualFileSystemFactory(Files.createTempDirectory("sftp")));
        sftpServer.start();
    }

    @AfterAll
    static void stop() throws Exception {
        // The SFTP server is stopped first, then the host, so no account test runs against a
        // stopped server.
        sftpServer.stop();
        host.stop();
        // The accounts file is written back last, after the host has stopped, so a job still
        // running in the host cannot overwrite the restored copy.
        Files.write(FTP_CONFIG, ftpConfig);
    }

    private static HttpResponse<String> call(String method, String path, String body) throws Exception {
        // Every path is put under /rest and sent as JSON; DELETE calls pass a null body.
        return HostCalls.call(host, method, "/rest" + path, body, "application/json");
    }

    /** Configures the EMS of this machine (refused as a duplicate where an earlier run did) and answers its id. */
    private static int localEms() throws Exception {
        // The POST's answer is ignored: a duplicate refusal still leaves the EMS in place, and the
        // listing below finds it either way.
        String ems = "/misara/svc-sysconfig/v1/ems";
        // The port comes from the ems.adapter.port setting, with 13170 when it is unset.
        call("POST", ems, "[{\"srvId\":1,\"emsType\":\"U2000\",\"emsIPList\":\"127.0.0.1\",\"port\":"
            + Settings.getInt("ems.adapter.port", 13170) + ",\"authtype\":\"cert\",\"user\":\"admin1\",\"pwd\":\"Secret_1\"}]");
        // Reads the whole EMS list and returns the id of the first entry whose emsIPList is
        // exactly 127.0.0.1.
        for (JsonNode item : new ObjectMapper().readTree(call("GET", ems + "/alldetail", "").body())) {
            if ("127.0.0.1".equals(item.path("emsIPList").asText())) {
                return item.path("emsID").asInt();
            }
        }
        // 0 when no entry matches.
        return 0;
    }

    /** The ids of the gRPC templates by their names. */
    private static Map<String, String> grpcTemplateIds() throws Exception {
        // Keyed by template name; if two templates share a name, the later one in the list
        // replaces the earlier.
        Map<String, String> ids = new HashMap<>();
        // templateid=0 lists every template, whose ids are kept as text so they can be put
        // straight into request strings.
        for (JsonNode created : new ObjectMapper().readTree(call("GET", GRPC + "queryGrpcTemplates?templateid=0", "")
            .body()).path("grpcTemplateList")) {
            ids.put(created.path("templatename").asText(), created.path("templateid").asText());
        }
        return ids;
    }

    /** Sends a super controller instance request and answers the status of its session once finished. */
    private static String superControllerInstances(String operation, String resources) throws Exception {
        String path = "/trafficcollectorservice/v1/restconf/operations/sd-performance:";
        // A missing sessionID reads as an empty string, and the status calls below then ask for
        // that session.
        String session = new ObjectMapper().readTree(call("POST", path + operation + "-performance-instance",
            "{\"emsdetails\":{\"ip\":\"127.0.0.1\"},\"resInfoList\":[" + resources + "]}").body()).path("sessionID").asText();
        String status = "";
        // Polls at most 100 times at 100 ms, about 10 s, and returns the last body even if it
        // never reports finished, so the caller's assertion shows what the server last said.
        for (int i = 0; i < 100 && !status.contains("\"finished\":true"); i++) {
            Thread.sleep(100);
            // The session id is URL-encoded because it is put into a query string.
            status = call("GET", path + "sessionStatus?sessionID=" + URLEncoder.encode(session, StandardCharsets.UTF_8), "").body();
        }
        return status;
    }

    @Test
    void superControllerInstancesOfTwoNesAreCreatedOnTheEmsAndAnInstanceNotThereFailsToBeDeleted() throws Exception {
        // The super controller's NEs by their common UUID, of the EMS (data source) of this machine.
        String ne = "{\"resType\":\"NE\",\"innerId\":\"%s\",\"commonUuid\":\"sc-%1$s\",\"properties\":{\"dsrcResId\":"
            + "\"NE=%s\",\"dsrcID\":\"" + localEms() + "\",\"showName\":\"sc-%1$s\",\"isMonitored\":\"1\"}}";
        // With the format above, "7201","301" gives innerId 7201, commonUuid sc-7201 and dsrcResId
        // NE=301, because the plain %s after %1$s takes the second argument.
        call("POST", "/perfinvolapanlyservice/v1/inventory/sync", "{\"operType\":\"add\",\"inventories\":["
            + String.format(ne, "7201", "301") + "," + String.format(ne, "7202", "302") + "]}");
        // resUUID sc-7201 refers to an NE by the commonUuid set in the inventory above.
        String resource = "{\"resUUID\":\"sc-%s\",\"resTypeID\":1010,\"periodObj\":{\"period\":15}}";
        // One request for each EMS resource type of the NE (SuperUserModelMapping.xml); the last one's progress.
        String created = superControllerInstances("create", String.format(resource, "7201") + "," + String.format(resource, "7202"));
        assertTrue(created.contains("\"successCount\":2,\"failureCount\":0"), created);
        // NEs of two periods are sent apart: the counts of both are added up.
        String periods = superControllerInstances("create", String.format(resource, "7201").replace(":15}", ":5}") + ","
            + String.format(resource, "7202"));
        assertTrue(periods.contains("\"successCount\":2,\"failureCount\":0"), periods);
        String deleted = superControllerInstances("delete", String.format(resource, "7201"));
        assertTrue(deleted.contains("\"successCount\":1,\"failureCount\":0"), deleted);
        // The second delete of sc-7201 finds no instance, and the failure is reported under the
        // EMS's own resource id NE=301, not the UUID sent.
        String again = superControllerInstances("delete", String.format(resource, "7201"));
        assertTrue(again.contains("\"successCount\":0,\"failureCount\":1") && again.contains("\"resUUID\":\"NE=301\""), again);
        // The EMS creates no template of period 0: the request fails.
        String refused = call("POST", "/trafficcollectorservice/v1/restconf/operations/sd-performance:"
            + "create-performance-instance", "{\"emsdetails\":{\"ip\":\"127.0.0.1\"},\"resInfoList\":["
            + String.format(resource, "7201").replace(":15}", ":0}") + "]}").body();
        assertTrue(refused.contains("\"errorCode\":-1"), refused);
    }

    @Test
    void stoppingTheAutoMonitoringOfASolutionKeepsTheDailyDefaultSync() throws Exception {
        String request = "{\"iSolutionID\":1,\"oData\":{\"oResSpecIDList\":[1010],\"iMonitorStatus\":0,\"iMonitorType\":2}}";
        call("POST", "/misara/sysconfig/automonitor/initstartstop?request=" + URLEncoder.encode(request, StandardCharsets.UTF_8), "");
        // The private scheduler field of the singleton is read by reflection, as no method exposes
        // it.
        Field scheduler = AutoMonitorConfigModule.class.getDeclaredField("oDefaultScheduler");
        scheduler.setAccessible(true);
        // After the stop request (iMonitorStatus 0), the default scheduler must still accept work.
        assertFalse(((ExecutorService) scheduler.get(AutoMonitorConfigModule.getInstance())).isShutdown());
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
        // An empty taskId is answered with 500, while a non-empty one gets 200 and backupFlag "1".
        assertEquals(500, call("POST", path, "{\"taskId\":\"\"}").statusCode());
    }

    @Test
    void monitorInstancesOfTwoNesAreCreatedForEachEmsTypeOfTheirResourceType() throws Exception {
        String ne = "{\"resID\":\"NE=%s\",\"resName\":\"ne-%s\",\"resType\":\"NE\",\"resSpecID\":1010,\"dsrcID\":\"2\","
            + "\"uniqueId\":%s,\"uuid\":\"%s\",\"neIP\":\"127.0.10.%s\",\"neUUID\":\"%s\",\"neType\":\"ATN\",\"neId\":%s}";
        String request = "{\"resInfoList\":[{\"resTypeID\":1010,\"period\":300,\"indicatorIDList\":\"10101,10102\","
            + "\"resList\":[" + String.format(ne, "101", "a", "7101", "7101", "1", "7101", "101") + ","
            + String.format(ne, "102", "b", "7102", "7102", "2", "7102", "102") + "]}]}";
        String path = "/misara/svc-perfconfig/v1/instance/";
        // The create call only starts the work and answers a session to poll.
        String session = new ObjectMapper().readTree(call("POST", path + "create", request).body()).path("sessionID").asText();
        String status = "";
        // Same bounded wait as superControllerInstances, about 10 s, but here the session id goes
        // into the query without encoding.
        for (int i = 0; i < 100 && !status.contains("\"finished\":true"); i++) {
            Thread.sleep(100);
            status = call("GET", path + "status?sessionID=" + session, "").body();
        }
        // The EMS resource types of 1010 in ModelMapping.xml: 1 and 9.
        assertTrue(status.contains("\"errorCode\":0") && status.contains("{\"resTypeID\":1,\"errorDetails\":[]}")
            && status.contains("{\"resTypeID\":9,\"errorDetails\":[]}"), status);
    }

    @Test
    void emptyInstanceRequestIsRefusedWithCode100() throws Exception {
        // An empty object has no resInfoList at all.
        HttpResponse<String> response = call("POST", "/misara/svc-perfconfig/v1/instance/create", "{}");
        assertTrue(response.body().contains("\"errorCode\":100"), response.body());
    }

    @Test
    void strategyIsCreatedReadAndDeletedByName() throws Exception {
        // The path's mixed-case segment is what the strategy endpoints answer to; the other tests
        // use the same spelling.
        String path = "/misaRa/svc-sysconfig/v1/strategy";
        // A new name in each run, so the append is not refused as a duplicate of an earlier run's
        // strategy.
        String name = "s" + System.nanoTime();
        String strategy = "{\"name\":\"" + name + "\",\"description\":\"d\",\"type\":7,\"source\":7,"
            + "\"indicatorTaskFilters\":[]}";
        // The strategy ids are loaded from the database 2 s after the start.
        String created = call("POST", path + "/append", strategy).body();
        // Retries for about 5 s, long enough to cover the 2 s before the ids are loaded; appends
        // that fail before then do not store the strategy.
        for (int i = 0; i < 50 && !created.contains("\"result\":1"); i++) {
            Thread.sleep(100);
            created = call("POST", path + "/append", strategy).body();
        }
        assertTrue(created.contains("\"result\":1"), created);
        // A third append of the same name is now refused.
        assertTrue(call("POST", path + "/append", strategy).body().contains("already exists"));
        assertTrue(call("GET", path + "?strategytype=7&strategysource=7", "").body().contains(name));
        // Names go as a JSON array, URL-encoded into the query.
        call("DELETE", path + "?strategy_names=" + URLEncoder.encode("[\"" + name + "\"]", StandardCharsets.UTF_8), null);
        assertFalse(call("GET", path + "?strategytype=7&strategysource=7", "").body().contains(name));
    }

    @Test
    void strategyIsKeptAsStoredWhenItsModifyFails() throws Exception {
        String path = "/misaRa/svc-sysconfig/v1/strategy";
        String name = "m" + System.nanoTime();
        String strategy = "{\"name\":\"" + name + "\",\"description\":\"d\",\"type\":7,\"source\":7,"
            + "\"indicatorTaskFilters\":[%s]}";
        String filter = "{\"name\":\"f\",\"resourceSpecificationID\":%s}";
        // The stored version has one filter, of resource specification 1010.
        assertTrue(call("POST", path + "/append", String.format(strategy, String.format(filter, 1010))).body()
            .contains("\"result\":1"));
        // Both filters of the same name take the stored filter's id, so the second one's insert fails.
        String twice = String.format(filter, 2080) + "," + String.format(filter, 2080);
        // result 0 marks the failed modify; the check below then shows the stored filters are
        // unchanged.
        assertTrue(call("PUT", path + "?strategyname=" + name, String.format(strategy, twice)).body()
            .contains("\"result\":0"));
        String stored = "";
        // Gathers the filters of the strategy with this name only; every other strategy adds an
        // empty string.
        for (JsonNode each : new ObjectMapper().readTree(call("GET", path + "?strategytype=7&strategysource=7", "")
            .body()).path("response")) {
            stored += name.equals(each.path("name").asText()) ? each.path("indicatorTaskFilters").toString() : "";
        }
        // Deleted before the assertion, so the strategy is removed even when the assertion fails.
        call("DELETE", path + "?strategy_names=" + URLEncoder.encode("[\"" + name + "\"]", StandardCharsets.UTF_8), null);
        assertTrue(stored.contains("\"resourceSpecificationID\":1010") && !stored.contains("2080"), stored);
    }

    @Test
    void resourceMappingFollowsTheModelMappingFiles() throws Exception {
        String byQuery = SERVICE + "trafficcollectoradapterservice/getEMSIndicatorID?resSpecId=";
        // Maps each indicator of resource spec 1010 to its EMS indicator ids, e.g. 10102 to 1002
        // and 1003.
        String ne = call("GET", byQuery + "1010", "").body();
        assertTrue(ne.contains("\"10102\":[\"1002\",\"1003\"]") && ne.contains("\"10109\":[\"9001\"]"), ne);
        // A negative spec id answers keys with a "3_" prefix.
        assertTrue(call("GET", byQuery + "-1011", "").body().contains("\"3_10111\":[\"3001\"]"));
        // A spec with no mapping answers an empty object, not an error.
        assertEquals("{}", call("GET", byQuery + "4242", "").body());
        String mapping = "/misara/svc-caculator/v1/resmapping/";
        assertEquals("{\"10111\":[\"2001\",\"2002\",\"3001\"]}", call("GET", mapping + "indicatorid/1011", "").body());
        // The EMS resource types of 1010, the same 1 and 9 that the instance tests expect.
        assertEquals("[\"1\",\"9\"]", call("GET", mapping + "resourceid/1010", "").body());
    }

    @Test
    void instanceCountOnlyForLongjingModels() throws Exception {
        // The calls differ only in modelType, so any difference in result comes from that value
        // alone.
        String path = SERVICE + "instancecountservice/getInstanceCount?resourceTypeId=1011&period=300&modelType=";
        assertTrue(call("GET", path + "LongJing", "").body().contains("\"retCode\":\"success\""));
        assertTrue(call("GET", path + "other", "").body().contains("\"retCode\":\"fail\""));
    }

    @Test
    void instanceCountOfATypeWithoutEmsTypesFails() throws Exception {
        String path = SERVICE + "instancecountservice/getInstanceCount?resourceTypeId=4242&period=300&modelType=LongJing";
        HttpResponse<String> response = call("GET", path, "");
        // A failure is reported in the body, with status 200.
        assertEquals(200, response.statusCode());
        assertTrue(response.body().contains("\"retCode\":\"fail\""), response.body());
    }

    @Test
    void grpcTemplateInUseOnADeviceIsKeptAndAnUnusedOneDeleted() throws Exception {
        // Kept below 100000000 so the names stay short and the address parts below can be derived
        // from it.
        long run = System.nanoTime() % 100000000L;
        String template = "{\"templatename\":\"%s\",\"encoding\":1,\"dscpvalue\":10,\"grpcport\":57400,"
            + "\"connectiontype\":0,\"clientauth\":0,\"username\":\"admin\",\"password\":\"Pass_1234\",\"isdefault\":0}";
        String used = "u" + run;
        String unused = "n" + run;
        assertTrue(call("POST", GRPC + "createTemplate", String.format(template, used)).body().contains("\"errorCode\":0"));
        assertTrue(call("POST", GRPC + "createTemplate", String.format(template, unused)).body().contains("\"errorCode\":0"));
        // Creating a name that already exists answers errorCode 3.
        assertTrue(call("POST", GRPC + "createTemplate", String.format(template, used)).body().contains("\"errorCode\":3"));
        Map<String, String> ids = grpcTemplateIds();
        // Both parts are taken modulo 250; e.g. run 12345678 gives 12345678 % 250 = 178 and 49382
        // % 250 = 132, so 127.5.178.132.
        String device = "127.5." + (run % 250) + "." + (run / 250 % 250);
        String apply = "{\"templateid\":\"" + ids.get(used) + "\",\"devid\":\"7\",\"devIp\":\"" + device + "\"}";
        assertTrue(call("POST", GRPC + "applyTemplate", apply).body().contains("\"errorCode\":0"));
        assertTrue(call("GET", GRPC + "queryGrpcTemplateInfo?devips=" + device, "").body().contains(used));
        // The template applied to a device is refused with errorCode 2; the unused one is deleted.
        assertTrue(call("DELETE", GRPC + "deleteTemplate?templateid=" + ids.get(used), null).body().contains("\"errorCode\":2"));
        assertTrue(call("DELETE", GRPC + "deleteTemplate?templateid=" + ids.get(unused), null).body().contains("\"errorCode\":0"));
        // The listing is read through a second path, which must show the same result as the
        // template endpoints.
        String left = call("GET", "/misara/trafficcollectorservice/grpc/template/0", "").body();
        assertTrue(left.contains(used) && !left.contains(unused), left);
    }

    @Test
    void grpcTemplateAppliedToAnInventoryDeviceIsKeptWhenTheDevicesAreListed() throws Exception {
        long run = System.nanoTime() % 100000000L;
        String template = "{\"templatename\":\"%s\",\"encoding\":1,\"dscpvalue\":10,\"grpcport\":57400,"
            + "\"connectiontype\":0,\"clientauth\":0,\"username\":\"admin\",\"password\":\"Pass_1234\",\"isdefault\":%d%s}";
        String own = "o" + run;
        String fallback = "f" + run;
        assertTrue(call("POST", GRPC + "createTemplate", String.format(template, own, 0, "")).body().contains("\"errorCode\":0"));
        // The fallback template is created as a default one, so the check below shows the device
        // keeps its own template instead.
        assertTrue(call("POST", GRPC + "createTemplate", String.format(template, fallback, 1, "")).body().contains("\"errorCode\":0"));
        Map<String, String> ids = grpcTemplateIds();
        // A VRP V8 NE of the inventory with its address (1012); its device id is the number of its dsrcResID.
        String address = "." + (run % 250) + "." + (run / 250 % 250);
        String device = "127.6" + address;
        // innerId is 900000000 plus run, and dsrcResID NE=run gives the device id run that the
        // apply below uses.
        call("POST", "/perfinvolapanlyservice/v1/inventory/sync", "{\"operType\":\"add\",\"inventories\":[{\"resType\":\"NE\","
            + "\"innerId\":\"" + (900000000L + run) + "\",\"properties\":{\"dsrcResID\":\"NE=" + run + "\",\"showName\":\"g"
            + run + "\",\"1012\":\"" + device + "\",\"1018\":\"VRP8\",\"1019\":\"V800R011C00\"}}]}");
        String apply = "{\"templateid\":\"%s\",\"devid\":\"%d\",\"devIp\":\"%s\"}";
        assertTrue(call("POST", GRPC + "applyTemplate", String.format(apply, ids.get(own), run, device)).body().contains("\"errorCode\":0"));
        // A device no longer in the inventory: its mapping is cleaned after the listing, which is waited for here.
        assertTrue(call("POST", GRPC + "applyTemplate", String.format(apply, ids.get(own), run + 1, "127.8" + address)).body().contains("\"errorCode\":0"));
        // Listing the monitored devices is what triggers the cleanup awaited below.
        assertTrue(call("GET", GRPC + "queryMonitoredDevices", "").body().contains(device));
        String gone = "";
        // Waits about 5 s for the 127.8 device to be answered with statusCode 1.
        for (int i = 0; i < 50 && !gone.contains("\"statusCode\":1"); i++) {
            Thread.sleep(100);
            gone = call("GET", GRPC + "queryGrpcTemplateInfo?devips=127.8" + address, "").body();
        }
        String kept = call("GET", GRPC + "queryGrpcTemplateInfo?devips=" + device, "").body();
        // isdefault is set back to 0 before the assertion, so the default template does not stay
        // in place for later tests even if it fails.
        call("PUT", GRPC + "updateTemplate", String.format(template, fallback, 0, ",\"templateid\":" + ids.get(fallback)));
        assertTrue(kept.contains(own) && !kept.contains(fallback), kept);
    }

    @Test
    void sftpAccountIsAddedTestedOnItsServerAndDeleted() throws Exception {
        // The two %s are the password and its confirmation; ftpAccountType 1 with sftpPort
        // pointing at the test server.
        String account = "{\"ftpName\":\"" + SFTP_USER + "\",\"servername\":\"LegacyCollector_127_0_0_1\","
            + "\"ftpServerAddress\":\"127.0.0.1\",\"ftpAccountType\":1,\"ftpPort\":0,\"sftpPort\":"
            + sftpServer.getPort() + ",\"ftpHomeDir\":\"data\",\"ftpWorkDir\":\"work\",\"isOSUser\":\"0\","
            + "\"ftpEncP\":\"%s\",\"confirmftpEncP\":\"%s\"}";
        String right = String.format(account, SFTP_PASSWORD, SFTP_PASSWORD);
        assertTrue(call("GET", FTP + "getLCList", "").body().contains("\"lcName\":\"LegacyCollector_127_0_0_1\""));
        // Removes any account left by an earlier run; its answer is ignored.
        call("DELETE", FTP + "delFTP?inputStreamStr=" + URLEncoder.encode(right, StandardCharsets.UTF_8), null);
        assertEquals("0", call("POST", FTP + "addFTP", right).body());
        String stored = call("GET", FTP + "getFTPAttr?ftptype=1", "").body();
        assertTrue(stored.contains("\"sftpPort\":" + sftpServer.getPort()), stored);
        // The server answers 0 here because the account's credentials pass the SFTP server's
        // check.
        assertEquals("0", call("POST", FTP + "testSFTP", right).body());
        // The same account with a password the server refuses is answered -1.
        assertEquals("-1", call("POST", FTP + "testSFTP", String.format(account, "Wrong_Pass8y", "Wrong_Pass8y")).body());
        assertEquals("0",
            call("DELETE", FTP + "delFTP?inputStreamStr=" + URLEncoder.encode(right, StandardCharsets.UTF_8), null)
                .body());
        // After the delete, the server name is gone from the account list.
        assertFalse(call("GET", FTP + "getFTPAttr?ftptype=1", "").body().contains("LegacyCollector_127_0_0_1"));
    }

    @Test
    void emptyRealTimeOperationFails() throws Exception {
        HttpResponse<String> response = call("POST", "/misara/svc-sysconfig/v1/realtimeoperation/notify", "[]");
        // An empty array of operations is answered with errorCode 1.
        assertTrue(response.body().contains("\"errorCode\":1"), response.body());
    }

    @Test
    void automonitorFilterCheckGoesFromTheWebResourceToTheService() throws Exception {
        // A non-numeric list still gets 200 and "true", through the web app path, not the
        // sysconfig one.
        HttpResponse<String> response = call("GET", "/misara/app/automonitor/checkForFilter?resSpecIDList=abc", "");
        assertEquals(200, response.statusCode());
        assertEquals("true", response.body());
    }

    @Test
    void autoMonitorPropertyIsSavedAndReadBack() throws Exception {
        String path = "/misara/sysconfig/automonitor/";
        // A new value per run, so reading it back cannot match a value saved by an earlier run.
        String value = "v" + System.nanoTime();
        String soln = "{\"solutionId\":1,\"solutionName\":\"IPSolution\",\"resSpecList\":[{\"resSpecId\":1010,"
            + "\"resSpecName\":\"NE\",\"isMonitor\":1,\"propList\":[{\"propertyId\":1002,\"propertyName\":\"showName\","
            + "\"inputType\":1,\"options\":\"\",\"values\":\"" + value + "\"}]}]}";
        // The solution goes URL-encoded in the query, with an empty body.
        String saved = call("POST", path + "configPoperties?soln=" + URLEncoder.encode(soln, StandardCharsets.UTF_8), "")
            .body();
        assertTrue(saved.contains("\"errorCode\":0"), saved);
        String read = call("GET", path + "getProp?solId=1&resId=1010", "").body();
        assertTrue(read.contains("\"values\":\"" + value + "\""), read);
    }

    @Test
    void autoMonitorPropertyOfItsOwnNameIsSavedThroughTheWebApp() throws Exception {
        String soln = "{\"solutionId\":1,\"solutionName\":\"IPSolution\",\"resSpecList\":[{\"resSpecId\":1010,"
            + "\"resSpecName\":\"NE\",\"isMonitor\":1,\"propList\":[{\"propertyId\":1002,\"propertyName\":\"showName\","
            + "\"inputType\":1,\"options\":\"\",\"values\":\"\"}]}]}";
        String saved = call("POST", "/misara/app/automonitor/configPoperties?soln="
            + URLEncoder.encode(soln, StandardCharsets.UTF_8), "").body();
        assertTrue(saved.contains("\"errorCode\":0"), saved);
    }

    @Test
    void autoMonitoringOfTheReportStrategysTypeCreatesTheInstancesOfItsNeNotMonitoredOnTheEms() throws Exception {
        // The report timer creates the strategy of the NE report 3 s after the start.
        String strategies = "";
        // Polls about 10 s, covering the 3 s before the report strategy exists.
        for (int i = 0; i < 100 && !strategies.contains("NE_Performance_Report"); i++) {
            Thread.sleep(100);
            strategies = call("GET", "/misaRa/svc-sysconfig/v1/strategy?strategytype=0&strategysource=-1", "").body();
        }
        assertTrue(strategies.contains("\"resourceSpecificationID\":1010"), strategies);
        String nes = "{\"operType\":\"add\",\"inventories\":[%s,%s]}";
        // An NE's device id (devID) is its own inventory id; the EMS's NE id is the number of its dsrcResID.
        String ne = "{\"resType\":\"NE\",\"innerId\":\"%s\",\"properties\":{\"dsrcResId\":\"NE=%s\","
            + "\"showName\":\"ne-%s\",\"isMonitored\":\"%s\",\"domainType\":\"all\",\"devID\":\"%1$s\"}}";
        call("POST", "/perfinvolapanlyservice/v1/inventory/sync",
            String.format(nes, String.format(ne, "7001", "101", "a", "0"), String.format(ne, "7002", "102", "b", "1")));
        // Makes sure the EMS of this machine exists; the id is not needed here.
        localEms();
        String path = "/misara/sysconfig/automonitor/";
        // The inventory model is loaded once the strategies are read at the start.
        String details = path + "getMonitoredResourceDetails?resSpecID=1010&pageNo=1&displayLength=10&filter=%7B%7D";
        String monitored = "";
        // Polls up to about 30 s until the monitored NE 7002 is listed.
        for (int i = 0; i < 300 && !monitored.contains("\"res_ins_id\":7002"); i++) {
            Thread.sleep(100);
            monitored = call("GET", details, "").body();
        }
        // Before auto monitoring starts, only the NE marked as monitored is listed.
        assertTrue(!monitored.contains("\"res_ins_id\":7001") && monitored.contains("\"res_ins_id\":7002"), monitored);
        String request = "{\"iSolutionID\":1,\"oData\":{\"oResSpecIDList\":[1010],\"iMonitorStatus\":1,"
            + "\"iMonitorType\":1,\"strTime\":\"04:00\",\"iTimeRange\":12,\"isCustomAutoMon\":false}}";
        // Starts auto monitoring of spec 1010 (iMonitorStatus 1) for solution 1.
        call("POST", path + "initstartstop?request=" + URLEncoder.encode(request, StandardCharsets.UTF_8), "");
        // The NE not monitored (7001, NE 101 of the EMS) gets an instance of each template of its type, one for
        // each EMS resource type of 1010 in ModelMapping.xml (1 and 9), on the EMS adapter of this machine.
        String done = "\"resspecid\":1010,\"status\":1,\"totalcount\":2,\"totalcreate\":2,\"totaldelete\":0,"
            + "\"createsuccess\":2,\"createfailed\":0";
        String statistics = "";
        // Waits up to about 30 s for these exact counts.
        for (int i = 0; i < 300 && !statistics.contains(done); i++) {
            Thread.sleep(100);
            statistics = call("GET", path + "getSessionStatistics?resSpecIDList=%5B1010%5D", "").body();
        }
        assertTrue(statistics.contains(done), statistics);
        String messages = "";
        // Waits up to about 10 s for the last message, and the assertion below also requires that
        // no message says "failed".
        for (int i = 0; i < 100 && !messages.contains("Monitoring finished."); i++) {
            Thread.sleep(100);
            messages = call("GET", path + "getOperationInfo?resSpecID=%5B1010%5D", "").body();
        }
        assertTrue(messages.contains("Template creation completed.,Template Name [automonitoring_tmpl_1]")
            && messages.contains("Template creation completed.,Template Name [automonitoring_tmpl_9]")
            && messages.contains("[Create]Batch completed. : 127.0.0.1") && messages.contains("Monitoring finished.")
            && !messages.contains("failed"), messages);
        // The inventory adaptor's sync, asked for when it finished, brings the instances created to the inventory.
        monitored = call("GET", details, "").body();
        assertTrue(monitored.contains("\"res_ins_id\":7001") && monitored.contains("\"res_ins_id\":7002"), monitored);
    }
}
