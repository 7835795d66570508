/*
 * Holds the REST paths, ports, request keys, string literals and regexes that the dispatcher
 * shares. There is no state, and the private constructor stops the class from being created.
 */
package com.misara.srv.nbi.dispatcher.common;

/**
 * provide The <code>DispatcherConstants</code> provides the constants for dispatcher dependency
 */

public final class DispatcherConstants {

    public static final String NBI_ZIP_DOWNLOAD_URL = "/rest/provisionservice/v1/pmsnbi/download";

    public static final int DEFAULT_GATEWAY_PORT = 9090;

    public static final String NBI_DISPATCH_SERVLET_PATH = "/*";

    public static final String GET_ALL_EMS_URI = "/rest/misara/svc-sysconfig/v1/ems/alldetail";

    public static final int COLL_DEFAULT_PORT = 8080;

    public static final String LOCALHOST = "127.0.0.1";

    public static final String ACTION = "action";

    public static final String ADDCOLLECTOR = "addCollector";

    public static final String ADDEMS = "addEms";

    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes.
     */
    public static final int HTTP_REQ_MAX_SIZE = 5 * 1024 * 1024;
    public static final String EMPTY_STRING = "";
    
    public static final String GW_PM_PATH = "/pm/instance";
    public static final String LJ_INSTANCE_PATH = "/misara/instance";
    public static final String NM_OPERATION_TYPE_KEY = "operType";
    public static final String NINE_STR = "9";
    /**
     * Package-private, so it is visible only inside this package.
     */
    static final String SQM_TWAMP_PATH = "/misara/qx";
    public static final String GET_INSTANCE_CONF_OPER = "GetInstaneConf";

    /**
     * Matches the resTypeID field only when it sits between commas and its value is exactly 691044
     * or 1044.
     */
    public static final String REGEX_RESTYPEID = ",\"resTypeID\":(691044|1044),";
    /**
     * The lazy group captures up to the first comma; for example, "instanceID":42,"x":1 gives
     * group 1 = 42. A value holding ')' does not match.
     */
    public static final String REGEX_DEL_INSTANCE = "\"instanceID\":([^)]*?),";
    /**
     * Works like REGEX_DEL_INSTANCE but on the lowercase "id" key; for example, "id":7,"n":2 gives
     * group 1 = 7.
     */
    public static final String REGEX_SYNCH_INSTANCE = "\"id\":([^)]*?),";
    public static final String KEY_RESID = "resId";
    public static final String ONE_STR = "1";
    public static final String TWO_STR = "2";
    public static final int ONE = 1;
    public static final int ZERO = 0;
    /**
     * Package-private like SQM_TWAMP_PATH.
     */
    static final String RSA_PATH = "/misaRa/pms/getrsapublickey";
    public static final String ROOT_CONTEXT = "/";


    /**
     * Empty constructor
     */
    private DispatcherConstants() {
    }


}
