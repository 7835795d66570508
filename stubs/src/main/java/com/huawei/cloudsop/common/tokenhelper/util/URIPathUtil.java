package com.huawei.cloudsop.common.tokenhelper.util;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/*
 * Stand-in for the outside URI helper: fills each "{}" of the path, in order, with the next value,
 * URL-encoded.
 */
public class URIPathUtil {
    public static String getUrl(String path, String[] values) {
        StringBuilder url = new StringBuilder();
        int from = 0;
        int index = 0;
        int at = path.indexOf("{}");
        while (at >= 0 && values != null && index < values.length) {
            url.append(path, from, at).append(URLEncoder.encode(String.valueOf(values[index++]), StandardCharsets.UTF_8));
            from = at + 2;
            at = path.indexOf("{}", from);
        }
        return url.append(path.substring(from)).toString();
    }
}
