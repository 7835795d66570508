/*
 * Stores tenant entries in the IAM_TENANT Redis hash keyed by tenant id and reads them back as
 * IamRspTenantItem, so values written through either set method must be JSON of that type for get
 * and getTenantName to parse them.
 */
package com.misara.srv.syncoinv.utils.cache;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.syncoinv.common.model.IamRspTenantItem;
import com.misara.srv.syncoinv.settings.Constants;

import java.util.Map;

public final class TenantCacheUtil {
    private TenantCacheUtil() {

    }

    public static void set(Map<String, String> tenantMap) throws ServiceException {
        DefaultCacheUtil.hSet(Constants.RedisKey.IAM_TENANT.name(), tenantMap);
    }

    public static void set(String key, String value) throws ServiceException {
        DefaultCacheUtil.hSet(Constants.RedisKey.IAM_TENANT.name(), key, value);
    }

    /**
     * obtain IamTenant by specified tenantId
     *
     * @param tenantId
     * @return IamTenant
     * @throws ServiceException
     */
    public static IamRspTenantItem get(String tenantId) throws ServiceException {
        // this is a json String
        final String iamtenantStr = DefaultCacheUtil.hGet(Constants.RedisKey.IAM_TENANT.name(), tenantId);
        // Absent entries give null; an IllegalArgumentException from parsing becomes a
        // ServiceException.
        if (iamtenantStr != null) {
            try {
                return JsonUtil.fromJson(iamtenantStr, IamRspTenantItem.class);
            } catch (IllegalArgumentException e) {
                throw new ServiceException("invalid iamTenant", e);
            }
        }
        return null;
    }

    public static String getTenantName(String tenantId) throws ServiceException {
        IamRspTenantItem iamTenant = get(tenantId);
        // Null both when the tenant is not cached and when its cached name is null.
        return iamTenant != null ? iamTenant.getName() : null;
    }

}
