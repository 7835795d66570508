/*
 * Chooses the REST path for test-case and performance-instance requests by whether the owning
 * controller reports the ACWAN(IPRAN) product name, and otherwise uses NCE-IP paths. A static
 * block builds a table from domain to URL key to path. isAcwanByOwnerId resolves and caches the
 * owner's controller through ControllerQryService, and the two URL methods combine that answer
 * with the table. Any lookup failure yields the NCE-IP path.
 */
package com.misara.srv.ipleasedline.testcase.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.southapi.qry.model.SystemInstance;
import com.misara.mbbcbb.southapi.qry.service.ControllerQryService;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DomainUrlUtils {
    /**
     * These are logical URL keys; each domain's inner map uses them to find its concrete path.
     */
    public static final String GET_TESTCASE_RESULT_URL = "get_testcase_result_url";
    public static final String MODIFY_TESTCASE_URL = "modify_testcase_url";
    public static final String DEL_TESTCASE_URL = "del_testcase_url";
    public static final String CREATE_TESTCASE_URL = "create_testcase_url";
    public static final String CREATE_PERFORMANCE_INSTANCE_URL = "create_performance_instance_url";
    public static final String QUERY_PERFORMANCE_INSTANCE_STATUS_URL = "query_performance_instance_status_url";
    /**
     * DOMAIN_ACWAN is both an outer map key and the product name compared with getProductName in
     * isAcwanByOwnerId.
     */
    public static final String DOMAIN_ACWAN = "ACWAN(IPRAN)";
    public static final String DOMAIN_NCEIP = "NCE-IP";

    private static final Logger LOGGER = LoggerFactory.getLogger(DomainUrlUtils.class);

    private static final Map<String, Map<String, String>> DOMAIN_COMMON_URLS_MAP = new HashMap<>();

    /**
     * Controller lookups are cached per owner id and never expire. These are concurrent
     * collections, so concurrent first lookups can safely fill them.
     */
    private static final Map<String, SystemInstance> CONTROLLER_CACHE = new ConcurrentHashMap<>();
    /**
     * Holds only owner ids whose controller reported DOMAIN_ACWAN, so an id that is in
     * CONTROLLER_CACHE but absent here resolves to NCE-IP without a new query.
     */
    private static final Set<String> ACWAN_CONTROLLER_CACHE = ConcurrentHashMap.newKeySet();

    private DomainUrlUtils() {

    }

    static {

        Map<String, String> acwanUrls = new HashMap<>();
        acwanUrls.put(GET_TESTCASE_RESULT_URL, DomainCommonUrls.GET_TESTCASE_RESULT_ACWAN_URL);
        acwanUrls.put(MODIFY_TESTCASE_URL, DomainCommonUrls.MODIFY_TESTCASE_ACWAN_URL);
        acwanUrls.put(DEL_TESTCASE_URL, DomainCommonUrls.DEL_TESTCASE_ACWAN_URL);
        acwanUrls.put(CREATE_PERFORMANCE_INSTANCE_URL, DomainCommonUrls.CREATE_PERFORMANCE_INSTANCE_ACWAN_URL);
        acwanUrls.put(QUERY_PERFORMANCE_INSTANCE_STATUS_URL, DomainCommonUrls.QUERY_PERFORMANCE_INSTANCE_STATUS_ACWAN_URL);
        DOMAIN_COMMON_URLS_MAP.put(DOMAIN_ACWAN, acwanUrls);

        // This key is added after the map was stored in DOMAIN_COMMON_URLS_MAP, but the outer map
        // holds the same object, so the ACWAN entry still contains it.
        acwanUrls.put(CREATE_TESTCASE_URL, DomainCommonUrls.CREATE_TESTCASE_ACWAN_URL);

        Map<String, String> nceIpUrls = new HashMap<>();
        nceIpUrls.put(GET_TESTCASE_RESULT_URL, DomainCommonUrls.GET_TESTCASE_RESULT_NCEIP_URL);
        nceIpUrls.put(MODIFY_TESTCASE_URL, DomainCommonUrls.MODIFY_TESTCASE_NCEIP_URL);
        nceIpUrls.put(DEL_TESTCASE_URL, DomainCommonUrls.DEL_TESTCASE_NCEIP_URL);
        nceIpUrls.put(CREATE_PERFORMANCE_INSTANCE_URL, DomainCommonUrls.CREATE_PERFORMANCE_INSTANCE_NCEIP_URL);
        nceIpUrls.put(QUERY_PERFORMANCE_INSTANCE_STATUS_URL, DomainCommonUrls.QUERY_PERFORMANCE_INSTANCE_STATUS_NCEIP_URL);
        // All four NCE-IP test-case keys map to the same action path, so for this domain the key
        // alone does not tell the operations apart.
        nceIpUrls.put(CREATE_TESTCASE_URL, DomainCommonUrls.CREATE_TESTCASE_NCEIP_URL);
        DOMAIN_COMMON_URLS_MAP.put(DOMAIN_NCEIP, nceIpUrls);
    }

    /**
     * Returns false for a blank id, for "100", when the query throws, or when the controller or
     * its product name is missing. None of these outcomes is cached, so such an id is queried
     * again on its next call. For example, owner "7" whose controller reports ACWAN(IPRAN) joins
     * both caches and returns true.
     */
    public static boolean isAcwanByOwnerId(String ownerId) {
        boolean isAcwanDomain = false;
        if (StringUtils.isBlank(ownerId)) {
            LOGGER.error("owner Id is empty, please check code ");
            return isAcwanDomain;
        }

        if (StringUtils.equals(ownerId, "100")) {
            LOGGER.info("owner Id is 100, use default domainController.");
            return isAcwanDomain;
        }

        // Only a cache miss reaches ControllerQryService; two threads that miss at the same time
        // may both query and both write the same entry.
        if (!CONTROLLER_CACHE.containsKey(ownerId)) {
            SystemInstance domainController;
            try {
                domainController = ControllerQryService.qryController(ownerId);
            } catch (ServiceException e) {
                LOGGER.error("query Domain Controller info by OwnerId error, maybe controller already removed, " +
                        "please check", e);
                return isAcwanDomain;
            }

            if (null == domainController || StringUtils.isBlank(domainController.getProductName())) {
                LOGGER.error("OwnerId not exist, maybe controller already removed, please check");
                return isAcwanDomain;
            }

            // The ACWAN set is updated before CONTROLLER_CACHE, so a caller that finds the owner
            // cached and skips the query also sees its set membership.
            if (DOMAIN_ACWAN.equals(domainController.getProductName())) {
                ACWAN_CONTROLLER_CACHE.add(ownerId);
            }
            CONTROLLER_CACHE.put(ownerId, domainController);
        }

        if (ACWAN_CONTROLLER_CACHE.contains(ownerId)) {
            isAcwanDomain = true;
        }
        return isAcwanDomain;
    }

    public static String getUrlByOwnerId(String ownerId, String key) {
        // Starts from the NCE-IP path and replaces it only for ACWAN owners, and a key absent from
        // the map yields null. For example, owner "100" with CREATE_TESTCASE_URL gives
        // /rest/v1/performance/testcases/action.
        String url = DOMAIN_COMMON_URLS_MAP.get(DOMAIN_NCEIP).get(key);
        if (isAcwanByOwnerId(ownerId)) {
            url = DOMAIN_COMMON_URLS_MAP.get(DOMAIN_ACWAN).get(key);
        }
        return url;
    }

    public static String getTestCaseUrlByOwnerIdAndMethodType(String ownerId, String methodType) {
        String url;
        // A null methodType throws NullPointerException from the string switch; GET, POST, PUT and
        // DELETE select the result, create, modify and delete keys.
        switch (methodType) {
            case "GET":
                url = getUrlByOwnerId(ownerId, GET_TESTCASE_RESULT_URL);
                break;
            case "POST":
                url = getUrlByOwnerId(ownerId, CREATE_TESTCASE_URL);
                break;
            case "PUT":
                url = getUrlByOwnerId(ownerId, MODIFY_TESTCASE_URL);
                break;
            case "DELETE":
                url = getUrlByOwnerId(ownerId, DEL_TESTCASE_URL);
                break;
            default:
                // Any other verb is logged and falls back to the result-query path instead of
                // failing.
                LOGGER.error("illeagal methodType");
                url = getUrlByOwnerId(ownerId, GET_TESTCASE_RESULT_URL);
                break;
        }

        return url;
    }

    private interface DomainCommonUrls {
        String GET_TESTCASE_RESULT_ACWAN_URL =
                "/restconf/operations/sd-utn-performance:inquire-performance-test-config";
        String MODIFY_TESTCASE_ACWAN_URL =
                "/restconf/operations/sd-utn-performance:modify-performance-test";
        String DEL_TESTCASE_ACWAN_URL =
                "/restconf/operations/sd-utn-performance:delete-performance-test";
        String CREATE_TESTCASE_ACWAN_URL =
                "/restconf/operations/sd-utn-performance:create-performance-test";
        String CREATE_PERFORMANCE_INSTANCE_ACWAN_URL =
                "/restconf/operations/sd-performance:create-performance-instance";
        /**
         * The %s stands for the session id, so this path, like its NCE-IP counterpart, is a format
         * template rather than a finished URL.
         */
        String QUERY_PERFORMANCE_INSTANCE_STATUS_ACWAN_URL =
                "/restconf/operations/sd-performance:performance-instance-session-status?sessionID=%s";


        String GET_TESTCASE_RESULT_NCEIP_URL =
                "/rest/v1/performance/testcases/action";
        String MODIFY_TESTCASE_NCEIP_URL =
                "/rest/v1/performance/testcases/action";
        String DEL_TESTCASE_NCEIP_URL =
                "/rest/v1/performance/testcases/action";
        String CREATE_TESTCASE_NCEIP_URL =
                "/rest/v1/performance/testcases/action";
        String CREATE_PERFORMANCE_INSTANCE_NCEIP_URL =
                "/rest/v1/performance/restconf/operations/sd-performance:create-performance-instance";
        String QUERY_PERFORMANCE_INSTANCE_STATUS_NCEIP_URL =
                "/rest/v1/performance/restconf/operations/sd-performance:performance-instance-session-status?sessionID=%s";
    }
}
