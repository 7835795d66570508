package com.misara.outside.ems;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.roa.host.Settings;
import com.misara.cbb.common.util.AESTool;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.stereotype.Component;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Plain stand-in for the EMS adapter (a system that commands the devices of an EMS), as 005_com's
 * auto monitoring calls it over HTTPS at the analyzer server's address of etc/sysconf/nodelist.json
 * and port 13170: the performance interface /u2000/pms (session, templateIndicator, createinstance,
 * deleteinstance). It listens on 127.0.0.1 at the setting ems.adapter.port (default 13170) with the
 * installation's internal certificate, the one that 005_com trusts (server.p12 in etc/ssl/internal under
 * oss.root, its password in manifest.json in the cipher of aes.key); without it, it does not start. It
 * keeps the templates it is asked to create by name and the instances created from them (template,
 * EMS resource type, NE and resource), and answers each session's instance progress from what it did.
 * A second start in the same process finds the port taken and leaves the first one serving.
 */
@Component
public class EmsAdapterServer implements InitializingBean, DisposableBean {
    private static final Logger LOGGER = LoggerFactory.getLogger(EmsAdapterServer.class);

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private static final String PMS = "/u2000/pms/";

    private final Map<String, JsonNode> templates = new ConcurrentHashMap<>();

    private final Map<String, JsonNode> instances = new ConcurrentHashMap<>();

    /** The last progress of each session and operation ("42#createinstance"). */
    private final Map<String, ObjectNode> progress = new ConcurrentHashMap<>();

    private final Map<String, Boolean> sessions = new ConcurrentHashMap<>();

    private final AtomicLong lastSession = new AtomicLong(System.currentTimeMillis());

    private HttpsServer server;

    @Override
    public void afterPropertiesSet() {
        Path store = Paths.get(DefaultEnvUtil.getOssRoot(), "etc", "ssl", "internal");
        int port = Settings.getInt("ems.adapter.port", 13170);
        try {
            JsonNode manifest = MAPPER.readTree(store.resolve("manifest.json").toFile());
            char[] password = AESTool.decrypt(manifest.path("filelist").path("server.p12").path("storePass").asText())
                .toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(store.resolve("server.p12"))) {
                keys.load(in, password);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLSv1.2");
            context.init(keyManagers.getKeyManagers(), null, null);
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(context));
            server.createContext("/u2000/", this::handle);
            server.start();
            LOGGER.info("EMS adapter stand-in serving on 127.0.0.1:{}", port);
        } catch (IOException | GeneralSecurityException | RuntimeException e) {
            LOGGER.warn("EMS adapter stand-in not started on port {} (store {}): {}", port, store, e.toString());
            server = null;
        }
    }

    @Override
    public void destroy() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        // "sessionID=42,en_US" on a request, "sessionID=42" on a progress query.
        String session = query == null ? "" : query.replaceFirst("^sessionID=", "").split(",")[0];
        Object answer;
        try (InputStream in = exchange.getRequestBody()) {
            JsonNode body = "POST".equals(exchange.getRequestMethod()) ? MAPPER.readTree(in) : null;
            if ((PMS + "session").equals(path)) {
                String id = String.valueOf(lastSession.incrementAndGet());
                sessions.put(id, true);
                answer = Map.of("sessionID", id);
            } else if ((PMS + "templateIndicator").equals(path) && body != null) {
                answer = createTemplates(body);
            } else if ((path.equals(PMS + "createinstance") || path.equals(PMS + "deleteinstance"))
                && sessions.containsKey(session)) {
                String operation = path.substring(PMS.length());
                answer = body == null ? progress.get(session + "#" + operation) : handleInstances(body, session, operation);
            } else {
                answer = null;
            }
        } catch (IOException e) {
            answer = null;
        }
        byte[] content = answer == null ? new byte[0] : MAPPER.writeValueAsBytes(answer);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, content.length == 0 ? -1 : content.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(content);
        }
    }

    /** Keeps each template that has a name, a period and indicators (or members); answers a result for each. */
    private ObjectNode createTemplates(JsonNode body) {
        ObjectNode answer = MAPPER.createObjectNode();
        ArrayNode results = answer.putArray("resultLst");
        for (JsonNode template : body.path("templates")) {
            String name = template.path("templateName").asText("");
            boolean valid = !name.isEmpty() && template.path("period").asInt() > 0
                && (template.path("indicatorIDs").size() > 0 || template.path("members").size() > 0);
            if (valid) {
                templates.put(name, template);
            }
            ObjectNode result = results.addObject();
            result.put("resType", template.path("resType").asInt());
            result.put("templateName", name);
            result.put("errorCode", valid ? 0 : 1);
            result.put("errorMessage", valid ? "" : "template without name, period or indicators");
        }
        return answer;
    }

    /**
     * Creates (or deletes) an instance of the named template for each resource and EMS resource type;
     * a resource whose template is not held (or, on delete, whose instance is not held) fails.
     */
    private ObjectNode handleInstances(JsonNode body, String session, String operation) {
        boolean create = "createinstance".equals(operation);
        String template = body.path("templateName").asText("");
        ObjectNode answer = MAPPER.createObjectNode();
        ArrayNode failures = MAPPER.createArrayNode();
        int success = 0;
        for (JsonNode resource : body.path("resData")) {
            String reason = null;
            for (JsonNode resType : body.path("resTypeIdLst")) {
                String key = template + "#" + resType.asInt() + "#" + resource.path("neID").asLong() + "#"
                    + resource.path("strResId").asText();
                if (create && templates.containsKey(template)) {
                    instances.put(key, resource);
                } else if (create) {
                    reason = "template " + template + " not found";
                } else if (instances.remove(key) == null) {
                    reason = "instance not found";
                }
            }
            if (reason == null) {
                success++;
            } else {
                ObjectNode failure = failures.addObject();
                failure.put("resID", resource.path("strResId").asText());
                failure.put("neID", resource.path("neID").asInt());
                failure.put("errReason", reason);
                failure.put("operType", create ? "CREATE" : "DELETE");
            }
        }
        answer.put("finished", true);
        answer.put("successCnt", success);
        answer.put("failureCnt", failures.size());
        answer.set("failureDetails", failures);
        progress.put(session + "#" + operation, answer);
        return answer;
    }
}
