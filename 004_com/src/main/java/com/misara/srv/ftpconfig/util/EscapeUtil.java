package com.misara.srv.ftpconfig.util;

import org.apache.commons.text.StringEscapeUtils;

/**
 * Undoes the HTML escaping that the web page puts on the values it sends.
 */
public final class EscapeUtil {
    private EscapeUtil() {
    }

    public static String unescapeHtmlStr(String value) {
        // Unescapes one level only, so &amp;lt; becomes &lt;, not <.
        return value == null ? null : StringEscapeUtils.unescapeHtml4(value);
    }
}
