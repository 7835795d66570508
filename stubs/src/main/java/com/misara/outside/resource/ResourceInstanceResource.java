package com.misara.outside.resource;

import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.PUT;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.PathParam;
import com.misara.mbbcbb.qryunioninv.model.ComplexFilterCondtion;
import com.misara.mbbcbb.qryunioninv.model.MappingQueryParam;
import com.misara.mbbcbb.qryunioninv.model.PropertyFilterCondition;
import com.misara.mbbcbb.qryunioninv.model.QCondition;
import com.misara.mbbcbb.qryunioninv.model.QParamByClass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

/**
 * Stand-in for the resource (inventory instance) service (it is not part of this program): keeps
 * the objects of each class and of each relation, put to /objects/{class} or /relations/{relation}
 * as a list (an object with a known resId replaces the stored one), and answers the queries of the
 * union inventory query: POST /objects/{class} and /relations/{relation} with the row conditions
 * (all must hold; equal, notEqual, like, contain, in with comma separated values, greater, less)
 * and the offset and limit parameters, and POST /mapping-query with a class, its row filter and a
 * limit; all answered as {"totalNum":..,"objList":[..]}.
 */
@Component
@Path("/resource/v3/instances")
public class ResourceInstanceResource {
    private final Map<String, List<Map<String, Object>>> objects = new ConcurrentHashMap<>();

    @PUT
    @Path("/objects/{className}")
    public Map<String, Object> putObjects(@PathParam("className") String className, List<Map<String, Object>> items) {
        return put("object " + className, items);
    }

    @PUT
    @Path("/relations/{relation}")
    public Map<String, Object> putRelations(@PathParam("relation") String relation, List<Map<String, Object>> items) {
        return put("relation " + relation, items);
    }

    @POST
    @Path("/objects/{className}")
    public Map<String, Object> queryObjects(@PathParam("className") String className, QParamByClass param) {
        return query("object " + className, param.getConditions(), param.getParams().get("offset"),
            param.getParams().get("limit"));
    }

    @POST
    @Path("/relations/{relation}")
    public Map<String, Object> queryRelations(@PathParam("relation") String relation, QParamByClass param) {
        return query("relation " + relation, param.getConditions(), param.getParams().get("offset"),
            param.getParams().get("limit"));
    }

    @POST
    @Path("/mapping-query")
    public Map<String, Object> queryMapping(MappingQueryParam param) {
        if (param.getQuery() == null) {
            return query("", Collections.emptyList(), null, null);
        }
        List<QCondition> conditions = param.getQuery().getRowFilter() == null ? Collections.emptyList()
            : Collections.singletonList(param.getQuery().getRowFilter());
        return query("object " + param.getQuery().getClassName(), conditions, null,
            param.getLimit() > 0 ? param.getLimit() : null);
    }

    private Map<String, Object> put(String key, List<Map<String, Object>> items) {
        List<Map<String, Object>> stored = objects.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>());
        for (Map<String, Object> item : items) {
            Object resId = item.get("resId");
            stored.removeIf(old -> resId != null && resId.equals(old.get("resId")));
            stored.add(item);
        }
        return answer(stored);
    }

    private Map<String, Object> query(String key, List<QCondition> conditions, Object offset, Object limit) {
        List<Map<String, Object>> found = objects.getOrDefault(key, Collections.emptyList()).stream()
            .filter(item -> conditions.stream().allMatch(condition -> holds(condition, item)))
            .collect(Collectors.toList());
        int from = Math.min(found.size(), offset == null ? 0 : Integer.parseInt(String.valueOf(offset)));
        int to = limit == null ? found.size() : Math.min(found.size(), from + Integer.parseInt(String.valueOf(limit)));
        Map<String, Object> answer = answer(new ArrayList<>(found.subList(from, to)));
        answer.put("totalNum", found.size());
        return answer;
    }

    private static Map<String, Object> answer(List<Map<String, Object>> items) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("totalNum", items.size());
        answer.put("objList", items);
        return answer;
    }

    private static boolean holds(QCondition condition, Map<String, Object> item) {
        List<Boolean> results = new ArrayList<>();
        for (PropertyFilterCondition simple : condition.getSimple()) {
            results.add(holds(simple, item));
        }
        for (ComplexFilterCondtion complex : condition.getComplex()) {
            boolean or = "or".equalsIgnoreCase(complex.getLogOp());
            results.add(or ? complex.getSimple().stream().anyMatch(simple -> holds(simple, item))
                : complex.getSimple().stream().allMatch(simple -> holds(simple, item)));
        }
        return "or".equalsIgnoreCase(condition.getLogOp()) ? results.isEmpty() || results.contains(true)
            : !results.contains(false);
    }

    private static boolean holds(PropertyFilterCondition simple, Map<String, Object> item) {
        Object found = item.get(simple.getName());
        String value = simple.getValue() == null ? "" : simple.getValue();
        String actual = found == null ? "" : String.valueOf(found);
        if (!simple.isCaseSensitive()) {
            value = value.toLowerCase(Locale.ENGLISH);
            actual = actual.toLowerCase(Locale.ENGLISH);
        }
        switch (simple.getOperator() == null ? "equal" : simple.getOperator()) {
            case "notEqual":
                return !actual.equals(value);
            case "like":
            case "contain":
                return actual.contains(value);
            case "in":
                return Arrays.asList(value.split(",")).contains(actual);
            case "greater":
                return found != null && Double.parseDouble(actual) > Double.parseDouble(value);
            case "less":
                return found != null && Double.parseDouble(actual) < Double.parseDouble(value);
            default:
                return actual.equals(value);
        }
    }
}
