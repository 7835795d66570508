package com.huawei.bsp.roa.host;

import com.huawei.bsp.roa.annotation.Path;
import com.puer.framework.base.service.IResource;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.springframework.context.ApplicationContext;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.util.ClassUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServlet;

/**
 * Stand-in for the platform host that served the services: embedded Jetty on a localhost port,
 * serving the ROA resource beans (classes carrying @Path) of the parts' Spring contexts under
 * /rest (those whose @Path starts with "/restconf" or "/netdata" under /restconf or /netdata too), the framework resources
 * (IResource without @Path) at their resource URIs, and the
 * servlets added with addServlet at their own path specs. Contexts and servlets added after the
 * start are served from then on.
 */
public final class RestHost {
    private final Server server;

    private final ServerConnector connector;

    private final List<ApplicationContext> contexts = new ArrayList<>();

    private final Map<String, HttpServlet> servlets = new LinkedHashMap<>();

    private final RoaServlet resources = new RoaServlet();

    private ServletContextHandler handler;

    private static volatile int startedPort;

    public RestHost(int port) {
        server = new Server();
        connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        connector.setPort(port);
        server.addConnector(connector);
    }

    /** The port from the settings. */
    public static int configuredPort() {
        return Settings.getInt("host.port", 18080);
    }

    public void addContext(ApplicationContext context) {
        contexts.add(context);
        if (handler != null) {
            addResources(context);
        }
    }

    private void addResources(ApplicationContext context) {
        for (Object bean : context.getBeansWithAnnotation(Path.class).values()) {
            resources.addResource(bean);
        }
        for (IResource<?> bean : context.getBeansOfType(IResource.class).values()) {
            if (AnnotationUtils.findAnnotation(ClassUtils.getUserClass(bean), Path.class) == null) {
                resources.addFrameworkResource(bean, '/' + bean.getResUri());
            }
        }
    }

    /**
     * Serves the servlet at the path spec (e.g. "/rest/misara/upload" or "/rest/files/*"); an
     * exact or longer spec wins over the resources' "/rest/*".
     */
    public void addServlet(String pathSpec, HttpServlet servlet) {
        servlets.put(pathSpec, servlet);
        if (handler != null) {
            handler.addServlet(new ServletHolder(servlet), pathSpec);
        }
    }

    public void start() throws Exception {
        handler = new ServletContextHandler();
        handler.setContextPath("/");
        contexts.forEach(this::addResources);
        handler.addServlet(new ServletHolder(resources), "/rest/*");
        handler.addServlet(new ServletHolder(resources), "/restconf/*");
        handler.addServlet(new ServletHolder(resources), "/netdata/*");
        for (Map.Entry<String, HttpServlet> servlet : servlets.entrySet()) {
            handler.addServlet(new ServletHolder(servlet.getValue()), servlet.getKey());
        }
        server.setHandler(handler);
        server.start();
        startedPort = getPort();
    }

    /** The port of the host started last in this program, 0 when none is started. */
    public static int startedPort() {
        return startedPort;
    }

    public int getPort() {
        return connector.getLocalPort();
    }

    public void join() throws InterruptedException {
        server.join();
    }

    public void stop() {
        try {
            server.stop();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
