package com.misara.outside.idgen;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.QueryParam;

import org.springframework.stereotype.Component;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the inventory id generator: hands out a unique id pair (a UUID and a long id) for
 * each external id it is asked for, the same pair again for the same external id, and keeps the
 * pairs in memory; the queries by UUID, long id, U2000 UUID or FDN answer the pairs it knows.
 */
@Component
@Path("/")
public class IdGeneratorService {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final List<Map<String, String>> ids = new CopyOnWriteArrayList<>();

    private final AtomicLong lastLongId = new AtomicLong(System.currentTimeMillis());

    /** {"exids": [{"exid": ...}]}: the ids of each external id, new ones given out; {"ids": [...]}. */
    @POST
    @Path("/utrafficinvidgenservice/v3/ids")
    public Map<String, Object> generate(Map<String, List<Map<String, String>>> request) throws ServiceException {
        if (request == null || request.get("exids") == null) {
            throw new ServiceException("no exids", 400);
        }
        List<Map<String, String>> answer = new ArrayList<>();
        for (Map<String, String> item : request.get("exids")) {
            String exid = item.get("exid");
            if (exid != null) {
                answer.add(idOf(exid));
            }
        }
        return ids(answer);
    }

    /** The known ids of the UUIDs (a JSON list in "uuids"). */
    @GET
    @Path("/utrafficinvidgenservice/v3/ids")
    public Map<String, Object> byUuids(@QueryParam("uuids") String uuids) throws ServiceException {
        Map<String, Object> request = new LinkedHashMap<>();
        request.put("uuids", read(uuids == null ? "[]" : uuids));
        return query(request);
    }

    /** The known ids of the lists "longids", "uuids", "u2000uuids" and "fdn". */
    @POST
    @Path("/utrafficinvidgenservice/v3/data")
    public Map<String, Object> query(Map<String, Object> request) throws ServiceException {
        if (request == null) {
            throw new ServiceException("no ids asked for", 400);
        }
        List<Map<String, String>> answer = new ArrayList<>();
        for (Map<String, String> id : ids) {
            if (asked(request, "longids", id.get("longid")) || asked(request, "uuids", id.get("uuid"))
                || asked(request, "u2000uuids", id.get("u2000uuid")) || asked(request, "fdn", id.get("fdn"))) {
                answer.add(id);
            }
        }
        return ids(answer);
    }

    /** The same query under the platform's id generator path. */
    @POST
    @Path("/svc/idgen/v3/data/ids")
    public Map<String, Object> queryData(Map<String, Object> request) throws ServiceException {
        return query(request);
    }

    /** The inner (long) ids of "{type id}_{outer id}" keys, new ones given out. */
    @POST
    @Path("/idgen/v1/ids/query")
    public Map<String, String> innerIds(List<String> outerTypeIds) throws ServiceException {
        if (outerTypeIds == null) {
            throw new ServiceException("no ids asked for", 400);
        }
        Map<String, String> answer = new LinkedHashMap<>();
        for (String outerTypeId : outerTypeIds) {
            answer.put(outerTypeId, idOf(outerTypeId).get("longid"));
        }
        return answer;
    }

    private synchronized Map<String, String> idOf(String exid) {
        for (Map<String, String> id : ids) {
            if (exid.equals(id.get("exid"))) {
                return id;
            }
        }
        Map<String, String> id = new LinkedHashMap<>();
        id.put("exid", exid);
        id.put("uuid", UUID.randomUUID().toString());
        id.put("longid", String.valueOf(lastLongId.incrementAndGet()));
        ids.add(id);
        return id;
    }

    private static boolean asked(Map<String, Object> request, String list, String value) {
        Object values = request.get(list);
        return value != null && values instanceof List && ((List<?>) values).stream().anyMatch(v -> value.equals(String.valueOf(v)));
    }

    private static Map<String, Object> ids(List<Map<String, String>> list) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("ids", list);
        return answer;
    }

    private static List<String> read(String text) throws ServiceException {
        try {
            return MAPPER.readValue(text, new TypeReference<List<String>>() { });
        } catch (IOException e) {
            throw new ServiceException("cannot read " + text, 400);
        }
    }
}
