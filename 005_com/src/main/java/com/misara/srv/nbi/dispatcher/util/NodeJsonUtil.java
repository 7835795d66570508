/*
 * Loads the node list from nodelist.json under the system etc path once, when the class is
 * initialized, and answers queries for maintenance IP addresses from that cached list. The static
 * block reads the file through FileUtil, parses it with Jackson and fills nodeList with one
 * NodeInfo per node, each holding its IPAddress entries. getMaintenanceIpList filters those
 * addresses by a configured usage key and falls back to the plain maintenance usage through
 * forwardIPList. An unreadable file or an IOException is only logged and leaves the list empty.
 */
package com.misara.srv.nbi.dispatcher.util;

import com.fasterxml.jackson.core.io.JsonStringEncoder;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.cbb.common.util.SysEnvironment;
import com.misara.srv.nbi.dispatcher.common.NbiAppPropMgr;
import com.misara.srv.nbi.dispatcher.util.model.IPAddress;
import com.misara.srv.nbi.dispatcher.util.model.NodeInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 节点类工具.
 */

public final class NodeJsonUtil {
    /**
     * LOGGER
     */
    private static final OssLog LOGGER = OssLogFactory.getLog(NodeJsonUtil.class);

    /**
     * 节点列表KEY
     */
    private static final String KEY_NODELIST = "nodeList";

    /**
     * 节点类型KEY
     */
    private static final String KEY_TYPE = "type";

    /**
     * 节点名称KEY
     */
    private static final String KEY_HOSTNAME = "hostname";

    /**
     * 节点状态KEY
     */
    private static final String KEY_STATE = "state";

    /**
     * 节点角色KEY
     */
    private static final String KEY_ROLE = "role";

    /**
     * 节点分配KEY
     */
    private static final String KEY_ASSIGNEDTOTENANCY = "assignedToTenancy";

    /**
     * 节点默认备用KEY
     */
    private static final String KEY_DEFAULTSTANDBY = "defaultStandby";

    /**
     * 节点IP地址列表KEY
     */
    private static final String KEY_IPADDRESS = "IPAddresses";

    /**
     * IP地址使用类型KEY
     */
    private static final String KEY_USAGE = "usage";

    /**
     * IP地址属性KEY
     */
    private static final String KEY_IP = "IP";

    /**
     * IP地址属性KEY
     */
    private static final String KEY_IFACE = "iface";

    /**
     * IP地址属性KEY
     */
    private static final String KEY_MASK = "mask";

    /**
     * IP地址属性KEY
     */
    private static final String KEY_ALIAS = "alias";

    /**
     * IP地址使用类型：运维
     */
    private static final String USAGE_MAINTENANCE = "maintenance";

    /**
     * IP地址使用类型：浮动IP
     */
    private static final String USAGE_FLOAT_IP = "Analyzer_SERVER_IP";

    /**
     * 文件路径名称
     */
    private static final String NODE_LIST_FILE_PATH_NAME = SysEnvironment.getEtcPath() + File.separator
            + "sysconf" + File.separator + "nodelist.json";

    /**
     * 节点列表
     */
    private static List<NodeInfo> nodeList = new ArrayList<>();

    private NodeJsonUtil() {
    }

    static {
        try {
            // nodeList and the file path are declared above this block, so they already hold their
            // values when parsing runs here.
            parserNodeListJson();
        } catch (IOException e) {
            LOGGER.error("Failed to parse the nodelist.json file");
        }
    }

    /**
     * 解析nodelist.json
     *
     * @throws IOException 异常
     */
    private static void parserNodeListJson() throws IOException {
        // A null or empty read ends the parse with nodeList still empty.
        String jsonContext = FileUtil.readFile(NODE_LIST_FILE_PATH_NAME);
        if (null == jsonContext || jsonContext.isEmpty()) {
            LOGGER.error("Failed to read nodelist.json!");
            return;
        }
        // The content goes through Jackson's string encoder, and then its escaped quotes and
        // backslashes are turned back, so only the encoder's other escapes reach readTree.
        String quoteAsString = String.valueOf(JsonStringEncoder.getInstance().quoteAsString(jsonContext));
        String jsonStr = quoteAsString.replace("\\\"", "\"").replace("\\\\", "\\");
        ObjectMapper mapper = new ObjectMapper();
        JsonNode root = mapper.readTree(jsonStr);
        if (null == root) {
            LOGGER.error("root is null");
            return;
        }
        // path gives a missing node, not null, for an absent key, so this check catches only an
        // explicit JSON null; a missing key just yields no nodes.
        JsonNode nodeListJsonNode = root.path(KEY_NODELIST);
        if (nodeListJsonNode.isNull()) {
            LOGGER.error("nodeListJsonNode is null");
            return;
        }
        parseChildNode(nodeListJsonNode);
        LOGGER.warn("nodeList result is {}", mapper.writeValueAsString(nodeList));
    }

    /**
     * Reads nodeList as an object keyed by node; an array there has no field names and adds
     * nothing.
     */
    private static void parseChildNode(JsonNode nodeListJsonNode) {
        Iterator<String> it = nodeListJsonNode.fieldNames();
        while (it.hasNext()) {
            String nodeIndex = it.next();
            JsonNode nodeInfoJsonNode = nodeListJsonNode.get(nodeIndex);
            if (null == nodeInfoJsonNode) {
                continue;
            }

            NodeInfo nodeinfo = new NodeInfo();
            // Each of these keys is read with get, which returns null when the key is absent;
            // textValue yields null for a value that is not a string.
            nodeinfo.setDefaultStandby(nodeInfoJsonNode.get(KEY_DEFAULTSTANDBY).textValue());
            nodeinfo.setHostname(nodeInfoJsonNode.get(KEY_HOSTNAME).textValue());
            nodeinfo.setType(nodeInfoJsonNode.get(KEY_TYPE).textValue());
            // role and state keep their JSON text, so a string value keeps its quotes.
            nodeinfo.setRole(nodeInfoJsonNode.get(KEY_ROLE).toString());
            nodeinfo.setState(nodeInfoJsonNode.get(KEY_STATE).toString());
            nodeinfo.setAssignedToTenancy(nodeInfoJsonNode.get(KEY_ASSIGNEDTOTENANCY).textValue());
            JsonNode ipAddressJsonNode = nodeInfoJsonNode.get(KEY_IPADDRESS);
            // Such a node is dropped from nodeList entirely, while a node with an empty array is
            // still added with no addresses.
            if (!ipAddressJsonNode.isArray()) {
                LOGGER.warn("The JSON not a array and continue next one!");
                continue;
            }

            for (int i = 0; i < ipAddressJsonNode.size(); i++) {
                JsonNode oneJsonNode = ipAddressJsonNode.get(i);
                IPAddress ipAddress = new IPAddress();
                // usage also keeps its quotes, so the lookups below match it with contains.
                ipAddress.setUsage(oneJsonNode.get(KEY_USAGE).toString());
                ipAddress.setIp(oneJsonNode.get(KEY_IP).textValue());
                ipAddress.setIface(oneJsonNode.get(KEY_IFACE).textValue());
                ipAddress.setMask(oneJsonNode.get(KEY_MASK).textValue());
                ipAddress.setAlias(oneJsonNode.get(KEY_ALIAS).textValue());
                nodeinfo.addIPAddresses(ipAddress);
            }
            nodeList.add(nodeinfo);
        }
    }

    /**
     * 获取运维的地址
     *
     * @return 运维的地址
     */
    public static List<String> getMaintenanceIpList() {
        // Callers get null, not an empty list, when parsing yielded no nodes.
        if (nodeList.isEmpty()) {
            LOGGER.error("Parser nodelist.json fail.");
            return null;
        }
        // The usage key is the USAGE_MAINTENANCE value from NbiAppPropMgr, with the float-IP usage
        // passed as the fallback argument.
        String maintenanceKey = NbiAppPropMgr.getInstance().getValue("USAGE_MAINTENANCE", USAGE_FLOAT_IP);
        List<String> ipList = new ArrayList<>(nodeList.size());
        for (NodeInfo node : nodeList) {
            List<IPAddress> ipAddressesList = node.getIpAddressList();
            for (IPAddress ipAddress : ipAddressesList) {
                // With key Analyzer_SERVER_IP, a usage of "Analyzer_SERVER_IP" matches and a usage
                // of "maintenance" does not.
                if (null != ipAddress && ipAddress.getUsage().contains(maintenanceKey)) {
                    ipList.add(ipAddress.getIp());
                }
            }
        }
        // If nothing matched, addresses with maintenance usage are used instead; the result may
        // still be empty.
        forwardIPList(ipList);
        LOGGER.warn("The maintenanceIpList is {}", ipList);
        return ipList;
    }

    /**
     * Fills the list in place, only when it is empty, with each IP whose usage contains
     * maintenance.
     */
    private static void forwardIPList(List<String> ipList) {
        if (ipList.isEmpty()) {
            for (NodeInfo node : nodeList) {
                List<IPAddress> ipAddressesList = node.getIpAddressList();
                for (IPAddress ipAddress : ipAddressesList) {
                    if (null != ipAddress && ipAddress.getUsage().contains(USAGE_MAINTENANCE)) {
                        ipList.add(ipAddress.getIp());
                    }
                }
            }
        }
    }
}
