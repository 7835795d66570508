package com.misara.outside.deployagent;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.host.RestHost;
import com.huawei.bsp.roa.host.Settings;

import org.springframework.stereotype.Component;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the platform's deploy agent, which hands each service the configuration files published
 * for it (pub files). The files of a service are those in the folder named after the service (parameter
 * service-name) under the setting deploy.agent.pub.dir (default: deploy-agent in the pub folder of the
 * installation). Asked for a service, it answers the port to fetch the files from (the host's) and each
 * file's name with its etag (the SHA-256 of its content); asked with a file-etag, the content of that file.
 */
@Component
@Path("/plat/deploy-agent/v1")
public class DeployAgentService {
    /** {"port":..,"files":{name:etag}} of a service, or the content of the file of file-etag; 404 for an unknown etag. */
    @GET
    @Path("/pub-files")
    public Object pubFiles(@QueryParam("service-name") String service, @QueryParam("file-etag") String etag)
        throws ServiceException {
        if (etag != null && !etag.isEmpty()) {
            File[] services = root().listFiles(File::isDirectory);
            for (File folder : services == null ? new File[0] : services) {
                for (Map.Entry<String, String> file : files(folder).entrySet()) {
                    if (etag.equals(tag(file.getValue()))) {
                        return file.getValue();
                    }
                }
            }
            throw new ServiceException("no pub file of etag " + etag, 404);
        }
        if (service == null || service.isEmpty() || service.contains("..") || service.contains(File.separator)) {
            throw new ServiceException("a service-name is expected", 400);
        }
        Map<String, String> tags = new TreeMap<>();
        files(new File(root(), service)).forEach((name, content) -> tags.put(name, tag(content)));
        Map<String, Object> answer = new TreeMap<>();
        answer.put("port", String.valueOf(RestHost.startedPort() > 0 ? RestHost.startedPort()
            : Settings.getInt("host.port", 18080)));
        answer.put("files", tags);
        return answer;
    }

    private static File root() {
        return new File(Settings.get("deploy.agent.pub.dir", DefaultEnvUtil.getOssPubRoot() + File.separator + "deploy-agent"));
    }

    /** Name and content of each file of a folder. */
    private static Map<String, String> files(File folder) throws ServiceException {
        Map<String, String> files = new TreeMap<>();
        File[] list = folder.listFiles(File::isFile);
        for (File file : list == null ? new File[0] : list) {
            try {
                files.put(file.getName(), new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new ServiceException("pub file " + file + " cannot be read: " + e.getMessage(), 500);
            }
        }
        return files;
    }

    private static String tag(String content) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(content.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
