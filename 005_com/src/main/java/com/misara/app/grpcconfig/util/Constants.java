/*
 * Holds the shared values of the gRPC configuration code: paths of the trafficcollectorservice
 * gRPC REST endpoints, an HTTP status, failure codes and messages, and the inclusive DSCP and gRPC
 * port ranges that GrpcUtilFunction.validateTemplate enforces.
 */
package com.misara.app.grpcconfig.util;

/**
 * Constants grpc
 */
public final class Constants {

    /**
     * APIs
     */
    public static final int ZERO = 0;
    /**
     * The templates, create, delete, update and mapping paths end in a slash; the inventory, test
     * and apply paths do not.
     */
    public static final String URL_GET_INVENTORY = "/rest/misara/trafficcollectorservice/grpc/monitoredne";
    /**
     * GrpcUtilFunction.isRestfulRspOK treats any other status, or a null response, as failure.
     */
    public static final int STATUS_OK = 200;
    public static final String URL_GET_TEMPLATES = "/rest/misara/trafficcollectorservice/grpc/template/";
    public static final String URL_TEST_NE = "/rest/misara/trafficcollectorservice/grpc/status/test";
    public static final String URL_APPLY_TEMPLATE = "/rest/misara/trafficcollectorservice/grpc/template/apply";
    public static final String CREATE_TEMPLATE = "/rest/misara/trafficcollectorservice/grpc/template/create/";
    public static final String DELETE_TEMPLATE = "/rest/misara/trafficcollectorservice/grpc/template/delete/";
    public static final String UPDATE_TEMPLATE = "/rest/misara/trafficcollectorservice/grpc/template/update/";
    public static final String QUERY_GRPC_TEMPLATE_INFO = "/rest/misara/trafficcollectorservice/grpc/mapping/";

    /**
     * Response Error Codes
     */
    public static final long FAIL_CODE = 1L;
    public static final String FAIL_MESSAGE = "Fail";
    public static final long INPUT_INVALID = -1L;
    public static final String INVALID_TEMPLATE = "Template Info Invalid";

    /**
     * Parameter Validation filters
     */
    public static final int DSCP_MIN = 0;
    /**
     * A DSCP of 64 fails validateTemplate since 63 < 64; 63 is the largest six-bit value.
     */
    public static final int DSCP_MAX = 63;
    /**
     * Port 1024 fails validateTemplate because 1025 > 1024; 65535 is the largest TCP port number.
     */
    public static final int GRPC_PORT_MIN = 1025;
    public static final int GRPC_PORT_MAX = 65535;


    public static final int ERRORCODE = 1;
    public static final int SUCCESSCODE = 0;
    public static final int ONE = 1;
    public static final String EMPTY_STRING = "";

    /**
     * Not instantiable
     */
    private Constants() {
    }
}
