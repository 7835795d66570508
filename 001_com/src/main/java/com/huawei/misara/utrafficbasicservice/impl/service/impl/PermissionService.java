/*
 * Checks whether a role list holds each of several operation permission keys by calling a platform
 * REST endpoint once per key. checkPermissionKey loops over the keys and hands each one to the
 * static checkPermission. That method builds a GET URI from the key and the role list, sends it,
 * and parses a 200 response body as a JSON Boolean.
 */
package com.huawei.misara.utrafficbasicservice.impl.service.impl;

import com.huawei.bsp.biz.rest.RestAdapter;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.misara.utrafficbasicservice.impl.service.inf.IPermissionService;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class PermissionService implements IPermissionService {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(PermissionService.class);

    /**
     * Only this HTTP status is read as an answer; any other status is logged and the result stays
     * false.
     */
    private static final int RESPONSE_CODE = 200;

    /**
     * 逐个校验权限key
     *
     * @param operids 权限key
     * @param roleList 角色列表
     * @return 权限key与校验结果的映射
     */
    @Override
    public Map<String, Boolean> checkPermissionKey(String[] operids, String roleList) throws ServiceException {
        // An empty array gives an empty map, and duplicate keys collapse into one entry holding
        // the last call's result.
        Map<String, Boolean> map = new HashMap<>();
        for (String id : operids) {
            map.put(id, checkPermission(roleList, id));
        }
        return map;
    }

    /**
     * A non-200 status or a ServiceException both yield false, so a failed call reads as "not
     * permitted" instead of propagating.
     */
    public static boolean checkPermission(String roleList, String opID) {
        // The key comes before the role list in the path, and both are inserted exactly as passed;
        // for example key "op1" and roles "r1" end the URI with "/global/op1/r1".
        String uri = "/rest/plat/priv/v1/operations/auth/global/" + opID + "/" + roleList;
        boolean result = false;
        RestfulParametes restParam = new RestfulParametes();
        restParam.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        try {
            RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful())
                    .get(uri, restParam);

            if (response.getStatus() == RESPONSE_CODE) {
                result = JsonUtil.fromJson(response.getResponseContent(), Boolean.class);
            } else {
                LOGGER.error("checkPermission fail, status={}, response={}",
                        response.getStatus(),
                        response.getResponseContent());
            }
        } catch (ServiceException e) {
            LOGGER.error("checkPermission exception");
        }
        return result;
    }
}
