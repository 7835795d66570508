package com.huawei.nce.anly.inv.cbb.anlyinv.perfinvquery;

import java.util.Map;

/**
 * Stand-in for a built performance inventory query: the URL of the query service and the request
 * to post to it.
 */
public class PerfInvQueryReqBody {
    private final String url;

    private final Map<String, Object> request;

    public PerfInvQueryReqBody(String url, Map<String, Object> request) {
        this.url = url;
        this.request = request;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, Object> getRequest() {
        return request;
    }
}
