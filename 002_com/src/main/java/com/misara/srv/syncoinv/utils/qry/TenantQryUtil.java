/*
 * Reads tenants from an IAM service in pages. A caller first gets a token from getToken and passes
 * it to qryTenants, which sends it as a header with a GET of /v3/domains and reads the reply as an
 * IamRspTenant. getTenantResult then reduces the domain list to a map from each domain id to that
 * domain's JSON.
 */
package com.misara.srv.syncoinv.utils.qry;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.jwt.SIAInterfaceImpl;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.resthelper.SecurityRestfulProxy;
import com.misara.mbbcbb.common.utils.RestRspUtil;
import com.misara.srv.syncoinv.common.model.IamRspTenant;
import com.misara.srv.syncoinv.common.model.IamRspTenantItem;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 租户查询Util
 *
 */
public final class TenantQryUtil {
    /**
     * 租户查询Util 私有构造函数
     */
    private TenantQryUtil() {
    }

    /**
     * 获取token
     *
     * @return token信息
     * @throws ServiceException 引配异常
     */
    public static String getToken() throws ServiceException {
        // The token comes from SIAInterfaceImpl for the two fixed service names; qryTenants needs
        // it for its auth header.
        return SIAInterfaceImpl.getIAMToken("IAMCacheProxyService", "op_service");
    }

    /**
     * 分页查询租户映射表
     *
     * @param token token信息
     * @param pageNum pageNum
     * @param pageSize 页大小
     * @return 租户映射列表
     * @throws ServiceException 引配异常
     */
    public static Map<String, String> qryTenants(String token, int pageNum, int pageSize) throws ServiceException {
        RestfulParametes restParametes = new RestfulParametes();
        // The token travels in the x-auth-token header; page and per_page select the slice of
        // domains.
        restParametes.putHttpContextHeader("x-auth-token", token);
        restParametes.put("page", String.valueOf(pageNum));
        restParametes.put("per_page", String.valueOf(pageSize));
        RestfulResponse response = SecurityRestfulProxy.get("/v3/domains", restParametes);
        IamRspTenant rspTenant = RestRspUtil.getContent(response, IamRspTenant.class);
        return getTenantResult(rspTenant);
    }

    private static Map<String, String> getTenantResult(IamRspTenant iamRspTenant) {
        // A null reply or a null domain list gives an empty map, not an error.
        if (iamRspTenant == null || iamRspTenant.getDomains() == null) {
            return Collections.emptyMap();
        }

        // Null domain entries are skipped; a repeated id keeps only its last entry, since put
        // overwrites.
        Map<String, String> result = new HashMap<>(iamRspTenant.getDomains().size());
        for (IamRspTenantItem tenant : iamRspTenant.getDomains()) {
            if (tenant != null) {
                result.put(tenant.getId(), JsonUtil.toJson(tenant));
            }
        }
        return result;
    }
}
