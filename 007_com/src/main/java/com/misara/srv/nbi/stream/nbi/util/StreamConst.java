/*
 * Gathers shared constants for the streaming subscription service: result and error codes, topic
 * name parts, store directory and file names, scheduler delays, configuration REST paths and the
 * period configuration file location. It also holds small helpers that check REST responses and
 * numeric strings and return the allowed aggregation periods. PERIOD_CONFIG_FILE is computed from
 * the application root when the class is initialised.
 */
package com.misara.srv.nbi.stream.nbi.util;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.misara.cbb.common.util.SysEnvironment;

import java.util.Arrays;
import java.util.List;

public final class StreamConst {

    public static final int SUCCESS = 0;
    public static final int INDEX_IS_TWO = 2;

    /*Utilities*/
    public static final int SEND_QUEUED = 9;
    public static final int SEND_FAILED = -10;
    public static final int SEND_SUCCESS = 10;

    public static final int CACHE_UUID_DEFAULT_SIZE = 100000;

    /**
     * These subscription failure codes are all negative and distinct from SUCCESS, which is zero.
     */
    public static final int INVALID_RESOURCE_SPEC = -1;
    public static final int RESOURCE_SPEC_NOT_SUPPORTED_IN_MODEL = -2;
    public static final int INVALID_PERIOD = -3;
    public static final int PERIOD_NOT_SUPPORTED_IN_STRATEGY = -4;
    public static final int TOPIC_CREATION_FAILED = -5;
    public static final int SUBSCRIBER_NOT_PRESENT = -9;
    public static final int DB_INSERT_ERROR = -11;
    public static final int DB_DELETE_ERROR = -12;
    public static final int DB_MAPPER_ERROR = -13;
    public static final int ODAE_CONN_FAIL = -14;

    public static final String SUBSCRIPTION_STATUS = "Next";
    public static final String HANDLE_STATUS = "Logging";
    public static final String KAKFA_TOPIC_PREFIX = "topic_data_res_";
    public static final String PM_TOPIC_PREFIX = "PMDATA_";
    public static final String KAKFA_TOPIC_SUFFIX = "_TIME";
    public static final String ERROR_TOPIC = "";
    public static final String SEPARATOR = "_";
    public static final String TO_STRING = "";
    public static final String SUBSCRIPTION_REQUEST = "Subscription";
    public static final String UNSUBSCRIPTION_REQUEST = "Unsubscription";
    public static final int SECONDS_IN_ONE_MINUTE = 60;

    public static final int NO_PERIOD = 0;
    /**
     * Has the same value as INVALID_RESOURCE_SPEC and NEGITIVE, so a -1 result cannot be told
     * apart from them by value alone.
     */
    public static final int INVALID_PARAM = -1;
    public static final String SMALL_PERIOD_POSTFIX = "s";
    public static final String DAO_BEAN = "SubscriberMapperProxyBean";
    public static final String SQL_SESSION_FACTORY = "sqlSessionFactory";
    /**
     * SUBSCRIBERS_DIR and SUBSCRIBERS_FILE form the path that Subscriptions writes: the var path,
     * then this directory, then this file name.
     */
    public static final String SUBSCRIBERS_DIR = "streamsubscription";
    public static final String SUBSCRIBERS_FILE = "subscription.properties";
    public static final String SUBSCRIBERS_STORE_DIR = "streamsubscribersstore";
    /**
     * Uses the same file name as SUBSCRIBERS_FILE, so the two stores differ only by directory.
     */
    public static final String SUBSCRIBERS_STORE_FILE = "subscription.properties";
    public static final int SUBSCRIBERS_STORE_RESSPEC = 0;
    public static final int SUBSCRIBERS_STORE_PERIOD = 1;
    public static final int SUBSCRIBERS_STORE_ID = 2;
    public static final int TOTAL_SUBSCRIBERS_INFO = 3;
    public static final int INITIAL_DELAY = 5;
    public static final int NO_DELAY = 0;
    public static final int DELAY_MINUTES = 60;
    public static final int REFRESH_DELAY = 60;
    public static final int TOTAL_THREADS = 5;
    public static final int NEGITIVE = -1;

    public static final String EMPTY_STRING = "";
    public static final String PERIOD_SEPARATOR = ",";

    // ##############Requests to System configure#########################
    // Request sysconfigue for supported solutions
    public static final String URL_GET_SUPPORTED_SOLUTIONS =
            "/rest/misaRa/svc-sysconfig/v1/model/solution";
    // Request sysconfigue for  solution resource
    public static final String URL_GET_SOLUTIONINFO_BY_ID =
            "/rest/misaRa/svc-sysconfig/v1/model/solution/";
    // Request sysconfigue for strategy
    public static final String URL_GET_STREATEGY = "/rest/misaRa/svc-sysconfig/v1/strategy";

    /**
     * Evaluated once at class initialisation, so a later change to the app root is not picked up.
     */
    public static final String PERIOD_CONFIG_FILE =
            SysEnvironment.getAppRoot() + "/module/app_nbi/config/streamperiod.properties";
    public static final int ZERO = 0;
    public static final int ONE = 1;
    public static final String ODAE_GROUP_ID = "NBI";
    public static final int ODAE_CONSUMER_SLEEPTIME = 500;
    public static final String ALL_TYPE = "all";
    public static final String RES_TYPE = "resType";
    public static final String TOPIC_TYPE = "topic";
    public static final String NON_TYPE = "none";
    public static final int ODAE_EXCEPTION_SLEEPTIME = 600000;
    private static final Logger LOG = OssLogFactory.getLog(StreamConst.class);
    /**
     * Arrays.asList gives a fixed-size list, and getAggPeriod returns this same instance. Callers
     * can replace elements with set, but add or remove throws UnsupportedOperationException.
     */
    private static final List<String> AGG_PERIOD =
            Arrays.asList("60", "1440", "10080", "43200");

    private StreamConst() {
    }

    /**
     * Logs the status of every non-null response and treats only an exact 200 as success; a null
     * response returns false without logging.
     */
    public static boolean isRestfulRspOK(String uri, RestfulResponse rsp) {
        if (null == rsp) {
            return false;
        }

        LOG.warn("uri : {} ,response status is {}", uri, rsp.getStatus());

        return (200 == rsp.getStatus());
    }

    /**
     * Accepts an optional leading minus, one or more digits and an optional fraction with at least
     * one digit: "-12.5" and "7" pass, while "+3", "1." and ".5" fail. A null argument throws
     * NullPointerException.
     */
    public static boolean isNumeric(String str) {
        return str.matches("-?\\d+(\\.\\d+)?");
    }

    public static List<String> getAggPeriod() {
        return AGG_PERIOD;
    }
}
