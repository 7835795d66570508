package com.misara.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.roa.host.RestHost;
import com.huawei.bsp.roa.host.Settings;
import com.huawei.utraffic.utrafficbasicservice.model.ExportQueryDataReq;
import com.huawei.utraffic.utrafficbasicservice.model.GroupResponse;
import com.misara.app.sysconfig.as.service.impl.ExportFileOper;
import com.misara.app.sysconfig.as.service.impl.ResGroupAppService;
import com.misara.app.sysconfig.ems.service.impl.EmsWebService;
import com.misara.cbb.common.domain.util.DomainInfoUtil;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ThreadLocalRandom;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * 001_com's jobs through the started program: the host serves its resources and servlets.
 */
class Part001Test {
    private static final String EMS = "/rest/misara/svc-sysconfig/v1/ems";

    private static final String PARA = "/rest/misara/svc-sysconfig/v1/paraconfig";

    private static final String GROUP = "/rest/utrafficbasicservice/v1/group";

    private static final String SNMP = "/rest/utrafficbasicwebsite/v1/snmpconfig";

    private static final ObjectMapper JSON = new ObjectMapper();

    private static RestHost host;

    @BeforeAll
    static void start() throws Exception {
        host = Launcher.start(0, "001_com", "003_com");
    }

    @AfterAll
    static void stop() {
        host.stop();
    }

    private static HttpResponse<String> call(String method, String path, String body) throws Exception {
        return HostCalls.call(host, method, path, body, null);
    }

    private static JsonNode json(String method, String path, String body) throws Exception {
        HttpResponse<String> response = call(method, path, body);
        assertEquals(200, response.statusCode(), response.body());
        return JSON.readTree(response.body());
    }

    /** An address part of its own for each run, as the database keeps the rows of earlier runs. */
    private static int unique() {
        return ThreadLocalRandom.current().nextInt(1, 250);
    }

    /** A number of its own for each run, for names and ids. */
    private static String token() {
        return String.valueOf(System.nanoTime() % 1_000_000_000L);
    }

    /** Runs the statement on the program's database; a query answers the first column of its first row. */
    private static Object sql(String statement, Object... values) throws SQLException {
        try (Connection connection = DriverManager.getConnection(Settings.get("db.url", "jdbc:mariadb://127.0.0.1:3306/misara"),
            Settings.get("db.user", "misara"), Settings.get("db.password", ""));
            PreparedStatement prepared = connection.prepareStatement(statement)) {
            for (int i = 0; i < values.length; i++) {
                prepared.setObject(i + 1, values[i]);
            }
            if (!prepared.execute()) {
                return null;
            }
            try (ResultSet rows = prepared.getResultSet()) {
                return rows.next() ? rows.getObject(1) : null;
            }
        }
    }

    private static String ems(String ip, int srvId, String auth) {
        return "{\"srvId\":" + srvId + ",\"emsType\":\"U2000\",\"emsIPList\":\"" + ip + "\",\"port\":31943,\"authtype\":\""
            + auth + "\",\"user\":\"admin1\",\"pwd\":\"Secret_1\"}";
    }

    /** Creates an EMS with one service and answers its id, read back from the list of all services. */
    private static int createEms(String ip) throws Exception {
        assertEquals(200, call("POST", EMS, "[" + ems(ip, 1, "cert") + "]").statusCode());
        return emsIdOf(ip);
    }

    private static int emsIdOf(String ip) throws Exception {
        for (JsonNode item : json("GET", EMS + "/emssrv", null)) {
            if (ip.equals(item.get("emsIPList").asText())) {
                return item.get("emsID").asInt();
            }
        }
        return 0;
    }

    @Test
    void emsCreatedIsReadBackUpdatedAndDeleted() throws Exception {
        String ip = "127.201." + unique() + ".1," + "127.201." + unique() + ".2";
        assertEquals(200, call("POST", EMS, "[" + ems(ip, 1, "password") + "," + ems(ip, 2, "cert") + "]").statusCode());
        int id = emsIdOf(ip);
        try {
            JsonNode srv = json("GET", EMS + "/srv?emsID=" + id + "&srvID=1", null);
            assertEquals("admin1", srv.get("user").asText());
            assertNotEquals("Secret_1", srv.get("pwd").asText());
            assertEquals(ip, json("GET", EMS + "/alldetail/" + id, null).get("emsIPList").asText());
            int services = 0;
            for (JsonNode item : json("GET", EMS + "/alldetail", null)) {
                services += item.get("emsID").asInt() == id ? 1 : 0;
            }
            assertEquals(2, services);
            assertEquals(200, call("PUT", EMS + "/updatepw", "{\"emsID\":" + id + ",\"srvID\":1,\"authtype\":\"password\",\"u\":\"oper2\",\"p\":\"Other_22\"}").statusCode());
            assertEquals("oper2", call("GET", EMS + "/getname?emsID=" + id + "&srvID=1", null).body());
            String moved = "127.202." + unique() + "." + unique();
            assertEquals(200, call("PUT", EMS + "/updateems?emsID=" + id + "&emsIPList=" + moved, null).statusCode());
            assertEquals(moved, json("GET", EMS + "/srv?emsID=" + id + "&srvID=2", null).get("emsIPList").asText());
            // A new EMS with an address already in use is refused.
            assertEquals(400, call("POST", EMS, "[" + ems(moved, 1, "cert") + "]").statusCode());
        } finally {
            assertEquals(200, call("DELETE", EMS + "?emsID=" + id, null).statusCode());
        }
        assertEquals("", call("GET", EMS + "/alldetail/" + id, null).body());
        assertEquals(500, call("DELETE", EMS + "?emsID=" + id, null).statusCode());
    }

    @Test
    void deletedEmsIdsAreKeptForTheirAddressAndNotGivenToOthers() throws Exception {
        String first = "127.203." + unique() + "." + unique();
        int firstId = createEms(first);
        assertEquals(200, call("DELETE", EMS + "?emsID=" + firstId, null).statusCode());
        int otherId = createEms("127.204." + unique() + "." + unique());
        int againId = createEms(first);
        try {
            assertTrue(otherId > firstId, otherId + " after " + firstId);
            assertEquals(firstId, againId);
            // Moving an EMS onto another one's address is refused.
            assertEquals(400, call("PUT", EMS + "/updateems?emsID=" + otherId + "&emsIPList=" + first, null).statusCode());
        } finally {
            call("DELETE", EMS + "?emsID=" + otherId, null);
            call("DELETE", EMS + "?emsID=" + againId, null);
        }
    }

    @Test
    void idOfADeletedEmsWithTwoAddressesIsGivenBackOnce() throws Exception {
        String first = "127.206." + unique() + ".1";
        String second = "127.206." + unique() + ".2";
        int id = createEms(first + "," + second);
        assertEquals(200, call("DELETE", EMS + "?emsID=" + id, null).statusCode());
        int firstId = createEms(first);
        try {
            assertEquals(id, firstId);
            assertNotEquals(firstId, createEms(second));
        } finally {
            call("DELETE", EMS + "?emsID=" + firstId, null);
            call("DELETE", EMS + "?emsID=" + emsIdOf(second), null);
        }
    }

    @Test
    void emsIsDisabledAndEnabledAgainByTheWebsiteKeepingItsServices() throws Exception {
        String ip = "127.205." + unique() + "." + unique();
        int id = createEms(ip);
        try {
            EmsWebService website = new EmsWebService();
            assertEquals("", website.disableEms(id, 0));
            assertEquals(ip, json("GET", EMS + "/alldetail/" + id, null).get("emsIPList").asText());
            assertEquals("", website.disableEms(id, 1));
            // An EMS that is not configured is refused.
            assertEquals(500, call("PUT", EMS + "/enabledisableems?emsID=" + (id + 1000) + "&flag=1", null).statusCode());
        } finally {
            call("DELETE", EMS + "?emsID=" + id, null);
        }
    }

    @Test
    void parametersAreCreatedWithTheirDefaultUpdatedAndSecretsMasked() throws Exception {
        String fun = "part001_" + token();
        assertEquals("3", json("GET", PARA + "/sec?fun=" + fun + "&name=level&initvalue=3&cipher=false", null).get(0).get("value").asText());
        json("GET", PARA + "/sec?fun=" + fun + "&name=token&initvalue=abc&cipher=true", null);
        assertEquals(200, call("POST", PARA, "[{\"fun\":\"" + fun + "\",\"name\":\"level\",\"value\":\"5\"},"
            + "{\"fun\":\"" + fun + "\",\"name\":\"token\",\"value\":\"secret\"}]").statusCode());
        assertEquals("[{\"fun\":\"" + fun + "\",\"name\":\"level\",\"value\":\"5\"},{\"fun\":\"" + fun
            + "\",\"name\":\"token\",\"value\":\"***\"}]", call("GET", PARA + "?fun=" + fun, null).body());
        assertNotEquals("secret", sql("SELECT `value` FROM sys_cfg_para WHERE fun = ? AND name = 'token'", fun));
        assertTrue(call("GET", PARA + "/seckey", null).body().contains("{\"fun\":\"" + fun + "\",\"name\":\"token\"}"));
        assertTrue(call("GET", PARA + "/allfunname", null).body().contains("\"" + fun + "\""));
        // The website's parameters go through the service; a value with a character it refuses is not set.
        String params = "/rest/misara/app/sysconfig/params";
        assertEquals(200, call("POST", params, "[{\"fun\":\"" + fun + "\",\"name\":\"level\",\"value\":\"7\"}]").statusCode());
        assertEquals(500, call("POST", params, "[{\"fun\":\"" + fun + "\",\"name\":\"level\",\"value\":\"<8>\"}]").statusCode());
        assertEquals("7", json("GET", params + "?fun=" + fun + "&name=level", null).get(0).get("value").asText());
    }

    @Test
    void mapRegionConfigurationReplacesTheRowsOfItsFunction() throws Exception {
        String fun = "part001_region_" + token();
        String row = "{\"fun\":\"" + fun + "\",\"name\":\"%s\",\"value\":\"%s\"}";
        assertEquals(200, call("POST", PARA + "/mapregion", "[" + String.format(row, "east", "1") + "," + String.format(row, "west", "2") + "]").statusCode());
        assertEquals(2, json("GET", PARA + "?fun=" + fun, null).size());
        assertEquals(200, call("POST", PARA + "/mapregion", "[" + String.format(row, "north", "3") + "]").statusCode());
        assertEquals("[" + String.format(row, "north", "3") + "]", call("GET", PARA + "?fun=" + fun, null).body());
        assertEquals(500, call("POST", PARA + "/mapregion", "[]").statusCode());
    }

    @Test
    void resourceGroupSavedByTheWebsiteIsReadUpdatedAndDeleted() throws Exception {
        String resId = token();
        String name = "core " + token();
        String objects = "\"objectList\":[{\"refObjectID\":\"ne-1\",\"objectName\":\"NE one\"},{\"refObjectID\":\"ne-2\",\"objectName\":\"NE two\"}]";
        String group = "{\"groupName\":\"" + name + "\",\"resID\":\"" + resId + "\",\"resName\":\"NE\",\"remark\":\"r\"," + objects + "}";
        assertTrue(json("POST", "/rest/utrafficbasicwebsite/v1/group/saveOrUpdateResGroup", group).get("success").asBoolean());
        String byName = GROUP + "/getResGroupByName?groupName=" + name.replace(" ", "%20") + "&resID=" + resId;
        String id = json("GET", byName, null).get("groupID").asText();
        JsonNode read = json("GET", GROUP + "/getResGroup?groupID=" + id, null);
        assertEquals(2, read.get("objectNum").asInt());
        assertEquals("ne-1", read.get("objectList").get(0).get("refObjectID").asText());
        assertEquals(id, json("POST", GROUP + "/getAllGroup?requeststring=%5B" + resId + "%5D", null).get(0).get("groupID").asText());
        // A second group of the same name and resource, or a group without objects, is refused.
        assertEquals(500, call("POST", GROUP + "/saveOrUpdateResGroup", group).statusCode());
        assertEquals(500, call("POST", GROUP + "/saveOrUpdateResGroup", group.replace(objects, "\"objectList\":[]").replace(name, name + "x")).statusCode());
        String update = "{\"groupID\":\"" + id + "\",\"groupName\":\"" + name + "\",\"resID\":\"" + resId
            + "\",\"resName\":\"NE\",\"remark\":\"one\",\"objectList\":[{\"refObjectID\":\"ne-3\",\"objectName\":\"NE three\"}]}";
        assertEquals(200, call("POST", GROUP + "/saveOrUpdateResGroup", update).statusCode());
        read = json("GET", GROUP + "/getResGroup?groupID=" + id, null);
        assertEquals("one", read.get("remark").asText());
        assertEquals(1, read.get("objectList").size());
        assertEquals("ne-3", read.get("objectList").get(0).get("refObjectID").asText());
        assertTrue(json("POST", "/rest/utrafficbasicwebsite/v1/group/deleteResGroup?groupID=" + id, null).get("success").asBoolean());
        assertEquals(500, call("GET", GROUP + "/getResGroup?groupID=" + id, null).statusCode());
    }

    @Test
    void treeObjectsOfAGroupAreTheIpResourcesOfItsTypeFoundBySearchKeyAPageAtATime() throws Exception {
        String run = token();
        String ne = "{\"resType\":\"1010\",\"innerId\":\"%s\",\"properties\":{\"1002\":\"NE %s %s\",\"1104\":\"%s\"}}";
        json("POST", "/rest/perfinvolapanlyservice/v1/inventory/sync", "{\"operType\":\"add\",\"inventories\":["
            + String.format(ne, "a" + run, run, "a", "ip") + "," + String.format(ne, "b" + run, run, "b", "ip") + ","
            + String.format(ne, "c" + run, run, "c", "otn") + "]}");
        String tree = "/rest/utrafficbasicwebsite/v1/group/getTreeObjectList";
        String search = "{\"resourceID\":\"1010\",\"searchKey\":\"" + run + "\",\"begin\":%d,\"pageSize\":1}";
        List<String> found = new ArrayList<>();
        for (int begin = 0; begin < 2; begin++) {
            JsonNode page = json("POST", tree, String.format(search, begin));
            assertEquals(2, page.get("total").asInt());
            assertEquals(1, page.get("rows").size());
            found.add(page.get("rows").get(0).get("inventory").get("1004").asText());
        }
        Collections.sort(found);
        assertEquals(List.of("a" + run, "b" + run), found);
        assertEquals(500, call("POST", tree, "{\"resourceID\":\"10x10\"}").statusCode());
    }

    @Test
    void groupAggregateAveragesTheHistoryRowsOfItsObjectsAtEachTimeAndItsExportHoldsThem() throws Exception {
        String run = token();
        long t0 = 1_600_000_200_000L;
        long t1 = t0 + 300_000L;
        // Object c is not in the group: its row is left out.
        // rows {object, time, object (property 1004), indicator 5} of type 1010 in the 5 minute table
        HostCalls.putHistory("tbl_data_res_1010_5", "r1010_p1004, r1010_i5", new Object[] {"a" + run, t0, "a" + run, 10.0},
            new Object[] {"b" + run, t0, "b" + run, 20.0}, new Object[] {"a" + run, t1, "a" + run, 30.0},
            new Object[] {"b" + run, t1, "b" + run, 50.0}, new Object[] {"c" + run, t0, "c" + run, 1000.0});
        String website = "/rest/utrafficbasicwebsite/v1/group";
        assertTrue(json("POST", website + "/saveOrUpdateResGroup", "{\"groupName\":\"avg " + run + "\",\"resID\":\"1010\",\"resName\":\"NE\","
            + "\"objectList\":[{\"refObjectID\":\"a" + run + "\",\"objectName\":\"A\"},{\"refObjectID\":\"b" + run + "\",\"objectName\":\"B\"}]}")
            .get("success").asBoolean());
        String id = json("GET", GROUP + "/getResGroupByName?groupName=avg%20" + run + "&resID=1010", null).get("groupID").asText();
        String query = "{\"groupID\":\"" + id + "\",\"resourceID\":\"1010\",\"period\":\"5\",\"startTime\":" + t0 + ",\"endTime\":" + t1
            + ",\"groupBy\":\"time_id\",\"calIndicators\":[{\"indicator\":\"5\",\"calMethod\":\"avg\"}]";
        Map<String, Double> averages = new TreeMap<>();
        for (JsonNode row : json("POST", website + "/getAggregateDate", query + "}").get("rows")) {
            averages.put(row.get("inventory").get("time_id").asText(), row.get("data").get("r1010_i5_avg").asDouble());
        }
        assertEquals(Map.of(String.valueOf(t0), 15.0, String.valueOf(t1), 40.0), averages);
        String file = call("POST", website + "/exportQueryData", query + ",\"groupName\":\"avg\",\"resourceName\":\"NE\",\"fileName\":\"part001_"
            + run + "\",\"timeZong\":\"UTC\",\"timeZoneOffset\":\"480\",\"format\":\"HH:mm\",\"columnLabels\":[\"Group\",\"NE\",\"Time\",\"Avg\"],"
            + "\"columnIds\":[\"\",\"\",\"\",\"5\"]}").body();
        Path xls = Paths.get(new ExportFileOper().getFilePath(), file + ".xls");
        List<String> cells = new ArrayList<>();
        try (InputStream in = Files.newInputStream(xls); HSSFWorkbook book = new HSSFWorkbook(in)) {
            for (Row row : book.getSheetAt(0)) {
                cells.add(row.getCell(3).getStringCellValue());
            }
        } finally {
            Files.deleteIfExists(xls);
            call("POST", website + "/deleteResGroup?groupID=" + id, null);
        }
        Collections.sort(cells);
        assertEquals(List.of("15.00", "40.00", "Avg"), cells);
    }

    @Test
    void exportConvertsByteColumnsToMegabytes() {
        ExportFileOper oper = new ExportFileOper();
        Map<String, String> headers = new HashMap<>();
        Map<String, BigDecimal> divisors = new HashMap<>();
        oper.convertHeader(List.of("In(b)", "Out(kb)"), headers, divisors);
        List<Map<String, Object>> rows = oper.switchDataMap(List.of(Map.of("In(b)", "2097152", "Out(kb)", "1536")), headers, divisors);
        assertEquals(Map.of("In(Mb)", "2.00", "Out(Mb)", "1.50"), rows.get(0));
    }

    @Test
    void exportedTimeScopeIsShownAtTheOffsetFromUtc() throws Exception {
        ExportQueryDataReq req = JSON.readValue("{\"startTime\":0,\"endTime\":3600000,\"calIndicators\":[],"
            + "\"columnLabels\":[\"Group\",\"NE\",\"Time\",\"Avg\"],\"columnIds\":[\"\",\"\",\"\",\"5\"]}", ExportQueryDataReq.class);
        GroupResponse resp = JSON.readValue("{\"total\":1}", GroupResponse.class);
        assertEquals("01:00 ~ 02:00", new ResGroupAppService().convertExportData(req, resp, "HH:mm", "60").get(0).get("Time"));
    }

    @Test
    void pmsIdsAreFoundByIndicatorAndByResourceType() throws Exception {
        String run = token();
        sql("INSERT INTO lj_adapter VALUES ('5001', 'port', '1', 'in rate', ?, 'in', ?, 'Port', 'ind'), "
            + "('5001', 'port', '2', 'out rate', ?, 'out', ?, 'Port', 'ind')", "i1_" + run, "r_" + run, "i2_" + run, "r_" + run);
        try {
            JsonNode found = json("POST", "/rest/utrafficbasicservice/v1/pms/ljid/indicator",
                "[{\"pmsIndId\":\"i2_" + run + "\"},{\"pmsIndId\":\"none_" + run + "\"}]");
            assertEquals("2", found.get(0).get("ljIndId").asText());
            assertEquals("r_" + run, found.get(0).get("pmsResTypeId").asText());
            assertTrue(found.get(1).get("ljIndId").isNull());
            JsonNode byType = json("POST", "/rest/utrafficbasicservice/v1/pms/ljid/restype", "[{\"pmsResTypeId\":\"r_" + run + "\"}]");
            assertEquals(2, byType.size());
            assertEquals(500, call("POST", "/rest/utrafficbasicservice/v1/pms/ljid/restype", "[{}]").statusCode());
        } finally {
            sql("DELETE FROM lj_adapter WHERE pmsResId = ?", "r_" + run);
        }
    }

    @Test
    void unifiedTimerFiresItsDueTargetsAndSkipsDisabledOnes() throws Exception {
        // Due: the inventory adaptor's sync and the alarm receiver's resource data import, each answering its count of requests.
        String adaptor = "/rest/misara/srv/inventory/adaptor/timer/synch_all";
        String alarm = "/rest/misara/svc-alarm/v1/receiver/rmdata/importDataFromCSV";
        String disabled = "/rest/mbbtransperfanlywebsite/v1/ring/discoverallring";
        String upsert = "INSERT INTO timer_bean (targetUrl, period) VALUES (?, ?) ON DUPLICATE KEY UPDATE period = VALUES(period), "
            + "startTime = NULL, lastScheTime = NULL, hourOfDay = NULL, dayOfWeek = NULL, weekOfMonth = NULL, monthOfYear = NULL";
        sql(upsert, adaptor, 300000);
        sql(upsert, alarm, 300000);
        sql(upsert, disabled, 0);
        int syncs = json("POST", adaptor, null).get("syncs").asInt();
        int imports = json("POST", alarm, null).get("imports").asInt();
        assertEquals(200, call("POST", "/rest/utrafficbasicservice/v1/unifiedtimer/crontimer", null).statusCode());
        assertEquals(syncs + 2, json("POST", adaptor, null).get("syncs").asInt());
        assertEquals(imports + 2, json("POST", alarm, null).get("imports").asInt());
        assertNotNull(sql("SELECT lastScheTime FROM timer_bean WHERE targetUrl = ?", adaptor));
        assertNull(sql("SELECT lastScheTime FROM timer_bean WHERE targetUrl = ?", disabled));
    }

    @Test
    void regionConfigurationIsReadForTheValueOfItsScene() throws Exception {
        String config = "/rest/misaRa/svc-sysconfig/v1/xmlconfiginfo/value?value=";
        assertEquals("default", json("GET", config + "default", null).get(0).get("id").asText());
        assertEquals("[]", call("GET", config + "metro", null).body());
    }

    @Test
    void checkedDomainsOfAnAppAreUpdatedAndQueried() throws Exception {
        String app = "part001app" + token();
        sql("INSERT IGNORE INTO checked_domains_info VALUES (?, 'ip', 1)", app);
        String license = "/rest/misaRa/svc-sysconfig/v1/license/domain";
        assertEquals(200, call("POST", license + "/update", "{\"appId\":\"" + app + "\",\"checkedDomains\":\"ip,fan\",\"updateTime\":2}").statusCode());
        assertEquals("ip,fan", call("GET", license + "/query?appId=" + app.toUpperCase(), null).body());
        assertTrue(call("GET", license + "/query", null).body().contains("fan"));
    }

    private static String snmpList(String uuids, String ipArray, int port) {
        return "{\"uuidList\":[" + uuids + "],\"ipArray\":[" + ipArray + "],\"snmpConfig\":{\"version\":\"V2C\","
            + "\"communityRD\":\"read_1\",\"communityWR\":\"write_1\",\"overTime\":5,\"repeatTime\":3,\"port\":" + port + "}}";
    }

    /** The port of each stored SNMP configuration of the addresses that begin with the prefix, by uuid. */
    private static Map<String, Integer> snmpPorts(String prefix) throws Exception {
        Map<String, Integer> ports = new TreeMap<>();
        for (JsonNode item : json("GET", SNMP + "?pageNumber=1&pageCapacity=1000&filterMap=%7B%7D&sortMap=%7B%7D", null).get("data")) {
            if (item.get("ip").asText().startsWith(prefix)) {
                ports.put(item.get("uuid").asText(), item.get("port").asInt());
            }
        }
        return ports;
    }

    @Test
    void snmpConfigurationsOfTheFanSceneAreAddedReadUpdatedAndDeleted() throws Exception {
        String before = System.getProperty("domain.scenes");
        // The SNMP resource answers only where the deployed scenes include "fan".
        System.setProperty("domain.scenes", "ip,fan");
        DomainInfoUtil.init();
        try {
            String prefix = "127.203." + unique() + ".";
            String added = json("POST", SNMP + "/add", snmpList("", "[\"" + prefix + "1\",\"" + prefix + "2\"]", 161)).toString();
            assertTrue(added.contains("\"errorCode\":0"), added);
            List<String> uuids = new ArrayList<>(snmpPorts(prefix).keySet());
            assertEquals(2, uuids.size());
            json("POST", SNMP + "/update", snmpList("\"" + uuids.get(0) + "\"", "", 1161));
            assertEquals(1161, snmpPorts(prefix).get(uuids.get(0)));
            assertEquals(161, snmpPorts(prefix).get(uuids.get(1)));
            json("POST", SNMP + "/delete", snmpList("\"" + uuids.get(1) + "\"", "", 161));
            assertEquals(Collections.singleton(uuids.get(0)), snmpPorts(prefix).keySet());
        } finally {
            if (before == null) {
                System.clearProperty("domain.scenes");
            } else {
                System.setProperty("domain.scenes", before);
            }
            DomainInfoUtil.init();
        }
    }

    @Test
    void healthCheckAnswers() throws Exception {
        assertEquals(200, call("GET", "/rest/utrafficbasicservice/v1/healthcheck", null).statusCode());
    }

    @Test
    void permissionResourceChecksEachKeyAndRefusesBadIds() throws Exception {
        // The privilege service gives the caller's role op.a alone.
        assertEquals(200, call("PUT", "/rest/plat/priv/v1/default-role-opers",
            "[{\"roleNameKey\":\"part001role\",\"appOpers\":[\"op.a\"]}]").statusCode());
        HttpResponse<String> checked = HttpClient.newHttpClient().send(HttpRequest.newBuilder(
            URI.create("http://127.0.0.1:" + host.getPort() + "/rest/puer/app/sbf/permission"))
            .header("X-User-Roles", "part001role").POST(HttpRequest.BodyPublishers.ofString("[\"op.a\",\"op.b\"]")).build(),
            HttpResponse.BodyHandlers.ofString());
        assertEquals(200, checked.statusCode());
        assertEquals("{\"op.a\":true,\"op.b\":false}", checked.body());
        assertEquals(400, call("POST", "/rest/puer/app/sbf/permission", "[\"" + "k".repeat(130) + "\"]").statusCode());
        assertEquals(599, call("POST", "/rest/puer/app/sbf/permission", "op.a").statusCode());
    }

    @Test
    void websitePermissionGoesThroughThePermissionResource() throws Exception {
        HttpResponse<String> checked = call("GET", "/rest/utrafficbasicwebsite/v1/sbf/permission?ids=%5B%22op.c%22%5D", null);
        assertEquals("{\"op.c\":false}", checked.body());
    }

    @Test
    void resourceSpecificationsOfUnreadableSolutionIdsFail() throws Exception {
        HttpResponse<String> specs = call("GET", "/rest/misaRa/svc-sysconfig/v1/license/resspecs?solutionIds=one", null);
        assertEquals(200, specs.statusCode());
        assertTrue(specs.body().contains("\"result\":0"), specs.body());
        assertTrue(specs.body().contains("solution id one failed"), specs.body());
    }

    @Test
    void resourceSpecificationsCarryTheIdsAndNamesOfTheModel() throws Exception {
        JsonNode specs = json("GET", "/rest/misaRa/svc-sysconfig/v1/license/resspecs?solutionIds=%5B1%2C2%5D", null);
        assertEquals(1, specs.get("result").asInt());
        Map<Integer, String> names = new TreeMap<>();
        for (JsonNode spec : JSON.readTree(specs.get("response").asText())) {
            names.put(spec.get("ID").asInt(), spec.get("name").asText());
        }
        assertEquals("NE", names.get(1010));
        assertEquals("IPINTERFACE", names.get(2080));
        assertEquals("NE", json("GET", "/rest/misaRa/svc-sysconfig/v1/license/resspec?resSpecId=1010", null).get("name").asText());
    }

    @Test
    void licenseSceneWithoutSolutionsHasNoResources() throws Exception {
        HttpResponse<String> info = call("GET", "/rest/misara/svc-sysconfig/v1/license/scene/resourceinfo?solution=IP&featureid=1", null);
        assertEquals(200, info.statusCode());
        assertEquals("[]", info.body());
    }

    @Test
    void uploadServletKeepsWorkbooksAndRefusesOtherContent() throws Exception {
        String name = "part001_" + token();
        Path saved = Paths.get(System.getProperty("java.io.tmpdir"), "import", name + ".xlsx");
        String upload = "/rest/misara/app/sysconfig/upload?largeSizeFile=false&newFileName=";
        try {
            assertEquals("1", HostCalls.call(host, "POST", upload + name + ".xlsx", "PK\u0003\u0004sheet", "application/octet-stream").body());
            assertEquals("PK\u0003\u0004sheet", Files.readString(saved));
            // Content that is not a workbook (zip), or a name of another type, is refused.
            assertEquals("2", HostCalls.call(host, "POST", upload + name + "b.xlsx", "plain text", "application/octet-stream").body());
            assertEquals(500, HostCalls.call(host, "POST", upload + name + ".txt", "PK\u0003\u0004", "application/octet-stream").statusCode());
        } finally {
            Files.deleteIfExists(saved);
        }
    }

    @Test
    void downloadServletSendsExportedFileAndRefusesIllegalNames() throws Exception {
        Path export = Paths.get(System.getProperty("java.io.tmpdir"), "export");
        Files.createDirectories(export);
        Path file = export.resolve("part001test.xls");
        Files.writeString(file, "exported");
        try {
            HttpResponse<String> sent = call("GET", "/rest/misara/app/sysconfig/download?fileName=part001test.xls", null);
            assertEquals(200, sent.statusCode());
            assertEquals("exported", sent.body());
            assertEquals(500, call("GET", "/rest/misara/app/sysconfig/download?fileName=..%2Fpasswd", null).statusCode());
        } finally {
            Files.deleteIfExists(file);
        }
    }
}
