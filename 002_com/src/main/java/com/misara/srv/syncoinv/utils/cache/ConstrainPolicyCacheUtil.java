/*
 * Read-through cache for path-routing constraint policies: each task gets its own Redis hash named
 * by prefixing the task id, with one field per business type holding the policy as JSON, and each
 * read or write through getConstrainPolicy resets that hash's one-hour expiry.
 */
package com.misara.srv.syncoinv.utils.cache;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.DJPathRoutingConstraintPolicy;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.syncoinv.utils.qry.VpnDesignQryUtil;

import lombok.NonNull;

public final class ConstrainPolicyCacheUtil {
    private static final String CACHE_KEY_MARK = "CONSTRAIN_POLICY_";

    // cache time is one hour
    private static final int ADD_CACHE_TIME = 1 * 60 * 60;

    private ConstrainPolicyCacheUtil() {

    }

    /**
     * A hit refreshes the expiry of the whole task hash, so all business types of one task expire
     * together; a null query result is not written, so the next call for it queries again.
     */
    public static DJPathRoutingConstraintPolicy getConstrainPolicy(
        @NonNull String taskId, @NonNull String businessTypeId) throws ServiceException {
        DJPathRoutingConstraintPolicy constraintPolicy = DefaultCacheUtil.hgetClass(
            getCacheKey(taskId), businessTypeId, DJPathRoutingConstraintPolicy.class);
        if (constraintPolicy != null) {
            // 命中缓存时延长缓存时间
            DefaultCacheUtil.expire(getCacheKey(taskId), ADD_CACHE_TIME);
            return constraintPolicy;
        }
        // 缓存未命中, 重新查询并写入缓存
        constraintPolicy = VpnDesignQryUtil.qryRouteConstrainntPolicy(businessTypeId);
        if (constraintPolicy != null) {
            DefaultCacheUtil.hSet(getCacheKey(taskId), businessTypeId, JsonUtil.toJson(constraintPolicy));
            DefaultCacheUtil.expire(getCacheKey(taskId), ADD_CACHE_TIME);
        }
        return constraintPolicy;
    }

    /**
     * For task "t1" the key is "CONSTRAIN_POLICY_t1".
     */
    private static String getCacheKey(final String taskId) {
        return CACHE_KEY_MARK + taskId;
    }
}
