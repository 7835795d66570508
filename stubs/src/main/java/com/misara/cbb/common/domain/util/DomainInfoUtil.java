package com.misara.cbb.common.domain.util;

import com.huawei.bsp.roa.host.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the shared library's domain information: the deployed scenes (setting
 * domain.scenes, comma list), the domains of each app (domain.apps, "app=d1,d2;app2=d3") and the
 * domains each app has checked by default (domain.apps.checked, same form), read when the class is
 * loaded and again on init().
 */
public final class DomainInfoUtil {
    private static volatile Set<String> scenes = new LinkedHashSet<>();

    private static volatile Map<String, List<String>> appDomains = new HashMap<>();

    private static volatile Map<String, List<String>> checkedDomains = new HashMap<>();

    static {
        init();
    }

    private DomainInfoUtil() {
    }

    public static synchronized void init() {
        scenes = new LinkedHashSet<>(split(Settings.get("domain.scenes", ""), ","));
        appDomains = parseApps(Settings.get("domain.apps", ""));
        checkedDomains = parseApps(Settings.get("domain.apps.checked", ""));
    }

    public static Set<String> getCurrentScenes() {
        return new LinkedHashSet<>(scenes);
    }

    public static List<String> getAllDomainsByAppId(String appId) {
        return new ArrayList<>(appDomains.getOrDefault(appId, new ArrayList<>()));
    }

    public static Map<String, List<String>> getSupportedAppDomainMap() {
        return new HashMap<>(appDomains);
    }

    public static Map<String, List<String>> getAllDefaultCheckedDomain() {
        return new HashMap<>(checkedDomains);
    }

    private static Map<String, List<String>> parseApps(String text) {
        Map<String, List<String>> apps = new HashMap<>();
        for (String app : split(text, ";")) {
            int eq = app.indexOf('=');
            if (eq > 0) {
                apps.put(app.substring(0, eq).trim(), split(app.substring(eq + 1), ","));
            }
        }
        return apps;
    }

    private static List<String> split(String text, String separator) {
        List<String> parts = new ArrayList<>();
        for (String part : Arrays.asList(text.split(separator))) {
            if (!part.trim().isEmpty()) {
                parts.add(part.trim());
            }
        }
        return parts;
    }
}
