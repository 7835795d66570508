package com.misara.outside.nbiperformance;

import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.host.Settings;

import org.springframework.stereotype.Component;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the NBI performance service's text export settings
 * (/restconf/nbiperformanceservice/v1/restconfig?domain=...), which is not part of this program:
 * it answers {"retCode":0,"data":"..."} with the settings of the domain, the JSON of the file
 * etc/nbiperformance/restconfig_&lt;domain&gt;.json under app.root (read at each call, so an edited
 * file is the next refresh's settings); a domain without a file answers retCode 1 and no data.
 */
@Component
@Path("/restconf/nbiperformanceservice/v1/restconfig")
public class RestConfigResource {
    @GET
    public Map<String, Object> restConfig(@QueryParam("domain") String domain) {
        Map<String, Object> answer = new LinkedHashMap<>();
        File file = new File(Settings.get("app.root", System.getProperty("user.dir")),
            "etc/nbiperformance/restconfig_" + domain + ".json");
        try {
            if (domain == null || !domain.matches("\\w+")) {
                throw new IOException("no domain " + domain);
            }
            answer.put("retCode", 0);
            answer.put("data", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            answer.put("retCode", 1);
            answer.put("retInfo", "no text export settings of the domain " + domain + ": " + e.getMessage());
        }
        return answer;
    }
}
