/*
 * Resolves localized alarm texts under a fixed bundle prefix, using the system locale taken when
 * the singleton is built. A lookup result is kept in a concurrent cache only when it is non-empty
 * and differs from the key itself. Keys must be non-null, because trim is called on them.
 */
package com.misara.srv.nbi.historydata.alarm.common;

import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.misara.cbb.common.util.SysEnvironment;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <功能描述>: NBII18nUtil. <br>
 */
public final class NBII18nUtil {
    // 资源bundle路径
    private static final String NBI_ALARM_18 = "com.misara.app.nbi.historydata.nbiAlarm.";

    private static NBII18nUtil i18NInstance = new NBII18nUtil();

    /**
     * Read once when the singleton is built, so later changes to the system locale are not seen.
     */
    private final Locale loc = SysEnvironment.getLocale();

    /**
     * Keyed by the full prefixed, trimmed key.
     */
    private final Map<String, String> resMap = new ConcurrentHashMap<String, String>();

    private NBII18nUtil() {

    }

    public static NBII18nUtil getInstance() {
        return i18NInstance;
    }

    /**
     * The key is trimmed and appended to the bundle prefix. The cache is a ConcurrentHashMap that
     * is safe for concurrent use.
     */
    public String getI18nString(String key) {
        // A null key throws NullPointerException here, at the call to trim.
        if (null != resMap.get(NBI_ALARM_18 + key.trim())) {
            return resMap.get(NBI_ALARM_18 + key.trim());
        }
        String value = ResourceUtil.getMessage(NBI_ALARM_18 + key.trim(), loc);
        // A result equal to its own key is never stored, so such keys are looked up again on every
        // call.
        if (null != value && !value.isEmpty() && !value.equals(NBI_ALARM_18 + key.trim())) {
            resMap.put(NBI_ALARM_18 + key.trim(), value);
        }
        return ResourceUtil.getMessage(NBI_ALARM_18 + key.trim(), loc);
    }
}
