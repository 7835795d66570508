package com.misara.cbb.common.util;

import com.huawei.bsp.roa.common.HttpContext;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the shared library's request helper: reads the caller's address, user, roles and
 * body from the servlet request. The platform's sign-in service is not here; the user and roles
 * come from the request's own user principal, else from the headers "X-User-Name"/"X-User-Roles".
 */
public final class HttpContextUtil {
    private HttpContextUtil() {
    }

    public static String getLoginAddress(HttpServletRequest request) {
        return request == null ? "" : request.getRemoteAddr();
    }

    public static String getUserName(HttpServletRequest request) {
        if (request == null) {
            return "";
        }
        if (request.getRemoteUser() != null) {
            return request.getRemoteUser();
        }
        String user = request.getHeader("X-User-Name");
        return user == null ? "" : user;
    }

    public static String getUserName(HttpContext context) {
        return getUserName(context == null ? null : context.getHttpServletRequest());
    }

    public static String getLoginAddress(HttpContext context) {
        return getLoginAddress(context == null ? null : context.getHttpServletRequest());
    }

    public static String getRoleList(HttpContext context) {
        if (context == null || context.getHttpServletRequest() == null) {
            return "";
        }
        String roles = context.getHttpServletRequest().getHeader("X-User-Roles");
        return roles == null ? "" : roles;
    }

    public static String getRawContent(HttpContext context) {
        if (context == null || context.getHttpServletRequest() == null) {
            return "";
        }
        try (BufferedReader reader = context.getHttpServletRequest().getReader()) {
            return reader.lines().collect(Collectors.joining("\n"));
        } catch (IOException | IllegalStateException e) {
            return "";
        }
    }
}
