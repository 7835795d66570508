package com.misara.mbbcbb.southapi.forward.model;

import lombok.Data;

/**
 * Stand-in for the south API library model: the driver router's answer to a connector URL query.
 */
@Data
public class ConnectorReturnData {
    private ConnectorUrl data;

    /**
     * The URL of the connector that forwards messages.
     */
    @Data
    public static class ConnectorUrl {
        private String url;
    }
}
