package com.huawei.bsp.roa.host;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.DEL;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.PUT;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.PathParam;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.bsp.roa.exceptionFrame.RoaExceptionInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.support.AopUtils;
import org.springframework.beans.SimpleTypeConverter;
import org.springframework.beans.TypeMismatchException;
import org.springframework.core.MethodParameter;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.util.ClassUtils;
import org.springframework.util.ReflectionUtils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Part of the host stand-in: serves the ROA resource beans under /rest (those whose @Path starts
 * with "/restconf" or "/netdata" under /restconf or /netdata too). Each public method with a verb
 * annotation (GET, POST, PUT, DEL) answers the class's @Path joined with its own @Path,
 * where {name} matches one path segment for @PathParam("name"). Parameters take the HttpContext,
 * the servlet request or response, @QueryParam and @PathParam values converted to their type,
 * and the request body (raw text for a String, else JSON) for the one parameter without
 * annotation. The return value is written as JSON (a String as it is, void or null as an empty
 * 200); a ServiceException is answered with its HTTP code and a RoaExceptionInfo body, a body or
 * parameter that cannot be read with 400, any other failure with 500.
 */
final class RoaServlet extends HttpServlet {
    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = LoggerFactory.getLogger(RoaServlet.class);

    private static final Pattern TEMPLATE = Pattern.compile("\\{\\s*(\\w[\\w.-]*)\\s*}");

    private static final ObjectMapper MAPPER = new ObjectMapper()
        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private final transient List<Route> routes = new CopyOnWriteArrayList<>();

    /** Registers the resource methods of the bean, whose class carries @Path. */
    void addResource(Object bean) {
        Class<?> type = ClassUtils.getUserClass(AopUtils.getTargetClass(bean));
        Path base = AnnotationUtils.findAnnotation(type, Path.class);
        addResource(bean, base == null ? "" : base.value(), false);
    }

    /**
     * Registers the resource methods of a framework resource (IResource) served at its resource
     * URI; a public method of its own class without a verb annotation answers POST there, the
     * one parameter without annotation taking the body.
     */
    void addFrameworkResource(Object bean, String resUri) {
        addResource(bean, resUri, true);
    }

    private void addResource(Object bean, String basePath, boolean framework) {
        Class<?> type = ClassUtils.getUserClass(AopUtils.getTargetClass(bean));
        for (Method method : ReflectionUtils.getUniqueDeclaredMethods(type, ReflectionUtils.USER_DECLARED_METHODS)) {
            String verb = verbOf(method);
            if (verb == null && framework && method.getDeclaringClass() == type && !"getResUri".equals(method.getName())) {
                verb = "POST";
            }
            if (verb == null || !java.lang.reflect.Modifier.isPublic(method.getModifiers())) {
                continue;
            }
            Path own = AnnotationUtils.findAnnotation(method, Path.class);
            String template = normalize(basePath + '/' + (own == null ? "" : own.value()));
            Route route = new Route(verb, template, bean, method, AopUtils.selectInvocableMethod(method, bean.getClass()));
            routes.add(route);
            LOGGER.info("ROA {} /rest{} -> {}.{}", verb, template, type.getSimpleName(), method.getName());
        }
        // Literal paths before templates, longer literal parts first.
        routes.sort(Comparator.comparingInt((Route r) -> r.names.size()).thenComparingInt(r -> -r.literalLength));
    }

    @Override
    protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // Under /restconf (or /netdata) the resources whose @Path starts with "/restconf" (or "/netdata") answer.
        String path = normalize(("/rest".equals(request.getServletPath()) ? "" : request.getServletPath())
            + (request.getPathInfo() == null ? "" : request.getPathInfo()));
        String verb = request.getMethod();
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher matcher = route.pattern.matcher(path);
            if (!matcher.matches()) {
                continue;
            }
            pathKnown = true;
            if (route.verb.equals(verb)) {
                invoke(route, matcher, request, response);
                return;
            }
        }
        fail(response, pathKnown ? HttpServletResponse.SC_METHOD_NOT_ALLOWED : HttpServletResponse.SC_NOT_FOUND,
            null, verb + " /rest" + path + (pathKnown ? " is not allowed" : " is not served"));
    }

    private void invoke(Route route, Matcher matcher, HttpServletRequest request, HttpServletResponse response)
        throws IOException {
        Object[] args;
        try {
            args = arguments(route, matcher, request, response);
        } catch (IOException | IllegalArgumentException | TypeMismatchException e) {
            fail(response, HttpServletResponse.SC_BAD_REQUEST, null, "bad request: " + e.getMessage());
            return;
        }
        Object result;
        try {
            result = route.invocable.invoke(route.bean, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getTargetException();
            if (cause instanceof ServiceException) {
                ServiceException error = (ServiceException) cause;
                int code = error.getHttpCode() >= 400 && error.getHttpCode() < 600 ? error.getHttpCode()
                    : HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
                fail(response, code, error, error.getMessage());
            } else {
                LOGGER.error("{} {} failed", route.verb, route.template, cause);
                fail(response, HttpServletResponse.SC_INTERNAL_SERVER_ERROR, null, String.valueOf(cause));
            }
            return;
        } catch (IllegalAccessException e) {
            fail(response, HttpServletResponse.SC_INTERNAL_SERVER_ERROR, null, e.getMessage());
            return;
        }
        if (response.isCommitted() || result == null) {
            return;
        }
        response.setContentType(route.produces.contains("charset") ? route.produces : route.produces + ";charset=UTF-8");
        byte[] body = result instanceof String ? ((String) result).getBytes(StandardCharsets.UTF_8)
            : MAPPER.writeValueAsBytes(result);
        response.getOutputStream().write(body);
    }

    private Object[] arguments(Route route, Matcher matcher, HttpServletRequest request, HttpServletResponse response)
        throws IOException {
        Method method = route.method;
        Object[] args = new Object[method.getParameterCount()];
        SimpleTypeConverter converter = new SimpleTypeConverter();
        for (int i = 0; i < args.length; i++) {
            MethodParameter parameter = new MethodParameter(method, i);
            Class<?> type = parameter.getParameterType();
            QueryParam query = parameter.getParameterAnnotation(QueryParam.class);
            PathParam pathParam = parameter.getParameterAnnotation(PathParam.class);
            if (type == HttpContext.class) {
                args[i] = new HttpContext(request, response);
            } else if (type == HttpServletRequest.class) {
                args[i] = request;
            } else if (type == HttpServletResponse.class) {
                args[i] = response;
            } else if (query != null) {
                Object value = type.isArray() || Collection.class.isAssignableFrom(type)
                    ? request.getParameterValues(query.value()) : request.getParameter(query.value());
                args[i] = convert(converter, value, parameter);
            } else if (pathParam != null) {
                int group = route.names.indexOf(pathParam.value());
                String value = group < 0 ? null
                    : URLDecoder.decode(matcher.group(group + 1).replace("+", "%2B"), StandardCharsets.UTF_8);
                args[i] = convert(converter, value, parameter);
            } else {
                args[i] = body(request, parameter);
            }
        }
        return args;
    }

    private static Object convert(SimpleTypeConverter converter, Object value, MethodParameter parameter) {
        Class<?> type = parameter.getParameterType();
        if (value == null) {
            return type.isPrimitive() ? converter.convertIfNecessary(type == boolean.class ? "false" : "0", type) : null;
        }
        return converter.convertIfNecessary(value, type, parameter);
    }

    private static Object body(HttpServletRequest request, MethodParameter parameter) throws IOException {
        byte[] bytes = request.getInputStream().readAllBytes();
        String charset = request.getCharacterEncoding() == null ? "UTF-8" : request.getCharacterEncoding();
        String text = new String(bytes, charset);
        if (parameter.getParameterType() == String.class) {
            return text;
        }
        if (text.isBlank()) {
            return null;
        }
        JavaType type = MAPPER.getTypeFactory().constructType(parameter.getGenericParameterType());
        return MAPPER.readValue(text, type);
    }

    private static void fail(HttpServletResponse response, int code, ServiceException error, String message)
        throws IOException {
        if (response.isCommitted()) {
            return;
        }
        RoaExceptionInfo info = new RoaExceptionInfo();
        info.setHttpCode(code);
        info.setMessage(message);
        if (error != null) {
            info.setExceptionId(error.getId());
            if (error.getExceptionArgs() != null) {
                info.setDescArgs(error.getExceptionArgs().getDescArgs());
                info.setReasonArgs(error.getExceptionArgs().getReasonArgs());
                info.setDetailArgs(error.getExceptionArgs().getDetailArgs());
                info.setAdviceArgs(error.getExceptionArgs().getAdviceArgs());
            }
        }
        response.resetBuffer();
        response.setStatus(code);
        response.setContentType("application/json;charset=UTF-8");
        response.getOutputStream().write(MAPPER.writeValueAsBytes(info));
    }

    private static String verbOf(Method method) {
        if (AnnotationUtils.findAnnotation(method, GET.class) != null) {
            return "GET";
        }
        if (AnnotationUtils.findAnnotation(method, POST.class) != null) {
            return "POST";
        }
        if (AnnotationUtils.findAnnotation(method, PUT.class) != null) {
            return "PUT";
        }
        if (AnnotationUtils.findAnnotation(method, DEL.class) != null) {
            return "DELETE";
        }
        return null;
    }

    /** A path with one leading slash, no doubled or trailing slashes. */
    static String normalize(String path) {
        String joined = ('/' + path.trim()).replaceAll("/{2,}", "/");
        return joined.length() > 1 && joined.endsWith("/") ? joined.substring(0, joined.length() - 1) : joined;
    }

    /** One resource method and the path template it answers. */
    private static final class Route {
        final String verb;

        final String template;

        final Object bean;

        final Method method;

        final Method invocable;

        final Pattern pattern;

        final List<String> names = new ArrayList<>();

        final int literalLength;

        final String produces;

        Route(String verb, String template, Object bean, Method method, Method invocable) {
            this.verb = verb;
            this.template = template;
            this.bean = bean;
            this.method = method;
            this.invocable = invocable;
            StringBuilder regex = new StringBuilder();
            Matcher matcher = TEMPLATE.matcher(template);
            int from = 0;
            int literal = 0;
            while (matcher.find()) {
                regex.append(Pattern.quote(template.substring(from, matcher.start())));
                literal += matcher.start() - from;
                regex.append("([^/]+)");
                names.add(matcher.group(1));
                from = matcher.end();
            }
            regex.append(Pattern.quote(template.substring(from)));
            this.literalLength = literal + template.length() - from;
            this.pattern = Pattern.compile(regex.toString());
            Produces own = AnnotationUtils.findAnnotation(method, Produces.class);
            Produces shared = AnnotationUtils.findAnnotation(method.getDeclaringClass(), Produces.class);
            String[] types = own != null ? own.value() : shared != null ? shared.value() : new String[0];
            this.produces = Arrays.stream(types).findFirst().orElse("application/json");
        }
    }
}
