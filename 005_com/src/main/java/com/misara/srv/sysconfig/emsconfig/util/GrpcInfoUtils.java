/*
 * Holds shared constants for the EMS configuration code: result and status codes, resource
 * property IDs, inclusive bounds for DSCP values and gRPC ports, REST URL prefixes, SQL fragments
 * and a list of rejected input substrings. The class cannot be instantiated.
 */
package com.misara.srv.sysconfig.emsconfig.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * This is a util class for all constants and methods
 */
public final class GrpcInfoUtils {

    public static final int FAIL = 1;

    public static final int NORMAL_TEMPLATE = 0;

    public static final int DELAULT_TEMPLATE = 1;

    public static final int NE_RES_SPEC_ID = 1010;

    public static final int ONE = 1;

    public static final int ZERO = 0;

    public static final String PROPERY_STATUS = "status";

    public static final int PROPERTY_ID_IP_ADDRESS = 1012;

    public static final int OS_VERSION_PROPERTY = 1018;

    public static final int PROPERTY_ID_RESID = 1001;

    public static final int PROPERTY_ID_DEVICE_VERSION = 1019;

    public static final int STATUS_OK = 200;

    /**
     * DSCP_VALUE_MIN and DSCP_VALUE_MAX bound the 6-bit DSCP field, 0 to 63 inclusive.
     */
    public static final int DSCP_VALUE_MAX = 63;

    public static final int DSCP_VALUE_MIN = 0;

    /**
     * gRPC ports are limited to 1025..65535, which leaves out ports 0..1024 and stays within the
     * 16-bit port range.
     */
    public static final int GRPC_PORT_MIN = 1025;

    public static final int GRPC_PORT_MAX = 65535;

    public static final int TWO = 2;

    /**
     * Long result codes are SUCCESS 0, FAILED 1, TEMPLATE_IN_USE 2 and TEMPLATE_NAME_DUPLICATE 3.
     * They are separate from the int FAIL above.
     */
    public static final long SUCCESS = 0;
    
    public static final long TEMPLATE_IN_USE = 2l;

    public static final long FAILED = 1;

    public static final long TEMPLATE_NAME_DUPLICATE = 3;

    public static final String FAIL_STRING = "Failed";

    public static final String URL_GET_TEST_RESPONSE = "/rest/misara/sysconfig/emsconfig/snmptest/restype/";

    public static final String URL_SEPARATOR = "/";

    public static final String EMPTY_STRING = "";

    public static final String URL_GET_INVENTORY = "/rest/perfinvolapanlyservice/v1/inventory/";

    public static final String RUNNING = "0";

    /**
     * Padded with spaces so they can be concatenated between SQL terms with no extra spacing.
     */
    public static final String AND = " AND ";

    public static final String IN = " IN ";

    public static final String COMMA = ",";

    public static final String SPLIT_NE_ID = "NE=";

    public static final String QUERY_INFO_BY_DEVIP = "devip";

    public static final String QUERY_INFO_BY_DEVID = "devid";

    /**
     * Unmodifiable list of substrings that count as invalid in input; adding to it throws
     * UnsupportedOperationException.
     */
    public static final List<String> INVALID_CHARS = Collections.unmodifiableList(Arrays.asList(";",
        "|",
        "||",
        "$",
        ">>",
        "<script",
        "<",
        ">",
        "%",
        "[",
        "^",
        "?"));

    public static final int PAGE_SIZE = 1000;

    public static final String DELETED = "1";

    public static final String DEFAULT_DSRC_ID = "16384";

    /**
     * Private constructor prevents instantiation.
     */
    private GrpcInfoUtils() {
    }
}
