package com.huawei.bsp.roa.common;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the platform's ROA request context: wraps the servlet request and response of the
 * call that the host hands to a resource method.
 */
public class HttpContext {
    private final HttpServletRequest request;

    private final HttpServletResponse response;

    public HttpContext(HttpServletRequest request, HttpServletResponse response) {
        this.request = request;
        this.response = response;
    }

    public HttpServletRequest getHttpServletRequest() {
        return request;
    }

    public HttpServletResponse getHttpServletResponse() {
        return response;
    }

    /** Sets the HTTP status of the answer. */
    public void setResponseStatus(int status) {
        if (response != null) {
            response.setStatus(status);
        }
    }
}
