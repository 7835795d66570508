package com.misara.outside.inventory;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.PathParam;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.misara.outside.model.ModelService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Stand-in for the performance inventory service: keeps in memory the inventory that the program
 * saves to it (sync of change sets: resources by type with their property values, and relations)
 * and answers the inventory, count, relation and group tree queries from it. Types and properties
 * are kept by id; a name is turned into its id through the model (ModelService). A deleted
 * resource is kept with status "1" and answered among the deleted ones.
 */
@Component
@Path("/perfinvolapanlyservice/v1")
public class InventoryService {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private static final String STATUS = "status";

    private static final Pattern TOKEN = Pattern.compile("\\(|\\)|[^\\s()]+");

    private static final Pattern LIKE = Pattern.compile("r(\\w+)_p(\\w+)\\s+like\\s+'([^']*)'", Pattern.CASE_INSENSITIVE);

    /** Type id, resource id, property id, values. */
    private final Map<String, Map<String, Resource>> inventory = new ConcurrentHashMap<>();

    private final List<Map<String, String>> relations = new CopyOnWriteArrayList<>();

    private final List<Long> pushes = new CopyOnWriteArrayList<>();

    @Autowired
    private ModelService model;

    /** A change set: "operType" add, update or delete, "inventories" and "relations". */
    @POST
    @Path("/inventory/sync")
    public Map<String, Object> sync(Map<String, Object> body) throws ServiceException {
        if (body == null) {
            throw new ServiceException("no change set", 400);
        }
        boolean delete = "delete".equalsIgnoreCase(String.valueOf(body.get("operType")));
        int count = 0;
        for (Map<String, Object> item : maps(body.get("inventories"))) {
            Object properties = item.get("properties");
            if (id(item) != null) {
                save(String.valueOf(item.get("resType")), id(item),
                    properties instanceof Map ? (Map<?, ?>) properties : Collections.emptyMap(), item.get("commonUuid"), delete);
                count++;
            }
        }
        for (Map<String, Object> item : maps(body.get("relations"))) {
            Map<String, Object> src = (Map<String, Object>) item.get("src");
            Map<String, Object> dst = (Map<String, Object>) item.get("dst");
            if (src == null || dst == null || id(src) == null || id(dst) == null) {
                continue;
            }
            Map<String, String> relation = new LinkedHashMap<>();
            relation.put("src_restype", model.typeId(String.valueOf(src.get("resType"))));
            relation.put("src_uuid", id(src));
            relation.put("dst_restype", model.typeId(String.valueOf(dst.get("resType"))));
            relation.put("dst_uuid", id(dst));
            relation.put("servicetype", item.get("name") == null ? null : String.valueOf(item.get("name")));
            relations.removeIf(relation::equals);
            if (!delete) {
                relations.add(relation);
            }
            count++;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", 0);
        answer.put("count", count);
        return answer;
    }

    /**
     * Keeps a resource of a type (name or id) with its property values (by name or id), or marks it
     * deleted; its uuid is its id unless given.
     */
    public void save(String typeName, String id, Map<?, ?> properties, Object commonUuid, boolean delete) {
        String type = model.typeId(typeName);
        Resource resource = inventory.computeIfAbsent(type, key -> new ConcurrentHashMap<>())
            .computeIfAbsent(id, Resource::new);
        synchronized (resource) {
            properties.forEach((key, value) -> resource.values.put(model.propertyId(type, String.valueOf(key)), values(value)));
            resource.values.putIfAbsent(model.propertyId(type, "uuid"), values(id));
            if (commonUuid != null) {
                resource.values.put(model.propertyId(type, "commonUuid"), values(commonUuid));
            }
            resource.values.put(STATUS, values(delete ? "1" : "0"));
            resource.changed = System.currentTimeMillis();
        }
    }

    /** The first value of a property (name or id) of a present resource of a type (any type for null). */
    public String property(String typeName, String id, String property) {
        for (Map.Entry<String, Map<String, Resource>> type : inventory.entrySet()) {
            Resource resource = type.getValue().get(id);
            if ((typeName == null || type.getKey().equals(model.typeId(typeName))) && resource != null
                && !"1".equals(first(resource.values.get(STATUS)))) {
                return first(resource.values.get(model.propertyId(type.getKey(), property)));
            }
        }
        return null;
    }

    /** The present resources of a type (name or id) changed after a time: id, property id, first value. */
    public Map<String, Map<String, String>> present(String typeName, long since) {
        Map<String, Map<String, String>> present = new LinkedHashMap<>();
        for (Map.Entry<String, Resource> entry : resources(model.typeId(typeName))) {
            Resource resource = entry.getValue();
            if (!"1".equals(first(resource.values.get(STATUS))) && resource.changed > since) {
                Map<String, String> values = new LinkedHashMap<>();
                resource.values.forEach((key, value) -> values.put(key, first(value)));
                present.put(entry.getKey(), values);
            }
        }
        return present;
    }

    /** The ids of the present resources (of any type) that have the value for one of the properties. */
    public List<String> idsWith(String value, String... properties) {
        List<String> ids = new ArrayList<>();
        inventory.forEach((type, resources) -> resources.forEach((id, resource) -> {
            for (String property : properties) {
                List<String> values = resource.values.get(model.propertyId(type, property));
                if (!"1".equals(first(resource.values.get(STATUS))) && values != null && values.contains(value)
                    && !ids.contains(id)) {
                    ids.add(id);
                }
            }
        }));
        return ids;
    }

    /** The query of inventory by type, fields, filter, changes since a time and page. */
    @POST
    @Path("/inventory")
    public Map<String, Object> query(Map<String, Object> request) throws ServiceException {
        if (request == null || request.get("resSpecType") == null) {
            throw new ServiceException("no resource type", 400);
        }
        String type = model.typeId(String.valueOf(request.get("resSpecType")));
        List<String> fields = strings(request.get("inventoryFields"));
        long since = request.get("lastSynchTime") == null ? 0 : Long.parseLong(String.valueOf(request.get("lastSynchTime")));
        Map<String, Object> filter = (Map<String, Object>) request.get("filter");
        List<Map.Entry<String, Resource>> matched = new ArrayList<>();
        for (Map.Entry<String, Resource> entry : resources(type)) {
            if (entry.getValue().changed > since && matches(type, entry.getValue(), filter)) {
                matched.add(entry);
            }
        }
        int offset = request.get("pageToken") == null || String.valueOf(request.get("pageToken")).isEmpty() ? 0
            : Integer.parseInt(String.valueOf(request.get("pageToken")));
        int size = request.get("pageSize") == null ? 0 : Integer.parseInt(String.valueOf(request.get("pageSize")));
        int end = size <= 0 ? matched.size() : Math.min(matched.size(), offset + size);
        Map<String, Map<String, List<String>>> added = new LinkedHashMap<>();
        Map<String, Map<String, List<String>>> deleted = new LinkedHashMap<>();
        // Attribute type 1 asks for the fields by name: they are answered as upper case column
        // names, with the resource's instance id as RES_INS_ID.
        boolean byName = "1".equals(String.valueOf(request.get("attrType")));
        for (Map.Entry<String, Resource> entry : matched.subList(Math.min(offset, end), end)) {
            Map<String, List<String>> values = new LinkedHashMap<>();
            List<String> keys = fields.isEmpty() ? new ArrayList<>(entry.getValue().values.keySet()) : fields;
            for (String key : keys) {
                List<String> value = entry.getValue().values.get(model.propertyId(type, key));
                if (value != null) {
                    values.put(byName ? key.toUpperCase(Locale.ENGLISH) : key, value);
                }
            }
            if (byName) {
                values.put("RES_INS_ID", values(entry.getKey()));
            }
            boolean gone = "1".equals(first(entry.getValue().values.get(STATUS)));
            (gone ? deleted : added).put(entry.getKey(), values);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("errorCode", 0);
        answer.put("totalRecords", matched.size());
        answer.put("endItr", String.valueOf(end));
        answer.put("lastSynchTime", System.currentTimeMillis());
        answer.put("invAddedData", added);
        answer.put("invModifyData", new LinkedHashMap<>());
        answer.put("invDeletedData", deleted);
        answer.put("relData", new LinkedHashMap<>());
        return answer;
    }

    /**
     * The present resources of a type (name or id) that have the values of the filter map, with
     * the properties of the property list (all when none), one value each, a page of them (all of
     * them for a page size of 0 or less).
     */
    @GET
    @Path("/invdata/solutiontype/{solution}/resspec/{type}")
    public Map<String, Object> invData(@PathParam("type") String typeName, @QueryParam("propertyList") String propertyList,
        @QueryParam("filterMap") String filterMap, @QueryParam("dsrcIDList") String dsrcIds,
        @QueryParam("pageNumber") String pageNumber, @QueryParam("sizePerPage") String sizePerPage,
        @QueryParam("orderByProps") String orderByProps, @QueryParam("order") String order) throws ServiceException {
        String type = model.typeId(typeName);
        List<Map.Entry<String, Resource>> matched = present(type, filterMap, dsrcIds);
        if (orderByProps != null) {
            List<String> keys = read(orderByProps, new TypeReference<List<String>>() { });
            Comparator<Map.Entry<String, Resource>> comparator = Comparator.comparing(
                entry -> keys.stream().map(key -> String.valueOf(first(entry.getValue().values.get(model.propertyId(type, key)))))
                    .collect(Collectors.joining("\u0000")));
            matched.sort("desc".equalsIgnoreCase(order) ? comparator.reversed() : comparator);
        }
        int size = sizePerPage == null || Integer.parseInt(sizePerPage) <= 0 ? matched.size()
            : Integer.parseInt(sizePerPage);
        int from = pageNumber == null ? 0 : Math.max(0, Integer.parseInt(pageNumber) - 1) * size;
        List<String> keys = propertyList == null ? null : read(propertyList, new TypeReference<List<String>>() { });
        Map<String, Map<String, String>> data = new LinkedHashMap<>();
        for (Map.Entry<String, Resource> entry : matched.subList(Math.min(from, matched.size()),
            Math.min(matched.size(), from + size))) {
            Map<String, String> values = new LinkedHashMap<>();
            for (String key : keys == null ? entry.getValue().values.keySet() : keys) {
                values.put(key, first(entry.getValue().values.get(model.propertyId(type, key))));
            }
            data.put(entry.getKey(), values);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("errorCode", 0);
        answer.put("errorMsg", "");
        answer.put("totalRecords", matched.size());
        answer.put("currentBatchCount", data.size());
        answer.put("data", data);
        return answer;
    }

    /**
     * The query {select, from, where: {filters: [{name, column, operator, value}], relation}, take,
     * skip (pages of take)}: the present resources that meet it, {"invdata": {id: {field: value}}}.
     */
    @POST
    @Path("/invdata/query")
    public Map<String, Object> invQuery(Map<String, Object> request) throws ServiceException {
        if (request == null || request.get("from") == null) {
            throw new ServiceException("no resource type", 400);
        }
        String type = model.typeId(String.valueOf(request.get("from")));
        Map<String, Object> filter = null;
        if (request.get("where") instanceof Map) {
            Map<String, Object> where = (Map<String, Object>) request.get("where");
            List<Map<String, Object>> conditions = new ArrayList<>();
            for (Map<String, Object> item : maps(where.get("filters"))) {
                Map<String, Object> condition = new LinkedHashMap<>();
                condition.put("id", item.get("name"));
                condition.put("invProperty", item.get("column"));
                condition.put("operator", item.get("operator"));
                condition.put("values", item.get("value"));
                conditions.add(condition);
            }
            filter = new LinkedHashMap<>();
            filter.put("criteria", where.get("relation"));
            filter.put("propCondList", conditions);
        }
        List<Map.Entry<String, Resource>> matched = new ArrayList<>();
        for (Map.Entry<String, Resource> entry : resources(type)) {
            if (!"1".equals(first(entry.getValue().values.get(STATUS))) && matches(type, entry.getValue(), filter)) {
                matched.add(entry);
            }
        }
        int take = request.get("take") == null ? matched.size() : Integer.parseInt(String.valueOf(request.get("take")));
        int from = request.get("skip") == null ? 0 : Integer.parseInt(String.valueOf(request.get("skip"))) * take;
        List<String> fields = strings(request.get("select"));
        Map<String, Map<String, Object>> data = new LinkedHashMap<>();
        for (Map.Entry<String, Resource> entry : matched.subList(Math.min(from, matched.size()),
            Math.min(matched.size(), from + take))) {
            Map<String, Object> values = new LinkedHashMap<>();
            for (String key : fields.isEmpty() ? entry.getValue().values.keySet() : fields) {
                values.put(key, first(entry.getValue().values.get(model.propertyId(type, key))));
            }
            data.put(entry.getKey(), values);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("totalRecords", matched.size());
        answer.put("invdata", data);
        return answer;
    }

    /** The number of present resources of a type that have the values of the filter map. */
    @GET
    @Path("/invcount/solutiontype/{solution}/resspec/{type}")
    public Map<String, Object> invCount(@PathParam("type") String typeName, @QueryParam("filterMap") String filterMap)
        throws ServiceException {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("errorCode", 0);
        answer.put("totalRecords", present(model.typeId(typeName), filterMap, null).size());
        return answer;
    }

    /** The relations from the source ids of a type to the destination ids (all when none) of a type. */
    @POST
    @Path("/relation")
    public List<Map<String, String>> relation(Map<String, Object> request) throws ServiceException {
        if (request == null) {
            throw new ServiceException("no relation query", 400);
        }
        return relations(request.get("srcResType"), strings(request.get("srcIds")), strings(request.get("dstIds")),
            request.get("dstResType"));
    }

    /** The relations from the source ids of a type to the resources of a type, under "data" by number. */
    @GET
    @Path("/reldata/resspec/{type}")
    public Map<String, Object> relData(@PathParam("type") String typeName, @QueryParam("srcIDList") String srcIds,
        @QueryParam("dstResType") String dstType) throws ServiceException {
        List<String> ids = srcIds == null ? new ArrayList<>() : read(srcIds, new TypeReference<List<String>>() { });
        Map<String, Object> data = new LinkedHashMap<>();
        for (Map<String, String> relation : relations(typeName, ids, null, dstType)) {
            data.put(String.valueOf(data.size()), relation);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("errorCode", 0);
        answer.put("totalRecords", data.size());
        answer.put("data", data);
        return answer;
    }

    /** A request to push the inventory to the analyzers: kept with its time; answers the number of resources. */
    @POST
    @Path("/analyzer/inventory/push")
    public Map<String, Object> push() {
        pushes.add(System.currentTimeMillis());
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", 0);
        answer.put("pushes", pushes.size());
        answer.put("resources", inventory.values().stream().mapToInt(Map::size).sum());
        return answer;
    }

    /** The number of present resources of a type (resourceID) that meet the condition and search key. */
    @POST
    @Path("/analyzer/inventory/group/getTotalTreeObject")
    public String totalTreeObject(@QueryParam("resourceID") String type, @QueryParam("searchKey") String searchKey,
        @QueryParam("condition") String condition) {
        return String.valueOf(treeObjects(type, searchKey, condition).size());
    }

    /** A page (begin, pageSize) of those resources, each property as column r{type}_p{property}. */
    @POST
    @Path("/analyzer/inventory/group/getTreeObjectList")
    public List<Map<String, String>> treeObjectList(@QueryParam("resourceID") String type,
        @QueryParam("searchKey") String searchKey, @QueryParam("condition") String condition,
        @QueryParam("begin") String begin, @QueryParam("pageSize") String pageSize) {
        List<Map.Entry<String, Resource>> matched = treeObjects(type, searchKey, condition);
        int from = begin == null || "null".equals(begin) ? 0 : Integer.parseInt(begin);
        int size = pageSize == null || "null".equals(pageSize) ? matched.size() : Integer.parseInt(pageSize);
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map.Entry<String, Resource> entry : matched.subList(Math.min(from, matched.size()),
            Math.min(matched.size(), from + size))) {
            Map<String, String> row = new LinkedHashMap<>();
            entry.getValue().values.forEach((key, values) -> {
                if (!STATUS.equals(key)) {
                    row.put("r" + type + "_p" + key, first(values));
                }
            });
            rows.add(row);
        }
        return rows;
    }

    private List<Map.Entry<String, Resource>> treeObjects(String typeName, String searchKey, String condition) {
        String type = model.typeId(String.valueOf(typeName));
        String key = searchKey == null || "null".equals(searchKey) ? null : searchKey.toLowerCase(Locale.ROOT);
        Matcher like = condition == null ? null : LIKE.matcher(condition);
        boolean hasLike = like != null && like.find();
        List<Map.Entry<String, Resource>> matched = new ArrayList<>();
        for (Map.Entry<String, Resource> entry : resources(type)) {
            Map<String, List<String>> values = entry.getValue().values;
            if ("1".equals(first(values.get(STATUS)))
                || key != null && !String.valueOf(first(values.get(model.propertyId(type, "showName")))).toLowerCase(Locale.ROOT).contains(key)
                || hasLike && !like(first(values.get(like.group(2))), like.group(3), false)) {
                continue;
            }
            matched.add(entry);
        }
        return matched;
    }

    private List<Map<String, String>> relations(Object srcType, List<String> srcIds, List<String> dstIds, Object dstType) {
        String src = srcType == null ? null : model.typeId(String.valueOf(srcType));
        String dst = dstType == null ? null : model.typeId(String.valueOf(dstType));
        return relations.stream()
            .filter(r -> src == null || src.equals(r.get("src_restype")))
            .filter(r -> dst == null || dst.equals(r.get("dst_restype")))
            .filter(r -> srcIds.isEmpty() || srcIds.contains(r.get("src_uuid")))
            .filter(r -> dstIds.isEmpty() || dstIds.contains(r.get("dst_uuid")))
            .collect(Collectors.toList());
    }

    /** Present resources of a type whose values meet the filter map ({property: value or [values]}) and data sources. */
    private List<Map.Entry<String, Resource>> present(String type, String filterMap, String dsrcIds) throws ServiceException {
        Map<String, Object> filters = filterMap == null || filterMap.isBlank() ? Collections.emptyMap()
            : read(filterMap, new TypeReference<Map<String, Object>>() { });
        List<String> dsrcs = dsrcIds == null || dsrcIds.isBlank() ? Collections.emptyList()
            : read(dsrcIds, new TypeReference<List<String>>() { });
        List<Map.Entry<String, Resource>> matched = new ArrayList<>();
        for (Map.Entry<String, Resource> entry : resources(type)) {
            Map<String, List<String>> values = entry.getValue().values;
            boolean ok = !"1".equals(first(values.get(STATUS)))
                && (dsrcs.isEmpty() || dsrcs.contains(first(values.get(model.propertyId(type, "dsrcID")))));
            for (Map.Entry<String, Object> filter : filters.entrySet()) {
                List<String> wanted = strings(filter.getValue());
                List<String> have = values.getOrDefault(model.propertyId(type, filter.getKey()), Collections.emptyList());
                ok &= have.stream().anyMatch(wanted::contains);
            }
            if (ok) {
                matched.add(entry);
            }
        }
        return matched;
    }

    /** Whether the resource meets the filter: its criteria over the ids of its conditions, all of them when none. */
    private boolean matches(String type, Resource resource, Map<String, Object> filter) {
        if (filter == null) {
            return true;
        }
        Map<String, Boolean> results = new LinkedHashMap<>();
        List<Map<String, Object>> conditions = new ArrayList<>(maps(filter.get("propCondList")));
        conditions.addAll(maps(filter.get("dependantCondList")));
        for (Map<String, Object> condition : conditions) {
            Object spec = condition.get("resSpecID");
            boolean own = spec == null || type.equals(model.typeId(String.valueOf(spec)));
            results.put(String.valueOf(condition.get("id")), !own || meets(type, resource, condition));
        }
        Object criteria = filter.get("criteria");
        if (criteria == null || String.valueOf(criteria).isBlank()) {
            return !results.containsValue(false);
        }
        List<String> tokens = new ArrayList<>();
        Matcher matcher = TOKEN.matcher(String.valueOf(criteria));
        while (matcher.find()) {
            tokens.add(matcher.group());
        }
        return new Criteria(tokens, results).or();
    }

    private boolean meets(String type, Resource resource, Map<String, Object> condition) {
        String property = String.valueOf(condition.get("invProperty"));
        // res_ins_id is no model property: it is the resource's instance id
        List<String> have = "res_ins_id".equalsIgnoreCase(property) ? values(resource.id)
            : resource.values.getOrDefault(model.propertyId(type, property), Collections.emptyList());
        List<String> wanted = strings(condition.get("values"));
        boolean caseSensitive = Boolean.TRUE.equals(condition.get("caseSensitive"));
        String operator = String.valueOf(condition.get("operator")).trim().toLowerCase(Locale.ROOT);
        switch (operator) {
            case "!=":
            case "<>":
            case "not in":
                return have.stream().noneMatch(value -> contains(wanted, value, caseSensitive));
            case "like":
                return have.stream().anyMatch(value -> wanted.stream().anyMatch(w -> like(value, w, caseSensitive)));
            case ">":
            case ">=":
            case "<":
            case "<=":
                return have.stream().anyMatch(value -> wanted.stream().anyMatch(w -> compare(value, w, operator)));
            default:
                return have.stream().anyMatch(value -> contains(wanted, value, caseSensitive));
        }
    }

    private static boolean contains(List<String> wanted, String value, boolean caseSensitive) {
        return wanted.stream().anyMatch(w -> caseSensitive ? w.equals(value) : w.equalsIgnoreCase(value));
    }

    /** SQL like: % any text, _ one character; a pattern without % is matched as a part of the value. */
    private static boolean like(String value, String pattern, boolean caseSensitive) {
        if (value == null) {
            return false;
        }
        String text = pattern.contains("%") ? pattern : "%" + pattern + "%";
        StringBuilder regex = new StringBuilder();
        for (char c : text.toCharArray()) {
            regex.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
        }
        return Pattern.compile(regex.toString(), caseSensitive ? 0 : Pattern.CASE_INSENSITIVE | Pattern.DOTALL)
            .matcher(value).matches();
    }

    private static boolean compare(String value, String wanted, String operator) {
        int order;
        try {
            order = Double.compare(Double.parseDouble(value), Double.parseDouble(wanted));
        } catch (NumberFormatException e) {
            order = value.compareTo(wanted);
        }
        return ">".equals(operator) ? order > 0 : ">=".equals(operator) ? order >= 0 : "<".equals(operator) ? order < 0 : order <= 0;
    }

    private List<Map.Entry<String, Resource>> resources(String type) {
        return new ArrayList<>(inventory.getOrDefault(type, Collections.emptyMap()).entrySet());
    }

    /** A resource's id: its inventory (inner) id, else the id its source gives it. */
    private static String id(Map<String, Object> item) {
        Object id = item.get("innerId") != null ? item.get("innerId") : item.get("outerId");
        return id == null ? null : String.valueOf(id);
    }

    private static List<String> values(Object value) {
        List<String> values = new ArrayList<>();
        if (value instanceof List) {
            ((List<?>) value).forEach(item -> values.add(item == null ? null : String.valueOf(item)));
        } else if (value != null) {
            values.add(String.valueOf(value));
        }
        return values;
    }

    private static List<String> strings(Object value) {
        return values(value);
    }

    private static String first(List<String> values) {
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private static List<Map<String, Object>> maps(Object value) {
        List<Map<String, Object>> maps = new ArrayList<>();
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                if (item instanceof Map) {
                    maps.add((Map<String, Object>) item);
                }
            }
        }
        return maps;
    }

    private static <T> T read(String text, TypeReference<T> type) throws ServiceException {
        try {
            return MAPPER.readValue(text, type);
        } catch (IOException e) {
            throw new ServiceException("cannot read " + text, 400);
        }
    }

    /** One resource: its property values and the time of its last change. */
    private static final class Resource {
        final Map<String, List<String>> values = new ConcurrentHashMap<>();

        final String id;

        volatile long changed;

        Resource(String id) {
            this.id = id;
        }
    }

    /** The criteria text: condition ids joined by and, or, parentheses. */
    private static final class Criteria {
        private final List<String> tokens;

        private final Map<String, Boolean> results;

        private int next;

        Criteria(List<String> tokens, Map<String, Boolean> results) {
            this.tokens = tokens;
            this.results = results;
        }

        boolean or() {
            boolean value = and();
            while (next < tokens.size() && "or".equalsIgnoreCase(tokens.get(next))) {
                next++;
                value |= and();
            }
            return value;
        }

        private boolean and() {
            boolean value = term();
            while (next < tokens.size() && "and".equalsIgnoreCase(tokens.get(next))) {
                next++;
                value &= term();
            }
            return value;
        }

        private boolean term() {
            if (next >= tokens.size()) {
                return true;
            }
            String token = tokens.get(next++);
            if ("(".equals(token)) {
                boolean value = or();
                next++;
                return value;
            }
            if ("not".equalsIgnoreCase(token)) {
                return !term();
            }
            return results.getOrDefault(token, true);
        }
    }
}
