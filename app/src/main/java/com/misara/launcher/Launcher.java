package com.misara.launcher;

import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.bsp.roa.host.RestHost;
import com.huawei.bsp.roa.host.Settings;
import com.misara.app.download.LeasedLineReportDownLoad;
import com.misara.app.sysconfig.inventory.ui.servlet.FileDownloadServlet;
import com.misara.app.sysconfig.inventory.ui.servlet.FileUploadServlet;
import com.misara.srv.historydataquery.download.servelet.DruidDumpServiceServlet;

import org.apache.ibatis.jdbc.ScriptRunner;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.ClassPathBeanDefinitionScanner;
import org.springframework.core.type.filter.TypeFilter;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the program: one Spring application context for each service part, with component
 * scanning of that part's own classes only and scheduling enabled, all served by one host.
 */
public final class Launcher {
    private static final Logger LOGGER = LoggerFactory.getLogger(Launcher.class);

    /** Each service and the part folders whose classes it is made of. */
    static final Map<String, String[]> SERVICES = new LinkedHashMap<>();

    static {
        // Parts start in this order, because LinkedHashMap keeps insertion order. Each key also
        // names the part's Spring XML and SQL schema files.
        SERVICES.put("001_com", new String[] {"001_com"});
        SERVICES.put("002_com", new String[] {"002_com"});
        SERVICES.put("003_com", new String[] {"003_com"});
        SERVICES.put("004_com", new String[] {"004_com"});
        SERVICES.put("005_com", new String[] {"005_com"});
        SERVICES.put("006_com", new String[] {"006_com"});
        // 007_com's context also takes the classes built from 010_nbibridgeservice.
        SERVICES.put("007_com", new String[] {"007_com", "010_nbibridgeservice"});
    }

    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        // The arguments name the services to start; with none, all of them start.
        RestHost host = start(RestHost.configuredPort(), args);
        host.join();
    }

    /**
     * Creates the contexts of the named services, or of all when none is named, and starts the host
     * on the given port (0 for any free one).
     */
    public static RestHost start(int port, String... services) throws Exception {
        RestHost host = new RestHost(port);
        List<AnnotationConfigApplicationContext> contexts = new ArrayList<>();
        // The stand-ins of the outside services that the parts call (stubs/, com.misara.outside).
        AnnotationConfigApplicationContext outside = new AnnotationConfigApplicationContext();
        outside.setDisplayName("outside");
        outside.scan("com.misara.outside");
        outside.refresh();
        contexts.add(outside);
        host.addContext(outside);
        // Served from here on, so that a part which calls the stand-ins or a part started before it
        // while it starts is answered.
        host.start();
        LOGGER.info("host serving on port {}", host.getPort());
        List<String> named = List.of(services);
        for (Map.Entry<String, String[]> service : SERVICES.entrySet()) {
            // Names that match no key start nothing and are not reported.
            if (!named.isEmpty() && !named.contains(service.getKey())) {
                continue;
            }
            AnnotationConfigApplicationContext context;
            try {
                context = createContext(service.getKey(), service.getValue());
            } catch (RuntimeException e) {
                LOGGER.error("part {} failed to start", service.getKey(), e);
                continue;
            }
            if (context == null) {
                LOGGER.info("part {} has no classes in the build, not started", service.getKey());
                continue;
            }
            contexts.add(context);
            host.addContext(context);
            addServlets(host, service.getKey());
            LOGGER.info("started part {} with {} beans", service.getKey(), context.getBeanDefinitionCount());
        }
        // Stops the host first, then closes every context, the outside one included.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            host.stop();
            contexts.forEach(AnnotationConfigApplicationContext::close);
        }));
        return host;
    }

    /** The servlets of a service, at the paths they are called at. */
    private static void addServlets(RestHost host, String service) {
        if ("001_com".equals(service)) {
            host.addServlet("/rest/misara/app/sysconfig/download", new FileDownloadServlet());
            host.addServlet("/rest/misara/app/sysconfig/upload", new FileUploadServlet());
        } else if ("004_com".equals(service)) {
            host.addServlet("/rest/analyzerleasedlineservice/v1/exporttask/download", new LeasedLineReportDownLoad());
        } else if ("003_com".equals(service)) {
            host.addServlet("/rest/perfolapservice/v1/export-tasks/*", new DruidDumpServiceServlet());
        }
    }

    static AnnotationConfigApplicationContext createContext(String name, String[] folders) {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        context.setDisplayName(name);
        // Launcher's class loader, so the scan and the XML see the same classes the host loaded.
        context.setClassLoader(Launcher.class.getClassLoader());
        ClassPathBeanDefinitionScanner scanner = new ClassPathBeanDefinitionScanner(context);
        // Without this filter, scanning the shared packages would pull every part's beans into
        // each context.
        scanner.addExcludeFilter(notIn(folders));
        // Returns null before anything is registered or created when the part has no classes; the
        // caller treats that as "not started".
        int found = scanner.scan("com.misara", "com.huawei");
        if (found == 0) {
            return null;
        }
        // The platform's MyBatis mapper manager, which the parts' services take by this name.
        context.registerBean("mapperManager", MapperManager.class);
        // The beans that the part's own Spring XML defines, set up with their properties.
        new XmlBeanDefinitionReader(context).loadBeanDefinitions("classpath*:META-INF/spring/" + name + ".xml");
        context.register(SchedulingSetup.class);
        // Tables are created before refresh, so beans that read the database while starting find
        // their tables.
        createTables(name + ".sql", "db");
        createTables(name + "-history.sql", "db.history");
        context.refresh();
        return context;
    }

    /**
     * Runs a schema of a part, META-INF/db/<part>.sql (or <part>-history.sql, of the history data store), where
     * it ships one, on the database of the settings of the prefix (db, or db.history).
     */
    static void createTables(String file, String prefix) {
        // A part without a schema file is skipped silently.
        InputStream schema = Launcher.class.getClassLoader().getResourceAsStream("META-INF/db/" + file);
        if (schema == null) {
            return;
        }
        try (InputStream in = schema; Connection connection = DriverManager.getConnection(
            Settings.get(prefix + ".url", "jdbc:mariadb://127.0.0.1:3306/misara"), Settings.get(prefix + ".user", "misara"),
            Settings.get(prefix + ".password", ""))) {
            ScriptRunner runner = new ScriptRunner(connection);
            runner.setLogWriter(null);
            // The first failing statement stops the rest of the script. The error is caught and
            // logged below, so the context still refreshes.
            runner.setStopOnError(true);
            runner.runScript(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException | SQLException | RuntimeException e) {
            LOGGER.error("tables of {} not created", file, e);
        }
    }

    /** Leaves out every class that was not compiled from one of the given part folders. */
    private static TypeFilter notIn(String[] folders) {
        return (reader, factory) -> {
            String location;
            try {
                location = reader.getResource().getURL().toString();
            } catch (IOException e) {
                // Returning true excludes the class, so a class whose location cannot be read is
                // left out.
                return true;
            }
            for (String folder : folders) {
                // Keeps a class from a build folder such as ".../007_com/target/classes/com/..."
                // or from a jar whose name starts with the folder, such as
                // ".../010_nbibridgeservice-1.jar".
                if (location.contains("/" + folder + "/target/classes/") || location.contains("/" + folder + "-")) {
                    return false;
                }
            }
            return true;
        };
    }
}
