/*
 * Defines the lookup tables for southbound forwarding. Operation pairs each MEP action with its
 * HTTP method and REST path, and ProductScene maps a controller product name to the scene that
 * SouthAdapter switches on to choose T or Super forwarding. Both lookups compare
 * case-insensitively and throw ServiceException instead of returning null when nothing matches.
 */
package com.misara.srv.crossdomain.southadapter.setting;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.southapi.forward.setting.RestForwardDefine.RestMethod;

public class SouthAdapterDefine {
    public static enum Operation {
        CREATE_MEP(RestMethod.PATCH, "/restconf/data/ietf-eth-service-pm:performance-monitoring"),
        /**
         * The path ends with "service-pm=", so forwardToNextT appends the request body, which
         * holds the service ids, to form the full key.
         */
        QUERY_EXISTED_MEP(RestMethod.GET, "/restconf/data/ietf-eth-service-pm:performance-monitoring/service-pm="),
        QUERY_NODE_MEP(RestMethod.POST, "/restconf/operations/ietf-eth-service-pm:get-node-eth-oam-mep"),
        MODIFY_MEP(RestMethod.POST, "/restconf/operations/ietf-eth-service-pm:modify-eth-service-pm"),
        DELETE_MEP(RestMethod.POST, "/restconf/operations/ietf-eth-service-pm:delete-eth-service-pm"),
        /**
         * Paths holding {neId} or {serviceId} are templates that SouthAdapter fills in with
         * String.replace; the create and node-query proxies have no token, so neId travels in the
         * JSON body instead.
         */
        CREATE_MEP_NORTH_PROXY(RestMethod.POST, "/restconf/operations/performance-monitoring/meps"),
        QUERY_EXISTED_MEP_NORTH_PROXY(RestMethod.GET, "/restconf/data/performance-monitoring/nodes/{neId}/monitor-instances/{serviceId}"),
        QUERY_NODE_MEP_NORTH_PROXY(RestMethod.POST, "/restconf/data/performance-monitoring/nodes/mep-config"),
        MODIFY_MEP_NORTH_PROXY(RestMethod.PUT, "/restconf/operations/performance-monitoring/nodes/{neId}/meps"),
        DELETE_MEP_NORTH_PROXY(RestMethod.DELETE, "/restconf/operations/performance-monitoring/nodes/{neId}/meps/{serviceId}");

        private final String url;
        private final RestMethod method;

        private Operation(RestMethod method, String url) {
            this.url = url;
            this.method = method;
        }

        /**
         * Matches on the constant name: "create_mep" yields CREATE_MEP. A null name matches
         * nothing and ends in the exception.
         */
        public static Operation getOperationByName(String name) throws ServiceException {
            for (Operation o : Operation.values()) {
                if (o.name().equalsIgnoreCase(name)) {
                    return o;
                }
            }
            throw new ServiceException("Unsupport operation.");
        }

        public String getUrl() {
            return url;
        }

        public RestMethod getMethod() {
            return method;
        }
    }

    public static enum ProductScene {
        T("NCE-T"),
        SUPER("NCE-SUPER");

        private final String productName;

        private ProductScene(String productName) {
            this.productName = productName;
        }

        /**
         * Matches on the product name, not the constant name: "nce-super" yields SUPER, but
         * "SUPER" throws.
         */
        public static ProductScene getProductByName(String name) throws ServiceException {

            for (ProductScene p : ProductScene.values()) {
                if (p.getProductName().equalsIgnoreCase(name)) {
                    return p;
                }
            }
            throw new ServiceException("Can't find target Product by given name.");
        }

        public String getProductName() {
            return productName;
        }
    }
}
