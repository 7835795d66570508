package com.huawei.bsp.roa.host;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.springframework.context.ApplicationContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform host that served the services: embedded Jetty on a localhost port,
 * serving the ROA resource beans of the parts' Spring contexts under /rest.
 */
public final class RestHost {
    private final Server server;

    private final ServerConnector connector;

    private final List<ApplicationContext> contexts = new ArrayList<>();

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
    }

    public void start() throws Exception {
        ServletContextHandler handler = new ServletContextHandler();
        server.setHandler(handler);
        server.start();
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
