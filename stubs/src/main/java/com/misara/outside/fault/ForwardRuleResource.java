package com.misara.outside.fault;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.DEL;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.PathParam;
import com.huawei.bsp.roa.annotation.QueryParam;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

/**
 * Plain stand-in for the fault service's alarm forward rules (v2), which is not rebuilt here: it
 * keeps the rules in memory, one for each callback URL. A new rule is answered with its path
 * ("/" and its id), a second rule for the same URL with 409; a rule is removed by its id or by its
 * URL (subscribeURL). No alarm source runs here, so no rule forwards anything. Its caller is
 * 007_com's alarm socket login (RestSendServiceSocket).
 */
@Component
@Path("/fault/v2/forward-rules")
public class ForwardRuleResource {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final Map<String, String> urlsById = new ConcurrentHashMap<>();

    @POST
    public String add(String body) throws ServiceException {
        String url;
        try {
            url = MAPPER.readTree(body).path("url").asText();
        } catch (IOException e) {
            throw new ServiceException("forward rule is not JSON", 400);
        }
        if (url.isEmpty()) {
            throw new ServiceException("forward rule has no url", 400);
        }
        synchronized (urlsById) {
            if (urlsById.containsValue(url)) {
                throw new ServiceException("forward rule of " + url + " exists", 409);
            }
            String id = UUID.randomUUID().toString();
            urlsById.put(id, url);
            return "/" + id;
        }
    }

    @DEL
    public void removeByUrl(@QueryParam("subscribeURL") String subscribeUrl) throws ServiceException {
        if (!urlsById.values().removeIf(url -> url.equals(subscribeUrl))) {
            throw new ServiceException("no forward rule of " + subscribeUrl, 404);
        }
    }

    @DEL
    @Path("/{id}")
    public void remove(@PathParam("id") String id) throws ServiceException {
        if (urlsById.remove(id) == null) {
            throw new ServiceException("no forward rule " + id, 404);
        }
    }
}
