/*
 * Holds file-system helpers for the stream module and the lookup of this node's northbound
 * endpoint. createDir and setFilePermission create directories and files and apply POSIX owner and
 * group permissions, returning false instead of throwing on failure. getIPAndPort reads the node
 * list JSON file and picks this node's entry by the NODE_ID environment variable. It then converts
 * that entry's IPAddresses into typed records and chooses an address by usage priority in
 * isIpAddress, falling back to isAnalyzerIpAddress. Once the address list is parsed, the result
 * always carries the north port, but it has an IP only when a usage matched.
 */
package com.misara.srv.nbi.stream.nbi.util;

import com.alibaba.fastjson.JSON;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.deploy.util.SystemUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.RestTransferUtil;
import com.misara.srv.nbi.stream.nbi.model.IPAddresses;
import com.misara.srv.nbi.stream.nbi.model.IpAndPortList;
import com.misara.srv.nbibridgeservice.model.Traffickafka;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public final class FileUtil {
    /**
     * POSIX permission string for directories: owner read, write and execute, group read and
     * execute, others nothing.
     */
    private static final String PERMISSION_DIRFILE = "rwxr-x---";
    /**
     * POSIX permission string for files: owner read and write, group read, others nothing.
     */
    private static final String PERMISSION_FILE = "rw-r-----";
    /**
     * Port placed on every Traffickafka result once an address list has been parsed.
     */
    private static final Integer NORTH_PORT = 19094;
    private static final Logger LOG = OssLogFactory.getLog(FileUtil.class);

    private FileUtil() {
    }

    /**
     * Returns true when the directory already existed or was just created, and false for blank or
     * whitespace-only input. Permissions are applied only when the directory is created, and their
     * outcome does not change the result, so an existing directory keeps its permissions.
     */
    public static boolean createDir(String thisDirectory) {

        if (StringUtils.isEmpty(thisDirectory.trim())) {
            return false;
        }

        Path path = Paths.get(thisDirectory);

        if (Files.notExists(path)) {
            try {
                // createDirectories also creates missing parents, but only the leaf path gets the
                // directory permissions below.
                Files.createDirectories(path);
                setFilePermission(path, PERMISSION_DIRFILE);
                return true;
            } catch (IOException | UnsupportedOperationException | SecurityException e) {
                LOG.error("createDir exception");
                return false;
            }
        }
        return true;
    }

    public static InputStream getInputStream(String thisFileName) throws IOException {
        return Files.newInputStream(Paths.get(thisFileName));
    }

    public static OutputStream getOutputStream(File thisFile) throws IOException {
        // The canonical path resolves links and relative segments before the file is opened, and
        // the default options create the file or truncate an existing one.
        return Files.newOutputStream(Paths.get(thisFile.getCanonicalPath()));
    }

    /**
     * Returns false for null, for a failed or refused creation, or when permissions cannot be
     * applied, for example on a non-POSIX file system, where UnsupportedOperationException is
     * caught.
     */
    public static boolean setFilePermission(File file) {
        if (null == file) {
            return false;
        }

        if (!file.exists()) {
            try {
                if (!file.createNewFile()) {
                    return false;
                }
            } catch (IOException | SecurityException e) {
                LOG.error("setFilePermission exception");
                return false;
            }
        }

        Path path = file.toPath();
        return setFilePermission(path, PERMISSION_FILE);
    }

    private static boolean setFilePermission(Path path, String perm) {
        if (null == path) {
            return false;
        }

        try {
            // An invalid symbolic string raises IllegalArgumentException, which, like IO and
            // platform errors, is caught and turned into false.
            Set<PosixFilePermission> perms = PosixFilePermissions.fromString(perm);
            Files.setPosixFilePermissions(path, perms);
            return true;
        } catch (IOException | UnsupportedOperationException | IllegalArgumentException
                | ClassCastException | SecurityException e) {
            LOG.error("setFilePermission(Path path, String perm) exception", e.getMessage());
            return false;
        }
    }

    /**
     * get ip address and port
     *
     * @return ip and port
     */
    public static Traffickafka getIPAndPort() {
        // Every early return below gives a Traffickafka with neither ip nor port set: when no node
        // list is read, when there is no entry for this node, or when the address list does not
        // parse.
        Traffickafka traffickafka = new Traffickafka();

        IpAndPortList ipAndPort = getNodeList();
        if (ipAndPort == null || ipAndPort.getNodeList() == null) {
            return traffickafka;
        }
        Map<String, Map<String, Object>> nodelist = ipAndPort.getNodeList();
        String nodeId = SystemUtil.getenv("NODE_ID");
        IPAddresses[] ipAddressesList = null;
        // A missing NODE_ID entry gives a null map, which yields an empty result.
        Map<String, Object> value = nodelist.get(nodeId);
        if (value == null) {
            return traffickafka;
        }
        // The IPAddresses value is turned back into JSON text, and every "IP" substring in that
        // text is lowercased to "ip" before mapping to IPAddresses records; for example, a key
        // "IP" becomes "ip".
        String iPaddresses = JSON.toJSONString(value.get("IPAddresses"));
        String replace = iPaddresses.replace("IP", "ip");
        try {
            ipAddressesList = RestTransferUtil.transferResponse(replace,
                    IPAddresses[].class);
        } catch (ServiceException e) {
            LOG.warn("get ip andresses fail!");
        }

        if (ipAddressesList == null) {
            return traffickafka;
        }

        // hostname is produced by JSON serialisation, so a string value keeps its surrounding
        // quotes; isAnalyzerIpAddress only checks it for a substring.
        String hostname = JSON.toJSONString(value.get("hostname"));

        if (isIpAddress(traffickafka, ipAddressesList, hostname)) {
            return traffickafka;
        }

        // Reached when no usage matched: the port is still set, but the ip stays unset.
        traffickafka.setPort(NORTH_PORT);
        return traffickafka;
    }

    /**
     * Fills four priority slots by usage label, in the order Northbound, NorthboundBaseip,
     * Analyzer_SERVER_ip, maintenance; a later entry with the same label overwrites an earlier
     * one. It then takes the first non-empty slot. Example: entry A tagged maintenance and entry B
     * tagged Northbound give B's ip. Only when every slot is empty does it try each entry through
     * isAnalyzerIpAddress.
     */
    private static boolean isIpAddress(Traffickafka traffickafka,
                                       IPAddresses[] ipAddressesList, String hostname) {
        int priorityZero = 0;
        int priorityOne = 1;
        int prioritySecond = 2;
        int priorityThird = 3;
        int prioritySize = 4;
        String[] ipArr = new String[prioritySize];

        for (IPAddresses ipAddresses : ipAddressesList) {
            // Every entry needs a non-null usage list, or the contains call throws.
            List<String> usage = ipAddresses.getUsage();
            if (usage.contains("Northbound")) {
                ipArr[priorityZero] = ipAddresses.getIp();
            }
            if (usage.contains("NorthboundBaseip")) {
                ipArr[priorityOne] = ipAddresses.getIp();
            }
            // add analyzer product
            if (usage.contains("Analyzer_SERVER_ip")) {
                ipArr[prioritySecond] = ipAddresses.getIp();
            }
            if (usage.contains("maintenance")) {
                ipArr[priorityThird] = ipAddresses.getIp();
            }
        }

        for (String ipStr : ipArr) {
            if (StringUtils.isNotEmpty(ipStr)) {
                traffickafka.setPort(NORTH_PORT);
                traffickafka.setIp(ipStr);
                return true;
            }
        }

        // Fallback pass, in which the first entry that isAnalyzerIpAddress accepts wins.
        for (IPAddresses ipAddresses : ipAddressesList) {
            String iface = ipAddresses.getIface();
            List<String> usage = ipAddresses.getUsage();

            if (isAnalyzerIpAddress(traffickafka, hostname, ipAddresses, iface, usage)) {
                return true;
            }
        }

        return false;

    }

    /**
     * Acts only when the hostname contains "Analyzer". For this one entry it takes the ip from
     * Northbound usage, or else from usage holding both NorthboundBaseIP and FLOATINGBASEeth3, or
     * else from maintenance usage. It then sets the port and ip and returns true. Labels are
     * matched exactly as written, including case.
     */
    private static boolean isAnalyzerIpAddress(Traffickafka traffickafka, String hostname,
                                     IPAddresses ipAddresses, String iface, List<String> usage) {
        String northboundIp = "";
        String northboundBaseIp = "";
        String maintenanceIp = "";
        if (StringUtils.isNotEmpty(hostname)) {
            if (hostname.contains("Analyzer")) {
                if (usage.contains("Northbound")) {
                    northboundIp = ipAddresses.getIp();
                }
                if (StringUtils.isEmpty(northboundIp)) {
                    if (usage.contains("NorthboundBaseIP")
                            && usage.contains("FLOATINGBASEeth3")) {
                        northboundBaseIp = ipAddresses.getIp();
                    }
                }
                // This check also runs when northboundIp was already found, but the order of the
                // setters below still makes Northbound win.
                if (StringUtils.isEmpty(northboundBaseIp)) {
                    if (usage.contains("maintenance")) {
                        maintenanceIp = ipAddresses.getIp();
                    }
                }

                if (StringUtils.isEmpty(northboundIp) && StringUtils.isEmpty(northboundBaseIp)
                        && StringUtils.isEmpty(maintenanceIp)) {
                    return false;
                } else {
                    traffickafka.setPort(NORTH_PORT);
                    if (StringUtils.isNotEmpty(northboundIp)) {
                        traffickafka.setIp(northboundIp);
                        return true;
                    }

                    if (StringUtils.isNotEmpty(northboundBaseIp)) {
                        traffickafka.setIp(northboundBaseIp);
                        return true;
                    }
                    if (StringUtils.isNotEmpty(maintenanceIp)) {
                        traffickafka.setIp(maintenanceIp);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Reads nodelist.json under the app root and joins its lines without separators before mapping
     * them. On a read or mapping failure, the freshly constructed IpAndPortList is returned
     * instead.
     */
    private static IpAndPortList getNodeList() {
        File file = new File(DefaultEnvUtil.getAppRoot() + "/etc/sysconf/nodelist.json");

        IpAndPortList nodelist = new IpAndPortList();
        try (BufferedReader bufferedReader = Files.newBufferedReader(file.toPath())) {
            StringBuilder sb = new StringBuilder();
            String str = "";
            for (str = bufferedReader.readLine(); str != null;
                    str = bufferedReader.readLine()) {
                sb.append(str);
            }
            nodelist = RestTransferUtil
                    .transferResponse(sb.toString(), IpAndPortList.class);
        } catch (IOException | ServiceException e) {
            LOG.error("get nodelist is fail");
        }
        return nodelist;
    }

}
