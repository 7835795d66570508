package com.misara.outside.olap;

import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;

import org.springframework.stereotype.Component;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/*
 * Stand-in for the OLAP query engine that the performance data queries and exports of 004_com ask
 * (/rest/olap/v1/query and /newmodel/query, the paths of the query library in stubs/). The engine
 * and its data sets are not part of this program: every query is answered as one over no stored
 * data, with no rows and a total of 0.
 */
@Component
@Path("/olap/v1")
public class OlapQueryService {
    @POST
    @Path("/query")
    public Map<String, Object> query(String request) {
        return noRows();
    }

    @POST
    @Path("/newmodel/query")
    public Map<String, Object> newModelQuery(String request) {
        return noRows();
    }

    private static Map<String, Object> noRows() {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("resultSet", new ArrayList<>());
        response.put("total", 0);
        return response;
    }
}
