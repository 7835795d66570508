/*
 * Maps a business type id to an inventory domain type, choosing between "otn_super" and the
 * default "ip". The choice follows the service template cached for that id. isNeededSubSection
 * returns false only for otn_super, compared case-insensitively.
 */
package com.misara.srv.syncoinv.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.ServiceTemplate;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.srv.syncoinv.settings.Constants;
import com.misara.srv.syncoinv.utils.cache.DefaultCacheUtil;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * DomainTypeUtil
 */
public final class DomainTypeUtil {

    private static final String DOMAIN_OTN_SUPER = "otn_super";

    private DomainTypeUtil() {

    }

    /**
     * 根据businessTypeId获取domainType
     *
     * @param businessTypeId businessTypeId
     * @return domainType
     */
    public static String getDomainType(String businessTypeId) throws ServiceException {
        if (StringUtils.isEmpty(businessTypeId)) {
            return getDefaultDomainType();
        }
        // Reads the template from the COMPOSED_VPN_SERVICE_TEMPLATE hash, with the business type
        // id as the field. A missing id or a missing template falls back to ip.
        ServiceTemplate serviceTemplate = DefaultCacheUtil.hgetClass(Constants.RedisKey.COMPOSED_VPN_SERVICE_TEMPLATE.name(),
                businessTypeId, ServiceTemplate.class);
        if (serviceTemplate == null) {
            return getDefaultDomainType();
        }
        // A template that has no service type is treated as optical.
        if (null == serviceTemplate.getServiceType()) {
            return DOMAIN_OTN_SUPER;
        }
        String serviceType = serviceTemplate.getServiceType().name();
        // This is a case-sensitive substring test on the enum name: a name containing OPTICAL or
        // Optical yields otn_super, and any other name yields ip.
        if ((serviceType.contains("OPTICAL")) || (serviceType.contains("Optical"))) {
            return DOMAIN_OTN_SUPER;
        }
        return getDefaultDomainType();
    }

    /**
     * 获取缺省domain
     * 
     * @return ip
     */
    public static String getDefaultDomainType() {
        // Lowercases the enum name with the English locale, giving "ip".
        return InventorySetting.DomainType.IP.name().toLowerCase(Locale.ENGLISH);
    }

    /**
     * 判断是否需要分段
     *
     * @param domainType domainType
     * @return 是否需要分段
     */
    public static boolean isNeededSubSection(String domainType) {
        return!DOMAIN_OTN_SUPER.equalsIgnoreCase(domainType);
    }
}
