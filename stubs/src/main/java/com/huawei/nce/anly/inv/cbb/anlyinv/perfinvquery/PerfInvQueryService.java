package com.huawei.nce.anly.inv.cbb.anlyinv.perfinvquery;

import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Stand-in for the performance inventory query builder: select, from, where, take and skip build
 * the request {"select", "from", "where": {"filters", "relation"}, "take", "skip"}, which
 * queryInventory hands, with the query service's URL, to the caller's function that sends it.
 */
public class PerfInvQueryService {
    static final String QUERY_URL = "/rest/perfinvolapanlyservice/v1/invdata/query";

    private final List<String> fields = new ArrayList<>();

    private final List<PerfInvFilterBody> filters = new ArrayList<>();

    private String resType;

    private String relation;

    private Integer take;

    private Integer skip;

    /** The properties to read, comma separated. */
    public PerfInvQueryService select(String selectFields) {
        for (String field : selectFields.split(",")) {
            if (!field.trim().isEmpty()) {
                fields.add(field.trim());
            }
        }
        return this;
    }

    public PerfInvQueryService from(String resourceType) {
        this.resType = resourceType;
        return this;
    }

    /** A single condition. */
    public PerfInvQueryService where(PerfInvFilterBody filter) {
        return where(filter.getName(), Arrays.asList(filter));
    }

    /** Conditions joined by a relation over their names, such as "filter_1 and filter_2". */
    public PerfInvQueryService where(String filterRelation, List<PerfInvFilterBody> filterBodies) {
        this.relation = filterRelation;
        this.filters.clear();
        this.filters.addAll(filterBodies);
        return this;
    }

    public PerfInvQueryService take(int count) {
        this.take = count;
        return this;
    }

    /** The number of pages of take records to pass over. */
    public PerfInvQueryService skip(int pages) {
        this.skip = pages;
        return this;
    }

    public PerfInvQueryResponse queryInventory(Function<PerfInvQueryReqBody, PerfInvQueryResponse> sender)
        throws ServiceException {
        if (resType == null || resType.isEmpty()) {
            throw new ServiceException("inventory query without a resource type");
        }
        Map<String, Object> request = new LinkedHashMap<>();
        request.put("select", fields);
        request.put("from", resType);
        if (!filters.isEmpty()) {
            List<Map<String, Object>> conditions = new ArrayList<>();
            for (PerfInvFilterBody filter : filters) {
                Map<String, Object> condition = new LinkedHashMap<>();
                condition.put("name", filter.getName());
                condition.put("column", filter.getColumn());
                condition.put("operator", filter.getOperator());
                condition.put("value", filter.getValue());
                conditions.add(condition);
            }
            Map<String, Object> where = new LinkedHashMap<>();
            where.put("filters", conditions);
            where.put("relation", relation);
            request.put("where", where);
        }
        if (take != null) {
            request.put("take", take);
        }
        if (skip != null) {
            request.put("skip", skip);
        }
        return sender.apply(new PerfInvQueryReqBody(QUERY_URL, request));
    }
}
