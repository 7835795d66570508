package com.misara.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.bsp.roa.host.RestHost;

import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * 001_com's jobs through the started program: the host serves its resources and servlets.
 */
class Part001Test {
    private static RestHost host;

    @BeforeAll
    static void start() throws Exception {
        host = Launcher.start(0, "001_com");
    }

    @AfterAll
    static void stop() {
        host.stop();
    }

    private static HttpResponse<String> call(String method, String path, String body) throws Exception {
        return HostCalls.call(host, method, path, body, null);
    }

    @Test
    void healthCheckAnswers() throws Exception {
        assertEquals(200, call("GET", "/rest/utrafficbasicservice/v1/healthcheck", null).statusCode());
    }

    @Test
    void permissionResourceChecksEachKeyAndRefusesBadIds() throws Exception {
        // No privilege server answers here, so each key reads as not permitted.
        HttpResponse<String> checked = call("POST", "/rest/puer/app/sbf/permission", "[\"op.a\",\"op.b\"]");
        assertEquals(200, checked.statusCode());
        assertEquals("{\"op.a\":false,\"op.b\":false}", checked.body());
        assertEquals(400, call("POST", "/rest/puer/app/sbf/permission", "[\"" + "k".repeat(130) + "\"]").statusCode());
        assertEquals(599, call("POST", "/rest/puer/app/sbf/permission", "op.a").statusCode());
    }

    @Test
    void websitePermissionGoesThroughThePermissionResource() throws Exception {
        HttpResponse<String> checked = call("GET", "/rest/utrafficbasicwebsite/v1/sbf/permission?ids=%5B%22op.c%22%5D", null);
        assertEquals("{\"op.c\":false}", checked.body());
    }

    @Test
    void resourceSpecificationsOfUnreadableSolutionIdsFail() throws Exception {
        HttpResponse<String> specs = call("GET", "/rest/misaRa/svc-sysconfig/v1/license/resspecs?solutionIds=one", null);
        assertEquals(200, specs.statusCode());
        assertTrue(specs.body().contains("\"result\":0"), specs.body());
        assertTrue(specs.body().contains("solution id one failed"), specs.body());
    }

    @Test
    void licenseSceneWithoutSolutionsHasNoResources() throws Exception {
        HttpResponse<String> info = call("GET", "/rest/misara/svc-sysconfig/v1/license/scene/resourceinfo?solution=IP&featureid=1", null);
        assertEquals(200, info.statusCode());
        assertEquals("[]", info.body());
    }

    @Test
    void downloadServletSendsExportedFileAndRefusesIllegalNames() throws Exception {
        Path export = Paths.get(System.getProperty("java.io.tmpdir"), "export");
        Files.createDirectories(export);
        Path file = export.resolve("part001test.xls");
        Files.writeString(file, "exported");
        try {
            HttpResponse<String> sent = call("GET", "/rest/misara/app/sysconfig/download?fileName=part001test.xls", null);
            assertEquals(200, sent.statusCode());
            assertEquals("exported", sent.body());
            assertEquals(500, call("GET", "/rest/misara/app/sysconfig/download?fileName=..%2Fpasswd", null).statusCode());
        } finally {
            Files.deleteIfExists(file);
        }
    }
}
