package com.misara.outside.fault;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.DEL;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.PUT;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.PathParam;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.bsp.roa.util.restclient.RestfulFactory;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import org.springframework.stereotype.Component;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Stand-in for the fault management service: keeps in memory the alarms reported to it, each
 * with a serial number (csn); a raise (category 1) adds a current alarm or updates the one of the
 * same match key, a clear (category 2) clears it (it then answers among the history alarms), any
 * other category is kept as an event. It answers the current and history alarm queries (filters
 * of field, operator and values), keeps the alarm definitions and reasons registered and the
 * forward rules, and hands the alarms reported to the URL of each forward rule.
 */
@Component
@Path("/")
public class FaultService {
    private static final Logger LOGGER = LoggerFactory.getLogger(FaultService.class);

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private static final ExecutorService FORWARDER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "fault-forward");
        thread.setDaemon(true);
        return thread;
    });

    private final List<Map<String, Object>> alarms = new CopyOnWriteArrayList<>();

    private final List<Map<String, Object>> events = new CopyOnWriteArrayList<>();

    private final List<Map<String, Object>> definitions = new CopyOnWriteArrayList<>();

    private final List<Map<String, Object>> reasons = new CopyOnWriteArrayList<>();

    private final Map<String, Map<String, Object>> forwardRules = new ConcurrentHashMap<>();

    private long lastCsn;

    /** Alarms reported (a list, or one alarm); accepted with 202. */
    @PUT
    @Path("/fault/v1/alarms")
    public Map<String, Object> report(HttpContext context, Object body) throws ServiceException {
        context.setResponseStatus(202);
        List<Map<String, Object>> received = new ArrayList<>();
        for (Map<String, Object> alarm : list(body)) {
            Map<String, Object> record = receive(alarm);
            if (record != null) {
                received.add(record);
            }
        }
        forward(received);
        return result("count", received.size());
    }

    @POST
    @Path("/fault/v1/alarms")
    public Map<String, Object> reportByPost(HttpContext context, Object body) throws ServiceException {
        return report(context, body);
    }

    /** The csns of the current alarms that meet the query. */
    @POST
    @Path("/fault/v1/current-alarms/csns")
    public Map<String, Object> currentCsns(Map<String, Object> query) {
        return csns(alarms, true, query);
    }

    /** The current alarms of the csns. */
    @GET
    @Path("/fault/v1/current-alarms")
    public List<Map<String, Object>> current(@QueryParam("csns") List<String> csns) {
        return byCsns(alarms, true, csns);
    }

    @POST
    @Path("/fault/v1/current-alarms/records")
    public List<Map<String, Object>> currentRecords(List<Object> csns) {
        return byCsns(alarms, true, csns == null ? null : csns.stream().map(String::valueOf).collect(Collectors.toList()));
    }

    /** A page of the current alarms that meet the query, after the iterator (the last csn answered). */
    @POST
    @Path("/fault/v1/current-alarms/scroll")
    public Map<String, Object> currentScroll(Map<String, Object> query) {
        return scroll(alarms, true, query);
    }

    @POST
    @Path("/fault/v1/events/scroll")
    public Map<String, Object> eventScroll(Map<String, Object> query) {
        return scroll(events, false, query);
    }

    @POST
    @Path("/fault/v1/history-alarms/csns")
    public Map<String, Object> historyCsns(Map<String, Object> query) {
        return csns(alarms, false, query);
    }

    @GET
    @Path("/fault/v1/history-alarms")
    public List<Map<String, Object>> history(@QueryParam("csns") List<String> csns) {
        return byCsns(alarms, false, csns);
    }

    /** Alarm definitions registered: kept by alarm id. */
    @PUT
    @Path("/fault/v1/alarm-definitions")
    public Map<String, Object> defineAlarms(Object body) throws ServiceException {
        return register(definitions, list(body), "alarmId");
    }

    /** Alarm reasons registered: kept by alarm id and reason id. */
    @PUT
    @Path("/fault/v1/alarm-reasons")
    public Map<String, Object> defineReasons(Object body) throws ServiceException {
        return register(reasons, list(body), "alarmId", "reasonId");
    }

    /** The registered reason of an alarm (alarmId, reasonId). */
    @POST
    @Path("/fault/v1/alarm-reasons")
    public Map<String, Object> reason(Map<String, Object> query) throws ServiceException {
        if (query == null) {
            throw new ServiceException("no alarm asked for", 400);
        }
        for (Map<String, Object> reason : reasons) {
            if (same(reason, query, "alarmId") && same(reason, query, "reasonId")) {
                return reason;
            }
        }
        throw new ServiceException("no reason " + query.get("reasonId") + " of alarm " + query.get("alarmId"), 404);
    }

    /** A forward rule (subId, subURL, subType); {"ret": 0}. */
    @POST
    @Path("/plat/fmsvc/v1/forward-rules")
    public Map<String, Object> addRule(@QueryParam("subId") String subId, @QueryParam("subURL") String subUrl,
        @QueryParam("subType") String subType) throws ServiceException {
        if (subId == null || subUrl == null) {
            throw new ServiceException("subId and subURL are needed", 400);
        }
        Map<String, Object> rule = new LinkedHashMap<>();
        rule.put("url", subUrl);
        rule.put("subscribeType", subType);
        forwardRules.put(subId, rule);
        return result("ret", 0);
    }

    /** Removes the forward rule of subId; ret 1 when there is none. */
    @DEL
    @Path("/plat/fmsvc/v1/forward-rules")
    public Map<String, Object> removeRule(@QueryParam("subId") String subId) {
        return result("ret", subId != null && forwardRules.remove(subId) != null ? 0 : 1);
    }

    /** A forward rule (url, method, subscribeType, condition); answers its path under the rules. */
    @POST
    @Path("/fault/v2/forward-rules")
    public String addRuleV2(Map<String, Object> rule) throws ServiceException {
        if (rule == null || rule.get("url") == null) {
            throw new ServiceException("url is needed", 400);
        }
        String id = UUID.randomUUID().toString();
        forwardRules.values().removeIf(old -> Objects.equals(old.get("url"), rule.get("url")));
        forwardRules.put(id, rule);
        return "/" + id;
    }

    @DEL
    @Path("/fault/v2/forward-rules/{id}")
    public Map<String, Object> removeRuleV2(@PathParam("id") String id) throws ServiceException {
        if (forwardRules.remove(id) == null) {
            throw new ServiceException("no forward rule " + id, 404);
        }
        return result("ret", 0);
    }

    /** Removes the forward rules of a subscribe URL. */
    @DEL
    @Path("/fault/v2/forward-rules")
    public Map<String, Object> removeRulesV2(@QueryParam("subscribeURL") String url) {
        boolean removed = forwardRules.values().removeIf(rule -> Objects.equals(rule.get("url"), url));
        return result("ret", removed ? 0 : 1);
    }

    /**
     * Hands the alarms to the URL of each forward rule (a path on the REST host), as the form field
     * newAlarm holding their JSON list, each with its csn as alarmSN; in the background.
     */
    private void forward(List<Map<String, Object>> received) {
        if (received.isEmpty() || forwardRules.isEmpty()) {
            return;
        }
        List<Map<String, Object>> copies = new ArrayList<>();
        for (Map<String, Object> record : received) {
            Map<String, Object> copy = new LinkedHashMap<>(record);
            copy.put("alarmSN", record.get("csn"));
            copies.add(copy);
        }
        List<String> urls = forwardRules.values().stream().map(rule -> String.valueOf(rule.get("url")))
            .distinct().collect(Collectors.toList());
        FORWARDER.execute(() -> {
            for (String url : urls) {
                try {
                    RestfulParametes parametes = new RestfulParametes();
                    parametes.putHttpContextHeader("Content-Type", "application/x-www-form-urlencoded");
                    parametes.setRawData("newAlarm=" + URLEncoder.encode(MAPPER.writeValueAsString(copies),
                        StandardCharsets.UTF_8));
                    RestfulFactory.getRestInstance().post(url, parametes);
                } catch (ServiceException | IOException e) {
                    LOGGER.warn("forward of {} alarms to {} failed: {}", copies.size(), url, e.getMessage());
                }
            }
        });
    }

    /** Keeps a reported alarm; answers its record, or null for a clear of no current alarm. */
    private synchronized Map<String, Object> receive(Map<String, Object> alarm) {
        int category = number(alarm.get("category"), 1);
        long now = System.currentTimeMillis();
        Map<String, Object> held = category == 1 || category == 2 ? currentOf(alarm) : null;
        if (category == 2) {
            if (held != null) {
                held.put("cleared", 1);
                held.put("clearUtc", number(alarm.get("clearUtc"), 0) > 0 ? alarm.get("clearUtc") : now);
                if (alarm.get("clearCategory") != null) {
                    held.put("clearCategory", alarm.get("clearCategory"));
                }
            }
            return held;
        }
        Map<String, Object> record = held != null ? held : new ConcurrentHashMap<>();
        alarm.forEach((key, value) -> {
            if (value != null) {
                record.put(key, value);
            }
        });
        if (held == null) {
            record.put("csn", ++lastCsn);
            record.putIfAbsent("occurUtc", now);
            record.put("cleared", 0);
            record.put("clearUtc", 0);
            (category == 1 ? alarms : events).add(record);
        }
        return record;
    }

    /** The current alarm of the same match key (or, without one, of the same alarm id and object). */
    private Map<String, Object> currentOf(Map<String, Object> alarm) {
        for (Map<String, Object> held : alarms) {
            if (number(held.get("cleared"), 0) == 0 && (alarm.get("matchKey") != null ? same(held, alarm, "matchKey")
                : same(held, alarm, "alarmId") && same(held, alarm, "moi") && same(held, alarm, "meDn"))) {
                return held;
            }
        }
        return null;
    }

    private Map<String, Object> csns(List<Map<String, Object>> from, boolean current, Map<String, Object> query) {
        List<Long> csns = select(from, current, query).stream().map(a -> ((Number) a.get("csn")).longValue())
            .collect(Collectors.toList());
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("count", csns.size());
        answer.put("sizeExceeded", false);
        answer.put("csns", csns);
        return answer;
    }

    private Map<String, Object> scroll(List<Map<String, Object>> from, boolean current, Map<String, Object> query) {
        String iterator = query == null || query.get("iterator") == null ? "" : String.valueOf(query.get("iterator"));
        long after = iterator.isEmpty() ? 0 : Long.parseLong(iterator);
        int size = query == null ? 0 : number(query.get("size"), 0);
        List<Map<String, Object>> page = select(from, current, query).stream()
            .filter(a -> ((Number) a.get("csn")).longValue() > after)
            .limit(size > 0 ? size : Long.MAX_VALUE).collect(Collectors.toList());
        List<String> fields = query == null || !(query.get("fields") instanceof List) ? null
            : ((List<?>) query.get("fields")).stream().map(String::valueOf).collect(Collectors.toList());
        List<Map<String, String>> hits = new ArrayList<>();
        for (Map<String, Object> alarm : page) {
            Map<String, String> hit = new LinkedHashMap<>();
            alarm.forEach((key, value) -> {
                if (fields == null || fields.contains(key) || "csn".equals(key)) {
                    hit.put(key, String.valueOf(value));
                }
            });
            hits.add(hit);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("resCode", 0);
        answer.put("resMsg", "");
        answer.put("hits", hits);
        answer.put("iterator", page.isEmpty() ? iterator : String.valueOf(page.get(page.size() - 1).get("csn")));
        return answer;
    }

    private List<Map<String, Object>> byCsns(List<Map<String, Object>> from, boolean current, List<String> csns) {
        List<String> wanted = csns == null ? Collections.emptyList() : csns;
        return from.stream().filter(a -> (number(a.get("cleared"), 0) == 0) == current)
            .filter(a -> wanted.contains(String.valueOf(a.get("csn")))).collect(Collectors.toList());
    }

    /**
     * The alarms (current or cleared) that meet the filters of the query, found in "filters",
     * "query.filters" or "query.query.filters", joined by the expression ("and" unless "or").
     */
    private List<Map<String, Object>> select(List<Map<String, Object>> from, boolean current, Map<String, Object> query) {
        Map<String, Object> where = query;
        while (where != null && !(where.get("filters") instanceof List) && where.get("query") instanceof Map) {
            where = (Map<String, Object>) where.get("query");
        }
        List<Map<String, Object>> filters = where == null ? Collections.emptyList() : list(where.get("filters"));
        String expression = where == null ? null : String.valueOf(where.getOrDefault("expression", where.get("express")));
        boolean or = "or".equalsIgnoreCase(expression);
        List<Map<String, Object>> selected = new ArrayList<>();
        for (Map<String, Object> alarm : from) {
            if (current && number(alarm.get("cleared"), 0) != 0 || !current && from == alarms && number(alarm.get("cleared"), 0) == 0) {
                continue;
            }
            Predicate<Map<String, Object>> meets = filter -> meets(alarm, filter);
            if (filters.isEmpty() || (or ? filters.stream().anyMatch(meets) : filters.stream().allMatch(meets))) {
                selected.add(alarm);
            }
        }
        return selected;
    }

    private static boolean meets(Map<String, Object> alarm, Map<String, Object> filter) {
        String field = String.valueOf(filter.get("field") != null ? filter.get("field") : filter.get("name"));
        Object have = null;
        for (Map.Entry<String, Object> entry : alarm.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(field)) {
                have = entry.getValue();
            }
        }
        Object values = filter.get("values");
        List<String> wanted = values instanceof Collection ? ((Collection<?>) values).stream().map(String::valueOf)
            .collect(Collectors.toList()) : Collections.singletonList(String.valueOf(values));
        String value = String.valueOf(have);
        switch (String.valueOf(filter.get("operator")).toLowerCase(Locale.ROOT)) {
            case "!=":
            case "not in":
                return !wanted.contains(value);
            case ">":
                return wanted.stream().allMatch(w -> compare(value, w) > 0);
            case ">=":
                return wanted.stream().allMatch(w -> compare(value, w) >= 0);
            case "<":
                return wanted.stream().allMatch(w -> compare(value, w) < 0);
            case "<=":
                return wanted.stream().allMatch(w -> compare(value, w) <= 0);
            case "between":
                return wanted.size() == 2 && compare(value, wanted.get(0)) >= 0 && compare(value, wanted.get(1)) <= 0;
            default:
                return wanted.contains(value);
        }
    }

    private static int compare(String value, String wanted) {
        try {
            return Double.compare(Double.parseDouble(value), Double.parseDouble(wanted));
        } catch (NumberFormatException e) {
            return value.compareTo(wanted);
        }
    }

    private static Map<String, Object> register(List<Map<String, Object>> kept, List<Map<String, Object>> items,
        String... keys) {
        for (Map<String, Object> item : items) {
            kept.removeIf(old -> Arrays.stream(keys).allMatch(key -> same(old, item, key)));
            kept.add(item);
        }
        return result("count", items.size());
    }

    private static boolean same(Map<String, Object> one, Map<String, Object> other, String key) {
        return Objects.equals(String.valueOf(one.get(key)), String.valueOf(other.get(key)));
    }

    private static int number(Object value, int otherwise) {
        try {
            return value == null ? otherwise : (int) Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static List<Map<String, Object>> list(Object body) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (body instanceof Map) {
            list.add(new LinkedHashMap<>((Map<String, Object>) body));
        } else if (body instanceof List) {
            for (Object item : (List<?>) body) {
                if (item instanceof Map) {
                    list.add(new LinkedHashMap<>((Map<String, Object>) item));
                }
            }
        }
        return list;
    }

    private static Map<String, Object> result(String key, Object value) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", 0);
        answer.put(key, value);
        return answer;
    }
}
