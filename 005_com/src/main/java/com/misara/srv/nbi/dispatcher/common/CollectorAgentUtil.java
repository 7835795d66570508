package com.misara.srv.nbi.dispatcher.common;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.trafficcollectorservice.model.AgentObject;
import com.huawei.cloudsop.trafficcollectorservice.model.AgentsList;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.srv.nbi.dispatcher.model.JSONParser;
import com.misara.srv.nbi.dispatcher.model.MisaRaException;

import java.io.IOException;

/**
 * provide The <code>CollectorAgentUtil</code> provides the real-time collector state and IP address
 * <p>
 */
public final class CollectorAgentUtil {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private static final Logger LOG = OssLogFactory.getLogger(CollectorAgentUtil.class);

    /**
     * Lists the agents of the LegacyCollector_Misara type only.
     */
    private static final String GET_AGENT_INFO = "/rest/provisionservice/v1/agents/all/LegacyCollector_Misara";

    /**
     * Eagerly created single instance. Its cached IP is not synchronized, so concurrent callers
     * may each trigger a query.
     */
    private static CollectorAgentUtil instance = new CollectorAgentUtil();

    /**
     * The loopback address doubles as the "not yet resolved" marker.
     */
    private String collectorAgentIP = "127.0.0.1";

    private CollectorAgentUtil() {
    }


    static {
        // Polymorphic type handling stays off, so the JSON cannot choose which classes are
        // created.
        MAPPER.deactivateDefaultTyping();
    }

    /**
     * the method get the instance Of CollectorAgentUtil
     *
     * @return the CollectorAgentUtil instance
     */
    public static CollectorAgentUtil getInstance() {

        return instance;
    }

    /**
     * the method to get a collector Agent IP
     * the collector Agent IP
     * @return the collector Agent IP
     */
    public String getCollectorAgentIP() {
        // The agent list is queried again on every call until a non-loopback IP is obtained; after
        // that the IP is cached for the life of the process.
        if (collectorAgentIP.equalsIgnoreCase("127.0.0.1")) {
            collectorAgentIP = updateCollectorAgentIP();
        }

        return collectorAgentIP;
    }

    /**
     * the method to query the agents and pick the collector agent IP
     * @return the collector Agent IP address, or 127.0.0.1 when none is found
     */

    private String updateCollectorAgentIP() {
        // Every failure path returns loopback, which leaves the cache unresolved so the next call
        // retries.
        String ip = "127.0.0.1";

        RestfulParametes params = new RestfulParametes();

        try {
            RestfulResponse response = RestfulProxy.get(GET_AGENT_INFO, params);

            if (null == response) {
                LOG.error("Failed to get result for url [{}] with NULL response", GET_AGENT_INFO);
                return ip;
            }

            int respStatus = response.getStatus();
            // Any status other than 200, or an empty body, is treated as no agent.
            if (null == response.getResponseContent() || 200 != respStatus) {
                LOG.error("Failed to get result for url [{}] with response status {}", GET_AGENT_INFO, respStatus);
                return ip;
            }

            AgentsList responseContent = MAPPER.readValue(response.getResponseContent(), AgentsList.class);

            if (null == responseContent) {
                LOG.error("Cannot parse to JSON from the response content and exit!");
                return ip;
            }

            ip = parseAgentIP(responseContent);
            LOG.info("AgentsList Response : {}", JSONParser.toJSONString(responseContent));
        } catch (ServiceException e) {
            LOG.error("ServiceException happens and exit: {}", e.getMessage());
        } catch (MisaRaException e) {
            LOG.error("MisaRaException happens and exit: {}", e.getMessage());
        } catch (IOException e) {
            LOG.error("exception happends while parsing.");
        }

        return ip;
    }

    /**
     * the IP of the first online agent, without port
     *
     * @param agentList the agents information
     * @return the agent IP, or 127.0.0.1 when no agent is online
     */
    private String parseAgentIP(final AgentsList agentList) {
        for (AgentObject agent : agentList.getAgentsList()) {
            if ("ONLINE".equalsIgnoreCase(agent.getStatus())) {
                // The first ONLINE agent wins, and its "host:port" value is cut down to the host.
                // An IPv6 address would be cut at its first colon.
                return agent.getIp().split(":")[0];

            }
        }
        return "127.0.0.1";
    }
}
