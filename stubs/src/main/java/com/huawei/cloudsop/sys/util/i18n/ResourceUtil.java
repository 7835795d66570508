package com.huawei.cloudsop.sys.util.i18n;

import com.huawei.bsp.roa.host.Settings;
import com.huawei.cloudsop.common.tokenhelper.util.env.SysEnvironment;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Stand-in for the platform's i18n messages: the text of a key from the resource bundles named by
 * the setting i18n.bundles (comma separated base names on the class path), the key itself when no
 * bundle holds it.
 */
public final class ResourceUtil {
    private ResourceUtil() {
    }

    public static String getMessage(String key) {
        return getMessage(key, SysEnvironment.getLocale());
    }

    public static String getMessage(String key, Locale locale) {
        if (key == null) {
            return null;
        }
        for (String name : Settings.get("i18n.bundles", "i18n/messages").split(",")) {
            try {
                ResourceBundle bundle = ResourceBundle.getBundle(name.trim(), locale == null ? Locale.ROOT : locale);
                if (bundle.containsKey(key)) {
                    return bundle.getString(key);
                }
            } catch (MissingResourceException e) {
                // no such bundle: try the next one
            }
        }
        return key;
    }
}
