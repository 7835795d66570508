package com.misara.outside.ies;

import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.southapi.forward.model.MessageRequest;
import com.misara.mbbcbb.southapi.forward.model.MessageResponse;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.stereotype.Component;

/**
 * Plain stand-in for what the controllers do for 004_com's leased lines (they command the devices and
 * are not rebuilt here), reached through the connector as ControllerStandIn hands it on:
 * <ul>
 * <li>the performance test case actions, /rest/v1/performance/testcases/action, whose payload names
 * the action ("TWAMP_CREATE_REFLECTOR:?ownerId=..", "TWAMP_TESTS_START:?idArray=[..]", ...): a created
 * reflector or source test gets a new id and runs, start and stop set its status, delete drops it, the
 * status queries answer the kept tests named; every answer is {"status":200,"responseContent":..};</li>
 * <li>the VPN tracert runner, /rest/vpndiagnoseservice/v1/runner/...: a started tracert gets a test
 * case id per trail and is finished at once, with no hops traced;</li>
 * <li>the L3VPN tunnel path query, /rest/vpnrfsfulfillmentservice/.../queryL3vpnTnlPath: no paths;</li>
 * <li>the performance history data of the controller's domain, /rest/v1/performance/historydata/data:
 * no rows.</li>
 * </ul>
 */
@Component
public class LeasedLineControllerStandIn {
    private static final String TEST_ACTION_URL = "/rest/v1/performance/testcases/action";

    private static final String TRACERT_URL = "/rest/vpndiagnoseservice/v1/runner/";

    private static final String L3VPN_PATH_URL = "/rest/vpnrfsfulfillmentservice/v1/rfsservice/l3vpn/queryL3vpnTnlPath";

    private static final String HISTORY_URL = "/rest/v1/performance/historydata/data";

    private static final Pattern NUMBER = Pattern.compile("\\d+");

    private final AtomicLong ids = new AtomicLong(1000);

    /** The status of each reflector and source test kept, by its id. */
    private final Map<Long, String> tests = new ConcurrentHashMap<>();

    /** Whether the controller path is one that this stand-in answers. */
    public boolean serves(String path) {
        return TEST_ACTION_URL.equals(path) || path.startsWith(TRACERT_URL) || L3VPN_PATH_URL.equals(path)
            || HISTORY_URL.equals(path);
    }

    public MessageResponse answer(MessageRequest message, String path) {
        MessageResponse response = new MessageResponse();
        response.setResponseCode(200);
        if (TEST_ACTION_URL.equals(path)) {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("status", 200);
            answer.put("responseContent", JsonUtil.toJson(testAction(String.valueOf(message.getPayload()))));
            response.setResponse(JsonUtil.toJson(answer));
        } else if (L3VPN_PATH_URL.equals(path)) {
            response.setResponse("{\"pathList\":[]}");
        } else if (HISTORY_URL.equals(path)) {
            response.setResponse("{\"rowCount\":0,\"rows\":[]}");
        } else {
            response.setResponse(JsonUtil.toJson(tracert(path.substring(TRACERT_URL.length()),
                String.valueOf(message.getPayload()))));
        }
        return response;
    }

    private Object testAction(String payload) {
        Map<?, ?> inner = JsonUtil.fromJson(payload, Map.class);
        String url = String.valueOf(inner.get("url"));
        String action = url.contains(":") ? url.substring(0, url.indexOf(':')) : url;
        String query = URLDecoder.decode(url.substring(action.length()), StandardCharsets.UTF_8);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("success", true);
        if (action.endsWith("_CREATE_REFLECTOR")) {
            long id = ids.incrementAndGet();
            tests.put(id, "RUNNING");
            result.put("args", List.of(String.valueOf(id)));
        } else if (action.endsWith("_CREATE_SRC_TESTS")) {
            long id = ids.incrementAndGet();
            tests.put(id, "RUNNING");
            result.put("msg", "[" + id + "]");
            result.put("ports", Map.of(String.valueOf(id), "863"));
            result.put("uuids", Map.of(String.valueOf(id), "test-" + id));
        } else if (action.contains("_GET_")) {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Long id : numbers(query.substring(query.indexOf('&') + 1))) {
                if (tests.containsKey(id)) {
                    Map<String, Object> test = new HashMap<>();
                    test.put("id", id);
                    test.put("testStatus", tests.get(id));
                    found.add(test);
                }
            }
            return found;
        } else {
            for (Long id : numbers(query)) {
                if (action.contains("_DELETE_")) {
                    tests.remove(id);
                } else if (tests.containsKey(id)) {
                    tests.put(id, action.endsWith("_STOP") ? "STOPPED" : "RUNNING");
                }
            }
        }
        return result;
    }

    private Object tracert(String action, String payload) {
        List<Map<String, Object>> results = new ArrayList<>();
        if (action.startsWith("starttracert")) {
            Object trails = JsonUtil.fromJson(payload, Map.class).get("trails");
            int count = trails instanceof List ? ((List<?>) trails).size() : 0;
            for (int i = 0; i < count; i++) {
                long id = ids.incrementAndGet();
                Map<String, Object> result = new HashMap<>();
                result.put("testCaseId", id);
                result.put("testCaseOid", "tracert-" + id);
                results.add(result);
            }
        } else if (action.startsWith("tracertresults")) {
            for (Object key : JsonUtil.fromJson(payload, List.class)) {
                Map<String, Object> result = new HashMap<>();
                result.put("testCaseOid", ((Map<?, ?>) key).get("testCaseOid"));
                result.put("finish", true);
                result.put("tracertList", new ArrayList<>());
                results.add(result);
            }
        }
        return Map.of("results", results);
    }

    private static List<Long> numbers(String text) {
        List<Long> numbers = new ArrayList<>();
        Matcher matcher = NUMBER.matcher(text);
        while (matcher.find()) {
            numbers.add(Long.parseLong(matcher.group()));
        }
        return numbers;
    }
}
