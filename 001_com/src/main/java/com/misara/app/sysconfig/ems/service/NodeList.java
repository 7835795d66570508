/*
 * Jackson binding model for a JSON object whose "nodeList" maps each key to a node. Each node
 * holds a hostname and a list of IP entries, and each entry has an "IP" string plus usage strings.
 * The nested classes are static, so Jackson can create them without an outer instance.
 */
package com.misara.app.sysconfig.ems.service;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

public class NodeList {
    /**
     * Map keys are the JSON property names as given; the annotation on the field and on the setter
     * binds the key "nodeList" to the field nodeLists.
     */
    @JsonProperty("nodeList")
    private Map<String, Node> nodeLists;

    public Map<String, Node> getNodeLists() {
        return this.nodeLists;
    }

    @JsonProperty("nodeList")
    public void setNodeLists(Map<String, Node> nodeLists) {
        this.nodeLists = nodeLists;
    }

    public static class Node {
        @JsonProperty("IPAddresses")
        private List<IPAddr> ipAddresses;

        private String hostname;

        public List<IPAddr> getIpAddresses() {
            return this.ipAddresses;
        }

        public String getHostname() {
            return this.hostname;
        }

        @JsonProperty("IPAddresses")
        public void setIpAddresses(List<IPAddr> ipAddresses) {
            this.ipAddresses = ipAddresses;
        }

        public void setHostname(String hostname) {
            this.hostname = hostname;
        }
    }

    public static class IPAddr {
        private List<String> usage;

        @JsonProperty("IP")
        private String ip;

        public List<String> getUsage() {
            return this.usage;
        }

        public String getIp() {
            return this.ip;
        }

        public void setUsage(List<String> usage) {
            this.usage = usage;
        }

        @JsonProperty("IP")
        public void setIp(String ip) {
            this.ip = ip;
        }
    }
}
