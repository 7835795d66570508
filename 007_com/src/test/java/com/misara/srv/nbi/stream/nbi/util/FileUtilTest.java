/*
 * Builds a node list under a temporary app.root and picks node 2 through env.NODE_ID, so FileUtil
 * must match its own node, not the first one with a northbound address.
 */
package com.misara.srv.nbi.stream.nbi.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.misara.srv.nbibridgeservice.model.Traffickafka;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The stream server address as read from the installation's node list.
 */
class FileUtilTest {
    @Test
    void northboundAddressOfThisNodeWinsOverItsMaintenanceAddress(@TempDir Path root) throws Exception {
        Path file = root.resolve("etc/sysconf/nodelist.json");
        Files.createDirectories(file.getParent());
        // Node 1 has a northbound address too and node 2 lists its maintenance address first;
        // neither may win.
        Files.write(file, ("{\"nodeList\":{\"1\":{\"hostname\":\"other\",\"IPAddresses\":[{\"usage\":[\"Northbound\"],"
            + "\"IP\":\"127.0.0.9\"}]},\"2\":{\"hostname\":\"this\",\"IPAddresses\":["
            + "{\"usage\":[\"maintenance\"],\"IP\":\"127.0.0.2\"},{\"usage\":[\"Northbound\"],\"IP\":\"127.0.0.3\"}]}}}")
            .getBytes(StandardCharsets.UTF_8));
        System.setProperty("app.root", root.toString());
        System.setProperty("env.NODE_ID", "2");
        try {
            Traffickafka address = FileUtil.getIPAndPort();
            assertEquals("127.0.0.3", address.getIp());
            // The port does not come from the file; 19094 is what FileUtil returns.
            assertEquals(19094, address.getPort());
        } finally {
            // Cleared so the properties do not leak into other tests.
            System.clearProperty("app.root");
            System.clearProperty("env.NODE_ID");
        }
    }
}
