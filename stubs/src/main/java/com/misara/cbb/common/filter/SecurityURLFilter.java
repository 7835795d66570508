package com.misara.cbb.common.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the outside security URL filter of an application: the sign-in check of the
 * platform is not part of this program, so every request that reaches this filter is refused
 * with 401.
 */
public class SecurityURLFilter implements Filter {
    private final String appName;

    public SecurityURLFilter(String appName) {
        this.appName = appName;
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
        throws IOException, ServletException {
        if (response instanceof HttpServletResponse) {
            ((HttpServletResponse) response).sendError(HttpServletResponse.SC_UNAUTHORIZED,
                "not signed in to " + appName);
        }
    }
}
