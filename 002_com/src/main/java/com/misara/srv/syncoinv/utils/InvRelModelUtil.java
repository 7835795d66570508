/*
 * Stamps leased-line inventory models with properties taken from cached business-type data: a
 * fixed solution-type tag, an SLA level with agreement thresholds, and a service type. The public
 * fillSla and fillServiceType each take a business type ID and do nothing when it is empty.
 * Otherwise they look up a cached record and write properties only when that record is found: an
 * SLA policy from SlaCacheUtil, or a service template read from a DefaultCacheUtil hash. The
 * methods keep no state of their own; everything they produce goes into the model passed in.
 */
package com.misara.srv.syncoinv.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.ServiceTemplate;
import com.huawei.clouddragon.analyzeradapterservice.model.SlaIndicator;
import com.huawei.clouddragon.analyzeradapterservice.model.SlaPolicy;
import com.misara.mbbcbb.syncinv.model.InventoryModel;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.LEASEDLINE;
import com.misara.srv.syncoinv.settings.Constants;
import com.misara.srv.syncoinv.utils.cache.DefaultCacheUtil;
import com.misara.srv.syncoinv.utils.cache.SlaCacheUtil;

import lombok.NonNull;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public final class InvRelModelUtil {
    private InvRelModelUtil() {
    }

    /**
     * Sets the solution-type property to a fixed value. SegmentUtil.generateSegment calls this on
     * every new segment model before adding its other properties.
     */
    public static void addDefaultProperty(@NonNull InventoryModel inventoryModel) {
        /* 设置所归属的子方案类型 */
        inventoryModel.addProperty(InventorySetting.COMMON.SOLUTION_TYPE, "nceleasedline");
    }

    /**
     * 用于填充SLA相关信息
     *
     * @param leasedLine     Connection/TP数据
     * @param businessTypeId 业务类型ID
     * @throws ServiceException 服务异常
     */
    public static void fillSla(@NonNull InventoryModel leasedLine, String businessTypeId) throws ServiceException {
        // A null or empty ID skips the cache lookup entirely, so the model gets no SLA properties.
        // A null policy from the cache is likewise a silent no-op rather than an error.
        if (!StringUtils.isEmpty(businessTypeId)) {
            SlaPolicy slaPolicy = SlaCacheUtil.getSlaByBusinessTypeId(businessTypeId);
            if (slaPolicy != null) {
                fillSla(leasedLine, slaPolicy);
            }
        }
    }

    /**
     * 填写SLA数据
     *
     * @param leasedLine Connection/TP数据
     * @param slaPolicy  SLA数据
     */
    private static void fillSla(InventoryModel leasedLine, SlaPolicy slaPolicy) {
        // The level is written from the policy name before the indicator check, so a policy with
        // no indicators still gets a level.
        leasedLine.addProperty(LEASEDLINE.LEVEL, slaPolicy.getName());
        if (CollectionUtils.isEmpty(slaPolicy.getIndicators())) {
            return;
        }
        for (SlaIndicator slaIndicator : slaPolicy.getIndicators()) {
            // Each handled indicator name maps to one agreement property carrying its threshold,
            // and names outside the five cases fall to default and are ignored. If two indicators
            // share a name, both are passed to addProperty in list order.
            switch (slaIndicator.getName()) {
                case PACKAGELOSS:
                    leasedLine.addProperty(LEASEDLINE.AGREEMENT_PACKET_LOSTRATE, slaIndicator.getThreshold());
                    break;
                case LATENCY:
                    leasedLine.addProperty(LEASEDLINE.AGREEMENT_DELAY, slaIndicator.getThreshold());
                    break;
                case THROUGHPUT:
                    leasedLine.addProperty(LEASEDLINE.AGREEMENT_THROUGHT_PUT, slaIndicator.getThreshold());
                    break;
                case SERVICEAVAILABLERATE:
                    leasedLine.addProperty(LEASEDLINE.AGREEMENT_AVAILABILITY, slaIndicator.getThreshold());
                    // Only the availability indicator also carries a period. It is written as the
                    // time granularity's enum name and skipped when the granularity is null.
                    if (slaIndicator.getTimeGranular() != null) {
                        leasedLine.addProperty(LEASEDLINE.AGREEMENT_PERIOD, slaIndicator.getTimeGranular().name());
                    }
                    break;
                case JITTER:
                    leasedLine.addProperty(LEASEDLINE.AGREEMENT_JITTER, slaIndicator.getThreshold());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 用于填充服务类型相关信息
     *
     * @param leasedLine     Connection/TP数据
     * @param businessTypeId 业务类型ID
     * @throws ServiceException 服务异常
     */
    public static void fillServiceType(InventoryModel leasedLine, String businessTypeId) throws ServiceException {
        if (!StringUtils.isEmpty(businessTypeId)) {
            // The cache key is the enum constant's name and the hash field is the business type
            // ID; the stored value is read back as a ServiceTemplate.
            ServiceTemplate serviceTemplate = DefaultCacheUtil.hgetClass(
                    Constants.RedisKey.COMPOSED_VPN_SERVICE_TEMPLATE.name(), businessTypeId, ServiceTemplate.class);
            // A missing template and a template without a service type both leave SERVICE_TYPE
            // unset. The enum's name string is stored, not the enum itself.
            if (serviceTemplate != null && serviceTemplate.getServiceType() != null) {
                leasedLine.addProperty(LEASEDLINE.SERVICE_TYPE, serviceTemplate.getServiceType().name());
            }
        }
    }

}
