package com.misara.mbbcbb.southapi.forward.setting;

/**
 * Stand-in for the shared definitions of a call forwarded to a controller: method, content format,
 * protocol and invocation mode.
 */
public final class RestForwardDefine {
    private RestForwardDefine() {
    }

    /**
     * HTTP method of the forwarded call.
     */
    public enum RestMethod {
        GET, POST, PUT, DELETE, PATCH
    }

    /**
     * Content format of the forwarded payload.
     */
    public enum ContentFormat {
        JSON("json"), XML("xml");

        private final String value;

        ContentFormat(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Protocol towards the controller.
     */
    public enum RestProtocal {
        HTTP, HTTPS
    }

    /**
     * Whether the forwarded call waits for the controller's answer.
     */
    public enum InvokeMode {
        SYNC_MODE("sync"), ASYNC_MODE("async");

        private final String value;

        InvokeMode(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
