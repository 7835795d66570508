/*
 * Decides once, when the class first loads, whether the leased-line scene parameter fetched over
 * REST says crossSystem, and exposes the answer as IS_PLATINUMSERVICE. Any failure to get a usable
 * answer counts as false.
 */
package com.huawei.misara.srv.syncoinv.platinumservice.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.misara.srv.syncoinv.platinumservice.model.ParamConfig;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.mbbcbb.common.resthelper.SecurityRestfulProxy;
import com.misara.mbbcbb.common.utils.RestRspUtil;

public final class DeploySceneUtil {
    /**
     * Fixed for the life of the class. Calling isIndivisualDeployed directly repeats the remote
     * query.
     */
    public static final boolean IS_PLATINUMSERVICE;

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(DeploySceneUtil.class);

    private static final String QUERY_PARAM_CONFIG_URL =
            "/rest/analyzerleasedlineservice/v1/paramconfig?func=leasedLineSceneParam&name=leasedLineScene";

    /**
     * Passed as the REST timeout for the query. Class initialization blocks on this request, so
     * the first access to the class waits for it.
     */
    private static final int TIMEOUT = 180000;

    private static final String CROSS_SYSTEM = "crossSystem";

    // runs after LOGGER is initialized
    static {
        IS_PLATINUMSERVICE = isIndivisualDeployed();
    }

    private DeploySceneUtil() {
    }

    /**
     * check whether it's indivisual deployed.
     * @return bool
     */
    public static boolean isIndivisualDeployed() {
        try {
            ParamConfig paramConfig = doRequestQuery();
            // A null response, a null config list or an empty list all mean false. Only the first
            // config entry is examined, and its value must equal crossSystem exactly.
            if (paramConfig == null || paramConfig.getConfig() == null || paramConfig.getConfig().isEmpty()) {
                return false;
            }
            return CROSS_SYSTEM.equals(paramConfig.getConfig().get(0).getValue());
        } catch (ServiceException e) {
            LOGGER.error("Query Analyzerleasedlineservice param Error! {}", e.getMessage());
            return false;
        }
    }

    private static ParamConfig doRequestQuery() throws ServiceException {

        RestfulOptions options = new RestfulOptions();
        options.setRestTimeout(TIMEOUT);

        RestfulParametes parametes = new RestfulParametes();
        parametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        RestfulResponse response = SecurityRestfulProxy.get(QUERY_PARAM_CONFIG_URL, parametes, options);
        return RestRspUtil.getContent(response, ParamConfig.class);
    }
}
