package com.misara.outside.provisionservice;

import com.huawei.bsp.encrypt.cbb.CipherException;
import com.huawei.bsp.encrypt.cbb.CipherManager;
import com.huawei.bsp.encrypt.cbb.KeyType;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.PathParam;
import com.huawei.bsp.roa.annotation.QueryParam;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

/**
 * Stand-in for the provisioning service of the collectors (used by 005_com): a plain stand-in, as
 * the real one commands the collector agents on other machines. Its one agent is the collector on
 * this machine (127.0.0.1), online, of every agent type. It keeps the FTP/SFTP accounts that the
 * collector is given (add, modify, delete) and tests an SFTP account by logging in to its server
 * with its user and password (the password arrives encrypted with the shared key); it answers "0"
 * for success and "1" for failure, as the collector does. It manages no monitor instances, so the
 * instance count it gives is empty.
 */
@Component
@Path("/provisionservice")
public class CollectorProvisionService {
    private static final String SUCCESS = "0";

    private static final String FAILURE = "1";

    private static final int LOGIN_TIMEOUT_MS = 5000;

    private static final ObjectMapper MAPPER = new ObjectMapper();

    /** The FTP accounts given to the collector, by server name and account type. */
    private final Map<String, JsonNode> ftpAccounts = new ConcurrentHashMap<>();

    @GET
    @Path("/v1/agents/all/{agentType}")
    public Map<String, Object> agents(@PathParam("agentType") String agentType) {
        Map<String, Object> agent = Map.of("ip", "127.0.0.1", "agentMgrIp", "127.0.0.1", "status", "ONLINE",
            "extendData", Map.of("ftpIp", "127.0.0.1"));
        return Map.of("agentsList", List.of(agent));
    }

    @POST
    @Path("/ftpoperation/{operation}")
    public String ftpOperation(@PathParam("operation") String operation, String body) throws IOException {
        JsonNode ftp = MAPPER.readTree(body).path("newDetails");
        if (ftp.isMissingNode() || ftp.path("servername").asText().isEmpty()) {
            return FAILURE;
        }
        String key = ftp.path("servername").asText() + "#" + ftp.path("ftpAccountType").asInt();
        switch (operation) {
            case "add":
            case "modify":
                ftpAccounts.put(key, ftp);
                return SUCCESS;
            case "delete":
                ftpAccounts.remove(key);
                return SUCCESS;
            case "testsftp":
                return login(ftp) ? SUCCESS : FAILURE;
            default:
                return FAILURE;
        }
    }

    @GET
    @Path("/v1/instancemanager/count")
    public Map<String, Object> instanceCount(@QueryParam("resourceTypeId") String resourceTypeId,
        @QueryParam("period") String period) {
        List<Object> counts = new ArrayList<>();
        return Map.of("resourceTypeId", resourceTypeId == null ? "" : resourceTypeId, "retCode", "success",
            "retMessage", "success", "totalInsCounts", counts);
    }

    private static boolean login(JsonNode ftp) {
        Session session = null;
        try {
            session = new JSch().getSession(ftp.path("ftpName").asText(), ftp.path("ftpServerAddress").asText(),
                ftp.path("sftpPort").asInt());
            session.setPassword(plain(ftp.path("ftpEncP").asText()));
            session.setConfig("StrictHostKeyChecking", "no");
            session.connect(LOGIN_TIMEOUT_MS);
            session.openChannel("sftp").connect(LOGIN_TIMEOUT_MS);
            return true;
        } catch (JSchException e) {
            return false;
        } finally {
            if (session != null) {
                session.disconnect();
            }
        }
    }

    private static String plain(String password) {
        try {
            return new String(CipherManager.getInstance().decrypt(password.toCharArray(), KeyType.SHARE,
                "common_shared"));
        } catch (CipherException e) {
            return password;
        }
    }
}
