package com.huawei.cloudsop.sys.util.i18n;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Stand-in for the platform's i18n message lookup: reads the "messages" resource bundle on the
 * class path and gives the key itself back where no text is found.
 */
public final class MessageUtil {
    private MessageUtil() {
    }

    public static String getMessage(String key) {
        try {
            return ResourceBundle.getBundle("messages").getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }
}
