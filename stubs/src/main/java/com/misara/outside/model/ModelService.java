package com.misara.outside.model;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.PathParam;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.host.Settings;

import org.springframework.stereotype.Component;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the model service of the system configuration: answers the solutions and the
 * resource specifications (with their properties and indicators) from the model data file
 * (setting model.file, default etc/model/model.json under app.root), read once; it also tells the
 * inventory stand-in the ids of type and property names.
 */
@Component
@Path("/misaRa/svc-sysconfig/v1/model")
public class ModelService {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private List<Map<String, Object>> solutions;

    /** The solutions: id and name. */
    @GET
    @Path("/solution")
    public List<Map<String, Object>> getSolutions() throws ServiceException {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> solution : solutions()) {
            list.add(withId(solution.get("id"), solution.get("name")));
        }
        return list;
    }

    /** One solution with its resource specifications. */
    @GET
    @Path("/solution/{id}")
    public Map<String, Object> getSolution(@PathParam("id") String id) throws ServiceException {
        for (Map<String, Object> solution : solutions()) {
            if (String.valueOf(solution.get("id")).equals(id)) {
                Map<String, Object> answer = withId(solution.get("id"), solution.get("name"));
                List<Map<String, Object>> specs = new ArrayList<>();
                for (Map<String, Object> spec : specs(solution)) {
                    specs.add(spec(solution, spec));
                }
                answer.put("resSpecifications", specs);
                return answer;
            }
        }
        throw new ServiceException("no solution " + id, 404);
    }

    /** The resource specifications of the solutions, a JSON list as text under "response". */
    @GET
    @Path("/res_spec")
    public Map<String, Object> getResSpecs(@QueryParam("solution_ids") String solutionIds) throws ServiceException {
        List<Object> ids = new ArrayList<>();
        if (solutionIds != null && !solutionIds.isBlank()) {
            ids = read(solutionIds, new TypeReference<List<Object>>() { });
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> solution : solutions()) {
            if (ids.isEmpty() || ids.stream().anyMatch(id -> String.valueOf(id).equals(String.valueOf(solution.get("id"))))) {
                for (Map<String, Object> spec : specs(solution)) {
                    list.add(spec(solution, spec));
                }
            }
        }
        return response(list);
    }

    /** One resource specification. */
    @GET
    @Path("/res_spec/{id}")
    public Map<String, Object> getResSpec(@PathParam("id") String id) throws ServiceException {
        for (Map<String, Object> solution : solutions()) {
            for (Map<String, Object> spec : specs(solution)) {
                if (String.valueOf(spec.get("id")).equals(id)) {
                    return spec(solution, spec);
                }
            }
        }
        throw new ServiceException("no resource specification " + id, 404);
    }

    /**
     * The properties of one resource specification, a JSON list as text under "response"; a
     * property whose kind the model data file does not give is of kind 0 (a plain property).
     */
    @GET
    @Path("/inventory/res_spec/{id}")
    public Map<String, Object> getProperties(@PathParam("id") String id) throws ServiceException {
        Map<String, Object> spec = getResSpec(id);
        List<Map<String, Object>> properties = new ArrayList<>();
        for (Object item : (List<?>) spec.get("propertySpecification")) {
            Map<String, Object> property = new LinkedHashMap<>((Map<String, Object>) item);
            property.put("owner", spec.get("id"));
            property.putIfAbsent("kind", 0);
            properties.add(property);
        }
        return response(properties);
    }

    /** The type id of a resource specification name or id, or the text itself when unknown. */
    public String typeId(String type) {
        try {
            for (Map<String, Object> solution : solutions()) {
                for (Map<String, Object> spec : specs(solution)) {
                    if (type.equalsIgnoreCase(String.valueOf(spec.get("name"))) || type.equals(String.valueOf(spec.get("id")))) {
                        return String.valueOf(spec.get("id"));
                    }
                }
            }
        } catch (ServiceException e) {
            return type;
        }
        return type;
    }

    /** The property id of a property name of a type (names compared without case), or the name itself. */
    public String propertyId(String typeId, String property) {
        try {
            for (Map<String, Object> solution : solutions()) {
                for (Map<String, Object> spec : specs(solution)) {
                    if (String.valueOf(spec.get("id")).equals(typeId)) {
                        for (Map<String, Object> item : list(spec.get("properties"))) {
                            if (property.equalsIgnoreCase(String.valueOf(item.get("name")))) {
                                return String.valueOf(item.get("id"));
                            }
                        }
                    }
                }
            }
        } catch (ServiceException e) {
            return property;
        }
        return property;
    }

    private static Map<String, Object> spec(Map<String, Object> solution, Map<String, Object> spec) {
        Map<String, Object> answer = withId(spec.get("id"), spec.get("name"));
        answer.put("solutionID", solution.get("id"));
        List<Map<String, Object>> properties = new ArrayList<>();
        for (Map<String, Object> property : list(spec.get("properties"))) {
            properties.add(withId(property.get("id"), property.get("name")));
        }
        answer.put("propertySpecification", properties);
        List<Map<String, Object>> indicators = new ArrayList<>();
        for (Map<String, Object> indicator : list(spec.get("indicators"))) {
            Map<String, Object> item = withId(indicator.get("id"), indicator.get("name"));
            item.put("indicatorFormula", indicator.get("formula"));
            indicators.add(item);
        }
        answer.put("indicatorSpecification", indicators);
        return answer;
    }

    /** The callers read "id" or "ID" for the same id. */
    private static Map<String, Object> withId(Object id, Object name) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", id);
        map.put("ID", id);
        map.put("name", name);
        return map;
    }

    private static Map<String, Object> response(Object list) throws ServiceException {
        Map<String, Object> answer = new LinkedHashMap<>();
        try {
            answer.put("response", MAPPER.writeValueAsString(list));
        } catch (IOException e) {
            throw new ServiceException("cannot write the model", e);
        }
        return answer;
    }

    private static List<Map<String, Object>> specs(Map<String, Object> solution) {
        return list(solution.get("resSpecifications"));
    }

    private static List<Map<String, Object>> list(Object value) {
        return value instanceof List ? (List<Map<String, Object>>) value : new ArrayList<>();
    }

    private synchronized List<Map<String, Object>> solutions() throws ServiceException {
        if (solutions == null) {
            File file = new File(Settings.get("app.root", System.getProperty("user.dir")),
                Settings.get("model.file", "etc/model/model.json"));
            try {
                Map<String, List<Map<String, Object>>> model = MAPPER.readValue(file,
                    new TypeReference<Map<String, List<Map<String, Object>>>>() { });
                solutions = model.getOrDefault("solutions", new ArrayList<>());
            } catch (IOException e) {
                throw new ServiceException("model data file " + file + " cannot be read: " + e.getMessage(), 500);
            }
        }
        return solutions;
    }

    private static <T> T read(String text, TypeReference<T> type) throws ServiceException {
        try {
            return MAPPER.readValue(text, type);
        } catch (IOException e) {
            throw new ServiceException("cannot read " + text, 400);
        }
    }
}
