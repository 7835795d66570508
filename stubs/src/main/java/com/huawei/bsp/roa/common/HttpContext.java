package com.huawei.bsp.roa.common;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the platform's ROA request context: wraps the servlet request and response of the
 * call that the host hands to a resource method.
 */
public class HttpContext {
    private final HttpServletRequest request;

    /** Named as callers that read the response by reflection expect. */
    private final HttpServletResponse httpServletResponse;

    public HttpContext(HttpServletRequest request, HttpServletResponse response) {
        this.request = request;
        this.httpServletResponse = response;
    }

    public HttpServletRequest getHttpServletRequest() {
        return request;
    }

    public HttpServletResponse getHttpServletResponse() {
        return httpServletResponse;
    }

    /** Sets the HTTP status of the answer. */
    public void setResponseStatus(int status) {
        if (httpServletResponse != null) {
            httpServletResponse.setStatus(status);
        }
    }
}
