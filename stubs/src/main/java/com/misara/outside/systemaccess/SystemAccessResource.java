package com.misara.outside.systemaccess;

import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.host.Settings;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.southapi.qry.model.SystemInstance;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

/**
 * Stand-in for the platform's system access service (it is not part of this program): keeps the
 * controllers (system instances) accessed through it, listed at GET /systeminstances as the
 * controller query reads them, and the driver instances that the adapters register at
 * /router/drivers/instance. A controller is accessed by posting its description to
 * /systeminstances (a new system id replaces nothing, a known one is replaced). The controllers of
 * the setting system.instances (a JSON list of them, none by default) are connected at start, so
 * they stay across restarts.
 */
@Component
@Path("/system-access/v1")
public class SystemAccessResource {
    private final Map<String, SystemInstance> instances = new ConcurrentHashMap<>();

    private final Map<String, Map<String, Object>> drivers = new ConcurrentHashMap<>();

    public SystemAccessResource() {
        String configured = Settings.get("system.instances", "");
        if (!configured.trim().isEmpty()) {
            JsonUtil.jsonToList(configured, SystemInstance.class).forEach(this::accessSystemInstance);
        }
    }

    @GET
    @Path("/systeminstances")
    public List<SystemInstance> getSystemInstances() {
        return new ArrayList<>(instances.values());
    }

    @POST
    @Path("/systeminstances")
    public SystemInstance accessSystemInstance(SystemInstance instance) {
        if (instance.getSystemId() == null || instance.getSystemId().isEmpty()) {
            instance.setSystemId(UUID.randomUUID().toString());
        }
        if (instance.getNativeId() == null || instance.getNativeId().isEmpty()) {
            instance.setNativeId(instance.getSystemId());
        }
        instances.put(instance.getSystemId(), instance);
        return instance;
    }

    /**
     * Registers a driver instance, keyed by its name and version; answers the instance with its id.
     */
    @POST
    @Path("/router/drivers/instance")
    public Map<String, Object> registerDriverInstance(Map<String, Object> driver) {
        String key = driver.get("name") + "_" + driver.get("version");
        driver.put("id", drivers.containsKey(key) ? drivers.get(key).get("id") : UUID.randomUUID().toString());
        drivers.put(key, driver);
        return driver;
    }
}
