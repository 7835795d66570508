/*
 * Spring component that, when the bean is initialised, registers deletePrivilegeRole with InitUtil
 * under the name "deletePrivilegeRole" and the retry interval. deletePrivilegeRole builds a JSON
 * array with one object containing a role key, a one-item operation list and a one-item
 * operation-set list. It PUTs that array to the platform's default-role-operations endpoint. The
 * response status and body are only logged and never checked. A ServiceException from the call is
 * logged and replaced by a new one.
 */
package com.misara.srv.ftpconfig.util;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.resthelper.SecurityRestfulProxy;
import com.misara.mbbcbb.task.asynctask.utils.InitUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 资源名称： UpdatePrivilegeRoleUtil.java 功能描述： 删除原有鉴权信息
 */
@Component("UpdatePrivilegeRoleUtil")
public class UpdatePrivilegeRoleUtil {
    /**
     * UpdatePrivilegeRoleUtil 日志
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(UpdatePrivilegeRoleUtil.class);

    /**
     * 启动期间,等待其余服务启动而重复尝试的间隔
     **/
    private static final int START_RETRY_INTERVAL = 120;

    /**
     * Sent as "roleNameKey", the role whose default operations the request targets.
     */
    private static final String ROLE_NAME_KEY = "Guests";

    private static final String APP_OPERS_RIGHT_ID = "com.misara.app.leasedline.management.config";

    private static final String APP_OPERS_SET_ID_OPRATOR = "NCE分析操作员操作集";

    /**
     * rest 请求时间为 30 min
     **/
    private static final int REST_TIME_OUT = 1800000;

    /**
     * Lets the response body be any size the int range allows.
     */
    private static final int BODY_SIZE = Integer.MAX_VALUE;

    @PostConstruct
    public void init() {
        LOGGER.warn("[UpdatePrivilegeRoleUtil]: deletePrivilegeRole ");
        InitUtil.initTask("deletePrivilegeRole", START_RETRY_INTERVAL, this::deletePrivilegeRole);
    }

    /**
     * 删除鉴权信息
     *
     * @throws ServiceException ServiceException
     */
    public void deletePrivilegeRole() throws ServiceException {
        RestfulOptions options = new RestfulOptions();
        options.setRestTimeout(REST_TIME_OUT);
        options.setBodySize(BODY_SIZE);

        // The request sent is [{"roleNameKey":..., "appOpers":[...], "appOpSets":[...]}], an array
        // even though it holds a single entry.
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("roleNameKey", ROLE_NAME_KEY);
        requestMap.put("appOpers", Collections.singletonList(APP_OPERS_RIGHT_ID));
        requestMap.put("appOpSets", Collections.singletonList(APP_OPERS_SET_ID_OPRATOR));
        ArrayList<Map<String, Object>> request = new ArrayList<>();
        request.add(requestMap);
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json");
        restfulParametes.setRawData(JsonUtil.toJson(request));
        LOGGER.warn("[UpdatePrivilegeRoleUtil] sending request is {}", JsonUtil.toJson(restfulParametes));
        RestfulResponse response;
        try {
            response = SecurityRestfulProxy.put("/rest/plat/priv/v1/default-role-opers", restfulParametes, options);
            LOGGER.warn("[UpdatePrivilegeRoleUtil] process finished, response status is {}, content is {}",
                    response.getStatus(), response.getResponseContent());
        } catch (ServiceException e) {
            LOGGER.error("[UpdatePrivilegeRoleUtil]failed to delete privilege role, catch exception", e);
            // The caller gets a new exception without the caught one attached as its cause, so the
            // details appear only in the log entry above.
            throw new ServiceException();
        }
    }

}
