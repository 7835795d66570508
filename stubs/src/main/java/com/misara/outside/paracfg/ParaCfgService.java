package com.misara.outside.paracfg;

import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.QueryParam;

import org.springframework.stereotype.Component;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/*
 * Stand-in for the platform's system parameter configuration service (/rest/svc/paracfg/v1/configuration),
 * where 004_com registers its composed VPN delete URL at start: a POST stores the entry it is sent
 * under its domain and cfgkey, a GET with domain and cfgkey answers the stored entry, or an empty
 * one when there is none. The entries live as long as the program.
 */
@Component
@Path("/svc/paracfg/v1/configuration")
public class ParaCfgService {
    private final Map<String, Map<String, Object>> entries = new ConcurrentHashMap<>();

    @GET
    public Map<String, Object> get(@QueryParam("domain") String domain, @QueryParam("cfgkey") String cfgkey) {
        return entries.getOrDefault(key(domain, cfgkey), Collections.emptyMap());
    }

    @POST
    public void save(Map<String, Object> entry) {
        entries.put(key(String.valueOf(entry.get("domain")), String.valueOf(entry.get("cfgkey"))), entry);
    }

    private static String key(String domain, String cfgkey) {
        return domain + '\n' + cfgkey;
    }
}
