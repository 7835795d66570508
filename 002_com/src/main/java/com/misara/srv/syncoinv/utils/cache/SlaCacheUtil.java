/*
 * Keeps SLA policies as JSON in one Redis hash keyed by policy id, plus a second hash linking a
 * business type id to a policy id; getSlaByBusinessTypeId follows that link and then reads the
 * policy, so both set methods must have run for it to return a policy.
 */
package com.misara.srv.syncoinv.utils.cache;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.SlaPolicy;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.syncoinv.settings.Constants;

import org.apache.commons.lang3.StringUtils;

public final class SlaCacheUtil {
    private SlaCacheUtil() {

    }

    public static void setSlaPolicy(SlaPolicy slaPolicy) throws ServiceException {
        // Null policies and those without an id are ignored, since the id is the field key.
        if (slaPolicy != null && !StringUtils.isEmpty(slaPolicy.getId())) {
            DefaultCacheUtil.hSet(Constants.RedisKey.SLA_POLICY.name(), slaPolicy.getId(),
                    JsonUtil.toJson(slaPolicy));
        }
    }

    /**
     * obtain SlaPolicy by specified slaPolicyId
     *
     * @param slaPolicyId
     * @return SlaPolicy
     * @throws ServiceException
     */
    public static SlaPolicy getSlaPolicy(final String slaPolicyId) throws ServiceException {
        // this is a json String
        final String slaPolicyStr = DefaultCacheUtil.hGet(Constants.RedisKey.SLA_POLICY.name(), slaPolicyId);
        // A null string means no entry; a parse failure surfacing as IllegalArgumentException is
        // rethrown as ServiceException.
        if (slaPolicyStr != null) {
            try {
                return JsonUtil.fromJson(slaPolicyStr, SlaPolicy.class);
            } catch (IllegalArgumentException e) {
                throw new ServiceException("invalid slaPolicyId.", e);
            }
        }
        return null;
    }

    public static void setBusinessTypeId(final String businessTypeId, final String slaPolicyId)
        throws ServiceException {
        DefaultCacheUtil.hSet(Constants.RedisKey.TEMPLATE_SLA_REL.name(), businessTypeId, slaPolicyId);
    }

    public static String getSlaPolicyId(final String businessTypeId) throws ServiceException {
        return DefaultCacheUtil.hGet(Constants.RedisKey.TEMPLATE_SLA_REL.name(), businessTypeId);
    }

    public static SlaPolicy getSlaByBusinessTypeId(final String businessTypeId) throws ServiceException {
        final String slaPolicyId = getSlaPolicyId(businessTypeId);

        // An empty or missing link returns null without a second Redis read.
        if (!StringUtils.isEmpty(slaPolicyId)) {
            return getSlaPolicy(slaPolicyId);
        }
        return null;
    }
}
