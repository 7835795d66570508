/*
 * Holds fixed values this adapter reports about itself: the ADAPTOR_* fields fill the driver
 * registration payload built in DriverMgmtServiceImpl.registerDriver, and the PRODUCT_* fields
 * fill its getProductInfo answer. The class is final with a private constructor, so it serves only
 * its static members.
 */
package com.misara.srv.driver.common;

import java.util.Arrays;
import java.util.List;

/***********************
 * Constants
 **********************/
public final class Constants {

    /*****************************************************************************
     * Adapter Components
     *****************************************************************************/

    public static final String ADAPTOR_NAME = "plugin_adapter_nce_super_newton";

    public static final String ADAPTOR_TYPE_ID = "a5d9b032-2f01-4608-9027-0b244947b6c8";

    public static final String ADAPTOR_TYPE = "adapter";

    public static final String ADAPTOR_VENDOR = "HUAWEI";

    public static final String ADAPTOR_VERSION = "v1.0";

    public static final String ADAPTOR_PRODUCT = "controller";

    public static final String ADAPTOR_DESCRIPTION = "NCE-Super";

    /**
     * {nativeId} stays a literal placeholder in the registered prefix; nothing here substitutes
     * it.
     */
    public static final String ADAPTOR_URLPREFIX = "/rest/analyzeradapterservice/v1/driver/{nativeId}";

    /** 插件部署方式 ，inner表示内置 */
    public static final String ADAPTOR_DEPLOY_TYPE = "inner";

    public static final String ADAPTOR_CONN_TYPE_ID = "533333b5-d204-4558-9a08-659c17cc07ee";

    public static final String ADAPTOR_CONN_PROTOCOL = "REST";

    public static final String ADAPTOR_PROTOCOL = "HTTPS";

    public static final String ADAPTOR_INSTANCE_PORT = "32018";

    /** Region IP */
    public static final String ADAPTOR_REGION_IP = "1";

    public static final String ADAPTOR_REGION_NAME = "Global";

    /*****************************************************************************
     * Product Info
     *****************************************************************************/
    public static final String PRODUCT_NAME = "NCE-Super";

    public static final String PRODUCT_MANUFECTURE = "HUAWEI";

    public static final String PRODUCT_VERSION = "V100R20C10";

    public static final String PRODUCT_DEFAULT_VERSION = "false";

    /**
     * Same string as ADAPTOR_CONN_TYPE_ID, so the product info names the same type id that
     * registration sends as its dependency connector type.
     */
    public static final String PRODUCT_DRIVER_TYPE_ID = "533333b5-d204-4558-9a08-659c17cc07ee";

    /**
     * Arrays.asList gives a fixed-size list, and adaptorServiceUrl hands out this one instance, so
     * callers that try to add or remove entries get UnsupportedOperationException.
     */
    private static final List<String> ADAPTOR_SERVICE_URL = Arrays.asList(
            "/v1/access/productcommparammodel",
            "/v1/connection",
            "/v1/status",
            "/v1/message"
    );

    private Constants() {
    }

    public static List<String> adaptorServiceUrl() {
        return ADAPTOR_SERVICE_URL;
    }
}
