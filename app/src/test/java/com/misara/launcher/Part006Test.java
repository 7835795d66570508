/*
 * Exercises the launched host end to end over its REST interface. One host is started before all
 * tests and stopped after them, and every request goes through call, which adds the /rest prefix
 * and a JSON content type, or through json, which also requires status 200 and parses the body.
 * Tests keep apart from earlier runs and from each other through random resource types and a
 * base-36 run name built into their ids and names. Some tests also clean the database before
 * start, send records to a Kafka topic, or read a rules file, then poll every half second until
 * the host's result shows.
 */
package com.misara.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.roa.host.RestHost;
import com.huawei.bsp.roa.host.Settings;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringSerializer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.net.URLEncoder;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;
import java.util.concurrent.ThreadLocalRandom;

/**
 * All tests share the one host held in the static field host, so data written by one test stays
 * visible to the others; each test therefore works under its own resource type or run-named
 * objects.
 */
class Part006Test {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /** A resource type of this run only, so that rows of earlier runs do not count. */
    private static final String TYPE = String.valueOf(ThreadLocalRandom.current().nextInt(7000, 8000));

    /** Resource types of this run for the templates and single thresholds, the policies and the alarms. */
    private static final String TEMPLATE_TYPE = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 400000));

    /**
     * The four random type ranges do not overlap: TYPE is 7000 to 7999, TEMPLATE_TYPE 100000 to
     * 399999, POLICY_TYPE 400000 to 699999 and ALARM_TYPE 700000 to 999998, since nextInt excludes
     * its upper bound. Tests derive further types by prefixing or appending a digit, for example
     * "9" + TYPE gives 97000 to 97999.
     */
    private static final String POLICY_TYPE = String.valueOf(ThreadLocalRandom.current().nextInt(400000, 700000));

    private static final String ALARM_TYPE = String.valueOf(ThreadLocalRandom.current().nextInt(700000, 999999));

    /** Names of this run's objects. */
    private static final String RUN = Long.toString(System.nanoTime(), 36);

    /**
     * The quotes are written as \\\" so that the Java text holds \" and the JSON built by policy
     * carries cfgContent as one string that itself contains JSON, not as a nested object.
     */
    private static final String POLICY_CFG = "{\\\"thresholdConfig\\\":{\\\"sgIndConf\\\":true,\\\"combIndConf\\\":false},"
        + "\\\"thresholdApply\\\":{\\\"allObjApply\\\":false,\\\"hasFixObjs\\\":true,\\\"hasFilterComb\\\":false},"
        + "\\\"alarmStrategy\\\":{\\\"alertCount\\\":1,\\\"clearCount\\\":1}}";

    /**
     * Set once in start and used by every call; stop relies on start having succeeded.
     */
    private static RestHost host;

    @BeforeAll
    static void start() throws Exception {
        // the user groups of the notification service stand-in
        System.setProperty("rnsvc.usergroups", "9601=opsgroup,9602=nocgroup");
        // the new model thresholds as a new installation has them: none until the deploy agent's files are loaded
        try (Connection db = DriverManager.getConnection(Settings.get("db.url", "jdbc:mariadb://127.0.0.1:3306/misara"),
            Settings.get("db.user", "misara"), Settings.get("db.password", "")); Statement delete = db.createStatement();
            ResultSet table = db.getMetaData().getTables(null, null, "cfg_threshold", null)) {
            // getTables yields a row only when cfg_threshold exists, so the delete is skipped on a
            // fresh database instead of failing. Removing the BaseStation rows matters because
            // newModelThresholdsOfTheDeployAgentAreReadAndChanged overwrites them; without the
            // delete, the next run would start from that run's changed values.
            if (table.next()) {
                delete.execute("DELETE FROM cfg_threshold WHERE resource_type_id = 'BaseStation'");
            }
        }
        // Called only after the system property is set and the table is cleaned, so both are in
        // place before the host starts; the arguments 0 and "006_com" are passed as they stand.
        host = Launcher.start(0, "006_com");
    }

    @AfterAll
    static void stop() {
        // Closes the shared host once all tests are done.
        host.stop();
    }

    private static HttpResponse<String> call(String method, String path, String body) throws Exception {
        // Every path in the tests is given without the /rest prefix; it is added here for each
        // request.
        return HostCalls.call(host, method, "/rest" + path, body, "application/json");
    }

    private static JsonNode json(String method, String path, String body) throws Exception {
        HttpResponse<String> response = call(method, path, body);
        // The body is the failure message, so a non-200 answer shows the host's error text instead
        // of only the code.
        assertEquals(200, response.statusCode(), response.body());
        return MAPPER.readTree(response.body());
    }

    /**
     * Builds one threshold policy for one object and one indicator, with a single level 1 raise
     * value of 90 and compareLogic 1. The object id is used both as commonuuid and resInsId, and
     * cfgContent takes the pre-escaped POLICY_CFG. Callers change the result by plain text
     * replacement, as the switched-off policy test does with policySwitch.
     */
    private static String policy(String type, String name, String object, String indicator) {
        return "{\"thresholdPolicy\":{\"templateName\":\"" + name + "\",\"resTypeId\":\"" + type + "\",\"thresholdType\":1,"
            + "\"status\":1,\"policyPriority\":1,\"policySwitch\":true,\"cfgContent\":\"" + POLICY_CFG + "\"},"
            + "\"appointIndicator\":[{\"indicatorId\":\"" + indicator + "\",\"resourceTypeId\":\"" + type + "\",\"compareLogic\":1,"
            + "\"values\":{\"1\":{\"raiseValue\":90}}}],"
            + "\"appointObject\":[{\"commonuuid\":\"" + object + "\",\"resInsId\":\"" + object + "\",\"resColumnName\":\"res_ins_id\"}]}";
    }

    @Test
    void healthCheckAnswers() throws Exception {
        // Uses call, not json, because only the status is checked and the body need not be JSON.
        assertEquals(200, call("GET", "/perfalarmmgmtservice/v1/health", null).statusCode());
    }

    @Test
    void thresholdsAreStoredAndHandedOutInPages() throws Exception {
        // Two indicators with three levels in all: indicator 11 has levels 1 and 2, and indicator
        // 12 has level 3. The reads below count one record per level, so 2 + 1 gives the
        // totalRecords of 3.
        call("POST", "/misara/svc-alarm/v1/threshold", "[{\"indicatorId\":\"11\",\"resourceTypeId\":\"" + TYPE
            + "\",\"compareLogic\":1,\"values\":{\"1\":{\"raiseValue\":90,\"clearValue\":80},\"2\":{\"raiseValue\":70}}},"
            + "{\"indicatorId\":\"12\",\"resourceTypeId\":\"" + TYPE + "\",\"compareLogic\":1,\"values\":{\"3\":{\"raiseValue\":50}}}]");
        // itr is the start row and size the page length, so itr=0 returns rows 0 and 1 (endRow 2)
        // and itr=2 returns the third row, the level 3 value of indicator 12.
        String page = "/misara/svc-alarm/v1/threshold/perfthreshold?resSpecId=" + TYPE + "&syncTime=0&attrlist=11,12&size=2&itr=";
        JsonNode first = json("GET", page + "0", null);
        assertEquals(3, first.get("totalRecords").asInt());
        assertEquals(2, first.get("endRow").asInt());
        JsonNode values = first.at("/thresholdData/0/indiThresholdValues/11");
        assertEquals(90.0, values.get("1").asDouble());
        assertEquals(70.0, values.get("2").asDouble());
        // Only the raise values are read back; clearValue 80 is not checked here.
        assertEquals(50.0, json("GET", page + "2", null).at("/thresholdData/0/indiThresholdValues/12/3").asDouble());
        // Searching for the quoted type in the whole list text avoids a match on a longer type
        // that only contains the same digits.
        assertTrue(json("GET", "/misara/svc-alarm/v1/threshold/resourcetypelist", null).toString().contains("\"" + TYPE + "\""));
        // an indicator list that is not numbers
        assertEquals(500, call("GET", page.replace("11,12", "x") + "0", null).statusCode());
    }

    @Test
    void templatesAreAddedChangedAndDeleted() throws Exception {
        String base = "/misara/svc-alarm/v1/templatethresholdinfo";
        String template = "[{\"templateName\":\"tpl" + TEMPLATE_TYPE + "\",\"indicatorId\":\"11\",\"resourceTypeId\":\"" + TEMPLATE_TYPE
            + "\",\"compareLogic\":1,\"triggerType\":1,\"values\":{\"1\":{\"raiseValue\":95},\"2\":{\"raiseValue\":85}}}]";
        // The template's name carries the type, so the duplicate-name check below can only hit
        // this run's template.
        assertEquals(200, call("POST", base + "/insert?thresholdType=1", template).statusCode());
        JsonNode stored = json("GET", base + "/getbytype?thresholdType=1&type=" + TEMPLATE_TYPE, null);
        assertEquals(1, stored.size());
        // The template id is generated by the host, so it is taken from the read-back row and used
        // by the update and delete that follow.
        String id = stored.get(0).get("templateId").asText();
        assertEquals(95.0, stored.get(0).at("/values/1/raiseValue").asDouble());
        // the same name again
        assertEquals(400, call("POST", base + "/insert?thresholdType=1", template).statusCode());

        // The update names only level 1, and the read-back keeps level 2 at 85 and the original
        // name; an update therefore merges into the stored levels instead of replacing them.
        JsonNode changed = json("POST", base + "/update?thresholdType=1", "[{\"templateId\":\"" + id + "\",\"indicatorId\":\"11\","
            + "\"resourceTypeId\":\"" + TEMPLATE_TYPE + "\",\"compareLogic\":1,\"values\":{\"1\":{\"raiseValue\":99}}}]");
        assertEquals("tpl" + TEMPLATE_TYPE, changed.get(0).get("templateName").asText());
        assertEquals(99.0, changed.get(0).at("/values/1/raiseValue").asDouble());
        assertEquals(85.0, changed.get(0).at("/values/2/raiseValue").asDouble());

        // Delete answers with the deleted template's name as plain text, not JSON, so call is used
        // and the body compared directly.
        String name = call("POST", base + "/delete", "[{\"templateId\":\"" + id + "\",\"resourceTypeId\":\"" + TEMPLATE_TYPE + "\"}]").body();
        assertEquals("tpl" + TEMPLATE_TYPE, name);
        assertEquals(0, json("GET", base + "/getbytype?thresholdType=1&type=" + TEMPLATE_TYPE, null).size());
    }

    @Test
    void singleAndCombinationThresholdsAreReadBack() throws Exception {
        String single = "/misara/svc-alarm/v1/threshold/singleresourcethreshold";
        // Two single thresholds on the same type and indicator, told apart only by uuid; the
        // second one has a clearValue that the read-back below checks.
        call("POST", single + "/add", "[{\"uuid\":\"u1-" + RUN + "\",\"indicatorId\":\"11\",\"resourceTypeId\":\"" + TEMPLATE_TYPE
            + "\",\"values\":{\"1\":{\"raiseValue\":5}}},{\"uuid\":\"u2-" + RUN + "\",\"indicatorId\":\"11\",\"resourceTypeId\":\"" + TEMPLATE_TYPE
            + "\",\"values\":{\"2\":{\"raiseValue\":6,\"clearValue\":4}}}]");
        // Reads through the path with type and indicator; the /get path below reads by type alone,
        // and both must count this run's rows.
        assertEquals(2, json("GET", single + "?type=" + TEMPLATE_TYPE + "&indicator=11", null).size());
        // Deletion matches on uuid, indicator and type, so only u1 goes and the row with level 2
        // (raise 6, clear 4) is the one left.
        call("POST", single + "/dele", "[{\"uuid\":\"u1-" + RUN + "\",\"indicatorId\":\"11\",\"resourceTypeId\":\"" + TEMPLATE_TYPE + "\"}]");
        JsonNode left = json("GET", single + "/get?type=" + TEMPLATE_TYPE, null);
        assertEquals(1, left.size());
        assertEquals(4.0, left.get(0).at("/values/2/clearValue").asDouble());
        // the website's instance thresholds of a type of the model (2030), joined with its inventory
        call("POST", "/perfalarmmgmtservice/v1/specialthreshold/addinstancethreshold", "[{\"templateId\":\"t-" + RUN
            + "\",\"resTypeId\":\"2030\",\"resId\":\"i-" + RUN + "\",\"thresholdType\":1,\"resColumn\":\"res_ins_id\"}]");
        // Only the status 200 that json requires is checked here; the rows are not inspected.
        json("GET", "/perfalarmmgmtwebsite/v1/thresholdmanager/getInstanceThreshold?thresholdType=1&resTypeId=2030", null);

        String combination = "/perfalarmmgmtservice/v1/threshold/combinationthreshold";
        // The combination write takes a list of indicator values per object; here object x1 holds
        // indicators 11 and 12 with raise values 3 and 7.
        assertEquals(200, call("PUT", combination, "[{\"resTypeId\":" + TEMPLATE_TYPE + ",\"resInsId\":\"x1\",\"severity\":1,"
            + "\"compareLogic\":1,\"values\":[{\"indicatorId\":11,\"raiseValue\":3},{\"indicatorId\":12,\"raiseValue\":7}]}]")
            .statusCode());
        JsonNode read = json("GET", combination + "?resTypeId=" + TEMPLATE_TYPE, null);
        assertEquals(1, read.size());
        assertEquals(2, read.get(0).get("values").size());
        // The value written as raiseValue 3 comes back under the name lowValue.
        assertEquals(3.0, read.get(0).at("/values/0/lowValue").asDouble());

        // the website's combination thresholds of type 4200 go to the service whole
        String web = "/perfalarmmgmtwebsite/v1/combinationthresholdmgrweb";
        // The raise value is the run's TYPE number, for example 7345, so the read-back below can
        // only match this run's write on the shared type 4200.
        assertEquals(200, call("POST", web + "/updateThresholds", "[{\"resTypeId\":4200,\"resInsId\":\"w1\",\"props\":{\"1002\":"
            + "\"w one\"},\"severity\":2,\"compareLogic\":1,\"values\":[{\"indicatorId\":11,\"raiseValue\":" + TYPE + "}]}]")
            .statusCode());
        JsonNode webRead = json("GET", web + "/getThresholds?resourceType=4200", null);
        assertEquals(1, webRead.size());
        assertEquals(2, webRead.get(0).get("severity").asInt());
        // Double.parseDouble turns the same TYPE text into the expected value, for example 7345.0.
        assertEquals(Double.parseDouble(TYPE), webRead.get(0).at("/values/0/raiseValue").asDouble());
    }

    @Test
    void policiesAreListedAndDeleted() throws Exception {
        String base = "/perfalarmmgmtservice/v1/threshold/policy";
        // Name, object and type all carry POLICY_TYPE, so the list below holds exactly this one
        // policy.
        assertEquals(200, call("POST", base, policy(POLICY_TYPE, "pol" + POLICY_TYPE, "o" + POLICY_TYPE, "11")).statusCode());
        JsonNode page = json("GET", base + "?resTypeId=" + POLICY_TYPE + "&pageSize=10&page=1", null);
        assertEquals(1, page.get("total").asInt());
        JsonNode stored = page.at("/data/0");
        assertEquals("pol" + POLICY_TYPE, stored.get("templateName").asText());
        // the same name again
        assertFalse(call("POST", base, policy(POLICY_TYPE, "pol" + POLICY_TYPE, "p" + POLICY_TYPE, "11")).statusCode() == 200);

        // Delete takes a JSON array of template ids; its answer is not checked, only the empty
        // list that follows.
        call("POST", base + "/delete", "[\"" + stored.get("templateId").asText() + "\"]");
        // The total drops back to 0, so delete removes the policy and does not just switch it off.
        assertEquals(0, json("GET", base + "?resTypeId=" + POLICY_TYPE + "&pageSize=10&page=1", null).get("total").asInt());
    }

    @Test
    void policiesOfMoreThanAPageCountAllOnEachPage() throws Exception {
        // Appending 0 gives a seven-digit type, distinct from every type in the POLICY_TYPE range,
        // so the three policies are counted alone.
        String type = POLICY_TYPE + "0";
        String base = "/perfalarmmgmtservice/v1/threshold/policy";
        for (int i = 1; i <= 3; i++) {
            assertEquals(200, call("POST", base, policy(type, "page" + i + RUN, "page" + i + RUN, "11")).statusCode());
        }
        JsonNode first = json("GET", base + "?resTypeId=" + type + "&pageSize=2&page=1", null);
        // total counts every matching policy, not just the page: 3 policies with pageSize 2 give 2
        // rows on page 1 and 1 row on page 2, with total 3 on both.
        assertEquals(3, first.get("total").asInt());
        assertEquals(2, first.get("data").size());
        JsonNode second = json("GET", base + "?resTypeId=" + type + "&pageSize=2&page=2", null);
        assertEquals(3, second.get("total").asInt());
        // Pages start at 1, and the third policy added is expected first on page 2.
        assertEquals("page3" + RUN, second.at("/data/0/templateName").asText());
    }

    @Test
    void alarmFiltersKeepTheChoicesOfAUser() throws Exception {
        String base = "/misara/svc-alarm/v1/alarmfilter";
        // A user id made from the run name, so selections of earlier runs cannot show in the lists
        // below.
        String user = "u" + RUN;
        String resources = base + "/getUserSelectedResources?userId=" + user + "&resTypeId=2030&filter=alarmUser";
        call("PUT", base + "/addOneResource?userId=" + user + "&resTypeId=2030&resId=r1&filter=alarmUser", null);
        call("PUT", base + "/addOneResource?userId=" + user + "&resTypeId=2030&resId=r2&filter=alarmUser", null);
        // The exact body text is compared, so the order of the stored resources is part of the
        // check: r1 before r2, as they were added.
        assertEquals("[\"r1\",\"r2\"]", call("GET", resources, null).body());
        call("DELETE", base + "/removeOneResource?userId=" + user + "&resTypeId=2030&resId=r1&filter=alarmUser", null);
        assertEquals("[\"r2\"]", call("GET", resources, null).body());

        String period = base + "/setUserSelectedAlarmPersistantPeriod?filterName=alarmUser&userId=" + user + "&persistantPeriod=";
        // Here errorCode 1 marks a stored period and 0 a refused one; the read below shows that
        // the refused x did not replace 3.
        assertEquals(1, json("POST", period + "3", null).get("errorCode").asInt());
        assertEquals(0, json("POST", period + "x", null).get("errorCode").asInt());
        assertEquals("[\"3\"]", call("GET", base + "/getUserSelectedAlarmPersistantPeriod?filterName=alarmUser&userId=" + user,
            null).body());

        // a whole resource type selected on the website, and taken out again
        String web = "/perfalarmmgmtwebsite/v1/alarmfilterwebresource";
        String selected = web + "/selectOneFilterReservedByUserId?proName=alarmIsSelectAll&filter=alarmUser&userId=" + user;
        // proValue 1 under alarmIsSelectAll with reserved 2030 records the whole type as selected
        // for the user; the next read lists the type itself.
        call("POST", web + "/addOneFilterSelectAllItems?proName=alarmIsSelectAll&reserved=2030&filter=alarmUser&proValue=1&userId="
            + user, null);
        assertEquals("[\"2030\"]", call("GET", selected, null).body());
        // removeTypeResource answers with the text true, after which the selection of the type is
        // empty again.
        assertEquals("true", call("POST", web + "/removeTypeResource?resTypeId=2030&filter=alarmUser&userId=" + user, null).body());
        assertEquals("[]", call("GET", selected, null).body());
    }

    @Test
    void alarmFilterWebsiteMarksTheChosenResourcesOfTheInventory() throws Exception {
        String pw = "pw" + RUN;
        // Two monitored inventory objects with run-named ids pw…1 and pw…2 give the website
        // resources of its own that can be told apart from others on the page.
        assertEquals(200, call("POST", "/perfinvolapanlyservice/v1/inventory/sync", "{\"operType\":\"add\",\"inventories\":["
            + "{\"resType\":\"PWTRAIL\",\"innerId\":\"" + pw + "1\",\"properties\":{\"showName\":\"one\",\"dsrcResId\":\"d1\","
            + "\"isMonitored\":\"1\"}},{\"resType\":\"PWTRAIL\",\"innerId\":\"" + pw + "2\",\"properties\":{\"showName\":\"two\","
            + "\"dsrcResId\":\"d2\",\"isMonitored\":\"1\"}}]}").statusCode());
        String web = "/perfalarmmgmtwebsite/v1/alarmfilterwebresource";
        // Only the first object is sent, with userChecked true; the page read below must mark it
        // checked and leave the second unchecked.
        assertEquals("true", call("POST", web + "/updateSelectedResources", "{\"userId\":\"" + TYPE + "\",\"filter\":\"emailUser\","
            + "\"resTypeId\":\"2030\",\"filterResources\":[{\"uuid\":\"" + pw + "1\",\"dsrcResID\":\"d1\",\"showName\":\"one\","
            + "\"checked\":false,\"userChecked\":true}]}").body());
        // pageSize 1000 is meant to fit this run's two objects on the first page among other
        // inventory of the same type.
        JsonNode page = json("POST", web + "/getAllResourcesOfOneType", "{\"userId\":\"" + TYPE + "\",\"filter\":\"emailUser\","
            + "\"resTypeId\":\"2030\",\"resTypeName\":\"PWTRAIL\",\"curPage\":1,\"pageSize\":1000}");
        int chosen = 0;
        for (JsonNode resource : page.get("data")) {
            String uuid = resource.get("uuid").asText();
            // Only this run's objects are checked; any other resources on the page are passed
            // over.
            if (uuid.startsWith(pw)) {
                // For each of this run's objects, checked must be true exactly when the uuid is
                // the first one.
                assertEquals(uuid.equals(pw + "1"), resource.get("checked").asBoolean(), uuid);
                chosen++;
            }
        }
        // Both objects must appear on the page, not only the chosen one.
        assertEquals(2, chosen);
    }

    @Test
    void alarmTypeFilterRefusesScriptsAndUnknownTypes() throws Exception {
        String path = "/perfalarmmgmtwebsite/v1/alarmfilterwebresource/updateAlarmType";
        // Markup in a selected type is refused with status 403, while a plain unknown type below
        // is refused with the body false.
        assertEquals(403, call("POST", path, "{\"userId\":\"1\",\"filter\":\"f\",\"selectedTypes\":[\"<script>\"]}").statusCode());
        assertEquals("false", call("POST", path, "{\"userId\":\"1\",\"filter\":\"f\",\"selectedTypes\":[\"9\"]}").body());
    }

    @Test
    void alarmUsersAreAddedAndRemoved() throws Exception {
        String base = "/misara/svc-alarm/v1/alarmUser";
        String ip = "127.0." + (TYPE.charAt(1) - '0') + "." + Integer.parseInt(TYPE.substring(2));
        assertEquals("true", call("PUT", base + "/InsertAlarmData?userIP=" + ip + "&userPort=31232&userName=third" + TYPE, null).body());
        String id = null;
        // The user id is generated by the host, so it is found by the address, which the read
        // returns as userProValue.
        for (JsonNode row : json("GET", base + "/getAlarmData", null)) {
            if (ip.equals(row.get("userProValue").asText())) {
                id = row.get("userId").asText();
            }
        }
        assertTrue(id != null);
        assertEquals("true", call("DELETE", base + "/DeleteAlarmData?resValue=" + id, null).body());
        // After the delete the address must not occur anywhere in the list.
        assertFalse(call("GET", base + "/getAlarmData", null).body().contains(ip));
    }

    @Test
    void emailGroupsOfThePlatformAreAdded() throws Exception {
        String add = "/perfalarmmgmtwebsite/v1/emailmanagerweb/addEmailGroup";
        // 9601 opsgroup and 9602 nocgroup are the pairs that start sets in rnsvc.usergroups, so
        // both are known groups and the add reports errorCode 1.
        JsonNode added = json("POST", add, "{\"groupList\":[{\"emailGroupId\":9601,\"emailGroupName\":\"opsgroup\"},"
            + "{\"emailGroupId\":9602,\"emailGroupName\":\"nocgroup\"}]}");
        assertEquals(1, added.get("errorCode").asInt());
        String list = call("GET", "/perfalarmmgmtservice/v1/alarm/email/emailList", null).body();
        assertTrue(list.contains("{\"emailGroupId\":9601,\"emailGroupName\":\"opsgroup\"}"), list);
        assertTrue(list.contains("{\"emailGroupId\":9602,\"emailGroupName\":\"nocgroup\"}"), list);
        // a group the platform does not have, and a name with a forbidden character
        assertEquals("", call("POST", add, "{\"groupList\":[{\"emailGroupId\":9603,\"emailGroupName\":\"other\"}]}").body());
        assertEquals(400, call("POST", add, "{\"groupList\":[{\"emailGroupId\":9601,\"emailGroupName\":\"a<b\"}]}").statusCode());
    }

    @Test
    void certificateDetectionParamsAreStoredAndChecked() throws Exception {
        String base = "/perfalarmmgmtwebsite/v1/certificatedetection";
        // A period from 1 to 30 that changes with the run, so the read-back cannot pass on an
        // earlier run's value: TYPE 7345 gives 7345 % 30 = 25, plus 1, period 26.
        String period = String.valueOf(Integer.parseInt(TYPE) % 30 + 1);
        assertEquals("true", call("POST", base + "/updateCertDetectionParams",
            "{\"period\":\"" + period + "\",\"alarmThreshold\":\"30\"}").body());
        JsonNode stored = json("GET", base + "/getCertDetectionParams", null);
        assertEquals(period, stored.get("period").asText());
        assertEquals("30", stored.get("alarmThreshold").asText());
        // A period that is not numeric is refused with 400.
        assertEquals(400, call("POST", base + "/updateCertDetectionParams", "{\"period\":\"abc\",\"alarmThreshold\":\"1\"}")
            .statusCode());
    }

    @Test
    void applicationAlarmsAreQueuedOnlyWhenTheyCanBeRead() throws Exception {
        // The alarm list travels as a query parameter, so it is URL-encoded; the host answers
        // errCode 0 once it can parse the list and errCode 1 for text like x that it cannot.
        String alarms = URLEncoder.encode("[{\"alarmId\":\"1\",\"alarmName\":\"a\",\"severity\":2}]", StandardCharsets.UTF_8);
        HttpResponse<String> queued = call("POST", "/perfalarmmgmtservice/v1/receiver/apps?alarmMsgs=" + alarms, null);
        assertEquals("{\"errCode\":0}", queued.body());
        assertEquals("{\"errCode\":1}", call("POST", "/perfalarmmgmtservice/v1/receiver/apps?alarmMsgs=x", null).body());
    }

    @Test
    void thresholdCrossingRaisesAnAlarmAtTheFaultServiceAndTheAlarmReceiver() throws Exception {
        // type 8003 with indicator 11002 is forwarded to the alarm receiver by the third party sender
        String object = "8003" + ALARM_TYPE;
        // Policy for type 8003 and indicator 11002 on a run-named object, so that a crossing for
        // this object has a policy to match.
        assertEquals(200, call("POST", "/perfalarmmgmtservice/v1/threshold/policy",
            policy("8003", "alm" + ALARM_TYPE, object, "11002")).statusCode());
        String user = "/misara/svc-alarm/v1/alarmUser";
        // Registers a receiver user for the duration of the test; it is removed at the end by its
        // address.
        assertEquals("true", call("PUT", user + "/InsertAlarmData?userIP=127.0.99.1&userPort=31232&userName=alm" + ALARM_TYPE, null)
            .body());
        // writeValueAsString of a String gives a quoted and escaped JSON string, so dimensions is
        // sent as a string that holds JSON, not as a nested object.
        String dimensions = MAPPER.writeValueAsString("{\"r8003_p1004\":\"" + object + "\",\"period\":60}");
        // The expected key joins the values sent in the record: object, indicator 11002, type 8003
        // and period 60.
        String matchKey = object + "_11002_8003_60";
        Properties settings = new Properties();
        settings.put("bootstrap.servers", System.getProperty("kafka.servers", "127.0.0.1:9092"));
        boolean raised = false;
        boolean received = false;
        // The analysis engine reports a crossing on the alert topic of its period until the alarm is there.
        try (KafkaProducer<String, String> engine = new KafkaProducer<>(settings, new StringSerializer(), new StringSerializer())) {
            // The crossing is sent again on each pass, up to 300 passes of half a second, about
            // 150 s, and the loop stops as soon as both the fault service and the receiver show
            // the alarm.
            for (int i = 0; i < 300 && !(raised && received); i++) {
                engine.send(new ProducerRecord<>("topic_threshold_alert_1", "{\"metric\":\"r8003_i11002\",\"dimensions\":"
                    + dimensions + ",\"value\":\"97\",\"level\":\"1\",\"condition\":\"value>90\",\"timestamp\":"
                    + System.currentTimeMillis() + "}"));
                Thread.sleep(500);
                raised = call("POST", "/fault/v1/current-alarms/scroll", "{}").body().contains("\"matchKey\":\"" + matchKey + "\"");
                received = call("GET", "/misara/svc-alarm/v1/alarm/topoalarm", null).body()
                    .contains("\"alarmType\":\"11002\",\"deviceId\":\"" + object + "\"");
            }
        }
        assertTrue(raised, "no alarm " + matchKey);
        assertTrue(received, "no alarm of " + object + " at the alarm receiver");
        JsonNode alarm = null;
        for (JsonNode hit : json("POST", "/fault/v1/current-alarms/scroll", "{}").get("hits")) {
            // Keeps the last hit whose matchKey equals this run's key; the assertions above ensure
            // one was seen.
            alarm = matchKey.equals(hit.get("matchKey").asText()) ? hit : alarm;
        }
        assertEquals("5097", alarm.get("alarmId").asText());
        assertEquals("1", alarm.get("severity").asText());
        // The additional information is built from the record's value 97 and its condition
        // value>90.
        assertEquals("Value=97,Threshold=value>90", alarm.get("additionalInformation").asText());
        // Removes the receiver user added above by its fixed address, so a later run can add it
        // again.
        for (JsonNode row : json("GET", user + "/getAlarmData", null)) {
            if ("127.0.99.1".equals(row.get("userProValue").asText())) {
                call("DELETE", user + "/DeleteAlarmData?resValue=" + row.get("userId").asText(), null);
            }
        }
    }

    @Test
    void newModelThresholdsOfTheDeployAgentAreReadAndChanged() throws Exception {
        String read = "/perfalarmmgmtwebsite/v1/thresholdresourceweb/getThreshold?type=BaseStation";
        // loaded from pub/deploy-agent/PerfAlarmMgmtService/alarm_res_indicator.json 15 s after the start
        JsonNode up = null;
        // The file's thresholds are loaded some time after start, so the read is repeated every
        // half second, up to 120 times, about 60 s, until level 1 of ulPrbUsage shows 90.
        for (int i = 0; i < 120 && (up == null || up.at("/values/1/raiseValue").asDouble() != 90.0); i++) {
            Thread.sleep(500);
            for (JsonNode threshold : json("GET", read, null)) {
                // Keeps the last ulPrbUsage row of the read; other indicators are passed over.
                up = "ulPrbUsage".equals(threshold.get("indicatorId").asText()) ? threshold : up;
            }
        }
        assertEquals(90.0, up.at("/values/1/raiseValue").asDouble());
        assertEquals(80.0, up.at("/values/2/raiseValue").asDouble());
        // the levels that the file leaves out are there, empty
        assertEquals(5, up.get("values").size());

        // Raise values that change with the run, from 50 to 89, with level 2 ten below level 1:
        // TYPE 7345 gives 7345 % 40 = 25, level 1 75.0 and level 2 65.0.
        double value = 50 + Integer.parseInt(TYPE) % 40;
        String levels = "{\"1\":{\"raiseValue\":" + value + "},\"2\":{\"raiseValue\":" + (value - 10) + "},"
            + "\"3\":{\"raiseValue\":null},\"4\":{\"raiseValue\":null}}";
        // Both indicators are changed in one request, with levels 3 and 4 sent as null.
        assertEquals(200, call("POST", "/perfalarmmgmtwebsite/v1/thresholdresourceweb/modifyThreshold", "[{\"resourceTypeId\":"
            + "\"BaseStation\",\"indicatorId\":\"ulPrbUsage\",\"compareLogic\":1,\"triggerType\":1,\"values\":" + levels + "},"
            + "{\"resourceTypeId\":\"BaseStation\",\"indicatorId\":\"dlPrbUsage\",\"compareLogic\":1,\"triggerType\":1,"
            + "\"values\":" + levels + "}]").statusCode());
        // Every row of the read must carry the new level 1 and level 2 values.
        for (JsonNode threshold : json("GET", read, null)) {
            assertEquals(value, threshold.at("/values/1/raiseValue").asDouble());
            assertEquals(value - 10, threshold.at("/values/2/raiseValue").asDouble());
        }
    }

    @Test
    void backupBeginIsAcknowledged() throws Exception {
        // Any task id is accepted; the answer is checked for the backup flag 1.
        HttpResponse<String> response = call("POST", "/perfalarmmgmtservice/v1/backup/backupBeginNotify", "{\"taskId\":\"t1\"}");
        assertEquals(200, response.statusCode());
        assertTrue(response.body().contains("\"backupFlag\":\"1\""), response.body());
    }

    @Test
    void historyDataLinkNeedsAnAlarm() throws Exception {
        // An empty request names no alarm and is refused with 400.
        assertEquals(400, call("POST", "/perfalarmmgmtwebsite/v1/perfalarmmgmtwebsite/getHistoryDataUrl", "{}").statusCode());
    }

    @Test
    void eachColumnOfTwoInstanceTemplatesKeepsItsOwnThresholds() throws Exception {
        // two templates of one indicator on one object: the first on columns c0 and c1, the second on c0 and c2
        String type = "T" + RUN;
        String base = "/misara/svc-alarm/v1/templatethresholdinfo";
        StringBuilder objects = new StringBuilder();
        String first = null;
        // Each pass adds template t with raise value t0, that is 10 and 20, then reads the type's
        // templates back to learn the generated id.
        for (int t = 1; t <= 2; t++) {
            call("POST", base + "/insert?thresholdType=1", "[{\"templateName\":\"col" + t + RUN + "\",\"indicatorId\":\"11\","
                + "\"resourceTypeId\":\"" + type + "\",\"compareLogic\":1,\"triggerType\":1,\"values\":{\"1\":{\"raiseValue\":" + t + "0}}}]");
            for (JsonNode template : json("GET", base + "/getbytype?thresholdType=1&type=" + type, null)) {
                String id = template.get("templateId").asText();
                if (("col" + t + RUN).equals(template.get("templateName").asText())) {
                    // Keeps the id of the first template, which is set as default below.
                    first = first == null ? id : first;
                    // Template 1 is bound to columns c0 and c1 and template 2 to c0 and c2, so
                    // column c0 has two thresholds and the others one each.
                    for (String column : new String[] {"c0", "c" + t}) {
                        objects.append(",{\"templateId\":\"" + id + "\",\"resTypeId\":\"" + type + "\",\"resourceType\":\"" + type
                            + "\",\"resId\":\"u1\",\"uuid\":\"u1\",\"thresholdType\":1,\"resColumn\":\"" + column + "\"}");
                    }
                }
            }
        }
        // Each entry was appended with a leading comma, so substring(1) drops the first one to
        // give a valid JSON array.
        json("POST", "/perfalarmmgmtservice/v1/specialthreshold/addinstancethreshold", "[" + objects.substring(1) + "]");
        // setting the first as default rebuilds the rules of the analysis engine
        call("POST", base + "/locktemp?thresholdType=1", "[{\"templateId\":\"" + first + "\",\"resourceTypeId\":\"" + type + "\"}]");
        // The rules directory comes from odae.dataset.dir, or else from the variable path with
        // /odae added.
        java.nio.file.Path rules = java.nio.file.Paths.get(Settings.get("odae.dataset.dir", com.misara.cbb.common.util.SysEnvironment
            .getVarPath() + "/odae"), "threshold_rule_anly_mobilecarrier", "threshold_rule_anly_mobilecarrier.csv");
        String counts = "";
        // Polls every half second, up to 60 times, about 30 s, until c0 shows both thresholds; the
        // file may hold an older rule before it is rebuilt.
        for (int i = 0; i < 60 && !counts.contains(" c0=2 "); i++) {
            Thread.sleep(500);
            // Starts from a space and ends each entry with one, so a check like " c0=2 " matches
            // whole entries only and never part of another name.
            counts = " ";
            for (String line : java.nio.file.Files.readAllLines(rules)) {
                if (line.contains("\"MobileCarrier_" + type + "_11_rule\"")) {
                    for (JsonNode group : MAPPER.readTree(line).get("groups")) {
                        // One entry per group of the rule: the name of the group's first object
                        // and how many thresholds the group holds.
                        counts += group.at("/objects/0/name").asText() + "=" + group.get("thresholds").size() + " ";
                    }
                }
            }
        }
        assertTrue(counts.contains(" c0=2 ") && counts.contains(" c1=1 ") && counts.contains(" c2=1 "), counts);
    }

    @Test
    void alarmWithoutUserDataHasNoHistoryDataLink() throws Exception {
        // An alarm id with no user data is answered with 200 and an empty body, unlike the request
        // without an alarm, which gets 400.
        HttpResponse<String> response = call("POST", "/perfalarmmgmtwebsite/v1/perfalarmmgmtwebsite/getHistoryDataUrl",
            "{\"alarmId\":5097}");
        assertEquals(200, response.statusCode(), response.body());
        assertEquals("", response.body());
    }

    @Test
    void alarmLevelsStayWhenAnUpdateNamesAnUnknownLevel() throws Exception {
        String web = "/perfalarmmgmtwebsite/v1/alarmfilterwebresource";
        String update = "{\"userId\":\"" + TYPE + "\",\"filter\":\"alarmUser\",\"selectedLevels\":";
        // Sets levels 1 and 2 for the user named by TYPE.
        assertEquals("true", call("POST", web + "/updateAlarmLevel", update + "[\"1\",\"2\"]}").body());
        // Level 9 is unknown, so the update answers false; the read below shows that levels 1 and
        // 2 were kept.
        assertEquals("false", call("POST", web + "/updateAlarmLevel", update + "[\"9\"]}").body());
        assertEquals("[\"1\",\"2\"]", call("GET", web + "/getUserSelectedAlarmLevel?userName=" + TYPE + "&filter=alarmUser", null)
            .body());
    }

    @Test
    void singleThresholdsOfSomeLevelsAreAddedOnTheWebsite() throws Exception {
        String type = "9" + TYPE;
        // A single threshold added through the website with only level 1 must be readable through
        // the service under the same type.
        assertEquals(200, call("POST", "/perfalarmmgmtwebsite/v1/singlethreresource/addThreshold", "[{\"uuid\":\"s-" + RUN
            + "\",\"indicatorId\":\"11\",\"resourceTypeId\":\"" + type + "\",\"compareLogic\":1,\"values\":{\"1\":{\"raiseValue\":5}}}]")
            .statusCode());
        assertEquals(1, json("GET", "/misara/svc-alarm/v1/threshold/singleresourcethreshold/get?type=" + type, null).size());
    }

    @Test
    void compareLogicThreeThresholdsFallFromCriticalToWarning() throws Exception {
        String modify = "/perfalarmmgmtwebsite/v1/thresholdresourceweb/modifyThreshold";
        String threshold = "[{\"resourceTypeId\":\"9" + TYPE + "\",\"indicatorId\":\"13\",\"compareLogic\":3,\"triggerType\":1,";
        // With compareLogic 3 the raise values must fall from level 1 to level 2: 70 then 80 rises
        // and is refused with 400, while 80 then 70 is stored.
        assertEquals(400, call("POST", modify, threshold + "\"values\":{\"1\":{\"raiseValue\":70},\"2\":{\"raiseValue\":80}}}]")
            .statusCode());
        assertEquals(200, call("POST", modify, threshold + "\"values\":{\"1\":{\"raiseValue\":80},\"2\":{\"raiseValue\":70}}}]")
            .statusCode());
    }

    @Test
    void crossingOfAnObjectOfASwitchedOffPolicyLeavesTheOtherCrossingsOfItsBatch() throws Exception {
        // Two run-named objects under ALARM_TYPE: the first belongs to a switched-off policy and
        // the second to a switched-on one.
        String off = ALARM_TYPE + "1";
        String on = ALARM_TYPE + "2";
        String base = "/perfalarmmgmtservice/v1/threshold/policy";
        // policySwitch is set to false by text replacement on the JSON that policy builds.
        assertEquals(200, call("POST", base, policy(ALARM_TYPE, "off" + RUN, off, "1")
            .replace("\"policySwitch\":true", "\"policySwitch\":false")).statusCode());
        assertEquals(200, call("POST", base, policy(ALARM_TYPE, "on" + RUN, on, "1")).statusCode());
        Properties settings = new Properties();
        settings.put("bootstrap.servers", System.getProperty("kafka.servers", "127.0.0.1:9092"));
        // both crossings in one record batch, so that they are read together
        settings.put("linger.ms", "5000");
        boolean raised = false;
        try (KafkaProducer<String, String> engine = new KafkaProducer<>(settings, new StringSerializer(), new StringSerializer())) {
            for (int i = 0; i < 200 && !raised; i++) {
                for (String object : new String[] {off, on}) {
                    engine.send(new ProducerRecord<>("topic_threshold_alert_1", "{\"metric\":\"r" + ALARM_TYPE + "_i1\","
                        + "\"dimensions\":" + MAPPER.writeValueAsString("{\"r" + ALARM_TYPE + "_p1004\":\"" + object
                        + "\",\"period\":60}") + ",\"value\":\"97\",\"level\":\"1\",\"condition\":\"value>90\","
                        + "\"timestamp\":" + System.currentTimeMillis() + "}"));
                }
                // Sends both held records at once instead of waiting out the linger, keeping them
                // in one batch.
                engine.flush();
                Thread.sleep(500);
                // Only the switched-on object's alarm is awaited; its key joins the object,
                // indicator 1, ALARM_TYPE and period 60 as in the record.
                raised = call("POST", "/fault/v1/current-alarms/scroll", "{}").body()
                    .contains("\"matchKey\":\"" + on + "_1_" + ALARM_TYPE + "_60\"");
            }
        }
        assertTrue(raised, "no alarm of " + on);
    }

    @Test
    void combinationThresholdsOfOneObjectKeepTheirSeverities() throws Exception {
        String type = "8" + TYPE;
        // Same object, type and indicator for both thresholds; only severity and raise value
        // differ.
        String threshold = "{\"resTypeId\":" + type + ",\"resInsId\":\"router" + RUN + "\",\"props\":{},\"compareLogic\":1,";
        assertEquals(200, call("POST", "/perfalarmmgmtwebsite/v1/combinationthresholdmgrweb/updateThresholds", "[" + threshold
            + "\"severity\":1,\"values\":[{\"indicatorId\":11,\"raiseValue\":9}]}," + threshold
            + "\"severity\":2,\"values\":[{\"indicatorId\":11,\"raiseValue\":5}]}]").statusCode());
        // Both severities must be stored as two rows, so the second threshold does not replace the
        // first.
        assertEquals(2, json("GET", "/perfalarmmgmtservice/v1/threshold/combinationthreshold?resTypeId=" + type, null).size());
    }
}
