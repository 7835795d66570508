package com.misara.outside.smapp;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.PUT;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.host.Settings;

import java.io.IOException;

import org.springframework.stereotype.Component;

/**
 * Plain stand-in for the platform's sign-in service (user credential check), which is not rebuilt
 * here: a password grant ({"grantType":"password","userName":...,"value":...}) is accepted when
 * its user and password are those of the settings nbi.login.user and nbi.login.password, and is
 * refused with 401 otherwise. Its caller is 007_com's login of the northbound alarm socket clients.
 */
@Component
@Path("/plat/smapp/v1/oauth")
public class OauthCredentialResource {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    @PUT
    @Path("/credential")
    public String credential(String body) throws ServiceException {
        JsonNode grant;
        try {
            grant = MAPPER.readTree(body);
        } catch (IOException e) {
            throw new ServiceException("credential request is not JSON", 400);
        }
        String user = Settings.get("nbi.login.user", "");
        if (grant == null || user.isEmpty() || !"password".equals(grant.path("grantType").asText())
            || !user.equals(grant.path("userName").asText())
            || !Settings.get("nbi.login.password", "").equals(grant.path("value").asText())) {
            throw new ServiceException("user name or password not correct", 401);
        }
        return "{\"userName\":\"" + user + "\"}";
    }
}
